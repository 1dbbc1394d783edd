/*
 * Stand-in for the maker's bean schema (com.fs.bean.gener.BeanSchema): the ordered fields of a
 * table (their SQL types are not kept), and the alias each field is known by.
 */
package com.fs.bean.gener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanSchema {

	private List<String> fields = new ArrayList<String>();
	private Map<String, String> aliases = new HashMap<String, String>();

	public void addField(String name, int type) {
		for (String field : fields)
			if (field.equalsIgnoreCase(name))
				return;
		fields.add(name);
	}

	public List<String> getFields() {
		return fields;
	}

	public void map(String name, String alias) {
		aliases.put(name.toUpperCase(), alias);
	}

	/** The alias of a field, or the field name itself when it has none. */
	public String mapper(String name) {
		String alias = aliases.get(name.toUpperCase());
		return alias == null ? name : alias;
	}
}
