/*
 * Packs a comment detail object into an Android Bundle under fixed string keys, and answers
 * category questions by comparing a code with codes taken from COMMENT_CATEGORY_CODE. Every method
 * is static and keeps no state.
 */
package com.alsaria.comment.util;

import android.os.Bundle;

import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE;

public class CommentBundleUtil {

	/**
	 * Reads fields directly from commentModel, so a null model throws. The three order-item keys
	 * are written only when the main order item exists; otherwise they are absent, and
	 * Bundle.getString returns null for them.
	 */
	public static Bundle buildDetailBundle(CommentDetailVo commentModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("commentModel", commentModel);
		bundle.putString("orderId", commentModel.orderId);
		bundle.putString("poiId", commentModel.placeId);
		bundle.putString("productURL", commentModel.getPoiUrl());
		if (commentModel.getMainClientOrderItemBaseVo() != null) {
			bundle.putString("productId", commentModel.getMainClientOrderItemBaseVo().productId);
			bundle.putString("goodsId", commentModel.getMainClientOrderItemBaseVo().suppGoodsId);
			bundle.putString("categoryId", commentModel.getMainClientOrderItemBaseVo().categoryId);
		}
		bundle.putString("bizType", commentModel.bizType);
		bundle.putString("title", commentModel.productName);
		bundle.putString("sum_money", commentModel.oughtAmountYuan);
		bundle.putString("playTime", commentModel.visitTime);
		bundle.putString("categoryCode", commentModel.categoryCode);
		bundle.putString("FatherCategoryCode", commentModel.fatherCategoryCode);
		return bundle;
	}

	/**
	 * 是否是签证
	 *
	 * @param categoryCode 品类编码
	 */
	public static boolean isVisaCategory(String categoryCode) {
		return  isVisaCode(categoryCode);
	}
	/**
	 * 父品类是否为交通非签且品类为签证
	 */
	public static boolean isTrafficAndVisa(String fatherCategoryCode, String categoryCode) {
		// The parent code must match the traffic non-visa code and the child code must match the
		// visa code; a match on only one side gives false.
		return isTrafficNsCode(fatherCategoryCode) && isVisaCode(categoryCode);
	}
	/**
	 * 是否是签证的品类
	 */
	private static boolean isVisaCode(String code){
		// The enum's code is the receiver of equals, so a null argument returns false rather than
		// throwing, as the equals contract requires.
		return COMMENT_CATEGORY_CODE.CATEGORY_VISA.getCode().equals(code);
	}
	/**
	 * 是否是交通非签的品类
	 */
	private static boolean isTrafficNsCode(String code){
		return COMMENT_CATEGORY_CODE.CATEGORY_TRAFFIC_NS.getCode().equals(code);
	}

	/**
	 * 是否属于门票的品类
	 *
	 * @param categoryCode 品类编码
	 */
	public static boolean isTicketCode(String categoryCode) {
		// Uses the same enum-side comparison as the private checks, so a null categoryCode gives
		// false.
		return COMMENT_CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(categoryCode);
	}
}
