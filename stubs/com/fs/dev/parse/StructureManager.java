/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): the structures of the known
 * commands by name.
 */
package com.fs.dev.parse;

import java.util.Hashtable;
import java.util.Map;

public class StructureManager {

	private static Map<String, Structure> structures = new Hashtable<String, Structure>();

	public static void register(Structure structure) {
		structures.put(structure.getName().toUpperCase(), structure);
	}

	public static Structure get(String name) {
		return name == null ? null : structures.get(name.toUpperCase());
	}
}
