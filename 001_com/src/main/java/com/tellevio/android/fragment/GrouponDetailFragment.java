/*
 * Shows a holiday group-buy deal from the GouponPageInfo passed under the "data" argument.
 * onCreateView inflates the layout, stores the deal's GouponInfo, sets the action bar title, and
 * wires the detail and booking buttons. On every resume, onResume fills in the prices, discount
 * and refund text, name, sales count, countdown, code and recommendation, and attaches the consult
 * listener. The nested BookOrder and ShowDetails listeners keep a reference to the fragment and
 * read its grouponInfo when clicked. onCreateView must run before onResume, which relies on
 * rootView and grouponInfo.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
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
import com.tellevio.android.view.UpPopupWindow;
import com.tellevio.android.view.UpPopupWindowShare;

/**
 * 团购详情（度假）
 */
public class GrouponDetailFragment extends BaseFragment {
	public Bundle arguments;
	private View rootView;
	private GouponPageInfo pageInfo;
	private View preferentialContainer;//优惠信息 容器
	private View refundContainer;//返现信息 容器
	private TextView preferentialView;//优惠信息 文本
	private TextView refundView;//返现信息 文本
	/**
	 * The deal on show; set once in onCreateView from pageInfo.goupon and read by onResume and by
	 * both nested listeners.
	 */
	GouponPageInfo.GouponInfo grouponInfo;
	private View refundLayout;
	private ActionBarView actionBar;
	private TextView remainTimeView;//倒计时 文本
	
