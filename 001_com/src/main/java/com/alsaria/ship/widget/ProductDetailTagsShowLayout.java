/*
 * Shows a product's tags as outlined, coloured chips in a flow layout, together with a title and a
 * tag count. Tapping the panel logs an analytics event and opens a dialog that explains the tags.
 * Setting data always runs the same sequence: store the key and tags, initViews, which inflates
 * the layout only once and hides the panel, then renderTags. renderTags rebuilds one child per
 * tag, applies special handling for the "refund" and "moreRefund" tags and caps how many chips
 * show. When maxLines is above 0, onLayout then hides any chips that wrap past that many lines.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.layout.BorderLineLinearLayout;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.ProductTagModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 产品标签展示
 *
 */

public class ProductDetailTagsShowLayout extends BorderLineLinearLayout {
	private TextView titleView;
	private FlowLayout tagLayout;
	private TextView tagsNumberView;
	/**
	 * The dialog reads this list when the panel is first tapped and keeps it from then on.
	 */
	private List<ProductTagModel> tags;
	private boolean ellipsize = true;
	/**
	 * 0, the default, turns the line limit in onLayout off.
	 */
	private int maxLines;
	/**
	 * When not empty, this colour replaces every tag's own colour in addTag.
	 */
	private String defaultColor;
	private TagDescDialog tagsDialog;
	private String statisticKey;
	private EventIdsVo eventIds;

	public ProductDetailTagsShowLayout(Context context, AttributeSet attrs) {
		// This constructor only styles the container; the child views are inflated the first time
		// setTagData runs.
		super(context, attrs);
		super.setClickable(false);
		setBorderStyle(2);
		setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
		setPadding(DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(15),DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(15));
	}

	public ProductDetailTagsShowLayout(Context context, List<ProductTagModel> tags) {
		this(context, "", tags);
	}

	public ProductDetailTagsShowLayout(Context context, String statisticKey, List<ProductTagModel> tags) {
		super(context);
		super.setClickable(false);
		setBorderStyle(2);
		setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
		setPadding(DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(15),DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(15));
		this.statisticKey = statisticKey;
		this.tags = tags;
		initViews();
		renderTags();
	}

	public ProductDetailTagsShowLayout(Context context, EventIdsVo eventIds, List<ProductTagModel> tags) {
		// The delegated constructor passes an empty statisticKey, so clicks fall through to the
		// eventIds branch. eventIds is read only at click time, so setting it after rendering is
		// enough.
		this(context, tags);
		this.eventIds = eventIds;
	}

	public void setBorderStyle(int showWhich) {
		super.setShowWhich(showWhich);
	}

	/**
	 * 设置标签数据，刷新视图
	 * @param statisticKey 统计key
	 * @param tags 标签数据
	 */
	public void setTagData(String statisticKey, List<ProductTagModel> tags) {
		this.statisticKey = statisticKey;
		this.tags = tags;
		initViews();
		renderTags();
	}

	private void initViews() {
		// The panel hides on every call, and renderTags makes it visible again only when there is
		// at least one tag.
		setVisibility(GONE);
		if (tagLayout != null) {
			// The early return keeps a single inflated layout and a single click listener across
			// repeated setTagData calls.
			return;
		}
		LayoutInflater.from(getContext()).inflate(R.layout.ship_product_detail_tags_layout, this);
		titleView = (TextView) findViewById(R.id.tag_title);
		tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
		tagsNumberView = (TextView) findViewById(R.id.tags_number);

		setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// 有statisticKey时按key统计，否则用cm统计
				if (!StringUtils.isEmpty(statisticKey)) {
					Analytics.logEvent(getContext(), statisticKey);
				} else if (eventIds != null) {
					EventTracker.trackEvent(getContext(), eventIds);
				}
				// The dialog is built on the first tap and then reused.
				if (tagsDialog == null) {
					tagsDialog = new TagDescDialog(getContext(), tags);
				}
				tagsDialog.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	/**
	 * Colour is chosen in this order: defaultColor if set, then any value containing '#', then
	 * "orange", "red" or "blue", then the d30775 fallback; "green" therefore gets the fallback.
	 * The desc parameter is not read here.
	 */
	private void addTag(String name, String desc, String color, boolean preShow) {

    	if (!StringUtils.isEmpty(defaultColor)) {
    		color = defaultColor;
    	}
    	// Turning null into "" lets color.contains run without a null check.
    	if (color == null) color = "";

    	int colorInt = ContextCompat.getColor(getContext(), R.color.color_d30775);
		int inv = DisplayUtils.dpToPx(1);
		// Any value containing '#' goes to Color.parseColor; a malformed one keeps the fallback.
		if (color.contains("#")) {
			try {
				colorInt = Color.parseColor(color);
			} catch (IllegalArgumentException e) {
			}
    	}else if("orange".equals(color)){
			colorInt = ContextCompat.getColor(getContext(), R.color.color_ff8a00);
		}else if("red".equals(color)){
			colorInt = ContextCompat.getColor(getContext(), R.color.color_d30775);
		} else if ("blue".equals(color)) {
			colorInt = ContextCompat.getColor(getContext(), R.color.lightskyblue);
		}

    	// With ellipsize on, names longer than 6 characters are cut: "ABCDEFGHI" becomes
    	// "ABCDEF…".
    	if (ellipsize && StringUtils.isEmpty(name) == false && name.length() > 6) {
			name = name.substring(0, 6) + "\u2026";
    	}

    	// A preShow tag is a filled marker next to outlined text. Any other tag is a single
    	// outlined TextView. Both kinds use a 1dp stroke in the tag colour over a transparent
    	// fill.
    	if (preShow) {
    		View view = LayoutInflater.from(getContext()).inflate(R.layout.ship_pre_tag, tagLayout, false);
    		TextView preView = (TextView) view.findViewById(R.id.tv_pre);
			GradientDrawable pre = new GradientDrawable();
			pre.setColor(colorInt);
			pre.setStroke(DisplayUtils.dpToPx(1),colorInt);
			// Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the
			// marker's left corners are rounded.
			pre.setCornerRadii(new float[]{inv,inv,0,0,0,0,inv,inv});
			DisplayUtils.setBackground(preView, pre);
			TextView preTv = (TextView) view.findViewById(R.id.tv_tag);
			preTv.setText(name);
			preTv.setTextColor(colorInt);
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(ContextCompat.getColor(getContext(), R.color.color_00000000));
			shape.setStroke(DisplayUtils.dpToPx(1), colorInt);
			shape.setCornerRadius(inv);
			DisplayUtils.setBackground(view, shape);
			tagLayout.addView(view);
    	} else {
			// Inflating without attaching and then calling addView appends each tag in order, so
			// child index i is tags[i]; renderTags depends on that index match.
			TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ship_tag, tagLayout, false);
			tag.setText(name);
			tag.setTextColor(colorInt);
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(ContextCompat.getColor(getContext(), R.color.color_00000000));
			shape.setStroke(DisplayUtils.dpToPx(1), colorInt);
			shape.setCornerRadius(inv);
			DisplayUtils.setBackground(tag, shape);
			tagLayout.addView(tag);
    	}
    }
	
