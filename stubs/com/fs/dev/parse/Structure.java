/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): the signature of a command, its
 * name and parameter terms (null for a command that takes none).
 */
package com.fs.dev.parse;

public class Structure {

	private String name;
	private Term[] terms;

	public Structure(String name, Term[] terms) {
		this.name = name;
		this.terms = terms;
	}

	public String getName() {
		return name;
	}

	public Term[] terms() {
		return terms;
	}
}
