/*
 * Bean holding a contact's name, mobile, email and a submit-intent string inside an inner Data
 * object.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class ContactModel extends BaseModel{
	public Data data;
	public class Data{
		public String contactName;
		public String contactMobile;
		public String contactEmail;
		public String intentSubmit;
	}
}
