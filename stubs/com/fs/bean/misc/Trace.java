/*
 * Stand-in for the maker's tracing library (com.fs.bean.misc.Trace): it is not available, so this
 * file writes each trace line, with its time, level and caller, to standard output.
 */
package com.fs.bean.misc;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Trace {

	private static void print(String level, Object caller, Object message) {
		String source = caller == null ? "" : "[" + (caller instanceof Class ? ((Class<?>) caller).getSimpleName() : caller.getClass().getSimpleName()) + "] ";
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		System.out.println(time + " " + level + " " + source + message);
		if (message instanceof Throwable)
			((Throwable) message).printStackTrace(System.out);
	}

	public static void debug(Object message) { print("DEBUG", null, message); }
	public static void debug(Object caller, Object message) { print("DEBUG", caller, message); }
	public static void info(Object message) { print("INFO", null, message); }
	public static void info(Object caller, Object message) { print("INFO", caller, message); }
	public static void warning(Object message) { print("WARN", null, message); }
	public static void warning(Object caller, Object message) { print("WARN", caller, message); }
	public static void error(Object message) { print("ERROR", null, message); }
	public static void error(Object caller, Object message) { print("ERROR", caller, message); }
}
