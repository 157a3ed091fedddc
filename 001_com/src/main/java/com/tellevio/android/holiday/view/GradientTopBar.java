/*
 * A top bar that fades from transparent to opaque white as the content beneath it scrolls.
 * Construction inflates the layout into this view, starts the white background and the black title
 * fully transparent, and sets the light-style icons. The host then passes scroll offsets to
 * updateScroll, which turns each offset into a 0–1 ratio over 150 dp and sets the background
 * alpha, title alpha, icon set and bottom divider from that ratio. The share, more and title views
 * are exposed so callers can attach handlers and text.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 随着滚动颜色渐变的的 TopBar
 */
public class GradientTopBar extends RelativeLayout {

	private View rootView;

	private Context context;
	/**
	 *  滚动的最大距离，超过这个距离作为滚动的结束
	 */
	private float maxScrollDistance;
	/**
	 * 当前滚动距离的比例
	 */
	private float scrollRatio;

	/**
	 * Kept so that updateScroll can change its alpha in place; it is white and starts at alpha 0.
	 */
	private Drawable backgroundDrawable;
	private TextView titleView;
	private ImageView backView;
	private ImageView shareView;
	private ImageView moreView;
	private ImageView bottomLine;
	public GradientTopBar(Context context) {
		super(context);
		initView(context);
	}

	public GradientTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Passing this as the root attaches the inflated children to this RelativeLayout, so the
		// returned rootView is this view itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.gradient_top_bar, this);
		maxScrollDistance = DisplayUtils.dip2px(context,150);
		backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ffffff));
		backgroundDrawable.setAlpha(0);
		DisplayUtils.setBackground(rootView, backgroundDrawable);
		titleView = (TextView) rootView.findViewById(R.id.title);
		// Black at alpha 0 keeps the title invisible until scrolling starts; updateScroll raises
		// the alpha with the ratio.
		titleView.setTextColor(Color.argb(0,0,0,0));
		backView = (ImageView) rootView.findViewById(R.id.back);
		shareView = (ImageView) rootView.findViewById(R.id.share);
		moreView = (ImageView) rootView.findViewById(R.id.more);
		backView.setBackgroundResource(R.drawable.gradient_back);
		shareView.setBackgroundResource(R.drawable.gradient_share);
		moreView.setBackgroundResource(R.drawable.gradient_more);
		bottomLine = (ImageView) rootView.findViewById(R.id.bottom_line);
		backView.setOnClickListener(new BackClickListener(this));
	}

	public void updateScroll(int scrollY) {
		// Integer offset divided by a float gives a float. For example, if 150 dp comes to 300 px,
		// a scrollY of 150 gives 0.5. Negative offsets and offsets past the maximum are clamped to
		// 0 and 1.
		scrollRatio = scrollY / maxScrollDistance;
		if (scrollRatio > 1.0f) {
			scrollRatio = 1.0f;
		} else if (scrollRatio < 0.0f) {
			scrollRatio = 0.0f;
		}
		AppLogger.log("layout " + maxScrollDistance + " layout.getBackground() " + scrollY);
		// A ratio of 0.5 gives (int) 127.5 = 127, so the background is about half opaque; a ratio
		// of 1 gives 255.
		backgroundDrawable.setAlpha((int) (255f * scrollRatio)) ;
		titleView.setTextColor(Color.argb((int)(255*scrollRatio),0,0,0));
		// Above three quarters of the distance (225 px in the 300 px example), the bar is mostly
		// white, so it switches to the dark icon set and shows the divider. Below that it restores
		// the initial icons and hides the divider.
		if(scrollRatio > 0.75){
			backView.setBackgroundResource(R.drawable.v7_fanhui);
			shareView.setBackgroundResource(R.drawable.v7_share_bar);
			moreView.setBackgroundResource(R.drawable.more);
			bottomLine.setVisibility(View.VISIBLE);
		}
		else{
			backView.setBackgroundResource(R.drawable.gradient_back);
			shareView.setBackgroundResource(R.drawable.gradient_share);
			moreView.setBackgroundResource(R.drawable.gradient_more);
			bottomLine.setVisibility(View.GONE);
		}
	}

	public ImageView getShareView() {
		return shareView;
	}

	public ImageView getMoreView() {
		return moreView;
	}

	public TextView getTitleView() {
		return titleView;
	}

}
