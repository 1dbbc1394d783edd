/*
 * Stand-in for the maker's message format (com.fs.smarte.xml.MessageStd): a message as XML text,
 * its id and reference with one element per parameter, in name order. Parameter values go in as
 * given: the callers escape what they put in.
 */
package com.fs.smarte.xml;

import java.util.Hashtable;
import java.util.TreeMap;

public class MessageStd {

	public static String createMessageStd(String id, String refer, Hashtable<String, String> params) {
		StringBuilder result = new StringBuilder("<message id=\"" + id + "\" refer=\"" + refer + "\">");
		for (java.util.Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet())
			result.append("<param name=\"" + param.getKey() + "\">" + param.getValue() + "</param>");
		return result.append("</message>").toString();
	}
}
