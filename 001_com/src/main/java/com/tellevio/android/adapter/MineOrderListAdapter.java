/*
 * Binds a user's orders to list rows showing order number, status, product, amount and visit time,
 * plus an action bar with up to three buttons: cancel, a shared contract/pay button, and resend
 * voucher SMS. Each bind first makes the bar and all three buttons visible. It then hides the
 * buttons that the order's flags rule out, counting down from 3, and hides the bar when the count
 * reaches 0 or the order is cancelled. Clicks go to listener classes of the owning fragment, which
 * receive the fragment, context, order or order id. A shared CountDown singleton holds the id of
 * the order whose voucher was last resent; the matching row's button is registered with it and
 * shows its current text.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.fragment.MineOrderFragment;
import com.tellevio.android.fragment.MineOrderFragment.BookOrderPay;
import com.tellevio.android.fragment.MineOrderFragment.CancelorderListener;
import com.tellevio.android.fragment.MineOrderFragment.ItemClickOrderDetail;
import com.tellevio.android.fragment.MineOrderFragment.ReSendCert;
import com.tellevio.android.model.MineOrderPageInfo.MineOrderListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-订单列表适配器
 */
public class MineOrderListAdapter extends BaseAdapter {

	Handler handler = new Handler();
	
	private Context context;
	private LayoutInflater inflater;
	private MineOrderFragment fragment;
	/**
	 * Starts empty; setOrders swaps in the caller's list by reference.
	 */
	List<MineOrderPageInfo.MineOrderListData> orders = new ArrayList<MineOrderPageInfo.MineOrderListData>();
	
