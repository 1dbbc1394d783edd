/*
 * Stand-in for the maker's interface library: a class that reports its source revision.
 */
package com.fs.interfaces;

public interface VersionInterface {
	public String fetchVersion();
}
