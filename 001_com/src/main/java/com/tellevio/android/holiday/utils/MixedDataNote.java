/*
 * Shows a pop-up detail window for a holiday product item, with the layout chosen by an integer
 * type. The caller first sets the ids and the type through one of the two setters. createView then
 * inflates the layout that matches the type, which also picks popFlag, and sends a request
 * carrying the ids and that flag. The response handler shows and hides a loading indicator, parses
 * the JSON into PopDetailModel with Gson and, when the code matches, fills the inflated view by
 * type. The optional cancel strategy text appears in the type 0, 1, 3 and 4 layouts when it is
 * non-empty.
 */
package com.tellevio.android.holiday.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.adapter.HolidayHotelBannerAdapter;
import com.tellevio.android.holiday.model.PopDetailModel;
import com.tellevio.android.holiday.model.PopDetailModel.ProductBranchProp;
import com.tellevio.android.view.ViewPagerIndicator;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.network.JsonResponseHandler;
import com.alsaria.base.view.DetailPopWindow;
import com.alsaria.android.foundation.utils.StringUtils;

import org.json.JSONObject;

import java.util.List;

@SuppressLint("InflateParams")
public class MixedDataNote extends DetailPopWindow{

	private String goodsId = "";
	private String productId = "";
	/**
	 * Set by inflateLayout from popType and sent as a request parameter, so it only holds the
	 * right value after inflateLayout has run.
	 */
	private String popFlag = "";
	private int popType = 0;
	private View contentView = null;
	/**
	 * Null unless setGoodsParamsWithStrategy supplied it; a null or empty value hides the cancel
	 * strategy row.
	 */
	private String cancelStrategy;
	
	public MixedDataNote(Activity context) {
		super(context);
		setHeight(-1);
	}

	/**
	 * Leaves cancelStrategy untouched, so a window set up only this way keeps the earlier value
	 * (null on a fresh window) and hides the cancel strategy row.
	 */
	@Deprecated
	public void setGoodsParams(String goodsId, String productBranchId,int type) {
		this.goodsId = goodsId;
		this.productId = productBranchId;
		this.popType = type;
	}
	
	/**
	 * Must be called before createView runs, because createView reads these fields when it builds
	 * the request.
	 */
	public void setGoodsParamsWithStrategy(String goodsId, String productBranchId,int type,String cancelStrategy) {
		this.goodsId = goodsId;
		this.productId = productBranchId;
		this.popType = type;
		this.cancelStrategy = cancelStrategy;
	}
	
	@Override
	public View createView(LinearLayout parent) {
		// Inflation comes first because inflateLayout sets popFlag, which is put into the request
		// on the next lines.
		contentView = inflateLayout();	
		RequestParams params = new RequestParams();	
		params.put("goodsId", goodsId);
		params.put("popFlag", popFlag);
		// A non-empty productId switches the keys: goodsId is removed, its value is sent as
		// productBranchId, and productId is sent as productId. Example: goodsId "12" and productId
		// "34" send productBranchId=12, productId=34 and popFlag.
		if(!TextUtils.isEmpty(productId)){
			params.remove("goodsId");
			params.put("productBranchId", goodsId);
			params.put("productId", productId);
		}

		// The view returned here is filled by callback once the response is handled.
		requestClient.request(CmsConstants.ApiEndpointType.HOLIDAY_POP_INFO, params, callback);
		return contentView;
	}
	
	private View inflateLayout(){
	
		// Types 3 and 4 share one flag and layout; type 5 clears popFlag; any other type leaves
		// popFlag and contentView as they were.
		switch(popType){
		case 0:
			popFlag = "hotel";
			contentView = inflater.inflate(R.layout.holiday_hotel_pop_window_layout, null);
			break;
		case 1:
			popFlag = "upGrade";
			contentView = inflater.inflate(R.layout.holiday_upgrade_product_describle, null);
			break;
		case 2:
			popFlag = "hotel";
			contentView = inflater.inflate(R.layout.holiday_can_change_hotel_pop_layout,null);
			break;
		case 3:
		case 4:
			popFlag = "ticket";
			contentView = inflater.inflate(R.layout.holiday_other_product_desc_pop_layout, null);
			break;
		case 5:
			popFlag = "";
			contentView = inflater.inflate(R.layout.holiday_visa_pop_layout, null);
			break;
		}	
		return contentView;
	}
	
