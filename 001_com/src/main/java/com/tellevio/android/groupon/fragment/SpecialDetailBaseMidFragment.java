/*
 * Renders the middle section of a group-buy special detail screen from a GroupBuyDetail passed in
 * the fragment arguments under "data". It shows the product name, departure place and type,
 * prices, the instalment entry, promotion tags, collapsible announcement and
 * manager-recommendation panels, and the flash-sale countdown state. onViewCreated runs bindViews,
 * then loadArguments (which finishes the activity when the arguments or data are missing), then
 * visit tracking, loadProductProperties, bindProductInfo and renderDetail. When the countdown
 * clock completes, loadSeckillStatus fetches fresh flash-sale state, copies it into the shared
 * groupBuyDetail and reruns bindProductInfo, while updateBottomBar switches the host activity's
 * buy button and clock. Page views and events are logged under ids chosen by product type: ticket,
 * route or ship.
 */
package com.tellevio.android.groupon.fragment;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.groupon.model.SeckillStatusModel;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.tellevio.android.groupon.view.CountDownClock;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.HttpRequests;
import com.alsaria.base.http.RequestCallback;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.view.PromotionTagView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 团购专题详情-中部分基类Fragment
 */
public class SpecialDetailBaseMidFragment extends LvmmBaseFragment {
	
	/**
	 * Cached from getActivity in onViewCreated; the remind-button methods use it for colours and
	 * dp conversion, so they must not run before onViewCreated.
	 */
	Context context;
	protected TextView productName;
	protected TextView tourType;
	protected TextView tourPlace;
	protected TextView productNum;
	protected TextView currentPrice;
	protected TextView originalPrice;
	protected TextView situation;
	protected TextView preWord;
	protected LinearLayout preferentialLayout;
	protected CountDownClock countDownClock;
	protected LinearLayout recommendLayout;
	protected LinearLayout announcementLayout;
	protected RelativeLayout tourLayout;
	/**
	 * Made visible in place of the clock layout when the product is not a flash sale, or when a
	 * status refresh reports the sale ended, went offline or is not actually on sale.
	 */
	public View normalLines;
	private LinearLayout stagingLayout;
	private TextView stagingPrice;

	/**
	 * Deserialized from the "data" argument and shared by every render method; loadSeckillStatus
	 * overwrites its price and flash-sale fields in place, so a later bindProductInfo reads the
	 * refreshed values.
	 */
	protected SpecialDetailModel.GroupBuyDetail groupBuyDetail;
	
