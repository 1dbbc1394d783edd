/*
 * Stand-in for the maker's IM message builder (com.fs.smartneo.im.NEOSender): builds the text of
 * an alert IM from its fields and parameters.
 */
package com.fs.smartneo.im;

import java.util.Hashtable;
import java.util.TreeMap;

public class NEOSender {

	public static final String ALERTTYPE = "ALERT";

	private Hashtable<String, String> fields = new Hashtable<String, String>();
	private Hashtable<String, String> param = new Hashtable<String, String>();

	private void set(String name, Object value) {
		if (value == null)
			fields.remove(name);
		else
			fields.put(name, value.toString());
	}

	public void setMSG_msgType(String value) { set("msgType", value); }
	public void setMSG_timeout(String value) { set("timeout", value); }
	public void setMSG_msgID(String value) { set("msgID", value); }
	public void setMSG_progName(String value) { set("progName", value); }
	public void setMSG_createNewInstance(boolean value) { set("createNewInstance", value); }
	public void setMSG_progModule(String value) { set("progModule", value); }
	public void setMSG_body(String value) { set("body", value); }
	public void setMSG_project(String value) { set("project", value); }
	public void setMSG_sender(String value) { set("sender", value); }
	public void setMSG_param(Hashtable<String, String> value) { param = new Hashtable<String, String>(value); }

	public StringBuffer genNEOMsg() {
		StringBuffer result = new StringBuffer();
		for (java.util.Map.Entry<String, String> field : new TreeMap<String, String>(fields).entrySet())
			result.append(field.getKey()).append("=").append(field.getValue()).append("; ");
		for (java.util.Map.Entry<String, String> entry : new TreeMap<String, String>(param).entrySet())
			result.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
		return result;
	}

	public void clearMsg() {
		fields.clear();
		param.clear();
	}
}
