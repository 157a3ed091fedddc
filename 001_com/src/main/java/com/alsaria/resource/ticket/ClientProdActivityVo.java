/*
 * Serializable, read-only record of one product activity with its theme, time span, description,
 * link and images.
 */
package com.alsaria.resource.ticket;

import com.alsaria.resource.base.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

/*
 * 活动信息
 */
public class ClientProdActivityVo implements Serializable {

	private static final long serialVersionUID = 7709382765062892191L;
	private String actTheme;
	/**
	 * Start and end times are plain strings, so nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String startTime;
	private String endTime;
	private String actDesc;
	private List<ClientImageBaseVo> imageList;// 图片结合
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

	public List<ClientImageBaseVo> getImageList() {
		return imageList;
	}

	public String getActUrl() {
		return actUrl;
	}

}
