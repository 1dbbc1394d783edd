/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a card is one account the
 * expressions are evaluated for.
 */
package com.fs.dev.parse;

public interface CardInterface {
	public String getIdentity();
}
