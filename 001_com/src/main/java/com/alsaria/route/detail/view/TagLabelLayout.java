/*
 * Shows a titled row with an optional icon, a right-hand number or summary text and a flowing list
 * of tag chips, with a thin grey line across its top. Callers configure it through chained setters
 * that only store values, then call render. render applies the title, styles the number text by
 * labelStyle and rebuilds every chip. A tap on the row goes to the TagClickListener. In style 3, a
 * tap on a chip reports its index to the TagSelectListener, and the highlight moves only after the
 * index is set and render runs again.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TagLabelLayout extends LinearLayout {

    private TextView titleView;

    private FlowLayout flowLayout;

    private TextView numberView;

    private String title;

    /**
     * 0 means no icon, and render then leaves the title's drawables untouched.
     */
    private int iconRes = 0;

    private List<String> tags;

    /**
     * Passed to DisplayUtils.setTextStyle for every chip.
     */
    private int tagStyle;// 标签样式

    private int labelStyle;// 标签的类型 0：普通类型 1：带右箭头的文字说明 2：文字说明 3：可点击选择类型 4：带全部箭头类型

    private TagClickListener clickListener;

    private String numberText;

    private TagSelectListener tagSelectListener;

    /**
     * Index of the highlighted chip in style 3; it defaults to 0, so the first chip is highlighted
     * unless another index is set.
     */
    private int selectedIndex;

    /**
     * Text appearance resource for the title; only values above 0 are applied.
     */
    private int appearanceRes;

    public TagLabelLayout(Context context) {
        super(context);
        initViews();
    }

    public TagLabelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TagLabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The row is made clickable here, and the listener is read at click time, so setClickListener
     * may be called later.
     */
    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.route_product_detail_tags_layout, this);
        titleView = (TextView) findViewById(R.id.tag_title);
        flowLayout = (FlowLayout) findViewById(R.id.tag_layout);
        numberView = (TextView) findViewById(R.id.tags_number);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onTagClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each setter only stores its value and returns this for chaining; no view changes until
     * render.
     */
    public TagLabelLayout setTitle(String text) {
        this.title = text;
        return this;
    }


    public TagLabelLayout setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public TagLabelLayout setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public TagLabelLayout setTagStyle(int style) {
        this.tagStyle = style;
        return this;
    }

    public TagLabelLayout setLabelStyle(int type) {
        this.labelStyle = type;
        return this;
    }

    public TagLabelLayout setNumberText(String text) {
        this.numberText = text;
        return this;
    }

    public TagLabelLayout setSelectedIndex(int index) {
        this.selectedIndex = index;
        return this;
    }

    public TagLabelLayout setClickListener(TagClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public TagLabelLayout setTagSelectListener(TagSelectListener listener) {
        this.tagSelectListener = listener;
        return this;
    }

    public TagLabelLayout setAppearanceRes(int appearanceRes) {
        this.appearanceRes = appearanceRes;
        return this;
    }

    /**
     * Applies every stored setting; call it after the setters and again after any change.
     */
    public void render() {
        titleView.setText(title);
        if (iconRes != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            // 4dp gap between the icon and the title text.
            titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
        }

        if (appearanceRes > 0) {
            titleView.setTextAppearance(getContext(), appearanceRes);
        }

        // Shown by default and hidden again below for label styles other than 1, 2 and 4.
        numberView.setVisibility(VISIBLE);
        numberView.setTextSize(12);

        // Styles 1 and 4 give color_999999 text with a trailing arrow. Style 2 gives color_ff8800
        // text in a bordered box with 8dp by 3dp padding and no arrow.
        if (1 == labelStyle) {
            numberView.setText(numberText);
            numberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_arrow_with_gap, 0);
            numberView.setCompoundDrawablePadding(DisplayUtils.dpToPx(3));
            numberView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        } else if (2 == labelStyle) {
            numberView.setText(numberText);
            numberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            numberView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(3));
            numberView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff8800));
            numberView.setBackgroundResource(R.drawable.route_border_ffd8ab_corner);
        } else if (4 == labelStyle) {
            numberView.setText(numberText);
            numberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_arrow_with_gap, 0);
            numberView.setCompoundDrawablePadding(DisplayUtils.dpToPx(3));
            numberView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        } else {
            numberView.setVisibility(GONE);
        }

        renderTags();
    }

    private void renderTags() {
        // Cleared first so repeated render calls replace the chips instead of adding to them; with
        // null or empty tags the flow layout stays empty.
        flowLayout.removeAllViews();
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // Inflated without a parent; the whole tag layout goes into the FlowLayout, while the
            // click listener sits on the inner text view.
            LinearLayout tagLayout = (LinearLayout) View.inflate(getContext(), R.layout.route_tag, null);
            TextView tagView = (TextView) tagLayout.findViewById(R.id.ticket_tag_view);
            tagLayout.findViewById(R.id.pre_tag).setVisibility(GONE);

            tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            DisplayUtils.setTextStyle(tagView, getContext(), tagStyle);

            // Per-style padding: style 3 uses 8x5dp and marks the chip at selectedIndex with the
            // check background and color_ff8800 text. Style 4 uses color_ff5a68 text and 8x4dp
            // padding; other styles use 7x4dp.
            if (3 == labelStyle) {
                tagView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(5));
                if (i == selectedIndex) {
                    DisplayUtils.setTextStyle(tagView, getContext(), R.drawable.holiday_group_bg_check);
                    tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff8800));
                }
            } else if (4 == labelStyle) {
                tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5a68));
                tagView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4));
            } else {
                tagView.setPadding(DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(4));
            }

            tagView.setText(tags.get(i));

            // Final copy of i so the listener reports this chip's own index.
            final int temp = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Only style 3 forwards chip taps. In other styles the tap is only tracked,
                    // and because the chip has its own listener it does not reach the row's click
                    // listener.
                    if (3 == labelStyle) {
                        if (null != tagSelectListener) {
                            tagSelectListener.onTagSelected(temp);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            flowLayout.addView(tagLayout);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_e4e4e4));
        linePaint.setStrokeWidth(1f);
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
    }
}
