/*
 * Extends Card with two optional strings, a trader id and a trader group. Both stay null until
 * their setters are called, and the constructors only pass their argument up to Card.
 */
package com.fs.dev.risk.alert;

import com.fs.dev.parse.Card;

public class AlertCard extends Card {
	
	private String traderid = null;
	private String tradergroup = null;

	
	public AlertCard(Card card) {
		super(card);
	}
	
	public AlertCard(String id) {
		super(id);
	}
	
	public String getTraderid() {
		return traderid;
	}
	
	public String getTradergroup() {
		return tradergroup;
	}
	
	public void setTradergroup(String   tradergroup) {
		this.tradergroup = tradergroup;
	}
	
	public void setTraderid (String traderid) {
		this.traderid = traderid;
	}
}
