/*
 * A named sight within a product, with its description and a list of ClientImageBaseVo pictures.
 * It offers getters only.
 */
package com.tellevio.android.model;

import java.util.List;

public class ClientProdViewSpotVo {

	private static final long serialVersionUID = -6692348910718653309L;
	private String spotName;
	private String spotDesc;
	private List<ClientImageBaseVo> imageList;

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
