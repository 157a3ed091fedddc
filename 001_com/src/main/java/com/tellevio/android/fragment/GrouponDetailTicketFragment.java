/*
 * Shows a ticket group-buy deal read from the GouponPageInfo under the "data" argument.
 * onCreateView inflates the layout, keeps the deal's GouponInfo, wires the booking and detail
 * buttons and sets the action bar title. On every resume, onResume writes the prices, discount
 * line, refund icons and text, name, sales count, countdown, code and recommendation into their
 * views. The nested BookOrder and ShowDetails listeners hold the fragment and read its grouponInfo
 * at click time, so onCreateView must have run first.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.BookOrderActivity;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.model.GouponPageInfo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.UpPopupWindowShare;

/**
 * 团购详情（门票）
 */
public class GrouponDetailTicketFragment extends BaseFragment {
	public Bundle arguments;
	private View rootView;
	private GouponPageInfo pageInfo;
	/**
	 * Set in onCreateView; read by onResume and by both nested listeners.
	 */
	GouponPageInfo.GouponInfo grouponInfo;
	
	private ActionBarView actionBar;
	UpPopupWindowShare sharePopupWindow;
	private TextView remainTimeView;//倒计时 文本
	
	/***********************/
	//判断字段是否有值
	private static boolean hasValue(String str){
		return !StringUtils.equalsNullOrEmpty(str) && !str.equals("0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.detial_ticket_groupondetails, null);
        //获取携带的数据
        arguments=this.getArguments();
		// Precondition: arguments exist and hold a GouponPageInfo under "data" whose goupon is
		// non-null; otherwise this line or the next throws.
		pageInfo = (GouponPageInfo)arguments.getSerializable("data");
		grouponInfo = pageInfo.goupon;
		
		//预定
		Button bookOrderButton = (Button) rootView.findViewById(R.id.btnPreSale);
		bookOrderButton.setOnClickListener(new BookOrder(this));
		
	    //显示详情 按钮
	    LinearLayout detailLayout = (LinearLayout) rootView.findViewById(R.id.more_product_detail);
	    ImageView detailIcon = (ImageView) rootView.findViewById(R.id.product_detail_icon);
	    TextView detailText = (TextView) rootView.findViewById(R.id.product_detail_text);
	    // The row, its icon and its text each get their own ShowDetails, so a tap anywhere on the
	    // row opens the detail page.
	    detailLayout.setClickable(true);detailIcon.setClickable(true);detailText.setClickable(true);
	    detailLayout.setOnClickListener(new ShowDetails(this));
	    detailIcon.setOnClickListener(new ShowDetails(this));
		detailText.setOnClickListener(new ShowDetails(this));
	    
		//头部 公共标题内容
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(), true);
	    actionBar.init();
	    actionBar.getTitleView().setText("团购详情");
	    //end
		
		return rootView;
	}

