/*
 * Holds a list of activity entries, each exposing an id, a display name and start and end times as
 * strings, all through getters only.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 活动信息实体
 *
 */
public class ChanglongInfos implements Serializable{

	private List<ChanglongInfo> actInfoBeans;
	
	public List<ChanglongInfo> getActInfoBeans() {
		return actInfoBeans;
	}
	
	public class ChanglongInfo implements Serializable{
		
		private String clientCircusActId,displayActName,clientCircusActStartTime,clientCircusActEndTime;

		public String getClientCircusActId() {
			return clientCircusActId;
		}

		public String getDisplayActName() {
			return displayActName;
		}

		public String getClientCircusActStartTime() {
			return clientCircusActStartTime;
		}

		public String getClientCircusActEndTime() {
			return clientCircusActEndTime;
		}
		
		@Override
		public String toString() {
			// Lets the entry show as its display name wherever it is turned into text; the result
			// is null if that field is unset.
			return displayActName;
		}
		
	}

}
