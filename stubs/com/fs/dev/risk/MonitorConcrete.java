/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk): something that works on the database
 * through three sections (its own, the center and the global one; the last two fall back to its
 * own). Each connection is the one set on it, else the one its connection interface hands out,
 * else a new one opened by section from the settings.
 */
package com.fs.dev.risk;

import java.sql.Connection;

public class MonitorConcrete {

	private String section = "RMDB";
	private String centerSection = null;
	private String globalSection = null;
	private Connection connection = null;
	private Connection centerConnection = null;
	private Connection globalConnection = null;
	private ConnectionInterface connectionInterface = null;

	public String getSection() { return section; }
	public void setSection(String section) { if (section != null) this.section = section; }
	public String getCenterSection() { return centerSection == null ? section : centerSection; }
	public void setCenterSection(String centerSection) { this.centerSection = centerSection; }
	public String getGlobalSection() { return globalSection == null ? section : globalSection; }
	public void setGlobalSection(String globalSection) { this.globalSection = globalSection; }

	public int getTransactionIsolation() { return Connection.TRANSACTION_READ_COMMITTED; }
	public int getCenterTransactionIsolation() { return Connection.TRANSACTION_READ_COMMITTED; }
	public int getGlobalTransactionIsolation() { return Connection.TRANSACTION_READ_COMMITTED; }
	public boolean isNeedConnection() { return true; }
	public boolean isNeedCenterConnection() { return true; }
	public boolean isNeedGlobalConnection() { return true; }

	public void setConnection(Connection connection) { this.connection = connection; }
	public void setCenterConnection(Connection connection) { this.centerConnection = connection; }
	public void setGlobalConnection(Connection connection) { this.globalConnection = connection; }
	public void setConnectionInterface(ConnectionInterface connectionInterface) { this.connectionInterface = connectionInterface; }

	private Connection open(Connection current, String type, String section) throws Exception {
		if (current != null && !current.isClosed())
			return current;
		if (connectionInterface != null)
			return connectionInterface.getConnection(this, type);
		return RiskMonitor.getNewConnection(section);
	}

	public Connection getConnection() throws Exception {
		return connection = open(connection, "default", getSection());
	}

	public Connection getCenterConnection() throws Exception {
		return centerConnection = open(centerConnection, "center", getCenterSection());
	}

	public Connection getGlobalConnection() throws Exception {
		return globalConnection = open(globalConnection, "global", getGlobalSection());
	}

	public void closeConnections() {
		for (Connection c : new Connection[] { connection, centerConnection, globalConnection }) {
			try {
				if (c != null)
					c.close();
			} catch (Exception ex) {
			}
		}
		connection = centerConnection = globalConnection = null;
	}
}
