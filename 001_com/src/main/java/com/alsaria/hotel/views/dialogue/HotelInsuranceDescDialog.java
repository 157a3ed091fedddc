/*
 * Bottom-sheet dialog that shows an insurance description as HTML in a WebView. setInsureDetail
 * must be called before show; show then sets the title and loads insureInfo, and without detail
 * the dialog opens empty. Links tapped inside the page are not loaded in place but are opened
 * through HybridNavigator, titled with insureName. The close button dismisses the dialog and
 * records the click.
 */
package com.alsaria.hotel.views.dialogue;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.ClientInsureDetailVO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelInsuranceDescDialog extends BaseDialog {

    private WebView webView;
    private TextView titleView;
    private ClientInsureDetailVO insureDetail;

    public HotelInsuranceDescDialog(Context context) {
        super(context);
        setupDialog();
        setAnimations(R.style.DIALOG_ANIMATIONS);
        // Height is the screen height minus the visible frame's top, minus the navigation bar if
        // present, minus 110dp. Example: a 2340px screen with top 80, a 120px bar and 110dp =
        // 330px at 3 px per dp gives 1810px.
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int height = screenHeight - DisplayUtils.getVisibleDisplayFrame(context).top;
        if(DisplayUtils.hasNavigationBar()){
            height = height - DisplayUtils.getNavigationBarHeight(context);
        }
        height = height - DisplayUtils.dp2px(110);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity anchors the shortened sheet to the screen's lower edge, leaving the
            // gap at the top.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, R.layout.hotel_insurance_detail_layout, null);
        titleView = contentView.findViewById(R.id.title_view);
        webView = contentView.findViewById(R.id.web_view);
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
        // Both shouldOverrideUrlLoading variants, the String one and the WebResourceRequest one
        // for API 24 and up, route to handleUrl.
        return new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleUrl(url);
            }

            private boolean handleUrl(@NonNull String url){
                // insureDetail is non-null here because page content is loaded only in show, after
                // its null check. Returning true keeps the WebView from loading the link itself.
                HybridNavigator.startActivityWithUrl(context, url, insureDetail.insureName, false);
                return true;
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // The dialog stays visible even with no detail; only the content update is skipped.
        if(insureDetail == null){
            return;
        }
        titleView.setText(insureDetail.insureName);
        // WebView.resumeTimers resumes timers for all WebViews in the process, so content can run
        // even if they were paused elsewhere.
        webView.resumeTimers();
        // The null base URL means relative links in insureInfo resolve against about:blank.
        SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView, null, insureDetail.insureInfo, "text/html", "utf-8", null);
    }

    public void setInsureDetail(ClientInsureDetailVO insureDetail) {
        // Takes effect on the next show; an already visible dialog keeps its old content.
        this.insureDetail = insureDetail;
    }
}
