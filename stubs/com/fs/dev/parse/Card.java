/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a card named by its identity
 * (an account number).
 */
package com.fs.dev.parse;

public class Card implements CardInterface {

	private String identity;

	public Card(String identity) {
		this.identity = identity;
	}

	public Card(Card card) {
		this(card.getIdentity());
	}

	public String getIdentity() {
		return identity;
	}

	public String toString() {
		return identity;
	}
}
