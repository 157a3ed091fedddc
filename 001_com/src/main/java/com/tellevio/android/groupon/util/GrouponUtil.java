/*
 * Static helpers for product and sale data. One group tests product-type strings exactly against
 * "TICKET", "ROUTE" and "CRUISE", or maps them to PRODUCTYPE codes. Another picks a value by a
 * boolean flag or by branch type. saveSaleInfo writes four shared-preference keys, which
 * putSaleParams and putSaleParamsToRequest later read, so the sale info must be saved first for
 * those two methods to add anything.
 */
package com.tellevio.android.groupon.util;

import android.content.Context;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class GrouponUtil {

	/**
	 * The match is case-sensitive, so "ticket" yields "". Null, empty or unknown types also return
	 * "", and the result is logged either way.
	 */
	public static String returnProductType2(String prodType) {
		String pT = "";
		if (!StringUtils.isEmpty(prodType)) {
			if (prodType.equals("TICKET")) {
				pT = PRODUCTYPE.TICKET.getCode();
			} else if (prodType.equals("ROUTE")) {
				pT = PRODUCTYPE.ROUTE.getCode();
			} else if (prodType.equals("CRUISE")) {
				pT = PRODUCTYPE.CRUISE.getCode();
			} else {
				pT = "";
			}
		}
		Logger.debug("GrouponDetailFragment returnProductType() " + "returnstr:" + pT);
		return pT;
	}

	/**
	 * Returns trueValue when isFlag is set and falseValue otherwise.
	 */
	public static String selectByFlag(boolean isFlag, String falseValue, String trueValue) {
		String result = falseValue;
		if (isFlag) {
			result = trueValue;
		}
		return result;

	}

	/***
	 * 返回与branchType对应的值: PROD返回prodBranch, BRANCH返回prodBranchFlight, 否则返回空串
	 */
	public static String returnProdBranch2(String branchType, String prodBranch, String prodBranchFlight) {
		// Both matching branches return early, so the debug log below records only empty or
		// unmatched branch types.
		String s = "";

		if (!StringUtils.isEmpty(branchType)) {
			if (branchType.equals("PROD")) {
				return prodBranch;
			} else if (branchType.equals("BRANCH")) {
				return prodBranchFlight;
			}
		}
		Logger.debug("GrouponDetailFragment returnProdBranch() " + "str:" + branchType);
		return s;
	}

	/**
	 * Only the exact, case-sensitive string "TICKET" gives true; null and empty give false.
	 */
	public static boolean isTicket(String prodType) {
		if (StringUtils.isEmpty(prodType)) {
			return false;
		} else if (prodType.equals("TICKET")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the exact string "ROUTE" gives true.
	 */
	public static boolean isRoute(String prodType) {
		if (StringUtils.isEmpty(prodType)) {
			return false;
		} else if (prodType.equals("ROUTE")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the exact string "CRUISE" gives true.
	 */
	public static boolean isCruise(String prodType) {
		if (StringUtils.isEmpty(prodType)) {
			return false;
		} else if (prodType.equals("CRUISE")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each call overwrites all four keys, so only the most recent sale context is kept.
	 */
	public static void saveSaleInfo(Context context,String saleChannel,String saleId,String branchType,String seckillPk)
	{
		SharedPrefencesHelper.putString(context, "saleChannel", saleChannel);
		SharedPrefencesHelper.putString(context, "saleId", saleId);
		SharedPrefencesHelper.putString(context, "branchType", branchType);
		SharedPrefencesHelper.putString(context, "seckillPk", seckillPk);
	}
	
	/**
	 * The caller's map is filled in place and returned; a new HashMap is made only when p is null.
	 */
	public static Map<String,String> putSaleParams(Context context,Map<String,String> p)
	{
		Map<String,String> map=p;
    	if(map==null){
    		map=new HashMap<String, String>();
    	}
		String isSeckillStr = SharedPrefencesHelper.getString(context, "saleChannel");
		String saleIdStr = SharedPrefencesHelper.getString(context, "saleId");
		String branchTypeStr = SharedPrefencesHelper.getString(context, "branchType");
		String seckillPkStr = SharedPrefencesHelper.getString(context, "seckillPk");
		Logger.debug("map " + "isSeckillStr:" + isSeckillStr + ",,,saleIdStr:"
				+ saleIdStr + ",,,branchTypeStr:" + branchTypeStr + ",,,seckillPkStr:" + seckillPkStr);

		// With saleChannel "groupbuy" three entries are added, and with "seckill" a fourth,
		// seckillPk, is added too. Any other saved channel leaves the map as it was.
		if (!StringUtils.isEmpty(isSeckillStr) && isSeckillStr.equals("groupbuy")) {
			map.put("saleChannel", "groupbuy");
			map.put("branchType", branchTypeStr);
			map.put("saleId", saleIdStr);
		} else if (!StringUtils.isEmpty(isSeckillStr) && isSeckillStr.equals("seckill")) {
			map.put("saleChannel", "seckill");
			map.put("branchType", branchTypeStr);
			map.put("saleId", saleIdStr);
			map.put("seckillPk",seckillPkStr);
		}
		Logger.debug("map isSeckillStr params: " + map);
		return map;
	}
	/**
	 * Applies the same channel rules as putSaleParams, but to loopj RequestParams, reusing p when
	 * it is not null.
	 */
	public static RequestParams putSaleParamsToRequest(Context context,RequestParams p)
	{
    	RequestParams params=p;
    	if(params==null){
    		params=new RequestParams();
    	}
		// These are the same four keys that saveSaleInfo writes.
		String isSeckillStr = SharedPrefencesHelper.getString(context, "saleChannel");
		String saleIdStr = SharedPrefencesHelper.getString(context, "saleId");
		String branchTypeStr = SharedPrefencesHelper.getString(context, "branchType");
		String seckillPkStr = SharedPrefencesHelper.getString(context, "seckillPk");
		Logger.debug("isSeckillStr:" + isSeckillStr + ",,,saleIdStr:"
				+ saleIdStr + ",,,branchTypeStr:" + branchTypeStr + ",,,seckillPkStr:" + seckillPkStr);

		if (!StringUtils.isEmpty(isSeckillStr) && isSeckillStr.equals("groupbuy")) {
			params.put("saleChannel", "groupbuy");
			params.put("branchType", branchTypeStr);
			params.put("saleId", saleIdStr);
		} else if (!StringUtils.isEmpty(isSeckillStr) && isSeckillStr.equals("seckill")) {
			params.put("saleChannel", "seckill");
			params.put("branchType", branchTypeStr);
			params.put("saleId", saleIdStr);
			params.put("seckillPk",
					seckillPkStr);
		}
		Logger.debug("isSeckillStr params: " + params);
		return params;
	}
}
