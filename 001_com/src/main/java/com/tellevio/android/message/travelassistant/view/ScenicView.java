/*
 * Shows one scenic-spot stop of a daily itinerary as labelled text rows. All constructors end in
 * the three-argument one, which inflates the layout into this view and caches its text views;
 * bindData then fills them from one scenic record and a time string. With the template flag "Y",
 * only the template text shows beside the name and time. Otherwise each detail row shows only when
 * its field is non-empty, and visit times like ":30" are padded first.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse;

public class ScenicView extends RelativeLayout {

    private TextView timeView;

    private TextView nameView;

    private TextView feesTipView;

    private TextView visitTimeView;

    private TextView descView;

    private TextView templateView;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo
            scenicVo;

    /**
     * Delegates down the chain, so initViews runs once whichever constructor is used.
     */
    public ScenicView(Context context) {
        this(context, null);
    }

    public ScenicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // Attaches the layout to this view itself, so the findViewById calls below must come after
        // it.
        inflate(context, R.layout.item_travel_daily_scenic, this);

        timeView = (TextView) findViewById(R.id.tv_travel_scenic_time);
        nameView = (TextView) findViewById(R.id.tv_travel_scenic_name);
        feesTipView = (TextView) findViewById(R.id.tv_travel_scenic_fees_tip);
        visitTimeView = (TextView) findViewById(R.id.tv_travel_scenic_visit_time);
        descView = (TextView) findViewById(R.id.tv_travel_scenic_desc);
        templateView = (TextView) findViewById(R.id.tv_travel_scenic_template);

    }

    public void bindData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo
            .ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo scenicVo, String time) {

        // A null record returns at once, leaving whatever an earlier bind showed.
        if (scenicVo == null)
            return;

        this.scenicVo = scenicVo;

        // Only the exact string "Y" picks template mode. Both branches set the visibility of all
        // four detail rows, so a reused view keeps nothing from its previous record.
        if (TextUtils.equals(this.scenicVo.useTemplateFlag, "Y")) {
            feesTipView.setVisibility(GONE);
            visitTimeView.setVisibility(GONE);
            descView.setVisibility(GONE);
            templateView.setVisibility(VISIBLE);
            templateView.setText(this.scenicVo.templateText);
        } else {
            feesTipView.setVisibility(TextUtils.isEmpty(this.scenicVo.otherFeesTip) ? GONE : VISIBLE);
            visitTimeView.setVisibility(TextUtils.isEmpty(this.scenicVo.visitTime) ? GONE : VISIBLE);
            descView.setVisibility(TextUtils.isEmpty(this.scenicVo.scenicDesc) ? GONE : VISIBLE);
            templateView.setVisibility(GONE);
            feesTipView.setText(this.scenicVo.otherFeesTip);
            // Texts are set even for empty fields, but those rows were hidden just above.
            descView.setText("景点说明：" + this.scenicVo.scenicDesc);

            // split drops trailing empty strings. ":30" gives ["", "30"] and shows "00:30". "2:"
            // gives ["2"] and shows "2:00". "2:30" is shown unchanged, and so is any other time.
            visitTimeView.setText("游览时间：" + this.scenicVo.visitTime);
            // The plain label was written first as the fallback; this block only overwrites it.
            if (!TextUtils.isEmpty(this.scenicVo.visitTime) && this.scenicVo.visitTime.contains(":")) {
                String[] times = this.scenicVo.visitTime.split(":");
                if (times.length == 2) {
                    if (TextUtils.isEmpty(times[0])) {
                        visitTimeView.setText("游览时间：00" + this.scenicVo.visitTime);
                    } else {
                        visitTimeView.setText("游览时间：" + this.scenicVo.visitTime);
                    }
                } else if (times.length == 1) {
                    if (this.scenicVo.visitTime.indexOf(":") == 0) {
                        visitTimeView.setText("游览时间：00" + this.scenicVo.visitTime);
                    } else {
                        visitTimeView.setText("游览时间：" + this.scenicVo.visitTime + "00");
                    }
                }
            }
        }

        // Name and time sit outside the template branch, so both modes show them.
        timeView.setText(time);

        String scenicDesc = "";
        if (TextUtils.isEmpty(this.scenicVo.scenicExplain)) {
            scenicDesc = "";
        } else {
            // E.g. name "Park" and explain "North Gate" show "Park(North Gate)" after the label;
            // an empty explain adds nothing.
            scenicDesc = "(" + this.scenicVo.scenicExplain + ")";
        }
        nameView.setText("前往景点：" + this.scenicVo.scenicName + scenicDesc);

    }

}
