package com.vallemex.islamicpocketguide;

public class JavaScriptInterface {
}
