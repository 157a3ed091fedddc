/*
 * Holds one destination announcement: an id, a rank, a name and its content text.
 */
package com.alsaria.resource.client;

import java.io.Serializable;

public class ClientDestinationAnnouncementVo implements Serializable{
	
	public long id;
	public String content;
	public int rank;
	public String announcementName;
}
