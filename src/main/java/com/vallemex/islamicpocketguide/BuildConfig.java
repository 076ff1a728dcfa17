package com.vallemex.islamicpocketguide;

public final class BuildConfig {
}
