/*
 * Shows the cabin list for one departure date of a ship route and lets the user open the
 * cabin-selection screen or pick another date. The route id, title, chosen date and the full list
 * of departure dates come from the fragment arguments in onCreate. onCreateView inflates the views
 * and fills the date strip, and onActivityCreated then sends the cabin request through the loading
 * layout. showDetail flattens the returned cabin groups into one adapter list and sets the date
 * header, whose look depends on how many departure dates exist. Clicks on the reserve button pass
 * the same route data on to ShipBarnSelectFragmentActivity.
 */
package com.tellevio.android.ship.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.ship.activity.ShipBarnSelectFragmentActivity;
import com.tellevio.android.ship.adapter.ShipCabInfoAdapter;
import com.tellevio.android.ship.model.RopShipProductResponse;
import com.tellevio.android.ship.model.RopShipProductResponse.CabinInfo;
import com.tellevio.android.ship.model.ShipBarnSelectModel;
import com.tellevio.android.ship.model.ShipBarnSelectModel.ShipBarnCabinInfoItem;
import com.tellevio.android.ship.view.ShipWheelViewPopupWindow;
import com.tellevio.android.ship.view.ShipWheelViewPopupWindow.OnGetSelectDateListener;
import com.tellevio.android.view.LoadingLayout1;
import com.alsaria.base.view.MyExpandableListView;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class ShipDetailFragment extends BaseFragment implements android.view.View.OnClickListener {

	private LoadingLayout1 loadingLayout;
	private MyExpandableListView expandableListView;
	private View moreCabinsView;

	/**
	 * Four fixed slots in the date strip; departure dates past the fourth have no label.
	 */
	private TextView dateLabel1;
	private TextView dateLabel2;
	private TextView dateLabel3;
	private TextView dateLabel4;
	
	/**已选中的出发日期*/
	String specDate;

	/**所有出发日期*/
	private ArrayList<String> departureDates;
	
	/**航线id*/
	private String productId;
	/**航线名称*/
	private String title;
	
	/**仓位数据*/
	ShipBarnSelectModel barnSelectModel;
	
	TextView dateHeaderText;
	View dateChangeGroup;
	View dateHeaderGroup;
	
	ShipCabInfoAdapter cabInfoAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The arguments bundle must be present and must carry departureDates, because
		// fillDateLabels, setDateHeader and onClick call size() on that list without a null check.
		Bundle bundle = getArguments();
		productId = bundle.getString("productId");
		title = bundle.getString("title");
		specDate = bundle.getString("specDate");
		departureDates = bundle.getStringArrayList("departureDates");
	}

	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
		// Inflation must come first because it assigns the label fields that fillDateLabels writes
		// into.
		View view = inflateViews(infalter, container);
		
		fillDateLabels();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The cabin request is sent only after the activity exists, so the loading layout and
		// getActivity() are ready for the callback.
		requestCabinInfo();
	}
	
	/**
	 * 解析布局文件
	 */
	private View inflateViews(LayoutInflater infalter, ViewGroup container) {
		View view = infalter.inflate(R.layout.fragment_ship_cabinfo, container, false);
	
		expandableListView = (MyExpandableListView) view.findViewById(R.id.exlistview_ship_cabinfo);
		moreCabinsView = view.findViewById(R.id.ll_exlistview_more);
		
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.ll_ship_cabinfo);
		
		TextView tvReserve = (TextView) view.findViewById(R.id.tv_ship_cabinfo_reserve);
		
		dateLabel1 = (TextView) view.findViewById(R.id.tv_ship_detail_dep_date_1);
		dateLabel2 = (TextView) view.findViewById(R.id.tv_ship_detail_dep_date_2);
		dateLabel3 = (TextView) view.findViewById(R.id.tv_ship_detail_dep_date_3);
		dateLabel4 = (TextView) view.findViewById(R.id.tv_ship_detail_dep_date_4);
		
		View dateLabelGroup = view.findViewById(R.id.ll_ship_detail_dep_date);
		
		dateHeaderText = (TextView) view.findViewById(R.id.tv_ship_detail_cabinfo_date);
		
		dateHeaderGroup = view.findViewById(R.id.ll_ship_detail_cabinfo_date);
		
		dateChangeGroup = view.findViewById(R.id.ll_ship_detail_cabinfo_datechange);
		
		// Only the date strip and the reserve text get this fragment as click listener, and these
		// are the two ids that onClick handles.
		dateLabelGroup.setOnClickListener(this);
		tvReserve.setOnClickListener(this);
		
		return view;
	}
	
	/**填充出发日期标签*/
	private void fillDateLabels() {
		TextView[] labels = new TextView[]{dateLabel1, dateLabel2, dateLabel3, dateLabel4};
		
		// Dates beyond the four labels are skipped. A null entry, or one that does not split into
		// exactly three parts, leaves its label as the layout defined it.
		for(int i=0; i< departureDates.size(); i++) {
			if(i < labels.length) {
				if(departureDates.get(i) != null) {
					String[] parts = departureDates.get(i).split("-");
					
					if(parts.length == 3) {
						// A value shaped yyyy-MM-dd splits into three parts, and only month and
						// day are kept as MM/dd.
						String txt = parts[1] + "/" + parts[2];
						labels[i].setText(txt);
						labels[i].setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	private void requestCabinInfo() {
		RequestParams params = new RequestParams();
		
		// The request is keyed by the selected date and the route id, so it returns cabins for
		// that one date.
		params.put("specDate", specDate);
		params.put("productId", productId);
		
		PictureViewHolder callback = new PictureViewHolder(this);
		
		loadingLayout.sendRequest(UrlEnum.SHIP_CABINFO, params, callback);
	}
	
	/**
	 * 显示舱位信息
	 */
	private void showDetail(ShipBarnSelectModel barnSelectModel) {
		// A null model replaces the list with the loading layout's no-data message.
		if(barnSelectModel == null) {
			loadingLayout.showMessage("抱歉,没有详情数据");
		} else {
			
			setDateHeader(barnSelectModel.getData().getSpecDateStr(), barnSelectModel.getData().getWeekDay());
			
			// Each result item holds its own cabin-type list, and these are concatenated in order
			// into one flat list for the adapter.
			List<ShipBarnCabinInfoItem> list = barnSelectModel.getData().getResultList();
			List<CabinInfo> cabinfoList = new ArrayList<RopShipProductResponse.CabinInfo>();
			for (ShipBarnCabinInfoItem shipBarnCabinInfoItem : list) { 
				cabinfoList.addAll(shipBarnCabinInfoItem.getCabinTypeData());
			}
			
			// Example: groups of 3 and 4 cabins give 7, which is more than 5, so the "more" row
			// shows. Five or fewer hide it.
			if(cabinfoList.size() > 5)
				moreCabinsView.setVisibility(View.VISIBLE);
			else
				moreCabinsView.setVisibility(View.GONE);
			
			// The adapter gets this fragment's own arguments bundle, so it sees the same productId
			// and dates.
			cabInfoAdapter = new ShipCabInfoAdapter(cabinfoList, getActivity(), getArguments());
			expandableListView.setAdapter(cabInfoAdapter);
		}
	}
	
	private void setDateHeader(String departureDate, String weekDay) {
		String dateText = departureDate +" "+ weekDay;
		dateHeaderText.setText(dateText);

		// With several departure dates, the header groups that allow changing the date are shown
		// and the plain date text is hidden. With one date or none, it is the other way round.
		if(departureDates.size() > 1) {
			dateChangeGroup.setVisibility(View.VISIBLE);
			dateHeaderGroup.setVisibility(View.VISIBLE);
			
			dateHeaderText.setVisibility(View.GONE);
		} else {
			dateChangeGroup.setVisibility(View.GONE);
			dateHeaderGroup.setVisibility(View.GONE);
			
			dateHeaderText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click is traced and logged as YL017 before the switch. The reserve button also
		// logs YL052.
		NBSEventTrace.onClickEvent(v);
		AnalyticsTracker.trackEvent(getActivity(), "YL017");
		switch (v.getId()) {
		case R.id.tv_ship_cabinfo_reserve:
			AnalyticsTracker.trackEvent(getActivity(), "YL052");
			Intent intent  = new Intent();
			
			intent.setClass(getActivity(), ShipBarnSelectFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("productId", productId);
			bundle.putString("specDate", specDate);
			bundle.putBoolean("isFromDetail", true);
			bundle.putStringArrayList("departureDates", departureDates);
			// liveInNumber is set to the number of departure dates.
			bundle.putInt("liveInNumber", departureDates.size());
			bundle.putString("from", "from_ship");
			bundle.putString("cabinType", "");
			
			// The route data travels as a nested bundle under the extra key "bundle", not as
			// top-level extras.
			intent.putExtra("bundle", bundle);
			
			getActivity().startActivity(intent);
			break;

		case R.id.ll_ship_detail_dep_date:
			// The wheel picker opens only when there is more than one date to choose from.
			if (departureDates != null && departureDates.size() > 1) {
				
				ShipWheelViewPopupWindow wheel 
					= new ShipWheelViewPopupWindow(getActivity(), departureDates, dateSelectListener);
				wheel.showAt(v);
			}

			break;
		}
	}
	
	/**
	 * Created when the fragment is constructed and handed to every wheel popup to receive the
	 * picked date.
	 */
	OnGetSelectDateListener dateSelectListener = new DateSelectListener2(this);
	
}
