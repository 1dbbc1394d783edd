package com.fs.dev.risk.alert.monitor;

/**
 * One row of a multiple result: what its parts are ("account-share" when the first part is an
 * account), the parts, and their titles.
 */
public interface EvaluateContent {
	public String getIdentifier();
	public Object[] getContents();
	/**
	 * Same length and order as getContents; MultipleContent takes the titles from the first row
	 * only.
	 */
	public String[] getTitles();
}
