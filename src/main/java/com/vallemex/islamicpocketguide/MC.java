package com.vallemex.islamicpocketguide;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// "MCrypt"-style AES/CBC: plaintext padded with zero bytes to 16, ciphertext as lower-case hex.
public class MC {
	private final SecretKeySpec keyspec;
	private final IvParameterSpec ivspec;

	public MC(String key, String iv) {
		keyspec = new SecretKeySpec(key.getBytes(), "AES");
		ivspec = new IvParameterSpec(iv.getBytes());
	}

	public byte[] encrypt(String text) throws Exception {
		byte[] in = text.getBytes("UTF-8");
		byte[] padded = new byte[(in.length + 15) / 16 * 16];
		System.arraycopy(in, 0, padded, 0, in.length);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(padded);
	}

	public byte[] decrypt(String code) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		byte[] out = cipher.doFinal(hexToBytes(code.trim()));
		int n = out.length;
		while (n > 0 && out[n - 1] == 0) n--;
		byte[] trimmed = new byte[n];
		System.arraycopy(out, 0, trimmed, 0, n);
		return trimmed;
	}

	public static String bytesToString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public static String encode(byte[] data) {
		return bytesToString(data);
	}

	public static byte[] hexToBytes(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return out;
	}
}
