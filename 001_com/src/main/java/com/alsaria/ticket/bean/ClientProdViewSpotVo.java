/*
 * Describes a sightseeing spot by name, description and image list, all exposed through getters
 * only.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class ClientProdViewSpotVo implements Serializable {
	
	private static final long serialVersionUID = -6692348910718653309L;
	
	public String getSpotName() {
		return spotName;
	}

	/**景点名称*/
	private String spotName;
	/**景点描述*/
	private String spotDesc;
	/**景点图片列表*/
	private List<ClientImageBaseVo> imageList;

	public String getSpotDesc() {
		return spotDesc;
	}

	/**
	 * Returns the stored list itself, or null when no images were set.
	 */
	public List<ClientImageBaseVo> getImageList() {
		return imageList;
	}

}
