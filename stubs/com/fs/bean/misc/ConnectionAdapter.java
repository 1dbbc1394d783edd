/*
 * Stand-in for the maker's connection wrapper (com.fs.bean.misc.ConnectionAdapter): a Connection
 * that hands every call to the one it wraps. Wrapping none, it counts as closed and every other
 * call fails with an SQLException.
 */
package com.fs.bean.misc;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class ConnectionAdapter implements Connection {

	private Connection connection;

	public ConnectionAdapter(Connection connection) {
		this.connection = connection;
	}

	private Connection c() throws SQLException {
		if (connection == null)
			throw new SQLException("No connection");
		return connection;
	}

	public boolean isClosed() throws SQLException { return connection == null || connection.isClosed(); }
	public void close() throws SQLException { if (connection != null) connection.close(); }
	public Statement createStatement() throws SQLException { return c().createStatement(); }
	public Statement createStatement(int a, int b) throws SQLException { return c().createStatement(a, b); }
	public Statement createStatement(int a, int b, int h) throws SQLException { return c().createStatement(a, b, h); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return c().prepareStatement(sql); }
	public PreparedStatement prepareStatement(String sql, int a, int b) throws SQLException { return c().prepareStatement(sql, a, b); }
	public PreparedStatement prepareStatement(String sql, int a, int b, int h) throws SQLException { return c().prepareStatement(sql, a, b, h); }
	public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { return c().prepareStatement(sql, keys); }
	public PreparedStatement prepareStatement(String sql, int[] keys) throws SQLException { return c().prepareStatement(sql, keys); }
	public PreparedStatement prepareStatement(String sql, String[] keys) throws SQLException { return c().prepareStatement(sql, keys); }
	public CallableStatement prepareCall(String sql) throws SQLException { return c().prepareCall(sql); }
	public CallableStatement prepareCall(String sql, int a, int b) throws SQLException { return c().prepareCall(sql, a, b); }
	public CallableStatement prepareCall(String sql, int a, int b, int h) throws SQLException { return c().prepareCall(sql, a, b, h); }
	public String nativeSQL(String sql) throws SQLException { return c().nativeSQL(sql); }
	public void setAutoCommit(boolean v) throws SQLException { c().setAutoCommit(v); }
	public boolean getAutoCommit() throws SQLException { return c().getAutoCommit(); }
	public void commit() throws SQLException { c().commit(); }
	public void rollback() throws SQLException { c().rollback(); }
	public void rollback(Savepoint s) throws SQLException { c().rollback(s); }
	public DatabaseMetaData getMetaData() throws SQLException { return c().getMetaData(); }
	public void setReadOnly(boolean v) throws SQLException { c().setReadOnly(v); }
	public boolean isReadOnly() throws SQLException { return c().isReadOnly(); }
	public void setCatalog(String v) throws SQLException { c().setCatalog(v); }
	public String getCatalog() throws SQLException { return c().getCatalog(); }
	public void setTransactionIsolation(int v) throws SQLException { c().setTransactionIsolation(v); }
	public int getTransactionIsolation() throws SQLException { return c().getTransactionIsolation(); }
	public SQLWarning getWarnings() throws SQLException { return c().getWarnings(); }
	public void clearWarnings() throws SQLException { c().clearWarnings(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return c().getTypeMap(); }
	public void setTypeMap(Map<String, Class<?>> v) throws SQLException { c().setTypeMap(v); }
	public void setHoldability(int v) throws SQLException { c().setHoldability(v); }
	public int getHoldability() throws SQLException { return c().getHoldability(); }
	public Savepoint setSavepoint() throws SQLException { return c().setSavepoint(); }
	public Savepoint setSavepoint(String v) throws SQLException { return c().setSavepoint(v); }
	public void releaseSavepoint(Savepoint s) throws SQLException { c().releaseSavepoint(s); }
	public Clob createClob() throws SQLException { return c().createClob(); }
	public Blob createBlob() throws SQLException { return c().createBlob(); }
	public NClob createNClob() throws SQLException { return c().createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return c().createSQLXML(); }
	public boolean isValid(int t) throws SQLException { return connection != null && connection.isValid(t); }
	public void setClientInfo(String n, String v) throws SQLClientInfoException { if (connection != null) connection.setClientInfo(n, v); }
	public void setClientInfo(Properties p) throws SQLClientInfoException { if (connection != null) connection.setClientInfo(p); }
	public String getClientInfo(String n) throws SQLException { return c().getClientInfo(n); }
	public Properties getClientInfo() throws SQLException { return c().getClientInfo(); }
	public Array createArrayOf(String t, Object[] e) throws SQLException { return c().createArrayOf(t, e); }
	public Struct createStruct(String t, Object[] a) throws SQLException { return c().createStruct(t, a); }
	public void setSchema(String v) throws SQLException { c().setSchema(v); }
	public String getSchema() throws SQLException { return c().getSchema(); }
	public void abort(Executor e) throws SQLException { c().abort(e); }
	public void setNetworkTimeout(Executor e, int t) throws SQLException { c().setNetworkTimeout(e, t); }
	public int getNetworkTimeout() throws SQLException { return c().getNetworkTimeout(); }
	public <T> T unwrap(Class<T> k) throws SQLException { return c().unwrap(k); }
	public boolean isWrapperFor(Class<?> k) throws SQLException { return c().isWrapperFor(k); }
}
