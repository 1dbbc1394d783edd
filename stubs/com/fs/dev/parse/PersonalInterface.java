/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): the person a card is evaluated
 * as, with the values its commands gave (by command name) and the references behind them.
 */
package com.fs.dev.parse;

import java.util.Map;

public interface PersonalInterface {
	public String getIdentity();
	public Object getAccordingWith(String name);
	public void setAccordingTo(String name, Object value);
	public Map getReferences();
	public ReferenceInterface addReference(String name, ReferenceInterface reference);
}
