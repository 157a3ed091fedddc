/*
 * Describes a product activity: theme, start and end times as strings, description, image list and
 * link, read through getters only.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class ClientProdActivityVo implements Serializable {

	private static final long serialVersionUID = 7709382765062892191L;
	
	/**活动主题*/
	private String actTheme;
	/**活动开始时间*/
	private String startTime;
	/**活动结束时间*/
	private String endTime;
	/**活动描述*/
	private String actDesc;
	/**活动图片列表*/
	private List<ClientImageBaseVo> imageList;
	/**活动链接*/
	private String actUrl;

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

	/**
	 * Returns the stored list itself, so callers see and can change the same list; null if unset.
	 */
	public List<ClientImageBaseVo> getImageList() {
		return imageList;
	}

	public String getActUrl() {
		return actUrl;
	}

}
