/*
 * Binds order track entries into a vertical timeline and turns an entry's trailing text into a
 * link whose click listener depends on its state. bind styles the first entry as the current step,
 * hides the connecting line under the last one, and asks buildLinkText for a span built by
 * makeLinkSpan. The fragment supplies the order id, order response and anchor view through
 * setters; openCommentWrite reads the response and showPopup the anchor.
 */
package com.tellevio.android.mine.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.order.bean.OrderTrackInfoBean.OrderTrackInfo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.base.adapter.RecyclerViewHolder;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.span.ClickSpan;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TextPopupWindow;
import com.alsaria.comment.activity.MineCommentWriteActivity;
import com.alsaria.comment.util.CommentUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

public class OrderTrackAdapter extends BaseRVAdapter<OrderTrackInfo> {

	String orderId;
	private RopBaseOrderResponse orderResponse;

	public OrderTrackAdapter(Context mContext, List<OrderTrackInfo> tracks, int item_order_info_track) {
		super(mContext, tracks, item_order_info_track);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderResponse(RopBaseOrderResponse response) {
		this.orderResponse = response;
	}

	@Override
	public void bind(CommonViewHolder holder, int position, OrderTrackInfo item) {

		ImageView iv_state = (ImageView) holder.findView(R.id.iv_state);
		View view_vertical_line = holder.findView(R.id.view_vertical_line);
		TextView tv_track_info = (TextView) holder.findView(R.id.tv_track_info);
		TextView tv_time = (TextView) holder.findView(R.id.tv_time);

		//当前轨迹
		if (position == 0) {
			tv_track_info.setTextColor(context.getResources().getColor(R.color.color_d30775));
			tv_time.setTextColor(context.getResources().getColor(R.color.color_d30775));
			iv_state.setImageResource(R.drawable.state_current);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_state.getLayoutParams();
			layoutParams.width = DisplayUtils.dp2px(20);
			layoutParams.height = DisplayUtils.dp2px(20);
			layoutParams.topMargin = DisplayUtils.dp2px(10);
			layoutParams.leftMargin = 0;

			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv_track_info.getLayoutParams();
			lp1.topMargin = DisplayUtils.dip2px(context, 10);
		} else {
			tv_track_info.setTextColor(context.getResources().getColor(R.color.color_606060));
			tv_time.setTextColor(context.getResources().getColor(R.color.color_606060));
			iv_state.setImageResource(R.drawable.dot_d9d9d9);
			// Every value set in the first branch is reset here because holders are reused: a
			// holder that last showed position 0 would otherwise keep its 20dp icon, 10dp top
			// margins and highlight color.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_state.getLayoutParams();
			layoutParams.width = DisplayUtils.dp2px(10);
			layoutParams.height = DisplayUtils.dp2px(10);
			layoutParams.leftMargin = DisplayUtils.dp2px(6);
			layoutParams.topMargin = 0;
			((LinearLayout.LayoutParams) tv_track_info.getLayoutParams()).topMargin = 0;
		}
		// Only the last entry drops the connecting line; with 3 items, positions 0 and 1 show it
		// and 2 hides it. Both states are set because holders are reused.
		if (items!=null && items.size() - 1 == position) {
			view_vertical_line.setVisibility(View.GONE);
		}else {
			view_vertical_line.setVisibility(View.VISIBLE);
		}

		// A null span means no link applies; the fallback still appends hrel when present, so the
		// text reads the same, only not clickable. LinkMovementMethod is what lets the ClickSpan
		// receive taps.
		SpannableString spannable = buildLinkText(item);
		if (spannable == null) {
			tv_track_info.setText(item.content + (item.hrel == null ? "" : item.hrel));
		} else {
			tv_track_info.setText(spannable);
			tv_track_info.setMovementMethod(LinkMovementMethod.getInstance());
		}

		holder.setText(R.id.tv_time, item.date);
	}

	/**
	 * Returns a span only when hrel and content are both non-empty and state is "1" to "4",
	 * otherwise null. The link covers hrel, which begins right after content: content of 10 chars
	 * and hrel of 4 give the range 10 to 14.
	 */
	private SpannableString buildLinkText(OrderTrackInfo item) {
		SpannableString spannable = null;
		if (!TextUtils.isEmpty(item.hrel) && !TextUtils.isEmpty(item.content)) {
			String content = item.content;
			String hrel = item.hrel;
			int start = content.length();
			int end = start + hrel.length();
			// A null state becomes an empty string because switching on a null String throws
			// NullPointerException; the empty string then matches no case.
			switch (item.state == null ? "" : item.state) {
				case "1":
					spannable = makeLinkSpan(content + hrel, start, end, new StateOneLinkListener(this));
					break;
				case "2":
					spannable = makeLinkSpan(content + hrel, start, end, new StateTwoLinkListener(this));
					break;
				case "3":
					spannable = makeLinkSpan(content + hrel, start, end, new StateThreeLinkListener(this));
					break;
				case "4":
					spannable = makeLinkSpan(content + hrel, start, end, new StateFourLinkListener(this, item));
					break;
			}
		}
		return spannable;
	}

	/**
	 * 评价
	 */
	final void openCommentWrite() {
		// Without an order response nothing is opened; otherwise it goes to
		// MineCommentWriteActivity under the extra key bundle, converted by CommentUtil.toBundle.
		if (orderResponse != null) {
			Intent intent = new Intent(this.context, MineCommentWriteActivity.class);
			intent.putExtra("bundle", CommentUtil.toBundle(orderResponse));
			context.startActivity(intent);
		}
	}


	/**
	 * start and end are character offsets into title with end exclusive; EXCLUSIVE_EXCLUSIVE keeps
	 * text inserted at either edge out of both the click and color spans.
	 */
	public static SpannableString makeLinkSpan(String title, int start, int end, ClickSpan linkListener) {
		SpannableString spanString = new SpannableString(title);
		spanString.setSpan(linkListener, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#2E8DDB")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	TextPopupWindow popup;
	private View anchorView;

	/**
	 * Does nothing until setAnchorView has been called. The context is cast to Activity, so the
	 * adapter must be built with an Activity context or this throws ClassCastException. Each call
	 * replaces popup with a new window.
	 */
	private void showPopup(String url) {
		if (anchorView != null) {
			PopupSubmitListener listener = new PopupSubmitListener(this, url);
			popup = new TextPopupWindow((Activity) context, listener, null);
			popup.getTextView().setText(url);
			popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

}
