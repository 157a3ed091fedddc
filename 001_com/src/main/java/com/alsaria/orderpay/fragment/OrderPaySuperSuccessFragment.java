/*
 * Shows the confirmation screen after an order is paid or booked. onCreate reads a serialized
 * BookOrderDetailItem from the fragment arguments, onCreateView inflates and binds the views, and
 * onActivityCreated fills them, all three sharing that one item through a field. The notice text,
 * pay state, order number, name, visit date, total, item rows, pass times and coupon line all come
 * from the item. It also sends a pass-info request for the order id; showPassInfo pages a pass
 * list through a ViewPagerIndicator inside passInfoLayout, or hides that layout when the list is
 * empty.
 */
package com.alsaria.orderpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpRequestHelper;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.indicator.ViewPagerIndicator;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.BookOrderDetailItem;
import com.alsaria.orderpay.model.BookOrderPassInfoModel;
import com.alsaria.orderpay.model.OrderItem;
import com.alsaria.orderpay.util.SuperPassInfoAdapter;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class OrderPaySuperSuccessFragment extends LvmmBaseFragment {

	/**
	 * Set only by initArguments; it stays null when the arguments or the serialized order are
	 * missing, and onActivityCreated then fills nothing.
	 */
	BookOrderDetailItem bookOrderDetailItem;
	/** 详情按钮 */
	private LinearLayout detailLayout;
	/** 查看门票按钮 */
	private TextView lookTicketHomeText;
	// 最早入园时间
	private LinearLayout earliestPassLayout;
	/**
	 * Receives the pager indicator in bindViews and is shown or hidden by showPassInfo.
	 */
	LinearLayout passInfoLayout;

	/**
	 * Created in bindViews but attached to pageIndicator only once showPassInfo gets a non-empty
	 * list.
	 */
	private SuperPassInfoAdapter passInfoAdapter;
	private ViewPagerIndicator pageIndicator;
	/** 最晚入园时间 */
	private LinearLayout latestPassLayout;
	/** 支付释义text */
	private TextView payStateText;
	/** 优惠券金额 */
	private TextView couponMoneyText;
	/** 优惠券布局 */
	private LinearLayout couponLayout;
	/** 订单详情布局 */
	private LinearLayout additionalDetailLayout;

	private TextView noticeOtherText, noticeSuccessText, shareOrderText, orderIdText, orderNameText, playDateText, orderMoneyText,
			earliestPassText, latestPassText;

	/** 详情按钮点击监听 */
	private View.OnClickListener detailClickListener = new PersonInfoCallback(this);

	/** 查看门票点击监听 */
	private View.OnClickListener lookTicketClickListener = new ToolBarBackListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Arguments are read here, before any view exists, so by onActivityCreated the order is
		// either set or known to be missing.
		this.initArguments();
	}

	private void initArguments() {

		Bundle args = this.getArguments();
		// Missing arguments and a missing order both finish the activity rather than showing an
		// empty receipt.
		if (args == null) {
			this.getActivity().finish();
			return;
		}
		this.bookOrderDetailItem = (BookOrderDetailItem) args.getSerializable("bookOrderDetailItem");
		if (this.bookOrderDetailItem == null) {
			this.getActivity().finish();
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflating with a null parent means the layout_ attributes on the XML root are not
		// applied against the container.
		View view = inflater.inflate(R.layout.bookorder_payto_ticket_super, null);
		this.bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		this.noticeSuccessText = (TextView) view.findViewById(R.id.notice_sucess);
		this.noticeOtherText = (TextView) view.findViewById(R.id.notice_other);
		this.orderIdText = (TextView) view.findViewById(R.id.orderId);
		this.orderNameText = (TextView) view.findViewById(R.id.orderName);
		this.playDateText = (TextView) view.findViewById(R.id.orderPlayDate);
		this.detailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
		this.detailLayout.setOnClickListener(this.detailClickListener);
		this.additionalDetailLayout = (LinearLayout) view.findViewById(R.id.additionalDetail);
		this.orderMoneyText = (TextView) view.findViewById(R.id.orderMoney);
		this.lookTicketHomeText = (TextView) view.findViewById(R.id.lookTicketHome);
		this.lookTicketHomeText.setOnClickListener(this.lookTicketClickListener);
		this.shareOrderText = (TextView) view.findViewById(R.id.share_order);
		// The share entry is always hidden on this screen.
		this.shareOrderText.setVisibility(View.GONE);
		this.payStateText = (TextView) view.findViewById(R.id.paystate);
		this.earliestPassLayout = (LinearLayout) view.findViewById(R.id.earlist_layout);
		this.earliestPassText = (TextView) view.findViewById(R.id.earlist);
		this.latestPassLayout = (LinearLayout) view.findViewById(R.id.passtime_layout);
		this.latestPassText = (TextView) view.findViewById(R.id.passtime);
		this.couponMoneyText = (TextView) view.findViewById(R.id.coupon_money);
		this.couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);

		this.passInfoLayout = (LinearLayout)view.findViewById(R.id.layout_order_pay_pass);

		// The indicator is built in code and added as a child of passInfoLayout, so the pass pages
		// appear inside that container.
		pageIndicator = new ViewPagerIndicator(getActivity());
		passInfoAdapter = new SuperPassInfoAdapter(getActivity());
		passInfoLayout.addView(pageIndicator);
	}

	/**
	 * A null or empty list hides the pass section. Otherwise the adapter gets the list first and
	 * is only then handed to the indicator, so the indicator pages over the new data.
	 */
	private void showPassInfo(List<BookOrderPassInfoModel.PassInfo> result){
		if(result != null && result.size()>0){

			passInfoLayout.setVisibility(View.VISIBLE);
			passInfoAdapter.setPassInfos(result);
			pageIndicator.setPagerAdapter(passInfoAdapter);

		}else{

			passInfoLayout.setVisibility(View.GONE);

		}
	}

	private void requestPassInfo(String orderId){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// Posts orderId to the MINE_ORDER_BEE_PASS endpoint, with an AgreementLinkClickListener
		// built on this fragment as the callback.
		HttpRequestHelper.request(getActivity(), Urls.UrlEnum.MINE_ORDER_BEE_PASS, params,  new AgreementLinkClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// the activity is already finishing when no order was passed in
		if (this.bookOrderDetailItem == null) {
			return;
		}

		// Branches are tried in order and the first match wins, so a ROUTE order gets the route
		// text even if it is also TOSUPPLIER or UNVERIFIED. Only the TOSUPPLIER branch says the
		// order was booked rather than paid.
		if (this.bookOrderDetailItem.getMainProductType().equals("ROUTE")) {

			this.noticeSuccessText.setText("恭喜你，订单支付成功");
			this.noticeOtherText.setText("订单联系人手机将收到悦游订单确认短信！");

		} else if (this.bookOrderDetailItem.getPayTarget().equals("TOSUPPLIER")) {

			this.noticeSuccessText.setText("恭喜你，订单预订成功");
			this.noticeOtherText.setText("取票人手机将收到悦游订单确认短信,按短信说明可顺利入园。");

		} else if (this.bookOrderDetailItem.getOrderViewStatus().equals("UNVERIFIED")) {

			this.noticeSuccessText.setText("恭喜你，订单支付成功");
			this.noticeOtherText.setText("支付完成，该门票需要审核，审核通过后我们将以短信的形式通知你。");

		} else if (this.bookOrderDetailItem.isPhysical()) {

			this.noticeSuccessText.setText("恭喜你，订单支付成功");
			this.noticeOtherText.setText("取票人手机将收到悦游订单确认短信。");

		} else {

			this.noticeSuccessText.setText("恭喜你，订单支付成功");
			this.noticeOtherText.setText("取票人手机将收到悦游订单确认短信,按短信说明可顺利入园。");

		}

		
		
		this.payStateText.setText(this.bookOrderDetailItem.getZhPaymentTarget());
		String orderId = this.bookOrderDetailItem.getOrderId();
		this.orderIdText.setText(orderId);
		this.orderNameText.setText(this.bookOrderDetailItem.getProductName());
		// The pass request goes out before the remaining fields are filled, using the same orderId
		// shown above.
		this.requestPassInfo(orderId);
		// Orders without a visit time fall back to the open-date text: an empty visitTime shows
		// 游玩时间： followed by aperiodicDateStr.
		if (!StringUtils.isEmpty(this.bookOrderDetailItem.getVisitTime())) {
			this.playDateText.setText("游玩时间：" + this.bookOrderDetailItem.getVisitTime());
		} else {
			this.playDateText.setText("游玩时间：" + this.bookOrderDetailItem.getAperiodicDateStr());
		}
		// The double amount is first turned into its Java string form, so 199.0 becomes "199.0"
		// before StringUtils.formatAmount formats it.
		this.orderMoneyText.setText(StringUtils.formatAmount(this.bookOrderDetailItem.getAmount()+""));

		Iterator<OrderItem> iterator = this.bookOrderDetailItem.getOrderItem().iterator();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Old rows are cleared so the container holds exactly one inflated pay_additional_list row
		// per OrderItem.
		this.additionalDetailLayout.removeAllViews();
		while (iterator.hasNext()) {
			OrderItem detailItem = iterator.next();
			View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.pay_additional_list, null);
			TextView orderDatailText = (TextView) view.findViewById(R.id.orderDatail);
			TextView orderNumberText = (TextView) view.findViewById(R.id.orderNumber);
			orderDatailText.setText(detailItem.getProductName());
			// Builds a yen price-times-quantity label; a price that prints as 120 with quantity 2
			// gives ¥120x2.
			orderNumberText.setText("\u00A5" + detailItem.getPrice() + "x" + detailItem.getQuantity());
			this.additionalDetailLayout.addView(view, layoutParams);
		}

		// Pass times are shown only for same-day orders. For other orders the two layouts keep
		// whatever visibility the XML gives them.
		if (this.bookOrderDetailItem.isTodayOrder()) {
			this.earliestPassText.setText(this.bookOrderDetailItem.getEarliestPassTime());
			this.earliestPassLayout.setVisibility(View.VISIBLE);
			this.latestPassText.setText(this.bookOrderDetailItem.getLatestPassTime());
			this.latestPassLayout.setVisibility(View.VISIBLE);
		}
		// The coupon line shows only when the amount string is non-empty and not exactly "0", so
		// "15" shows ¥-15. Any other text, including "0.00", is shown as is.
		if (!StringUtils.isEmpty(this.bookOrderDetailItem.getCouponUsageAmount()) && !this.bookOrderDetailItem.getCouponUsageAmount().equals("0")) {
			this.couponMoneyText.setText("\u00A5-" + this.bookOrderDetailItem.getCouponUsageAmount());
			this.couponLayout.setVisibility(View.VISIBLE);
		} else {
			this.couponLayout.setVisibility(View.GONE);
		}
	}

}
