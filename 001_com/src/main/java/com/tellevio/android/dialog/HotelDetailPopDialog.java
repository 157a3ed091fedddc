/*
 * Shows a booking pop-up for one hotel room. applyParams saves the stay dates, goods id and
 * source, then requests HOTEL_ROOM_INFO. A reply with code 1 and data is kept in detailResponse,
 * and showRoomDetail binds it to a photo pager, room attribute views, freebies, cancellation text,
 * promotions and a buy button. Views are bound in initViews during onCreate, which also reads the
 * saved dates, so dates must be saved before the first show. The buy button runs bookNow, which
 * opens HotelOrderFillActivity from the stored response, and then the pop-up dismisses; scroll and
 * page listeners keep the header and photo indicator in step.
 */
package com.tellevio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.adapter.HotelBedInfoExpandAdapter;
import com.tellevio.android.adapter.MyPageAdapter;
import com.tellevio.android.hotel.activity.HotelOrderFillActivity;
import com.tellevio.android.hotel.model.HotelDetailV52Response;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel.ProdBranch;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.constant.ConstantKeys;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestCallBack;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 酒店详情页订票对话框
 */
public class HotelDetailPopDialog extends Dialog {

	/**
	 * Used for inflating, for resources, for starting activities and for child dialogs;
	 * adjustWidth casts it to BaseActivity, so that method needs an activity context.
	 */
	Context context;
	TextView bookPopTitleView;
	TextView bookPopTitleOtherView;
	TextView branchNameView;
	TextView otherBranchNameView;
	TextView averagePriceView;
	TextView sumNightView;
	TextView liveInView;
	TextView bedExpandView;
	TextView infoFirstView;
	TextView infoSecondView;
	TextView infoThirdView;
	TextView infoFourthView;
	TextView infoFifthView;
	private LinearLayout topBedInfoLayout;
	private LinearLayout topOtherBedInfoLayout;

	private LinearLayout couponPopLayout;

	LinearLayout bedInfoShortLayout;
	LinearLayout bedInfoExpandLayout;
	private LinearLayout backChangeLayout;
	private LinearLayout couponLayout;
	private LinearLayout freebieLayout;
	LinearLayout prepayLayout;
	private TextView descView;
	private WrapHeightListView giftListView;
	private TextView imgNumView;

	private TextView everydayDetailView;
	private TextView backChangeView;
	private TextView couponTitleView;
	private TextView averageSignView;
	private TextView buyRapidView;
	private TextView prepayView;
	private WrapHeightGridView bedInfoGrid;

	private RelativeLayout viewPagerLayout;
	private RelativeLayout changeDateLayout;
	private ViewPager viewPager;
	private MyPageAdapter pageAdapter;
	private LinearLayout indexLayout;

	/**
	 * Data part of the last accepted response; showRoomDetail reads every displayed value from it.
	 */
	HotelRoomV52DatasModel roomData;

	private String source;
	/**
	 * Reusable buffers filled by getLocationOnScreen on each scroll; index 1 holds the on-screen y
	 * coordinate that updateTopBarVisibility compares.
	 */
	int[] topLocation = new int[2];
	int[] otherTopLocation = new int[2];

	/**
	 * Map given to the two-argument constructor; only the everyday price dialog receives it, while
	 * the request fields come from the map passed to saveParams or applyParams.
	 */
	Map<String, String> params;
	String arrivalDate, departureDate, goodsId;
	private HotelDetailV52Response detailResponse;
	private boolean promptLoginFlag;
	/**
	 * Empty until a response is bound; showRoomDetail copies the response product id here, so
	 * later requestRoomInfo calls add it as a parameter.
	 */
	String productId;
	String cancelStrategy;

