/*
 * Flat record of the product being booked: name, category, visit date, adult and child counts with
 * their minimums, stock, sale flags and a ClientQuantity. All fields are public and unchecked, so
 * counts can fall below the base quantities unless callers enforce them.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.util.ClassVerifier;

/**
 * @Description: 产品信息
 */
public class ProductInfoModel{
	public String productName;		// 产品名称
	public long bizCategoryId;	// 业务品类
	public int productNum;		  // 可购买产品数量
	public String visitDate;	  // 使用日期
	public String dayNight;		  // 成人天数-儿童天数
	public String including;	  // 所包含产品
	public int adultNum;		  // 成人数量
	public int childNum;		  // 儿童数量
	public boolean combHotelFlag; // 打包房标志
	public int baseAdultQuantity; // 最少人数
	public int baseChildQuantity; // 最少人数
	public ClientQuantity clientQuantity;
	public boolean isChildOnSaleFlag; // 主产品是否包含儿童价格
	public boolean suppChildOnSaleFlag;
	public int stock; // 库存

	public ProductInfoModel(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
