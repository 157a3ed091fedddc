/*
 * Extends BaseModel with a data object holding a url and a needImageAuthCode flag.
 */
package com.tellevio.android.model;


public class RegisterVerificationModel extends BaseModel{

	public Data data;
		

	public class Data{
		public String url;
		public boolean needImageAuthCode;
	}
}
