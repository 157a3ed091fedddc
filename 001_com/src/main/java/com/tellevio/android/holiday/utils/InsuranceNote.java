/*
 * Fills the note popup with insurance text. updateFromGoods copies a product name and a
 * description from a goods sale object into two fields, and buildContent later turns those fields
 * into the popup's title and a padded text body. buildContent reads the fields only when it runs,
 * so values set after that do not reach the shown view.
 */
package com.tellevio.android.holiday.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holiday.model.v6.GoodsBaseVo;
import com.tellevio.android.holiday.model.v6.ProductBranchBaseVo.Inner;
import com.tellevio.android.holiday.model.v6.SuppGoodsSaleReVo;

/**
 * 度假保险弹窗
 * 
 *
 *
 */
public class InsuranceNote extends BaseHolidayNoteView {

	private String detailText = "无详细信息！";
	private String brandName = "示例公司";
	
	private TextView textView = null;
	/**
	 * Starts as a raw 10 and is replaced in the constructor by 10 dp converted to pixels for the
	 * current screen.
	 */
	private int padding = 10;
	
	public InsuranceNote(Activity activity) {
		super(activity);
		padding = Utils.dip2px((Context) activity, 10);
	}


	@Override
	public View buildContent(LinearLayout container) {
	
		textView = new TextView(this.activity);
		textView.setTextAppearance(this.activity, R.style.mine_my_asset);
		// The top padding is zero so the text sits directly under the header; the left, right and
		// bottom sides use the converted padding.
		textView.setPadding(padding, 0, padding, padding);
		
		if (!TextUtils.isEmpty(detailText)) {
			textView.setText(detailText);
		}
		
		// A null or empty brand name skips setTitle, which keeps the layout's current title.
		if (!TextUtils.isEmpty(brandName)) {
			this.setTitle(brandName);
		}
		
		return textView;
	}
	
	
	/**
	 * 更新数据
	 * @param productBeanData
	 */
	public void updateFromGoods(SuppGoodsSaleReVo productBeanData){
		// Nothing changes unless the object, a non-empty goods list and the related product all
		// exist.
		if (null != productBeanData && null != productBeanData.goodsVOList 
				&& productBeanData.goodsVOList.size() > 0 && null != productBeanData.reProduct) {
			// This is taken even when it is null or empty, and buildContent then leaves the title
			// alone.
			this.brandName = productBeanData.reProduct.productName;
			GoodsBaseVo goodsbase = productBeanData.goodsVOList.get(0);
			if (null != goodsbase && null != goodsbase.productBranchBaseVo
					&& null != goodsbase.productBranchBaseVo.productBranchPropList
					&& goodsbase.productBranchBaseVo.productBranchPropList.size() > 0) {
				// Only the first goods entry and its first property are read. An empty value keeps
				// the previous detail text.
				Inner productItem = goodsbase.productBranchBaseVo.productBranchPropList.get(0);
				if (null != productItem && !TextUtils.isEmpty(productItem.value)){
					this.detailText = productItem.value;
				}
			}
			
		} 
	}
   }
