/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): one parameter of a command's
 * structure.
 */
package com.fs.dev.parse;

public class Term {

	private String name;

	public Term(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
