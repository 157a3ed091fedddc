/*
 * Turns a Chinese category label from a carousel item into an exposure event name for tracking. It
 * maps the label to an English code and appends "_RollImage_Expose".
 */
package com.tellevio.android.home.view;

import com.alsaria.base.util.ClassVerifier;

/**
 * 携程CM数据 Utils类
 */
public class CtripCmUtils {

	/**
	 * Holds no state; the lookup below is static.
	 */
	public CtripCmUtils() {
		if (ClassVerifier.ENABLED) {}
	}

	/**
	 * 获取轮播图的曝光名称
	 * 
	 * @param tagType 标签类型
	 * @return 曝光名称
	 */
	public static String getRollImageExposeName(String tagType) {
		String exposeName;
		// Each constant sits on the left of equals, so a null tagType matches nothing and reaches
		// the final else. Example: "酒店" returns "Hotel_RollImage_Expose".
		if ("景点门票".equals(tagType)) {
			exposeName = "Ticket";
		} else if ("境外门票".equals(tagType)) {
			exposeName = "OutsideTicket";
		} else if ("境外玩乐".equals(tagType)) {
			exposeName = "OutsideFun";
		} else if ("王牌景区".equals(tagType)) {
			exposeName = "AAA";
		} else if ("国内玩乐".equals(tagType)) {
			exposeName = "InsideFun";
		} else if ("酒店".equals(tagType)) {
			exposeName = "Hotel";
		} else if ("酒+景".equals(tagType)) {
			exposeName = "Hotel+Scene";
		} else if ("机+酒".equals(tagType)) {
			exposeName = "Plane+Hotel";
		} else if ("旅游度假".equals(tagType)) {
			exposeName = "Tourism";
		} else if ("国内游".equals(tagType)) {
			exposeName = "InboundTourism";
		} else if ("周边游".equals(tagType)) {
			exposeName = "AroundTourism";
		} else if ("出境游".equals(tagType)) {
			exposeName = "OutboundTourism";
		} else if ("邮轮".equals(tagType)) {
      exposeName = "Costa";
    } else if ("驴悦亲子游".equals(tagType)) {
      exposeName = "Lvyue";
    } else if ("开心驴行".equals(tagType)) {
      exposeName = "HappyTourism";
    } else if ("机票".equals(tagType)) {
			exposeName = "AirTicket";
		} else if ("火车票".equals(tagType)) {
			exposeName = "TrainTicket";
		} else if ("签证".equals(tagType)) {
			exposeName = "Visa";
		} else {
			exposeName = null;
		}
		// String concatenation writes a null name as the text "null", so an unmatched label yields
		// "null_RollImage_Expose" rather than null.
		return exposeName + "_RollImage_Expose";
	}
}
