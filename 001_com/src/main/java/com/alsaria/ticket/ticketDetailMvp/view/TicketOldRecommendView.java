package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.ActivityRouter;
import com.alsaria.android.foundation.business.navigation.WebPageLauncher;
import com.alsaria.android.foundation.statistic.cm.CmStatistics;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RopHotelVo;
import com.alsaria.ticket.bean.RopTicketSearchVo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TicketOldRecommendView extends DividerLinearLayout {

	private ViewGroup recommendContainer;

	public TicketOldRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		super.initView();
		// The view stays hidden until addRecommendItem adds the first card, so empty data shows
		// nothing.
		setVisibility(View.GONE);
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.ticket_detail_recommend_view, this);
		recommendContainer = findView(R.id.recommend_layout);
	}

	/**
	 * recommendData must not be null. Each list adds at most two cards, so there are at most six.
	 * A non-empty hotel list takes the place of the third ticket row.
	 */
	public void showRecommend(RopTicketSearchVo recommendData) {
		if (recommendData.firstRowTickList != null && !recommendData.firstRowTickList.isEmpty()) {
			addRecommendList(recommendData.firstRowTickList);
		}
		if (recommendData.secondRowTickList != null && !recommendData.secondRowTickList.isEmpty()) {
			addRecommendList(recommendData.secondRowTickList);
		}
		if (recommendData.hotelList != null && !recommendData.hotelList.isEmpty()) {
			addRecommendList(recommendData.hotelList);
		} else if (recommendData.thirdRowTickList != null && !recommendData.thirdRowTickList.isEmpty()) {
			addRecommendList(recommendData.thirdRowTickList);
		}
	}

	private <T> void addRecommendList(List<T> recommendList) {
		// Only the first two entries of each list are shown.
		for (int i = 0; i < recommendList.size() && i < 2; i++) {
			T recommendBean = recommendList.get(i);
			String hotelUrl = null;
			// Hotels are copied into a RopTicketSearchBean tagged "酒店" so one item layout serves
			// both kinds. The detail URL is kept aside for the click. Entries of any other type
			// are skipped by the check below.
			if (recommendBean instanceof RopHotelVo) {
				RopHotelVo hotelVo = (RopHotelVo) recommendBean;
				RopTicketSearchBean ticketBean = new RopTicketSearchBean();
				if (hotelVo.images != null) {
					ticketBean.setMiddleImage(hotelVo.images);
				}
				ticketBean.setStage("酒店");
				ticketBean.setProductName(hotelVo.name);
				ticketBean.setCmtStarts(hotelVo.commentScore);
				ticketBean.setSellPrice(hotelVo.sellPrice);
				ticketBean.setJuli(hotelVo.distance);
				hotelUrl = hotelVo.hotelDetailUrl;
				recommendBean = (T) ticketBean;
			} else if (recommendBean instanceof RopTicketSearchBean) {
				((RopTicketSearchBean) recommendBean).setStage("门票");
			}
			if (recommendBean instanceof RopTicketSearchBean) {
				addRecommendItem(hotelUrl, (RopTicketSearchBean) recommendBean);
			}
		}
	}

	private void addRecommendItem(String hotelUrl, final RopTicketSearchBean ticketBean) {
		setVisibility(View.VISIBLE);
		inflate(getContext(), R.layout.ticket_detail_recommend_item, recommendContainer);
		// Inflating with a root attaches the new item and returns the root, so the new item is
		// fetched as the last child.
		View childView = recommendContainer.getChildAt(recommendContainer.getChildCount() - 1);
		// Only the first card gets a 15dp left margin; later cards keep the layout's margin.
		if (recommendContainer.getChildCount() == 1) {
			LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) childView.getLayoutParams();
			childLp.leftMargin = DisplayUtils.dpToPx(15);
			recommendContainer.requestLayout();
		}
		ImageView picView = findChildView(childView, R.id.pic_view);
		TextView tagView = findChildView(childView, R.id.tag_view);
		TextView nameView = findChildView(childView, R.id.name_view);
		TextView minPriceView = findChildView(childView, R.id.min_price_view);
		TextView distanceView = findChildView(childView, R.id.distance_view);

		adjustImageSize(picView);
		// This must run after adjustImageSize, because it reads the width set there.
		nameView.setMaxWidth(picView.getLayoutParams().width - DisplayUtils.dpToPx(5));
		ImageLoader2.displayImage(ticketBean.getMiddleImage(), picView, R.drawable.comm_coverdefault_any);
		if (!StringUtils.isBlank(ticketBean.getStage())) {
			tagView.setText(ticketBean.getStage());
		} else {
			tagView.setVisibility(View.GONE);
		}
		// Only "门票" gets the ticket label. Any other stage, including a blank one, gets the hotel
		// label.
		tagView.setBackgroundResource("门票".equals(ticketBean.getStage()) ? R.drawable.detail_ticket_label : R.drawable.detail_hotel_label);

		nameView.setText(ticketBean.getProductName());

		if (!StringUtils.isEmpty(ticketBean.getSellPrice())) {
			SpannableStringBuilder ssb = new SpannableStringBuilder("¥" + ticketBean.getSellPrice() + "起");
			// For price "88" the text is "¥88起": "¥" at index 0 is 12sp, and "起" at index 3 is
			// 10sp with the grey style.
			ssb.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new AbsoluteSizeSpan(10, true), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.style_10_999999), ssb.length() - 1, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			minPriceView.setText(ssb);
		} else {
			minPriceView.setVisibility(View.GONE);
		}
		setDistanceText(distanceView, ticketBean.getJuli());

		childView.setOnClickListener(createItemClickListener(hotelUrl, ticketBean));

	}

	/**
	 * The distance is in metres. Zero or below is hidden, under 1000 is shown in m, over 300000 is
	 * capped to "300km以上", and anything else is shown in km, e.g. "2500" gives "约2.5km".
	 * Non-numeric text is shown raw after "约". INVISIBLE keeps the row's space.
	 */
	private void setDistanceText(TextView distanceView, String distanceStr) {
		if (StringUtils.isEmpty(distanceStr)) {
			distanceView.setVisibility(INVISIBLE);
			return;
		}
		distanceView.setVisibility(VISIBLE);
		try {
			double distance = Double.parseDouble(distanceStr);
			if (distance <= 0) {
				distanceView.setVisibility(INVISIBLE);
			} else if (distance < 1000) {
				distanceView.setVisibility(VISIBLE);
				distanceView.setText("约" + ArithmeticUtils.round(Double.parseDouble(distanceStr), 1) + "m");
			} else if (distance > 300 * 1000) {// 显示300km以上
				distanceView.setVisibility(VISIBLE);
				distanceView.setText("300km以上");
			} else {
				distanceView.setVisibility(VISIBLE);
				distanceView.setText("约" + ArithmeticUtils.round(ArithmeticUtils.divide(Double.parseDouble(distanceStr), 1000, 1), 1) + "km");
			}
		} catch (Exception e) {
			distanceView.setText("约" + distanceStr);
		}
	}

	private void adjustImageSize(View view) {
		ViewGroup.LayoutParams imageParams = view.getLayoutParams();
		int width = DisplayUtils.getScreenWidth(view.getContext());
		// This fits about two and a half cards across the screen at a 140:94 ratio. For example, a
		// 1080px screen at density 3 gives (1080-75)/2.5 = 402 wide and 402*94/140 = 269 high.
		width = (int) ((width - (DisplayUtils.dpToPx(5) * 2 + DisplayUtils.dpToPx(15))) / 2.5);
		int height = width * 94 / 140;
		imageParams.width = width;
		imageParams.height = height;
	}

	private OnClickListener createItemClickListener(final String mHotelUrl, final RopTicketSearchBean ticketBean) {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				CmStatistics.onEvent(getContext(), CmViews.TICKET_DETAIL, "_门票产品详情页_原始看了又看", "");
				// Only a non-empty hotel URL opens the web page. Ticket items, and hotels without
				// a URL, go to the ticket detail page using the bean's id.
				if (!StringUtils.isEmpty(mHotelUrl)) {
					WebPageLauncher.open(getContext(), mHotelUrl, ticketBean.getProductName(), false);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("productId", ticketBean.getId());
					Intent intentX = new Intent();
					intentX.putExtra("bundle", bundle);
					ActivityRouter.start(getContext(), "ticket/TicketDetailActivity", intentX);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
	}
}
