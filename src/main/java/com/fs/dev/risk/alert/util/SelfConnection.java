/*
 * Keeps at most one cached JDBC connection per system name in a shared static map and hands it out
 * again while it is still open. GetSelfConnection checks the map first and otherwise calls
 * CreateNewConnection, which reads the driver, url, user and password from GlobalProperties and
 * adds the new connection to the map. ClearAllConnection and CloseConnection close cached
 * connections and drop them from the map. Failures are logged through Trace rather than thrown.
 */
package com.fs.dev.risk.alert.util;

import com.fs.bean.misc.Trace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Hashtable;

public class SelfConnection {
	// Pool keys are the lower-case system name followed by a dot, or "" for the default system
	static Hashtable<String, Connection> ConnectionPool = new Hashtable<String, Connection>();

	public static Connection GetSelfConnection(String System) {
		Connection TmpConnection = null;
		try {
			String key = System != null && !System.equalsIgnoreCase("") ? System
					.toLowerCase() + "." : "";
			// A connection that is cached but closed is dropped here, so a new one is opened in
			// its place.
			if (ConnectionPool.containsKey(key)) {
				TmpConnection = ConnectionPool.get(key);
				if (TmpConnection != null && !(TmpConnection.isClosed())){
					return TmpConnection;
				}
				TmpConnection = null;
				ConnectionPool.remove(key);
			}
			// The raw name is passed on, not the key, because CreateNewConnection adds the dot
			// itself; passing "risk." would give "risk..".
			return CreateNewConnection(System);
		} catch (Exception ex) {
			Trace.error(ex);
			return null;
		}
	}

	private static Connection CreateNewConnection(String System) {
		Trace.info("Create connection for [" + System + "]");
		Connection TmpConnection = null;
		String driver=null, url=null, user=null, pwd=null;
		try {
			System = System != null && !System.equalsIgnoreCase("") ? System
					.toLowerCase() + "." : "";
			// For "Risk" the prefix is "risk.", so this reads "risk.driver"; for null or "" the
			// plain "driver" entry is read.
			driver = GlobalProperties.getString(System + "driver");
			url = GlobalProperties.getString(System + "url");
			user = GlobalProperties.getString(System + "user");
			pwd = GlobalProperties.getString(System + "password");
			Class.forName(driver);
			TmpConnection = DriverManager.getConnection(url, user, pwd);
			// Queries on this connection can read changes other transactions have not committed.
			TmpConnection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED); 
			// Stored under the same key that GetSelfConnection builds, so the next lookup finds
			// it.
			ConnectionPool.put(System, TmpConnection);
			Trace.info("Create Connection of " + System + " URL=[" + url + "]");
		} catch (ClassNotFoundException cnfe) {
			Trace.error(cnfe);
		} catch (Exception ex) {
			Trace.error(ex);
		}finally{
			driver=null; url=null; user=null; pwd=null; System=null;		
		}
		// Stays null if loading the driver or connecting failed.
		return TmpConnection;
	}

	public static Connection GetSelfConnection() {
		return GetSelfConnection("");
	}

	public static void ClearAllConnection() {
		try {
			Enumeration<Connection> ConnectionS = ConnectionPool.elements();
			Connection TmpConnection = null;
			while (ConnectionS.hasMoreElements()) {
				TmpConnection = ConnectionS.nextElement();
				TmpConnection.close();
				TmpConnection = null;
			}
			ConnectionPool.clear();
			ConnectionPool = new Hashtable<String, Connection>();
			ConnectionS = null;
			TmpConnection = null;
		} catch (Exception ex) {
			Trace.error(ex);
		}
	}

	public static void CloseConnection(String System) {
		Connection TmpConnection = null;
		try {
			System = System != null && !System.equalsIgnoreCase("") ? System
					.toLowerCase() + "." : "";
			if (ConnectionPool.containsKey(System)) {
				TmpConnection = ConnectionPool.get(System);
				if (TmpConnection != null)
					TmpConnection.close();
				TmpConnection = null;
			}
			ConnectionPool.remove(System);
			System = null;
			TmpConnection = null;
		} catch (Exception ex) {
			Trace.error(ex);
		}
	}
}
