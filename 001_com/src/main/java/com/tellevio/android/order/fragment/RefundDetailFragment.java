/*
 * Shows the progress and money breakdown of one order's refund. onCreate reads orderId and
 * businessBuOrder from the arguments and sets up the top bar. onCreateView inflates the layout,
 * looks up every view once and starts the refund-progress request through the loading layout.
 * handleResponse turns that reply's JSON into a RefundDetailModel and picks the step icons,
 * connector colours, paddings and texts from the refund status, then showOrderInfo fills the order
 * and amount rows. The three show*Status helpers hold the view changes shared by several statuses,
 * and each switch case changes or overrides views after its helper runs, so the helper must be
 * called first.
 */
package com.tellevio.android.order.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.model.RefundApplyDetails;
import com.tellevio.android.order.model.RefundDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

public class RefundDetailFragment extends LvmmBaseFragment {
	
	/**
	 * Mirrors the refundStatus strings of the refund detail reply; each constant's name must match
	 * that string exactly, because lookup goes through valueOf.
	 */
	public enum RefundStatusCode{
		UNVERIFIED, REFUNDED_PART, REFUND_APPLY, APPLY_CONFIRM
		, REFUND_VERIFIED, VERIFIED, VERIFIEDING
		,PROCESSING, REFUNDED
		,FAIL
		,CANCEL, REJECTED;
		
		
		/**
		 * Uses the enum's case-sensitive valueOf, so a name not listed above, for example
		 * "refunded" in lower case, throws IllegalArgumentException, and null throws
		 * NullPointerException; handleResponse only passes a non-empty string and catches what is
		 * thrown.
		 */
		public static RefundStatusCode fromStatus(String status){
			return valueOf(status);
		}
	}

    /**
     * Host activity, cached in onCreate and null until then; loadArguments, the tracking calls,
     * the dp conversions and the toast in requestFailure all read it.
     */
    FragmentActivity activity;

    /**
     *  保存 orderId , businessBuOrder
     */
    private String orderId;
    private boolean businessBuOrder;

    /**
     * Kept as a field, but it is only used inside initTitleBar.
     */
    private TopBarHelper   titleBar;
    private LoadingLayout1 loadingLayout;
    private LinearLayout   statusLayout;
    /**
     * Forced visible in bindViews whatever the layout's default is, and nothing in this class
     * hides it again.
     */
    private LinearLayout reasonLayout;
    /** 扣除金额layout */
    private LinearLayout deductLayout;
    /** 现金券退款说明 */
    private LinearLayout couponLayout;
    /** 退款说明layout */
    private LinearLayout refundDescLayout;
    /** 退款审核 view */
    private View         checkView;
    /** 银行处理 view */
    private View         bankDealView;
    /** 退款申请图标 */
    private ImageView    applyImage;
    private TextView     refundStatusText;
    private TextView     titleText;
    /**
     * This and detailRightText are only made visible by showFailedStatus; no other path touches
     * them.
     */
    private TextView     detailLeftText;
    private TextView     detailRightText;
    private ImageView statusCircleImage;
    private ImageView statusImage;
    private TextView checkText;
    
    /** 银行处理图标 */
    private ImageView bankDealImage;
    private ImageView bankCircleImage;
    private TextView     bankDealText;
    /** 退款中大标签 */
    private TextView     refundingStatusText;
    
    /** 订单编号textview */
    private TextView orderNoText;
    private TextView orderNameText;
    private TextView realPayText;
    /** 退款原因 */
    private TextView refundReasonText;
    /** 扣除金额详情 */
    private TextView deductDetailText;
    private TextView deductInfoText;
    private TextView deductText;
    /** 现金券 */
    private TextView couponText;
    /** 实退金额(付现金/现金券) */
    private TextView realRefundText;
    /** 实退金额 详情 */
    private TextView realRefundDetailText;
    /** 退款说明 */
    private TextView refundDescText;

