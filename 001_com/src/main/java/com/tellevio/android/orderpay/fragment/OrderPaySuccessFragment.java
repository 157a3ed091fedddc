/*
 * Shows the result screen after an order is paid and reports it to analytics. onCreate reads the
 * order and its category codes from the fragment arguments into fields. Those fields are then read
 * by the analytics calls, by initViews (pre-sell button and tip lines) and by the three order-id
 * requests. loadArguments must therefore run before any of these, and the arguments must hold an
 * order. requestFinished routes each response by request type: CMS data fills the advert or
 * activity/share block and the recommend row, and guess-like data fills the like list. A share
 * result from ShareResultManager swaps the activity block for the advert and may request a reward
 * dialog.
 */
package com.tellevio.android.orderpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShareSuccessDialogBuilder;
import com.tellevio.android.orderpay.model.ActivityShareSuccessModel;
import com.tellevio.android.orderpay.model.OrderPaySuccessModel;
import com.tellevio.android.orderpay.util.GuessLikePublicView;
import com.tellevio.android.orderpay.util.OrderSuccessRecommendView;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.OrderPaySuccessGuessLikeModel;
import com.alsaria.base.bean.base.PreSellStampProduct;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.navigation.ProductDetailNavigator;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.router.WebRouter;
import com.alsaria.base.statistics.StatisticsReporter;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.OrderPayHelper;
import com.alsaria.share.ShareResultManager;
import com.alsaria.share.util.ShareUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单支付成功页面
 */
public class OrderPaySuccessFragment extends LvmmBaseFragment implements ShareResultManager.ShareResultListener {

	/**
	 * 详情
	 */
	private Button detailButton;
	/**
	 * 继续逛
	 */
	private Button goBuyButton;
	/**
	 * 回到首页
	 */
	private Button goMainButton;
	/**
	 * 分享
	 */
	private LinearLayout shareLayout;
	/**
	 * 广告图片
	 */
	private RelativeLayout adLayout;
	/**
	 * Activity/share block inside cmsAdLayout; it is hidden whenever the advert is shown or a
	 * share result arrives.
	 */
	private RelativeLayout cmsLayout;
	/**
	 * 广告图
	 */
	private ImageView adView;
	/**
	 * Receives the CMS activity image in dealCmsShare.
	 */
	private ImageView activityImageView;
	/**
	 * 猜你喜欢
	 */
	LinearLayout likeLayout;
	/**
	 * cmsAdLayout wraps both the advert and the activity block, so hideCmsAd removes both at once;
	 * cmsSetLayout holds the recommend channel row.
	 */
	private LinearLayout cmsAdLayout, cmsSetLayout;
	/**
	 * Created only when guess-like data has at least one item, so it stays null otherwise;
	 * onDestroy pauses it.
	 */
	private GuessLikePublicView likeView;
	/**
	 * fromWhere is the "from" argument, normalised to "" when empty so the equals checks in
	 * goProductDetail never see null; biztype is the order's route biz type and selects the tour
	 * branches in trackButtonClick.
	 */
	private String fromWhere = "", biztype = "";
	/**
	 * productTypeClick is sent as activityType in the share-success request and stays "" unless a
	 * CMS share model had a type; cmsShareTitle titles every share dialog; fathCode is the parent
	 * category code that drives most branching.
	 */
	String productTypeClick = "", cmsShareTitle = "", fathCode = "";
	/**
	 * saleChannel is checked before any category in trackButtonClick; childCode is the child
	 * category code and is used for the show-ticket and insurance checks.
	 */
	private String saleChannel = "", childCode = "";
	/**
	 * Kept from the last CMS response whatever its showType, so shareSuccess and shareFail can
	 * fall back to the advert later.
	 */
	private OrderPaySuccessModel.PublicModel advertise = null;
	/**
	 * Order read from the arguments; most methods dereference it without a null check.
	 */
	RopBaseOrderResponse bookOrderDetailItem;
	ShareUtils shareUtils;

	/**
	 * Set from the order; switches setupTips into the tips4-only mode and restyles the detail
	 * button.
	 */
	boolean travelDelayFlag;
	
