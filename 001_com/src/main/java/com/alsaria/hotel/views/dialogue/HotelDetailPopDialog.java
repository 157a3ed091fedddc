/*
 * Shows a hotel room's details in a centred, cancelable dialog and lets the user book it, change
 * the stay dates or read the cancellation and promotion terms. Callers pass the stay dates and
 * goods id to loadWithParams, which posts a room-info request. A successful reply is parsed in
 * onRequestFinished and pushed into the views by bindDetail, with help from bindBranchInfo and
 * updateIndexView. The views are built in onCreate, so the dialog must be created before a reply
 * arrives. The dates are read when those views are built, so loadWithParams should run before the
 * first show. The last good reply is kept in response and roomData, which the click handler and
 * goToOrderFill read when the user acts.
 */
package com.alsaria.hotel.views.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelBackAndChangeActivity;
import com.alsaria.hotel.activity.HotelChangeLiveDateActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.hotel.adapter.HotelBedInfoExpandAdapter;
import com.alsaria.hotel.adapter.HotelImageGalleryPageAdapter;
import com.alsaria.hotel.bean.HotelDetailV52Response;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel.ProdBranch;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelDetailPopDialog extends Dialog{
	private Context context; 
	private LinearLayout backChangeLayout;
	private TextView backChangeText;
	private RelativeLayout viewPagerLayout;
	private ViewPager viewPager;
	private TextView imageNumText;
	private TextView couponTitleText;
	private LinearLayout indexLayout;
	private LinearLayout bedInfoShortLayout;
	private LinearLayout bedInfoExpandLayout;
	private LinearLayout creditLiveLayout;
	private TextView creditLiveText;
	private TextView infoFirstText;
	private TextView infoSecondText;
	private TextView infoThirdText;
	private TextView infoFourthText;
	private TextView infoFifthText;
	private WrapHeightGridView bedInfoGridView;
	private WrapHeightListView giftListView;
	private TextView bedExpandText;
	private TextView titleText;
	private TextView otherTitleText;
	private TextView branchNameText;
	private TextView otherBranchNameText;
	private RelativeLayout changeDateLayout;
	private TextView averagePriceText;
	private LinearLayout prepayLayout;
	private TextView buyRapidText;
	private TextView prepayText;
	private TextView descText;
	private TextView averageSignText;
	private TextView liveInText;
	private TextView sumNightText;
	private LinearLayout couponLayout;
	private LinearLayout freebieLayout;
	private LinearLayout couponPopLayout;
	private LinearLayout topBedInfoLayout;
	private LinearLayout topOtherBedInfoLayout;
	private LinearLayout showBedOtherInfoLayout;
	/**
	 * Screen-position buffers reused on every scroll event, so no new arrays are made while
	 * scrolling; index 1 holds the Y coordinate.
	 */
	int[] topBedInfoLocation = new int[2];
	int[] topOtherBedInfoLocation = new int[2];
	/**
	 * Empty on the first request, so productId is left out of it; after a bind it holds the
	 * product id from the last reply, which later requests then send.
	 */
	private String productId;
	/**
	 * Last reply that had code 1 and non-null data; a failed or rejected reply leaves the earlier
	 * one in place, and goToOrderFill refuses to continue while this is null.
	 */
	private HotelDetailV52Response response;
	private HotelRoomV52DatasModel roomData;
	private String arrivalDate;
	private String departureDate;
	private String goodsId;
	/**
	 * Copied from the bound room data so the back-and-change screen can receive it even from the
	 * coupon entry.
	 */
	private String cancelStrategyDesc;
	private String from;
	Map<String, String> extraParams;
	private boolean isLosc;
	private HotelImageGalleryPageAdapter imageAdapter;
	
	/**
	 * Lets the dialog close on the back key and on a touch outside its window.
	 */
	public HotelDetailPopDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		super.setCancelable(true);
		super.setCanceledOnTouchOutside(true);
	}

	/**
	 * Uses the module's dialog theme and keeps the extra parameters the caller supplied.
	 */
	public HotelDetailPopDialog(Context context, Map<String, String> extraParams) {
		this(context, R.style.DT_DIALOG_THEME);
		this.extraParams = extraParams;
	}

	/**
	 * Runs on first show; the adapter is made before initViews so bindDetail always finds it
	 * non-null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageAdapter = new HotelImageGalleryPageAdapter();
		initViews();
	}
	
	/**
	 * Order matters: the dates and goods id must be stored before the request reads them.
	 */
	public void loadWithParams(Map<String, String> map){
		parseParams(map);
		requestRoomInfo();
	}
	
	/**
	 * Width is the display width minus 80 pixels, for example 1080 becomes 1000. The context must
	 * be a LvmmBaseActivity or the cast throws, and the window must already exist.
	 */
	public void setDialogWidth() {
        Display display = ((LvmmBaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth() - 80; // 设置宽度
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }
	
	/**
	 * A key that is missing from the map sets its field to null, overwriting any earlier value.
	 */
	public void parseParams(Map<String, String> map){
		arrivalDate = map.get("arrivalDate");
		departureDate = map.get("departureDate");
		goodsId = map.get("goodsId");
		from = map.get("from");
	}
	
	/**
	 * Inflates the layout, caches every view, routes all clicks through one shared listener and
	 * resets content on dismiss. The night count and check-in text are built here from the dates
	 * already stored, so they reflect whatever parseParams set before the first show.
	 */
	private void initViews(){
		View hotleLayout = LayoutInflater.from(this.context).inflate(R.layout.hotel_detail_book_dialogue, null);
		setContentView(hotleLayout);
		
		MyScrollView scrollView = (MyScrollView) hotleLayout.findViewById(R.id.my_scroll_hotel_pop);
		// Each scroll re-checks which of the two bed-info headers should be visible, giving a
		// sticky-header effect.
		scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				updateStickyBedInfo();
			}
		});
		
		giftListView = (WrapHeightListView) hotleLayout.findViewById(R.id.myListView_gift);
		showBedOtherInfoLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_show_bed_other_info);
		topBedInfoLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_hotel_top_bed_info);
		couponPopLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_hotel_coupon_pop);
		topOtherBedInfoLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_hotel_bed_top_other_bed_info);
		viewPagerLayout = (RelativeLayout) hotleLayout.findViewById(R.id.viewpager_layout);
		changeDateLayout = (RelativeLayout) hotleLayout.findViewById(R.id.rl_hotel_pop_change_date);
		viewPager = (ViewPager) hotleLayout.findViewById(R.id.view_page);
		couponTitleText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_coupon_title);
		indexLayout = (LinearLayout) hotleLayout.findViewById(R.id.index_layout);
		bedInfoShortLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_bed_info_short);
		bedInfoExpandLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_bed_info_expand);
		infoFirstText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_info_first);
		infoSecondText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_info_second);
		infoThirdText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_info_third);
		infoFourthText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_info_fourth);
		infoFifthText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_info_fifth);
		bedInfoGridView = (WrapHeightGridView) hotleLayout.findViewById(R.id.gv_hotel_bed_info_expand);
		imageNumText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_img_num);
		titleText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_book_pop_title);
		otherTitleText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_book_pop_title_other);
		branchNameText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_branch_name);
		otherBranchNameText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_other_branch_name);
		descText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_desc);
		couponLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_hotel_detail_coupon);
		couponLayout.setOnClickListener(clickListener);
		backChangeLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_back_change);
		backChangeLayout.setOnClickListener(clickListener);
		creditLiveLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_credit_live);
		creditLiveText = (TextView)hotleLayout.findViewById(R.id.txt_credit_live);
		backChangeText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_back_change);
		ImageView popDeleteOtherImg = (ImageView) hotleLayout.findViewById(R.id.img_hotel_pop_delete_other);
		buyRapidText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_buy_rapid);
		bedExpandText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_bed_expand);
		freebieLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_hotel_show_freebie);
		prepayLayout = (LinearLayout) hotleLayout.findViewById(R.id.ll_hotel_show_prepay);
		prepayText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_prepay);
		averagePriceText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_average_price);
		averageSignText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_average_sign);
		liveInText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_pop_live_in);
		sumNightText = (TextView) hotleLayout.findViewById(R.id.txt_hotel_sum_night);
		// Shows the number of nights from DateUtils.daysBetween, for example check-in on the 1st
		// and check-out on the 4th gives 3.
		sumNightText.setText("共" + DateUtils.daysBetween(arrivalDate, departureDate)+"晚");
		liveInText.setText(DateUtils.formatDate(arrivalDate)+"（"+DateUtils.getWeekDay(arrivalDate)+"）");
		ImageView popDeleteImg = (ImageView) hotleLayout.findViewById(R.id.img_hotel_pop_delete);
		
		buyRapidText.setOnClickListener(clickListener);
		changeDateLayout.setOnClickListener(clickListener);
		popDeleteImg.setOnClickListener(clickListener);
		popDeleteOtherImg.setOnClickListener(clickListener);
		bedExpandText.setOnClickListener(clickListener);
		
		// Clears titles, prices and info rows and collapses the bed section, so a reopened dialog
		// does not show the previous room while the next request is in flight.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				titleText.setText("");
				otherTitleText.setText("");
				branchNameText.setText("");
				otherBranchNameText.setText("");
				averagePriceText.setText("");
				prepayLayout.setVisibility(View.GONE);
				infoFirstText.setVisibility(View.GONE);
				infoSecondText.setVisibility(View.GONE);
				infoThirdText.setVisibility(View.GONE);
				infoFourthText.setVisibility(View.GONE);
				infoFifthText.setVisibility(View.GONE);
				bedExpandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
				bedInfoShortLayout.setVisibility(View.VISIBLE);
				bedInfoExpandLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Posts the room-info query for page 1 with size 10 and the online flag, and hands both
	 * outcomes back to this dialog. The method name passed on success is the one onRequestFinished
	 * checks, so a reply is never ignored for a name mismatch.
	 */
	private void requestRoomInfo(){
		HttpRequestParams httpParams = new HttpRequestParams();
		httpParams.addParam("arrivalDate", arrivalDate);
		httpParams.addParam("departureDate", departureDate);
		// productId is only added after a previous reply has set it.
		if(!StringUtils.isEmpty(productId)){
			httpParams.addParam("productId", productId);
		}
		httpParams.addParam("goodsId", goodsId);
		httpParams.addParam("pageIndex", "1");
		httpParams.addParam("pageSize", "10");
		httpParams.addParam("onlineFlag", "Y");
		httpParams.addParam("req_page_id", "1103");
		
		ApiProvider.post(context, HotelUrlEnum.HOTEL_ROOM_INFO, httpParams, new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				setReqPageId("1102");
				onRequestFinished(content,HotelUrlEnum.HOTEL_ROOM_INFO.getMethod());
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				setReqPageId("1102");
				onRequestFailed(error);
			}
		});
    }
	
	/**
	 * When the scrolling header reaches or passes the fixed one, the fixed copy is shown instead.
	 * For example, with the scrolling header at y=300 and the fixed one at y=120, the scrolling
	 * one stays; once scrolling moves it to y=100, which is at or above 120, they swap.
	 */
	private void updateStickyBedInfo(){
		topBedInfoLayout.getLocationOnScreen(topBedInfoLocation);
		topOtherBedInfoLayout.getLocationOnScreen(topOtherBedInfoLocation);
		if(topBedInfoLocation[1] <= topOtherBedInfoLocation[1]){
			topBedInfoLayout.setVisibility(View.GONE);
			topOtherBedInfoLayout.setVisibility(View.VISIBLE);
		}else{
			topBedInfoLayout.setVisibility(View.VISIBLE);
			topOtherBedInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only replies for the room-info method are parsed. Any parse or binding exception is caught
	 * and printed, so a bad reply leaves the dialog as it was instead of crashing it.
	 */
	public void onRequestFinished(String content,String method) {
		try {
			AppLogger.logInfo("....HotelDetailPopDialog requestFinished:" + content);
			if(method.equals(HotelUrlEnum.HOTEL_ROOM_INFO.getMethod())){
				HotelDetailV52Response loaded = JsonUtils.fromJson(content, HotelDetailV52Response.class);
				// The reply is stored only when it is valid, so response never holds an error
				// reply.
				if (loaded!=null && loaded.getCode() == 1 && loaded.getData() != null) {
					response = loaded;
					bindDetail(response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only logs; nothing on screen changes and response keeps any earlier value.
	 */
	public void onRequestFailed(Throwable error){
		AppLogger.logInfo("HotelDetailPopDialog requestFailure:");
		error.printStackTrace();
	}
	
	private String placeholder = "";
	/**
	 * Rebuilds the image pager, page dots, bed info, gifts, description, credit-stay note, coupon
	 * area, booking button and titles from the reply's data. It also saves productId, roomData and
	 * cancelStrategyDesc for later requests and clicks.
	 */
	private void bindDetail(HotelDetailV52Response response) {
		if (null != response && 1 == response.getCode() && null != response.getData()) {
			roomData = response.getData();
			productId = roomData.getProductId();
			ArrayList<String> imageUrls = roomData.getImages();
			cancelStrategyDesc = roomData.getCancelStrategyDesc();
			viewPagerLayout.setVisibility(View.VISIBLE);
			// Shared layout for each page dot: wrap size, aligned to the top, with 5 pixels on
			// either side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.topMargin = 0;
			// Old dots and pages are removed first, so a second bind does not append to the first
			// gallery.
			indexLayout.removeAllViews();
			imageAdapter.notifyDataSetChanged();
			imageAdapter.getImages().clear();
			if (null != imageUrls && imageUrls.size() > 0) {
				for (int i = 0; i < imageUrls.size(); i++) {
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
					// The URL is kept in the tag, and the real image is only loaded by
					// updateIndexView when that page is shown; until then the default cover
					// drawable is displayed.
					imageView.setTag(imageUrls.get(i));
					imageAdapter.getImages().add(imageView);
					imageNumText.setText("1/" + imageUrls.size());
					// Dots are only added for two or more images. With one image, indexLayout
					// stays empty and imageNumText reads 1/1.
					if(imageUrls.size()>1){
						ImageView imageDotView = new ImageView(context);
						imageDotView.setScaleType(ScaleType.CENTER_CROP);
						// Dot 0 gets the selected drawable and all others the plain one, matching
						// the first page shown.
						if (i == 0) {
							DisplayUtils.setBackground(imageDotView, context.getResources().getDrawable(R.drawable.dot2));
						} else {
							DisplayUtils.setBackground(imageDotView, context.getResources().getDrawable(R.drawable.dot1));
						}
						indexLayout.addView(imageDotView, layoutParams);
					}
				}
				imageNumText.setVisibility(View.VISIBLE);
				// Loads the first image right away, because no page-change event fires for the
				// initial page.
				updateIndexView(0);
				viewPager.setOnPageChangeListener(pageChangeListener);
			} else {
				// With no images, a single no-picture page is shown, the counter is hidden and
				// page changes are no longer tracked.
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.no_picture));
				imageView.setScaleType(ScaleType.FIT_XY);
				imageAdapter.getImages().add(imageView);
				viewPager.setOnPageChangeListener(null);
				imageNumText.setVisibility(View.GONE);
				AppLogger.logInfo("imageGalleryPageAdapter..." + imageAdapter.getImages().size());
			}
			viewPager.setAdapter(imageAdapter);
			// The average-price marker appears only for stays longer than one night, for example 3
			// nights shows it and 1 night hides it.
			if(DateUtils.daysBetween(arrivalDate, departureDate)>1){
				averageSignText.setVisibility(View.VISIBLE);
			}else{
				averageSignText.setVisibility(View.GONE);
			}
			List<ProdBranch> branchesDataList = roomData.getProdBranchVos();
			// The expanded grid gets only branches with a non-empty value, while bindBranchInfo
			// still sees the full list.
			ArrayList<ProdBranch> buildBranches = new ArrayList<ProdBranch>();
			for (ProdBranch initBranch : branchesDataList) {
				if (!StringUtils.isEmpty(initBranch.getValue())) {
					buildBranches.add(initBranch);
				}
			}
			HotelBedInfoExpandAdapter bedInfoAdapter = new HotelBedInfoExpandAdapter(context, buildBranches);
			bedInfoGridView.setAdapter(bedInfoAdapter);
			bindBranchInfo(branchesDataList);
			List<String> giftsList = roomData.getFreebieDesc();
			roomData.getFreebieFlag();
			if(null!=giftsList && giftsList.size()>0){
				freebieLayout.setVisibility(View.VISIBLE);
				ArrayAdapter<String> gridAdapter = new ArrayAdapter<String>(context, R.layout.hotel_pop_gift_item, giftsList);
				giftListView.setAdapter(gridAdapter);
			}else{
				freebieLayout.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(roomData.getDescription())){
				descText.setVisibility(View.VISIBLE);
				descText.setText("其他："+roomData.getDescription());
			}else{
				descText.setVisibility(View.GONE);
			}
			
			backChangeText.setText(roomData.getCancelStrategyDesc());
			// The coupon area is shown only when the reply has at least one client promotion.
			if(roomData.getClientPromotionVos() !=null && roomData.getClientPromotionVos().size() > 0){
				couponPopLayout.setVisibility(View.VISIBLE);
			}else{
				couponPopLayout.setVisibility(View.GONE);
			}
			if("Y".equals(roomData.getCreditLiveFlag())){
				creditLiveLayout.setVisibility(View.VISIBLE);
				creditLiveText.setText("享受免押金入住、快速离店、退房免排队免查房。（目前仅限中国移动信用分620分以上并且已申请开通示例旅行信用住的用户）");
			}else{
				creditLiveLayout.setVisibility(View.GONE);
			}
			// The button colour is reset to the normal one first, so a grey colour left by an
			// earlier bookOff reply does not persist. A successFlag outside the four known values
			// leaves the button text and prepay row as they were before.
			buyRapidText.setBackgroundColor(context.getResources().getColor(R.color.color_d30775));
			if("nowOrder".equals(roomData.getSuccessFlag())){
				prepayLayout.setVisibility(View.GONE);
				buyRapidText.setText("立即订购");
			}else if("reservationOrder".equals(roomData.getSuccessFlag())){
				prepayLayout.setVisibility(View.VISIBLE);
				prepayText.setText("需预付房款");
				buyRapidText.setText("马上订购");
			}else if("prepayOrder".equals(roomData.getSuccessFlag())){
				prepayLayout.setVisibility(View.VISIBLE);
				prepayText.setText("到店付款");
				buyRapidText.setText("马上订购");
			}else if("bookOff".equals(roomData.getSuccessFlag())){
				prepayLayout.setVisibility(View.GONE);
				buyRapidText.setText("暂时无房");
				buyRapidText.setBackgroundColor(context.getResources().getColor(R.color.color_aaaaaa));
			}
			couponTitleText.setText(roomData.getClientPromotionTitle());
			
			String goodName = roomData.getGoodsName();
			String branchName = roomData.getBranchName();
			titleText.setText(goodName);
			otherTitleText.setText(goodName);
			branchNameText.setText(branchName);
			averagePriceText.setText("¥"+roomData.getSellPrice());
			otherBranchNameText.setText(branchName);

		}
	}
	
	/**
	 * Maps five branch codes to the five info rows, showing a row only when its value is
	 * non-empty. Other codes are ignored. If a code appears twice, the later entry wins, and a
	 * code that is absent leaves its row as it was, which after a dismiss is hidden.
	 */
	private void bindBranchInfo(List<ProdBranch> branchesDataList){
		for (ProdBranch branch : branchesDataList) {
			String value = branch.getValue();
			if (branch.getCode().equals("breakfast_num")) {
				if (!StringUtils.isEmpty(value)) {
					infoFirstText.setVisibility(View.VISIBLE);
					infoFirstText.setText(value);
				}else{
					infoFirstText.setVisibility(View.GONE);
				}
			} else if (branch.getCode().equals("area")) {
				if (!StringUtils.isEmpty(value)) {
					infoSecondText.setVisibility(View.VISIBLE);
					infoSecondText.setText(value);
				}else{
					infoSecondText.setVisibility(View.GONE);
				}
			} else if (branch.getCode().equals("internet")) {
				if (!StringUtils.isEmpty(value)) {
					infoThirdText.setVisibility(View.VISIBLE);
					infoThirdText.setText(value);
				}else{
					infoThirdText.setVisibility(View.GONE);
				}
			} else if (branch.getCode().equals("window")) {
				if (!StringUtils.isEmpty(value)) {
					infoFourthText.setVisibility(View.VISIBLE);
					infoFourthText.setText(value);
				}else{
					infoFourthText.setVisibility(View.GONE);
				}
			} else if (branch.getCode().equals("add_bed_flag")) {
				if (!StringUtils.isEmpty(value)) {
					infoFifthText.setVisibility(View.VISIBLE);
					infoFifthText.setText(value);
				}else{
					infoFifthText.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Only page selection matters; it moves the highlighted dot, updates the counter and loads
	 * that page's image.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int status) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int position) {
			updateIndexView(position);
		}
	};
	
	/**
	 * Returns at once if the views are not built yet. With one dot or fewer, which means a single
	 * image, it only loads image 0. Otherwise it highlights the dot at index, updates the counter
	 * and loads that page's image. For example, with 3 images and index 2, the counter reads 3/3,
	 * dot 2 is highlighted and image 2 is fetched from its tag URL.
	 */
	private synchronized void updateIndexView(int index) {
		AppLogger.logInfo("HotelDetailPopDialog updateIndexView index:" + index);
		if (null == indexLayout) {
			return;
		}
		int totalIndex = indexLayout.getChildCount();
		if (totalIndex <= 1) {
			if (imageAdapter.getImages().size() > 0 && index == 0) {
				ImageView imageView = (ImageView) imageAdapter.getImages().get(index);
				ImageLoader.display((String) imageView.getTag(), imageView, R.drawable.comm_coverdefault_180);
			}
			return;
		}
		for (int i = 0; i < totalIndex; i++) {
			imageNumText.setText((index + 1) + "/" + imageAdapter.getImages().size());
			if (i == index) {
				DisplayUtils.setBackground(indexLayout.getChildAt(i), context.getResources().getDrawable(R.drawable.dot2));
				ImageView imageView = (ImageView) imageAdapter.getImages().get(index);
				ImageLoader.display((String) imageView.getTag(), imageView, R.drawable.comm_coverdefault_180);
			} else {
				DisplayUtils.setBackground(indexLayout.getChildAt(i), context.getResources().getDrawable(R.drawable.dot1));
			}
		}
	}

	/**
	 * One handler for all tappable views, chosen by view id. Every path, early returns included,
	 * records the click with the analytics helper once.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			if (v.getId() == R.id.txt_hotel_buy_rapid) {
				EventTracker.trackEvent(context,EventIdsVo.DJJD126);
				// Stays longer than 20 nights cannot be booked here; a toast is shown and the
				// dialog stays open.
				long sum_night = DateUtils.daysBetween(arrivalDate, departureDate);
				if(sum_night >20){
					ToastUtils.showToast(context, R.drawable.comm_face_fail, "最长入住时间超过20天\n请联系0000-0000客服\n进行订购", Toast.LENGTH_SHORT);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				if(HotelDetailPopDialog.this != null && HotelDetailPopDialog.this.isShowing()){
					// The dialog is dismissed before leaving, so its dismiss listener resets the
					// content first.
					HotelDetailPopDialog.this.dismiss();
				}
				bedExpandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
				goToOrderFill();
			}else if(v.getId() == R.id.rl_hotel_pop_change_date){
				EventTracker.trackEvent(context,EventIdsVo.DJJD121);
				// The picker gets the current dates. Because it is started for a result on the
				// host activity, the new dates go to that activity, and the context must be a
				// FragmentActivity or the cast throws.
				Intent intent = new Intent(context,HotelChangeLiveDateActivity.class);
				bundle.putString("liveIn", arrivalDate);
				bundle.putString("liveOut", departureDate);
				intent.putExtra("bundle", bundle);
				((FragmentActivity) context).startActivityForResult(intent, 0x1101);
			}else if(v.getId() == R.id.img_hotel_pop_delete || v.getId() == R.id.img_hotel_pop_delete_other){
				if(HotelDetailPopDialog.this != null && HotelDetailPopDialog.this.isShowing()){
					HotelDetailPopDialog.this.dismiss();
				}
			}else if(v.getId() == R.id.txt_hotel_bed_expand){
				EventTracker.trackEvent(context,EventIdsVo.DJJD119);
				// Toggles between the short and expanded bed sections and flips the arrow icon to
				// match.
				if(bedInfoShortLayout.getVisibility() == View.VISIBLE){
					bedExpandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
					bedInfoExpandLayout.setVisibility(View.VISIBLE);
					bedInfoShortLayout.setVisibility(View.GONE);
				}else{
					bedExpandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
					bedInfoExpandLayout.setVisibility(View.GONE);
					bedInfoShortLayout.setVisibility(View.VISIBLE);
				}
			}else if(v.getId() == R.id.ll_hotel_detail_coupon || v.getId() == R.id.ll_back_change){
				if(v.getId() == R.id.ll_back_change){
					EventTracker.trackEvent(context,EventIdsVo.DJJD122);
				}else{
					EventTracker.trackEvent(context,EventIdsVo.DJJD120);
				}
				Intent intent = new Intent(context,HotelBackAndChangeActivity.class);
				bundle.putString("cancel_strategy_desc", cancelStrategyDesc);
				if(v.getId() == R.id.ll_hotel_detail_coupon){
					if(roomData == null) {
						ToastUtils.showToast(context, R.drawable.comm_face_fail, "未获取到数据",Toast.LENGTH_SHORT);
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					bundle.putSerializable("hotel_client_promotion_vos", (Serializable)roomData.getClientPromotionVos());
					bundle.putString("hotel_coupon_pop", "hotel_coupon_pop");
				}
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	/**
	 * Opens order filling only when a valid reply is held. A null reply shows a network toast,
	 * bookOff shows a sold-out toast, and an empty or "0" price or an empty success flag does
	 * nothing.
	 */
	private void goToOrderFill() {
		if (response == null) {
			ToastUtils.showToast(context,R.drawable.comm_face_fail, "无法获取数据，请检查网络", Toast.LENGTH_SHORT);
			return;
		}
		HotelRoomV52DatasModel detailData = response.getData();
		if (null != detailData) {
			if ("bookOff".equals(detailData.getSuccessFlag())) {
				ToastUtils.showToast(context,R.drawable.comm_face_fail, "已订完\n请选择其他房型！", Toast.LENGTH_SHORT);
				return;
			} else if (StringUtils.isEmpty(detailData.getSellPrice())
					|| detailData.getSellPrice().equals("0")
					|| StringUtils.isEmpty(detailData.getSuccessFlag())) {
				// 价格为空或为0、状态为空时不跳转
			} else {
				Intent intent = new Intent(context, HotelOrderFillActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_losc", isLosc);
				// Any source other than from_h5hotel, including null, is sent as from_hotel.
				bundle.putString("from", "from_h5hotel".equals(from) ? "from_h5hotel" : "from_hotel");
				bundle.putString("hotelId", detailData.getProductId());
				bundle.putString("liveIn", arrivalDate);
				bundle.putString("liveOut", departureDate);
				// The night count is recomputed from the stored dates, so it matches the nights
				// shown in the dialog.
				bundle.putLong("hotel_live_sum", DateUtils.daysBetween(arrivalDate, departureDate));
				bundle.putString("ratePlanId", detailData.getProductBranchId());
				bundle.putString("roomTypeId", detailData.getGoodsId());
				bundle.putString("hotel_room_branch_name", detailData.getBranchName());
				bundle.putString("hotel_goods_name", detailData.getGoodsName());
				bundle.putBoolean("allowUnLogin", true);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * The text views and the bed layouts below are exposed so the host can update the dates and
	 * the expanded state from outside, for example after the date picker returns.
	 */
	public TextView getSumNightText() {
		return sumNightText;
	}
	public TextView getLiveInText() {
		return liveInText;
	}
	public TextView getBedExpandText(){
		return bedExpandText;
	}
	public LinearLayout getBedInfoExpandLayout(){
		return bedInfoExpandLayout;
	}
	public LinearLayout getBedInfoShortLayout(){
		return bedInfoShortLayout;
	}
	
}
