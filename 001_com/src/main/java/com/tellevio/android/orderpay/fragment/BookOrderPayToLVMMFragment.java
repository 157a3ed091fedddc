/*
 * Shows an unpaid booking order and drives its payment. It loads the remaining pay time, renders
 * the amount, the bonus and deposit (cunkuan) offsets and the list of payment channels. On submit
 * it spends the bonus first, then the deposit, then the chosen third-party channel. Fields carry
 * the state between these steps: payState is the chosen channel (persisted under "pay_state"),
 * bonusEnabled and cashAccountEnabled are the two offset toggles, payable says whether any amount
 * is left for a channel, and the *Url fields hold the channel endpoints captured while the channel
 * list is built. Server replies are handled in requestFinished by tag, and onResume and
 * onActivityResult reload the order or jump to the finish screen after the user comes back from an
 * external payment screen; titleBar and orderDetail must be set through the two-argument
 * constructor before onActivityCreated dereferences them.
 */
package com.tellevio.android.orderpay.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.activity.WebViewPayActivity;
import com.tellevio.android.alipay.AlipayPayResultV630;
import com.tellevio.android.baidu.BaiduPayActivity;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.model.BonusPayModel;
import com.tellevio.android.orderpay.activity.BookOrderCunKuanPayActivity;
import com.tellevio.android.orderpay.activity.BookOrderPayActivity;
import com.tellevio.android.orderpay.activity.OrderPayFinishActivity;
import com.tellevio.android.orderpay.model.BookOrderDetailItem;
import com.tellevio.android.orderpay.model.BookOrderDetailResponse;
import com.tellevio.android.orderpay.model.OrderWaitPayTimeResponse;
import com.tellevio.android.orderpay.model.UminPayModel;
import com.tellevio.android.wxapi.WXPayEntryActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.base.bean.wxapi.WeixinPayInfoModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.navigation.DetailLauncher;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.BitmapUtil;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

/**
 * 订单支付页面
 */
public class BookOrderPayToLVMMFragment extends LvmmBaseFragment{
	/**
	 * Top bar supplied by the two-argument constructor; onActivityCreated and refreshOrderView
	 * write to it directly, so it must be non-null by the time the activity is created.
	 */
	private TopBarHelper titleBar;
	
	private LoadingLayout1 loadingLayout;
    private TextView orderName,orderMoney;//订单信息
    private RelativeLayout detailLayout;//订单信息
    
    private View trainNotice;
    
    private LinearLayout payticketTopLayout;
    private TextView orderNotice;//提示
    TextView orderCountdown;//倒计时
 
    private RelativeLayout lvmmPayLayout;
    TextView submitOrder;//确定支付
    private TextView payOrder;
    
    private LinearLayout payMethodsLayout,payCheckLayout; //支付列表 
    private LinearLayout payOrderLayout;//支付布局
    private TextView payOrderMoney;

    private RelativeLayout resourNotice,resourNoticeChild;
    private TextView payNotice,payNoticeOne,payNoticeTwo,payNoticeThree;
    private TextView orderIdText;
    
    private RelativeLayout bonusLayout;
    private TextView bonusMoney,bonusNotice;
    private ImageView bonusCheck;
    
    private RelativeLayout cunkuanLayout;
    private TextView cunkuanNotice,cunkuanMoney;
    private ImageView cunkuanCheck;
    
    /**
     * Check image of the currently selected channel row, or null while no row matches payState;
     * the bonus and deposit refreshes only change payable and its icon when this is non-null.
     */
    private ImageView checkedPayIcon;//当前选中的支付方式
    /**
     * Check image of the row built for index 0, recorded by addPayMethodView; showPayChannels
     * falls back to it when no row matched the stored payState.
     */
    private ImageView firstPayCheck;//列表中第一个支付方式
    
    /**
     * Flipped to true in onDestroy and never reset; package-private, so other classes in this
     * package can read it.
     */
    boolean destroyed =false;
    
    /**
     * The order being paid; the detail reply in requestFinished replaces it wholesale, and nearly
     * every method here reads it without a null check.
     */
    BookOrderDetailItem orderDetail;
    
    /**
     * 0 means not chosen yet and is replaced in initParams; showPayChannels writes -1 when the
     * order offers no channels, and dispatchPayChannel has no branch for -1, so no payment starts
     * in that case.
     */
    int payState=0;      // 支付方式  1、支付宝 2、支付宝Wap 3、财付通 4、银联 5、其他银联 6、微信 8、百度钱包 （-1：无支付渠道）
    /**
     * Set by startUnionPay and cleared in onActivityCreated or once a "pay_result" arrives;
     * onActivityResult reads that result as a UnionPay outcome only while this is true.
     */
    private boolean waitingUnionPay=false;//是否是在等待银联完成
    private String productId="";// 1 跳转需要
	private String productType="";// 1 跳转需要
	
	Handler handler = new OrderPayHandler(this);
	
	/**
	 * Leaves orderDetail and titleBar null, so onActivityCreated would throw if this instance were
	 * attached; the ClassVerifier branch only prints the AntilazyLoad class object when
	 * PREVENT_VERIFY is true.
	 */
	public BookOrderPayToLVMMFragment(){
		super();
		if(ClassVerifier.PREVENT_VERIFY){
			System.out.println(AntilazyLoad.class);
		}
	}
	
    /**
     * Working constructor; it calls super implicitly and skips the ClassVerifier branch of the
     * no-argument constructor.
     */
    public BookOrderPayToLVMMFragment(BookOrderDetailItem orderDetailItem,TopBarHelper title){
    	this.titleBar=title;
        orderDetail=orderDetailItem;
    }
    public BookOrderDetailItem getOrderDetail(){
    	return orderDetail;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
    	LogUtil.d("BookOrderPayToLVMMFragment  onCreateView:");
    	
        initParams();
        
    	// Inflating with a null parent means the root layout's own layout_* attributes are not
    	// resolved against the container.
    	View rootView = inflater.inflate(R.layout.bookorder_payto_alsaria_super, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loadingLayout);
        orderName=(TextView)rootView.findViewById(R.id.orderName);
        detailLayout=(RelativeLayout)rootView.findViewById(R.id.detail_layout);
        orderMoney=(TextView)rootView.findViewById(R.id.orderMoney);
        trainNotice = rootView.findViewById(R.id.train_notice);
        payticketTopLayout=(LinearLayout)rootView.findViewById(R.id.payticket_top_layout);
        orderNotice= (TextView)rootView.findViewById(R.id.orderNotice);
        orderCountdown= (TextView)rootView.findViewById(R.id.order_countdown);//倒计时

        //底下的支付layout 
		lvmmPayLayout=(RelativeLayout)rootView.findViewById(R.id.lvmmpay_layout);
		payMethodsLayout=(LinearLayout)rootView.findViewById(R.id.pay_methods_layout);
		payCheckLayout=(LinearLayout)rootView.findViewById(R.id.pay_check_layout);
		bonusLayout=(RelativeLayout)rootView.findViewById(R.id.bonus_layout);
		bonusCheck=(ImageView)rootView.findViewById(R.id.bonus_check);
		submitOrder= (TextView)rootView.findViewById(R.id.submit_order);//提交订单
		payOrder= (TextView)rootView.findViewById(R.id.pay_order);//去支付
		bonusMoney=(TextView)rootView.findViewById(R.id.bonus_money);	
		bonusNotice=(TextView)rootView.findViewById(R.id.bonus_notice);
		
		payOrderLayout=(LinearLayout)rootView.findViewById(R.id.pay_order_layout);
		payOrderMoney=(TextView)rootView.findViewById(R.id.payorder_money);
        //订单确认时票少的黄条
        resourNotice=(RelativeLayout)rootView.findViewById(R.id.resour_notice);
        resourNoticeChild=(RelativeLayout)rootView.findViewById(R.id.resour_notice_child);
        payNotice=(TextView)rootView.findViewById(R.id.pay_notice);
        payNoticeOne=(TextView)rootView.findViewById(R.id.pay_notice_one);
        payNoticeTwo=(TextView)rootView.findViewById(R.id.pay_notice_two);
        payNoticeThree=(TextView)rootView.findViewById(R.id.pay_notice_three);   
        orderIdText=(TextView)rootView.findViewById(R.id.orderId);
        // Both notice bars start hidden; refreshOrderView shows them according to the resource
        // confirmation status.
        resourNotice.setVisibility(View.GONE);
        resourNoticeChild.setVisibility(View.GONE);
		
        cunkuanLayout=(RelativeLayout)rootView.findViewById(R.id.cunkuan_layout);
        cunkuanNotice=(TextView)rootView.findViewById(R.id.cunkuan_notice);
        cunkuanMoney=(TextView)rootView.findViewById(R.id.cunkuan_money);
        cunkuanCheck=(ImageView)rootView.findViewById(R.id.cunkuan_check);

        return rootView;
    }
    
