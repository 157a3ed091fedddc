/*
 * Renders the middle block of a special-sale product detail screen from a GroupBuyDetail passed in
 * the fragment arguments. onViewCreated runs a fixed sequence: find the views, read the arguments,
 * send page tracking, pull property URLs, bind the price and reminder row, then the tags,
 * announcement, recommendation and flash-sale countdown. The detail object and the view fields are
 * state shared with the listener, runnable and callback classes, each of which receives this
 * fragment. updateBottomBar reaches into the hosting SpecialDetailBaseActivity, so the fragment
 * relies on being hosted by that activity type.
 */
package com.alsaria.special.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.util.CategoryUtil;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.ProductTypeUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.view.ProductDetailTagsShowLayout;
import com.alsaria.resource.client.ClientProdProductPropBaseVos;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.special.R;
import com.alsaria.special.activity.SpecialDetailBaseActivity;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.view.CountDownClock;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * Most view and URL fields are protected, so subclasses and package classes can read them after
 * onViewCreated has filled them.
 */
public class SpecialDetailBaseMidFragment extends LvmmBaseFragment {

	// activity上下文
	Context context;
	protected TextView productName;
	protected TextView tourType;// 跟团游、自由行
	protected TextView tourPlace;// 出发地
	protected TextView productNum;
	protected TextView currentPrice;
	protected TextView originalPrice;
	protected TextView situation;// 秒杀状态
	protected TextView preWord;// 距离秒杀
	/** 标签 **/
	protected LinearLayout detailPreferential;
	/** 倒计时 **/
	protected CountDownClock countDownClock;
	/** 经理推荐 **/
	protected LinearLayout recommendLayout;
	/** 公告 **/
	protected LinearLayout announcementLayout;
	/** 出发地、产品类型区域 **/
	protected RelativeLayout tourLayout;
	/** 非秒杀时显示的线 **/
	public View normalLines;
	/** 特卖详情数据 **/
	protected SpecialDetailModel.GroupBuyDetail groupBuyDetail;
	/** 产品 ID **/
	protected String productId;

	/**
	 * Copied from groupBuyDetail.productType in parseArguments; it picks the ticket, route or ship
	 * branch in trackIbmData and trackVisitEvent.
	 */
	private String productType;

	/**
	 * Read from the "tailCode" argument; when non-empty it is appended as "_" plus the code to the
	 * tracked "ProductPage" name.
	 */
	private String tailCode;
	/** 倒计时 **/
	protected LinearLayout clockLayout;

	/**
	 * Read from the "groupId" argument; requestSeckillStatus sends it as groupSiteId only when it
	 * is non-empty.
	 */
	String groupId;

	/**
	 * Made visible only when the product has more than one departure place.
	 */
	private TextView moreDestinationView;

	// URL
	protected String featureUrl;
	/**
	 * This URL field and the ones below are filled by parseProductProps and stay null when no
	 * property with the matching code is present.
	 */
	protected String feeIncludesUrl;
	protected String attentionUrl;
	protected String recommendedItemsUrl;
	protected String shoppingHelpUrl;
	protected String recommendValue;
	protected String recommendUrl;
	protected String trafficUrl;