    /*********************侦听器定义*******************/
	/***************************************************/
	private View.OnClickListener showDetailsListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
        	M.e(getActivity(), "D008", "GrouponDetailTicket");
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
    	}
	};
	/***************************************************/
	
	
	/*********************生命周期*********************/
	/***************************************************/
	@Override
	public void onResume() {
		super.onResume();
		
		GouponPageInfo.GouponInfo grouponInfo = this.grouponInfo;
		//现售价
		TextView sellset = (TextView) rootView.findViewById(R.id.salePrice);
		sellset.setText("¥"+grouponInfo.sellPriceYuan);
		SpannableString spa = SpannableString.valueOf(sellset.getText()); 
		// Enlarges only the leading ¥ character, to 20dp, leaving the digits at the TextView's
		// size.
		spa.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		sellset.setText(spa);
		
		//市场价
		TextView marketset = (TextView) rootView.findViewById(R.id.marketPrice);
		marketset.setText("¥"+grouponInfo.marketPriceYuan);
		// 中横线
		marketset.getPaint().setFlags(marketset.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		//优惠信息
		TextView zhPaymentTargetText = (TextView) rootView.findViewById(R.id.zhPaymentTarget);
		// Visibility is set in both branches because the view persists across resumes and may have
		// been hidden by an earlier one.
		if(StringUtils.equalsNullOrEmpty(grouponInfo.zhPaymentTarget)){
			zhPaymentTargetText.setVisibility(View.GONE);
		}else{
			zhPaymentTargetText.setVisibility(View.VISIBLE);
			zhPaymentTargetText.setText(grouponInfo.zhPaymentTarget);
		}
		//end

		//返现说明
		ImageView mobileIcon = (ImageView) rootView.findViewById(R.id.mobile);
		// Both icons follow their boolean flags only, independent of the refund amounts handled
		// below.
		if(grouponInfo.hasBusinessCoupon){
			mobileIcon.setVisibility(View.VISIBLE);
		}else{
			mobileIcon.setVisibility(View.GONE);
		}
		
		ImageView payIcon = (ImageView) rootView.findViewById(R.id.pay);
		if(grouponInfo.cashRefund){
			payIcon.setVisibility(View.VISIBLE);
		}else{
			payIcon.setVisibility(View.GONE);
		}
		
		TextView refundet = (TextView) rootView.findViewById(R.id.refund);
		// The four branches cover every combination of the two hasValue results, so exactly one
		// runs. Example: cashRefundY "10" with mobileCashRefund "3" gives "¥10(手机点评多返3元)"; "10"
		// with "0" gives "¥10"; "0" with null hides the view.
		if(!hasValue(grouponInfo.cashRefundY) && !hasValue(grouponInfo.mobileCashRefund)){
			refundet.setVisibility(View.GONE);
		}else if(hasValue(grouponInfo.cashRefundY) && !hasValue(grouponInfo.mobileCashRefund)){
			refundet.setVisibility(View.VISIBLE);
			refundet.setText("¥"+grouponInfo.cashRefundY);
		}else if(!hasValue(grouponInfo.cashRefundY) && hasValue(grouponInfo.mobileCashRefund)){
			refundet.setVisibility(View.VISIBLE);
			refundet.setText("(手机点评多返"+grouponInfo.mobileCashRefund+"元)");
		}else if(hasValue(grouponInfo.cashRefundY) && hasValue(grouponInfo.mobileCashRefund)){
			refundet.setVisibility(View.VISIBLE);
			refundet.setText("¥"+grouponInfo.cashRefundY+"(手机点评多返"+grouponInfo.mobileCashRefund+"元)");
		}
		//end
		
		//商品名称
		TextView goodsName = (TextView) rootView.findViewById(R.id.goodsName);
		goodsName.setText(grouponInfo.productName);
		//end
		
		//购买了多少人
		TextView buyedCount = (TextView) rootView.findViewById(R.id.productConusumeCount);
		buyedCount.setText(grouponInfo.orderCount + "人已购");
		
		//倒计时
		remainTimeView = (TextView) rootView.findViewById(R.id.countdownTime);
		remainTimeView.setText(grouponInfo.remainTime);
		
		//编码
		TextView goodsCodeView = (TextView) rootView.findViewById(R.id.productCode);
		goodsCodeView.setText("产品编号：" + grouponInfo.productId);
		
		//推荐理由
		TextView mrlText = (TextView) rootView.findViewById(R.id.mrlText);
		mrlText.setText(grouponInfo.managerRecommend);
		//end
	}
	/*********************生命周期*********************/
	/***************************************************/

	public static class BookOrder implements View.OnClickListener {
		final GrouponDetailTicketFragment fragment;
	
		public BookOrder(GrouponDetailTicketFragment grouponDetailticketfragment) {
			super();
			fragment = grouponDetailticketfragment;
		
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "D009", "GrouponDetailiTicket_bookOrder");
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), BookOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "from_group_ticket");
			bundle.putString("productId", fragment.grouponInfo.productId);
			bundle.putString("branchId", fragment.grouponInfo.branchId);
			bundle.putString("branchName", fragment.grouponInfo.productName);
			intent.putExtra("bundle", bundle);
			fragment.startActivity(intent);
		}
	
	}

	/**
	 * Opens WebViewIndexActivity titled with the product name and loading moreDetailUrl appended
	 * to a fixed base address, with both values put directly into the intent extras.
	 */
	public static class ShowDetails implements View.OnClickListener {
		final GrouponDetailTicketFragment fragment;
	
		public ShowDetails(GrouponDetailTicketFragment grouponDetailticketfragment) {
			super();
			fragment = grouponDetailticketfragment;
		
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "D007", "GrouponDetailTicket");
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(),WebViewIndexActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", fragment.grouponInfo.productName);
			bundle.putString("url", "http://api3g.travel.example/clutter/" + fragment.grouponInfo.moreDetailUrl);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	
	}
}
