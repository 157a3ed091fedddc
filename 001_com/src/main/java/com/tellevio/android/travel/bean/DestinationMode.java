/*
 * Serializable destination entry with id, name, type and image link, each starting as an empty
 * string.
 */
package com.tellevio.android.travel.bean;

import java.io.Serializable;

public class DestinationMode implements Serializable {

	private static final long serialVersionUID = 1L;

	public String destId = "";
	public String destName = "";
	public String destType = "";
	public String imgUrl = "";
}
