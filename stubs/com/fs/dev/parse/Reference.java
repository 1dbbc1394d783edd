/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a value a command gave for an
 * identity, stamped with a key.
 */
package com.fs.dev.parse;

public class Reference implements ReferenceInterface {

	private Object key;
	private String identity;
	private Object value;

	public Reference(Object key, String identity, Object value) {
		this.key = key;
		this.identity = identity;
		this.value = value;
	}

	public String toString() {
		return identity + "=" + value + "#" + key;
	}
}
