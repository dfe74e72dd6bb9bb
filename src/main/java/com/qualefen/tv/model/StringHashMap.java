/*
 * Sorted String-to-String map whose put overloads turn numbers into text by string concatenation,
 * so keys iterate alphabetically.
 */
package com.qualefen.tv.model;

import java.util.TreeMap;

public class StringHashMap extends TreeMap<String, String> {
	private static final long serialVersionUID = 1L;

	public String put(String key, int value) {
		return super.put(key, "" + value);
	}

	public String put(String key, float value) {
		return super.put(key, "" + value);
	}

	public String put(String key, double value) {
		return super.put(key, "" + value);
	}

	public String put(String key, long value) {
		return super.put(key, "" + value);
	}

	/**
	 * Concatenating with "" turns a null String into the text "null" rather than storing null.
	 */
	public String put(String key, String value) {
		return super.put(key, "" + value);
	}
}
