/*
 * Models a response extending BaseModel that wraps one Data object. Data carries three GrouponInfo
 * lists (coming soon, rush buy and last sale), a ShareInfo and a group site id. Every type
 * involved implements Serializable, so the whole object graph can be written with Java
 * serialization.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SpecailPriceModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 6052736658241629680L;

	/**
	 * Stays null until setData is called, so callers need to check it before reading the lists.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Being a static nested class, Data serializes without pulling in an enclosing
	 * SpecailPriceModel instance.
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = -5213650381571041042L;
		/**
		 * The three lists are stored and returned as the same references, with no copying, and
		 * each is null if never set.
		 */
		private List<GrouponPageInfo.GrouponInfo> comingSoonList;
		private List<GrouponPageInfo.GrouponInfo> rushBuyList;
		private List<GrouponPageInfo.GrouponInfo> lastSaleList;
		private ShareInfo shareInfo;
		private String groupSiteId;

		public List<GrouponPageInfo.GrouponInfo> getComingSoonList() {
			return comingSoonList;
		}

		public void setComingSoonList(List<GrouponPageInfo.GrouponInfo> comingSoonList) {
			this.comingSoonList = comingSoonList;
		}

		public List<GrouponPageInfo.GrouponInfo> getRushBuyList() {
			return rushBuyList;
		}

		public void setRushBuyList(List<GrouponPageInfo.GrouponInfo> rushBuyList) {
			this.rushBuyList = rushBuyList;
		}

		public List<GrouponPageInfo.GrouponInfo> getLastSaleList() {
			return lastSaleList;
		}

		public void setLastSaleList(List<GrouponPageInfo.GrouponInfo> lastSaleList) {
			this.lastSaleList = lastSaleList;
		}

		public ShareInfo getShareInfo() {
			return shareInfo;
		}

		public void setShareInfo(ShareInfo shareInfo) {
			this.shareInfo = shareInfo;
		}

		public String getGroupSiteId() {
			return groupSiteId;
		}

		public void setGroupSiteId(String groupSiteId) {
			this.groupSiteId = groupSiteId;
		}
	}
}