	/**
	 * Arguments are loaded first because the tracking calls and OrderPayHelper read the codes and
	 * order it fills in.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadArguments();
		
		// Registers this fragment for share results; onDestroy clears the manager again.
		ShareResultManager.getInstance().setShareResultListener(this);

		// Only the first flag is set, so a category branch that checks it sends its extra detail
		// statistic and the GG600 event, e.g. a ticket order sends "02091" and GG600 "门票".
		trackButtonClick(true, false, false, false, false, false, false, "");
		DialogUtil.sendPaySuccessStatistics(getActivity(), fathCode, biztype, childCode, true, false, false);
		
		OrderPayHelper.onOrderPaid(getActivity(), bookOrderDetailItem);
	}

	/**
	 * Views are found before the requests start, because the response handlers write into them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout_* attributes are not applied.
		View view = inflater.inflate(R.layout.order_pay_success_fragment, null);

		initViews(view);

		// Both requests carry only the order id; the guess-like request also shows the loading
		// dialog.
		requestCmsData();
		requestGuessLikeData();

		return view;
	}
	//统计
	private void sendStatistics(String seq){
		Map<String,String> paramsAdapter = new HashMap<String,String>();
		if(bookOrderDetailItem != null) {
			paramsAdapter.put("orderId", bookOrderDetailItem.getOrderId());
			paramsAdapter.put("productDestId", bookOrderDetailItem.getProductDestId());
			paramsAdapter.put("productId", bookOrderDetailItem.getMainClientOrderItemBaseVo().getProductId());
		}
		StatisticsReporter.report(getActivity(), seq,paramsAdapter);
	}

	/**
	 * The buttons are wired here, after onCreateView has looked them up; all three share the same
	 * listener instance.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		detailButton.setOnClickListener(clickListener);
		goBuyButton.setOnClickListener(clickListener);
		goMainButton.setOnClickListener(clickListener);
		
		// The amount is turned into text by appending "", and the category label gets "-_-"
		// appended.
		EventTracker.trackOrderPay(getActivity(), this.bookOrderDetailItem.getOrderId(), 
				this.bookOrderDetailItem.getOughtAmountYuan() + "", "0", this.bookOrderDetailItem.getUserId(), "", "", "",
				this.bookOrderDetailItem.currencyCode, DialogUtil.getTrackCategory(this.bookOrderDetailItem.getFatherCategoryCode(), this.bookOrderDetailItem.getRouteBizType(), this.bookOrderDetailItem.getSaleChannel()) + "-_-");
	}

	/**
	 * Clears the share manager this fragment registered with in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (likeView != null) {
			likeView.pause();
		}
		ShareResultManager.clear();
	}

	/**
	 * The null check skips the view changes when a result arrives before initViews has run. The
	 * reward request is sent in either case.
	 */
	@Override
	public void shareSuccess() {
		// On success the activity block gives way to the advert, or the whole ad area hides if
		// there is none; then the reward result is fetched.
		LogUtil.info("OrderPaySuccess shareSuccess()...");
		if (cmsLayout != null) {
			cmsLayout.setVisibility(View.GONE);
			showAdvertise();
		}
		requestShareSuccessData();
	}

	/**
	 * Same view change as shareSuccess but no reward request, so no dialog appears.
	 */
	@Override
	public void shareFail() {
		LogUtil.info("OrderPaySuccess shareFail()...");
		if (cmsLayout != null) {
			cmsLayout.setVisibility(View.GONE);
			showAdvertise();
		}
	}

	/**
	 * Assumes arguments were set; a missing order leaves the codes at "" and travelDelayFlag
	 * false.
	 */
	private void loadArguments() {
		Bundle bundle = getArguments();
		fromWhere = bundle.getString("from");
		if (StringUtils.isEmpty(fromWhere)) {
			fromWhere = "";
		}
		bookOrderDetailItem = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
		if (bookOrderDetailItem != null) {
			fathCode = bookOrderDetailItem.getFatherCategoryCode();
			biztype = bookOrderDetailItem.getRouteBizType();
			saleChannel = bookOrderDetailItem.getSaleChannel();
			travelDelayFlag = bookOrderDetailItem.isTraveDelayFlag();
			childCode = bookOrderDetailItem.getCategoryCode();
		}
		LogUtil.debug("OrderPaySuccess...fromWhere:" + fromWhere + ",,fathCode:" + fathCode + ",,biztype:" + biztype + ",,saleChannel:" + saleChannel + ",,flag:" + travelDelayFlag +",,childCode:"+childCode);
	}

