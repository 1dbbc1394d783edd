/*
 * Stand-in for the maker's bean schema interface: a record whose fields are read by name.
 */
package com.fs.bean.gener;

import java.math.BigDecimal;
import java.sql.Timestamp;

public interface BeanSchemaInterface {

	public Field getFieldByName(String name);

	public interface Field {
		public String asString();
		public int asInt();
		public BigDecimal asBigDecimal();
		public Timestamp asTimestamp();
	}
}
