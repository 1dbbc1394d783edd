/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk): the engine's revision.
 */
package com.fs.dev.risk;

import com.fs.interfaces.VersionInterface;

public class Version implements VersionInterface {
	public String fetchVersion() {
		return Version.class + "=$Revision: stand-in $\n";
	}
}
