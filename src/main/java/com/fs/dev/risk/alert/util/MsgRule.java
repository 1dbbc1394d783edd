/*
 * Escapes '=' and ',' as numeric character references for sending and restores them on receipt,
 * e.g. "a=b,c" becomes "a&#61;b&#44;c"; null and empty input pass through unchanged.
 */
package com.fs.dev.risk.alert.util;

public class MsgRule {
	
	public static String ConvertSendRuleMsg(String Msg) {
		if(Msg != null && Msg.length() > 0) {
			Msg = Msg.replace("=", "&#61;");
			Msg = Msg.replace(",", "&#44;");
		}
		return Msg;
	}
	
	public static String ConvertReceiveRuleMsg(String Msg) {
		if(Msg != null && Msg.length() > 0) {
			Msg = Msg.replace("&#44;", ",");
			Msg = Msg.replace("&#61;", "=");
		}
		return Msg;
	}

}