	// 分期
	private LinearLayout stagingLayout;
	private TextView stagingPrice;
	/**
	 * Made visible only when the product supports instalments.
	 */
	protected LinearLayout otherLayout;// 分期等

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_special_detail_base_mid, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be set before bindPriceInfo, because openRemind and cancelRemind read colors
		// through context.
		context = getActivity();
		initViews(view);
		// parseArguments may call finish on the activity, but finish does not stop this method;
		// the null check below is what skips all binding.
		parseArguments();
		if(groupBuyDetail == null) {
			return;
		}
		// Runs after parseArguments because the event chosen depends on productType.
		trackVisitEvent("visit");
		// Fills the URL fields before any binding, so they are ready when the content is shown.
		parseProductProps();
		bindPriceInfo();
		// The inflated root is passed on because bindContent looks up clockLayout from it.
		bindContent(view);
	}

	/**
	 * 初始化View
	 */
	private void initViews(View view) {
		productName = (TextView) view.findViewById(R.id.specail_sale_product_name);
		tourType = (TextView) view.findViewById(R.id.tour_type);
		tourPlace = (TextView) view.findViewById(R.id.tour_place);
		productNum = (TextView) view.findViewById(R.id.product_num);
		// Gives a 2dp gap between the text and the left icon that openRemind and cancelRemind set.
		productNum.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 2));
		currentPrice = (TextView) view.findViewById(R.id.current_price);
		originalPrice = (TextView) view.findViewById(R.id.original_price);
		tourLayout = (RelativeLayout) view.findViewById(R.id.tour_layout);
		detailPreferential = (LinearLayout) view.findViewById(R.id.detail_preferential);
		announcementLayout = (LinearLayout) view.findViewById(R.id.holiday_detail_announcement_include);
		recommendLayout = (LinearLayout) view.findViewById(R.id.holiday_detail_recommend_layout);
		countDownClock = (CountDownClock) view.findViewById(R.id.clock);
		situation = (TextView) view.findViewById(R.id.situation);
		preWord = (TextView) view.findViewById(R.id.pre_word);
		normalLines = view.findViewById(R.id.normal_lines);
		moreDestinationView = (TextView) view.findViewById(R.id.more_destination);
		stagingLayout = (LinearLayout) view.findViewById(R.id.staging_layout);
		stagingPrice = (TextView) view.findViewById(R.id.staging_price);
		otherLayout = (LinearLayout) view.findViewById(R.id.other_layout);
	}

	/**
	 * 解析外部传进来的数据
	 */
	private void parseArguments() {
		Bundle args = getArguments();
		if(args == null) {
			// With no arguments the host activity is closed and groupBuyDetail stays null, so
			// onViewCreated returns early.
			getActivity().finish();
		} else{
			groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) args.getSerializable("data");
			if(groupBuyDetail == null) {
				getActivity().finish();
			} else {
				groupId = args.getString("groupId");
				productId = groupBuyDetail.productId;
				productType = groupBuyDetail.productType;
				tailCode = args.getString("tailCode");
				// Called last because the tracking reads productType and tailCode, which are set
				// just above.
				trackIbmData();
			}
		}
	}

	/**
	 * 绑定下层要UI显示的内容
	 */
	public void bindContent(View view) {
		// A null departure list, or one with zero or one entries, hides the more-destination link.
		if(groupBuyDetail.getDepartures() != null && groupBuyDetail.getDepartures().size() > 1) {// 多出发地
			moreDestinationView.setVisibility(TextView.VISIBLE);
			moreDestinationView.setOnClickListener(new MoreDestinationClickListener(this));
		} else {
			moreDestinationView.setVisibility(TextView.GONE);
		}
		// 设置标签
		addTagsView();
		// 公告
		showAnnouncement(groupBuyDetail.announcement);
		// 经理推荐
		showRecommend(groupBuyDetail.managerRecommend);

		// Non-flash-sale products hide the countdown block and show the plain separator lines
		// instead.
		if(groupBuyDetail.ifSeckill) {
			updateSeckillStatus(groupBuyDetail.seckillStatus);
		} else {
			// clockLayout is only looked up on this path, so it stays null for flash-sale
			// products.
			clockLayout = (LinearLayout) view.findViewById(R.id.clock_layout);
			clockLayout.setVisibility(View.GONE);
			normalLines.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定价格信息
	 */
	private void bindPriceInfo() {
		// The departure row needs both values; if either is null or empty, the whole row is
		// hidden.
		if(StringUtils.isEmpty(groupBuyDetail.departurePlace)
				|| StringUtils.isEmpty(groupBuyDetail.productTypeV2)) {// 出发地或自由行、跟团游两个不存在则取消掉这一行
			tourLayout.setVisibility(View.GONE);
		} else {
			// Avoids doubling the suffix: a place "X" becomes "X出发", while "X出发" is shown
			// unchanged.
			if(groupBuyDetail.departurePlace.contains("出发")) {
				tourPlace.setText(groupBuyDetail.departurePlace);
			} else {
				tourPlace.setText(groupBuyDetail.departurePlace + "出发");
			}
			tourType.setText(groupBuyDetail.productTypeV2);
		}

		// 是否分期
		if(groupBuyDetail.hasInstalment) {
			otherLayout.setVisibility(View.VISIBLE);
			stagingLayout.setVisibility(View.VISIBLE);
			// For instalPrice 100 the label reads "¥100起/期".
			stagingPrice.setText("¥" + groupBuyDetail.instalPrice + "起/期");
			stagingLayout.setOnClickListener(new StagingClickListener(this));
		} else {
			stagingLayout.setVisibility(View.GONE);
		}

		// The current price is shown as a "from" price; sellPriceYuan "1999" becomes "¥1999起".
		SpannableHelper.getInstance().setCurrentPrice(currentPrice, ("¥" + groupBuyDetail.sellPriceYuan + "起"));
		// A market price that is empty or exactly "0" counts as missing, and the strikethrough
		// view is hidden.
		if(StringUtils.isEmpty(groupBuyDetail.marketPriceYuan) || "0".equals(groupBuyDetail.marketPriceYuan)) {
			originalPrice.setVisibility(View.GONE);
		}
		SpannableHelper.getInstance().setOriginalPrice(originalPrice, ("¥" + groupBuyDetail.marketPriceYuan));
		LogUtil.log(" grouponInfo.remindStatus " + groupBuyDetail.remindStatus);
		// Only before the sale starts does productNum act as a reminder button: remindStatus "5"
		// shows the cancel state and "1" shows the open state. Every other combination shows the
		// buyer count.
		if("5".equals(groupBuyDetail.remindStatus)
				&& "SECKILL_BEFORE".equals(groupBuyDetail.seckillStatus)) {// 取消提醒
			cancelRemind();
		} else if("1".equals(groupBuyDetail.remindStatus)
				&& "SECKILL_BEFORE".equals(groupBuyDetail.seckillStatus)) {// 开抢提醒
			openRemind();
		} else {// 已购买人数
			productNum.setText(groupBuyDetail.orderCount + "人已购买");
			// Clears the button padding that openRemind or cancelRemind apply, so the plain count
			// sits flush.
			productNum.setPadding(0, 0, 0, 0);
		}
		// The click listener is attached in all three states, so the handler has to tell the
		// states apart itself.
		productNum.setOnClickListener(new ProductNumClickListener(this));
		productName.setText(groupBuyDetail.productName);
	}

	/**
	 * 开抢提醒
	 */
	public void openRemind() {
		// Sets the green "remind me" look first; the first-order flag below then overrides the
		// text, background and icon, but keeps the padding and white text.
		productNum.setText("开抢提醒");
		productNum.setTextColor(context.getResources().getColor(R.color.color_ffffff));
		productNum.setBackgroundResource(R.drawable.btn_green);
		productNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.knock_white, 0, 0, 0);
		productNum.setPadding(DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(5),
				DisplayUtils.dpToPx(2));
		// When displayFirstBuyFlg is set, the first-order label replaces the reminder label
		// whatever the remind state is.
		if(groupBuyDetail.displayFirstBuyFlg) {
			productNum.setText("首单专享");
			productNum.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			productNum.setBackgroundResource(R.drawable.v7_order_anoclick);
			productNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * 取消提醒
	 */
	public void cancelRemind() {
		// Mirrors openRemind with the light-green, outlined "cancel reminder" look.
		productNum.setText("取消提醒");
		productNum.setTextColor(context.getResources().getColor(R.color.lightgreen));
		productNum.setBackgroundResource(R.drawable.btn_green_cover);
		productNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.knock_green, 0, 0, 0);
		productNum.setPadding(DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(5),
				DisplayUtils.dpToPx(2));
		// The first-order label wins here too, and resets the text color to white.
		if(groupBuyDetail.displayFirstBuyFlg) {
			productNum.setText("首单专享");
			productNum.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			productNum.setBackgroundResource(R.drawable.v7_order_anoclick);
			productNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * 更新秒杀状态
	 */
	private void updateSeckillStatus(String secKillStatus) {
		// 秒杀状态
		if("SECKILL_BEFORE".equals(secKillStatus)) {// 即将开始
			situation.setText("即将开始");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
			preWord.setText("距离秒杀开始");
			// Long.parseLong throws NumberFormatException if reminSeconds is null or not numeric.
			// For seckillMillis 1000000 and reminSeconds "3600", the second argument passed to
			// start is 996400.
			Long time = Long.parseLong(groupBuyDetail.reminSeconds);
			Long currentTime = groupBuyDetail.seckillMillis - time;
			countDownClock.start(groupBuyDetail.seckillMillis, currentTime.longValue());
			countDownClock.setListener(new SeckillBeforeClockListener(this));
			countDownClock.setListener(new SeckillBeforeClockCallback(this));
		} else if("SECKILL_BEING".equals(secKillStatus)) {// 抢购中
			situation.setText("抢购中");
			situation.setTextColor(Color.parseColor("#ff740d"));
			preWord.setText("距离秒杀结束");
			// The running state counts down to secKillEndSeconds; the sold-out branch below counts
			// down to the same end.
			countDownClock.start(groupBuyDetail.secKillEndSeconds, true);
			countDownClock.setListener(new SeckillBeingClockListener(this));
		} else if("SECKILL_AFTER".equals(secKillStatus)) {// 已结束
			situation.setText("已结束");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			// Ended and offline sales hide both the prefix text and the clock, because there is
			// nothing left to count down to. An unknown status matches no branch and leaves the
			// layout defaults in place.
			preWord.setVisibility(View.GONE);
			countDownClock.setVisibility(View.GONE);
		} else if("SECKILL_OFFLINE".equals(secKillStatus)) {// 已下线
			situation.setText("已下线");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			preWord.setVisibility(View.GONE);
			countDownClock.setVisibility(View.GONE);
		} else if("SECKILL_FINISHED".equals(secKillStatus)) {// 已售罄
			situation.setText("已售罄");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			preWord.setText("距离秒杀结束");
			countDownClock.start(groupBuyDetail.secKillEndSeconds, true);
			countDownClock.setListener(new SeckillFinishedClockListener(this));
		}
	}

	/**
	 * 请求秒杀状态
	 */
	protected void requestSeckillStatus() {
		// The request carries the product, goods, branch and departure identifiers from the detail
		// object; SeckillStatusCallback receives this fragment to handle the response.
		RequestParams param = new RequestParams();
		param.put("productId", groupBuyDetail.productId);
		param.put("suppGoodsId", groupBuyDetail.suppGoodsId);
		param.put("branchType", groupBuyDetail.branchType);
		param.put("fromPlaceId", groupBuyDetail.fromPlaceId);
		if(!StringUtils.isEmpty(groupId)) {
			param.put("groupSiteId", groupId);
		}
		HttpClient.request(getActivity(), SpecialUrls.SALE_SECK_STATUS, param, new SeckillStatusCallback(this));
	}

	/**
	 * 设置标签
	 */
	protected void addTagsView() {
		// Each call appends a new tag layout to detailPreferential, so calling this twice would
		// show the tags twice.
		ProductDetailTagsShowLayout productDetailShowTagsLayout = new ProductDetailTagsShowLayout(
				getActivity(), groupBuyDetail.secondTagItems, null);
		detailPreferential.addView(productDetailShowTagsLayout);
	}

	/**
	 * 经理推荐
	 * 
	 * @param intro
	 *            经理推荐文字
	 */
	protected void showRecommend(String intro) {

		// A null or empty recommendation leaves recommendLayout at whatever visibility the layout
		// file declares.
		if(!StringUtils.isEmpty(intro)) {// 如果存在推荐语
			recommendLayout.setVisibility(View.VISIBLE);
			final TextView introduceTextView = (TextView) recommendLayout.findViewById(R.id.introduce_recomment_detail);
			ImageView pmPortrait = (ImageView) recommendLayout.findViewById(R.id.pm_portrait);
			// The portrait is hidden here, but the image calls below still set its content.
			pmPortrait.setVisibility(View.GONE);
			introduceTextView.setText(intro.trim());
			final ImageView arrow = (ImageView) recommendLayout.findViewById(R.id.arrow_left);

			// 头像默认设置
			pmPortrait.setImageBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.mine_avatar_default)).getBitmap());
			if(!StringUtils.isEmpty(groupBuyDetail.smallImage)) {

				ImageLoader.displayImage(groupBuyDetail.smallImage, pmPortrait,
						new PortraitLoadCallback(this), null);
			} else {
				LogUtil.log("头像 默认....");
				// Without an image URL, the default avatar is drawn inside a circular frame inset
				// by 3dp on each side.
				pmPortrait.setBackgroundResource(R.drawable.mine_avatar_circle_frame);
				pmPortrait.setPadding(DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3),
						DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3));// 边框
				pmPortrait.setImageBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.mine_avatar_default)).getBitmap());// 默认头像
			}
			// 布局完成后再处理文字展开
			introduceTextView.post(new RecommendExpandRunnable(this, introduceTextView,
					arrow));
			// The click listener receives the same text view and arrow as the posted runnable, so
			// expanding and collapsing work on the same views.
			recommendLayout.setOnClickListener(new RecommendClickListener(this,
					introduceTextView, arrow));
		}
	}

	/**
	 * 公告
	 * 
	 * @param intro
	 *            公告文字
	 */
	protected void showAnnouncement(String intro) {
		// Same pattern as showRecommend but without a portrait; empty text leaves the layout's
		// declared visibility.
		if(!StringUtils.isEmpty(intro)) {// 如果存在公告
			announcementLayout.setVisibility(View.VISIBLE);
			final TextView introduceTextView = (TextView) announcementLayout.findViewById(R.id.introduce_announcement_detail);
			introduceTextView.setText(intro.trim());
			final ImageView arrow = (ImageView) announcementLayout.findViewById(R.id.arrow_left);
			// 布局完成后再处理文字展开
			introduceTextView.post(new AnnouncementExpandRunnable(this, introduceTextView,
					arrow));
			announcementLayout.setOnClickListener(new AnnouncementClickListener(this,
					introduceTextView, arrow));
		}
	}

	/**
	 * 更新底部栏，仅抢购中可点击
	 */
	final void updateBottomBar(String secKillStatus) {
		// Booking is enabled only while a flash sale or group buy is running. Any other status,
		// including null, hides the tip, disables clicks and greys the button. The casts throw
		// ClassCastException if the host is another activity.
		if("SECKILL_BEING".equals(secKillStatus)
				|| "GROUPBUY_BEING".equals(secKillStatus)) {
			((SpecialDetailBaseActivity) getActivity()).bookTipView.setVisibility(TextView.VISIBLE);
			((SpecialDetailBaseActivity) getActivity()).bookLayout.setClickable(true);
			((SpecialDetailBaseActivity) getActivity()).bookButton.setBackgroundColor(getResources().getColor(R.color.color_d30775));
		} else {
			((SpecialDetailBaseActivity) getActivity()).bookTipView.setVisibility(TextView.GONE);
			((SpecialDetailBaseActivity) getActivity()).bookLayout.setClickable(false);
			((SpecialDetailBaseActivity) getActivity()).bookButton.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer ticks once the fragment is destroyed.
		countDownClock.stop();
	}

	/**
	 * IBM页面埋点
	 */
	private void trackIbmData() {
		String tailName;
		if(!TextUtils.isEmpty(tailCode)) {
			// A tail code "A" makes the page name "ProductPage_A"; without one it stays
			// "ProductPage".
			tailName = "_" + tailCode; // 尾码
		} else {
			tailName = "";
		}
		String prop21 = "";// 打包类型
		LogUtil.log("SpecialDetailBaseMidFragment requestIBMData() productTypestr:" + productType);
		// Builds a slash-terminated prefix: a range type "R" with self-packaging gives "R/自主打包/",
		// and an empty range type with supplier packaging gives "供应商打包/".
		StringBuilder eVar2Str = new StringBuilder();
		if(!TextUtils.isEmpty(groupBuyDetail.cmProductRangeType)) {
			eVar2Str.append(groupBuyDetail.cmProductRangeType).append("/");
		}
		if(groupBuyDetail.packageTypeFlag) {
			prop21 = "自主打包";
			eVar2Str.append(prop21).append("/");
		} else {
			prop21 = "供应商打包";
			eVar2Str.append(prop21).append("/");
		}
		String categoryName = groupBuyDetail.cmCategoryName;
		String productTypeName = groupBuyDetail.cmProductType;
		// The raw product type and sale channel are converted to tracking codes before they go
		// into the page name.
		String bizType = ProductTypeUtil.convertProductType(productTypeName);
		String saleChannelStr = ProductTypeUtil.convertSaleChannel(groupBuyDetail.saleChannel);// 销售渠道
		String productIDStr = groupBuyDetail.productId;
		String tourType = "";

		// Only ticket, route and ship products send a page view; any other productType is tracked
		// nothing.
		if(ProductTypeUtil.isTicket(productType)) {
			// 门票数据埋点 ADTICKET_DETAIL_NEWPAV790
			CmViewTracker.trackPageView(getActivity(), CmViews.ADTICKET_DETAIL_NEWPAV790,
					"", "", "ProductPage" + tailName,
					new Object[]{categoryName + "_" + bizType + "_" + saleChannelStr + "_" + productIDStr});
		} else if(ProductTypeUtil.isRoute(productType)) {
			// 一日游
			if("一日游".equals(groupBuyDetail.producTourtType)) {
				// For categories other than these two, tourType stays empty but is still passed
				// along.
				if("跟团游".equals(categoryName)) {
					tourType = "1Packagetour";
				} else if("当地游".equals(categoryName)) {
					tourType = "1Localtour";
				}
				// One-day tours use a "一日"-prefixed category and skip the packaging prefix that
				// other routes get.
				String pageName = "一日" + categoryName + "_" + productTypeName + "_" + saleChannelStr + "_" + productIDStr;
				CmViewTracker.trackPageView(getActivity(), CmViews.ADTICKET_DETAIL_ONEDAYV795, "", "",
						"ProductPage" + tailName, tourType, new Object[]{pageName});
			} else {
				// 页面名称：产品名称_产品分类_销售渠道_产品ID
				String pageName = eVar2Str.toString() + categoryName + "_" + productTypeName + "_" + saleChannelStr + "_" + productIDStr;
				// 国内、周边游产品埋点
				if(TextUtils.equals(groupBuyDetail.routeBizType, "INBOUNDLINE")
						|| TextUtils.equals(groupBuyDetail.routeBizType,
								"AROUNDLINE")) {
					// Domestic and nearby routes share one page ID, outbound routes use another,
					// and all other route types fall through to a generic holiday page.
					CmViewTracker.trackPageView(getActivity(), CmViews.ADDOMESTIC_DETAIL_NEWPAV790, "", "",
							"ProductPage" + tailName, CategoryUtil.toCategoryCode(categoryName), new Object[]{pageName});
				} else if(TextUtils.equals(groupBuyDetail.routeBizType, "OUTBOUNDLINE")) {
					// 出境游产品埋点
					CmViewTracker.trackPageView(getActivity(), CmViews.ADABROAD_DETAIL_NEWPAV790, "", "",
							"ProductPage" + tailName, CategoryUtil.toCategoryCode(categoryName), new Object[]{pageName});
				} else {
					// 其他线路埋点
					CmViewTracker.trackPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_HOLIDAY, "",
							"", "ProductPage" + tailName, new Object[]{pageName});
				}
			}
		} else if(ProductTypeUtil.isShip(productType)) {
			// Ship pages fall back to default category and product-type names when the detail
			// leaves them empty.
			categoryName = TextUtils.isEmpty(categoryName) ? "邮轮" : categoryName;
			productTypeName = TextUtils.isEmpty(productTypeName) ? "出境" : productTypeName;
			String pageName = eVar2Str.toString() + categoryName + "_" + productTypeName + "_" + saleChannelStr + "_" + productIDStr;
			// 邮轮
			CmViewTracker.trackPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_SHIPS, "", "",
					"ProductPage" + tailName, productIDStr, new Object[]{pageName});
		}
	}

	/**
	 * 用户行为track事件
	 */
	protected void trackVisitEvent(String position) {
		// Each product family maps a position string to its own event ID; unknown positions send
		// nothing, and ships have no "date" event. position must not be null, because equals is
		// called on it.
		if(ProductTypeUtil.isTicket(productType)) {
			if(position.equals("visit")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH301, groupBuyDetail.productName);
			} else if(position.equals("date")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH302);
			} else if(position.equals("layout1")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH303);
			} else if(position.equals("layout2")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH304);
			} else if(position.equals("k_remind")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH519);
			} else if(position.equals("c_remind")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH520);
			}
		} else if(ProductTypeUtil.isRoute(productType)) {
			if(position.equals("visit")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH401, groupBuyDetail.productName);
			} else if(position.equals("date")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH402);
			} else if(position.equals("layout1")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH407);
			} else if(position.equals("layout2")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH408);
			} else if(position.equals("k_remind")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH523);
			} else if(position.equals("c_remind")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH524);
			}
		} else if(ProductTypeUtil.isShip(productType)) {
			if(position.equals("visit")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH501, groupBuyDetail.productName);
			} else if(position.equals("layout1")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH508);
			} else if(position.equals("layout2")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH509);
			} else if(position.equals("k_remind")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH525);
			} else if(position.equals("c_remind")) {
				CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH526);
			}
		}
	}

	boolean isFirstLoad = false;
	boolean hasLoaded = false;

	/**
	 * Exposes the departure text view for code outside this fragment.
	 */
	public TextView getTourPlace() {
		return tourPlace;
	}

	/**
	 * 解析产品属性
	 */
	private void parseProductProps() {
		// A null or empty property list leaves every URL field null. Entries with a null or empty
		// code are skipped.
		if(groupBuyDetail != null && groupBuyDetail.getClientProdProductPropBaseVos() != null
				&& groupBuyDetail.getClientProdProductPropBaseVos().size() > 0) {
			for (ClientProdProductPropBaseVos sVo : groupBuyDetail.getClientProdProductPropBaseVos()) {
				if(sVo != null && !StringUtils.isEmpty(sVo.getCode())) {
					// Codes are matched exactly; an unlisted code is ignored, and a repeated code
					// overwrites the value from an earlier entry.
					if(sVo.getCode().equals("feature")) {// 产品特色
						featureUrl = sVo.getUrl();
					} else if(sVo.getCode().equals("the_fee_includes")) {// 费用包含
						feeIncludesUrl = sVo.getUrl();
					} else if(sVo.getCode().equals("attention")) {// 注意事项
						attentionUrl = sVo.getUrl();
					} else if(sVo.getCode().equals("recommended_items")) {// 推荐项目
						recommendedItemsUrl = sVo.getUrl();
						sVo.getValue();
					} else if(sVo.getCode().equals("shopping_help")) {// 购物帮助
						shoppingHelpUrl = sVo.getUrl();
						sVo.getValue();
					} else if(sVo.getCode().equals("recommend")) {// 推荐理由
						// The "recommend" property is the only one that keeps both its text value
						// and its URL.
						recommendValue = sVo.getValue();
						recommendUrl = sVo.getUrl();
					} else if(sVo.getCode().equals("traffic")) {// 交通指南
						trafficUrl = sVo.getUrl();
					}
				}
			}
		}

	}
}
