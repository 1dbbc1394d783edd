/*
 * Maps short action codes from input text to the Action enum and declares a two-value Process
 * result; GetActionType holds the only logic, and any code it does not recognise falls back to
 * PARAMETER.
 */
package com.fs.dev.risk.alert.util;

public class ActionList {
	public enum Action {
		//Main Action Type
		SHOW_CURRENT_CLIENT,
		START_CRITERIA,
		STOP_CRITERIA,
		RESTART_CRITERTIA,
		STOP_RISKALERT,
		START_RISKALERT,
		//Execution Type
		PARAMETER,
		INSERT,
		DELETE,
		COLLECT,
		UPDATE,
		//SQL Query Type
		WHERE,
		TABLE,
		ORDER,
		GROUP,
		//XML Tag Type
		ACTION,
		BEAN
	};
	public enum Process {
		SUCCESSED,
		FAIL
	}
	public String toString() { return super.toString();	}

	/**
	 * The code is trimmed and upper-cased before the case-insensitive comparisons, so " br "
	 * becomes "BR" and yields START_RISKALERT; null becomes the empty string, which matches no
	 * code and returns PARAMETER.
	 */
	public static Action GetActionType(String ActionSrc) {
		ActionSrc = ActionSrc == null ? "" : ActionSrc.trim().toUpperCase();
		if(ActionSrc.equalsIgnoreCase("B")) {
			return Action.START_CRITERIA;
		} else if(ActionSrc.equalsIgnoreCase("S")) {
			return Action.STOP_CRITERIA;
		} else if(ActionSrc.equalsIgnoreCase("R")) {
			return Action.RESTART_CRITERTIA;
		} else if(ActionSrc.equalsIgnoreCase("BR")) {
			return Action.START_RISKALERT;
		} else if(ActionSrc.equalsIgnoreCase("SR")) {
			return Action.STOP_RISKALERT;
		} else if(ActionSrc.equalsIgnoreCase("U") || ActionSrc.equalsIgnoreCase("E")) {
			return Action.UPDATE;
		} else if(ActionSrc.equalsIgnoreCase("D")) {
			return Action.DELETE;
		} else if(ActionSrc.equalsIgnoreCase("A")) {
			return Action.COLLECT;
		} else if(ActionSrc.equalsIgnoreCase("I")) {
			return Action.INSERT;
		} else {
			return Action.PARAMETER;
		}
	}
}
