/*
 * Builds one flippable card per voucher item for a CustomPager. setItems inflates a foreground and
 * a background layout into each TwoSideView, binds the item's fields to both sides and caches the
 * views; instantiateItem then reattaches the cached view for a position. setPrimaryItem records
 * the item on screen and hands its view to the pager, so getCurrentItem follows the visible page.
 * bindItem fills the front and then the back, calls bindTimes for the date row on each side, and
 * hides every optional row whose field is empty.
 */
package com.alsaria.mine.qrcode.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.mine.R;
import com.tellevio.android.view.TwoSideView;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.ui.activity.QRCodeAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class QRCodeDetailCodeAdapter extends PagerAdapter {
	
	/**
	 * Replaced only through setItems; itemViews holds exactly one view per entry, at the same
	 * index.
	 */
	private List<QRCodeItemModel> items;
	
	private Context context;
	
	private QRCodeItemModel currentItem;
	
	private List<TwoSideView> itemViews;
	
	/**
	 * The position last passed to the pager as current; -1 means none yet, so the first
	 * setPrimaryItem call always updates.
	 */
	private int currentPosition = -1;
	
	public QRCodeDetailCodeAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * @param items the items to set
	 */
	public void setItems(List<QRCodeItemModel> items) {
		// A null list is ignored and the previous items and views are kept. All views are built
		// here, one per item, rather than lazily in instantiateItem, so inflation and binding for
		// the whole list happen up front.
		if (items!=null) {
			this.items = items;
			itemViews = new ArrayList<TwoSideView>();
			if (this.items!=null) {
				for (QRCodeItemModel qrCodeItemModel : this.items) {
					TwoSideView view = new TwoSideView(context, 1000);
					view.setPadding(DisplayUtils.dpToPx(20), 0, DisplayUtils.dpToPx(20), 0);
					// Inflating the foreground first and the background second makes them children
					// 0 and 1, the order bindTimes relies on through getChildAt.
					View.inflate(context, R.layout.qrcode_foreground_layout, view);
					View.inflate(context, R.layout.qrcode_background_layout, view);
					view.startAnimations();
					bindItem(view, qrCodeItemModel);
					itemViews.add(view);
				}

			}
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// Both a null list and an empty list give 0 pages.
		return items == null || items.size()==0 ? 0:items.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cached view may still be attached from an earlier pass, so it is removed from the
		// container's parent and from the container before being added at index 0. addView throws
		// if the child still has a parent.
		ViewGroup viewParent = (ViewGroup) container.getParent();
		View view = itemViews.get(position);
		if (viewParent!=null) {
			viewParent.removeView(view);
		}
		container.removeView(view);
		container.addView(view, 0);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in itemViews and is reattached when the page comes
		// back.
		container.removeView((View) object);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		super.setPrimaryItem(container, position, object);
		
		// The pager calls this repeatedly, so the work runs only when the page changes.
		// currentItem is updated even if the view is null, but currentPosition is set only
		// together with the pager's current view.
		if (position!=currentPosition) {
			currentItem = items.get(position);
			TwoSideView twoSideView = (TwoSideView) object;
			CustomPager parent = (CustomPager) container;
			if (twoSideView!=null) {
				currentPosition = position;
				parent.setCurrentView(twoSideView);
			}
		}
	}

	public QRCodeItemModel getCurrentItem(){
		return currentItem;
	}
	
	/**
	 * true fills child 0 (front) and false fills child 1 (back). Date priority: showVisitTime for
	 * show-ticket items that have one, then periodDate, then validTime; if none is set the row is
	 * hidden. Example: a show ticket with an empty showVisitTime, no periodDate and a validTime
	 * falls through to display validTime.
	 */
	private void bindTimes(TwoSideView currentView, boolean leftOrRight , QRCodeItemModel qrCodeItemModel){
		View view = currentView.getChildAt(leftOrRight ? 0 :1);

		//开放时间
		TextView time_title = (TextView) view.findViewById(R.id.tv_qrcode_detail_times_title);
		TextView time_content = (TextView) view.findViewById(R.id.qrcode_detail_times);
		time_title.setText("");
		if ("CATEGORY_SHOW_TICKET".equals(qrCodeItemModel.categoryCode) && !TextUtils.isEmpty(qrCodeItemModel.showVisitTime)) {//演出票

			view.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
			time_title.setText("");
			time_content.setText(qrCodeItemModel.showVisitTime);
		}
		else if (!StringUtils.isEmpty(qrCodeItemModel.periodDate)) {//门票：指定日期
			
			time_title.setText("");
			view.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
			time_content.setText(qrCodeItemModel.periodDate);
		
		} else if (!StringUtils.isEmpty(qrCodeItemModel.validTime)) {//门票：区间
				
			view.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
			time_content.setText(qrCodeItemModel.validTime);
		
		}
		 else {
			 
			 view.findViewById(R.id.play_date_layout).setVisibility(View.GONE);
		}
	}

	private void bindItem(TwoSideView currentView, final QRCodeItemModel qrCodeItemModel) {
		TextView orderidView = (TextView) currentView.findViewById(R.id.qrcode_detail_orderid);
		TextView titleView = (TextView) currentView.findViewById(R.id.qrcode_ticket_title);
		TextView subtitleView = (TextView) currentView.findViewById(R.id.qrcode_ticket_title_child);
		//二维码内容

		TextView qrcodeView = (TextView) currentView.findViewById(R.id.qrcode_detail_addcode);
		ImageView qrcheckcodeimageview = (ImageView) currentView.findViewById(R.id.qrcode_detail_image);
		TextView acamountView = (TextView) currentView.findViewById(R.id.enter_amount);
		//改签
		TextView changeTimesView = (TextView) currentView.findViewById(R.id.qrcode_ticket_times);
		TextView changeAddressView = (TextView) currentView.findViewById(R.id.get_ticket_address);
		View lookTicketAddress = currentView.findViewById(R.id.look_ticket_address);
		TextView idcards = (TextView) currentView.findViewById(R.id.qrcode_detail_idcards);

		//未验证
		TextView unvalidTimes = (TextView) currentView.findViewById(R.id.unvalid_time);

		// Concatenating with an empty string turns orderId into text whatever its declared type.
		DisplayUtils.setText(orderidView,""+qrCodeItemModel.orderId);
		titleView.setText(qrCodeItemModel.productName);
		
		if (StringUtils.isEmpty(qrCodeItemModel.goodsName)) {
			subtitleView.setVisibility(View.GONE);
		} else {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(qrCodeItemModel.goodsName);
			
		}
		// Each side registers its own reverse button with the TwoSideView; the back's button is
		// bound further down.
		currentView.bindClickListener(currentView.findViewById(R.id.reverse_btn));
		if (StringUtils.isEmpty(qrCodeItemModel.addCode)) {
			qrcodeView.setVisibility(View.GONE);
		} else {
			qrcodeView.setVisibility(View.VISIBLE);
			// The highlight range starts at offset 5 and covers the code's length; a 6-character
			// code highlights characters 5 to 11.
			qrcodeView.setText(DisplayUtils.highlightText(""+qrCodeItemModel.addCode, "", 5, qrCodeItemModel.addCode.length()+5));
		}
		
		
		//二维码
		if (!StringUtils.isEmpty(qrCodeItemModel.codeUrl)) {
			qrcheckcodeimageview.setVisibility(View.VISIBLE);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.TRANSPARENT);
			drawable.setStroke(1, 0xffbbbbbb);
			DisplayUtils.setBackground(qrcheckcodeimageview, drawable);
			// A 1-pixel grey border is drawn behind the image, and the logo drawable is passed to
			// ImageLoader along with the code URL.
			ImageLoader.display(qrCodeItemModel.codeUrl, qrcheckcodeimageview, Integer.valueOf(R.drawable.v7qrcode_logo));
		} else {
			qrcheckcodeimageview.setVisibility(View.GONE);
		}
		
		//入园人数
		if (StringUtils.isEmpty(qrCodeItemModel.enterAmount)) {
			acamountView.setVisibility(View.GONE);
		} else {
			acamountView.setVisibility(View.VISIBLE);
			acamountView.setText(String.format("", qrCodeItemModel.enterAmount));
		}
		//改签时间
		if (StringUtils.isEmpty(qrCodeItemModel.changeTime)) {
			currentView.findViewById(R.id.times_layout).setVisibility(View.GONE);
		} else {
			currentView.findViewById(R.id.times_layout).setVisibility(View.VISIBLE);
			changeTimesView.setText(qrCodeItemModel.changeTime);
		}
		//取票地点
		if (StringUtils.isEmpty(qrCodeItemModel.changeAddress)) {
			currentView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.GONE);
		} else {
			currentView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.VISIBLE);
			changeAddressView.setText(qrCodeItemModel.changeAddress);
			// The map link is shown only when mapUrl is set. The click handler opens
			// QRCodeAddressActivity with mapUrl and the address under "url" and "adress", wrapped
			// in the "bundle" extra that the activity reads.
			lookTicketAddress.setVisibility(StringUtils.isEmpty(qrCodeItemModel.mapUrl) ? View.GONE : View.VISIBLE);
			lookTicketAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, QRCodeAddressActivity.class);
					Bundle b = new Bundle();
					b.putString("url", qrCodeItemModel.mapUrl);
					b.putString("adress", qrCodeItemModel.changeAddress);
					intent.putExtra("bundle", b);
					context.startActivity(intent);
				}
			});
		}
		
		
		if (StringUtils.isEmpty(qrCodeItemModel.enterStyle)) {
			currentView.findViewById(R.id.enter_style_layout).setVisibility(View.GONE);
		} else {
			currentView.findViewById(R.id.enter_style_layout).setVisibility(View.VISIBLE);
			idcards.setText(qrCodeItemModel.enterStyle);
		}
		
		// Front side (child 0) date row; the back gets its own call below with false.
		bindTimes(currentView, true, qrCodeItemModel);
		
		// The unvalid_layout row lookup searches the whole card, so it finds the first match
		// across both sides.
		if (!StringUtils.isEmpty(qrCodeItemModel.unvalidDesc)) {
			currentView.findViewById(R.id.unvalid_layout).setVisibility(View.VISIBLE);
			unvalidTimes.setText(qrCodeItemModel.unvalidDesc);
		} else {
			currentView.findViewById(R.id.unvalid_layout).setVisibility(View.GONE);
		}
		
		/* back */
		TextView titleView2 = (TextView) currentView
				.findViewById(R.id.qrcode_ticket_title2);
		TextView subtitleView2 = (TextView) currentView
				.findViewById(R.id.qrcode_ticket_title_child2);
		
		
		titleView2.setText(qrCodeItemModel.productName);
		if (StringUtils.isEmpty(qrCodeItemModel.goodsName)) {
			subtitleView2.setVisibility(View.GONE);
		} else {
			subtitleView2.setVisibility(View.VISIBLE);
			subtitleView2.setText(qrCodeItemModel.goodsName);
			
		}
		
		currentView.bindClickListener(currentView.findViewById(R.id.reverse_btn2));

		View priceIncludeTitle = currentView.findViewById(R.id.price_include_title);
		TextView priceIncludeView = (TextView) currentView.findViewById(R.id.price_include_view);
		View beforeTravelNoticeTitle = currentView.findViewById(R.id.before_travel_notice_title);
		TextView beforeTravelNotice = (TextView) currentView.findViewById(R.id.before_travel_notice_view);
		View unvalidLayout = currentView.findViewById(R.id.unvalid_time_layout);
		TextView unvalidTime = (TextView) currentView.findViewById(R.id.background_unvalid_time);


		// Each back-side section hides its title and its text together, so a missing field leaves
		// no empty heading.
		if (!StringUtils.isEmpty(qrCodeItemModel.priceIncludes)) {
			priceIncludeTitle.setVisibility(View.VISIBLE);
			priceIncludeView.setVisibility(View.VISIBLE);
			priceIncludeView.setText(qrCodeItemModel.priceIncludes);
		} else {
			priceIncludeTitle.setVisibility(View.GONE);
			priceIncludeView.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(qrCodeItemModel.beforeTralNotice)) {
			beforeTravelNoticeTitle.setVisibility(View.VISIBLE);
			beforeTravelNotice.setVisibility(View.VISIBLE);
			beforeTravelNotice.setText(qrCodeItemModel.beforeTralNotice);
		} else {
			beforeTravelNoticeTitle.setVisibility(View.GONE);
			beforeTravelNotice.setVisibility(View.GONE);
		}
		//有效期时间

		bindTimes(currentView, false, qrCodeItemModel);

		// An invalid description also forces the before-travel notice title visible, even if that
		// notice was hidden just above, so this block has to stay after the notice block.
		if (!StringUtils.isEmpty(qrCodeItemModel.unvalidDesc)) {
			beforeTravelNoticeTitle.setVisibility(View.VISIBLE);
			unvalidLayout.setVisibility(View.VISIBLE);
			DisplayUtils.setText(unvalidTime,qrCodeItemModel.unvalidDesc);
			
		} else {
			unvalidLayout.setVisibility(View.GONE);
		}
	}

	
	
}