	UpPopupWindowShare sharePopupWindow;
	UpPopupWindow popupWindow;//显示弹层
	Button consultButton;
	Button bookOrderButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.detial_groupondetails, null);
        refundLayout = rootView.findViewById(R.id.refundLayout);
        
        preferentialView = (TextView) rootView.findViewById(R.id.preferential_info);
        refundView = (TextView) rootView.findViewById(R.id.refund_info);
        preferentialContainer = rootView.findViewById(R.id.preferential_container);
        refundContainer = rootView.findViewById(R.id.refund_container);
        
        //获取携带的数据
        arguments=this.getArguments();
		// Precondition: arguments exist and hold a GouponPageInfo under "data" whose goupon is
		// non-null; otherwise this line or the next throws.
		pageInfo = (GouponPageInfo)arguments.getSerializable("data");
		grouponInfo = pageInfo.goupon;
		//头部 公共标题内容
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(), true);
	    actionBar.init();
	    actionBar.getTitleView().setText("团购详情");
        //end
	    
        //显示详情 按钮
	    LinearLayout detailLayout = (LinearLayout) rootView.findViewById(R.id.more_product_detail);
	    ImageView detailIcon = (ImageView) rootView.findViewById(R.id.product_detail_icon);
	    TextView detailText = (TextView) rootView.findViewById(R.id.product_detail_text);
	    // The row, its icon and its text each get their own ShowDetails, so a tap anywhere on the
	    // row opens the detail page.
	    detailLayout.setClickable(true);detailIcon.setClickable(true);detailText.setClickable(true);
	    detailLayout.setOnClickListener(new ShowDetails(this));//显示详情
	    detailIcon.setOnClickListener(new ShowDetails(this));
		detailText.setOnClickListener(new ShowDetails(this));
	    
	    //预定、客服
	    bookOrderButton = (Button) rootView.findViewById(R.id.btnPreSale);
	    bookOrderButton.setOnClickListener(new BookOrder(this));//预定
	    // Its click listener is attached in onResume, once the product id has been read.
	    consultButton = (Button) rootView.findViewById(R.id.consult);
		
		return rootView;
	}
	
    /*********************侦听器定义*******************/
	/***************************************************/
	View.OnClickListener showDetailsListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		M.e(getActivity(), "D008", "GrouponDetailHoliday");
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
    	}
	}; 
	
	//预定相关 
	private View.OnClickListener bookOrderListener = new View.OnClickListener(){
    	public void onClick(View v) {
    		M.e(getActivity(), "D009", "GrouponDetailHoliday_bookOrder");
    		Intent intent = new Intent();
    		intent.setClass(getActivity(), BookOrderActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("from", "from_group_holiday");
    		
    		bundle.putString("productId", grouponInfo.productId);
    		bundle.putString("branchId", grouponInfo.branchId);
    		bundle.putString("branchName", grouponInfo.productName);
    		bundle.putString("productType", grouponInfo.productType);
			
    		intent.putExtra("bundle", bundle);
    		startActivity(intent);
    	}
	}; 
	
    
	/*********************生命周期*********************/
	/***************************************************/
	@Override
	public void onResume() {
		super.onResume();
		
		// The local copy shadows the field; every use below reads the same object.
		GouponPageInfo.GouponInfo grouponInfo = this.grouponInfo;
		TextView sellset = (TextView) rootView.findViewById(R.id.salePrice);
		sellset.setText("¥"+grouponInfo.sellPriceYuan);
		SpannableString spa = SpannableString.valueOf(sellset.getText()); 
		// Enlarges only the first character, the ¥ sign, to 16dp; the rest of the price keeps the
		// TextView's own size.
		spa.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		sellset.setText(spa);
		
		TextView marketset = (TextView) rootView.findViewById(R.id.marketPrice);
		marketset.setText("¥"+grouponInfo.marketPriceYuan);
		// 中横线
		marketset.getPaint().setFlags(marketset.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		if(pageInfo != null){
			// Shows the refund row only when both refund strings are non-empty and at least one of
			// these holds: preferentialInfo is non-empty, cashRefundY is neither "0" nor blank, or
			// mobileCashRefund is neither "0" nor blank. Example: cashRefundY "5",
			// mobileCashRefund "0" and empty preferentialInfo make it visible; "0", "0" and empty
			// preferentialInfo leave it as the layout set it.
			if(!StringUtils.equalsNullOrEmpty(this.grouponInfo.cashRefundY) 
					&& !StringUtils.equalsNullOrEmpty(this.grouponInfo.mobileCashRefund)
					&& (!StringUtils.equalsNullOrEmpty(this.grouponInfo.preferentialInfo)
							|| (!this.grouponInfo.cashRefundY.equals("0") 
									&& this.grouponInfo.cashRefundY.trim().length() > 0)
									|| (!this.grouponInfo.mobileCashRefund.equals("0") 
											&& this.grouponInfo.mobileCashRefund.trim().length() > 0))) {
				
				refundLayout.setVisibility(View.VISIBLE);
				refundLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			
			// With no preferentialInfo, the whole discount container is hidden, not just its text.
			if(!StringUtils.equalsNullOrEmpty(this.grouponInfo.preferentialInfo)) {
				preferentialView.setText(this.grouponInfo.preferentialInfo);
			}else{
				preferentialContainer.setVisibility(View.GONE);
			}
			
			// Hides the refund box when each refund value is "0", blank or null.
			if((StringUtils.equalsNullOrEmpty(this.grouponInfo.cashRefundY)
					|| this.grouponInfo.cashRefundY.equals("0")) 
					&& (StringUtils.equalsNullOrEmpty(this.grouponInfo.mobileCashRefund)
							|| this.grouponInfo.mobileCashRefund.equals("0"))) {
				
				refundContainer.setVisibility(View.GONE);
			}
			
			// Builds the refund text. Each part is formatted only when its value is non-empty and
			// not "0", and a mobile part is appended in brackets after a cash part. Example: cash
			// "5" and mobile "2" give order_refund(5) + "(" + order_refund_mobile(2) + ")"; cash
			// "0" and mobile "2" give the mobile text alone.
			String cash = "";
			String mobileCash = "";
			if(!StringUtils.equalsNullOrEmpty(this.grouponInfo.cashRefundY)
					&& !this.grouponInfo.cashRefundY.equals("0")){
				cash = String.format(getString(R.string.order_refund), this.grouponInfo.cashRefundY);
			}
			if(!StringUtils.equalsNullOrEmpty(this.grouponInfo.mobileCashRefund)
					&& !this.grouponInfo.mobileCashRefund.equals("0")){
				mobileCash = String.format(getString(R.string.order_refund_mobile), this.grouponInfo.mobileCashRefund);
			}
			cash = StringUtils.equalsNullOrEmpty(cash) ? "":cash;
			if(!StringUtils.equalsNullOrEmpty(mobileCash)){
				cash = StringUtils.equalsNullOrEmpty(cash) ? mobileCash : cash + "(" + mobileCash + ")";
			}
			if(!StringUtils.equalsNullOrEmpty(cash)){
				// Parsed as HTML, so markup in the two format strings is rendered instead of
				// shown; when neither part is set, refundView keeps its earlier text.
				Spanned spanned = Html.fromHtml(cash);
				refundView.setText(spanned);
			}
		}
				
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
		goodsCodeView.setText("订单编号：" + grouponInfo.productId);
		
		//推荐理由
		TextView mrlText = (TextView) rootView.findViewById(R.id.mrlText);
		mrlText.setText(grouponInfo.managerRecommend);
		//end
		
		String placeholder = "";
		// String concatenation turns a null productId into the text "null" instead of passing null
		// on.
		placeholder += grouponInfo.productId;
		final String productId = placeholder;
		//咨询客服
	    consultButton.setOnClickListener(new GrouponConsultClickListener(this, productId));
	}
	
	/**
	 * Starts BookOrderActivity with the deal's ids nested in a Bundle under the "bundle" extra.
	 * "from" marks the booking as a holiday group buy, and productName is sent as branchName.
	 */
	public static class BookOrder implements View.OnClickListener {
		final GrouponDetailFragment fragment;
	
		public BookOrder(GrouponDetailFragment grouponDetailfragment) {
			super();
			fragment = grouponDetailfragment;
		
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "D009", "GrouponDetailiHoliday_bookOrder");
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), BookOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "from_group_holiday");
			bundle.putString("productId", fragment.grouponInfo.productId);
			bundle.putString("branchId", fragment.grouponInfo.branchId);
			bundle.putString("branchName", fragment.grouponInfo.productName);
			bundle.putString("productType", fragment.grouponInfo.productType);
			intent.putExtra("bundle", bundle);
			fragment.startActivity(intent);
		}
	
	}

	/**
	 * Opens WebViewIndexActivity titled with the product name and loading moreDetailUrl appended
	 * to a fixed base address; unlike BookOrder, the values go straight into the intent extras.
	 */
	public static class ShowDetails implements View.OnClickListener {
		final GrouponDetailFragment fragment;
	
		public ShowDetails(GrouponDetailFragment grouponDetailfragment) {
			super();
			fragment = grouponDetailfragment;
		
		}

		@Override
		public void onClick(View v) {
			//显示详情
			M.e(fragment.getActivity(), "D007", "GrouponDetailHoliday");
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
