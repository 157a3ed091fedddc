/*
 * Serializable holder for one destination's id, name, type and image URL, each defaulting to an
 * empty string.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;

public class DestinationMode implements Serializable {

	private static final long serialVersionUID = 1L;

	public String destId = "";

	public String destName = "";

	public String destType = "";

	public String imgUrl = "";

}
