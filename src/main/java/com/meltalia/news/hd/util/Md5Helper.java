/*
 * Computes the MD5 digest of the input string's bytes and renders it as 32 lowercase hex
 * characters.
 */
package com.meltalia.news.hd.util;

import java.security.MessageDigest;

public class Md5Helper {
	private MessageDigest digest;
	private String input;

	public Md5Helper(String input) {
		this.input = input;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	public String hash() {
		// getBytes uses the platform default charset, so the hash of non-ASCII input depends on
		// that charset.
		byte[] bytes = input.getBytes();
		// digest() also resets the MessageDigest, so repeated calls return the same hash.
		byte[] md5bytes = digest.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5bytes.length; i++) {
			int val = md5bytes[i] & 0xff;
			// Values below 16 get a leading 0 so each byte takes two digits: 0x0a becomes 0a, not
			// a.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
