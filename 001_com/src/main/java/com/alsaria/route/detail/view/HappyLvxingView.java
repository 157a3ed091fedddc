/*
 * A horizontal tag strip: an icon followed by a row of short description labels, spaced so that
 * together they roughly fill the screen width left beside the icon. bindTag picks the icon and
 * text size from the tag code and estimates the text width from GBK byte counts. It then spaces
 * the labels with right margins and, when the tag has a url, opens that url in a web page on tap.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTravelTag;

import java.io.UnsupportedEncodingException;

/**
 * 自定义快乐旅行view
 */

public class HappyLvxingView extends LinearLayout {

    private View itemView;

    private LinearLayout itemContainer;

    private ImageView iconView;

    /**
     * Full screen width, captured once at construction; bindTag measures against this rather than
     * against the view's own width.
     */
    private int width;

    private Context context;

    public HappyLvxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HappyLvxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HappyLvxingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_happy_lvxing, this);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.happy_lvxing_item);
        iconView = (ImageView)itemView.findViewById(R.id.happy_lvxing_icon);
        width = DisplayUtils.getScreenWidth(context);
        this.context = context;
    }

    public void bindTag(final HolidayTravelTag tag) {
        int padding = DisplayUtils.dip2px(10);
        int iconWidth = DisplayUtils.dip2px(47);
        int usedWidth = 0;
        // The reserved space is four 10dp paddings plus the 47dp icon. For example, if dip2px
        // returns 30 and 141, used is 261, and on a 1080-px screen 819 px remain.
        usedWidth = padding * 4 + iconWidth;

        int surplusWidth = width - usedWidth;

        if(CollectionUtils.isNotEmpty(tag.desc)){
            // Codes other than the two known ones leave the size at 0 and the icon background
            // unchanged.
            int textSize = 0;
            if("privateGroup".equalsIgnoreCase(tag.code)){
                textSize = 11;
                iconView.setBackgroundResource(R.drawable.holiday_private_group);
            }else if("happyTravel".equalsIgnoreCase(tag.code)){
                textSize = 12;
                iconView.setBackgroundResource(R.drawable.holiday_happy_lvxing);
            }

            //所有文字占的字节数据
            int charAllNum = 0;
            for (int i = 0; i < tag.desc.size(); i++) {
                String str = tag.desc.get(i);
                int charLength = 0;
                try {
                    charLength = str.getBytes("GBK").length;//从字符串的字节数来求出适配info的范围
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // GBK stores a Chinese character in two bytes and an ASCII one in one byte, so
                // bytes/2 roughly counts full-width characters: four Chinese characters count 4,
                // while "abc" counts 1.
                charAllNum += charLength / 2;
            }
            // With 10 counted characters and 36 px per character at size 12, diff is 819 - 360 =
            // 459 px.
            int diff = surplusWidth - charAllNum * DisplayUtils.dip2px(textSize); // 可以放余的空间

            // Clearing first lets bindTag run again without stacking labels.
            itemContainer.removeAllViews();
            for (int i = 0; i < tag.desc.size(); i++) {
                TextView textview = (TextView)LayoutInflater.from(context).inflate(R.layout.route_single_textview, null);
                textview.setText(tag.desc.get(i));
                TextViewUtils.setFontSize(textview, textSize);
                textview.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i < tag.desc.size() - 1) {
                    // Each label except the last gets diff/size as its right margin; three labels
                    // with diff 459 get 153 px twice, using 306 px. A negative diff gives negative
                    // margins.
                    lp.rightMargin = diff / tag.desc.size();
                }
                itemContainer.addView(textview, lp);
            }
        }

        // The listener is only ever set, never removed, so rebinding with an empty url keeps any
        // earlier listener.
        if (!StringUtils.isEmpty(tag.url)) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    EventTracker.trackEvent(context, EventIdsVo.GNY047);
                    Intent intent = new Intent();
                    intent.putExtra("url", tag.url);
                    intent.putExtra("isShowActionBar", false);
                    intent.putExtra("isShowCloseView", true);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    ((LvmmBaseActivity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
            });
        }
    }
}