	/**
	 * Loading is shown on start, and it is dismissed on failure and again on finish.
	 */
	JsonResponseHandler callback = new JsonResponseHandler() {

		@Override
		public void onStart() {
			super.onStart();
			showLoading();
		}

		@Override
		public void onFailure(Throwable error,
				JSONObject response) {
			super.onFailure(error, response);
			dismissLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoading();
		}

		@Override
		public void onSuccess(JSONObject content) {
			Gson gson = new Gson();
			// Binding happens only when Gson gives an object whose code is "000000"; otherwise the
			// view stays as it was inflated.
			PopDetailModel mpd = gson.fromJson(content.toString(),
					PopDetailModel.class);
			
			if (mpd != null && "000000".equals(mpd.code)) {
				// Re-inflates if the view is missing, so the binders below always have a
				// contentView to search.
				if (contentView == null) {
					contentView = inflateLayout();
				}
				bindPopDetail(mpd);
			}
		}
	};

	/**
	 * Expects pdm.data to be present; type 5 and unknown types bind nothing.
	 */
	private void bindPopDetail(PopDetailModel pdm){
		switch(popType){
		case 0:
			bindHotelDetail(pdm.data.popHotelInfoVo);
			break;
		case 1:
			bindUpgradeInfo(pdm.data.upGradeInfo);
			break;
		case 2:
			bindHotelRoomInfo(pdm.data.popHotelInfoVo);
			break;
		case 3:
		case 4:
			bindTicketInfo(pdm.data.popTicketInfoVo);
			break;
		}		
	}
	
	private void bindHotelDetail(PopDetailModel.PopHotelInfoVo popHotelInfoVo){
		// Returns before touching the view when hotel or branch info is missing, leaving the
		// inflated layout unfilled.
		if(popHotelInfoVo == null || popHotelInfoVo.hotelBranchVo == null){
			return;
		}
		
		setTitle(popHotelInfoVo.productName);
		setStar(popHotelInfoVo.hotelStar);
		
		// The indicator is reset before its adapter is replaced with one built from the hotel's
		// image list.
		ViewPagerIndicator mViewPagerIndicator = (ViewPagerIndicator) contentView.findViewById(R.id.viewPagerIndicator);
		mViewPagerIndicator.reset();
		HolidayHotelBannerAdapter hhpa = new HolidayHotelBannerAdapter(activity,popHotelInfoVo.imageList);
		mViewPagerIndicator.setAdapter(hhpa);
		
		TextView hotel_address = (TextView)contentView.findViewById(R.id.hotel_address);
		TextView room_type = (TextView)contentView.findViewById(R.id.room_type);
		LinearLayout hotel_infor_layout = (LinearLayout)contentView.findViewById(R.id.hotel_infor);
		TextView hotelDescView = (TextView)contentView.findViewById(R.id.hotel_describe);
		LinearLayout llCancelStrategy = (LinearLayout)contentView.findViewById(R.id.llCancelStrategy);
		TextView tvCancelStrategy = (TextView)contentView.findViewById(R.id.tvCancelStrategy);
		
		room_type.setText(popHotelInfoVo.hotelBranchVo.branchName);
		hotel_address.setText("地址 : "+popHotelInfoVo.productAddress);
		hotelDescView.setText(popHotelInfoVo.description);
		
		if(StringUtils.isNotEmpty(cancelStrategy)){
			llCancelStrategy.setVisibility(View.VISIBLE);
			tvCancelStrategy.setText(cancelStrategy);
		}else{
			llCancelStrategy.setVisibility(View.GONE);
		}

		List<ProductBranchProp> propList = popHotelInfoVo.hotelBranchVo.productBranchPropList;
		if(propList != null && propList.size() > 0){
			// rows are shown in this fixed order
			String[] itemArray = new String[]{"area","bed_type","internet","window","branch_desc"};				
			// For each code in the fixed order, the inner loop looks for the first property with
			// that code. If the label or the value is empty, the code is skipped; otherwise one
			// row is added. The break stops at the first match, so duplicates add nothing.
			// Example: properties window, area, area give the rows area, then window.
			for(String strCode : itemArray){
				for(int i=0,len=propList.size(); i < len; i++){
					ProductBranchProp ppd = propList.get(i);
					String code = ppd.code;
					
					// String.equals on a null code gives false, so entries without a code are
					// passed over.
					if(!strCode.equals(code)){
						continue;
					}
					
					String key = getPropLabel(code);
					
					if(!StringUtils.isNotEmpty(key) || !StringUtils.isNotEmpty(ppd.value)){
						break;
					}
					
					View item = inflater.inflate(R.layout.holiday_hotel_infor_item, null);			
					TextView itemKey = (TextView)item.findViewById(R.id.key);
					TextView itemValue = (TextView)item.findViewById(R.id.value);
					itemKey.setText(key);
					itemValue.setText(ppd.value);
					hotel_infor_layout.addView(item);
					break;
				}				
			}
		}				
	}
	
