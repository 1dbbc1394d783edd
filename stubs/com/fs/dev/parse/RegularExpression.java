/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a statement as written, parsed
 * into its serial form.
 */
package com.fs.dev.parse;

public class RegularExpression extends Expression {

	public RegularExpression(String text) {
		super(text);
	}

	public SerialExpression parse() throws Exception {
		return new SerialExpression(text, tokenize(text));
	}
}
