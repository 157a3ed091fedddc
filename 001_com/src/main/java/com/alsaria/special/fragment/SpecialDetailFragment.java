/*
 * Shows the cabin details of one group-buy product: name, first cabin photo, area, deck, capacity
 * and service facilities. onViewCreated runs three steps in a fixed order: read the GroupBuyDetail
 * from the arguments, look up the views, then fill them. Each row is shown only when its value is
 * present, and each item shown clears the shared isEmpty flag. If no item was shown, the root
 * LoadingLayout1 switches to its empty message.
 */
package com.alsaria.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel.GroupBuyDetail;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

public class SpecialDetailFragment extends LvmmBaseFragment {
	private ImageView cabinPic;
	/**
	 * Hint and value pairs for the four detail rows; each pair lives inside its own row container.
	 */
	private TextView cabinAreaHint,cabinAreaValue,deckLevelHint,deckLevelValue,capacityHint,capacityValue,facilityHint,facilityValue,goodsName;
	private GroupBuyDetail groupBuyDetail;
	private LinearLayout cabinAreaLayout,deckLevelLayout,capacityLayout,serviceFacilityLayout;
	private LoadingLayout1 loadingLayout;
	
	/**
	 * Starts true and is only ever set to false, by fillCabinInfo when an item is shown; it
	 * decides whether the empty message appears.
	 */
	private boolean isEmpty = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is cast to LoadingLayout1, so the layout's root element must be that
		// view; it is kept so the empty state can be shown later.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_ship_detail_view, container, false);
		return loadingLayout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Order matters: fillCabinInfo reads groupBuyDetail and every bound view, so both must be
		// set first.
		loadArguments();
		bindViews(view);
		
		fillCabinInfo();
	}
	
	private void loadArguments() {
		// Callers must put a GroupBuyDetail under the key "data". getArguments() is null when no
		// arguments were set, and any other Serializable type fails the cast.
		Serializable s = getArguments().getSerializable("data");
		groupBuyDetail = (GroupBuyDetail)s;
	}
	
	private void bindViews(View view) {
		cabinPic = (ImageView) view.findViewById(R.id.cabin_pic);	//船舱主图
		cabinAreaLayout = (LinearLayout) view.findViewById(R.id.cabin_area);	//房间面积
		deckLevelLayout = (LinearLayout) view.findViewById(R.id.deck_level);	//所在甲板
		capacityLayout = (LinearLayout) view.findViewById(R.id.capacity);	//容纳人数
		serviceFacilityLayout = (LinearLayout) view.findViewById(R.id.service_facility);	//服务设施
		goodsName = (TextView) view.findViewById(R.id.goods_name);		//产品名称，不显示除非有数据
		// The four rows reuse the same child ids, so each hint and value is found inside its own
		// row container; a lookup from the root would return only the first match.
		cabinAreaHint = (TextView) view.findViewById(R.id.cabin_area).findViewById(R.id.introduce_hint);
		cabinAreaValue = (TextView) view.findViewById(R.id.cabin_area).findViewById(R.id.introduce_value);
		deckLevelHint = (TextView) view.findViewById(R.id.deck_level).findViewById(R.id.introduce_hint);
		deckLevelValue = (TextView) view.findViewById(R.id.deck_level).findViewById(R.id.introduce_value);
		capacityHint = (TextView) view.findViewById(R.id.capacity).findViewById(R.id.introduce_hint);
		capacityValue = (TextView) view.findViewById(R.id.capacity).findViewById(R.id.introduce_value);
		facilityHint = (TextView) view.findViewById(R.id.service_facility).findViewById(R.id.introduce_hint);
		facilityValue = (TextView) view.findViewById(R.id.service_facility).findViewById(R.id.introduce_value);
	}
	
	private void fillCabinInfo() {
		// With no ship cabin info, no row is touched and isEmpty stays true, so only the empty
		// message shows.
		if (groupBuyDetail.getShipCabinInfo() != null) {
			// Only null hides the name; an empty string is still set and still counts as content.
			if (groupBuyDetail.getShipCabinInfo().branchName != null) { //产品名为空不显示
				goodsName.setText(groupBuyDetail.getShipCabinInfo().branchName);
				isEmpty = false;
			} else {
				goodsName.setVisibility(View.GONE);
			}
			
			if(groupBuyDetail.getShipCabinInfo().branchImageList != null && groupBuyDetail.getShipCabinInfo().branchImageList.size() > 0){
				 cabinPic.setVisibility(View.VISIBLE);
				 isEmpty = false;
				 // Only the first image in the list is loaded, with coverdefault_170 passed as the
				 // default drawable.
				 ImageLoader.displayImage(groupBuyDetail.getShipCabinInfo().branchImageList.get(0).photoUrl, cabinPic, Integer.valueOf(R.drawable.coverdefault_170));
	        } else {
	        	cabinPic.setVisibility(View.GONE);
	        }
			
			// The remaining rows are hidden whenever StringUtils.isEmpty reports the value empty.
			// Each shown value gets its unit appended, e.g. area "25" is shown as "25㎡".
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().area)) {
				isEmpty = false;
				cabinAreaLayout.setVisibility(View.VISIBLE);
				cabinAreaHint.setText("房间面积：");
				cabinAreaValue.setText(groupBuyDetail.getShipCabinInfo().area + "㎡");
			} else {
				cabinAreaLayout.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().deckFloor)) {
				isEmpty = false;
				deckLevelLayout.setVisibility(View.VISIBLE);
				deckLevelHint.setText("位于甲板：");
				deckLevelValue.setText(groupBuyDetail.getShipCabinInfo().deckFloor + "层");
			} else {
				deckLevelLayout.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().occupantNumer)) {
				isEmpty = false;
				capacityLayout.setVisibility(View.VISIBLE);
				capacityHint.setText("容纳人数：");
				capacityValue.setText(groupBuyDetail.getShipCabinInfo().occupantNumer + "人");
			} else {
				capacityLayout.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().cabinDescription)) {
				isEmpty = false;
				serviceFacilityLayout.setVisibility(View.VISIBLE);
				facilityHint.setText("服务设施：");
				facilityValue.setText(groupBuyDetail.getShipCabinInfo().cabinDescription);
			} else {
				serviceFacilityLayout.setVisibility(View.GONE);
			}
		}
		
		// Reached with isEmpty still true when the cabin info is null or every item above was
		// absent.
		if (isEmpty) {
			loadingLayout.showLoadingView();
			loadingLayout.showEmpty("哎呀，小编真偷懒，连产品详情都不写");
		}
	}
}
