package com.fs.dev.risk.alert.monitor;

import com.fs.dev.parse.Operatable;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

/**
 * A result of several rows. It is written as an HTML table (mail) or as JSON (IM); the forms with
 * a connection show each account with its full name. Two results with the same rows are equal.
 */
public class MultipleContent<T extends EvaluateContent> implements Operatable {
	
	private List<T> list = new Vector<T>();
	
	public void addElement(T content) {
		list.add(content);
	}
	
	public List<T> getList() {
		return list;
	}
	
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	public String serialize() {
		return serialize(ContentType.HTML, null);
	}
	
	public String serialize(ContentType type) {
		return serialize(type, null);
	}
	
	public String serialize(Connection conn) {
		return serialize(ContentType.HTML, conn);
	}
	
	/** "" when there are no rows. */
	public String serialize(ContentType type, Connection conn) {
		if (list.isEmpty())
			return "";
		// JSON has no title row; HTML puts the header row first, e.g.
		// "<table><tr><th>Account</th><th>Amount</th></tr>".
		StringBuilder result = new StringBuilder(type == ContentType.JSON ? "[" : "<table>" + serializeToTitles(type));
		RiskAlertUtility riskutil = new RiskAlertUtility();
		for (int i = 0; i < list.size(); i++) {
			EvaluateContent content = list.get(i);
			Object[] parts = content.getContents();
			result.append(type == ContentType.JSON ? (i > 0 ? ",[" : "[") : "<tr>");
			for (int j = 0; j < parts.length; j++) {
				String part = String.valueOf(parts[j]);
				// Only the first part, and only for identifiers starting with "account", gets the
				// trimmed full name appended after a space.
				if (j == 0 && conn != null && content.getIdentifier().startsWith("account"))
					part = part + " " + riskutil.getFullname(conn, part).trim();
				// Only double quotes are escaped, and only in JSON; a null part is written as
				// "null".
				result.append(type == ContentType.JSON ? (j > 0 ? ",\"" : "\"") + part.replace("\"", "\\\"") + "\"" : "<td>" + part + "</td>");
			}
			result.append(type == ContentType.JSON ? "]" : "</tr>");
		}
		return result.append(type == ContentType.JSON ? "]" : "</table>").toString();
	}
	
	/** The titles of the rows' parts, as a JSON array or an HTML header row; "" when empty. */
	public String serializeToTitles(ContentType type) {
		if (list.isEmpty())
			return "";
		String[] titles = list.get(0).getTitles();
		StringBuilder result = new StringBuilder(type == ContentType.JSON ? "[" : "<tr>");
		for (int i = 0; i < titles.length; i++)
			result.append(type == ContentType.JSON ? (i > 0 ? ",\"" : "\"") + titles[i] + "\"" : "<th>" + titles[i] + "</th>");
		return result.append(type == ContentType.JSON ? "]" : "</tr>").toString();
	}
	
	/**
	 * Compares the HTML form without names, so row order matters and the type parameter does not;
	 * hashCode follows the same form.
	 */
	public boolean equals(Object other) {
		return other instanceof MultipleContent && serialize().equals(((MultipleContent) other).serialize());
	}
	
	public int hashCode() {
		return serialize().hashCode();
	}
}
