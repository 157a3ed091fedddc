/*
 * Wraps entry pass details in a PassInfo data object, which can nest further PassInfo entries
 * through its list field.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class BookOrderPassInfoModel extends BaseModel {
	
	public PassInfo data;

	public BookOrderPassInfoModel() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public PassInfo getData() {
		return data;
	}



	public void setData(PassInfo data) {
		this.data = data;
	}



	/**
	 * Non-static inner class whose list holds entries of the same type, so the structure is
	 * recursive and any level may have a null list.
	 */
	public class PassInfo{
		public String addCode;//token,//授权码
		public String textCode;// 上人号
		public String codeUrl;//码
		public String goodsName;// 商品/二维码
		public String validTime;//开始时间
		public String inValidTime;//结束时间
		public String orderItemId;
		public String productName;
		public String changeAddress;
		public String changeTime;
		public String orderId;
		public String enterStyle; //1:二维码 2:票 3:其他
		public List<PassInfo> list;//二维码list
	}
	
}
