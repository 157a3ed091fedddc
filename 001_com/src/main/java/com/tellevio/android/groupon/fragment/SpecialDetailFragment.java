/*
 * Shows the cabin details of a ship product from the GroupBuyDetail passed under "data": branch
 * name, first image, area, deck floor, capacity and facilities. onViewCreated loads the arguments,
 * binds the views and then runs fillCabinInfo, which shows each row only when its field is present
 * and hides it otherwise. The root view is a LoadingLayout1, so when no field is present, or the
 * cabin info is null, an empty-state message is shown in its place.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 团购专题-商品Tab
 */
public class SpecialDetailFragment extends LvmmBaseFragment {

	// 船图片
	private ImageView cabinPic;
	// 房间面积
	private LinearLayout cabinAreaLayout;
	private TextView cabinAreaHint;
	private TextView cabinAreaValue;
	// 位于甲板
	private LinearLayout deckLevelLayout;
	private TextView deckLevelHint;
	private TextView deckLevelValue;
	// 容纳人数
	private LinearLayout capacityLayout;
	private TextView capacityHint;
	private TextView capacityValue;
	// 服务设施
	private LinearLayout serviceLayout;
	private TextView serviceHint;
	private TextView serviceValue;
	// 舱位名称
	private TextView goodsName;

	private LoadingLayout1 loadingLayout;
	/**
	 * Starts true and is cleared by any field that gets shown; it decides whether the empty
	 * message appears.
	 */
	private boolean isEmpty = true;

	private SpecialDetailModel.GroupBuyDetail groupBuyDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is cast to LoadingLayout1 so fillCabinInfo can call finishLoading and
		// showEmptyMessage on it.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_ship_detail_view, container,
				false);
		return loadingLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadArguments();
		bindViews(view);
		fillCabinInfo();
	}

	private void loadArguments() {
		// Requires non-null arguments with a "data" entry; fillCabinInfo dereferences
		// groupBuyDetail without a null check.
		Bundle arguments = getArguments();
		groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) arguments
				.getSerializable("data");
	}

	private void bindViews(View view) {
		cabinPic = (ImageView) view.findViewById(R.id.cabin_pic);
		cabinAreaLayout = (LinearLayout) view.findViewById(R.id.cabin_area);
		deckLevelLayout = (LinearLayout) view.findViewById(R.id.deck_level);
		capacityLayout = (LinearLayout) view.findViewById(R.id.capacity);
		serviceLayout = (LinearLayout) view
				.findViewById(R.id.service_facility);

		goodsName = (TextView) view.findViewById(R.id.goods_name);
		// Each row includes the same introduce_hint and introduce_value ids, so every lookup is
		// scoped to its own row to get the right pair.
		cabinAreaHint = (TextView) view.findViewById(R.id.cabin_area)
				.findViewById(R.id.introduce_hint);
		cabinAreaValue = (TextView) view.findViewById(R.id.cabin_area)
				.findViewById(R.id.introduce_value);
		deckLevelHint = (TextView) view.findViewById(R.id.deck_level)
				.findViewById(R.id.introduce_hint);
		deckLevelValue = (TextView) view.findViewById(R.id.deck_level)
				.findViewById(R.id.introduce_value);
		capacityHint = (TextView) view.findViewById(R.id.capacity)
				.findViewById(R.id.introduce_hint);
		capacityValue = (TextView) view.findViewById(R.id.capacity)
				.findViewById(R.id.introduce_value);
		serviceHint = (TextView) view.findViewById(R.id.service_facility)
				.findViewById(R.id.introduce_hint);
		serviceValue = (TextView) view.findViewById(R.id.service_facility)
				.findViewById(R.id.introduce_value);
	}

	private void fillCabinInfo() {
		if (groupBuyDetail.getShipCabinInfo() != null) {

			// Only null hides the name; an empty name is still set and counts as content.
			if (groupBuyDetail.getShipCabinInfo().branchName != null) {
				goodsName.setText(groupBuyDetail.getShipCabinInfo().branchName);
				isEmpty = false;
			} else {
				goodsName.setVisibility(View.GONE);
			}
			if (groupBuyDetail.getShipCabinInfo().branchImageList != null
					&& groupBuyDetail.getShipCabinInfo().branchImageList.size() > 0) {
				cabinPic.setVisibility(View.VISIBLE);
				isEmpty = false;
				// Only the first image in the list is shown, with coverdefault_170 as the
				// placeholder.
				ImageLoader.displayImage(
						groupBuyDetail.getShipCabinInfo().branchImageList.get(0).photoUrl,
						cabinPic, R.drawable.coverdefault_170);
			} else {
				cabinPic.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().area)) {
				isEmpty = false;
				cabinAreaLayout.setVisibility(View.VISIBLE);
				cabinAreaHint.setText("房间面积：");
				// For example, area "20" is shown as "20㎡"; deck floor and capacity get their own
				// unit suffixes the same way.
				cabinAreaValue.setText(groupBuyDetail.getShipCabinInfo().area
						+ "㎡");
			} else {
				cabinAreaLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().deckFloor)) {
				isEmpty = false;
				deckLevelLayout.setVisibility(View.VISIBLE);
				deckLevelHint.setText("位于甲板：");
				deckLevelValue.setText(groupBuyDetail.getShipCabinInfo().deckFloor
						+ "层");
			} else {
				deckLevelLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().occupantNumer)) {
				isEmpty = false;
				capacityLayout.setVisibility(View.VISIBLE);
				capacityHint.setText("容纳人数：");
				capacityValue
						.setText(groupBuyDetail.getShipCabinInfo().occupantNumer
								+ "人");
			} else {
				capacityLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().cabinDescription)) {
				isEmpty = false;
				serviceLayout.setVisibility(View.VISIBLE);
				serviceHint.setText("服务设施：");
				serviceValue
						.setText(groupBuyDetail.getShipCabinInfo().cabinDescription);
			} else {
				serviceLayout.setVisibility(View.GONE);
			}
		}
		// finishLoading is called here only in the empty case.
		if (isEmpty) {
			loadingLayout.finishLoading();
			loadingLayout.showEmptyMessage("哎呀，小编真偷懒，连产品详情都不写");
		}
	}
}
