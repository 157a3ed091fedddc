/*
 * One activity attached to a product: theme, start and end times kept as plain strings, a
 * description, a link and a list of ClientImageBaseVo pictures. Only getters exist, so nothing in
 * the class validates or orders the two times.
 */
package com.tellevio.android.model;

import java.util.List;

public class ClientProdActivityVo  {

	private static final long serialVersionUID = 7709382765062892191L;
	private String actTheme;
	private String startTime;
	private String endTime;
	private String actDesc;
	private String actUrl;
	private List<ClientImageBaseVo> imageList;

	public String getActTheme() {
		return actTheme;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getActDesc() {
		return actDesc;
	}
	public List<ClientImageBaseVo> getImageList() {
		return imageList;
	}
	public String getActUrl() {
		return actUrl;
	}

}