	private String from="";
	
	/**
	 * getArguments() must return a bundle, or the first getString throws. from falls back to an
	 * empty string when StringUtils.isEmpty says it is empty, because refreshOrderView calls
	 * from.equals and from.contains on it without a null check; productId and productType may stay
	 * null and are only passed on.
	 */
	private void initParams(){
        Bundle bundleData = getArguments();
        from = bundleData.getString("from");
        if(StringUtils.isEmpty(from))from="";
        LogUtil.d("initParms(): " + from);
        productId = bundleData.getString("productId");
        productType = bundleData.getString("productType");
        // A nonzero payState is kept, so a view that is recreated keeps the channel picked
        // earlier; otherwise the stored choice is used, and a stored 0 (nothing saved) becomes 1,
        // the Alipay app.
        if(payState==0){
            payState = SharedPrefsUtil.getInt(getActivity(), "pay_state");
            if(payState==0){
            	payState = 1;
            }
        }
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		titleBar.getRightView().setVisibility(View.GONE);
		waitingUnionPay=false;
		alipayInProgress=false;
		
		RequestParams params = new RequestParams();
		params.put("orderId", orderDetail.getOrderId());
		loadingLayout.loadData(ApiPaths.RequestType.MINE_QUERYORDERWAITPAYTIME_SUPER, params, new WaitPayTimeCallback(this));
		submitOrder.setOnClickListener(submitClickListener);
		bonusLayout.setOnClickListener(bonusClickListener);
		detailLayout.setOnClickListener(detailClickListener);
		cunkuanLayout.setOnClickListener(cunkuanClickListener);
	}
	private String parseAlipayResult(String result){
		return new AlipayPayResultV630(result).getResult();
	}
    /**
     * Logs event F038 with the order id, opens OrderPayFinishActivity and finishes the host
     * activity, so Back does not return to this payment screen; reached after a bonus payment that
     * settles the order or a UnionPay "success".
     */
    final void gotoPayFinish() {
    	StatisticsUtil.onEvent(getActivity(), "F038", orderDetail.getOrderId());
		Intent intent = new Intent(getActivity(), OrderPayFinishActivity.class);
		intent.putExtra("orderId", orderDetail.getOrderId());
		getActivity().startActivity(intent);
		getActivity().finish();
	}
	/**
	 * Runs the payment chain in a fixed order: a WeChat readiness check, then the bonus, then the
	 * deposit, then a third-party channel. The WeChat check runs only when WeChat is chosen and
	 * payable is true, that is, when a channel will actually be charged.
	 */
	final void startPay(){
		if(payState==6&&payable){
			//检查微信版本是否可以提交
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
			api.registerApp("YOUR_WEIXIN_APP_ID");
			// Stops with a notice when WeChat is not installed, or when it reports a supported API
			// level below the threshold, before any bonus or deposit step starts.
			if(!api.isWXAppInstalled()){
				DialogUtil.showNotice(getActivity(), getActivity().getResources().getString(R.string.pay_order_weixin_an));
				return;
			}else if (api.getWXAppSupportAPI() < 570425345) {
				DialogUtil.showNotice(getActivity(), getActivity().getResources().getString(R.string.pay_order_weixin_up));
				return;
			}
			api.unregisterApp();
		}
		// bonusPending makes onResume reload the order. The bonus reply (MINE_BONUSPAY_SUPER tag
		// in requestFinished) then decides whether to finish, go to the deposit or go to a
		// channel, so nothing else starts here.
		if(bonusEnabled&&orderDetail.getActBonus()>0){// 先使用奖金，再点击支付
			showLoadingDialog();
			bonusPending = true;
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_BONUSPAY_SUPER, params, new BonusPayCallback(this));
		}else if(cashAccountEnabled&&!orderDetail.isCashAccountValid()&&!orderDetail.isMobileCanChecked()&&orderDetail.getMaxPayMoney()>0&&orderDetail.getAmount()-orderDetail.getActualPay()>0&&orderDetail.getActualPay()-orderDetail.getBonusPaidAmount()<=0){
			gotoCunkuanPay(orderDetail.getAmount()-orderDetail.getBonusPaidAmount());
		}else{
			dispatchPayChannel();
		}
	}
	/**
	 * Logs a statistics event and launches the flow for the channel in payState. States 4 and 5
	 * share payUnionPay, which picks the URL by payState; any other value, such as -1, starts
	 * nothing but still logs the event, just without a payChannel key.
	 */
	private void dispatchPayChannel(){
		LogUtil.d("payMentOfMethod");

		// 统计点
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ProductId", orderDetail.getProductId());
		maps.put("PlaceId", orderDetail.getPlaceId());
		maps.put("Amount", orderDetail.getAmount() + "");
		maps.put("Coupon", orderDetail.getCouponUsageAmount());
		// Set before any launch, so onResume reloads the order when the user returns from the
		// payment screen, whatever its outcome.
		paymentPending =true;
		
		if (payState == 1) {
			maps.put("payChannel", "ALIPAY_APP");
			payAlipayApp();
		} else if (payState == 2) {
			maps.put("payChannel", "ALIPAY_WAP");
			gotoAlipayWap();
		} else if (payState == 3) {
			maps.put("payChannel", "TENPAY_WAP"); // 财付通wap
			gotoTenpayWap();
		} else if (payState == 4 || payState == 5) {
			maps.put("payChannel", "UPOMP");
			payUnionPay();
		} else if (payState == 6) {
			maps.put("payChannel", "WEIXIN_APP");
			payWeixin();
		} else if (payState == 8) {
			maps.put("payChannel", "BAIDUPAY_APP");
			payBaidu();
		}

		// Train orders log under event L039, all others under F037.
		if (from != null && from.equals("train")) {
			StatisticsUtil.onEventWithParams(getActivity(), "L039", maps);
		} else {
			StatisticsUtil.onEventWithParams(getActivity(), "F037", maps);
		}
	}
	// 订单详情
	private View.OnClickListener detailClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goBackToProduct();		
		}
	};
	// 提交订单按钮
	private View.OnClickListener submitClickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0) {
			onSubmitClick();
		}
	};
	
	/**
	 * Checks run in order: resource confirmation first, where a status matching none of the three
	 * shows nothing and does not pay; then the timeout; then startPay. The timeout applies only to
	 * a visible countdown on a non-ROUTE order placed today whose text is exactly "00:00", which
	 * formatCountdown(0) yields.
	 */
	final void onSubmitClick(){
		if(orderDetail!=null){
			if(orderDetail.isNeedResourceConfirm()){
				if(orderDetail.resourceFonfirmLack()){
					DialogUtil.showResourceLackDialog(getActivity()); 
				}else if(orderDetail.resourceConfirmed()){
					showResourceConfirmedDialog();
				}else if(orderDetail.resourceConfirming()){
					DialogUtil.showResourceConfirmingDialog(getActivity());
				}
			}else if (orderCountdown.getVisibility() == View.VISIBLE
					&&!orderDetail.getMainProductType().equals("ROUTE")
					&&orderDetail.isTodayOrder()
					&&orderCountdown.getText().toString().equals("00:00")){
				showOrderTimeoutDialog(); 
			}else{
				startPay();
			}
		}
	}
	/**
	 * Ignored with a toast while payable is false, because the offsets already cover the total.
	 * Otherwise it records the state, swaps the check images and persists the choice under
	 * "pay_state" so initParams restores it next time. payCheck is looked up under the clicked
	 * view, so the check image must sit inside the clicked payLayout row.
	 */
	private void selectPayMethod(int payStateInt,View convertView){
		if(payable){
			payState= payStateInt;
			ImageView checkImage=(ImageView)convertView.findViewById(R.id.payCheck);
			if(checkedPayIcon!=checkImage){
				if(checkedPayIcon!=null)
					DisplayUtils.setBackground(checkedPayIcon,getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
				DisplayUtils.setBackground(checkImage, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
				checkedPayIcon=checkImage;
			}
			SharedPrefsUtil.putInt(getActivity(), "pay_state", payState);
		}else{
			ToastUtil.show(getActivity(), R.drawable.face_fail,"你已选存款等且足够支付，无要选择第三方支付。",0);
		}
	}
	 // 奖金支付按钮
	private View.OnClickListener bonusClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(bonusEnabled){
				bonusEnabled=false;
			}else{
				bonusEnabled=true;
			}

			refreshBonusView(true);
		}
	};
	// 存款支付按钮
	private View.OnClickListener cunkuanClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(cashAccountEnabled){
				cashAccountEnabled=false;
			}else{
				cashAccountEnabled=true;
			}
			refreshCashView(true);
		}
	};
	//检查是否绑定手机
	final void showBindPhoneDialog() {
    	ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),"绑定手机号去开通存款支付功能吗?", new BindPhoneConfirm(this));
    	confirmDialog.getTitleView().setText("提示");
    	confirmDialog.getConfirmView().setText("确定");
    	confirmDialog.getCancelView().setText("取消");
    	confirmDialog.show();
    }
	/**
	 * Set by dispatchPayChannel, and bonusPending by startPay; onResume clears both before
	 * reloading, so one reload happens per payment attempt and not on every later resume.
	 */
	private boolean paymentPending=false;
	private boolean bonusPending=false;
	/**
	 * When true, reloadOrderDetail uses a plain request, and the detail reply calls onSubmitClick
	 * again; cleared after that use and on any request failure.
	 */
	boolean needRefresh = false;
	@Override
	public void onResume() {
		super.onResume();
		if(!alipayInProgress){
			String baozbFlag = ((LvmmApplication)getActivity().getApplication()).mobileBindInfo.getMobileBindFlag();
			if(bonusPending ||  paymentPending|| (!StringUtils.isEmpty(baozbFlag)&&baozbFlag.equals("sucess"))) {
				bonusPending =false;
				paymentPending=false;
				((LvmmApplication)getActivity().getApplication()).mobileBindInfo.setMobileBindFlag("");
				reloadOrderDetail();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed =true;
	}
	/**
	 * Handles every reply by tag. The host activity must be a BookOrderPayActivity, or the cast
	 * throws. A tag that matches no branch only triggers onRequestDone.
	 */
	public void requestFinished(String json, String tag) {
		LogUtil.d("requestFinished :" + json);
		((BookOrderPayActivity) getActivity()).onRequestDone();
        if (tag.equals("unimpay")) {
        	dismissLoadingDialog();
        	UminPayModel uminPayModel = JsonUtil.fromJson(json, UminPayModel.class);
        	// A UnionPay reply starts the plug-in only when code is 1, success is "true" and a
        	// trade number is present; other replies with a model show its message, and an
        	// unparsable reply only dismisses the dialog.
        	if(uminPayModel != null && uminPayModel.getCode() == 1 && uminPayModel.getData() != null) {
        		UminPayModel.UminPaySuccess uminPaySuccess = uminPayModel.getData();
        		if("true".equals(uminPaySuccess.success)&&!StringUtils.isEmpty(uminPaySuccess.tn)){
            		startUnionPay(uminPaySuccess.tn);
            	} 
            	else {
            		DialogUtil.showMessage(getActivity(), uminPayModel.getMessage());
            	}
        	}
        	else if(uminPayModel != null) {
        		DialogUtil.showMessage(getActivity(), uminPayModel.getMessage());
        	}
        	
        } else if(tag.equals("baidupay")){
        	LogUtil.d("APP。。。"+json);
        	dismissLoadingDialog();
        	// The Baidu reply body is forwarded unparsed; startBaiduPay ignores an empty one.
        	startBaiduPay(json);
        }
        else if (tag.equals("apppay")) {
        	// The word "code" anywhere in the body marks an error BaseModel; otherwise the whole
        	// body is taken as the Alipay order string. In that case the loading dialog stays up
        	// until startAlipaySdk dismisses it.
        	if(json.contains("code")){
        		BaseModel baseModel = JsonUtil.fromJson(json, BaseModel.class);
        		dismissLoadingDialog();
        		if(baseModel != null){
        			ToastUtil.show(getActivity(), R.drawable.failure, baseModel.getMessage(),0);
        		}
        	} else {
        		if(tag.equals("apppay")){
	        		startAlipaySdk(json);
	        	}
        	}
    	} else if(tag.equals("weixinpay")) {
    		LogUtil.d("weixin pay start...");
    		dismissLoadingDialog();
    		// For WeChat, the word "message" anywhere in the body marks an error. Otherwise the
    		// parsed WeixinPayInfoModel goes to WXPayEntryActivity as the "prePayId" extra,
    		// together with from and the order id.
    		if(json.contains("message")){
        		BaseModel baseModel = JsonUtil.fromJson(json, BaseModel.class);
        		if(baseModel != null){
        			ToastUtil.show(getActivity(), R.drawable.failure, baseModel.getMessage(),0);
        		}
        	}else{
        		WeixinPayInfoModel weixinPayInfoModel = JsonUtil.fromJson(json, WeixinPayInfoModel.class);
        		Intent intent = new Intent(getActivity(),WXPayEntryActivity.class);
        		intent.putExtra("from", from);
        		intent.putExtra("orderId", orderDetail.getOrderId());
        		intent.putExtra("prePayId", weixinPayInfoModel);
        		startActivity(intent);
        	}
    	}else if(tag.equals(ApiPaths.RequestType.MINE_QUERYORDERWAITPAYTIME_SUPER.getMethod())){
    		// refreshOrderView must run first because it makes orderCountdown visible in several
    		// branches; handleWaitPayTime then hides it or starts it, and reversing the order
    		// would let the refresh show a countdown that should be hidden.
    		refreshOrderView();
			handleWaitPayTime(json);
    	}else if(tag.equals(ApiPaths.RequestType.MINE_BOOKORDER_ORDERDETAIL.getMethod())){
			// An unparsable reply or one without data leaves the current orderDetail and the
			// screen unchanged.
			BookOrderDetailResponse response= JsonUtil.fromJson(json, BookOrderDetailResponse.class);
			if(response!=null&&response.getData()!=null){
				BookOrderDetailItem orderDetailItem = response.getData();
				orderDetail=orderDetailItem;
				refreshOrderView();
				if(needRefresh){
					needRefresh = false;
					onSubmitClick();
				}
			}
		} else if(tag.equals(ApiPaths.RequestType.MINE_BONUSPAY_SUPER.getMethod())){
			// Bonus payment reply. orderDetail still holds the figures from before the bonus, so
			// the bonus is subtracted by hand. Example: amount 100, actualPay 0, actBonus 30, with
			// the deposit usable, gives 70 > 0 and calls gotoCunkuanPay(70). A code other than 1
			// or -1 only dismisses the dialog.
			dismissLoadingDialog();
			BonusPayModel payModel = JsonUtil.fromJson(json, BonusPayModel.class);
			if(payModel!=null){
				if(payModel.getCode()==1){
					if(payModel.getData()!=null&&payModel.getData().isPayFinished()){ 
						gotoPayFinish();
					}else if(cashAccountEnabled&&!orderDetail.isCashAccountValid()&&!orderDetail.isMobileCanChecked()&&orderDetail.getMaxPayMoney()>0&&orderDetail.getAmount()-orderDetail.getActualPay()-orderDetail.getActBonus()>0){
						gotoCunkuanPay(orderDetail.getAmount()-orderDetail.getActBonus());
					}else{
						dispatchPayChannel();
					}
				}else if(payModel.getCode()==-1){
					 ToastUtil.show(getActivity(), R.drawable.failure, payModel.getMessage(),0);
					 reloadOrderDetail();
				}
			}
		}
	}
	/**
	 * Opens the deposit payment screen for result with request code 1; onActivityResult continues
	 * from there. The amount travels as a string built from a double, for example 70 becomes
	 * "70.0".
	 */
	private void gotoCunkuanPay(double amount){
		Intent intent = new Intent(getActivity(), BookOrderCunKuanPayActivity.class);
		Bundle bundle =new Bundle();
		bundle.putString("orderId", orderDetail.getOrderId());
		bundle.putString("objectType", orderDetail.getObjectType());
		bundle.putString("amount", amount+"");
		bundle.putString("payMentType", orderDetail.getPayMentType());
		bundle.putString("bizType", orderDetail.getBizType());
		bundle.putString("sigKey", orderDetail.getSigKey());
		// The flag is false when the deposit covers everything left. Example: amount 100,
		// actualPay 0, actBonus 30, maxPayMoney 80 with both offsets on gives 100-0-30-80 = -10 ≤
		// 0, so false; with maxPayMoney 50 the result is 20 > 0, so true and a channel payment
		// must follow.
		if((cashAccountEnabled&&bonusEnabled&&orderDetail.getAmount()-orderDetail.getActualPay()-orderDetail.getActBonus()-orderDetail.getMaxPayMoney()<=0)||(cashAccountEnabled&&!bonusEnabled&&orderDetail.getAmount()-orderDetail.getActualPay()-orderDetail.getMaxPayMoney()<=0)){//余额足够
			bundle.putBoolean("cunkuan_pay_isback_pay", false);
		}else{
			bundle.putBoolean("cunkuan_pay_isback_pay", true);
		}
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("BookOrderPayToLVMMFragment onActivityResult------");
		LogUtil.d("BookOrderPayToLVMMFragment......requestCode:"+requestCode+",,,resultCode:"+resultCode);
		if (data != null) {
			if(requestCode==1&&resultCode==0){
				int result=data.getIntExtra("cunkuan_pay_success", -1);
				LogUtil.d("BookOrderPayToLVMMFragment onActivityResult------success:"+result);
				if(result==1){
					dispatchPayChannel();
				}
			}
			// Runs for every non-null result, including the deposit screen's. Without a UnionPay
			// result, request code 1 shows nothing and any other code shows a failure tip; a
			// missing extras bundle throws here and also ends in the failure tip.
			try {
				Bundle bundle = data.getExtras();
				String payResult = bundle.getString("pay_result");
				LogUtil.d("VST...PayToLVMMFragment... onActivityResult---银联手机支付:" + payResult);
				if (!StringUtils.isEmpty(payResult)&&waitingUnionPay) {
					waitingUnionPay=false;
					if ("success".equals(payResult)) {
						gotoPayFinish();
					} else if ("fail".equals(payResult)) {
						DialogUtil.showTip(getActivity(), "支付失败，请重试");
					} else if ("cancel".equals(payResult)) {
						DialogUtil.showTip(getActivity(), "取消支付啦");
					} else {
						DialogUtil.showTip(getActivity(), "支付失败，请重试");
					}
				} else if (requestCode != 1) {
					DialogUtil.showTip(getActivity(), "支付失败，请重试");
				}
			} catch (Exception e) {
				DialogUtil.showTip(getActivity(), "支付失败，请重试");
			}
		}
	}
	
    /**
	 * 处理订单等待付款时间
	 */
	int surplusSeconds;
	/**
	 * The countdown is shown only for a code-1 reply on an order paid to the platform (TOLVMAMA)
	 * or in CANCEL view status, with less than 86400 seconds left. Each such call starts a
	 * CountdownRunnable thread bound to this fragment; in every other case the countdown is
	 * hidden.
	 */
	private void handleWaitPayTime(String json){
		OrderWaitPayTimeResponse response=JsonUtil.fromJson(json, OrderWaitPayTimeResponse.class);
		if(response!=null&&response.getCode()==1&&
				orderDetail!=null&&
				( orderDetail.getPayTarget().equals("TOLVMAMA")||
						orderDetail.getOrderViewStatus().equals("CANCEL"))){
			if(response.getData().getSurplusSeconds()<86400){// 剩余时间不足一天才显示倒计时
				surplusSeconds = response.getData().getSurplusSeconds();
				orderCountdown.setText(formatCountdown(surplusSeconds));
				// 倒计时线程
				new Thread(new CountdownRunnable(this)).start();
			}else{
				orderCountdown.setVisibility(View.GONE);
			}
		}else {
			orderCountdown.setVisibility(View.GONE);
		}
	}  
	/**
	 * Above 3600 seconds the result is hh:mm:ss, otherwise mm:ss. Example: 5400 gives hour 1,
	 * remainder 1800, minute 30, second 0, so "01:30:00"; 125 gives "02:05"; exactly 3600 takes
	 * the second path and gives "60:00". handleWaitPayTime only passes values below 86400, so
	 * hours stay under 24.
	 */
	private String formatCountdown(int countdown){
		String display="";
		int minute = countdown/60;
		if(countdown>3600){//时分秒
			int hour = countdown/3600;
			int time = countdown-hour*3600;
			int minuteH = time/60;
			int secondH = time%60;
			String hourStr = hour+"";
			String minuteStr = minuteH+"";
			String secondStr = secondH+"";
			if(hour<10){
				hourStr = "0"+hourStr;
			}
			if(minuteH<10){
				minuteStr = "0"+minuteStr;
			}
			if(secondH<10){
				secondStr = "0"+secondStr;
			}
			display = hourStr+":"+minuteStr+":"+secondStr;
		}else{
			int second = countdown%60;
			StringBuffer minuteBuffer = new StringBuffer();
			if(minute>=10){
				minuteBuffer.append(minute+":");
			}else{
				minuteBuffer.append("0"+minute+":");
			}
			if(second>=10){
				minuteBuffer.append(""+second);
			}else{
				minuteBuffer.append("0"+second);
			}
			display = minuteBuffer.toString();
		}
		
		return display;
	}
	
	/**
	 * 刷新订单页面的显示
	 */
	private void refreshOrderView(){
		LogUtil.d("BookOrderPayToLvmm responseOrderDetail ----1");
		if (orderDetail != null) {
			showPayChannels();
			payticketTopLayout.setVisibility(View.GONE);
			lvmmPayLayout.setVisibility(View.GONE);
			titleBar.getTitleView().setText("订单信息");
			showAmount();
			refreshBonusView(false);
			refreshCashView(false);
	        // The submit button looks disabled while resource confirmation is required and not yet
	        // confirmed; onSubmitClick shows the matching dialog instead of paying.
	        if(orderDetail.isNeedResourceConfirm()&&!orderDetail.resourceConfirmed()){
	        	DisplayUtils.setBackground(submitOrder,getActivity().getResources().getDrawable(R.drawable.mine_gotopay_no));
	        }else{
		        DisplayUtils.setBackground(submitOrder,getActivity().getResources().getDrawable(R.drawable.orderbook_button_bg));
	        }
	        
			if (orderDetail.getPayTarget().equals("TOSUPPLIER")) {
				payticketTopLayout.setVisibility(View.VISIBLE);
			}else{
				titleBar.getTitleView().setText("订单信息");
				lvmmPayLayout.setVisibility(View.VISIBLE);
				orderNotice.setVisibility(View.GONE);
				orderCountdown.setVisibility(View.GONE);
				LogUtil.d("BookOrderPayToLvmmFragment responseOrderDetail "+orderDetail.isNeedResourceConfirm()+"  "+orderDetail.getResourceConfirmStatus()+" "+orderDetail.getOrderViewStatus());
				 // Branches are tried in order and the first match wins. A LACK resource status or
				 // CANCEL view status therefore shows the cancelled notice even when a later
				 // condition, such as UNPAY, also holds.
				 if(orderDetail.isNeedResourceConfirm()&&
				           ( "LACK".equals(orderDetail.getResourceConfirmStatus())||"CANCEL".equals(orderDetail.getOrderViewStatus()))){
							Resources resource = getResources();  
							payNotice.setTextColor(resource.getColor(R.color.color_f3007a));
							resourNotice.setVisibility(View.VISIBLE);
							resourNoticeChild.setVisibility(View.GONE);
							orderNotice.setVisibility(View.GONE);
							payNotice.setText("抱歉，订单已取消或未审核通过。");
							titleBar.getRightView();
				        }else if(orderDetail.isNeedResourceConfirm() &&
				        		(orderDetail.getOrderViewStatus().equals("VERIFIED")||
				        		 orderDetail.getOrderViewStatus().equals("UNPAY")||
				        		 "AMPLE".equals(orderDetail.getResourceConfirmStatus()))){
				        	// Countdown shown here; when this runs from the pay-time reply,
				        	// handleWaitPayTime may hide it again right afterwards.
				        	orderCountdown.setVisibility(View.VISIBLE);
							payNotice.setTextColor(getActivity().getResources().getColor(R.color.color_4dabfb));
							resourNotice.setVisibility(View.GONE);
							resourNoticeChild.setVisibility(View.GONE);
							orderNotice.setVisibility(View.GONE);
							payNotice.setText("订单提交成功，赶紧支付吧！");
							titleBar.getRightView().setVisibility(View.GONE);
				        }else if(orderDetail.isNeedResourceConfirm() && 
				        		(orderDetail.getOrderViewStatus().equals("UNVERIFIED")||
				        		  "UNCONFIRMED".equals(orderDetail.getResourceConfirmStatus())||
				        		  "BEFOLLOWUP".equals(orderDetail.getResourceConfirmStatus()))){//UNCONFIRMED(待确认资源)   BEFOLLOWUP(待跟进)
							resourNotice.setVisibility(View.VISIBLE);
							resourNoticeChild.setVisibility(View.VISIBLE);
							orderNotice.setVisibility(View.GONE);
							payNotice.setText("订单已提交，等待客服审核");
							Resources resource = getResources();  
							payNotice.setTextColor(resource.getColor(R.color.color_f3007a));
							payNoticeOne.setText("1.客服会尽快审核你的订单是否有资源，审核结果以短信方式通知到你。");
							Spanned text = Html.fromHtml("<font color='#666666'>2.如果确认有资源，请到<br></font>"+
									"<font color='#ff6600'>我的悠游> 我的订单</font>"+
									"<font color='#666666'> 页面进行支付。</font>");
							payNoticeTwo.setText(text);
							payNoticeThree.setText("提示：如确定无资源，订单将自动取消");
							titleBar.getRightView();
				        }else if(orderDetail.isTodayOrder()){
				        	resourNotice.setVisibility(View.GONE);
				        	orderNotice.setVisibility(View.VISIBLE);
				        	orderCountdown.setVisibility(View.VISIBLE);
							orderNotice.setText("请在30分钟内完成订单支付，超时系统将自动取消订单。");
				        	titleBar.getRightView().setVisibility(View.GONE);
				        }else{
				        	// Train origins (from "train" or "train_order") show the train notice
				        	// and hide the supplier top layout.
				        	if(from.equals("train")||from.equals("train_order")){
				        		trainNotice.setVisibility(View.VISIBLE);
						        resourNotice.setVisibility(View.GONE);
						        orderNotice.setVisibility(View.GONE);
						        payticketTopLayout.setVisibility(View.GONE);
						        orderCountdown.setVisibility(View.VISIBLE);
						        
				        	}else{
						        resourNotice.setVisibility(View.GONE);
						        resourNoticeChild.setVisibility(View.GONE);
						        orderNotice.setVisibility(View.GONE);
						        payNotice.setText("订单提交成功，赶紧支付吧！");
						        orderCountdown.setVisibility(View.VISIBLE);
						        titleBar.getRightView().setVisibility(View.GONE);
				        	}
				        }
			}
			String orderTittle=orderDetail.getProductName();//订单名称
			// contains is used, so "train_order" also matches. The seat type and " X" plus the
			// quantity are appended, so a quantity of 2 ends the title with " X2".
			if(from.contains("train")){
				orderTittle=orderTittle+" "+orderDetail.getSeatType()+" X"+orderDetail.getQuantity();
			}
			orderName.setText(orderTittle);
			orderIdText.setText(orderDetail.getOrderId());
			orderMoney.setText(StringUtils.formatPrice("" + orderDetail.getAmount()));
			orderDetail.getOrderItem().iterator();
		}
		LogUtil.d("BookOrderPayToLvmm responseOrderDetail ----2");
	}
	
	/**
	 * With no channels the list is hidden and payState becomes -1. Otherwise the Alipay, Tenpay,
	 * UnionPay and Baidu URL fields are cleared and the rows are rebuilt from scratch. Each
	 * recognised payment code stores its URL and adds a row whose listener carries the matching
	 * payState; codes not listed here get no row.
	 */
	private void showPayChannels(){

		LogUtil.d("BookOrderPayToLVMMFragment showPayMent " + payState);
		 if (orderDetail.getPaymentChannels() == null||orderDetail.getPaymentChannels().size()<=0) {
			payMethodsLayout.setVisibility(View.GONE);
			payState=-1;
		}else{
			payMethodsLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			alipayAppUrl = "";
			alipayWapUrl = "";
			tenpayWapUrl = "";
			unionPayUrl ="";
			unionPayOtherUrl ="";
			baiduPayUrl="";
			payCheckLayout.removeAllViews();
			checkedPayIcon=null;
			RopOrderMobilePayment payment;
			for(int index=0;index<orderDetail.getPaymentChannels().size();index++){
	        	payment=(RopOrderMobilePayment)orderDetail.getPaymentChannels().get(index);
	        	if(payment.getPaymentCode().equals("ALIPAY_APP")){//支付宝
	        		alipayAppUrl=payment.getPaymentUrl();
	        		addPayMethodView(inflater, payment, R.drawable.v7app_payicon, index, new PayMethodClickListener(1));
	        	}else if(payment.getPaymentCode().equals("ALIPAY_WAP")){//支付宝Wap
	        		alipayWapUrl=payment.getPaymentUrl();
	        		addPayMethodView(inflater, payment, R.drawable.v7app_payicon, index, new PayMethodClickListener(2));
	        	}
	        	else if(payment.getPaymentCode().equals("TENPAY_WAP")){//财付通Wap
	        		tenpayWapUrl=payment.getPaymentUrl();
	        		addPayMethodView(inflater, payment, R.drawable.v7tencent_payicon, index, new PayMethodClickListener(3));
	        	}
				else if(payment.getPaymentCode().equals("UPOMP1_5")){//银联
					unionPayUrl=payment.getPaymentUrl();
					addPayMethodView(inflater, payment, R.drawable.v7union_payicon, index, new PayMethodClickListener(4));
				}
				else if(payment.getPaymentCode().equals("UPOMP_OTHER")){//其他银联
					unionPayOtherUrl=payment.getPaymentUrl();
					addPayMethodView(inflater, payment, R.drawable.v7cashcard_payicon, index, new PayMethodClickListener(5));
				}
				else if(payment.getPaymentCode().equals("WEIXIN_APP")){//微信
					weixinPayUrl=payment.getPaymentUrl();
					addPayMethodView(inflater, payment, R.drawable.v7weixin_payicon, index, new PayMethodClickListener(6));
				}
				else if(payment.getPaymentCode().equals("BAIDUPAY_APP")){//百度
					baiduPayUrl=payment.getPaymentUrl();
					addPayMethodView(inflater, payment, R.drawable.v7baidu_payicon, index, new PayMethodClickListener(8));
				}
	        }
			// If no row matched the stored choice, the first row is checked and payState takes its
			// default. Example: stored payState 6 and an order offering only ALIPAY_APP then
			// UPOMP1_5 leaves no row matched, so the Alipay row is checked and payState becomes 1.
			if(checkedPayIcon==null){
				checkedPayIcon=firstPayCheck;
				DisplayUtils.setBackground(checkedPayIcon, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
				payState=defaultPayState;
			}

		}
	}
    /**
     * Passes its fixed payState to selectPayMethod with the clicked row; the NBSEventTraceEngine
     * enter and exit calls wrap the click for the tracing agent, and types other than 1–6 and 8 do
     * nothing.
     */
    private class PayMethodClickListener implements View.OnClickListener{
    	int payType;
    	public PayMethodClickListener(int payType){
    		this.payType=payType;
    	}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (payType) {
			case 1:
				selectPayMethod(1, v);
				break;
			case 2:
				selectPayMethod(2, v);
				break;
			case 3:
				selectPayMethod(3, v);
				break;
			case 4:
				selectPayMethod(4, v);
				break;
			case 5:
				selectPayMethod(5, v);
				break;
			case 6:
				selectPayMethod(6, v);
				break;
			case 8:
				selectPayMethod(8, v);
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
    }
    /**
     * Builds one channel row and appends it to payCheckLayout in list order. The row is checked
     * when its payment code matches payState, and the click listener goes on the payLayout part of
     * the row.
     */
    private void addPayMethodView(LayoutInflater inflater,RopOrderMobilePayment payment,int imageid,int i,View.OnClickListener onClick){
		View payIconView=inflater.inflate(R.layout.pay_method_layout, null);
		RelativeLayout relativeLayout=(RelativeLayout)payIconView.findViewById(R.id.payLayout);
		ImageView payIcon=(ImageView)payIconView.findViewById(R.id.payIcon);
		TextView payTitle=(TextView)payIconView.findViewById(R.id.payTitle);
		TextView payRecommend=(TextView)payIconView.findViewById(R.id.payRecomment);
		ImageView payCheck=(ImageView)payIconView.findViewById(R.id.payCheck);
		View line=payIconView.findViewById(R.id.line);
		DisplayUtils.setBackground(payIcon, getActivity().getResources().getDrawable(imageid));
		payTitle.setText(payment.getPaymentName());
		if(payment.getPaymentCode().equals("ALIPAY_APP")){
			payTitle.setText("支付宝客户端支付");
		}
		if(payment.isRecommend()){
			payRecommend.setVisibility(View.VISIBLE);
		}else{
			payRecommend.setVisibility(View.GONE);
		}
		// i is the position in the full channel list, so the divider is hidden only for the last
		// channel; if that last channel has an unrecognised code and no row, the row above it
		// keeps its divider.
		if(i>=orderDetail.getPaymentChannels().size()-1){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		// Only the channel at index 0 records firstPayCheck and the default state used by
		// showPayChannels.
		if(i==0){
			firstPayCheck=payCheck;
			if(payment.getPaymentCode().equals("ALIPAY_APP")){
				defaultPayState=1;
			}else if(payment.getPaymentCode().equals("ALIPAY_WAP")){
				payState=2;
			}
			else if(payment.getPaymentCode().equals("TENPAY_WAP")){
				defaultPayState=3;
			}else if(payment.getPaymentCode().equals("UPOMP1_5")){//银联手机
				defaultPayState=4;
			}else if(payment.getPaymentCode().equals("UPOMP_OTHER")){//其他银联
				defaultPayState=5;
			}
			else if(payment.getPaymentCode().equals("WEIXIN_APP")){//微信
				defaultPayState=6;
			}else if(payment.getPaymentCode().equals("BAIDUPAY_APP")){//百度
				defaultPayState=8;
			}
		}
		// A payState of 0 or less, such as -1 left by an earlier render with no channels, is
		// treated like 1, so an Alipay app row is checked.
		if((payState<=0||payState==1)&&payment.getPaymentCode().equals("ALIPAY_APP")){
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
		else if((payState==2)&&payment.getPaymentCode().equals("ALIPAY_WAP")){
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
		else if((payState==3)&&payment.getPaymentCode().equals("TENPAY_WAP")){
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
	
		else if(payState==4&&payment.getPaymentCode().equals("UPOMP1_5")){//银联手机
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
		else if(payState==5&&payment.getPaymentCode().equals("UPOMP_OTHER")){//其他银联
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
		else if(payState==6&&payment.getPaymentCode().equals("WEIXIN_APP")){//微信
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
		else if(payState==8&&payment.getPaymentCode().equals("BAIDUPAY_APP")){//百度
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			checkedPayIcon=payCheck;
		}
		else{
			DisplayUtils.setBackground(payCheck, getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
		}
		if(onClick!=null){
			relativeLayout.setOnClickListener(onClick);
		}
		payCheckLayout.addView(payIconView);
	}
    /**
     * Writes the full amount rounded to two decimals; refreshBonusView and refreshCashView replace
     * it right after with the amount still owed.
     */
    private void showAmount(){
    	
    	payOrder.setVisibility(View.GONE);
        payOrderLayout.setVisibility(View.GONE);
        payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(orderDetail.getAmount(), 2)));
    }
    /**
     * Set to false by refreshCashView whenever deposit payment is already used or blocked; nothing
     * here sets it back to true.
     */
    boolean cashPayCheckable =true;
    /**
     * 奖金支付
     */
    boolean bonusEnabled=true;
    /**
     * Starts from amount minus actualPay. The bonus section is hidden when there is no bonus
     * balance or usable bonus, or when the deposit account is frozen (isCashAccountValid). An
     * already deducted bonus is shown checked and locked. Otherwise the toggle decides whether
     * actBonus is subtracted; example: amount 100, actualPay 0, actBonus 30 switched on shows 70
     * owed.
     */
    private void refreshBonusView(boolean isClick){
    	double payAmount=orderDetail.getAmount()-orderDetail.getActualPay();
		if(orderDetail.getBonusBalance()>0||orderDetail.getBonusPaidAmount()>0){
			if(orderDetail.getActBonus()>0||orderDetail.getBonusPaidAmount()>0){
	        	bonusLayout.setVisibility(View.VISIBLE);
	        	bonusCheck.setVisibility(View.VISIBLE);
	        	 StringBuffer bonusMoneySb = new StringBuffer();
	        	if(orderDetail.getBonusPaidAmount()>0){//已抵扣奖金
	        		bonusEnabled=false;
	        		bonusCheck.setImageBitmap(BitmapUtil.decodeResource((Context) getActivity(), R.drawable.checkbox_pressed));
	        		bonusMoney.setText("¥" + StringUtils.formatPrice("" + orderDetail.getBonusPaidAmount()) + "(已抵扣)");
	        		payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payAmount, 2)));
	        		bonusNotice.setText("奖金余额¥" + StringUtils.formatPrice("" + orderDetail.getBonusBalance())+ "当前订单已抵扣¥" + StringUtils.formatPrice("" + orderDetail.getBonusPaidAmount()));
	        	}else{
	        		if(orderDetail.isCashAccountValid()){
	        			bonusEnabled=false;
	        			bonusLayout.setVisibility(View.GONE);
            			payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payAmount, 2)));
	        		}else{
			        	bonusMoneySb.append("奖金余额¥" + StringUtils.formatPrice("" + orderDetail.getBonusBalance()));
	        			if(bonusEnabled){
	        				if(isClick){
	            				StatisticsUtil.onEvent(getActivity(), "J071", "选中");
	        				}
	        				// Rounded to two decimals before being shown and before the payable
	        				// check below.
	        				payAmount=StringUtils.subtract(payAmount,orderDetail.getActBonus());
				        	payAmount=StringUtils.round(payAmount, 2);
				        	bonusCheck.setImageBitmap(BitmapUtil.decodeResource(getActivity(), R.drawable.checkbox_pressed));
				        	// If the balance covers the order's bonus allowance, only the amount
				        	// used is shown; otherwise the allowance and the smaller amount
				        	// actually used are both listed.
				        	if(orderDetail.getBonusBalance()>=orderDetail.getBonus()){
				        		bonusMoneySb.append(",当前订单用¥" + StringUtils.formatPrice("" + orderDetail.getActBonus()));
				        	}else{
				        		bonusMoneySb.append(",当前订单可用¥" + StringUtils.formatPrice("" + orderDetail.getBonus()));
				        		bonusMoneySb.append(",实际用¥" + StringUtils.formatPrice("" +orderDetail.getActBonus()));
				        	}
				        	bonusMoney.setText("¥" +StringUtils.formatPrice("" +orderDetail.getActBonus()));
	        			}else{
	        				if(isClick)
	            				StatisticsUtil.onEvent(getActivity(), "J071", "取消");
				        	bonusCheck.setImageBitmap(BitmapUtil.decodeResource(getActivity(), R.drawable.checkbox_normal));
				        	bonusMoney.setText("¥0");
	        				bonusMoneySb.append(",可勾选使用");
				        }
	        			payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payAmount, 2)));
	        			// payable is true only when money is still owed after the bonus. When it
	        			// is false, the channel check is cleared and selectPayMethod refuses
	        			// changes; with no checked row, payable is left as it was.
	        			if(checkedPayIcon!=null&&payAmount>0){
	            			payable=true;
	        				DisplayUtils.setBackground(checkedPayIcon, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
	        			}else if(checkedPayIcon!=null&&payAmount<=0){
	        				payable=false;
	        				DisplayUtils.setBackground(checkedPayIcon, getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
	        			}
	        			// When the deposit is on, refreshCashView recomputes over the amount left
	        			// after the bonus and overwrites payOrderMoney and payable again.
	        			if(cashAccountEnabled){
	        				refreshCashView(false);
	        			}
	        			bonusNotice.setText(bonusMoneySb+"");
	        		}
	        	}
			}else{
				bonusEnabled=false;
				bonusLayout.setVisibility(View.GONE);
				payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payAmount, 2)));
			}
		}else{
			bonusEnabled=false;
			bonusLayout.setVisibility(View.GONE);
			payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payAmount, 2)));
		}
    }
    
	/**
	 * 存款支付
	 */
	boolean cashAccountEnabled=true;
	/**
	 * Deposit counterpart of refreshBonusView. The blocked cases are checked in order: already
	 * paid by deposit, temporarily closed, frozen, zero balance, not activated; each switches the
	 * toggle off. Otherwise it splits what is owed after the bonus between deposit and channel.
	 * Example: amount 100, actualPay 0, actBonus 30, maxPayMoney 50 leaves 70, so the deposit pays
	 * 50 and 20 remains; with maxPayMoney 80 the deposit pays 70 and payable becomes false.
	 */
	private void refreshCashView(boolean isClick){
		double cunkuanPayMent=StringUtils.round(StringUtils.subtract(orderDetail.getAmount(),orderDetail.getActualPay()),2);
		cunkuanCheck.setVisibility(View.VISIBLE);
		// On a tap the unsplit amount is shown first; only the last branch overwrites it, and the
		// blocked branches leave this value in place.
		if(isClick)
		payOrderMoney.setText("¥" + StringUtils.formatPrice("" +StringUtils.round(cunkuanPayMent, 2)));
		// Treats actualPay minus bonusPaidAmount as the part already paid from the deposit; for
		// example, 50 paid with a 30 bonus deducted shows 20 as paid.
		if(orderDetail.getActualPay()-orderDetail.getBonusPaidAmount()>0){//已用存款支付过
			cashAccountEnabled=false;
			cashPayCheckable =false;
			cunkuanCheck.setImageBitmap(BitmapUtil.decodeResource((Context) getActivity(), R.drawable.checkbox_pressed));
			cunkuanMoney.setText("¥" + StringUtils.formatPrice(""+StringUtils.round(StringUtils.subtract(orderDetail.getActualPay(),orderDetail.getBonusPaidAmount()),2) ) + "(已支付)");
			cunkuanNotice.setText("存款余额¥" + StringUtils.formatPrice("" + orderDetail.getMaxPayMoney()) + ",当前订单已支付¥" + StringUtils.formatPrice(""+StringUtils.round(StringUtils.subtract(orderDetail.getActualPay(),orderDetail.getBonusPaidAmount()),2) ) );
		}else if(orderDetail.isTempCloseCashAccountPay()){
			cashAccountEnabled=false;
			cashPayCheckable =false;
			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("抱歉,该产品不支持存款支付");
		}else if(orderDetail.isCashAccountValid()){
			cashAccountEnabled=false;
			cashPayCheckable =false;
			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("存款账户已冻结,请拨打4000000000");
		}else if(orderDetail.getMaxPayMoney()<=0){
			cashAccountEnabled=false;
			cashPayCheckable =false;
			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("存款余额¥0" + ",存款支付记得要提前充值哦");
		}else if(orderDetail.getMaxPayMoney()>0&&orderDetail.isMobileCanChecked()){
			cashAccountEnabled=false;
			cashPayCheckable =false;
			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("存款余额¥" + StringUtils.formatPrice("" + orderDetail.getMaxPayMoney()) + ",存款账户没有激活");
		}else{
			StringBuffer cunkuanNoticeTxt=new StringBuffer();
			cunkuanNoticeTxt.append("存款余额¥" + StringUtils.formatPrice("" + orderDetail.getMaxPayMoney()));
	    	// The bonus is subtracted only while it is switched on, keeping both views in step
	    	// with startPay's order of bonus first, then deposit.
	    	if(bonusEnabled)
	    		cunkuanPayMent=StringUtils.round(StringUtils.subtract(cunkuanPayMent,orderDetail.getActBonus()),2);
	    	double payAmount;
			if(cashAccountEnabled){
			    	cunkuanCheck.setImageBitmap(BitmapUtil.decodeResource(getActivity(), R.drawable.checkbox_pressed));
			    	double cunkuanPayMentx = orderDetail.getMaxPayMoney();
			    	if(cunkuanPayMentx>=cunkuanPayMent){
			    		payAmount=0;
			    		cunkuanNoticeTxt.append(",当前订单用¥"+StringUtils.formatPrice("" +StringUtils.round(cunkuanPayMent, 2)));
			    	}else{
			    		payAmount=StringUtils.round(StringUtils.subtract(cunkuanPayMent,cunkuanPayMentx), 2);
			    		cunkuanNoticeTxt.append(",当前订单用¥" +   StringUtils.formatPrice("" + StringUtils.round(cunkuanPayMentx, 2)));
			    		cunkuanPayMent=cunkuanPayMentx;
			    	}
					if(isClick)
						StatisticsUtil.onEvent(getActivity(), "J072", "选中");
			}else{
				cunkuanCheck.setImageBitmap(BitmapUtil.decodeResource(getActivity(), R.drawable.checkbox_normal));
				cunkuanNoticeTxt.append(",可勾选使用");
				if(isClick)
				StatisticsUtil.onEvent(getActivity(), "J072", "取消");
				// With the deposit switched off the whole remainder goes to the channel and the
				// deposit shows ¥0.
				payAmount=cunkuanPayMent;
				cunkuanPayMent=0;
			}
			
			if(checkedPayIcon!=null&&payAmount>0){
				payable=true;
				DisplayUtils.setBackground(checkedPayIcon, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			}else if(checkedPayIcon!=null&&payAmount<=0){
				payable=false;
				DisplayUtils.setBackground(checkedPayIcon, getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
			}
			payOrderMoney.setText("¥" + StringUtils.formatPrice("" +  StringUtils.round(payAmount, 2)));
			cunkuanMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(cunkuanPayMent, 2)));
			cunkuanNotice.setText(cunkuanNoticeTxt.toString());
		}
		
	}
	/**
	 * False when the bonus and deposit already cover the total; selectPayMethod then rejects
	 * channel changes and startPay skips the WeChat check.
	 */
	private boolean payable=true;
	/**
	 * Channel endpoints captured by showPayChannels; each pay method quietly does nothing while
	 * its URL is empty.
	 */
	private String alipayAppUrl = "";
	private String alipayWapUrl = "";
	private String tenpayWapUrl = "";
	private String unionPayUrl ="";
	private String unionPayOtherUrl ="";
	private String weixinPayUrl ="";
	private String baiduPayUrl ="";
	/**
	 * State of the channel at index 0, which showPayChannels applies when the stored choice is not
	 * offered.
	 */
	private int defaultPayState=0;
	/**
	 * Clears needRefresh so a later successful reload does not resubmit on its own, then clears
	 * both loading indicators and tells the host activity the request is done; the host must again
	 * be a BookOrderPayActivity.
	 */
	public void requestFailure(Throwable error) {
		needRefresh = false;
		loadingLayout.onLoadFailed();
		dismissLoadingDialog();
		((BookOrderPayActivity) getActivity()).onRequestDone();
		ToastUtil.show(getActivity(), R.drawable.face_fail,"哎呀，网络不给力\n请稍后再试试吧",0);
	}
	
	/**
	 * No server request is made here: the order id is appended as "?orderId=", so the stored URL
	 * has to be one without its own query string. CLEAR_TOP reuses an existing WebViewPayActivity
	 * task entry.
	 */
	private void gotoTenpayWap(){
		if(orderDetail!=null&&!StringUtils.isEmpty(tenpayWapUrl)){
			Intent intent=new Intent(getActivity(),WebViewPayActivity.class);
			intent.putExtra("url", tenpayWapUrl + "?orderId=" + orderDetail.getOrderId());
			intent.putExtra("title", "财付通支付");
			intent.putExtra("orderId", orderDetail.getOrderId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	private void gotoAlipayWap(){
		if(orderDetail!=null&&!StringUtils.isEmpty(alipayWapUrl)){
			Intent intent=new Intent(getActivity(),WebViewPayActivity.class);
			intent.putExtra("url", alipayWapUrl + "?orderId=" + orderDetail.getOrderId());
			intent.putExtra("title", "支付宝网页支付");
			intent.putExtra("orderId", orderDetail.getOrderId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	/**
	 * While true, onResume skips its reload; onActivityCreated resets it.
	 */
	private boolean alipayInProgress=false;
	/**
	 * Stored Alipay tokens are sent only when a refresh token exists, and the access token is then
	 * sent even if it is empty. requestFinished's "apppay" branch hands a body without errors to
	 * startAlipaySdk, which dismisses the loading dialog shown here.
	 */
	private void payAlipayApp(){
		if(orderDetail!=null&&!StringUtils.isEmpty(alipayAppUrl)){
			final String url=alipayAppUrl;//支付宝app支付

			RequestParams params = new RequestParams();
		    String accessToken = SharedPrefsUtil.getString(getActivity(), "alipayAccessToken");
			String refreshToken = SharedPrefsUtil.getString(getActivity(), "alipayRefreshToken");
			if (!StringUtils.isEmpty(refreshToken)) {
				params.put("alipayAccessToken", accessToken);
				params.put("refreshToken", refreshToken);
			}
			showLoadingDialog();
			RequestManager.requestUrl(getActivity(), url, params, new AlipayRequestCallback(this,false));
		}
	}
	
	/**
	 * 支付宝
	 * 
	 * @param alipayJson
	 *            需要支付的alipay订单
	 */
	private void startAlipaySdk(final String alipayJson) {
		if(StringUtils.isEmpty(alipayJson)){
			dismissLoadingDialog();
			return;
		}
		alipayInProgress=true;
		new AlipayPayTask(this, alipayJson);
		// 未安装支付宝客户端时启动WebView计时器
		if(!AppUtil.isAppInstalled(getActivity(),"com.eg.android.AlipayGphone")){
			WebView w = new WebView(getActivity());
			w.setVisibility(View.GONE);
			w.resumeTimers();
	    }
		dismissLoadingDialog();
		alipayInProgress=false;
	}
	/**
	 * 银联支付
	 */
	private void payUnionPay(){
		String url = payState == 5 ? unionPayOtherUrl : unionPayUrl;
		if(orderDetail!=null&&!StringUtils.isEmpty(url)){
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			RequestManager.requestUrl(getActivity(), url, params, new UnionPayCallback(this));
		}
	}
	/**
	 * The flag is set before launching, so the plug-in's "pay_result" is read as a UnionPay
	 * outcome in onActivityResult; a launch exception shows a tip and leaves the flag set.
	 */
	protected void startUnionPay(String info) {
		waitingUnionPay = true;
		LogUtil.d("银联支付 接口返回 交易流水号:" + info);
		try {
			UPPayAssistEx.startPay(getActivity(), null, null, info, "00");
		} catch (Exception e) {
			DialogUtil.showTip(getActivity(), "支付服务有问题，请重试");
		}
	}
	/**
	 * 微信
	 */
	private void payWeixin(){
		if(orderDetail!=null&&!StringUtils.isEmpty(weixinPayUrl)){
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			RequestManager.requestUrl(getActivity(), weixinPayUrl, params, new WeixinPayCallback(this));
			
		}
	}
	
	/**
	 * 百度
	 */
	private void payBaidu(){
		if(orderDetail!=null&&!StringUtils.isEmpty(baiduPayUrl)){
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			RequestManager.requestUrl(getActivity(), baiduPayUrl, params, new BaiduPayCallback(this));
			
		}
	}
	/**
	 * 跳转到百度钱包支付
	 */
	private void  startBaiduPay(String info){
		if(!StringUtils.isEmpty(info)){
			Intent intent=new Intent(getActivity(), BaiduPayActivity.class);
			intent.putExtra("from", from);
			intent.putExtra("orderId", orderDetail.getOrderId());
			intent.putExtra("BaiduInfo", info);
			startActivity(intent);
		}
	}
	
	/**
	 * Shown by onSubmitClick when resources are confirmed; the "前往" action is handled by
	 * ResourceConfirmedConfirm bound to this fragment.
	 */
	private void showResourceConfirmedDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "已经通过资源审核并确认有资源，赶紧支付吧！", new ResourceConfirmedConfirm(this));
		confirmDialog.getTitleView().setText(" 审核通过");
		confirmDialog.getCancelView().setText("取消");
		confirmDialog.getConfirmView().setText("前往");
		confirmDialog.show();
	}
	
	/**
	 * Back and outside taps cannot close the dialog, so PayTimeoutConfirm's single button is the
	 * only way out.
	 */
	final void showOrderTimeoutDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "亲,您已超过最晚可支付时间,请重新下单", new PayTimeoutConfirm(this));
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.getTitleView().setText("支付超时");
		confirmDialog.getConfirmView().setText("我知道了");
		confirmDialog.show();
	}
	
	/**
	 * from picks the destination: holiday and ticket detail screens via DetailLauncher with
	 * CLEAR_TOP, and group variants via SpecialDetailBaseActivity with productType and productId.
	 * Any other value, including an empty one, only finishes the host activity.
	 */
	final void goBackToProduct() {
		Bundle b = new Bundle();
		b.putString("productId", productId);
		if(!StringUtils.isEmpty(from)&&from.equals("from_holiday")){
			DetailLauncher.startHolidayDetail(getActivity(), b, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else if(!StringUtils.isEmpty(from)&&from.equals("from_ticket")){
			DetailLauncher.startTicketDetail(getActivity(), b, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else if(!StringUtils.isEmpty(from)&&(from.equals("from_group_holiday")||from.equals("from_group_ticket"))){
			Intent i = new Intent(getActivity(),SpecialDetailBaseActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("productType", productType);
			i.putExtra("productId", productId);
			i.putExtra("bundle", b);
			startActivity(i);
		} else {
			getActivity().finish();
		}
	}

	/**
	 * 重新加载订单数据更新页面
	 */
	final void reloadOrderDetail() {
		if (needRefresh) {
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_BOOKORDER_ORDERDETAIL, params, new OrderDetailCallback(this));
		} else {
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			loadingLayout.loadData(ApiPaths.RequestType.MINE_BOOKORDER_ORDERDETAIL, params, new OrderDetailLoadCallback(this));
		}
	}
	
}
