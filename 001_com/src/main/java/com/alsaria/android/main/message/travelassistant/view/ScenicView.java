/*
 * Shows a sightseeing entry of a day's itinerary. The constructor inflates a row and caches six
 * text views, and setData fills them from a scenic record and a time string. useTemplateFlag
 * chooses between one template text and the fee tip, visit time and description lines, each hidden
 * when empty. The time and the scenic name are set after that choice, so they show in both modes.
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
 * 行程-景点项
 */

public class ScenicView extends RelativeLayout {

    private TextView timeText;
    private TextView nameText;
    private TextView feesTipText;
    private TextView visitTimeText;
    private TextView descText;
    private TextView templateText;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo scenicVo;

    public ScenicView(Context context) {
        this(context, null);
    }

    public ScenicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.item_travel_daily_scenic, this);
        timeText = (TextView) findViewById(R.id.tv_travel_scenic_time);
        nameText = (TextView) findViewById(R.id.tv_travel_scenic_name);
        feesTipText = (TextView) findViewById(R.id.tv_travel_scenic_fees_tip);
        visitTimeText = (TextView) findViewById(R.id.tv_travel_scenic_visit_time);
        descText = (TextView) findViewById(R.id.tv_travel_scenic_desc);
        templateText = (TextView) findViewById(R.id.tv_travel_scenic_template);

    }

    /**
     * A null record returns at once, so earlier content stays.
     */
    public void setData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo scenicVo, String eventTime) {
        if (scenicVo == null) {
            return;
        }
        this.scenicVo = scenicVo;

        // Template mode hides the detail lines but leaves nameText alone, since the name is
        // written below for either mode.
        if (TextUtils.equals(this.scenicVo.useTemplateFlag, "Y")) {
            feesTipText.setVisibility(GONE);
            visitTimeText.setVisibility(GONE);
            descText.setVisibility(GONE);
            templateText.setVisibility(VISIBLE);

            templateText.setText(this.scenicVo.templateText);
        } else {
            feesTipText.setVisibility(TextUtils.isEmpty(this.scenicVo.otherFeesTip) ? GONE : VISIBLE);
            visitTimeText.setVisibility(TextUtils.isEmpty(this.scenicVo.visitTime) ? GONE : VISIBLE);
            descText.setVisibility(TextUtils.isEmpty(this.scenicVo.scenicDesc) ? GONE : VISIBLE);
            templateText.setVisibility(GONE);

            // The fee tip is shown as given, with no label, unlike the description and visit time.
            feesTipText.setText(this.scenicVo.otherFeesTip);
            descText.setText("景点说明：" + this.scenicVo.scenicDesc);

            // A missing hour or minute is padded with "00": ":30" becomes "00:30" and "10:"
            // becomes "10:00". No colon, a lone ':' or several colons show the time as is.
            visitTimeText.setText("游览时间：" + this.scenicVo.visitTime);
            if (!TextUtils.isEmpty(this.scenicVo.visitTime) && this.scenicVo.visitTime.contains(":")) {
                // split drops trailing empty strings. "10:" gives one part, ":30" gives two with
                // an empty first one, and several colons give three or more, which no branch
                // handles.
                String[] visitTimes = this.scenicVo.visitTime.split(":");

                if (visitTimes.length == 2) {
                    if (TextUtils.isEmpty(visitTimes[0])) {
                        visitTimeText.setText("游览时间：" + "00" + this.scenicVo.visitTime);
                    } else {
                        visitTimeText.setText("游览时间：" + this.scenicVo.visitTime);
                    }
                } else if (visitTimes.length == 1) {
                    if (this.scenicVo.visitTime.indexOf(":") == 0) {
                        visitTimeText.setText("游览时间：" + "00" + this.scenicVo.visitTime);
                    } else {
                        visitTimeText.setText("游览时间：" + this.scenicVo.visitTime + "00");
                    }
                }
            }
        }

        // Runs after the branch, so the time and name lines never depend on the template flag.
        timeText.setText(eventTime);

        // The explanation is wrapped in parentheses only when present. Name "A" with explanation
        // "B" shows "前往景点：A(B)"; with no explanation it shows "前往景点：A".
        String explainText = TextUtils.isEmpty(this.scenicVo.scenicExplain) ? "" : "(" + this.scenicVo.scenicExplain + ")";
        nameText.setText("前往景点：" + this.scenicVo.scenicName + explainText);
    }
}
