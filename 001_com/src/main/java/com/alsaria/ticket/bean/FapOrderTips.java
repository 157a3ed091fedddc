/*
 * Describes booking tips: a flag with its tag name, table headers and rows, disclaimers, and a
 * fallback disclaimer text.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class FapOrderTips  implements Serializable{
	public boolean fapFlag;        //是否是FAP
	public String fapTagName;
	public String noFAPDesc;
	public List<String> tableTitle;
	
	public List<FapOrderTipEntry> tipList;

	public List<FapDeclaim> declaimList;
	public String defaultDeclaim;
}
