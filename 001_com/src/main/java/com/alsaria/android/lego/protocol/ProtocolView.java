/*
 * Renders a footer strip of agreement and license links. createView inflates the layout and binds
 * it at once. bindItemView loads an optional slogan image and attaches one click listener per
 * link. Four links open agreements through PrivacyAgreements, each with its own fixed index. Two
 * links open web pages through HybridNavigator, using the tapped text as the page title. Every
 * click is also reported to the Sensors Data tracker.
 */
package com.alsaria.android.lego.protocol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.common.PrivacyAgreements;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProtocolView extends LegoBaseComponent {
    /**
     * Optional image address for the slogan. It is read only inside bindItemView, so it must be
     * set before a bind for the image to load.
     */
    private String sloganUrl;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.protocol_layout, parent, false);
        // Binding right after inflating makes the links work even if the framework never calls
        // bindItemView for this view; a later bind just replaces the listeners.
        bindItemView(view, 0, parent);
        return view;
    }

    public void setSloganUrl(String sloganUrl) {
        this.sloganUrl = sloganUrl;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        // With no slogan address, the ImageView stays as the layout defines it; otherwise the
        // image is loaded with comm_coverdefault_any as its default drawable.
        if (!StringUtils.isEmpty(sloganUrl)) {
            ImageView iv_slogan = (ImageView) view.findViewById(R.id.iv_slogan);
            ImageLoader.display(sloganUrl, iv_slogan, R.drawable.comm_coverdefault_any);
        }
        view.findViewById(R.id.mianze_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PrivacyAgreements.showAgreement(context, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.zhizhao_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tapped view is where the page title comes from, so zhizhao_view must be a
                // TextView or this cast throws.
                String title = ((TextView) v).getText().toString();
                HybridNavigator.startActivityWithUrl(context, "https://m.travel-app.example/webapp/my/userAgreement/license/", title, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        view.findViewById(R.id.yinsi_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PrivacyAgreements.showAgreement(context, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.super_huiyuan_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PrivacyAgreements.showAgreement(context, 3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.huiyuan_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PrivacyAgreements.showAgreement(context, 2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.online_shopping_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This follows the same pattern as zhizhao_view: the link text becomes the title
                // of the web page that opens, so online_shopping_view must also be a TextView.
                String title = ((TextView) v).getText().toString();
                HybridNavigator.startActivityWithUrl(context, "https://fw.scjgj.sh.gov.cn/platform/survey/step1_phone", title, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
