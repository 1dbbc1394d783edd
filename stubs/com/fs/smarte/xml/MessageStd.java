/*
 * Stand-in for the maker's message format (com.fs.smarte.xml.MessageStd): a message as XML text,
 * its id and reference with one element per parameter, in name order.
 */
package com.fs.smarte.xml;

import java.util.Hashtable;
import java.util.TreeMap;

public class MessageStd {

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String createMessageStd(String id, String refer, Hashtable<String, String> params) {
		StringBuilder result = new StringBuilder("<message id=\"" + escape(id) + "\" refer=\"" + escape(refer) + "\">");
		for (java.util.Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet())
			result.append("<param name=\"" + escape(param.getKey()) + "\">" + escape(param.getValue()) + "</param>");
		return result.append("</message>").toString();
	}
}
