/*
 * Row for one recommended item in a day's itinerary. setRecommend ignores a null record; otherwise
 * it sets the time label first. When useTemplateFlag is "Y" only the template text is shown.
 * Otherwise the name, address, price, visit time and description rows are shown, each hidden when
 * its field is empty. The price is converted from a whole-number amount, and the visit time is
 * padded when one side of its colon is missing.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailRecommendVo;

public class RecommendView extends RelativeLayout {
    /**
     * Holds the last non-null record; it is only read inside setRecommend.
     */
    private ClientLineGroupDetailRecommendVo recommendVo;
    private TextView timeView;
    private TextView nameView;
    private TextView addressView;
    private TextView priceView;
    private TextView visitTimeView;
    private TextView descView;
    private TextView templateView;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_travel_daily_recommend, this);

        timeView = (TextView) findViewById(R.id.tv_recommend_time);
        nameView = (TextView) findViewById(R.id.tv_travel_recommend_name);
        addressView = (TextView) findViewById(R.id.tv_travel_recommend_address);
        priceView = (TextView) findViewById(R.id.tv_travel_recommend_reference_price);
        visitTimeView = (TextView) findViewById(R.id.tv_travel_recommend_visit_time);
        descView = (TextView) findViewById(R.id.tv_travel_recommend_desc);
        templateView = (TextView) findViewById(R.id.tv_travel_recommend_template);
    }

    public void setRecommend(ClientLineGroupDetailRecommendVo recommendVo, String time) {
        if (null != recommendVo) {
            this.recommendVo = recommendVo;
        } else {
            return;
        }

        timeView.setText(time);

        if (TextUtils.equals(this.recommendVo.useTemplateFlag, "Y")) {
            nameView.setVisibility(GONE);
            addressView.setVisibility(GONE);
            priceView.setVisibility(GONE);
            visitTimeView.setVisibility(GONE);
            descView.setVisibility(GONE);
            templateView.setVisibility(VISIBLE);

            templateView.setText(this.recommendVo.templateText);
        } else {
            // Visibility alone decides what shows, because the labelled texts below are set
            // whether or not their rows are visible.
            nameView.setVisibility(TextUtils.isEmpty(recommendVo.recommendName) ? GONE : VISIBLE);
            addressView.setVisibility(TextUtils.isEmpty(recommendVo.address) ? GONE : VISIBLE);
            priceView.setVisibility(TextUtils.isEmpty(recommendVo.referencePrice) ? GONE : VISIBLE);
            visitTimeView.setVisibility(TextUtils.isEmpty(recommendVo.visitTime) ? GONE : VISIBLE);
            descView.setVisibility(TextUtils.isEmpty(recommendVo.recommendDesc) ? GONE : VISIBLE);
            templateView.setVisibility(GONE);

            nameView.setText("推荐项目：" + this.recommendVo.recommendName);
            addressView.setText("地址：" + this.recommendVo.address);
            // the price view is hidden when no price is given, so only parse a present one
            if (!TextUtils.isEmpty(this.recommendVo.referencePrice)) {
                // referencePrice is parsed as a whole number and multiplied by 0.01f. For example
                // "100" shows as the currency followed by 1.0. A non-numeric value makes
                // Long.valueOf throw NumberFormatException.
                priceView.setText("参考价格：" + this.recommendVo.currency + Long.valueOf(this.recommendVo.referencePrice) * 0.01f);
            }
            descView.setText("项目说明：" + this.recommendVo.recommendDesc);

            // A missing side of the colon is padded with "00": ":30" becomes "00:30" and "9:"
            // becomes "9:00". Any other time is shown as it is.
            visitTimeView.setText("时间：" + recommendVo.visitTime);
            if (!TextUtils.isEmpty(recommendVo.visitTime) && recommendVo.visitTime.contains(":")) {
                // String.split drops trailing empty parts, so ":30" gives two parts with an empty
                // first one, while "9:" gives a single part.
                String[] split = recommendVo.visitTime.split(":");
                // Two parts with an empty first one means a leading colon, as in ":30" becoming
                // "00:30". A full "9:30" is shown unchanged.
                if (split.length == 2) {
                    if (TextUtils.isEmpty(split[0])) {
                        visitTimeView.setText("时间：00" + recommendVo.visitTime);
                    } else {
                        visitTimeView.setText("时间：" + recommendVo.visitTime);
                    }
                } else if (split.length == 1) {
                    if (recommendVo.visitTime.indexOf(":") == 0) {
                        visitTimeView.setText("时间：00" + recommendVo.visitTime);
                    } else {
                        visitTimeView.setText("时间：" + recommendVo.visitTime + "00");
                    }
                }

            }
        }

    }
}
