/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk): the person a card is evaluated as. It
 * keeps the values its commands gave, by name, and the references behind them (null until the
 * first reference).
 */
package com.fs.dev.risk;

import com.fs.dev.parse.Card;
import com.fs.dev.parse.PersonalInterface;
import com.fs.dev.parse.ReferenceInterface;

import java.util.Hashtable;
import java.util.Map;

public class RiskPerson implements PersonalInterface {

	private String identity = null;
	private Map<String, Object> according = new Hashtable<String, Object>();
	private Map<String, ReferenceInterface> references = null;

	public RiskPerson() {
	}

	public RiskPerson(Card card) {
		this(card.getIdentity());
	}

	public RiskPerson(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}

	public Object getAccordingWith(String name) {
		return according.get(name);
	}

	public void setAccordingTo(String name, Object value) {
		if (value == null)
			according.remove(name);
		else
			according.put(name, value);
	}

	public Map getReferences() {
		return references;
	}

	public ReferenceInterface addReference(String name, ReferenceInterface reference) {
		if (references == null)
			references = new Hashtable<String, ReferenceInterface>();
		references.put(name, reference);
		return reference;
	}

	public void addAccordingReference(String name, ReferenceInterface reference) {
		addReference(name, reference);
	}

	public String toString() {
		return identity;
	}
}
