/*
 * Stand-in for the maker's bean schema (com.fs.bean.gener.BeanSchema): the ordered fields of a
 * table with their SQL types, and the alias each field is known by.
 */
package com.fs.bean.gener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanSchema {

	private List<String> fields = new ArrayList<String>();
	private Map<String, Integer> types = new HashMap<String, Integer>();
	private Map<String, String> aliases = new HashMap<String, String>();

	public void addField(String name, int type) {
		if (!types.containsKey(name.toUpperCase()))
			fields.add(name);
		types.put(name.toUpperCase(), type);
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
