/*
 * Shows a bottom-anchored dialog whose body is a WebView rendering one insurance product's
 * description, with the product name as title. Callers pass the product through setInsuranceInfo
 * before show(). show() reads it to fill the title and build the HTML, and returns right after the
 * base show() when it is null. Any link tapped in the page is not followed inside the dialog. It
 * is handed to HybridNavigator instead, using the product name as the page title.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ProductInsuranceInfoDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InsuranceDescDialog extends BaseDialog {

    private TextView titleView;
    private WebView webView;
    private ProductInsuranceInfoDTO insuranceInfo;

    public InsuranceDescDialog(Context context) {
        super(context);
        setupDialog();
        setAnimations(R.style.DIALOG_ANIMATIONS);
        // The height starts from the screen height minus the top of the visible display frame. It
        // then loses the navigation bar height when one exists, and a further 110dp, so the sheet
        // stops short of the top of the screen.
        int height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getVisibleDisplayFrame(context).top;
        if (DisplayUtils.hasNavigationBar()) {
            height -= DisplayUtils.getNavigationBarHeight(context);
        }
        height -= DisplayUtils.dp2px(110);
        // The sheet spans the full width.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
        final Window window = getWindow();
        // With bottom gravity, the sized window rests on the bottom edge of the screen instead of
        // being centred.
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this.context, R.layout.insurance_detail_layout, null);
        titleView = contentView.findViewById(R.id.title_view);
        webView = contentView.findViewById(R.id.web_view);
        // Without this client, tapped links would load inside the dialog's WebView instead of
        // going through handleUrl.
        webView.setWebViewClient(createWebViewClient());
        WebSettingsHelper.applyDefaults(webView.getSettings());
        contentView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            // The WebResourceRequest overload exists only from API 24, so older devices call the
            // String overload. Both overloads end in the same handleUrl.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            // Returning true tells the WebView the URL was handled, so the WebView never navigates
            // itself. This reads insuranceInfo, which show() needs to have been non-null for any
            // page to be loaded.
            private boolean handleUrl(String url) {
                HybridNavigator.startActivityWithUrl(context, url, insuranceInfo.getInsuranceProductName(), false);
                return true;
            }
        };
    }

    @Override
    public void show() {
        super.show();
        if (insuranceInfo == null)
            return;
        titleView.setText(insuranceInfo.getInsuranceProductName());
        // resumeTimers acts on every WebView in the process, so JavaScript timers paused elsewhere
        // run again once this dialog shows.
        webView.resumeTimers();
        StringBuilder template = new StringBuilder();
        // An empty description, or one already starting with "<div", is used as-is, with null
        // turned into an empty string. Any other text is treated as plain text and wrapped in a
        // styled div. Its pre-wrap setting keeps line breaks, so "A\nB" shows on two rows.
        if (TextUtils.isEmpty(insuranceInfo.getInsuranceProductBranchDesc())
                || insuranceInfo.getInsuranceProductBranchDesc().startsWith("<div")) {
            template.append(insuranceInfo.getInsuranceProductBranchDesc() == null ? "" : insuranceInfo.getInsuranceProductBranchDesc());
        } else {
            template.append("<div style=\"white-space:pre-wrap;padding:0 15pt;font-size:12pt;color:#666;line-height:20pt;text-align:justify\">");
            template.append(insuranceInfo.getInsuranceProductBranchDesc());
            template.append("</div>");
        }
        // The page is loaded through the analytics helper's loadDataWithBaseURL as UTF-8 HTML,
        // with no base URL and no history URL.
        SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView, null, template.toString(), "text/html", "utf-8", null);
    }

    /**
     * Must be called before show(), which reads this product for the title, the body and link
     * titles.
     */
    public void setInsuranceInfo(ProductInsuranceInfoDTO insuranceInfo) {
        this.insuranceInfo = insuranceInfo;
    }
}
