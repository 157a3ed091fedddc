/*
 * Inflates one small tag label into a flow layout and styles its text color, background and size
 * from a color keyword. A null keyword gives a default text color. A keyword that matches none of
 * the branches keeps the inflated layout's own colors.
 */
package com.alsaria.android.lego.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.R;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;

/**
 * 标签
 */
public class TagViews {
    public static void addTag(Context context, FlowLayout flowLayout, String text, String tagColor) {
        // Passing the flow layout as parent with attachToRoot false gives the view layout params
        // of the parent's type without adding it yet. The "upgrade" branch depends on those params
        // being present.
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.search_list_tag_tv, flowLayout, false);
        tagView.setText(text);
        TextViewUtils.setTextSize(tagView, 10.0F);
        // Sets only horizontal padding, 3 dp on each side, converted to pixels for the current
        // density.
        tagView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        tagView.setGravity(Gravity.CENTER);

        if (tagColor != null) {
            if ("branch".equals(tagColor)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            } else if ("blue".equals(tagColor)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_5598dc));
            } else if ("recommend".equals(tagColor)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                tagView.setBackgroundResource(R.drawable.gradient_tag_bg);
            } else if ("upgrade".equals(tagColor)) {
                // The "upgrade" tag shows no text. Its height of 43 and top padding of -5 are raw
                // pixels, not dp.
                tagView.setText("");
                tagView.setPadding(0, -5, 0, 0);
                ViewGroup.LayoutParams params = tagView.getLayoutParams();
                params.height = 43;
                tagView.setLayoutParams(params);
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            } else if ("lego".equals(tagColor)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                tagView.setBackgroundResource(R.drawable.border_ff740d_corner_noline);
            }
        } else {
            tagView.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
        }

        // The tag is appended after any existing children, so the order of calls sets the order of
        // the tags.
        flowLayout.addView(tagView);
    }
}
