/*
 * Bottom dialog that shows an insurance's name as its title and the insurance description in a
 * WebView. The caller sets the insurance with setInsuranceVo before show, and show reloads the
 * title and HTML on every call. Link taps inside the page are not loaded in the WebView; they open
 * through HybridNavigator with the insurance name as the page title.
 */
package com.alsaria.ticket.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketInsuranceVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 保险说明弹窗
 */
public class InsuranceDescDialog extends BaseDialog {

    /**
     * Null until setInsuranceVo is called.
     */
    private TicketInsuranceVo insuranceVo;
    private TextView titleView;
    private WebView webView;

    public InsuranceDescDialog(Context context) {
        super(context);
        super.setupDialog();
        super.setAnimations(R.style.DIALOG_ANIMATIONS);
        // Height is the screen height minus the visible frame's top, minus the navigation bar when
        // one exists, minus 110dp; for example 2000 - 80 - 120 - 330 = 1470px at 3x density.
        int y = DisplayUtils.getScreenHeight(context) - DisplayUtils.getVisibleFrame(context).top;
        y = DisplayUtils.hasNavigationBar() ? y - DisplayUtils.getNavigationBarHeight(context) : y;
        super.setSize(LinearLayout.LayoutParams.MATCH_PARENT, y - DisplayUtils.dpToPx(110));
        Window window = getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.insurance_detail_layout, null);
        titleView = (TextView) view.findViewById(R.id.title_view);
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.setWebViewClient(createWebViewClient());
        WebSettingsHelper.applyDefaults(webView.getSettings());
        view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            // Both overloads route to openLink; the WebResourceRequest form only applies from API
            // 24, marked by RequiresApi N, and the String form covers older devices.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                return openLink(s);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openLink(request.getUrl().toString());
            }

            private boolean openLink(String url) {
                HybridNavigator.startActivityWithUrl(context, url, insuranceVo.insuranceName, false);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // With no insurance set, the dialog opens without a title or content being set.
        if (insuranceVo == null)
            return;
        titleView.setText(insuranceVo.insuranceName);
        // resumeTimers acts on the timers of every WebView in the process, not only this one.
        webView.resumeTimers();
        StringBuilder sb = new StringBuilder();
        // A description that is not empty and does not start with "<div" is treated as plain text
        // and wrapped in a div that keeps its line breaks (pre-wrap) and adds padding and font
        // styling; a description starting with "<div" is used as-is, an empty one loads nothing,
        // and null becomes an empty string.
        if (!TextUtils.isEmpty(insuranceVo.desc) && !insuranceVo.desc.startsWith("<div")) {
            sb.append("<div style=\"white-space:pre-wrap;padding:0 15pt;font-size:12pt;color:#666;line-height:20pt;text-align:justify\">")
                    .append(insuranceVo.desc).append("</div>");
        } else {
            sb.append(insuranceVo.desc == null ? "" : insuranceVo.desc);
        }
        // Loaded through the analytics helper's loadDataWithBaseURL wrapper, with null base and
        // history URLs.
        SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView, null, sb.toString(), "text/html", "utf-8", null);
    }

    public void setInsuranceVo(TicketInsuranceVo insuranceVo) {
        this.insuranceVo = insuranceVo;
    }
}
