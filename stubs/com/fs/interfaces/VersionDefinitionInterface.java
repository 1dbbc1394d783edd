/*
 * Stand-in for the maker's interface library: a module that supplies its change log.
 */
package com.fs.interfaces;

public interface VersionDefinitionInterface {
	public String fetchDefinition();
}
