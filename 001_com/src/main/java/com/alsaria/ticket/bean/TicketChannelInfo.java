/*
 * Serializable container for the ticket channel page, with one list of info items per page
 * section, from top banners through bottom banners; any list may be null.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 门票频道页信息实体
 */
public class TicketChannelInfo implements Serializable {
	public List<CrumbInfoModel.Info> bannerList;
	public List<CrumbInfoModel.Info> iconList;
	public List<CrumbInfoModel.Info> themeList;
	public List<CrumbInfoModel.Info> hotProductList;
	public List<CrumbInfoModel.Info> aroundDestList;
	public List<CrumbInfoModel.Info> bottomBannerList;
}
