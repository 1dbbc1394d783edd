/*
 * Stand-in for the maker's statement class (com.fs.bean.misc.ExecuteStatement): SQL text is built
 * with append, named parameters written as ?NAME are bound through a PreparedStatement (names are
 * matched without regard to case, an unset name binds NULL), and getSQL shows the text with the
 * values written in. clear() lets the next append start a new statement; a statement that is
 * executed before any new append keeps its text, as the beans' generated code expects.
 */
package com.fs.bean.misc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteStatement {

	private StringBuilder text = new StringBuilder();
	private boolean cleared = false;
	private Map<String, Object> parameters = new HashMap<String, Object>();
	private boolean debugging = false;
	private boolean logging = false;

	public void append(String sql) {
		if (cleared) {
			text.setLength(0);
			cleared = false;
		}
		text.append(sql);
	}

	public void clear() {
		cleared = true;
	}

	public void clearParameters() {
		parameters.clear();
	}

	public void setParameter(String name, Object value) {
		parameters.put(name.toUpperCase(), value);
	}

	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	/**
	 * Splits the text into the JDBC form, with each ?NAME outside quotes turned into ?, and the
	 * names in order of appearance.
	 */
	private String parse(List<String> names, boolean literal) {
		StringBuilder result = new StringBuilder();
		String sql = text.toString();
		boolean quoted = false;
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			if (c == '?' && !quoted && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
				int end = i + 1;
				while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end)))
					end++;
				String name = sql.substring(i + 1, end).toUpperCase();
				names.add(name);
				result.append(literal ? literal(parameters.get(name)) : "?");
				i = end;
				continue;
			}
			result.append(c);
			i++;
		}
		return result.toString();
	}

	private static String literal(Object value) {
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		return "'" + value.toString().replace("\\", "\\\\").replace("'", "''") + "'";
	}

	public String getSQL() {
		return parse(new ArrayList<String>(), true);
	}

	private PreparedStatement prepare(Connection connection, boolean scrollable) throws SQLException {
		List<String> names = new ArrayList<String>();
		String sql = parse(names, false);
		if (debugging || logging)
			Trace.debug(this, getSQL());
		PreparedStatement statement = scrollable
				? connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
				: connection.prepareStatement(sql);
		for (int i = 0; i < names.size(); i++) {
			Object value = parameters.get(names.get(i));
			if (value == null)
				statement.setNull(i + 1, Types.VARCHAR);
			else
				statement.setObject(i + 1, value);
		}
		return statement;
	}

	public ResultSet executeQuery(Connection connection) throws SQLException {
		return prepare(connection, true).executeQuery();
	}

	public int executeUpdate(Connection connection) throws SQLException {
		PreparedStatement statement = prepare(connection, false);
		try {
			return statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	public String toString() {
		return getSQL();
	}
}
