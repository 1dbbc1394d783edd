/*
 * Looks up MsgType constants by tag number, database field name or constant name; the first two
 * return null when nothing matches.
 */
package com.fs.dev.risk.alert.util;

public class MsgStucture {

	public static MsgType GetMsgType(int TagNumber) {
		if(TagNumber >= 0)
			for(MsgType V : MsgType.values()) {
					if(V.getTagNumber() == TagNumber)
						return V;
			}
		return null;
	}

	public static MsgType GetMsgTypeByDbFiled(String DbFiled) {
		MsgType Result = null;
		if(DbFiled == null || DbFiled.length() < 0)
			return Result;
		DbFiled = DbFiled.trim().toUpperCase();
		for(MsgType V : MsgType.values()) {
			if(V.getDBField().equalsIgnoreCase(DbFiled))
				return V;
		}
		return Result;
	}

	public static MsgType GetMsgType(String TagName) {
		MsgType Result = null;
		if(TagName == null || TagName.length() < 0)
			return Result;
		// valueOf is exact and case-sensitive, and it throws IllegalArgumentException for a name
		// that is not a constant instead of returning null.
		Result = MsgType.valueOf(TagName);
		return Result;
	}
}
