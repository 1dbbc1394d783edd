/*
 * Holds a method name with its parameter types and return type, as three public fields set once by
 * the constructor.
 */
package com.fs.dev.risk.alert.util;

public class MethologyCriteriaControl {
	public String _MethodName;
	public Class[] _ParamType;
	public Class _ReturnType;
	public MethologyCriteriaControl(String MethodName,Class[] ParamType,Class ReturnType) {
		this._MethodName = MethodName;
		this._ParamType = ParamType;
		this._ReturnType = ReturnType;
	}
}
