/*
 * Serializable order-input bean whose Data carries product, category and branch fields, base adult
 * and child counts and a hotel flag, each starting as null.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.ticket.ClientProductBranchBaseVo;

import java.io.Serializable;

public class RouteInputOrderMode  extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public Data data=null;

	private static class Data implements Serializable{
		/*主类别ID*/
		public String parentCategoryId=null;
		
		public String productId=null;
		public String productName=null;
		public String bizCategoryId=null;		
		/*成人数*/
		public String baseAdultQuantity=null;
		/*儿童数*/
		public String baseChildQuantity=null;		
		/*含住宿标记*/
		public String combHotelFlag=null;		
		
		/**
		 * Serializing a non-null value here also needs ClientProductBranchBaseVo to be
		 * serializable.
		 */
		public ClientProductBranchBaseVo productBranchVoList = null;

	}
}