	/**
	 * Looks up every view field, then fills in the tip lines and the extra button for either the
	 * pre-sell stamp flow or the normal flow.
	 */
	private void initViews(View view) {
		detailButton = (Button) view.findViewById(R.id.paysuccess_detailbtn);
		goBuyButton = (Button) view.findViewById(R.id.paysuccess_gobuybtn);
		goMainButton = (Button) view.findViewById(R.id.paysuccess_gomainbtn);
		cmsAdLayout = (LinearLayout) view.findViewById(R.id.orderpay_success_cmsad);
		cmsLayout = (RelativeLayout) view.findViewById(R.id.orderpay_success_cmslayout);
		shareLayout = (LinearLayout) view.findViewById(R.id.paysuccess_share);
		adLayout = (RelativeLayout) view.findViewById(R.id.orderpay_success_adlayout);
		adView = (ImageView) view.findViewById(R.id.orderpay_success_adview);
		likeLayout = (LinearLayout) view.findViewById(R.id.orderpay_success_like);
		cmsSetLayout = (LinearLayout) view.findViewById(R.id.orderpay_success_cmsset);
		activityImageView = (ImageView) view.findViewById(R.id.orderpaySuccessActivityImageView);

		LinearLayout tips = (LinearLayout)view.findViewById(R.id.v750businessBuOrder_layout);
		TextView tips1 = (TextView) view.findViewById(R.id.v750businessBuOrder_tv);
		TextView tips2 = (TextView) view.findViewById(R.id.v750businessBuOrder_tvtwo);
		TextView tips4 = (TextView) view.findViewById(R.id.v762_peopleplayfour);
		//预售券
		Button mPresellBtnView = (Button) view.findViewById(R.id.paysuccess_presellbtn);
		TextView mPresellNoticeOne = (TextView) view.findViewById(R.id.paysuccess_notice_one);
		TextView mPresellNoticeTwo = (TextView) view.findViewById(R.id.paysuccess_notice_two);
		// Pre-sell stamp orders get a deposit or booking button; all other orders get the normal
		// tips instead.
		if (AppUtil.isPreSellStamp(fathCode)) {
			//预售券
			boolean isShowTravelCard = bookOrderDetailItem.isPreSellDownHasPayed();
			if (isShowTravelCard) {
				mPresellNoticeOne.setText(getResources().getText(R.string.v763presell_paysucc_one));
				mPresellNoticeTwo.setVisibility(View.GONE);
				setupPreSellTips(tips1,tips2,tips4,tips,true);
			}
			// Merchant category name used only in the advert statistic label, e.g. "AD_预售券_" plus
			// the name; it stays "" when the stamp or its merchant is missing.
			String lastMerchantNameStr = "";
			if (bookOrderDetailItem.getStamp() != null
					&& bookOrderDetailItem.getStamp().boundMerchant != null)
				lastMerchantNameStr = bookOrderDetailItem.getStamp().boundMerchant.categoryName;
			// Booking takes priority over continuing payment when both could apply.
			if (bookOrderDetailItem.isShowBookPreSellBtn()) {//预订剩余
				mPresellNoticeTwo.setVisibility(View.VISIBLE);
				mPresellNoticeTwo.setText(getResources().getText(R.string.v763presell_paysucc_two));
				setupPreSellTips(tips1,tips2,tips4,tips,isShowTravelCard);
				mPresellBtnView.setVisibility(View.VISIBLE);
				mPresellBtnView.setText("现在预约");
				// Only the background and text colour change; the click listener below is attached
				// whether or not booking is possible.
				if (bookOrderDetailItem.isCanBookPreSell()) {
					DisplayUtils.setBackground(mPresellBtnView,
							getResources()
							.getDrawable(R.drawable.presell_reserve_pay_shape));
				} else {
					mPresellBtnView.setTextColor(getResources().getColor(R.color.color_666666));
					DisplayUtils.setBackground(mPresellBtnView,getResources().getDrawable(R.drawable.v7_order_anoclick));
				}
				mPresellBtnView.setOnClickListener(new PreSellClickListener(this));
				DialogUtil.sendAdStatistics(getActivity(),"AD_预售券_"+lastMerchantNameStr);
			} else if (isShowTravelCard) {//继续支付
				mPresellBtnView.setVisibility(View.VISIBLE);
				mPresellBtnView.setText("继续支付");
				mPresellBtnView.setOnClickListener(new ContinuePayClickListener(this));
				DialogUtil.sendAdStatistics(getActivity(),"AD_预售券_"+lastMerchantNameStr+"_订金");
			}else {
				mPresellBtnView.setVisibility(View.GONE);
			}
		} else {
			// Normal orders get map-driven tips, and delayed-travel orders restyle the detail
			// button text.
			setupTips(tips1,tips2,tips4,tips);
			if (travelDelayFlag) {
				styleButton(detailButton, getResources().getText(R.string.v762peopleplaytv).toString());
			}
		}
	}
	
	/**
	 * Gives a button white text and the pay-style background while keeping its listener.
	 */
	private void styleButton(Button button, String text) {
		button.setText(text);
		button.setTextColor(getResources().getColor(R.color.color_ffffff));
		DisplayUtils.setBackground(button, getResources().getDrawable(R.drawable.mine_v7order_gopay));
	}
	
