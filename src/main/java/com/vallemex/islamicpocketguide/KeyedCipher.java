package com.vallemex.islamicpocketguide;

// Second name for MC (LoginForm uses it); all work is done by MC.
public class KeyedCipher extends MC {
	public KeyedCipher(String key, String iv) {
		super(key, iv);
	}
}
