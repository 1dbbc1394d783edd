/*
 * Serves configuration values from one shared static Properties table that is loaded lazily on the
 * first lookup. Both getters go through getVariable, which calls LoadPropertiesConfig while
 * nothing has loaded yet. The file named by the configpath system property is read when it exists;
 * otherwise a resource called config.properties is requested from GlobalConfig. A failed load
 * leaves the flag false, so the next lookup tries again, and messages go to standard output with a
 * fixed prefix.
 */
package com.fs.dev.risk.alert.util;

import com.fs.bean.util.GlobalConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class GlobalProperties {
	private static Properties GlobalVariable = new Properties();
	private static boolean IsInitail = false;
	private static String LogInfo = "[GlobalProperties]";
	/**
	 * Read once when the class initialises, so setting configpath later has no effect.
	 */
	private static String ConfigFileName = System.getProperty("configpath");
	
	public static String getString(String Key) {
		Object Value = getVariable(Key);
		String StrValue = Value == null ? null : (String)Value;
		Value = null;
		return StrValue;
	}
	
	/**
	 * Returns -1 when the key is absent or loading failed, and -999 when the value is not a
	 * decimal integer, e.g. "12a".
	 */
	public static int getInteger(String Key) {
		Object Value = getVariable(Key);
		int NumValue;
		try {
			NumValue = Value == null ? -1 : Integer.parseInt((String)Value);
		} catch(NumberFormatException NumEx) {
			LogError(NumEx.getMessage());
			NumValue = -999;
		}
		return NumValue;
	}
	
	private static Object getVariable(String Key) {
		if(!IsInitail) {
			if(!LoadPropertiesConfig())
				LogError("Properties file not found");
		}
		if(Key == null || Key.length() <= 0)
			return null;
		String KeyResult = GlobalVariable.getProperty(Key);
		Log("Getting value from key=["+Key+"], value=["+KeyResult+"]");
		Key =null;
		return KeyResult;
	}
	
	private static boolean LoadPropertiesConfig() {
			try {
				InputStream is = null;
				if(!IsFileExist(ConfigFileName)) {
					is = GlobalConfig.getInputStream("config.properties", null);
					if(is == null)
						return false;
				} else
					is = new FileInputStream(ConfigFileName);
				// IsInitail becomes true only after load returns; an IOException is logged and the
				// method returns false.
				GlobalVariable.load(is);
				IsInitail = true;
				Log("Load Properties Successed");
			} catch (IOException IoEx) {
				LogError(IoEx.getMessage());
			}
		return IsInitail;
	}

	private static boolean IsFileExist(String FilePath) {
		Log("Checking properties configuration file path is "+FilePath);
		if(FilePath == null)
			return false;
		boolean Result = false;
		try {
			File tmpFile = new File(FilePath);
			Log("Configuration file path is "+tmpFile.getAbsolutePath());
			if(tmpFile.exists()) {
				Result = true;
				Log("Found properties configuration file");
			}	
		} catch (AbstractMethodError AbEx) {
			LogError(AbEx.getMessage());
		}
		return Result;
	}

	static void LogError(String Info) {
		Log("[ERROR] "+Info);
	}
	static void Log(String Info) {
		System.out.println(LogInfo + " " + Info);
	}
	static String GetCurrentTime() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("[E, dd MMM yyyy HH:mm:ss]");
		return formatter.format(date);
	}
}
