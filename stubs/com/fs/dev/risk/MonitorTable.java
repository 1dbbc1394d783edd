/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk): one table the monitor watches, its rows
 * by ACCOUNTNO (each row a map of column to value), read by load().
 */
package com.fs.dev.risk;

import com.fs.bean.misc.KnSQL;
import com.fs.dev.parse.RecordSetInterface;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MonitorTable extends MonitorConcrete implements RecordSetInterface {

	private String table;
	private Map<String, Map<String, Object>> records = new Hashtable<String, Map<String, Object>>();

	public MonitorTable(String table) {
		this.table = table;
	}

	public String getTable() {
		return table;
	}

	public void load() throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("select * from " + RiskMonitor.identifier(table));
		ResultSet rs = sql.executeQuery(getConnection());
		ResultSetMetaData meta = rs.getMetaData();
		records.clear();
		while (rs.next()) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 1; i <= meta.getColumnCount(); i++)
				row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
			Object key = row.get("ACCOUNTNO");
			if (key != null)
				records.put(key.toString().trim(), row);
		}
		rs.getStatement().close();
	}

	public Map getRecordSet() {
		return records;
	}

	public String toString() {
		return table + "(" + records.size() + " rows)";
	}
}