	public MineOrderListAdapter(Context context, MineOrderFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	/**
	 * No range check; the position must lie within the list.
	 */
	public final MineOrderPageInfo.MineOrderListData getOrderAt(int position) {
		return orders.get(position);
	}

	public final List<MineOrderPageInfo.MineOrderListData> getOrders() {
		return orders;
	}

	public final void setOrders(List<MineOrderPageInfo.MineOrderListData> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrderAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineOrderPageInfo.MineOrderListData item = getOrderAt(position);
		OrderViewHolder holder;
		
		if (null == convertView) {
			convertView = inflater.inflate(2130903207, null);
			holder = new OrderViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_mine_product);
			holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.visitTimeView = (TextView) convertView.findViewById(R.id.tv_visit_time);
			holder.cancelButton = (Button) convertView.findViewById(R.id.bt_cancel);
			holder.contractButton = (Button) convertView.findViewById(R.id.bt_get_contract);
			holder.resendButton = (Button) convertView.findViewById(R.id.bt_send_again);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		
		// Looked up on every bind rather than cached in the holder, and reset to visible because a
		// recycled row may have hidden it.
		RelativeLayout ll_mine_order_item_control = (RelativeLayout) convertView.findViewById(R.id.ll_mine_order_item_control);
		ll_mine_order_item_control.setVisibility(View.VISIBLE);
		// All three buttons start visible on each bind, so only the branches below decide what
		// gets hidden.
		holder.contractButton.setVisibility(View.VISIBLE);
		holder.cancelButton.setVisibility(View.VISIBLE);
		holder.resendButton.setVisibility(View.VISIBLE);
		// The row listener receives this adapter and the position rather than the order itself.
		convertView.setOnClickListener(new ItemClickOrderDetail(context, this, position));
		
		if (item != null) {
			holder.orderIdView.setText("订单号：" + item.orderId);
			holder.statusView.setText(item.zhOrderViewState);
			// Cancelled, paid, finished or pay-to-supplier orders show their status in grey, and
			// all others in the highlight color; equals is called on orderViewStatus and
			// payTarget, so both must be non-null.
			if (item.orderViewStatus.equals("CANCEL") || item.orderViewStatus.equals("PAYED") || item.payTarget.equals("TOSUPPLIER") || item.orderViewStatus.equals("FINISHED")) {
            	holder.statusView.setTextColor(Color.argb(255, 120, 120, 120));
            }else{
            	holder.statusView.setTextColor(Color.argb(255, 243, 0, 122));
            }

			ImageCache.display("http://pic.example/pics//" + item.imgUrl, holder.imageView, 2130837724);
			holder.productNameView.setText(item.productName);
			holder.productNameView.setSingleLine(true);
			// valueOf("END") resolves to TruncateAt.END, which ellipsizes the single line at its
			// end.
			holder.productNameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.amountView.setText("¥" + item.amount);
			int visibleButtons = 3; // 下方仍可见的操作按钮数，为0时隐藏操作栏
			holder.visitTimeView.setText("游玩时间：" + item.visitTime);

			// A cancelled order sets the count to 0 and skips all button logic, so the bar is
			// hidden below even though the buttons were made visible.
			if(item.orderViewStatus.equals("CANCEL")){ //已取消的订单
				visibleButtons = 0;
			}else{
				if(item.canCancel){ //可以取消订单
					holder.cancelButton.setVisibility(View.VISIBLE);
					holder.cancelButton.setText("取消订单");
					holder.cancelButton.setOnClickListener(new CancelorderListener(fragment, item.orderId));
				}else{ //不能取消订单
					holder.cancelButton.setVisibility(View.GONE);
					// Assigns 2 rather than decrementing; this is the first possible reduction, so
					// it equals 3 minus one.
					visibleButtons = 2;
				}

				// The contract/pay branches are tested in order and the first match wins; e.g. an
				// order that needs an unsigned e-contract gets the sign button even if it is also
				// payable.
				if(item.needEContract && !item.isEContractConfirmed){ //签署电子合同

					holder.contractButton.setVisibility(View.VISIBLE);
					holder.contractButton.setText("去签约");
					holder.contractButton.setOnClickListener(new BookOrderPay(context, item));
					SDKUtil.setBackground(holder.contractButton, context.getResources().getDrawable(2130838025));

				}else if(item.canToPay && item.mainProductType.equals("ROUTE") && item.needResourceConfirm && item.resourceConfirming()){

					// ROUTE orders awaiting resource confirmation with resourceConfirming true get
					// the pay button, with the same background as the UNVERIFIED branch.
					holder.contractButton.setVisibility(View.VISIBLE);
					holder.contractButton.setText("去支付");
					SDKUtil.setBackground(holder.contractButton, context.getResources().getDrawable(2130838024));
					holder.contractButton.setOnClickListener(new BookOrderPay(context, item));

				}else if(item.canToPay && item.mainProductType.equals("ROUTE") && item.needResourceConfirm && item.resourceFonfirmLack()) {

					// This hides the button and decrements the count, like the not-payable case.
					holder.contractButton.setVisibility(View.GONE);
					visibleButtons--;

				}else if(item.orderViewStatus.equals("UNVERIFIED")){
					// Reached only when no ROUTE resource-confirm branch matched; an UNVERIFIED
					// order gets the pay button even when canToPay is false.
					holder.contractButton.setVisibility(View.VISIBLE);
					holder.contractButton.setText("去支付");
					SDKUtil.setBackground(holder.contractButton, context.getResources().getDrawable(2130838024));
					holder.contractButton.setOnClickListener(new BookOrderPay(context, item));
				}else if(item.canToPay){ //可以支付
					holder.contractButton.setVisibility(View.VISIBLE);
					holder.contractButton.setText("去支付");
					SDKUtil.setBackground(holder.contractButton, context.getResources().getDrawable(2130838025));
					holder.contractButton.setOnClickListener(new BookOrderPay(context, item));
				}else{ //不可以支付
					holder.contractButton.setVisibility(View.GONE);
					visibleButtons--;
				}

				if (item.canSendCert) { //可以重发短信凭证
					holder.resendButton.setVisibility(View.VISIBLE);
					// In both branches the tag ends up equal to this row's order id, because the
					// sending id is kept only when it matches.
					String id = CountDown.getInstance().getSendingOrderId();
					CountDown.getInstance().setContext(context);
					holder.resendButton.setTag(id);
					if (item.orderId.equals(id)) { // 该订单已发生过短信凭证，则显示倒计时
						// Registers this row's button with the singleton; since views are
						// recycled, the registered button belongs to whichever row currently shows
						// the sending order.
						CountDown.getInstance().setSendingBtn(holder.resendButton);
						holder.resendButton.setBackgroundDrawable(context.getResources().getDrawable(
								2130838024));
						holder.resendButton.setText("重发短信凭证" + CountDown.getInstance().getStr());
						// Starts the timer only if it is not already running, so rebinding the row
						// during a countdown does not restart it.
						if (!CountDown.getInstance().isTimering()) {
							CountDown.getInstance().startTimer();
						}
					} else {
						holder.resendButton.setTag(item.orderId);
						holder.resendButton.setText("重发短信凭证");
						holder.resendButton.setBackgroundDrawable(context.getResources().getDrawable(
								2130837803));
					}
					// The resend listener is attached in both branches, including while a
					// countdown runs for this order.
					holder.resendButton.setOnClickListener(new ReSendCert(context, item, fragment));
				} else {
					holder.resendButton.setVisibility(View.GONE);
					visibleButtons--;
				}
			}

			// e.g. an order that cannot be cancelled (3 to 2), cannot be paid (2 to 1) and cannot
			// resend (1 to 0) hides the whole bar; for a cancelled order the count is already 0.
			if(visibleButtons == 0){
				ll_mine_order_item_control.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views; the action bar itself is not cached and is looked up on each
	 * bind.
	 */
	static class OrderViewHolder {
		ImageView imageView;
		TextView orderIdView;
		TextView statusView;
		TextView productNameView;
		TextView amountView;
		TextView visitTimeView;
		Button cancelButton;
		Button contractButton;
		Button resendButton;

		OrderViewHolder(MineOrderListAdapter adapter) {
		}
	}
}
