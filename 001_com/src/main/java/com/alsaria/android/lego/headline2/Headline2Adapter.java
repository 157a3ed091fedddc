/*
 * Renders a one-item title block with a main title and a subtitle, filled from the componentData
 * that the LegoBaseComponent base supplies. When the data or the first cList entry is missing, the
 * block is hidden and nothing is bound. Otherwise the subtitle is shown only when it has text.
 * Optional color and font-size strings then override the layout's own styling.
 */
package com.alsaria.android.lego.headline2;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;

/**
 * 标题模块
 */
public class Headline2Adapter extends LegoBaseComponent {
    /**
     * 创建view
     */
    @Override
    public View createView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the list host adds
        // the view itself.
        return LayoutInflater.from(context).inflate(R.layout.lego_headline2, parent, false);
    }

    /**
     * 渲染view
     */
    @Override
    public void bindItemView(View view, int position, ViewGroup viewGroup) {
        View headline_lyout = findView(view, R.id.lego_headline_lyout);

        // Only top-level fields are read below, but a non-null first cList entry is still required
        // before anything is bound.
        if (componentData == null || CollectionUtils.isEmpty(componentData.cList) || componentData.cList.get(0) == null) {
            headline_lyout.setVisibility(View.GONE);
            return;
        }
        TextView headline21 = (TextView) findView(view, R.id.lego_headline21), headline22 = (TextView) findView(view, R.id.lego_headline22);
        headline21.setText(componentData.cPrimaryTitle);
        if (StringUtils.isNotEmpty(componentData.cViceTitle)) {
            headline22.setText(componentData.cViceTitle);
            headline22.setVisibility(View.VISIBLE);
        } else {
            // With no subtitle, its TextView is hidden. It is shown again when a subtitle is bound.
            headline22.setVisibility(View.GONE);
        }
        // 如果设置标题颜色
        if (componentData.cPrimaryTitleColor != null && !componentData.cPrimaryTitleColor.equals("")) {
            // The string must be in a form Color.parseColor accepts, such as "#FF0000".
            headline21.setTextColor(Color.parseColor(componentData.cPrimaryTitleColor));
        }
        if (componentData.cViceTitleColor != null && !componentData.cViceTitleColor.equals("")) {
            headline22.setTextColor(Color.parseColor(componentData.cViceTitleColor));
        }
        // 如果设置字体大小
        if (componentData.cPrimaryTitleFontsize != null && !componentData.cPrimaryTitleFontsize.equals("")) {
            // The size is a whole number of dp, so "16" gives 16dp text, while a decimal like
            // "16.5" cannot pass Integer.parseInt.
            headline21.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cPrimaryTitleFontsize));
        }
        if (componentData.cViceTitleFontsize != null && !componentData.cViceTitleFontsize.equals("")) {
            headline22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cViceTitleFontsize));
        }
    }

    @Override
    public int getItemCount2() {
        // This component always contributes exactly one item, whatever the size of cList.
        return 1;
    }


}