	/**
	 * When travelDelayFlag is set, only "tips4" can show text and every other key hides tips1 and
	 * tips2. Otherwise only "tips1" and "tips2" are shown, and any other key hides the whole
	 * container unless a tip text was set. A null map hides the container.
	 */
	private void setupTips(TextView tips1,TextView tips2,TextView tips4, LinearLayout tips) {
		// In normal mode a later tip text restores the container: for keys "other" then "tips1"
		// with text, "other" hides it and "tips1" shows it again.
		Map<String, String> tipsMap = bookOrderDetailItem.getPaySuccessTips();
		if (tipsMap != null) {
			Iterator<String> iterator = tipsMap.keySet().iterator();
			// The container is made visible here. In delay mode, once a key hides it, it stays
			// hidden, so that result can depend on the map's key order.
			tips.setVisibility(View.VISIBLE);
			// Once a tip text is shown, later unknown keys no longer hide the container.
			boolean tipTextSet = false;
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = tipsMap.get(key);
				LogUtil.verbose("xxxxxxx key:" + key + ",,value:" + value + ",,flag:" + travelDelayFlag);
				if (travelDelayFlag) {
					if ("tips4".equals(key)) {
						if(!TextUtils.isEmpty(value)){
							tips4.setVisibility(View.VISIBLE);
							tips4.setText(value);
						}else{
							tips4.setVisibility(View.GONE);
						}
					} else {
						tips1.setVisibility(View.GONE);
						tips2.setVisibility(View.GONE);
					}
					// Until a non-tips4 key is seen, tips1 and tips2 keep whatever visibility the
					// layout gave them.
					if(tips1.getVisibility() == View.GONE && tips2.getVisibility() == View.GONE && tips4.getVisibility() == View.GONE){
						tips.setVisibility(View.GONE);
					}
				} else {
					if ("tips1".equals(key)) {
						if(!TextUtils.isEmpty(value)){
							tips1.setVisibility(View.VISIBLE);
							tips1.setText(value);
							tips.setVisibility(View.VISIBLE);
							tipTextSet = true;
						}else{
							tips1.setVisibility(View.GONE);
						}
					} else if("tips2".equals(key)) {
						if(!TextUtils.isEmpty(value)){
							tips2.setVisibility(View.VISIBLE);
							tips2.setText(value);
							tips.setVisibility(View.VISIBLE);
							tipTextSet = true;
						}else{
							tips2.setVisibility(View.GONE);
						}
					}else if (!tipTextSet) {
						tips.setVisibility(View.GONE);
					}
					// Evaluated after every key, so an empty tips1 seen before tips2 can hide the
					// container until tips2 brings text.
					if(tips1.getVisibility() == View.GONE && tips2.getVisibility() == View.GONE){
						tips.setVisibility(View.GONE);
					}
				}
			}
		} else {
			tips.setVisibility(View.GONE);
		}
	}

	/**
	 * Only tips1 is used, since tips2 and tips4 are hidden up front. The key read is "partpay"
	 * when the deposit is paid and "payed" otherwise, and the "payed" text is also centred. Keys
	 * other than the selected one leave tips1 as it is.
	 */
	private void setupPreSellTips(TextView tips1,TextView tips2,TextView tips4,LinearLayout tips,boolean isShowTravelCard) {
		Map<String, String> tipsMap = bookOrderDetailItem.getPreSellOrderPaySuccessTips();
		if (tipsMap != null) {
			Iterator<String> iterator = tipsMap.keySet().iterator();
			tips.setVisibility(View.VISIBLE);
			tips2.setVisibility(View.GONE);
			tips4.setVisibility(View.GONE);
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = tipsMap.get(key);
				if (isShowTravelCard) {
					LogUtil.verbose("setPreSellMapTips key:" + key + ",,value:" + value + ",,hasPayed: true");
					if ("partpay".equals(key)){
						if(!TextUtils.isEmpty(value)){
							tips1.setVisibility(View.VISIBLE);
							tips1.setText(value);
							tips1.setTextColor(getResources().getColor(R.color.color_d30775));
						}else{
							tips1.setVisibility(View.GONE);
						}
					}
				}else {
					LogUtil.verbose("setPreSellMapTips key:" + key + ",,value:" + value + ",,hasPayed: false");
					if ("payed".equals(key)){
						if(!TextUtils.isEmpty(value)){
							tips1.setVisibility(View.VISIBLE);
							tips1.setText(value);
							tips1.setTextColor(getResources().getColor(R.color.color_d30775));
							tips1.setGravity(Gravity.CENTER);
						}else{
							tips1.setVisibility(View.GONE);
						}
					}
				}
				// Checked after every key, so tips1 keeps its layout visibility until its key
				// arrives; an empty value hides the whole container.
				if(tips1.getVisibility() == View.GONE ){
					tips.setVisibility(View.GONE);
				}
			}
		} else {
			tips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The response is handled by dealCmsData when requestFinished gets this request type's method
	 * name.
	 */
	private void requestCmsData() {
		RequestParams params = new RequestParams();
		params.put("orderId", bookOrderDetailItem.getOrderId());
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_PAYSUCCESS_CMS, params,new CmsRequestCallback(this,false));
	}

	/**
	 * 猜你喜欢
	 */
	private void requestGuessLikeData() {
		
		showLoadingDialog();
		RequestParams params = new RequestParams();
		params.put("orderId", bookOrderDetailItem.getOrderId());
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_PAYSUCCESS_GUESSENJOY, params,new GuessLikeRequestCallback(this, false));
	}

	/**
	 * Sends the activity type stored by dealCmsShare, or "" if none was stored; the result goes to
	 * dealShareSuccessData.
	 */
	private void requestShareSuccessData() {
		RequestParams params = new RequestParams();
		params.put("orderId", bookOrderDetailItem.getOrderId());
		params.put("activityType", productTypeClick);
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_PAYSUCCESS_SHARESUCCESS, params,new ShareSuccessRequestCallback(this, false));
	}

	/**
	 * Matches api against each request type's method name; any other name is ignored.
	 */
	public void requestFinished(String responseString, String api) {
		if (ApiPaths.RequestType.MINE_ORDER_PAYSUCCESS_CMS.getMethod().equals(api)) {
			LogUtil.info("OrderPaySuccess cms:" + responseString);
			dealCmsData(responseString);
		} else if (ApiPaths.RequestType.MINE_ORDER_PAYSUCCESS_GUESSENJOY.getMethod().equals(api)) {
			LogUtil.info("OrderPaySuccess like:" + responseString);
			dealGuessLikeData(responseString);
		} else if (ApiPaths.RequestType.MINE_ORDER_PAYSUCCESS_SHARESUCCESS.getMethod().equals(api)) {
			LogUtil.info("OrderPaySuccess share:" + responseString);
			dealShareSuccessData(responseString);
		}
	}

	/**
	 * Picks the dialog from the response. A missing model or data gives SHARED_FAILED. A response
	 * with no award flag gives a dialog with null status and false. With the flag set, an empty
	 * award gives SHARED_FAILED, an award of "0" or "-2" gives SHARED_NOREWARD with "0", and "5"
	 * gives SHARED_REWARD with "5".
	 */
	private void dealShareSuccessData(String responseString) {
		ActivityShareSuccessModel model = JsonUtil.fromJson(responseString, ActivityShareSuccessModel.class);
		if (model != null && model.getData() != null) {
			if (model.getData().isShareAward()) {
				if (model.getData() != null && !TextUtils.isEmpty(model.getData().getAward())) {
					if (Double.valueOf(model.getData().getAward()) <= 0) {
						ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ResultModel(cmsShareTitle, "0"), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_NOREWARD, true);
					} else if (Double.valueOf(model.getData().getAward()) > 0) {
						ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ResultModel(cmsShareTitle, model.getData().getAward()), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_REWARD, true);
					}
				} else {
					ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ResultModel(cmsShareTitle, null), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_FAILED, true);
				}
			} else if (!model.getData().isShareAward()) {
				ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ResultModel(cmsShareTitle, null), null , false);
			}
		} else {// 分享奖励错误弹框
			ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ResultModel(cmsShareTitle, null), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_FAILED, true);
		}

	}

	/**
	 * Closes the loading dialog but changes no sections, so they keep their current visibility.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		dismissLoadingDialog();
	}

	/**
	 * Needs code 1 and data. "ADVERTISE" shows the advert. "ACTIVITY" shows the activity block
	 * only if activity, share and channels are all present. Any other type hides the ad area.
	 * Recommend channels are handled in every successful case.
	 */
	private void dealCmsData(String responseString) {
		LogUtil.info("OrderPaySuccess dealCmsData():" + responseString);
		OrderPaySuccessModel model = JsonUtil.fromJson(responseString, OrderPaySuccessModel.class);
		if (model != null && model.getCode() == 1 && model.getData() != null) {
			OrderPaySuccessModel.PaySuccess payData = model.getData();
			LogUtil.info("OrderPaySuccess dealCmsData() type:" + payData.showType);
			// Saved before showType is checked, so a later share result can still show this
			// advert.
			advertise = payData.advertise;
			if ("ADVERTISE".equals(payData.showType)) {
				// deal with ad data
				showAdvertise();
			} else if ("ACTIVITY".equals(payData.showType)) {
				OrderPaySuccessModel.PublicModel activity = payData.activity;
				OrderPaySuccessModel.PublicModel share = payData.share;
				List<OrderPaySuccessModel.ShareChannel> shareChannel = payData.shareChannel;
				// deal with cms data and share data
				if (activity != null && share != null && shareChannel != null) {
					cmsAdLayout.setVisibility(View.VISIBLE);
					adLayout.setVisibility(View.GONE);
					cmsLayout.setVisibility(View.VISIBLE);
					dealCmsShare(activity, share, shareChannel);
				}else{
					hideCmsAd();
				}
			} else {
				hideCmsAd();
			}
			// deal with recommend channels
			dealRecommendData(payData.channelList);
		} else {
			// A failed or empty response hides both the ad area and the recommend row.
			LogUtil.info("OrderPaySuccess dealCmsData() 22:" + responseString);
			hideCmsAd();
			cmsSetLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs a non-empty image URL; the advert then replaces the activity block inside the ad area.
	 */
	private void showAdvertise() {
		if (advertise != null && !StringUtils.isEmpty(advertise.imageUrl)) {
			cmsAdLayout.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.VISIBLE);
			cmsLayout.setVisibility(View.GONE);
			showAdvertiseImage(advertise);
		} else {
			hideCmsAd();
		}
	}

	/**
	 * Hides only the outer container and leaves the advert and activity block visibility
	 * unchanged.
	 */
	final void hideCmsAd() {
		cmsAdLayout.setVisibility(View.GONE);
	}

	/**
	 * The URL is passed through AppInfoUtil before loading, and the click listener keeps the same
	 * model.
	 */
	private void showAdvertiseImage(final OrderPaySuccessModel.PublicModel param) {
		ImageLoader.displayImage(AppInfoUtil.formatImageUrl(param.imageUrl), adView, R.drawable.coverdefault_170);
		adLayout.setOnClickListener(new AdvertiseClickListener(this, param));
	}

	/**
	 * Title and activity type are stored only when non-empty, so earlier values survive blank
	 * fields. The activity image URL is loaded as given. The share click listener gets the
	 * channels and share model.
	 */
	private void dealCmsShare(OrderPaySuccessModel.PublicModel cmsModel, 
			OrderPaySuccessModel.PublicModel shareModel,
			List<OrderPaySuccessModel.ShareChannel> channels) {
		LogUtil.info("OrderPaySuccess dealCmsShare() title:" + cmsModel.title);
		LogUtil.info("OrderPaySuccess dealCmsShare() content:" + cmsModel.content);
		LogUtil.info("OrderPaySuccess dealCmsShare() type:" + shareModel.activityType);
		LogUtil.info("OrderPaySuccess dealCmsShare() ShareChannel:" + channels.toString());
		
		if (!StringUtils.isEmpty(shareModel.activityType)) {
			productTypeClick = shareModel.activityType;
		}
		if (!TextUtils.isEmpty(cmsModel.title)) {
			cmsShareTitle = cmsModel.title;
		}
		if (!TextUtils.isEmpty(cmsModel.imageUrl)) {
			ImageLoader.displayImage(cmsModel.imageUrl, activityImageView, R.drawable.coverdefault_any);
		}
		LogUtil.info("OrderPaySuccess dealCmsShare() type:" + productTypeClick);
		shareLayout.setOnClickListener(new ShareClickListener(this, channels, shareModel));
	}
	
	
	/**
	 * The dialog is dismissed first so it closes whatever the response holds.
	 */
	private void dealGuessLikeData(String responseString) {
		LogUtil.info("OrderPaySuccess dealGuessLikeData():" + responseString);
		
		dismissLoadingDialog();
		OrderPaySuccessGuessLikeModel model = JsonUtil.fromJson(responseString, OrderPaySuccessGuessLikeModel.class);
		// Requires code 1 and at least one item; otherwise the section is hidden and likeView
		// keeps its previous value.
		if (model != null && model.getCode() == 1 && model.getData() != null && model.getData().size() > 0) {
			likeLayout.setVisibility(View.VISIBLE);
			likeView = new GuessLikePublicView(getActivity(), model.getData(), true);
			// Cleared before adding, so a repeated response replaces the list instead of stacking
			// a second copy.
			likeLayout.removeAllViews();
			likeLayout.addView(likeView);
		} else {
			likeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Null entries are skipped but keep their index, e.g. [a, null, c] adds items at positions 0
	 * and 2 of a view sized for 3.
	 */
	private void dealRecommendData(List<OrderPaySuccessModel.RecommendChannel> channels) {
		LogUtil.info("OrderPaySuccess dealRecommendData():" + channels);
		if (channels != null && channels.size() > 0) {
			cmsSetLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int count = channels.size();
			OrderSuccessRecommendView recommendView = new OrderSuccessRecommendView(getActivity(), count, cmsSetLayout);
			cmsSetLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				OrderPaySuccessModel.RecommendChannel rc = channels.get(i);
				if (rc != null) {
					RecommendChannelClickListener channelClickListener = new RecommendChannelClickListener(rc);
					recommendView.addItem(inflater, i, channelClickListener, rc);
				}
			}
		} else {
			cmsSetLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the order's getBizType, shadowing the routeBizType field. Nothing happens and nothing
	 * is tracked unless the category code, order id and biz type are all non-empty.
	 */
	final void goOrderDetail() {
		String orderIds = bookOrderDetailItem.getOrderId();
		String biztype = bookOrderDetailItem.getBizType();
		LogUtil.verbose("OrderPaySuccess goOrderDetail() orderIds:" + orderIds + ",biztype:" + biztype + ",,fathCodeStr:" + fathCode);
		if (!StringUtils.isEmpty(fathCode) && !StringUtils.isEmpty(orderIds)
				&& !StringUtils.isEmpty(biztype)) {
			// Only the second flag is set, so trackEventByButton sends GG602.
			trackButtonClick(false, true, false, false, false, false, false, "");
			DialogUtil.goOrderDetail(getActivity(), orderIds, biztype, fathCode, 
					bookOrderDetailItem.getGuarantee(), bookOrderDetailItem.getRouteTravelUrl(), true);
		}
	}

	/**
	 * Opens a product page chosen by origin and then by category. The first matching branch wins,
	 * and a missing product id makes the whole method do nothing.
	 */
	final void goProductDetail() {
		RopOrderItemBaseVo orderItem = bookOrderDetailItem.getMainClientOrderItemBaseVo();
		String pId = orderItem.getProductId();
		LogUtil.info("OrderPaySuccess goProductDetail() pId:" + pId + ",Fathcc:" + fathCode);
		if (!StringUtils.isEmpty(pId)) {
			trackButtonClick(false, false, true, false, false, false, false, "");
			Bundle bd = new Bundle();
			bd.putString("productId", pId);
			// 特卖会
			if ("FROM_SPECIAL_TICKET".equals(fromWhere)) {
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bd.putString("suppGoodsId", orderItem.getSuppGoodsId());
				bd.putString("branchType", orderItem.getBranchType());
				i.putExtra("bundle", bd);
				ActivityRouter.navigate(context,"main/SpecialDetailBaseActivity", i);
			}
			else {
				// A "from_group_ticket" origin always lands here, and this branch sends the main
				// product id in place of the item's product id.
				if (AppUtil.isTicket(fathCode) || "from_group_ticket".equals(fromWhere)) {
					bd.putString("productId", orderItem.getMainProductId());
					ProductDetailNavigator.goTicketDetail(getActivity(), bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (AppUtil.isRoute(fathCode)) {
					bd.putString("productDestId", bookOrderDetailItem.getProductDestId());
					ProductDetailNavigator.goRouteDetail(getActivity(), bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (AppUtil.isHotel(fathCode)) {
					// A web detail URL takes priority over the native hotel page.
					if (!StringUtils.isEmpty(bookOrderDetailItem.getHotelDetailUrl())) {
						WebRouter.openDetailUrl(getActivity(),
								bookOrderDetailItem.getHotelDetailUrl(), "", true);
					} else {
						Intent i = new Intent();
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						bd.putString("hotel_name", bookOrderDetailItem.getProductNameForPay());
						i.putExtra("bundle", bd);
						ActivityRouter.navigate(context, "hotel/HotelDetailActivity", i);
					}
				} else if (AppUtil.isVisa(fathCode)) {
					bd.putString("goodsId", orderItem.getSuppGoodsId());
					ProductDetailNavigator.goVisaDetail(getActivity(), bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (AppUtil.isShip(fathCode)) {
					Intent i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("bundle", bd);
					ActivityRouter.navigate(context, "ship/ShipDetailsFragmentActivity", i);
				} else if (AppUtil.isTrain(fathCode)
						|| AppUtil.isFlight(fathCode)) {
					AppInfoUtil.goMainPage(getActivity(), 0);
				} else if ("from_group_holiday".equals(fromWhere) || "from_group_ticket".equals(fromWhere) || "from_group_ship".equals(fromWhere)) {
					Intent i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					bd.putString("suppGoodsId", orderItem.getSuppGoodsId());
					bd.putString("branchType", orderItem.getBranchType());
					i.putExtra("bundle", bd);
					ActivityRouter.navigate(context, "main/SpecialDetailBaseActivity", i);
				}  else if (AppUtil.isWifiPhoneCard(fathCode)) {
					if (!StringUtils.isEmpty(bookOrderDetailItem.getWifiPhoneDetailUrl())) {
						WebRouter.openDetailUrl(getActivity(),
								bookOrderDetailItem.getWifiPhoneDetailUrl(), "", false);
					} else {
						AppInfoUtil.goMainPage(getActivity(), 0);
					}
				}else if(AppUtil.isPreSellStamp(fathCode)){//预售券继续预约或者支付尾款
					if (bookOrderDetailItem.getStamp() != null && bookOrderDetailItem.getStamp().boundMerchant != null) {
						PreSellStampProduct boundMerchant = bookOrderDetailItem.getStamp().boundMerchant;
						if(CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(boundMerchant.categoryCode)){
							if(!StringUtils.isEmpty(bookOrderDetailItem.getHotelDetailUrl())){
								WebRouter.openDetailUrl(getActivity(), bookOrderDetailItem.getHotelDetailUrl(), "",true);
							}else{
								Intent i = new Intent();
								Bundle prebd = new Bundle();
								prebd.putString("productId", boundMerchant.productId);
								prebd.putString("liveIn", bookOrderDetailItem.getVisitTime());
								prebd.putString("liveOut", bookOrderDetailItem.getLeaveTime());
								i.putExtra("bundle", prebd);
								ActivityRouter.navigate(context,"hotel/HotelDetailActivity",i);
							}
						} else{
							Bundle prebd = new Bundle();
							prebd.putString("productId", boundMerchant.productId);
							prebd.putString("productDestId", boundMerchant.departId);
							ProductDetailNavigator.showRouteDetail(getActivity(), prebd);
						}
					} else {
						ToastUtil.show(getActivity(), "暂不能再次预订", false);
					}
				} else {
					AppInfoUtil.goMainPage(getActivity(), 0);
				}
			}
		}
	}

	/**
	 * Opens a recommend channel's web page and reports the click with the channel title.
	 */
	private class RecommendChannelClickListener implements View.OnClickListener {

		OrderPaySuccessModel.RecommendChannel recommendChannel;

		RecommendChannelClickListener(OrderPaySuccessModel.RecommendChannel recommendChannel) {
			this.recommendChannel = recommendChannel;
		}

		@Override
		public void onClick(View v) {
			// Sets both the recommend flag and the pay-success flag, so the category branch sends
			// "<category>_支付完成_<title>" and GG604.
			trackButtonClick(false, false, false, true, false, false, true, recommendChannel.title);
			WebRouter.openWebPage(getActivity(), recommendChannel.url, recommendChannel.title,false);
		}

	}

	/**
	 * Picks the first matching category: special sale first, then ticket, then three tour types by
	 * biztype, then the remaining categories. Within a branch the share flag wins over the
	 * pay-success flag, and then trackEventByButton always runs. Only ticket, tour and hotel
	 * branches act on the detail flag. No match sends nothing.
	 */
	final void trackButtonClick(boolean isDetailBtn, boolean isContineBuyBtn, boolean isFormDetailBtn, boolean isRecommendLatout, boolean preSellBtnClick, boolean isShareButton, boolean isTrackPaySuccess, String trackStr) {
		if (AppUtil.isSpecialSale(saleChannel)) { // 特卖会流程
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "特卖会");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("特卖会", trackStr);
			}
			trackEventByButton("特卖会", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		//门票
		else if(AppUtil.isTicket(fathCode)){
			if (isDetailBtn) {
				sendStatistics("02091");
			} else if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "门票");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("门票", trackStr);
			}
			trackEventByButton("门票", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		//国内游
		else if(AppUtil.isDomesticTour(this.biztype)){
			if (isDetailBtn) {
				sendStatistics("04091");
			} else if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "国内游");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("国内游", trackStr);
			}
			trackEventByButton("国内游", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		//出境游
		else if(AppUtil.isAbroadTour(this.biztype)){
			if (isDetailBtn) {
				sendStatistics("05091");
			} else if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "出境游");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("出境游", trackStr);
			}
			trackEventByButton("出境游", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		//周边游
		else if(AppUtil.isAroundTour(this.biztype)){
			if (isDetailBtn) {
				sendStatistics("03091");
			} else if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "周边游");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("周边游", trackStr);
			}
			trackEventByButton("周边游", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isVisa(fathCode)){
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "签证");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("签证", trackStr);
			}
			trackEventByButton("签证", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isShip(fathCode)){
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "邮轮");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("邮轮", trackStr);
			}
			trackEventByButton("邮轮", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isHotel(fathCode)){
			if (isDetailBtn) {
				EventTracker.trackPageView(getActivity(), CmViews.TRAVELHOTEL_CARDYUFU_PAV);
			} else if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "酒店");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("酒店", trackStr);
			}
			trackEventByButton("酒店", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isFlight(fathCode)){
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "机票");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("机票", trackStr);
			}
			trackEventByButton("机票", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isTrain(fathCode)){
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "火车票");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("火车票", trackStr);
			}
			trackEventByButton("火车票", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isWifiPhoneCard(fathCode)){
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "WIFI电话卡");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("WIFI电话卡", trackStr);
			}
			trackEventByButton("WIFI电话卡", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
		else if(AppUtil.isPreSellStamp(fathCode)){
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "预售券");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("预售券", trackStr);
			}
			trackEventByButton("预售券", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		} else if (AppUtil.isShowTicket(fathCode, childCode)) {
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "演出票");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("演出票", trackStr);
			}
			trackEventByButton("演出票", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		} else if (AppUtil.isInsurance(fathCode, childCode)) {
			if (isShareButton) {
				EventTracker.trackCustomEvent(getActivity(), CmViews.ORDERPAYOK_SHARE_BTNEID, "保险");
			} else if (isTrackPaySuccess) {
				trackPaySuccessEvent("保险", trackStr);
			}
			trackEventByButton("保险", isDetailBtn, isContineBuyBtn, isFormDetailBtn, isRecommendLatout, preSellBtnClick, isShareButton);
		}
	}

	/**
	 * Sends at most one event, for the first true flag in a fixed order, e.g. detail and share
	 * both true sends only GG600.
	 */
	private void trackEventByButton(String firstParam, boolean isDetailBtn,
			boolean isContineBuyBtn, boolean isFormDetailBtn,
			boolean isRecommendLatout, boolean preSellBtnClick, boolean isShareButton) {
		if (isDetailBtn) {
			EventTracker.onEvent(getActivity(), EventIdsVo.GG600, firstParam);
		} else if (isContineBuyBtn) {
			EventTracker.onEvent(getActivity(), EventIdsVo.GG602, firstParam);
		} else if (isFormDetailBtn) {
			EventTracker.onEvent(getActivity(), EventIdsVo.GG603, firstParam);
		} else if (isRecommendLatout) {
			EventTracker.onEvent(getActivity(), EventIdsVo.GG604, firstParam);
		} else if (preSellBtnClick) {
			EventTracker.onEvent(getActivity(), EventIdsVo.GG606, firstParam);
		} else if (isShareButton) {
			EventTracker.onEvent(getActivity(), EventIdsVo.GG605, firstParam);
		}
	}

	/**
	 * 支付完成
	 * @param firstParam
	 * @param secondParam
	 */
	private void trackPaySuccessEvent(String firstParam, String secondParam) {
		EventTracker.trackButtonEvent(getActivity(), CmViews.ORDERPAYSUCCESS_BTNEID,
				firstParam + "_支付完成_" + secondParam, "");
	}
	
	/**
	 * Created when the fragment is constructed, so it exists before onActivityCreated attaches it.
	 */
	private View.OnClickListener clickListener = new OuterClickListener(this);
}
