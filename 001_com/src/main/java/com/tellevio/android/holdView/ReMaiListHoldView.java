/*
 * Builds and fills one ranked hot-selling list row. createView inflates the layout and caches its
 * views, and bindInfo sets the image, title, rank badge and price on them.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.StringUtils;

public class ReMaiListHoldView {
    private ImageView icon;
    private TextView title;
    private TextView tag;
    private TextView tagTop;
    private TextView money;
    private TextView yuan;
    private TextView periodLabel;

    /**
     * The row is not tagged with this holder, so the caller has to keep the holder itself.
     */
    public View createView(final Context c) {
        View view = LayoutInflater.from(c).inflate(R.layout.ticket_remai_layout_item, null);
        icon = (ImageView) view.findViewById(R.id.remai_icon);
        title = (TextView) view.findViewById(R.id.remai_title);
        tag = (TextView) view.findViewById(R.id.remai_tag);
        money = (TextView) view.findViewById(R.id.remai_money);
        tagTop = (TextView) view.findViewById(R.id.remai_tag_top);
        yuan = (TextView) view.findViewById(R.id.remai_yuan);
        
        periodLabel = (TextView) view.findViewById(R.id.remai_qi);
        return view;
    }

    public void bindInfo(final CrumbInfoModel.Info info, final int i) {
        ImageLoader2.displayImage(info.getLarge_image(), icon, R.drawable.coverdefault_170);
        title.setText(info.getTitle());
        // i is shown as given: 3 gives "TOP3" and 0 gives "TOP0". The plain tag replaces the top
        // badge only for negative values.
        if (i < 0) {// 为负数不显示
            tagTop.setVisibility(View.GONE);
            tag.setVisibility(View.VISIBLE);
        } else {
            tagTop.setText("TOP" + i);
            tagTop.setVisibility(View.VISIBLE);
            tag.setVisibility(View.GONE);
        }

        // An empty price hides the amount and its two labels with INVISIBLE, so the row keeps its
        // layout width.
        if(StringUtils.isEmpty(info.getPrice())){
            yuan.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            money.setVisibility(View.INVISIBLE);
        } else {
            yuan.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            money.setVisibility(View.VISIBLE);
            money.setText(info.getPrice());
        }
    }
}
