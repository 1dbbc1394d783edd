package com.fs.dev.risk.alert;

import com.fs.dev.risk.bean.ExpressionBean;

/**
 * The risk item the alert monitor creates; its type "AR" makes AlertThreading alert a changed
 * multi-row result only once.
 */
public class AlertBean extends ExpressionBean {
	
	/**
	 * Stays null unless set; with any type but "AR" an equal multiple result is alerted again.
	 */
	private String type = null;
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
}
