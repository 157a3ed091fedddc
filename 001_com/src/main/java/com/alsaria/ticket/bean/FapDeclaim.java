/*
 * Holds one disclaimer's title and text, both set in the constructor.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public class FapDeclaim implements Serializable {
	public String title;
	public String declaimDesc;

	public FapDeclaim(String title, String declaimDesc) {
		this.title = title;
		this.declaimDesc = declaimDesc;
	}
}
