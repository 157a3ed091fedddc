/*
 * Holds the reply to adding a contact: an ok flag and a nested data object that carries the new
 * receiver id, both exposed through plain getters and setters.
 */
package com.alsaria.mine.commoninfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class ContactAddModel extends BaseModel {

	private boolean ok;
	private ReceiverId data;

	public ReceiverId getData() {
		return data;
	}

	public void setData(ReceiverId data) {
		this.data = data;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public class ReceiverId {
		String receiverId;

		public String getReceiverId() {
			return receiverId;
		}

		public void setReceiverId(String receiverId) {
			this.receiverId = receiverId;
		}
	}

}
