/*
 * Builds the agreement row of a booking form: a checkbox, plus one tappable link per agreement
 * that opens the agreement's page in the hybrid web view. The caller first passes in the
 * agreements with setAgreements and the starting checked state with setChecked. It then calls
 * createView, which inflates the layout and builds the links from that stored state. At submit
 * time, isAgreed reads the box's live state.
 */
package com.alsaria.route.superfreedom.chooseplaypeople.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AgreementView2 {
    private Activity activity;
    private ViewGroup parent;
    private View rootView;
    private LinearLayout checkLayout;
    private LinearLayout agreementLayout;
    private List<RopTicketCheckOrderResponse.AgreementVo> agreements;
    private CheckBox checkBox;

    /**
     * Only the starting state. bindViews copies it into the checkbox once, so calling setChecked
     * after createView does not change the box.
     */
    private boolean checked;


    public AgreementView2(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public View createView() {
        // The view is inflated with attachToRoot false, so parent only supplies layout params and
        // the caller must add the returned view itself.
        rootView = LayoutInflater.from(activity).inflate(R.layout.super_free_agreement_item, parent, false);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        checkLayout = (LinearLayout) rootView.findViewById(R.id.ll_check);
        agreementLayout = (LinearLayout) rootView.findViewById(R.id.ll_agreement);
        checkBox = (CheckBox) rootView.findViewById(R.id.cb_check);
        //添加协议
        if (CollectionUtils.isNotEmpty(agreements)) {
            for (final RopTicketCheckOrderResponse.AgreementVo agreementVo : agreements) {
                TextView textView = new TextView(activity);
                TextViewUtils.setTextSize(textView, 13.0f);
                textView.setTextColor(activity.getResources().getColor(R.color.color_4ca2e1));
                textView.setText(agreementVo.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        String url = agreementVo.url;
                        String title = agreementVo.name;
                        // With no URL, a tap does nothing except the click tracking. With no name,
                        // the page opens with the default title 查看协议.
                        if (!StringUtils.isEmpty(url)) {
                            intent.putExtra("url", url);
                            intent.putExtra("title", StringUtils.isEmpty(title) ? "查看协议" : title);
                            intent.putExtra("isZoom", true);
                            SchemaRouter.openSchemaWithIntent(activity,
                                    "hybrid/WebViewActivity",
                                    intent);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                agreementLayout.addView(textView);
            }
        }

        checkBox.setChecked(checked);
        // Tapping anywhere in the check row toggles the box, not only tapping the box itself.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public boolean isAgreed() {
        // createView must have run first, because checkBox is assigned there. Each call made while
        // the box is unchecked also shows a toast, so call this only when the user should be told.
        if (!checkBox.isChecked()) {
            AppToast.showLong(activity, "你需要同意全部合同/协议才能预订哦");
        }
        return checkBox.isChecked();
    }

    public void setAgreements(List<RopTicketCheckOrderResponse.AgreementVo> agreements) {
        this.agreements = agreements;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
