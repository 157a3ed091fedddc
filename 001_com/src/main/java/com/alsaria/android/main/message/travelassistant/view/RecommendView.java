/*
 * Shows a recommended-item entry of a day's itinerary. The constructor inflates a row and caches
 * seven text views, and setData fills them from one recommendation record plus a time string from
 * the caller. The record's useTemplateFlag chooses between a single template text and a set of
 * labelled detail lines, each hidden when its field is empty. The time line at the top is set in
 * both modes.
 */
package com.alsaria.android.main.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;

/**
 * 行程-推荐项目
 */

public class RecommendView extends RelativeLayout {

    private TextView timeText;
    private TextView nameText;
    private TextView addressText;
    private TextView priceText;
    private TextView visitTimeText;
    private TextView descText;
    private TextView templateText;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailRecommendVo recommendVo;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_travel_daily_recommend, this);
        timeText = (TextView)findViewById(R.id.tv_recommend_time);
        nameText = (TextView)findViewById(R.id.tv_travel_recommend_name);
        addressText = (TextView)findViewById(R.id.tv_travel_recommend_address);
        priceText = (TextView)findViewById(R.id.tv_travel_recommend_reference_price);
        visitTimeText = (TextView)findViewById(R.id.tv_travel_recommend_visit_time);
        descText = (TextView)findViewById(R.id.tv_travel_recommend_desc);
        templateText = (TextView)findViewById(R.id.tv_travel_recommend_template);
    }

    /**
     * A null record returns early, leaving any earlier content and visibility in place.
     */
    public void setData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailRecommendVo recommendVo, String eventTime) {
        if (recommendVo == null) {
            return;
        }

        this.recommendVo = recommendVo;
        timeText.setText(eventTime);

        // Only the exact value "Y" selects template mode; a null flag takes the detail branch.
        if (TextUtils.equals(this.recommendVo.useTemplateFlag, "Y")) {
            nameText.setVisibility(GONE);
            addressText.setVisibility(GONE);
            priceText.setVisibility(GONE);
            visitTimeText.setVisibility(GONE);
            descText.setVisibility(GONE);
            templateText.setVisibility(VISIBLE);

            templateText.setText(this.recommendVo.templateText);
        } else {
            nameText.setVisibility(TextUtils.isEmpty(this.recommendVo.recommendName) ? GONE : VISIBLE);
            addressText.setVisibility(TextUtils.isEmpty(this.recommendVo.address) ? GONE : VISIBLE);
            priceText.setVisibility(TextUtils.isEmpty(this.recommendVo.referencePrice) ? GONE : VISIBLE);
            visitTimeText.setVisibility(TextUtils.isEmpty(this.recommendVo.visitTime) ? GONE : VISIBLE);
            descText.setVisibility(TextUtils.isEmpty(this.recommendVo.recommendDesc) ? GONE : VISIBLE);
            templateText.setVisibility(GONE);

            // Texts are set even for lines hidden above. A null field yields text ending in
            // "null", but its view is already GONE.
            nameText.setText("推荐项目：" + this.recommendVo.recommendName);
            addressText.setText("地址：" + this.recommendVo.address);
            // 价格以分为单位，为空时不解析（该行已隐藏）
            if (!TextUtils.isEmpty(this.recommendVo.referencePrice)) {
                // The price string must parse as a long, and the product with 0.01f is a float. So
                // "100" with currency c shows c followed by "1.0", and a value that is not a whole
                // number throws NumberFormatException.
                priceText.setText("参考价格：" + this.recommendVo.currency + Long.valueOf(this.recommendVo.referencePrice) * 0.01f);
            }
            descText.setText("项目说明：" + this.recommendVo.recommendDesc);

            // A missing hour or minute is padded with "00": "10:30" stays as is, ":30" becomes
            // "00:30" and "10:" becomes "10:00". No ':', a lone ':' or more than one ':' shows the
            // time as is.
            visitTimeText.setText("时间：" + this.recommendVo.visitTime);
            if (!TextUtils.isEmpty(this.recommendVo.visitTime) && this.recommendVo.visitTime.contains(":")) {
                // String.split drops trailing empty strings. So "10:" gives one part and takes the
                // length-1 branch, ":30" gives two parts with an empty first one, and ":" alone
                // gives none and matches no branch.
                String[] visitTimes = this.recommendVo.visitTime.split(":");

                if (visitTimes.length == 2) {
                    if (TextUtils.isEmpty(visitTimes[0])) {
                        visitTimeText.setText("时间：" + "00" + this.recommendVo.visitTime);
                    } else {
                        visitTimeText.setText("时间：" + this.recommendVo.visitTime);
                    }
                } else if (visitTimes.length == 1) {
                    if (this.recommendVo.visitTime.indexOf(":") == 0) {
                        visitTimeText.setText("时间：" + "00" + this.recommendVo.visitTime);
                    } else {
                        visitTimeText.setText("时间：" + this.recommendVo.visitTime + "00");
                    }
                }
            }
        }
    }
}
