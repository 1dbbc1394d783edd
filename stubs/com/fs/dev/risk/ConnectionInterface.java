/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk): hands a monitor its connection of a
 * type ("default", "center" or "global").
 */
package com.fs.dev.risk;

import java.sql.Connection;

public interface ConnectionInterface {
	public Connection getConnection(MonitorConcrete monitor, String connectionType) throws Exception;
}