	/**
	 * Both constructors make the dialog cancelable by a back press and by a touch outside its
	 * window.
	 */
	public HotelDetailPopDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		super.setCancelable(true);
		super.setCanceledOnTouchOutside(true);
	}

	/**
	 * Stores the map but reads no dates from it; saveParams or applyParams must still be called to
	 * fill arrivalDate, departureDate, goodsId and source.
	 */
	public HotelDetailPopDialog(Context context, Map<String, String> params) {
		this(context, R.style.DT_DIALOG_THEME);
		this.params = params;

	}

	/**
	 * The page adapter is created before initViews and before any response can be bound, because
	 * showRoomDetail and updateIndexView both use its view list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageAdapter = new MyPageAdapter();
		initViews();

	}

	/**
	 * Order matters: the request reads the fields that saveParams has just set. A repeated call
	 * sends a new request, and its reply rebinds all views.
	 */
	public void applyParams(Map<String, String> params) {
		saveParams(params);
		requestRoomInfo();
	}

	/**
	 * Width is the display width minus 80 pixels, so a 1080-pixel display gives 1000, with the
	 * window centred horizontally.
	 */
	public void adjustWidth() {
		Display display = ((BaseActivity) context).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth() - 80;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Missing keys leave the fields null; the from value is stored as source and later decides the
	 * from value passed to the order page.
	 */
	public void saveParams(Map<String, String> params) {
		arrivalDate = params.get("arrivalDate");
		departureDate = params.get("departureDate");
		goodsId = params.get("goodsId");
		source = params.get("from");
	}

	private void initViews() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.hotel_detail_book_pop, null);
		setContentView(view);

		MyScrollView myScrollView = (MyScrollView) view
				.findViewById(R.id.my_scroll_hotel_pop);
		// Every scroll change re-evaluates which of the two header layouts is visible.
		myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				updateTopBarVisibility();
			}
		});

		giftListView = (WrapHeightListView) view.findViewById(R.id.myListView_gift);
		topBedInfoLayout = (LinearLayout) view
				.findViewById(R.id.ll_hotel_top_bed_info);
		couponPopLayout = (LinearLayout) view
				.findViewById(R.id.ll_hotel_coupon_pop);
		topOtherBedInfoLayout = (LinearLayout) view
				.findViewById(R.id.ll_hotel_bed_top_other_bed_info);
		viewPagerLayout = (RelativeLayout) view
				.findViewById(R.id.viewpager_layout);
		changeDateLayout = (RelativeLayout) view
				.findViewById(R.id.rl_hotel_pop_change_date);
		viewPager = (ViewPager) view.findViewById(R.id.view_page);
		couponTitleView = (TextView) view
				.findViewById(R.id.txt_hotel_coupon_title);
		indexLayout = (LinearLayout) view.findViewById(R.id.index_layout);

		bedInfoShortLayout = (LinearLayout) view
				.findViewById(R.id.ll_bed_info_short);
		bedInfoExpandLayout = (LinearLayout) view
				.findViewById(R.id.ll_bed_info_expand);
		infoFirstView = (TextView) view.findViewById(R.id.txt_hotel_info_first);
		infoSecondView = (TextView) view.findViewById(R.id.txt_hotel_info_second);
		infoThirdView = (TextView) view.findViewById(R.id.txt_hotel_info_third);
		infoFourthView = (TextView) view.findViewById(R.id.txt_hotel_info_fourth);
		infoFifthView = (TextView) view.findViewById(R.id.txt_hotel_info_fifth);
		bedInfoGrid = (WrapHeightGridView) view
				.findViewById(R.id.gv_hotel_bed_info_expand);
		imgNumView = (TextView) view.findViewById(R.id.txt_hotel_img_num);

		bookPopTitleView = (TextView) view
				.findViewById(R.id.txt_hotel_book_pop_title);
		bookPopTitleOtherView = (TextView) view
				.findViewById(R.id.txt_hotel_book_pop_title_other);
		branchNameView = (TextView) view
				.findViewById(R.id.txt_hotel_branch_name);
		otherBranchNameView = (TextView) view
				.findViewById(R.id.txt_hotel_other_branch_name);
		descView = (TextView) view.findViewById(R.id.txt_hotel_desc);

		couponLayout = (LinearLayout) view.findViewById(R.id.ll_hotel_detail_coupon);
		couponLayout.setOnClickListener(clickListener);
		backChangeLayout = (LinearLayout) view.findViewById(R.id.ll_back_change);
		backChangeView = (TextView) view.findViewById(R.id.txt_hotel_back_change);
		
		ImageView deleteOtherView = (ImageView) view
				.findViewById(R.id.img_hotel_pop_delete_other);
		buyRapidView = (TextView) view.findViewById(R.id.txt_hotel_buy_rapid);
		bedExpandView = (TextView) view.findViewById(R.id.txt_hotel_bed_expand);
		freebieLayout = (LinearLayout) view
				.findViewById(R.id.ll_hotel_show_freebie);
		prepayLayout = (LinearLayout) view
				.findViewById(R.id.ll_hotel_show_prepay);
		prepayView = (TextView) view.findViewById(R.id.txt_hotel_prepay);

		everydayDetailView = (TextView) view
				.findViewById(R.id.txt_hotel_pop_everyday_detail);
		averagePriceView = (TextView) view
				.findViewById(R.id.txt_hotel_average_price);
		averageSignView = (TextView) view
				.findViewById(R.id.txt_hotel_average_sign);
		liveInView = (TextView) view.findViewById(R.id.txt_hotel_pop_live_in);

		sumNightView = (TextView) view.findViewById(R.id.txt_hotel_sum_night);
		// Night count and check-in date are written only here, at creation; later applyParams
		// calls with new dates leave these two views unchanged, though callers can reach them
		// through getSumNight and getLiveIn.
		sumNightView.setText("共"
				+ DateUtils.getDaysBetween(arrivalDate, departureDate) + "晚");
		liveInView.setText(DateUtils
				.formatDate(arrivalDate));

		ImageView deleteView = (ImageView) view
				.findViewById(R.id.img_hotel_pop_delete);

		buyRapidView.setOnClickListener(clickListener);
		everydayDetailView.setOnClickListener(clickListener);
		changeDateLayout.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
		deleteOtherView.setOnClickListener(clickListener);
		bedExpandView.setOnClickListener(clickListener);

		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

	}

	/** 请求HOTEL_ROOM_INFO */
	private void requestRoomInfo() {
		// Parameters mirror the saved fields. productId is added only after an earlier reply has
		// set it, so the first request goes by goodsId and dates alone. Paging is fixed at page 1
		// with 10 items, and onlineFlag is Y.
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("arrivalDate", arrivalDate);
		requestParams.put("departureDate", departureDate);
		if (!StringUtils.isEmpty(productId)) {
			requestParams.put("productId", productId);
		}
		requestParams.put("goodsId", goodsId);
		requestParams.put("pageIndex", "1");
		requestParams.put("pageSize", "10");
		requestParams.put("onlineFlag", "Y");
		// Both callbacks forward to the dialog's public handlers, which log errors rather than
		// showing them to the user.
		RequestSender.sendRequest(context, CmsConstants.ApiEndpointType.HOTEL_ROOM_INFO,
				requestParams, new RequestCallBack() {
					@Override
					public void requestFinished(String json, String reqName) {
						HotelDetailPopDialog.this.requestFinished(json, reqName);
					}

					@Override
					public void requestFailure(Throwable e) {
						HotelDetailPopDialog.this.requestFailure(e);
					}
				});

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_hotel_pop_everyday_detail:
				// Opens the per-day price dialog with the constructor map, not with the map given
				// to applyParams.
				HotelRoomPriceDialog hotelRoomPriceDialog = new HotelRoomPriceDialog(
						context, params);
				hotelRoomPriceDialog.show();
				break;
			case R.id.txt_hotel_buy_rapid:
				// The pop-up is dismissed after bookNow whether or not bookNow started the order
				// page, so any toast from bookNow appears while the pop-up closes.
				bookNow();
				HotelDetailPopDialog.this.dismiss();
				break;
			case R.id.img_hotel_pop_delete:
			case R.id.img_hotel_pop_delete_other:
				HotelDetailPopDialog.this.dismiss();
				break;
			// Changing the date only closes this pop-up; no new request is made here.
			case R.id.rl_hotel_pop_change_date:
				HotelDetailPopDialog.this.dismiss();
				break;
			case R.id.txt_hotel_bed_expand:
				// 点击展开更多
				bedInfoExpandLayout.setVisibility(View.VISIBLE);
				bedInfoShortLayout.setVisibility(View.GONE);
				break;
			case R.id.ll_hotel_detail_coupon:
				// detailResponse stays null until a reply has been accepted, and it is passed as
				// it is to the promotion dialog.
				PromotionDescAndSelectDialog promotionDesDialog = new PromotionDescAndSelectDialog(context, detailResponse);
				promotionDesDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Compares the screen y of the two header layouts. With the top layout at 300 and the other at
	 * 420, 300 <= 420, so the top layout is hidden and the other shown; at 500 versus 420 the
	 * reverse happens.
	 */
	final void updateTopBarVisibility() {
		topBedInfoLayout.getLocationOnScreen(topLocation);
		topOtherBedInfoLayout.getLocationOnScreen(otherTopLocation);
		if (topLocation[1] <= otherTopLocation[1]) {
			topBedInfoLayout.setVisibility(View.GONE);
			topOtherBedInfoLayout.setVisibility(View.VISIBLE);
		} else {
			topBedInfoLayout.setVisibility(View.VISIBLE);
			topOtherBedInfoLayout.setVisibility(View.GONE);
		}
	}

	public void requestFinished(String json, String reqName) {
		try {
			AppLogger.log("....HotelDetailPopDialog requestFinished:" + json);
			// Replies for other endpoint names are ignored. Any exception while parsing or binding
			// is caught and printed, so a failure part-way leaves the views partly updated.
			if (reqName.equals(CmsConstants.ApiEndpointType.HOTEL_ROOM_INFO
					.getMethod())) {
				HotelDetailV52Response response = JsonUtil.fromJson(json,
						HotelDetailV52Response.class);
				// Only a reply with code 1 and non-null data replaces detailResponse; otherwise
				// the previous response and views stay as they were.
				if (response != null && response.getCode() == 1
						&& response.getData() != null) {
					detailResponse = response;
					showRoomDetail(detailResponse);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are only logged; the views keep their current content, and bookNow still sees the
	 * last accepted response, if there is one.
	 */
	public void requestFailure(Throwable e) {
		AppLogger.log("HotelDetailPopDialog requestFailure:");
		e.printStackTrace();
	}

	private void showRoomDetail(HotelDetailV52Response detailPageResponse) {
		// Repeats the checks of requestFinished so this method holds for any response passed to
		// it.
		if (null == detailPageResponse || detailPageResponse.getCode() != 1
				|| detailPageResponse.getData() == null) {
			return;
		}
		
		roomData = detailPageResponse.getData();
		// The product id is kept for the next requestRoomInfo call and is also sent with the
		// page-view event.
		productId = roomData.getProductId();
		EventTracker.trackPageView(context,CmViews.TRAVELHOTEL_DETAIL_PAV, productId);
		ArrayList<String> urls = roomData.getImages();
		cancelStrategy = roomData.getCancelStrategyDesc();
		
		viewPagerLayout.setVisibility(View.VISIBLE);

		// Layout params shared by every indicator dot; the margins are raw pixels, 5 on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 0;

		// Old dots and pages are removed before rebuilding, so a second reply replaces the photos
		// rather than appending to them.
		indexLayout.removeAllViews();
		pageAdapter.notifyDataSetChanged();
		pageAdapter.getViewList().clear();

		if (null != urls && urls.size() > 0) {
			for (int i = 0; i < urls.size(); i++) {
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.coverdefault_180));
				// The URL is stored as the tag and not loaded here. updateIndexView loads it when
				// its page is selected, and coverdefault_180 shows until then.
				iv.setTag(urls.get(i));
				pageAdapter.getViewList().add(iv);

				// The counter starts at 1 of the URL count, for example 1/4; updateIndexView
				// changes the first number on page changes.
				imgNumView.setText("1/" + urls.size());
				// Dots are added only when there are at least two photos, so updateIndexView can
				// use the dot count to tell a single photo from a gallery; the first dot starts
				// selected with dot2.
				if (urls.size() > 1) {
					ImageView dot = new ImageView(context);
					dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
					if (i == 0) {
						DisplayUtils.setBackground(dot, context
								.getResources().getDrawable(R.drawable.dot2));
					} else {
						DisplayUtils.setBackground(dot, context
								.getResources().getDrawable(R.drawable.dot1));
					}
					indexLayout.addView(dot, params);
				}
			}
			imgNumView.setVisibility(View.VISIBLE);
			// Loads the first photo and, for a gallery, marks dot 0 as selected.
			updateIndexView(0);
			viewPager.setOnPageChangeListener(pageChangeListener);
		} else {
			// With no URLs, one FIT_XY no_picture page is shown, the page listener is removed and
			// the counter hidden; updateIndexView is not called because there is no URL to load.
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setImageDrawable(context.getResources().getDrawable(
					R.drawable.no_picture));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			pageAdapter.getViewList().add(iv);
			viewPager.setOnPageChangeListener(null);
			imgNumView.setVisibility(View.GONE);
			AppLogger.log("myPageAdapter..."
					+ pageAdapter.getViewList().size());
		}
		viewPager.setAdapter(pageAdapter);

		// The average-price sign appears only for stays longer than one night, that is, two nights
		// and up.
		if (DateUtils.getDaysBetween(arrivalDate,
				departureDate) > 1) {
			averageSignView.setVisibility(View.VISIBLE);
		} else {
			averageSignView.setVisibility(View.GONE);
		}

		List<ProdBranch> prodBranchs = roomData.getProdBranchVos();
		ArrayList<ProdBranch> prodBranchs_showGrid = new ArrayList<HotelRoomV52DatasModel.ProdBranch>();
		// Only attributes with a non-empty value go to the expanded grid; bindBranchInfo still
		// gets the full list so it can hide the fixed views whose value is empty.
		for (ProdBranch prodBranch : prodBranchs) {
			boolean isEmptyValue = StringUtils.isEmpty(prodBranch.getValue());
			if (!isEmptyValue) {
				prodBranchs_showGrid.add(prodBranch);
			}
		}
		// 显示房屋信息详情
		HotelBedInfoExpandAdapter bedInfoExpandAdapter = new HotelBedInfoExpandAdapter(
				context, prodBranchs_showGrid);
		bedInfoGrid.setAdapter(bedInfoExpandAdapter);

		// 绑定房屋基本信息
		bindBranchInfo(prodBranchs);

		// 显示赠送信息
		List<String> freebies = roomData.getFreebieDesc();
		roomData.getFreebieFlag();
		// When freebies exist, the list shows one row per string using the hotel_pop_gift_item
		// layout.
		if (null == freebies || freebies.size() <= 0) {
			freebieLayout.setVisibility(View.GONE);
		} else {
			freebieLayout.setVisibility(View.VISIBLE);
			ArrayAdapter adapter = new ArrayAdapter(context,
					R.layout.hotel_pop_gift_item, freebies);
			giftListView.setAdapter(adapter);
		}

		// 显示其他描述
		if (!StringUtils.isEmpty(roomData.getDescription())) {
			descView.setVisibility(View.VISIBLE);
			descView.setText("其他："+roomData.getDescription());
		} else {
			descView.setVisibility(View.GONE);
		}

		// 显示取消规则
		backChangeView.setText(roomData.getCancelStrategyDesc());
		
		// 显示优惠
		if (null != roomData.getClientPromotionVos() && roomData.getClientPromotionVos().size() > 0) {
			couponPopLayout.setVisibility(View.VISIBLE);
		} else {
			couponPopLayout.setVisibility(View.GONE);
		}

		// The button colour is reset to the normal colour on every bind, so a room that was
		// bookOff in an earlier reply gets recoloured; only bookOff turns it grey below.
		buyRapidView.setBackgroundColor(context.getResources().getColor(
				R.color.color_d30775));
		// 显示预订情况
		if ("nowOrder".equals(roomData.getSuccessFlag())) {
			// nowOrder hides the prepay row; reservationOrder and prepayOrder show it, each with
			// its own note; bookOff hides it and greys the button. Any other flag leaves the row
			// and the button text as they were.
			prepayLayout.setVisibility(View.GONE);
			buyRapidView.setText("立即订购");
		} else if ("reservationOrder".equals(roomData.getSuccessFlag())) {
			prepayLayout.setVisibility(View.VISIBLE);
			prepayView.setText("需预付房款");
			buyRapidView.setText("马上订购");
		} else if ("prepayOrder".equals(roomData.getSuccessFlag())) {
			prepayLayout.setVisibility(View.VISIBLE);
			prepayView.setText("到店付款");
			buyRapidView.setText("马上订购");
		} else if ("bookOff".equals(roomData.getSuccessFlag())) {
			prepayLayout.setVisibility(View.GONE);
			buyRapidView.setText("暂时无房");
			buyRapidView.setBackgroundColor(context.getResources().getColor(
					R.color.color_aaaaaa));
		}

		couponTitleView.setText(roomData.getClientPromotionTitle());

		// 绑定 房型与房屋名
		String goodsName = roomData.getGoodsName();
		String branchName = roomData.getBranchName();
		bookPopTitleView.setText(goodsName);
		bookPopTitleOtherView.setText(goodsName);
		branchNameView.setText(branchName);
		// The price is shown as the raw sellPrice string after the currency sign.
		averagePriceView.setText("￥" + roomData.getSellPrice());

		otherBranchNameView.setText(branchName);
	}

	/**
	 * 绑定房的基本信息
	 */
	private void bindBranchInfo(List<ProdBranch> prodBranchs) {
		// Each known code drives one fixed view: breakfast_num, area, internet, window and
		// add_bed_flag map to the first through fifth info views. Each view is shown with its
		// value or hidden when the value is empty. Unknown codes are skipped, and a view whose
		// code is absent from the list keeps its earlier state.
		for (ProdBranch prodBranch : prodBranchs) {
			String value = prodBranch.getValue();
			if (prodBranch.getCode().equals("breakfast_num")) {
				if (!StringUtils.isEmpty(value)) {
					infoFirstView.setVisibility(View.VISIBLE);
					infoFirstView.setText(value);
				} else {
					infoFirstView.setVisibility(View.GONE);
				}

			} else if (prodBranch.getCode().equals("area")) {
				if (!StringUtils.isEmpty(value)) {
					infoSecondView.setVisibility(View.VISIBLE);
					infoSecondView.setText(value);
				} else {
					infoSecondView.setVisibility(View.GONE);
				}

			} else if (prodBranch.getCode().equals("internet")) {
				if (!StringUtils.isEmpty(value)) {
					infoThirdView.setVisibility(View.VISIBLE);
					infoThirdView.setText(value);
				} else {
					infoThirdView.setVisibility(View.GONE);
				}

			} else if (prodBranch.getCode().equals("window")) {
				if (!StringUtils.isEmpty(value)) {
					infoFourthView.setVisibility(View.VISIBLE);
					infoFourthView.setText(value);
				} else {
					infoFourthView.setVisibility(View.GONE);
				}
			} else if (prodBranch.getCode().equals("add_bed_flag")) {
				if (!StringUtils.isEmpty(value)) {
					infoFifthView.setVisibility(View.VISIBLE);
					infoFifthView.setText(value);
				} else {
					infoFifthView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only page selection matters; it moves the dot, updates the counter and loads the selected
	 * photo.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			updateIndexView(position);
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * The dot count separates the two cases. At most one child means no dots were made, so only
	 * page 0 is loaded; otherwise every dot is reset and the selected one gets dot2. For example,
	 * three photos and position 1 give the counter 2/3, with dot 1 selected and photo 1 loaded
	 * from its tag. Photos already loaded keep their image when the user pages away.
	 */
	private synchronized void updateIndexView(int position) {
		AppLogger.log("HotelDetailPopDialog updateIndexView index:"
				+ position);
		if (null != indexLayout) {
			final int childs = indexLayout.getChildCount();
			if (childs <= 1) {
				if (pageAdapter.getViewList().size() > 0
						&& position == 0) {
					final ImageView view = (ImageView) pageAdapter.getViewList()
							.get(position);
					ImageLoader2.displayImage((String) view.getTag(),
							view, R.drawable.coverdefault_180);
				}
			} else {
				for (int i = 0; i < childs; i++) {
					imgNumView.setText((position + 1) + "/"
							+ pageAdapter.getViewList().size());
					if (i == position) {
						DisplayUtils.setBackground(indexLayout.getChildAt(i), context
								.getResources().getDrawable(R.drawable.dot2));
						final ImageView view = (ImageView) pageAdapter.getViewList()
								.get(position);
						ImageLoader2.displayImage((String) view.getTag(),
								view, R.drawable.coverdefault_180);
					} else {
						DisplayUtils.setBackground(indexLayout.getChildAt(i), context
								.getResources().getDrawable(R.drawable.dot1));
					}
				}
			}
		}
	}

	/**
	 * Three gates come before the order page. No response yields a network toast; a bookOff flag
	 * yields a fully-booked toast; an empty or "0" price, or an empty flag, does nothing. Only
	 * after these does the method send the event and build the intent.
	 */
	final void bookNow() {
		if (detailResponse == null) {
			ToastUtil.showToast(context,
					R.drawable.face_fail, "无法获取数据，请检查网络", 0);
		} else {
			HotelRoomV52DatasModel data = detailResponse.getData();
			if (data != null) {

				if ("bookOff".equals(data.getSuccessFlag())) {
					// 已订完
					ToastUtil.showToast(context,
							R.drawable.face_fail, "已订完\n" + "请选择其他房型！",
									0);
				} else if (StringUtils.isEmpty(data.getSellPrice())
						|| data.getSellPrice().equals("0") || StringUtils.isEmpty(data.getSuccessFlag())) {
					// 价格或预订状态无效，不进入订单页
				}else{

					EventTracker.trackButtonEvent(context,
							CmViews.TRAVELHOTEL_DETAIL_BTNEID, new Object[]{data.getProductId()});
					Intent intent = new Intent(context,
							HotelOrderFillActivity.class);// 进入订单填写页面
					// The order page receives every value inside the bundle stored under the key
					// bundle, not as direct intent extras.
					Bundle bundle = new Bundle();
					bundle.putBoolean(ConstantKeys.IS_PROMPT_LOGIN,
							promptLoginFlag);// 是否需要登陆
					// Any source other than from_h5hotel, null included, is sent as from_hotel.
					bundle.putString(
							"from",
							"from_h5hotel".equals(source) ? "from_h5hotel"
									: "from_hotel");
					bundle.putString("hotelId", data.getProductId()); // PRODUCT_ID
					bundle.putString("liveIn", arrivalDate); // 入离日期
					bundle.putString("liveOut", departureDate);// 入离日期
					// The night count is recomputed from the saved dates; it is the same value
					// written to sumNightView at creation.
					bundle.putLong("hotel_live_sum", DateUtils.getDaysBetween(arrivalDate,
							departureDate));
					bundle.putString("ratePlanId", data.getProductBranchId()); // 产品BranchID
					bundle.putString("roomTypeId", data.getGoodsId()); // 商品GoodsID
					bundle.putString("hotel_room_branch_name",
							data.getBranchName());// 显示--房型
					bundle.putString("hotel_goods_name", data.getGoodsName());// 显示--产品
					bundle.putBoolean("allowUnLogin", true);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * These getters return views bound in initViews, so they return null before the dialog has
	 * been created.
	 */
	public TextView getSumNight() {
		return sumNightView;
	}

	public TextView getLiveIn() {
		return liveInView;
	}

	public TextView getBedExpand() {
		return bedExpandView;
	}

	public LinearLayout getBedInfoExpandLayout() {
		return bedInfoExpandLayout;
	}

	public LinearLayout getBedInfoShortLayout() {
		return bedInfoShortLayout;
	}
}
