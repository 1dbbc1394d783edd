/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a result that writes itself out
 * as text.
 */
package com.fs.dev.parse;

public interface Operatable {
	public String serialize();
}
