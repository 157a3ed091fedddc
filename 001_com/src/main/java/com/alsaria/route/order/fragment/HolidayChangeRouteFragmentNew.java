/*
 * Lists the route packages of one package group from the arguments, showing each package's price
 * difference from the first package on the chosen date, and lets the user mark one. onCreateView
 * reads the arguments, computes basePrice from the first package and then sets TicketAdapter. The
 * adapter's getView draws each row and records that row's signed difference in priceDiffMap, keyed
 * by goods id. Tapping a row sets suppId and redraws the list. The host reads the choice through
 * getSuppId and getSelectedPriceDiff.
 */
package com.alsaria.route.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 更换线路
 */

public class HolidayChangeRouteFragmentNew extends LvmmBaseFragment  {
	private ListView listView;
	private Context context;
	/**
	 * Date used as the key into each branch's selectPriceMap.
	 */
	private String currentDate;
	/**
	 * Price of the first package on currentDate; each row shows its own price minus this value.
	 */
	private double basePrice;
	private String suppId;//详情ID
	private String routeType;//产品类型;
	private int adultCount;
	private int childCount;
	private long categoryId;
	private List<ProdPackageDetailVo> prodPackageDetails;
	private ProdPackageGroupVo prodPackageGroupVo;
	/**
	 * Filled in getView as rows are drawn, so it only has entries for rows that have been
	 * rendered.
	 */
	private Map<String,String> priceDiffMap = new HashMap<String,String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_order_change_route_fragment, container,false);
		context = getActivity();
		readArguments();
		// Depends on prodPackageDetails, categoryId and currentDate from readArguments, and must
		// finish before the adapter draws differences from basePrice.
		computeBasePrice();
		initListView(view);
		return view;
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		// Without a bundle the package list stays null and getCount returns 0, so the list is
		// empty.
		if(bundle != null){
			prodPackageGroupVo = (ProdPackageGroupVo) bundle.getSerializable("prodPackageGroupVo");
			// Requires "prodPackageGroupVo" whenever a bundle is present.
			prodPackageDetails = prodPackageGroupVo.prodPackageDetails;
			categoryId = prodPackageGroupVo.categoryId;
			 adultCount = bundle.getInt("adultCount");
			 childCount = bundle.getInt("childCount");
			 currentDate = bundle.getString("currentDate");
			 suppId = bundle.getString("suppId");
			 routeType = bundle.getString("routeType");
		}
	}

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.lvTicket);
		listView.setAdapter(new TicketAdapter());
	}

	private void computeBasePrice(){
		// With no packages, basePrice keeps its default 0.0.
		if (CollectionUtils.isNotEmpty(prodPackageDetails)){
			ProdPackageDetailVo detailRef = prodPackageDetails.get(0);
			basePrice = getPriceForDate(currentDate, detailRef);
		}
	}
	
	/**
	 * For local routes with a non-empty date, scans the first branch's selectPriceMap for a key
	 * equal to the date. The value is in fen, so "12800" gives 128.0. An unparseable value prints
	 * its stack trace and the scan goes on. Otherwise it falls back to the first branch's
	 * dailyLowestPriceYuan, but only when that branch has recommendations; if not, it returns 0.0.
	 */
	private double getPriceForDate(String date,ProdPackageDetailVo prodPackage ){
		double targetPrice = 0.0;
		if (EnumCategoryCodeType.category_route_local.getKey().equals(this.categoryId) && !StringUtils.isEmpty(date)){
			if (prodPackage.productBranchList != null
					&& prodPackage.productBranchList.size() > 0){
				Map<String, String> priceMap = prodPackage.productBranchList.get(0).selectPriceMap;
				if (priceMap != null){
					Iterator<Entry<String, String>> it = priceMap.entrySet().iterator();
					Entry<String, String> entry;
					String priceStr = null;
					while (it.hasNext()){
						entry = it.next();
						if (entry.getKey().equals(date)){
							priceStr = entry.getValue();
							try{
								// 价格以分为单位
								double price = Double.parseDouble(priceStr);
								return price / 100.0;
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// 没有取到当日价格时使用最低价
		if (prodPackage.productBranchList != null
				&& prodPackage.productBranchList.size() > 0){
			if (prodPackage.productBranchList.get(0).recommendBaseVoList != null
					&& prodPackage.productBranchList.get(0).recommendBaseVoList.size() > 0){
				targetPrice = prodPackage.productBranchList.get(0).dailyLowestPriceYuan;
			}
		}
		return targetPrice;
	}
	
	class TicketAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Null-safe, so the list stays empty when no arguments were given.
			return prodPackageDetails == null ? 0 : prodPackageDetails.size();
		}

		@Override
		public Object getItem(int position) {

			return prodPackageDetails.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {

			ViewHolder2 holder2 = null;
			// Only a newly inflated row looks up its child views; a recycled row takes them back
			// from its tag.
			if (contentView == null) {
				holder2 = new ViewHolder2();
				contentView = LayoutInflater.from(context).inflate(R.layout.holiday_change_ticket_item, null);
				holder2.text1 = (TextView) contentView
						.findViewById(R.id.ticket_text1);
				holder2.text2 = (TextView) contentView
						.findViewById(R.id.ticket_text2);
				holder2.text3 = (TextView) contentView
						.findViewById(R.id.ticket_text3);
				holder2.priceText = (TextView) contentView
						.findViewById(R.id.ticket_text4);
				holder2.chooseIcon = (ImageView) contentView
						.findViewById(R.id.choose_iv);
				holder2.countText = (TextView) contentView.findViewById(R.id.count);
				holder2.detailText = (TextView) contentView.findViewById(R.id.product_detail);
				holder2.dateLayout = (LinearLayout) contentView
						.findViewById(R.id.date_selector_layout);
				holder2.dividerLine = contentView.findViewById(R.id.line);
				
				contentView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) contentView.getTag();
			}
			final ProdPackageDetailVo detail = prodPackageDetails.get(position);
			String date = "";
			
		
			if (EnumCategoryCodeType.category_route.getKey().equals(categoryId) ||
					EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId) ||
					EnumCategoryCodeType.category_route_group.getKey().equals(categoryId) || 
					EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
				
				// Shows the first branch's name only when that branch has recommendations;
				// otherwise text1 is set to an empty string.
				date = detail.productBranchList == null || detail.productBranchList.size() <=0 || 
						detail.productBranchList.get(0).recommendBaseVoList == null
						|| detail.productBranchList.get(0).recommendBaseVoList.size() <= 0 ? ""
						: detail.productBranchList.get(0).productName;
	
				holder2.text1.setText(date);
				holder2.text2.setVisibility(View.GONE);
				holder2.text3.setVisibility(View.GONE);
			}
			
			//产品详情
			holder2.detailText.setVisibility(View.GONE);

			holder2.dateLayout.setVisibility(View.GONE);
			// Quantity label is the total traveler count, e.g. 2 adults and 1 child show "x3".
			holder2.countText.setText("x"+(adultCount+childCount));
			// Goods ids are compared with equals; only the row matching suppId gets the checked
			// icon.
			if (detail.getSuppGoodsId().equals(suppId)) {
				holder2.chooseIcon
						.setImageResource(R.drawable.comm_pay_choose_ischeck);
			} else {
				holder2.chooseIcon
						.setImageResource(R.drawable.comm_pay_choose_nocheck);
			}
			
			
			
			// Example: with basePrice 128.0, a row priced 150.5 shows "+¥" plus 22.5 and a row
			// priced 100.0 shows "-¥" plus 28.0. A zero difference shows "+".
			double priceDiff = getPriceForDate( currentDate, detail ) - basePrice;
			String priceStr = (priceDiff < 0 ? "-" : "+") + "¥"+StringUtils.formatPrice(Math.abs(priceDiff)+"");
			priceDiffMap.put(detail.getSuppGoodsId(), priceStr);
			
			holder2.priceText.setText(priceStr);
			
			
			// The divider is set both ways because rows are recycled and a reused view may carry
			// an earlier state.
			if (position == getCount() - 1) {
				holder2.dividerLine.setVisibility(View.GONE);
			} else {
				holder2.dividerLine.setVisibility(View.VISIBLE);
			}

			// Tapping a row stores its goods id and redraws every row, so only the new selection
			// shows the checked icon.
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
				
					suppId = detail.getSuppGoodsId();
					TicketAdapter.this.notifyDataSetChanged();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			return contentView;
		}

		class ViewHolder2 {
			TextView text1;
			TextView text2;
			TextView text3;
			TextView priceText;
			TextView countText;
			TextView detailText;
			ImageView chooseIcon;
			LinearLayout  dateLayout;
			View dividerLine;
		}
	}
	
	/**
	 * Returns the currently marked goods id, which starts as the "suppId" argument.
	 */
	public String getSuppId(){
		return suppId;
	}
	
	/**
	 * Returns null if the selected row has never been drawn, since priceDiffMap is only filled in
	 * getView.
	 */
	public String getSelectedPriceDiff(){
		return priceDiffMap.get(suppId);
	}
}
