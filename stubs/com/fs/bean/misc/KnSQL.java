/*
 * Stand-in for the maker's SQL builder (com.fs.bean.misc.KnSQL): an ExecuteStatement that may
 * name the object it runs for.
 */
package com.fs.bean.misc;

public class KnSQL extends ExecuteStatement {

	public KnSQL() {
	}

	public KnSQL(Object owner) {
	}
}
