/*
 * String key constants; Url's value is the upper-case "URL".
 */
package com.qualefen.tv.model;

public interface IntentKey {
	String ServiceType = "ServiceType";
	String Url = "URL";
	String WebTitle = "WebTitle";
}
