/*
 * A home-screen block that shows special-sale items as a row of cards in a horizontal scroller,
 * along with header, status and countdown views. The handler is created here and given to the
 * LimitTimeView, and stopCountdown removes its pending messages of two codes. setData rebuilds the
 * card row from a list; each card gets its own click listener, bound to that item. A tap on the
 * more view records an event and opens SpecialSaleSecKillActivity.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.groupon.activity.SpecialSaleSecKillActivity;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.vo.EventIdsVo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class HomeLimitTimeBuyView extends LinearLayout implements View.OnClickListener {
	private TextView moreView;
	private TextView headerView;
	TextView statusView;
	TextView countdownView;
	private TextView descView;
	private ImageView iconView;
	ImageView statusImageView;
	ImageView countdownImageView;
	private LimitTimeView limitTimeView;
	private HorizontalScrollView scrollView;
	private LinearLayout itemContainer;
	String label;
	private Handler handler = new LimitTimeHandler(this);
	Context context;

	public HomeLimitTimeBuyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HomeLimitTimeBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/** 停止倒计时消息 */
	public void stopCountdown() {
		// Only pending messages with these two codes are removed; messages with other codes stay
		// queued.
		handler.removeMessages(273);
		handler.removeMessages(274);
	}

	private void initView() {
		setBackgroundColor(getResources().getColor(2131493052));
		View.inflate(context, 2130903904, this);
		moreView = (TextView) findViewById(2131563662);
		headerView = (TextView) findViewById(2131560292);
		statusView = (TextView) findViewById(2131563666);
		countdownView = (TextView) findViewById(2131563667);
		descView = (TextView) findViewById(2131559814);
		iconView = (ImageView) findViewById(2131563663);
		statusImageView = (ImageView) findViewById(2131563664);
		countdownImageView = (ImageView) findViewById(2131563665);
		limitTimeView = (LimitTimeView) findViewById(2131563668);
		scrollView = (HorizontalScrollView) findViewById(2131563669);
		itemContainer = (LinearLayout) findViewById(2131563670);
		// The handler is passed on before any data arrives, so the limit-time view can post to it.
		limitTimeView.setHandler(handler);
		moreView.setOnClickListener(this);
		// The whole block and the more view share onClick, which acts only when the id matches the
		// more view's id.
		setOnClickListener(this);
	}

	public void setData(List<SpecialSaleInfo> list) {
		// A null list leaves the current cards alone, while an empty list clears them.
		if (list != null) {
			itemContainer.removeAllViews();
			int index = 0;
			for (SpecialSaleInfo info : list) {
				addItem(info, index);
				index++;
			}
		}
	}

	private void addItem(SpecialSaleInfo info, int index) {
		View.inflate(context, 2130903495, itemContainer);
		// The new card is found by index. This works because setData clears the container and adds
		// cards in order, so index equals the number of children before this inflate.
		View item = itemContainer.getChildAt(index);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
		if (index == 0) {
			// Only the first card's left margin is set to 0; the other cards keep the margin from
			// the layout.
			layoutParams.leftMargin = Utils.dip2px(context, 0);
			item.setLayoutParams(layoutParams);
		}
		ImageView imageView = (ImageView) item.findViewById(2131560662);
		TextView nameView = (TextView) item.findViewById(2131560663);
		TextView priceView = (TextView) item.findViewById(2131560664);
		ImageCache.displayImage(info.largeImage, imageView, Integer.valueOf(2130837863));
		nameView.setText(info.recommandName);
		// 价格: 符号、数字、后缀使用不同字号
		SpannableStringBuilder builder = new SpannableStringBuilder("\uffe5" + info.sellPriceYuan + "\u8d77");
		// Three size spans in dip: the first character at 10, the middle characters at 13 and the
		// last character at 11. Example: a price of 99 builds a 4-character string, so index 0 is
		// the prefix, indexes 1 to 2 are the digits and index 3 is the suffix.
		builder.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(13, true), 1, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(11, true), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceView.setText(builder);
		item.setOnClickListener(createItemClickListener(info));
	}

	private View.OnClickListener createItemClickListener(SpecialSaleInfo info) {
		return new SaleItemClickListener(this, info);
	}

	@Override
	public void onClick(View view) {
		// The click trace is recorded for every click before the id check.
		NBSEventTrace.onClickEvent(view);
		if (view.getId() == 2131563662) {
			Utils.trackEvent(getContext(), EventIdsVo.HOMEE002);
			context.startActivity(new Intent(context, SpecialSaleSecKillActivity.class));
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
