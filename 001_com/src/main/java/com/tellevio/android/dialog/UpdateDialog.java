/*
 * Provides the update prompt dialog, which shows release notes and a version label with close and
 * update buttons. Each button dismisses the dialog first and then forwards to the
 * NewAlertDialog.ButtonClickListener passed to the constructor. setForceMode switches between two
 * groups of views.
 */
package com.tellevio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class UpdateDialog extends Dialog implements View.OnClickListener {
    private NewAlertDialog.ButtonClickListener listener;
    private TextView contentView;
    private TextView versionView;


    UpdateDialog(Context context, NewAlertDialog.ButtonClickListener listener) {
        super(context);
        this.listener = listener;
        // The layout must be set before initViews, because initViews looks up views inside it.
        setContentView(R.layout.layout_update_dialog);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);

            WindowManager windowManager = window.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // The width comes from a dimension resource and the height wraps the content, with the
            // window centered.
            lp.width = (int) window.getContext().getResources().getDimension(R.dimen.dialog_update_width);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content);
        versionView = (TextView) findViewById(R.id.version);
    }

    public void setContent(String content) {
        // Empty content is ignored, so the previous text stays. Otherwise a hint is appended on a
        // new line, so "Fixes" becomes "Fixes\r\n" followed by the hint, and the view scrolls with
        // a visible bar.
        if (!TextUtils.isEmpty(content)) {
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentView.setScrollbarFadingEnabled(false);
            String hint = "Wi-Fi环境下更新不到30秒哦~";
            content = content+ "\r\n"+hint;
            contentView.setText(content);
        }
    }

    public void setVersion(String version){
        if (!TextUtils.isEmpty(version)) {
            // A non-empty version is prefixed with V, so "2.1" becomes "V2.1". An empty version
            // leaves the old label.
            versionView.setText(String.format("V%s",version));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // The dialog is dismissed before the listener runs, so any dismiss listener fires
                // ahead of onCancel or onConfirm.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.update: {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
            break;
            default:
                // Clicks from any other view only dismiss the dialog, without calling the
                // listener.
                dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setForceMode(boolean forceUpdate) {
        // When the flag is true, the close button, feature description and content are shown while
        // the need-update and Wi-Fi rows are hidden. When it is false, the reverse happens.
        findViewById(R.id.close).setVisibility(forceUpdate ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_feature_desc).setVisibility(forceUpdate ? View.VISIBLE : View.GONE);
        findViewById(R.id.content).setVisibility(forceUpdate ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_need_update).setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_wifi_update).setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        ((LinearLayout)findViewById(R.id.ll_quick_update)).setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
