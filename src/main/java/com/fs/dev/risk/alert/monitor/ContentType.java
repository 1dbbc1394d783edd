package com.fs.dev.risk.alert.monitor;

/**
 * The forms a multiple content is written in: an HTML table for mail, JSON for IM.
 */
public enum ContentType {
	/**
	 * Any type other than JSON is written as HTML by MultipleContent.serialize.
	 */
	HTML,
	JSON
}