	/**
	 * Maps six property codes to display labels and returns null for any other code; code must be
	 * non-null, or the first comparison throws.
	 */
	private String getPropLabel(String code){
		String label = null;
		if(code.equals("bed_type")){
			label = "床型 : ";
		}else if(code.equals("area")){
			label = "房间面积 : ";
		}else if(code.equals("floor")){
			label = "楼层 : ";
		}else if(code.equals("internet")){
			label = "宽带 : ";
		}else if(code.equals("branch_desc")){
			label = "描述 : ";
		}
		else if("window".equals(code)){
			label = "窗户 : ";
		}
		return label;
	}
	
	private void bindUpgradeInfo(String upGradeInfo){
		setTitle("升级描述");

		TextView upgrade_label = (TextView)contentView.findViewById(R.id.label);
		LinearLayout llCancelStrategy = (LinearLayout)contentView.findViewById(R.id.llCancelStrategy);
		TextView tvCancelStrategy = (TextView)contentView.findViewById(R.id.tvCancelStrategy);

		// An empty or null upgrade text falls back to a fixed message, so the label is never
		// blank.
		upgrade_label.setText(TextUtils.isEmpty(upGradeInfo) ? "无描述信息!" : upGradeInfo);
		
		if(StringUtils.isNotEmpty(cancelStrategy)){
			llCancelStrategy.setVisibility(View.VISIBLE);
			tvCancelStrategy.setText(cancelStrategy);
		}else{
			llCancelStrategy.setVisibility(View.GONE);
		}
	}
	
	private void bindHotelRoomInfo(PopDetailModel.PopHotelInfoVo popHotelInfoVo){
		if(popHotelInfoVo == null || popHotelInfoVo.hotelBranchVo == null){
			return;
		}
		
		setTitle(popHotelInfoVo.productName);
		TextView hotel_max_peoples = (TextView)contentView.findViewById(R.id.max_peoples);
		TextView hotel_bed_type = (TextView)contentView.findViewById(R.id.bed_type);
		TextView hotel_internet = (TextView)contentView.findViewById(R.id.internet);	
		
		List<ProductBranchProp> propList = popHotelInfoVo.hotelBranchVo.productBranchPropList;
		if(propList != null){
			// Each matching entry overwrites the text, so for repeated codes the last one wins,
			// and entries with empty codes are skipped. Example: bed_type A, then bed_type B,
			// shows B.
			for(int i=0 ,len=propList.size(); i< len ; i++){
				ProductBranchProp ppd = propList.get(i);
				String code = ppd.code;
				
				if(TextUtils.isEmpty(code)){
					continue;
				}
				
				if(code.equals("bed_type")){
					hotel_bed_type.setText(ppd.value);			
				}else if(code.equals("internet")){
					hotel_internet.setText(ppd.value);
				}
				
			}			
		}
		
		// Set even when the property list is null or empty.
		hotel_max_peoples.setText(popHotelInfoVo.hotelBranchVo.maxVisitor);
	}
	
	private void bindTicketInfo(PopDetailModel.PopTicketInfoVo ptm){
		
		// A null ticket info leaves the layout unfilled and the title unchanged.
		if(ptm != null){
						
			setTitle(ptm.productName);
			View address_layout = contentView.findViewById(R.id.address_layout);
			View line = contentView.findViewById(R.id.line);
			TextView address = (TextView)contentView.findViewById(R.id.address);
			TextView desc = (TextView)contentView.findViewById(R.id.desc);
			RelativeLayout rlCancelStrategy = (RelativeLayout)contentView.findViewById(R.id.rlCancelStrategy);
			TextView tvCancelStrategy = (TextView)contentView.findViewById(R.id.tvCancelStrategy);
			
			// An empty address hides both the address row and its divider; the address text is
			// still set below.
			if(TextUtils.isEmpty(ptm.productAddress)){
				address_layout.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
					
			address.setText(ptm.productAddress);
			desc.setText(ptm.description);
			
			if(StringUtils.isNotEmpty(cancelStrategy)){
				rlCancelStrategy.setVisibility(View.VISIBLE);
				tvCancelStrategy.setText(cancelStrategy);
			}else{
				rlCancelStrategy.setVisibility(View.GONE);
			}
			

		}	
	}
	
}
