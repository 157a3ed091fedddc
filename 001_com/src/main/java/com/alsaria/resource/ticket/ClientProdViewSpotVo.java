/*
 * Serializable, read-only record of a single view spot with its name, description and image list;
 * it has getters only, so its fields are set through serialization or reflection.
 */
package com.alsaria.resource.ticket;

import com.alsaria.resource.base.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

public class ClientProdViewSpotVo implements Serializable {

	private static final long serialVersionUID = -6692348910718653309L;
	private String spotName;
	private String spotDesc;
	private List<ClientImageBaseVo> imageList;// 图片结合

	public String getSpotName() {
		return spotName;
	}

	public String getSpotDesc() {
		return spotDesc;
	}

	public List<ClientImageBaseVo> getImageList() {
		return imageList;
	}

}
