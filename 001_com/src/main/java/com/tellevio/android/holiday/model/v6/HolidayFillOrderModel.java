/*
 * Carries the data for filling a group-tour order: the public data field holds one inner Data
 * object with quantities, category ids, descriptive and warning texts, agreement name and link,
 * and contact details. It also holds nested route, package-group, relation-sale, traffic,
 * product-branch and confirmation objects. Data is a non-static inner class and is not declared
 * Serializable here. Only needMailFlag and oneButtonSubmit get explicit initial values; every
 * other field starts at its Java default.
 */
package com.tellevio.android.holiday.model.v6;

import com.tellevio.android.holiday.model.ProdTrafficModel;
import com.tellevio.android.holiday.model.RouteTravellerConfirmModel;
import com.tellevio.android.holiday.model.ViewGroupNeedOption;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class HolidayFillOrderModel extends BaseModel
{
	public class Data{
		public int baseAdultQuantity;
		public int baseChildQuantity;
		public long subCategoryId; //产品子品类
		public long bizCategoryId;
		public String productType; 	//产品类型
		public String productName; //产品名称
		public String dayNight; //晚
		public String prePayDescription;//取消对预付预订的描述
		public String changeAndCancellationInstructions; //取消说明
		public String costExplanation; //费用说明
		public String cancelInsuranceMarked;//取消险
		public String travelWarning; //出游警告
		public String travellerIDCardHint;//游玩人证件提示
		public String insuranceMarked; //保险
		public String xieyiName;//协议名称
		public String xieyiUrl; //协议url
		//电子经营合同
		public String econtractDes;

		/** true 开启旅游延期投保 false 关闭*/
		public boolean travellerDelayFlag;
		/** true 需要邮寄 false 不需要邮寄*/
		public boolean needMailFlag = false;//是否需要邮寄
		public LineRouteVo prodLineRouteVo;//跟团 基础信息
		public List<ProdPackageGroupVo> prodPackageGroupVoList; //跟团 线路规划
		public List<RelationSaleVo> clientRelationSales; //跟团 关联销售品
		public String packageType; // 套餐类型
		/**
		 * Per-item input requirements; each ViewGroupNeedOption tells through its booleans whether
		 * an email or ID card must be filled in.
		 */
		public List<ViewGroupNeedOption> needOptions;
		public String travellerDelayTip;//保险提示
		public ProdTrafficModel prodTraffic;// 大交通车票产品信息
		public List<ProductBranchBaseVo> productBranchVoList;// 产品类型信息
		public List<RouteTravellerConfirmModel> routeTravellerConfirms;//承诺事项

		/**
		 * Starts as the string "N" rather than null, so code reading it before it is set sees "N";
		 * it is text, not a boolean.
		 */
		public String oneButtonSubmit = "N"; //是否一键提交订单
		public String gapDescription;

		public boolean combHotelFlag; // 打包房标志
		public String including;

		public String contactName;
		public String contactMobile;
		public String contactEmail;
		public String contactIdNo;
		public String packageTypeFlag;//普通跟团游包含的packageType值

		public RoutePresentVo loadRoutePresentVo;

	}
	public Data data;

	/**
	 * Its only side effect is printing the AntilazyLoad class when ClassVerifier.PREVENT_VERIFY is
	 * true; data stays null until assigned.
	 */
	public HolidayFillOrderModel()
	{
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
