/*
 * Holds a fixed catalogue of error kinds, each pairing a numeric code with a readable detail;
 * NONE_ERROR uses code 0 with an empty detail.
 */
package com.fs.dev.risk.alert.util;

public class ErrorStucture {

	public static enum ErrorType {
		NONE_ERROR(0,""),
		ERROR_SQL(1,"SQL Statement Error");
		private final int ErrorNumber;
		private final String ErrorDetail;

		ErrorType(int ErrorNumber,String ErrorDetail) {
			this.ErrorNumber = ErrorNumber;
			this.ErrorDetail = ErrorDetail;
		}

		public int getErrorNumber() { return ErrorNumber; }
		public String getErrorDetail() { return ErrorDetail; }
		/**
		 * Appends both fields to the constant name, e.g. ERROR_SQL{1,SQL Statement Error}.
		 */
		public String toString() { return super.toString() + "{" + ErrorNumber + "," + ErrorDetail + "}"; }
	}


}
