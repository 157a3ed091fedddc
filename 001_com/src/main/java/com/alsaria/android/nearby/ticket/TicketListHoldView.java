/*
 * View holder for one ticket list row. initTickitView must run first: it inflates the row layout,
 * caches the child views and stores the Context. fillTicket then binds a RopTicketSearchBean to
 * the cached views. It covers the image, badge, title, prices, rating, sales count, distance,
 * first tag, promotion marker, cashback and selection background. Every bind sets each view's
 * visibility and text again, so a reused row does not keep values from an earlier ticket.
 */
package com.alsaria.android.nearby.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.nearby.R;

public class TicketListHoldView {
	/**
	 * Set in initTickitView. fillTicket uses it for colours and addOtherTags uses it to inflate
	 * tag views.
	 */
	private Context context;

	@SuppressLint("InflateParams")
	private View convertView;
	private ImageView ticket_list_image;
	private ImageView ticket_recommend_image;
	private LinearLayout otherTagsLayout;
	private TextView ticket_list_title;
	private LinearLayout sell_price_layout;
	private TextView ticket_list_newMoney;
	private TextView ticket_list_oldMoney;
	private TextView ticket_list_addressAndStar;
	private TextView ticket_comment_good;
	private TextView ticket_saleQuantity;
	private TextView ticket_list_distance;

	private TextView ticket_hui;
	private TextView ticket_fan;

