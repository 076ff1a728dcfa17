package com.vallemex.islamicpocketguide;

// One row of CommonLibrary's key/value cache (see CommonLibrary.getEntry).
public class CacheEntry {
	public String value;
	public String type;
}