    public RefundDetailFragment() {
        // Only when ClassVerifier.enabled is set does it reference AntilazyLoad and print that
        // class object to standard output; otherwise the constructor does nothing beyond the
        // implicit super call.
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached first because the tracking calls and loadArguments below use it. Arguments are
        // read here, before onCreateView sends the request that needs orderId.
        activity = getActivity();
        // event id
        EventTracker.trackPageView(activity, CmViews.MINEORDERREFUNDDETAIL, null, null, "OtherPath");
        EventTracker.trackEvent(activity, EventIdsVo.WD163);

        loadArguments(); // 接受参数
        initTitleBar();

    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // finish() only asks the host to close; orderId stays null and onCreate still goes on
            // to initTitleBar.
            activity.finish();
        } else {
            orderId = bundle.getString("orderId");
            // Bundle.getBoolean yields false when the key is absent, so a missing flag means a
            // non-business-BU order.
            businessBuOrder = bundle.getBoolean("businessBuOrder");
            LogUtil.log("RefundDetailFragment orderID:" + orderId);

            if (StringUtils.isEmpty(orderId)) {
                // An empty orderId also closes the host; the return leaves only this method.
                activity.finish();
                return;
            }
        }
    }

    private void initTitleBar() {
        // The cast needs the host to be an LvmmBaseActivity, otherwise a ClassCastException is
        // thrown during onCreate.
        titleBar = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        titleBar.getBackButton().setOnClickListener(new TitleBackClickListener(this));
        titleBar.getTitleView().setText("退款详情");
        // INVISIBLE rather than GONE keeps the right button's space in the bar.
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.refund_detail, container, false);
        // Views must be bound before the request starts, since the loading layout is one of them
        // and the reply handling writes into the others.
        bindViews(rootView);

        requestRefundDetail();

        return rootView;
    }

    private void requestRefundDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("businessBuOrder", businessBuOrder);

        // The method string of this same RequestType is what handleResponse compares against to
        // recognise the reply.
        loadingLayout.loadData(RequestType.MINE_ORDER_REFUND_PROGRESS_DETAILS, params, new RefundDetailCallback(this));
    }

    private void bindViews(View rootView) {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.request_detail_loading_layout);
        applyImage = (ImageView) rootView.findViewById(R.id.img_refund_apply);
        
        statusCircleImage = (ImageView) rootView.findViewById(R.id.img_refund_status_circle);
        statusImage = (ImageView) rootView.findViewById(R.id.img_refund_status);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_refund_status);
        refundStatusText = (TextView) rootView.findViewById(R.id.txt_refund_status);
        checkText = (TextView) rootView.findViewById(R.id.txt_refund_check);
        detailLeftText = (TextView) rootView.findViewById(R.id.txt_refund_detail_left);
        titleText = (TextView) rootView.findViewById(R.id.txt_refund_detail_title);
        detailRightText = (TextView) rootView.findViewById(R.id.txt_refund_detail_right);
        checkView = rootView.findViewById(R.id.view_refund_check);
        bankDealView = rootView.findViewById(R.id.view_bank_deal);
        bankDealImage = (ImageView) rootView.findViewById(R.id.img_bank_deal);
        bankCircleImage = (ImageView) rootView.findViewById(R.id.img_bank_circle);
        bankDealText = (TextView) rootView.findViewById(R.id.txt_bank_deal);
        refundingStatusText = (TextView) rootView.findViewById(R.id.txt_refunding_status);
        
        orderNoText = (TextView) rootView.findViewById(R.id.txt_order_No);
        orderNameText = (TextView) rootView.findViewById(R.id.txt_order_name);
        realPayText = (TextView) rootView.findViewById(R.id.txt_real_pay);
        reasonLayout = (LinearLayout) rootView.findViewById(R.id.ll_refund_reason);
        reasonLayout.setVisibility(View.VISIBLE);
        refundReasonText = (TextView) rootView.findViewById(R.id.txt_refund_reason);
        deductDetailText = (TextView) rootView.findViewById(R.id.txt_deduct_detail);
        deductText = (TextView) rootView.findViewById(R.id.txt_deduct);
        deductInfoText = (TextView) rootView.findViewById(R.id.txt_deduct_info);
        realRefundText = (TextView) rootView.findViewById(R.id.txt_real_refund);
        realRefundDetailText = (TextView) rootView.findViewById(R.id.txt_real_refund_detail);
        couponText = (TextView) rootView.findViewById(R.id.txt_show_coupon);
        deductLayout = (LinearLayout) rootView.findViewById(R.id.ll_deduct_money);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_coupon);
        refundDescLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_refund_desc);
        refundDescText = (TextView) rootView.findViewById(R.id.txt_show_refund_desc);
    }

    private void handleResponse(String result, String requestType) {
        // Any other request type is ignored. Every failure inside, from a null getData() to an
        // unknown status or an unparsable amount, is caught and only printed, leaving the views in
        // whatever state they had reached.
        boolean isRefundDetail = requestType.equals(RequestType.MINE_ORDER_REFUND_PROGRESS_DETAILS
                .getMethod());

        try {
            if (isRefundDetail) {
                RefundDetailModel endOrderModel = JsonUtil.parse(result,
                        RefundDetailModel.class);
                // Only code 1 counts as success; any other code, or a body JsonUtil cannot parse
                // into a model, leaves the screen untouched.
                if (endOrderModel != null && endOrderModel.getCode() == 1) {
					
                	//订单相关的金额数据信息
                	RefundApplyDetails details = endOrderModel.getData().getRefundApplyDetails();
                	
                    String refundType = details.getRefundDetailTitle(); //退款详情标题
                    String refundReason = details.getRefundReason(); //退款原因
                    // Written before the status handling, so the reason shows even if a later step
                    // throws; a null reason appears as the text "null" through string
                    // concatenation.
                    refundReasonText.setText("退款原因： " + refundReason);
                    
                    String statusCode = details.getRefundStatusCode(); //退款状态码
                    String rejectReason = details.getRejectReason();   //失败原因
                    // The status text gets a trailing " !" only when a code is present; otherwise
                    // the layout's text stays.
                    if (!StringUtils.isEmpty(statusCode))
                        refundStatusText.setText(statusCode + " !");
                    // For FAIL, CANCEL and REJECTED this title is replaced later by the reject
                    // reason.
                    if (!StringUtils.isEmpty(refundType))
                        titleText.setText(refundType);
                    
                    String refundStatus = details.getRefundStatus();
                    // With an empty status the switch is skipped but showOrderInfo below still
                    // runs.
                    if(!StringUtils.isEmpty(refundStatus)){ //空指针保护
                    
                    RefundStatusCode refundStatCode = RefundStatusCode.fromStatus(refundStatus);
                    // All twelve constants have a case, so every status that valueOf accepts
                    // changes the step views.
                    switch(refundStatCode){
                    
					// Seven review-stage statuses share one display: apply icon shown, status
					// layout hidden, and the review and bank steps show their expected durations
					// with the duration text in grey.
					case VERIFIED:
					case UNVERIFIED:
					case REFUNDED_PART:
					case REFUND_APPLY:
					case APPLY_CONFIRM:
					case REFUND_VERIFIED:
					case VERIFIEDING: {

						showCheckingStatus();
						checkText.setText(Html
								.fromHtml("退款审核<font color='#666666'>     预计7个工作日完成</font>"));
						bankDealText.setText("银行处理" + "  " + "预计7-15个工作日完成");
						bankDealText.setTextColor(getResources().getColor(
								R.color.color_666666));
						break;
					}
					
					case PROCESSING: { //退款中
						// After the shared checking view, the review connector takes the accent
						// colour and the bank step swaps its circle for its image. Paddings are
						// converted from dp, so 15 dp becomes 30 px at a screen density of 2.
						showCheckingStatus();
						
						checkView
								.setBackgroundColor(getResources().getColor(R.color.color_d30775));
						bankDealImage.setVisibility(View.VISIBLE);
						bankCircleImage.setVisibility(View.GONE);
						bankDealText.setPadding(DisplayUtils.dpToPx(
								activity, 15), DisplayUtils.dpToPx(activity, 34), 0, 0);
						refundingStatusText.setPadding(DisplayUtils.dpToPx(
								activity, 15), DisplayUtils.dpToPx(activity, 29), 0, 0);
						
						bankDealText.setText(Html.
								fromHtml( "银行处理中"
										+"<font color='#666666'>" 
										+ "      " + "预计7-15个工作日完成"
										+"</font>"));
						
						break;
					}
					
					case REFUNDED: {
						// Both connectors get the accent colour and both step circles give way to
						// images, marking every step done; the refunding label uses 34 dp top
						// padding here against 29 dp in PROCESSING.
						showRefundedStatus();
						
						checkView
								.setBackgroundColor(getResources().getColor(R.color.color_d30775));
						bankDealView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
						bankDealImage.setVisibility(View.VISIBLE);
						bankCircleImage.setVisibility(View.GONE);
						statusCircleImage.setVisibility(View.GONE);
						statusImage.setVisibility(View.VISIBLE);
						checkText.setText("审核结束");
						refundingStatusText.setTextColor(getResources().getColor(R.color.color_d30775));
						bankDealText.setPadding(DisplayUtils.dpToPx(
								activity, 15), DisplayUtils.dpToPx(activity, 34), 0, 0);
						refundingStatusText.setPadding(DisplayUtils.dpToPx(
								activity, 15), DisplayUtils.dpToPx(activity, 34), 0, 0);
						break;
					}
					
					case FAIL:{
						// showFailedStatus already recolours the bank connector and hides both
						// circles; this case adds the review connector colour, shows the bank
						// image and puts the reject reason in the title.
						showFailedStatus();
						checkView
								.setBackgroundColor(getResources().getColor(R.color.color_d30775));
						bankDealImage.setVisibility(View.VISIBLE);
						bankDealText.setPadding(DisplayUtils.dpToPx(
								activity, 15), DisplayUtils.dpToPx(activity, 34), 0, 0);
						titleText.setText("失败原因：" + rejectReason);
						break;
					}
					
					case CANCEL:
					// Cancelled and rejected refunds hide the review connector and the whole bank
					// step instead of colouring them.
					case REJECTED:{
						showFailedStatus();
						checkView.setVisibility(View.GONE);
						
						bankDealImage.setVisibility(View.GONE);
						bankDealText.setVisibility(View.GONE);
						titleText.setText("失败原因:" + rejectReason);
						break;
					}
					
                    }
                    }
                    // Runs after whichever case applied; an exception in the switch, such as one
                    // from an unknown status, skips it because both sit in the same try.
                    showOrderInfo(details);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示订单以及退款信息 */
    private void showOrderInfo(RefundApplyDetails details) {
    	
    	// Fills the order rows and decides which amount rows appear. Parsing and equals calls
    	// throw on null or non-numeric values, and handleResponse's try catches these.
    	orderNoText.setText("订单号：" + details.getOrderId());
        orderNameText.setText("订单名：" + details.getOrderName());
        realPayText.setText("￥" + details.getActualPayAmountTwoDecimal());
        
        
        String refundType = details.getRefundType();
        String deductAmount = details.getDeductAmountTwoDecimal(); //扣除金额
        String refundAmount = details.getRefundAmountTwoDecimal();  //退款金额
        
        // Example: deductAmount "0.00" with refundType "SALE" shows only the deduction note and
        // hides the amount and info rows; "12.50" shows "￥12.50". refundType is read only when the
        // amount parses to zero, because && stops early.
        if( (Float.parseFloat(deductAmount) == 0.0f) && refundType.equals("SALE")){
        	
        	deductDetailText.setText("扣除金额： " + details.getDeductDetail());  //扣除说明
        	deductText.setVisibility(View.GONE);
        	deductInfoText.setVisibility(View.GONE);
        	
        } else{
        	
        	String refundDesc = details.getDeductDetail();  //扣除说明
        	
        	// With an empty note, deductInfoText keeps the visibility it already had.
        	if(!StringUtils.isEmpty(refundDesc)){
        		deductInfoText.setVisibility(View.VISIBLE);
        		deductInfoText.setText(refundDesc);
        	}
        	deductText.setVisibility(View.VISIBLE);
        	deductText.setText("￥" + deductAmount); //扣除金额
        	
        }
        
        //如果退款金额显示为0：
        if( (Float.parseFloat(refundAmount) == 0.0f) && refundType.equals("SALE")){
        	
        	// A zero refund on a SALE order shows the coupon layout, hides the amount and writes
        	// the refundable note in its place.
        	couponLayout.setVisibility(View.VISIBLE);
        	couponText.setVisibility(View.GONE);
        	
        	realRefundDetailText.setText("实退金额： " + details.getRefundableDetail());  //实退说明
        	realRefundText.setVisibility(View.GONE);
        }else{
        	
        	// Any other amount hides the coupon layout and shows the amount, so "30.00" becomes
        	// "￥30.00".
        	couponLayout.setVisibility(View.GONE);
			couponText.setVisibility(View.VISIBLE);
			realRefundText.setVisibility(View.VISIBLE);
			
			realRefundText.setText("￥" + refundAmount);
        }
        
        if(businessBuOrder){ // 业务BU的展示        	
        	refundDescLayout.setVisibility(View.VISIBLE);
        	refundDescText.setText(details.getRefundDesc());
        	
        	
            // For CATEGORY_ROUTE_HOTELCOMB, or CATEGORY_ROUTE_FREEDOM with refundType SALE, the
            // amount text becomes 待确认 and the deduction layout is hidden; a null category code
            // throws here.
            if(details.getCategoryCode().equals("CATEGORY_ROUTE_HOTELCOMB") ||
            		(details.getCategoryCode().equals("CATEGORY_ROUTE_FREEDOM") && refundType.equals("SALE"))){
            	realRefundText.setText("待确认");
            	deductLayout.setVisibility(View.GONE);
            } 
            
        } else{
        	refundDescLayout.setVisibility(View.GONE);
        }
        
        
    }

    public void requestFailure(Throwable error) {
        // Prints the stack trace and shows the shared network-error toast; the views keep their
        // current content.
        error.printStackTrace();
        ToastUtil.showNetworkError(activity);
    }
    
    /** 退款进行中：显示退款审核和银行处理 */
    private void showCheckingStatus(){
    	// setTextSize with a plain float uses sp units, so 18 scales with the user's font size
    	// setting.
    	titleText.setTextSize(18);
    	applyImage.setVisibility(View.VISIBLE);
    	statusLayout.setVisibility(View.GONE);
    }
    
    /** 退款完成：显示已退款 */
    private void showRefundedStatus(){
    	// Only hides the apply icon and puts the success drawable left of the status text; the
    	// REFUNDED case handles connectors and step images.
    	applyImage.setVisibility(View.GONE);
    	
    	//显示退款成功图标
    	refundStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v7order_success_imgs, 0, 0, 0);
    }
    
    /** 退款失败: 失败图标，退款失败 */
    private void showFailedStatus(){
		// Shared by FAIL, CANCEL and REJECTED: it marks the review as ended, sets the refunding
		// label to failed in the accent colour, hides both step circles, and shows the fail image
		// and both detail texts.
		applyImage.setVisibility(View.GONE);
		
		refundStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refund_fail_large, 0, 0, 0);// 失败图标
		
		checkText.setText("审核结束");
		refundingStatusText.setText("退款失败");
		bankDealView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
		bankCircleImage.setVisibility(View.GONE);
		statusCircleImage.setVisibility(View.GONE);
		refundingStatusText.setTextColor(getResources().getColor(R.color.color_d30775));
		refundingStatusText.setPadding(DisplayUtils.dpToPx(
				activity, 15), DisplayUtils.dpToPx(activity, 34), 0, 0);
		
		statusImage.setVisibility(View.VISIBLE);
		statusImage.setImageDrawable(getResources().getDrawable(
				R.drawable.refund_fail));
		detailLeftText.setVisibility(View.VISIBLE);
		detailRightText.setVisibility(View.VISIBLE);
    }

}