	/**
	 * Inflates with no parent. With needTag true the holder is stored as the view's tag, so code
	 * holding the row can fetch it back with getTag.
	 */
	public View initTickitView(Context context, boolean needTag) {
		this.context = context;
		convertView = LayoutInflater.from(context).inflate(
				R.layout.ticket_list_item, null);
		ticket_list_image= (ImageView) convertView.findViewById(R.id.ticket_list_image);
		ticket_recommend_image= (ImageView) convertView.findViewById(R.id.ticket_recommend_image);
		otherTagsLayout= (LinearLayout) convertView.findViewById(R.id.other_tags_layout);
		ticket_list_title= (TextView) convertView.findViewById(R.id.ticket_list_title);
		sell_price_layout = (LinearLayout) convertView.findViewById(R.id.sell_price_layout);
		ticket_list_newMoney= (TextView) convertView.findViewById(R.id.ticket_list_newMoney);
		ticket_list_oldMoney= (TextView) convertView.findViewById(R.id.ticket_list_oldMoney);
		ticket_list_addressAndStar= (TextView) convertView.findViewById(R.id.ticket_list_addressAndStar);
		ticket_comment_good = (TextView) convertView.findViewById(R.id.ticket_comment_good);
		ticket_saleQuantity= (TextView) convertView.findViewById(R.id.ticket_saleQuantity);
		ticket_list_distance= (TextView) convertView.findViewById(R.id.ticket_list_distance);
		ticket_hui = (TextView)convertView.findViewById(R.id.ticket_hui);
		ticket_fan = (TextView)convertView.findViewById(R.id.ticket_backMoney);
		if (needTag) {
			convertView.setTag(this);
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void setTicketRecommendImage(RopTicketSearchBean ticket) {
		ticket_recommend_image.setVisibility(View.VISIBLE);
		if (ticket.isForPhone()) {
			ticket_recommend_image
					.setImageResource(R.drawable.comm_mobile_exclusive);
		} else if (ticket.isRecommend()) {
			ticket_recommend_image.setImageResource(R.drawable.comm_recommend);
		} else if (ticket.isOrderTodayAble()) {
			ticket_recommend_image.setImageResource(R.drawable.comm_order_today);
		} else {
			ticket_recommend_image.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	public void fillTicket(RopTicketSearchBean ticket, boolean showDistance) {
		if (ticket != null) {

			ticket_list_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.display(ticket.getMiddleImage(),
					ticket_list_image,
				    R.drawable.comm_coverdefault_170);

			setTicketRecommendImage(ticket);
			ticket_list_title.setText(ticket.getProductName());
						
			ticket_list_addressAndStar.setText(ticket.getAddressAndStar());
			// INVISIBLE rather than GONE keeps the price area's space, so the row layout does not
			// shift.
			if(!StringUtils.isEmpty(ticket.getSellPrice())){
				sell_price_layout.setVisibility(View.VISIBLE);
				ticket_list_newMoney.setText("" +ticket.getSellPrice());
			}else{
				sell_price_layout.setVisibility(View.INVISIBLE);
			}
			// A non-empty marketPrice must parse as a number. "0" clears the text, and "120" shows
			// "¥120" struck through.
			if (!StringUtils.isEmpty(ticket.getMarketPrice())&&Double.parseDouble(ticket.getMarketPrice())>0) {
				DisplayUtils.setStrikeThrough(ticket_list_oldMoney,true);
				ticket_list_oldMoney.setText("¥" + ticket.getMarketPrice());
			} else {
				ticket_list_oldMoney.setText("");
			}
			// Hidden when empty or exactly "0%". "95%" shows "95%满意".
			if (StringUtils.isEmpty(ticket.getCommentGood())|| "0%".equals(ticket.getCommentGood())) {
				ticket_comment_good.setVisibility(View.GONE);
			}else{
				ticket_comment_good.setVisibility(View.VISIBLE);
				ticket_comment_good.setText(ticket.getCommentGood()
						+ "满意");
			}
			// Hidden when empty or "0". "12" shows "已订12".
			if (StringUtils.isEmpty(ticket.getVirtualSaleQuantity()) || "0".equals(ticket.getVirtualSaleQuantity())) {
				ticket_saleQuantity.setVisibility(View.GONE);
			} else {
				ticket_saleQuantity.setVisibility(View.VISIBLE);
				ticket_saleQuantity.setText("已订" + ticket.getVirtualSaleQuantity());
			}
			// getJuli falls back to the distance field when juli is empty.
			if (showDistance) {
				setDistance(ticket_list_distance, ticket.getJuli() );
			}else{
				ticket_list_distance.setVisibility(View.INVISIBLE);
			}
			addOtherTags(otherTagsLayout, ticket);
			setTicketHuiVisible(ticket); 
			
			// A non-empty cashBack must be numeric. Values above zero are shown formatted by
			// StringUtils.formatAmount after "返¥".
			if(!StringUtils.isEmpty(ticket.getCashBack())&&Double.parseDouble(ticket.getCashBack())>0){
				ticket_fan.setVisibility(View.VISIBLE);
				ticket_fan.setText("返¥" + StringUtils.formatAmount(ticket.getCashBack()));
			}else{
				ticket_fan.setVisibility(View.INVISIBLE);
			}
			int bgColor;
			// From API 23 the two-argument getColor is used. Selected rows get the grey colour and
			// others get white, set on every bind so a reused row loses an old highlight.
			if (ticket.isSelected()) {
				bgColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
						context.
								getResources().getColor(R.color.color_dddddd, null) :
						context.getResources().getColor(R.color.color_dddddd);
			} else {
				bgColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
						context.getResources().getColor(android.R.color.white, null) :
						context.getResources().getColor(android.R.color.white);
			}

			if(convertView != null) {
				convertView.setBackgroundColor(bgColor);
			}
		}
	}

	/**
	 * Empty text makes the view INVISIBLE, keeping its space in the row.
	 */
	private void setDistance(TextView holderView, String distance) {
		if (StringUtils.isEmpty(distance)) {
			holderView.setVisibility(View.INVISIBLE);
		} else {
			holderView.setVisibility(View.VISIBLE);
			holderView.setText(distance);
		}
	}

	/**
	 * Shown if any one holds: a non-empty product type, the promotion flag or a purchase present.
	 * Example: empty type, no promotion, present true shows it.
	 */
	private void setTicketHuiVisible(RopTicketSearchBean ticket) {
		if(ticket != null){
			ticket_hui.setVisibility(StringUtils.isEmpty(ticket.getTicketProductType())
					&& !ticket.isPromotionFlag() && !ticket.isHasBuyPresent()?View.GONE:View.VISIBLE);
		}
	}

	/** 标签栏 **/
	private void addOtherTags(LinearLayout otherTagsLayout,
                              RopTicketSearchBean ticket) {
		// Old tags are cleared first so that a reused row does not pile up tag views.
		otherTagsLayout.removeAllViews();
		if (ticket.getTagNames() != null) {
			int length = ticket.getTagNames().length;
			// The break at i >= 1 limits the row to the first tag: ["A","B"] shows only "A".
			for (int i = 0; i < length; i ++) {
				if( i >= 1 ){
					break;
				}
				// With a parent given, View.inflate attaches the new view to it and returns the
				// parent. That is why the new tag is read as the parent's last child.
				LinearLayout tagLayout = (LinearLayout) View.inflate(context, R.layout.ticket_tag, otherTagsLayout);
				TextView tagView = (TextView) tagLayout
						.getChildAt(tagLayout.getChildCount() - 1);
				DisplayUtils.setBackground(tagView,
						tagLayout.getResources().getDrawable(
								R.drawable.ticket_ff8a00_border));
				tagView.setTextColor(tagLayout.getResources().getColor(
						R.color.color_ff8a00));
				// Limits the tag text to 5 characters.
				tagView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
				tagView.setText(ticket.getTagNames()[i]);
			}
		}
	}
}
