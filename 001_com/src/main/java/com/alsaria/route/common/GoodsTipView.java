/*
 * Fills a NotePopup with a product name as the title and a description text below it, falling back
 * to built-in defaults. bindGoods and setTipText only change fields. buildContent reads those
 * fields when it creates the TextView, so later changes do not update a view that already exists.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;

/**
 * 商品说明弹窗：标题为产品名，内容为商品属性说明
 */
public class GoodsTipView extends NotePopup {
	private String tipText = "无详细信息！";
	private String brandName = "示例品牌";
	private TextView tipView = null;
	private int padding = 10;

	/**
	 * 传递 activity 上下文
	 * @param context
	 */
	public GoodsTipView(Activity context) {
		super(context);
		// The padding starts as 10 dp and is converted to pixels once here.
		padding = DisplayUtils.dpToPx(context, padding);
	}

	@Override
	public View buildContent(LinearLayout container) {
		tipView = new TextView(activity);
		tipView.setTextAppearance(activity, R.style.style_16_999999);

		tipView.setPadding(padding, 0, padding, padding);
		// An empty or null tip leaves the new TextView blank rather than showing the default.
		if (!TextUtils.isEmpty(tipText)) {
			tipView.setText(tipText);
		}

		if (!TextUtils.isEmpty(brandName)) {
			setTitle(brandName);
		}
		return tipView;
	}

	/**
	 * 绑定商品数据
	 * @param suppGoodsSaleReVo
	 */
	public void bindGoods(SuppGoodsSaleReVo suppGoodsSaleReVo) {
		if (suppGoodsSaleReVo == null) {
			return;
		}

		// Only the first goods entry and the first branch property are read. brandName is set even
		// when no property exists, and tipText keeps its previous value when the property is
		// missing or empty.
		if (suppGoodsSaleReVo.goodsVOList != null
				&& suppGoodsSaleReVo.goodsVOList.size() > 0
				&& suppGoodsSaleReVo.reProduct != null) {
			brandName = suppGoodsSaleReVo.reProduct.productName;
			GoodsBaseVo goodsVO = suppGoodsSaleReVo.goodsVOList.get(0);
			if (goodsVO != null
					&& goodsVO.productBranchBaseVo != null
					&& goodsVO.productBranchBaseVo.productBranchPropList != null
					&& goodsVO.productBranchBaseVo.productBranchPropList
					.size() > 0) {
				ProductBranchBaseVo.Inner productBranchPropVO = goodsVO.productBranchBaseVo.productBranchPropList
						.get(0);
				if (productBranchPropVO != null && !TextUtils.isEmpty(productBranchPropVO.value)) {
					tipText = productBranchPropVO.value;

				}

			}
		}
	}

	/**
	 * 设置消息
	 * @param tipText
	 */
	public void setTipText(String tipText) {
		this.tipText = tipText;
	}
}
