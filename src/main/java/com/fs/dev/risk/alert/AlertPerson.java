/*
 * Extends RiskPerson with two optional strings held in the fields maketing and group, both null
 * until set. The constructors pass a Card or an id up to RiskPerson, or take no argument.
 */
package com.fs.dev.risk.alert;

import com.fs.dev.parse.Card;
import com.fs.dev.risk.RiskPerson;

public class AlertPerson extends RiskPerson {
	
	private String maketing	= null;
	private String group	= null;
	
	public AlertPerson() {
	}
	
	public AlertPerson(Card card) {
		super(card);
	}

	public AlertPerson(String id) {
		super(id);
	}
	
	public String getGroup() {
		return group;
	}
	
	public String getMaketing() {
		return maketing;
	}
	
	public void setGroup( String group ) {
		this.group = group;
	}

	public void setMaketing( String maketing ) {
		this.maketing = maketing;
	}
}
