/*
 * Shows an upgrade-notes dialog for a product package. handleProdPackage takes the supplier goods
 * id of the first goods in the first branch and calls requestUpgrade, which asks
 * PopDetailRequester for "upGrade" info with this object as the callback. When the info arrives,
 * onPopInfoLoaded pulls the upgrade text out with getUpGradeInfo, falls back to a fixed text when
 * it is empty, and shows it in a NiceDialog with a close button.
 */
package com.alsaria.route.order.group.detail.update;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类描述:团队升级详情
 */

public class HolidayGroupUpdateDetail extends BaseDetail {

	/**
	 * Stays null until handleProdPackage finds an id; until then requestUpgrade returns without a
	 * request.
	 */
	private String goodsId;

	public HolidayGroupUpdateDetail(@NonNull Context context) {
		super(context);
	}

	public void handleProdPackage(ProdPackageDetailVo detailVo) {
		// The branch list and the first branch's goods list must both be non-empty; otherwise
		// goodsId is left unchanged and no request is made.
		if (detailVo != null && CollectionUtils.isNotEmpty(detailVo.productBranchList)
				&& CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList)) {
			goodsId = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
			requestUpgrade();
		}
	}

	public void requestUpgrade() {
		if (TextUtils.isEmpty(goodsId)) {
			return;
		}
		PopDetailRequester.getInstance().requestPopInfo(context, goodsId, "upGrade", this);
	}

	@Override
	public void onPopInfoLoaded(String info) {
		String upgradeInfo = getUpGradeInfo(info);
		if (TextUtils.isEmpty(upgradeInfo)) {
			// Fallback text meaning "no description", so the dialog still opens with something to
			// show.
			upgradeInfo = "无描述信息!";
		}

		// upgradeInfo is reassigned above, so it cannot be captured by the anonymous listener;
		// this second variable is assigned once and can be.
		String text = upgradeInfo;
		NiceDialog.newInstance().setLayoutId(R.layout.holiday_group_update_detail)
				.setConvertListener(new ViewConvertListener() {
					@Override
					public void convert(ViewHolder2 holder, final BaseNiceDialog dialog) {
						TextView titleView = (TextView) holder.getView(R.id.tv_title);
						TextView textUpdateVal = (TextView) holder.getView(R.id.tv_update);
						((TextView) holder.getView(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								// The click dismisses the dialog first and then reports the click
								// to Sensors analytics.
								dialog.dismiss();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
						titleView.setText("升级说明");
						textUpdateVal.setText(text);
					}
				}).setWidth(DisplayUtils.getScreenWidth(context) / 4 * 3)
				.setOutCancel(true)
				.show(fragmentManager);
	}

}
