/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk.bean): a risk item of RM_TRM, its number,
 * statement, description and display form, and whether it is active.
 */
package com.fs.dev.risk.bean;

public class ExpressionBean {

	private int item;
	private String statement;
	private String description;
	private String expressionary;
	private boolean active = false;

	public int getItem() { return item; }
	public void setItem(int item) { this.item = item; }
	public String getStatement() { return statement; }
	public void setStatement(String statement) { this.statement = statement; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }

	/** The display form of the statement; the statement itself when it has none. */
	public String getExpressionary() { return expressionary == null ? statement : expressionary; }
	public void setExpressionary(String expressionary) { this.expressionary = expressionary; }

	public String toString() {
		return "item " + item + (active ? " active" : " inactive") + " : " + statement;
	}
}
