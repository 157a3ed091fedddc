/*
 * Bottom popup that shows hotel branch details. buildContent inflates the layout and starts an
 * asynchronous request to RouteUrls.HOLIDAY_POP_INFO through loadingLayout. On success the
 * callback parses the JSON into PopDetailModel and fills the views through showHotelInfo,
 * scrolling to the end if asked. setParams must run before buildContent, because the request is
 * built from the fields it sets. The cancel strategy and breakfast text come from those fields and
 * not from the response.
 */
package com.alsaria.route.order.business.detail;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.PopDetailModel.HotelBranchVo;
import com.alsaria.route.bean.PopDetailModel.HotelCombImage;
import com.alsaria.route.bean.PopDetailModel.PopHotelInfoVo;
import com.alsaria.route.bean.PopDetailModel.ProductBranchProp;
import com.alsaria.route.common.NotePopup;
import com.alsaria.route.detail.view.HolidayDetailBanner;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class HotelBranchPopup extends NotePopup {

	/**
	 * Ids default to empty strings, so the request sends "" rather than null if setParams was
	 * never called.
	 */
	private String goodsId="";
	private String productId="";
	private String productBranchId = "";
	private String cancelStrategy;
	private String breakfast;
	/**
	 * Assigned in buildContent and read by showHotelInfo; the request that leads to showHotelInfo
	 * is started only after this assignment.
	 */
	private View popView;

	public boolean scrollToBottom;
	public boolean newFlow;
	/**
	 * Only the values 0 and 7 pick a request page id, and only when newFlow is true.
	 */
	private int productType;

	public HotelBranchPopup(Activity context) {
		super(context);
		// Full-height popup; the layout places the content itself.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * productBranchId comes before productId in this argument list, unlike the order used in the
	 * request.
	 */
	public void setParams(String goodsId,String productBranchId,String productId,int productType,String cancelStrategy,String breakfast,boolean newFlow){
		this.goodsId=goodsId;
		this.productId=productId;
		this.productBranchId=productBranchId;
		this.productType=productType;
		this.cancelStrategy = cancelStrategy;
    	this.breakfast = breakfast;
		this.newFlow=newFlow;
	}

	@Override
	public View buildContent(LinearLayout parent) {
		popView = inflater.inflate(R.layout.holiday_hotel_pop_branch_window,null);
		
		HttpRequestParams params=new HttpRequestParams();
		params.addParam("goodsId", goodsId);
		params.addParam("popFlag", "hotelBranch");
		params.addParam("productBranchId", productBranchId);
		params.addParam("productId", productId);
		// With newFlow, type 0 sends changeHotelPageId, type 7 sends changeCombPageId, and any
		// other type sends no req_page_id. Without newFlow, reqPageId is sent. An empty id is
		// never added.
		if(newFlow){
			if(productType==0){
				if(StringUtils.isNotEmpty(HolidayFillOrderFragment.changeHotelPageId)){
					params.addParam("req_page_id",HolidayFillOrderFragment.changeHotelPageId);
				}
			}
			else if(productType==7){
				if(StringUtils.isNotEmpty(HolidayFillOrderFragment.changeCombPageId)){
					params.addParam("req_page_id",HolidayFillOrderFragment.changeCombPageId);
				}
			}
		}
		else{
			if(StringUtils.isNotEmpty(HolidayFillOrderFragment.reqPageId)){
				params.addParam("req_page_id",HolidayFillOrderFragment.reqPageId);
			}
		}
		// Asynchronous: the method returns popView unfilled, and the callback fills it when the
		// response arrives.
		loadingLayout.fetchData(RouteUrls.HOLIDAY_POP_INFO, params,callback);
		
		// The loading view may be null, so its rounded-bottom background is set only when it
		// exists.
		View statusView=loadingLayout.getLoadingView();
		if(statusView!=null){
			statusView.setBackgroundResource(R.drawable.route_bottom_radius_border_style);
		}
		return popView;
	}

	ApiCallback callback=new ApiCallback() {
		@Override
		public void onSuccess(String content) {
			PopDetailModel  model=JsonUtils.fromJson(content, PopDetailModel.class);
			// Only a response with code 1 and non-null data fills the popup. Any other response
			// leaves the content unfilled.
			if(model!=null&&model.getCode()==1&&model.data!=null){
				showHotelInfo(model.data.popHotelInfoVo, model.data.hotelBranchVo);
				if(scrollToBottom){
					// Posted to the view queue so the scroll runs after the new rows are laid out
					// and the full height is known.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		}

		@Override
		public void onFailure(int code, Throwable error) {
		}
	};
	
	private void showHotelInfo(PopHotelInfoVo popHotelInfoVo,HotelBranchVo hotelBranchVo){
		// Without hotel info or its own branch, nothing is filled, not even the title.
		if(popHotelInfoVo==null||popHotelInfoVo.hotelBranchVo==null){
			return ;
		}
		setTitle(popHotelInfoVo.productName);
		setTitleInfo(popHotelInfoVo.hotelStar);
		List<String> imagesUrls=new ArrayList<String>();
		
		// Images come from the separate hotelBranchVo argument (data.hotelBranchVo), not from
		// popHotelInfoVo.hotelBranchVo. They are capped at six, so a list of 9 gives its first 6
		// URLs.
		if(hotelBranchVo!=null&&CollectionUtils.isNotEmpty(hotelBranchVo.branchImageList)){
			List<HotelCombImage> lista=hotelBranchVo.branchImageList;
			if(CollectionUtils.isNotEmpty(lista)){
				if(lista.size()>6){//如果数据大于六条则只要前6条
					lista=lista.subList(0, 6);
				}
				for (HotelCombImage img : lista) {
					imagesUrls.add(img.photoUrl);
				}
			}
		}
		
		HolidayDetailBanner hotelImage=(HolidayDetailBanner) popView.findViewById(R.id.hotelImage);
		// With no images, the banner is left in its default state.
		if(CollectionUtils.isNotEmpty(imagesUrls)){
			hotelImage.setImages(imagesUrls);
		}
		
		TextView hotel_address=(TextView)popView.findViewById(R.id.hotel_address);
		TextView hotel_phone=(TextView)popView.findViewById(R.id.hotel_phone);
		TextView hotel_facilities=(TextView)popView.findViewById(R.id.hotel_facilities);
		View line=popView.findViewById(R.id.line);
		RelativeLayout hotelDescLayout = (RelativeLayout)popView.findViewById(R.id.hotelDescLayout);
		TextView hotel_describe = (TextView) popView.findViewById(R.id.hotel_describe);
		if(StringUtils.isNotEmpty(popHotelInfoVo.productAddress)){
			String desc="地址 : "+popHotelInfoVo.productAddress;
			SpannableStringBuilder ssb=new SpannableStringBuilder(desc);
			// Index 5 skips the label prefix: "地址 : " is five characters, so only the value after
			// it is colored #333333. The same offset works for each label below because every
			// label has the same length.
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			hotel_address.setText(ssb);
		}else{
			hotel_address.setVisibility(View.GONE);
		}
		if(StringUtils.isNotEmpty(popHotelInfoVo.telPhone)){
			String desc="电话 : "+popHotelInfoVo.telPhone;
			SpannableStringBuilder ssb=new SpannableStringBuilder(desc);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			hotel_phone.setText(ssb);
		}else{
			hotel_phone.setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(popHotelInfoVo.facilities)){
			String desc="设施 : "+popHotelInfoVo.facilities;
			SpannableStringBuilder ssb=new SpannableStringBuilder(desc);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			hotel_facilities.setText(ssb);
		}else{
			hotel_facilities.setVisibility(View.GONE);
		}
		// The divider is hidden only when address, phone and facilities are all empty.
		if(StringUtils.isEmpty(popHotelInfoVo.productAddress)&&StringUtils.isEmpty(popHotelInfoVo.telPhone)&&StringUtils.isEmpty(popHotelInfoVo.facilities)){
			line.setVisibility(View.GONE);
		}
		
		TextView room_type=(TextView)popView.findViewById(R.id.room_type);
		LinearLayout hotel_infor=(LinearLayout)popView.findViewById(R.id.hotel_infor);
		LinearLayout llCancelStrategy=(LinearLayout)popView.findViewById(R.id.llCancelStrategy);
		TextView tvCancelStrategy=(TextView)popView.findViewById(R.id.tvCancelStrategy);
		
		if(StringUtils.isNotEmpty(popHotelInfoVo.hotelBranchVo.branchName)){
			String desc="房型 : "+popHotelInfoVo.hotelBranchVo.branchName;
			SpannableStringBuilder ssb=new SpannableStringBuilder(desc);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			room_type.setText(ssb);
		}
		
		if(hotelBranchVo!=null&&CollectionUtils.isNotEmpty(hotelBranchVo.productBranchPropList)){
			List<ProductBranchProp> prop=hotelBranchVo.productBranchPropList;
			if (prop != null && prop.size() > 0) {
				// The array fixes the order of the property rows. Each code uses only its first
				// matching entry, because of the break. Codes not listed here, such as floor and
				// branch_desc, are not shown, even though getPropLabel has labels for them.
				String arr[]={"area","bed_type","internet","window","add_bed_flag"};
				for (String string : arr) {
					for (int i = 0, size = prop.size(); i < size; i++) {
						ProductBranchProp ppro=prop.get(i);
						String code=ppro.code;
						if(string.equals(code)){
							String key=getPropLabel(code);
							// A match with an empty value adds no row but still ends the search,
							// so a later entry with the same code is not used.
							if(StringUtils.isNotEmpty(key)&&StringUtils.isNotEmpty(ppro.value)){
								View view= inflater.inflate(R.layout.holiday_hotel_infor_item, null);
								TextView key_tv=(TextView)view.findViewById(R.id.key);
								TextView value_tv=(TextView)view.findViewById(R.id.value);
								key_tv.setText(key);
								value_tv.setText(ppro.value);
								hotel_infor.addView(view);
							}
							break;
						}
					}
				}
			}
		}

		if(!StringUtils.isEmpty(breakfast)){
			View view= inflater.inflate(R.layout.holiday_hotel_infor_item, null);
			TextView key_tv=(TextView)view.findViewById(R.id.key);
			TextView value_tv=(TextView)view.findViewById(R.id.value);
			key_tv.setText("早餐 : ");

			// The comma list is laid out in pairs: even-index parts get a tab and odd-index parts
			// a newline. For example "A,B,C" becomes "A \tB \nC \t".
			String[] breakfasts = breakfast.split(",");
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < breakfasts.length; i++){
				if(i%2 == 0){
					sb.append(breakfasts[i]).append(" \t");
				}
				if(i%2 == 1){
					sb.append(breakfasts[i]).append(" \n");
				}
			}
			value_tv.setText(sb.toString());
			hotel_infor.addView(view);
		}

		// The cancel strategy row depends only on the value passed to setParams.
		if(StringUtils.isNotEmpty(cancelStrategy)){
			llCancelStrategy.setVisibility(View.VISIBLE);
			tvCancelStrategy.setText(cancelStrategy);
		}else{
			llCancelStrategy.setVisibility(View.GONE);
		}
		if(StringUtils.isNotEmpty(popHotelInfoVo.description)){
			hotelDescLayout.setVisibility(View.VISIBLE);
			hotel_describe.setText(popHotelInfoVo.description);
		}else{
			hotelDescLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns null for codes it does not know; the caller treats null like an empty label and
	 * skips the row.
	 */
	private String getPropLabel(String code){
		String key=null;
		if("bed_type".equals(code)){
			key="床型 : ";
		}else if("area".equals(code)){
			key="面积 : ";
		}else if("floor".equals(code)){
			key="楼层 : ";
		}else if("internet".equals(code)){
			key="宽带 : ";
		}else if("branch_desc".equals(code)){
			key="描述 : ";
		}else if("window".equals(code)){
			key="窗户 : ";
		}else if("add_bed_flag".equals(code)){
			key="加床 : ";
		}
		return key;
	}
}
