/*
 * Response wrapper with an int code, message strings and a non-null LinkedList of
 * DestinationsMoreSelectData entries.
 */
package com.alsaria.travelnote.fuck.bean;

import java.util.LinkedList;

public class DestinationsMoreSelect {
	public int code = 0;
	public LinkedList<DestinationsMoreSelectData> data = new LinkedList<DestinationsMoreSelectData>();
	public String errorMessage = "";
	public String message = "";
	public String version = "";

}
