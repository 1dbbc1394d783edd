/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a table's rows by identity.
 */
package com.fs.dev.parse;

import java.util.Map;

public interface RecordSetInterface {
	public Map getRecordSet();
}
