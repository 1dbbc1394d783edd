/*
 * Stand-in for the maker's global variables (com.fs.bean.util.GlobalVariable): a system property
 * of the name, else the key of config.properties (the -Dconfigpath file when it is given, else the
 * one on the class path).
 */
package com.fs.bean.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class GlobalVariable {

	private static Properties variables = null;

	/** The settings file's keys, read once. */
	public static synchronized Properties getVariables() {
		if (variables == null) {
			variables = new Properties();
			String path = System.getProperty("configpath");
			try (InputStream is = path != null && new java.io.File(path).exists() ? new FileInputStream(path) : GlobalConfig.getInputStream("config.properties", null)) {
				if (is != null)
					variables.load(is);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return variables;
	}

	public static Object getVariable(String name) {
		if (System.getProperty(name) != null)
			return System.getProperty(name);
		return getVariables().getProperty(name);
	}
}