	protected String productId;
	private String productType;
	/**
	 * Optional; sent as "groupSiteId" in the status request only when it is non-empty.
	 */
	String groupId;
	boolean initialized = false;
	boolean paused = false;
	/**
	 * This and the URL and value fields below are filled by loadProductProperties from matching
	 * property codes and stay null when no entry carries that code.
	 */
	protected String featureUrl;
	protected String feeIncludesUrl;
	protected String attentionUrl;
	protected String recommendedItemsUrl;
	protected String shoppingHelpUrl;//购物点介绍
	protected String recommendValue;
	protected String recommendUrl;
	protected String trafficUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_special_detail_base_mid, container, false);
	}

	
	private TextView moreDestination;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		
		bindViews(view);
		// loadArguments may finish the activity and leave groupBuyDetail null; the check below
		// then stops all tracking and rendering.
		loadArguments();
		if (groupBuyDetail == null) {
			return;
		}
		// Must follow loadArguments, because trackEvent picks its event ids from productType,
		// which is set there.
		trackEvent("visit");
		loadProductProperties();
		bindProductInfo();
		// renderDetail takes the root view because it looks up the clock layout itself rather than
		// in bindViews.
		renderDetail(view);
		
	}

	private void bindViews(View view) {
		productName = (TextView) view
				.findViewById(R.id.specail_sale_product_name);
		tourType = (TextView) view.findViewById(R.id.tour_type);
		tourPlace = (TextView) view.findViewById(R.id.tour_place);
		productNum = (TextView) view.findViewById(R.id.product_num);
		// Spaces the text from the compound icon that the remind buttons set later.
		productNum
				.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 2));
		currentPrice = (TextView) view.findViewById(R.id.current_price);
		originalPrice = (TextView) view.findViewById(R.id.original_price);
		tourLayout = (RelativeLayout) view.findViewById(R.id.tour_layout);
		preferentialLayout = (LinearLayout) view
				.findViewById(R.id.detail_preferential);
		announcementLayout = (LinearLayout) view
				.findViewById(R.id.holiday_detail_announcement_include);
		recommendLayout = (LinearLayout) view
				.findViewById(R.id.holiday_detail_recommend_layout);
		countDownClock = (CountDownClock) view.findViewById(R.id.clock);
		situation = (TextView) view.findViewById(R.id.situation);
		preWord = (TextView) view.findViewById(R.id.pre_word);
		normalLines = view.findViewById(R.id.normal_lines);
		moreDestination = (TextView) view.findViewById(R.id.more_destination);
		stagingLayout = (LinearLayout) view
				.findViewById(R.id.staging_layout);
		stagingPrice = (TextView) view
				.findViewById(R.id.staging_price);
	}

	private void loadArguments() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			getActivity().finish();
			return;
		}
		// A missing or wrongly typed "data" entry also finishes the activity, so every later step
		// can assume a non-null detail.
		groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) arguments.getSerializable("data");	
		if (groupBuyDetail == null) {
			getActivity().finish();
			return;
		}
		groupId = arguments.getString("groupId");
		productId = groupBuyDetail.productId;
		productType = groupBuyDetail.productType;
		// Read before trackProductPage, which appends it to the page name.
		tailCode = arguments.getString("tailCode");
		trackProductPage();
	}

	private String tailCode;

	public void renderDetail(View view) {
		// More than one departure shows the extra-destinations link; null, zero or one departure
		// hides it.
		if (groupBuyDetail.getDepartures() != null
				&& groupBuyDetail.getDepartures().size() > 1) {
			moreDestination.setVisibility(View.VISIBLE);
			moreDestination.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} else {
			moreDestination.setVisibility(View.GONE);
		}
		addTagViews();
		showAnnouncement(groupBuyDetail.announcement);
		showRecommend(groupBuyDetail.managerRecommend);
		// Looked up here, not in bindViews, so clockLayout is null until renderDetail has run; the
		// status callback in loadSeckillStatus depends on it being set.
		clockLayout = (LinearLayout) view.findViewById(R.id.clock_layout);
		if (groupBuyDetail.ifSeckill) {
			updateSeckillStatus(groupBuyDetail.seckillStatus);
		} else {
			clockLayout.setVisibility(View.GONE);
			normalLines.setVisibility(View.VISIBLE);
		}
	}

	private void bindProductInfo() {
		// The departure row needs both the place and the product type; if either is empty the
		// whole row is hidden.
		if (!StringUtils.isEmpty(groupBuyDetail.departurePlace)
				&& !StringUtils.isEmpty(groupBuyDetail.productTypeV2)) {

			// The departure suffix is added only when absent: a place P becomes P + "出发", and a
			// place already containing it is shown unchanged.
			if (groupBuyDetail.departurePlace.contains("出发")) {
				tourPlace.setText(groupBuyDetail.departurePlace);
			} else {
				tourPlace.setText(groupBuyDetail.departurePlace + "出发");
			}
			tourType.setText(groupBuyDetail.productTypeV2);

		} else {
			tourLayout.setVisibility(View.GONE);
		}
		
		//分期付款
		if (groupBuyDetail.hasInstalment) {
			stagingLayout.setVisibility(View.VISIBLE);
			// For example, instalPrice 100 gives "￥100起/期".
			stagingPrice.setText("￥" + groupBuyDetail.instalPrice + "起/期");
			// The click casts the host to SpecialDetailBaseActivity, so this fragment must be
			// hosted by that activity type.
			stagingLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((SpecialDetailBaseActivity)getActivity()).showStagingPay(); 
				}
			});
		} else {
			stagingLayout.setVisibility(View.GONE);
		}
		
		// For example, sellPriceYuan "299" gives "￥299起".
		SpannableHelper.getInstance().setCurrentPrice(currentPrice, "￥" + groupBuyDetail.sellPriceYuan + '起');
		// An empty or "0" market price hides the original price; the text below is still set on
		// the hidden view.
		if (StringUtils.isEmpty(groupBuyDetail.marketPriceYuan) || "0".equals(groupBuyDetail.marketPriceYuan)) {
			originalPrice.setVisibility(View.GONE);
		}
		SpannableHelper.getInstance().setOriginalPrice(originalPrice, "￥" + groupBuyDetail.marketPriceYuan);

		//秒杀中，预约倒计时
		LogUtil.debug(" grouponInfo.remindStatus " +groupBuyDetail.remindStatus);
		// With the sale not yet started, remindStatus "1" shows the set-reminder button and "5"
		// shows the cancel button; any other case shows the order count, for example 12 gives
		// "12人已购买".
		if("1".equals(groupBuyDetail.remindStatus) && "SECKILL_BEFORE".equals(groupBuyDetail.seckillStatus)){
			showSeckillRemind();
		}
		else if("5".equals(groupBuyDetail.remindStatus) && "SECKILL_BEFORE".equals(groupBuyDetail.seckillStatus)){
			showCancelRemind();
		} 
		else{
			productNum.setText(groupBuyDetail.orderCount + "人已购买");
		}
		
		productNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		productName.setText(groupBuyDetail.productName);
	}
	
	/**
	 * Restyles the count view as a green button with a knock icon; the first-buy flag then
	 * replaces its text, background and icon but keeps the padding and white text.
	 */
	public void showSeckillRemind() {
		productNum.setText("开抢提醒");
		productNum.setTextColor(context.getResources().getColor(R.color.color_ffffff));
		productNum.setBackgroundResource(R.drawable.btn_green);
		productNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.knock_white, 0, 0, 0);
		productNum.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context,2), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 2));
		if (groupBuyDetail.displayFirstBuyFlg) {
			productNum.setText("首单专享");
			productNum.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			productNum.setBackgroundResource(R.drawable.v7_order_anoclick);
			productNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
	
	/**
	 * Same layout as showSeckillRemind but with light-green text on the covered background, and
	 * the same first-buy override.
	 */
	public void showCancelRemind() {
		productNum.setText("取消提醒");
		productNum.setTextColor(context.getResources().getColor(R.color.lightgreen));
		productNum.setBackgroundResource(R.drawable.btn_green_cover);
		productNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.knock_green, 0, 0, 0);
		productNum.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context,2), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 2));
		if (groupBuyDetail.displayFirstBuyFlg) {
			productNum.setText("首单专享");
			productNum.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			productNum.setBackgroundResource(R.drawable.v7_order_anoclick);
			productNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Maps a status string to the label text and colour, the prefix text and the clock behaviour;
	 * an unrecognised status leaves all these views unchanged.
	 */
	private void updateSeckillStatus(String status) {
		if ("SECKILL_BEFORE".equals(status)) {
			situation.setText("即将开始");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
			preWord.setText("距离秒杀开始");
			// remainMillis is seckillMillis minus the parsed reminSeconds; for example
			// seckillMillis 10000 and reminSeconds "3000" give 7000. Long.parseLong throws
			// NumberFormatException on a null or non-numeric string.
			Long remainMillis = groupBuyDetail.seckillMillis-Long.parseLong(groupBuyDetail.reminSeconds);
			countDownClock.setTimeWithOffset(groupBuyDetail.seckillMillis,remainMillis);
			// When the pre-start countdown ends, the status is refreshed from the server and the
			// buy bar is enabled as if the sale were running.
			countDownClock.setOnClockCompleteListener(new CountDownClock.OnCountDownTimerCompleteListener() {
				@Override
				public void onComplete() {
					loadSeckillStatus();
					updateBottomBar("SECKILL_BEING");
				}
			});
			// The clock reports 1 to show the set-reminder button and any other value to show the
			// cancel button.
			countDownClock.setOnKnockOutListener(new CountDownClock.OnCountDownKnockOutListener() {
				@Override
				public void onCheckTime(long millis) {
					if(millis == 1){
						showSeckillRemind();
					}else{
						showCancelRemind();
					}
				}
			});
		} else if ("SECKILL_BEING".equals(status)) {
			situation.setText("抢购中");
			situation.setTextColor(Color.parseColor("#ff740d"));
			preWord.setText("距离秒杀结束");
			countDownClock.updateDisplay(groupBuyDetail.secKillEndSeconds, true);
			// At the end of a running sale, the status is refreshed and the buy bar is greyed out
			// through the SECKILL_FINISHED state.
			countDownClock.setOnClockCompleteListener(new CountDownClock.OnCountDownTimerCompleteListener() {
				@Override
				public void onComplete() {
					loadSeckillStatus();
					updateBottomBar("SECKILL_FINISHED");
				}
			});
		} else if ("SECKILL_AFTER".equals(status)) {
			// Ended and offline states hide both the prefix and the clock and register no
			// completion listener, so no further refresh is triggered from here.
			situation.setText("已结束");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			preWord.setVisibility(View.GONE);
			countDownClock.setVisibility(View.GONE);
		} else if ("SECKILL_OFFLINE".equals(status)) {
			situation.setText("已下线");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			preWord.setVisibility(View.GONE);
			countDownClock.setVisibility(View.GONE);
		} else if ("SECKILL_FINISHED".equals(status)) {
			situation.setText("已售罄");
			situation.setTextColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			preWord.setText("距离秒杀结束");
			countDownClock.updateDisplay(groupBuyDetail.secKillEndSeconds, true);
			countDownClock.setOnClockCompleteListener(new CountDownClock.OnCountDownTimerCompleteListener() {
				@Override
				public void onComplete() {
					loadSeckillStatus();
					updateBottomBar("SECKILL_OFFLINE");
				}
			});
		}
	}
	
	protected LinearLayout clockLayout;
	/**
	 * Posts the product, goods, branch and departure ids to the flash-sale status endpoint; only
	 * bindProductInfo and the clock-layout visibility are redrawn from the response, not the label
	 * set by updateSeckillStatus.
	 */
	protected void loadSeckillStatus() {
		RequestParams params = new RequestParams();
		params.put("productId", groupBuyDetail.productId);
		params.put("suppGoodsId", groupBuyDetail.suppGoodsId);
		params.put("branchType", groupBuyDetail.branchType);
		params.put("fromPlaceId", groupBuyDetail.fromPlaceId);
		if (!StringUtils.isEmpty(groupId)) {
			params.put("groupSiteId", groupId);
		}

		HttpRequests.request(getActivity(), Urls.UrlEnum.SALE_SECK_STATUS, params, new RequestCallback() {
			@Override
			public void onSuccess(String data) {
				// A response that parses to null is ignored, and the previous state stays on
				// screen.
				SeckillStatusModel seckillStatusModel = JsonUtils.fromJson(data, SeckillStatusModel.class);
				// 秒杀状态
				if (seckillStatusModel == null) {
					return;
				}
				groupBuyDetail.ifSeckill = seckillStatusModel.ifSeckill;
				groupBuyDetail.seckillStatus = seckillStatusModel.seckillStatus;
				groupBuyDetail.oldSPrice = seckillStatusModel.oldSPrice;
				groupBuyDetail.sellPrice = seckillStatusModel.sellPrice;
				groupBuyDetail.sellPriceYuan = seckillStatusModel.sellPriceYuan;
				groupBuyDetail.secKillEndSeconds = seckillStatusModel.getSecKillEndSeconds();
				groupBuyDetail.seckillStartTime = seckillStatusModel.getSeckillStartTime();
				groupBuyDetail.seckillMillis = seckillStatusModel.seckillMillis;
				groupBuyDetail.instalPrice = seckillStatusModel.instalPrice;
				// Re-renders prices, the instalment row and the remind or count button from the
				// fields just copied.
				bindProductInfo();
				// 秒杀结束，隐藏倒计时
				if ("SECKILL_AFTER".equals(seckillStatusModel.seckillStatus) || "SECKILL_OFFLINE".equals(seckillStatusModel.seckillStatus) || "N".equals(seckillStatusModel.actualSaleFlag)) {
					clockLayout.setVisibility(View.GONE);
					normalLines.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected void addTagViews() {		
		// Appends a new tag view on each call, so calling this twice would show the tags twice.
		preferentialLayout.addView(new PromotionTagView(getActivity(), groupBuyDetail.secondTagItems, null));
	}

	//经理推荐
	protected void showRecommend(String txt) {
		// An empty recommendation leaves the panel in its layout-default visibility.
		if (StringUtils.isEmpty(txt)) {
			return;
		}
		recommendLayout.setVisibility(View.VISIBLE);
		final TextView content = (TextView) recommendLayout.findViewById(R.id.introduce_recomment_detail);
		final ImageView pm_portrait = (ImageView) recommendLayout.findViewById(R.id.pm_portrait);
		//统一样式
		pm_portrait.setVisibility(View.GONE);
		content.setText(txt.trim());
		final ImageView selected = (ImageView) recommendLayout.findViewById(R.id.arrow_left);
		// 设置头像
		pm_portrait.setImageBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(
				R.drawable.mine_avatar_default)).getBitmap());
		// 如果产品经理的头像地址不为空
		if (!StringUtils.isEmpty(groupBuyDetail.smallImage)) {
			// 直接加载远程的头像
			ImageLoader.loadImage(groupBuyDetail.smallImage, pm_portrait, new ImageLoader.OnLoadingListener() {
				@Override
				public void onLoadingComplete(Bitmap bmp) {
					// 加载好远程头像以后，改变头像的背景图
					pm_portrait.setBackgroundResource(R.drawable.v7_circle_frame_performance);
					pm_portrait.setPadding(DisplayUtils.dpToPx(getActivity(), 4), DisplayUtils.dpToPx(getActivity(), 4),
							DisplayUtils.dpToPx(getActivity(), 4), DisplayUtils.dpToPx(getActivity(), 4));
				}
			}, null);
		} 
		// 如果地址为空，使用默认头像
		else {
			//如果头像为空 那么头像上设置默认的颜色背景和padding和默认头像
			LogUtil.debug("头像 默认....");
			pm_portrait.setBackgroundResource(R.drawable.mine_avatar_circle_frame);
			pm_portrait.setPadding(DisplayUtils.dpToPx(getActivity(), 3), DisplayUtils.dpToPx(getActivity(), 3),
					DisplayUtils.dpToPx(getActivity(), 3), DisplayUtils.dpToPx(getActivity(), 3));
			pm_portrait.setImageBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(
					R.drawable.mine_avatar_default)).getBitmap());
		}
		// Posted so it runs after layout, when getLineCount reflects the wrapped text; text longer
		// than one line is collapsed to one line and the expand arrow is shown.
		content.post(new Runnable() {
			@Override
			public void run() {
				if (content.getLineCount() > 1) {
					content.setLines(1);
					selected.setVisibility(View.VISIBLE);
				} else {
					selected.setVisibility(View.GONE);
				}
			}
		});
		
		// A max-lines value other than 1 counts as expanded and collapses to one line (event
		// "layout2"); otherwise it expands without limit (event "layout1"). Text that fits on one
		// line starts unlimited, so its first click collapses it.
		recommendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (content.getMaxLines() != 1) {
					content.setLines(1);
					selected.setImageResource(R.drawable.arrow_down_white);
					trackEvent("layout2");
				} else {
					content.setMaxLines(Integer.MAX_VALUE);
					selected.setImageResource(R.drawable.arrow_up_white);
					trackEvent("layout1");
				}
			}
		});
	}
	
	//公告
	protected void showAnnouncement(String txt) {
		// Same collapse-and-toggle behaviour as showRecommend, applied to the announcement panel
		// without the portrait.
		if (StringUtils.isEmpty(txt)) {
			return;
		}
		announcementLayout.setVisibility(View.VISIBLE);
		
		final TextView content = (TextView) announcementLayout
				.findViewById(R.id.introduce_announcement_detail);
		content.setText(txt.trim());
		final ImageView selected = (ImageView) announcementLayout
				.findViewById(R.id.arrow_left);
		content.post(new Runnable() {
			@Override
			public void run() {

				if (content.getLineCount() > 1) {
					content.setLines(1);
					selected.setVisibility(View.VISIBLE);
				} else {
					selected.setVisibility(View.GONE);
				}

			}
		});

		announcementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (content.getMaxLines() != 1) {
					content.setLines(1);
					selected.setImageResource(R.drawable.arrow_down_white);
					trackEvent("layout2");
				} else {
					content.setMaxLines(Integer.MAX_VALUE);
					selected.setImageResource(R.drawable.arrow_up_white);
					trackEvent("layout1");
				}
			}
		});
	}
	
	/**
	 * 团购按钮
	 * 底部栏是否显示倒计时
	 */
	final void updateBottomBar(String ss) {
		// Writes directly to the host activity's public clock, buy layout and button; only the
		// running flash-sale or running group-buy states make the bar clickable and coloured, and
		// every other state greys it out and hides the clock.
		if ("SECKILL_BEING".equals(ss) || "GROUPBUY_BEING".equals(ss)) {
			((SpecialDetailBaseActivity)getActivity()).countDownClock.setVisibility(View.VISIBLE);
			//团购按钮
			((SpecialDetailBaseActivity)getActivity()).buyLayout.setClickable(true);
			((SpecialDetailBaseActivity)getActivity()).buyButton.setBackgroundColor(getResources().getColor(R.color.color_d30775));
	    }else {
	    	((SpecialDetailBaseActivity)getActivity()).countDownClock.setVisibility(View.GONE);
	    	//团购按钮
	    	((SpecialDetailBaseActivity)getActivity()).buyLayout.setClickable(false);
	    	((SpecialDetailBaseActivity)getActivity()).buyButton.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the clock so its completion listeners, which call getActivity and start requests,
		// do not run after the fragment is destroyed.
		countDownClock.stopTimer();
	}
	
	/**
	 * 设置单页面访问事件
	 * Tail_summary
	 * */
	private void trackProductPage() {
		// For example, tailCode "A" gives the page name "ProductPage_A"; an empty or null tailCode
		// gives "ProductPage".
		String tail="";
		if(!TextUtils.isEmpty(tailCode)){
			tail = "_" + tailCode;	
		}
		// Route products are split by routeBizType, and any other route type falls back to the
		// holiday view id; product types that are neither ticket, route nor ship log no page view.
		if (RequestSignUtil.isTicket(productType)) {
			EventTracker.onPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_TICKET, "", "", "ProductPage"+tail, groupBuyDetail.productId);
		} else if (RequestSignUtil.isRoute(productType)) {
			
			if(TextUtils.equals(groupBuyDetail.routeBizType, "INBOUNDLINE")){
				EventTracker.onPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_INBOUNDLINE, "", "", "ProductPage"+tail, groupBuyDetail.productId);
			}else if(TextUtils.equals(groupBuyDetail.routeBizType, "AROUNDLINE")){
				EventTracker.onPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_AROUNDLINE, "", "", "ProductPage"+tail, groupBuyDetail.productId);
			}else if(TextUtils.equals(groupBuyDetail.routeBizType, "OUTBOUNDLINE")){
				EventTracker.onPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_OUTBOUNDLINE, "", "", "ProductPage"+tail, groupBuyDetail.productId);
			}else {
				EventTracker.onPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_HOLIDAY, "", "", "ProductPage"+tail, groupBuyDetail.productId);
			}
			
		} else if (RequestSignUtil.isShip(productType)) {
			EventTracker.onPageView(getActivity(), CmViews.SPECIALDETAILBASEMIDFRAGMENT_SHIPS, "", "", "ProductPage"+tail, groupBuyDetail.productId);  
		}
	}
	
	/**
	 * 事件中心
	 * */
	protected void trackEvent(String eventName){
		// Maps an event name to a per-product-type id; only "visit" sends the product name as a
		// label, ship products have no "date" event, and unknown names or types log nothing.
		if (RequestSignUtil.isTicket(productType)) {
			if (eventName.equals("visit")) {
				EventTracker.onEventWithLabel(getActivity(), EventIdsVo.TMH301,groupBuyDetail.productName);
			} else if (eventName.equals("date")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH302);
			} else if (eventName.equals("layout1")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH303);
			} else if (eventName.equals("layout2")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH304);
			} else if (eventName.equals("k_remind")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH519);
			} else if (eventName.equals("c_remind")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH520);
			}
		}else if (RequestSignUtil.isRoute(productType)) {
			if (eventName.equals("visit")) {
				EventTracker.onEventWithLabel(getActivity(), EventIdsVo.TMH401,groupBuyDetail.productName);
			} else if (eventName.equals("date")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH402);
			} else if (eventName.equals("layout1")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH407);
			} else if (eventName.equals("layout2")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH408);
			} else if (eventName.equals("k_remind")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH523);
			} else if (eventName.equals("c_remind")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH524);
			}
		}else if (RequestSignUtil.isShip(productType)) {
			if (eventName.equals("visit")) {
				EventTracker.onEventWithLabel(getActivity(), EventIdsVo.TMH501,groupBuyDetail.productName);
			} else if (eventName.equals("layout1")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH508);
			} else if (eventName.equals("layout2")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH509);
			} else if (eventName.equals("k_remind")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH525);
			} else if (eventName.equals("c_remind")) {
				EventTracker.onEvent(getActivity(), EventIdsVo.TMH526);
			}
		}
	}
	
	/**
	 * 返回出发地
	 */
	public TextView getTourPlace(){
		return tourPlace;
	}
	
	/**
	 * 从产品详情中获取 商品属性信息
	 */
	private void loadProductProperties() {
		
		// Returns early when the property list is null or empty; entries with a null or empty code
		// are skipped below.
		if(groupBuyDetail == null || groupBuyDetail.getClientProdProductPropBaseVos() == null 
				|| groupBuyDetail.getClientProdProductPropBaseVos().size() <= 0) {			
			return ;
		}
		
		for(ClientProdProductPropBaseVos clientProdProductPropBaseVos : groupBuyDetail.getClientProdProductPropBaseVos()) {
			if(clientProdProductPropBaseVos == null || StringUtils.isEmpty(clientProdProductPropBaseVos.getCode())) continue;
			
			// Codes are matched exactly, and a later entry with the same code overwrites the URL
			// stored by an earlier one.
			if(clientProdProductPropBaseVos.getCode().equals("feature")) {
				featureUrl = clientProdProductPropBaseVos.getUrl();
			} else if(clientProdProductPropBaseVos.getCode().equals("the_fee_includes")) {
				feeIncludesUrl = clientProdProductPropBaseVos.getUrl();
			} else if(clientProdProductPropBaseVos.getCode().equals("attention")) {
				attentionUrl = clientProdProductPropBaseVos.getUrl();
			} else if(clientProdProductPropBaseVos.getCode().equals("recommended_items")) {
				recommendedItemsUrl = clientProdProductPropBaseVos.getUrl();
				clientProdProductPropBaseVos.getValue();
			} else if(clientProdProductPropBaseVos.getCode().equals("shopping_help")) {
				shoppingHelpUrl = clientProdProductPropBaseVos.getUrl();
				clientProdProductPropBaseVos.getValue();
			} else if(clientProdProductPropBaseVos.getCode().equals("recommend")) {
				// Only the "recommend" code stores a value besides its URL.
				recommendValue = clientProdProductPropBaseVos.getValue();
				recommendUrl = clientProdProductPropBaseVos.getUrl();
			} else if(clientProdProductPropBaseVos.getCode().equals("traffic")) {
				trafficUrl = clientProdProductPropBaseVos.getUrl();
			} 	
		}		
	}
}
