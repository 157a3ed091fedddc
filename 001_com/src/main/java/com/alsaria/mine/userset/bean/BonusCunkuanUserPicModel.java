package com.alsaria.mine.userset.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Reply to the avatar upload: the address of the picture now kept for the user.
 */
public class BonusCunkuanUserPicModel extends BaseModel {
	private UserData data;

	public UserData getData() {
		return data;
	}

	public static class UserData {
		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
