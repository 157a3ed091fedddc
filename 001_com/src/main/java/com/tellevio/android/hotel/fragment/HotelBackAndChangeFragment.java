/*
 * Shows a hotel room's promotion details or its cancellation and change policy, one or the other,
 * on a single screen. onCreate reads the arguments into fields. onCreateView then builds the title
 * bar and uses the popup type to choose which view to show and what title to give it. If the
 * fragment has no arguments, the host activity is finished.
 */
package com.tellevio.android.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.HotelOrderEventDesAdapter;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.view.TitleBar;

import java.util.List;

public class HotelBackAndChangeFragment extends BaseFragment {

	/**
	 * 退改说明
	 */
	private String cancelStrategyDesc;
	/**
	 * 根据这个 判断是否显示为活动优惠介绍还是退改说明
	 */
	private String couponPopType;
	/**
	 * 活动优惠信息
	 */
	private List<HotelRoomV52DatasModel.ClientPromotionInfo> clientPromotionInfos;
	
	/**
	 * Created by initHeader, which onCreateView calls before it sets the title, so the field is
	 * non-null from then on.
	 */
	private TitleBar headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so the fields are filled before onCreateView reads them.
		loadArguments();
	}

	/**
	 * 接收Activity传递过来的参数
	 */
	private void loadArguments() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			// With no arguments every field stays null; only the activity is closed here.
			getActivity().finish();
		} else {
			cancelStrategyDesc = bundle.getString("cancel_strategy_desc");
			couponPopType = bundle.getString("hotel_coupon_pop");
			// The cast is unchecked, so a value of another element type under this key only fails
			// later, when the adapter reads the list.
			clientPromotionInfos = (List<HotelRoomV52DatasModel.ClientPromotionInfo>) bundle.getSerializable("hotel_client_promotion_vos");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hotel_back_and_change, null);
		TextView textView = (TextView) view.findViewById(R.id.txt_hotel_back_and_change);
		ListView lv_hotel_coupon = (ListView) view
				.findViewById(R.id.lv_hotel_coupon_info);
		initHeader();
		// Only the exact string "hotel_coupon_pop" selects the promotion list; null or any other
		// value falls through to the policy text.
		if("hotel_coupon_pop".equals(couponPopType)){
			headerView.getTitleView().setText("活动优惠");
			textView.setVisibility(View.GONE);
			lv_hotel_coupon.setVisibility(View.VISIBLE);
			// A null or empty list leaves the list visible with no adapter, so the screen body is
			// blank.
			if(clientPromotionInfos!=null && clientPromotionInfos.size()>0){
				
				HotelOrderEventDesAdapter adapter = new HotelOrderEventDesAdapter(getActivity(), clientPromotionInfos);
				lv_hotel_coupon.setAdapter(adapter);
			}

		}else{
			headerView.getTitleView().setText("退改说明");
			textView.setVisibility(View.VISIBLE);
			lv_hotel_coupon.setVisibility(View.GONE);
			textView.setText(cancelStrategyDesc);
		}
		
		return view;
	}
	/**
	 * 头部的标题栏
	 */
	private void initHeader() {
		headerView = new TitleBar((BaseActivity)getActivity(), true);
		headerView.init();
		// INVISIBLE hides the button but keeps its space in the bar.
		headerView.getActionButton().setVisibility(View.INVISIBLE);
	}
}
