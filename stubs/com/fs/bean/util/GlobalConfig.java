/*
 * Stand-in for the maker's configuration lookup (com.fs.bean.util.GlobalConfig): a named
 * configuration file read from the class path.
 */
package com.fs.bean.util;

import java.io.InputStream;

public class GlobalConfig {

	/** The named resource from the given class loader, or this class's when none is given. */
	public static InputStream getInputStream(String name, ClassLoader loader) {
		return (loader == null ? GlobalConfig.class.getClassLoader() : loader).getResourceAsStream(name);
	}
}