	private void renderTags() {
    	tagLayout.removeAllViews();
    	// These hold the last index seen for each special tag type, so a later duplicate
    	// overwrites an earlier one.
    	int compromiseModelIndex = -1;
		int compromiseBefxutagModelIndex = -1;
    	if (tags != null && tags.size() > 0) {
			setVisibility(VISIBLE);
    	    for (int i = 0; i < tags.size(); i++) {
    	    	ProductTagModel model = tags.get(i);
				String type = model.getTagType();
				if ("refund".equals(type)) {
					compromiseModelIndex = i;//限改特殊处理
				} else if ("moreRefund".equals(type)) {
					compromiseBefxutagModelIndex = i;//更多限改特殊处理
				}
    	    	addTag(model.getName(), model.getDesc(), model.getColor(), model.isPreShow());
    	    }
			if (-1 != compromiseModelIndex && -1 != compromiseBefxutagModelIndex) {
				// This works because child indexes match tag indexes; the moreRefund chip hides
				// only when a refund tag is also present.
				tagLayout.getChildAt(compromiseBefxutagModelIndex).setVisibility(GONE);
			}
    	}
		// By default at most 4 chips show. When the hidden moreRefund chip sits among the first 4,
		// the cap becomes 5 and the count leaves it out. For example, with 6 tags where moreRefund
		// is index 1 and refund is index 2, the count reads 5 and chips 0, 2, 3 and 4 show.
		int max = 4;
		if (-1 != compromiseBefxutagModelIndex && compromiseBefxutagModelIndex < 4 && tagLayout.getChildAt(compromiseBefxutagModelIndex).getVisibility() == View.GONE) {
			max = 5;
			DisplayUtils.setText(tagsNumberView,(tagLayout.getChildCount()-1)+"个");
		} else {
			DisplayUtils.setText(tagsNumberView,tagLayout.getChildCount()+"个");
		}
    	for (int i = 0; i < tagLayout.getChildCount(); i++) {
    	    // Children from index max onward are hidden, and so is the moreRefund tag counted out.
    	    tagLayout.getChildAt(i).setVisibility(i < max && (max != 5 || i != compromiseBefxutagModelIndex) ? View.VISIBLE : View.GONE);
    	}
	}

	public void setTitleVisible(boolean isShow) {
		// titleView exists only after initViews, which the XML constructor does not call.
		if (titleView != null) {
			titleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Whether a tap opens the tags' explanations.
	 */
	public void setExpandable(boolean expandable) {
		// The click listener stays attached, but a view that is not clickable does not turn
		// touches into clicks.
		setClickable(expandable);
	}

	/**
	 * At most this many lines of tags show; the tags past them are hidden.
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		// Asking for a new layout makes onLayout apply the new limit.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super.onLayout places the descendant tag chips first, so their getTop values are current
		// here.
		super.onLayout(changed, l, t, r, b);
		if (maxLines <= 0 || tagLayout == null) {
			return;
		}
		int lines = 0;
		int lineTop = Integer.MIN_VALUE;
		for (int i = 0; i < tagLayout.getChildCount(); i++) {
			View tag = tagLayout.getChildAt(i);
			if (tag.getVisibility() == GONE) {
				continue;
			}
			if (tag.getTop() > lineTop) {
				lineTop = tag.getTop();
				lines++;
			}
			if (lines > maxLines) {
				tag.setVisibility(GONE);
			}
		}
	}

	public void setEllipsize(boolean ellipsize) {
		// Affects only tags added later, which means the next setTagData; setDefaultColor works
		// the same way.
		this.ellipsize = ellipsize;
	}

	public void setDefaultColor(String color) {
		defaultColor = color;
	}
}
