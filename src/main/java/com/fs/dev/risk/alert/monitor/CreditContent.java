/*
 * One row of a multiple result, holding an account and its amount. Its identifier begins with
 * "account", so the connection forms of MultipleContent add the account's full name to the first
 * part.
 */
package com.fs.dev.risk.alert.monitor;

import java.math.BigDecimal;

/**
 * The credit amount of an account.
 */
public class CreditContent implements EvaluateContent {
	
	private String account;
	private BigDecimal amount;
	
	public CreditContent(String account, BigDecimal amount) {
		this.account = account;
		this.amount = amount;
	}
	
	public String getIdentifier() {
		return "account-share";
	}
	
	public Object[] getContents() {
		return new Object[] { account, amount };
	}
	
	public String[] getTitles() {
		return new String[] { "Account", "Amount" };
	}
}
