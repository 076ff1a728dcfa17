package com.vallemex.islamicpocketguide;

// Same cache row as CacheEntry; CommonLibrary.URLConnectionDataString extends it.
public class CacheObject extends CacheEntry {
}
