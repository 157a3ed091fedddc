/*
 * Shows insurance terms for the given goods and travellers in a sheet anchored to the bottom of
 * the screen at 80% of its height. onCreate sizes the window and binds the views. It then asks the
 * server for an insurance page URL through the loading layout. A good reply loads that URL into an
 * LvmmWebFragment, while an empty reply or a network failure shows a message with a retry option.
 * When the page reports "show_1" through onUrlChanged, the pay bar appears. The close button, the
 * pay button and unconsumed key presses all set RESULT_OK with a boolean "toPay" extra, and each
 * finish slides the sheet out downward.
 */
package com.alsaria.android.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.bean.InsuranceUrlModel;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Target(path = "/hybrid/InsuranceDialogWebViewActivity")
public class InsuranceDialogWebViewActivity extends LvmmBaseActivity implements WebCallback {

    /**
     * Null until the server returns a URL, so the result and key forwarding below check it first.
     */
    private LvmmWebFragment webFragment;
    private LinearLayout layoutToPay;
    private LoadingLayout1 loadingLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_dialog_webview);
        // Both setup calls must run before the request, because requestInsuranceUrl uses
        // loadingLayout, which initViews assigns.
        initWindowSize();
        initViews();
        //获取保险url
        Intent intent = getIntent();
        List<String> goodsIds = intent.getStringArrayListExtra("goodsIds");
        List<String> names = intent.getStringArrayListExtra("names");
        requestInsuranceUrl(goodsIds, names);
    }

    private void initWindowSize() {
        WindowManager m = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        // The window takes the full display width and 80% of its height. For a 1080x1920 display
        // it becomes 1080 wide and (int)(1920 * 0.8) = 1536 tall.
        int defaultHeight = d.heightPixels;
        int defaultWidth = d.widthPixels;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);//设置dialog显示在屏幕底部
        params.width = defaultWidth;
        params.height = (int) (defaultHeight * 0.8f);
        window.setAttributes(params);
    }

    private void requestInsuranceUrl(List<String> goodsIds, List<String> names) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseDesc) {
                CommonModel<InsuranceUrlModel> baseModel = (CommonModel<InsuranceUrlModel>) JsonUtils.fromJsonType(responseDesc,
                        new TypeToken<CommonModel<InsuranceUrlModel>>() {
                        }.getType());
                // The URL is loaded only when the parsed model exists and reports data. Otherwise
                // the server's own message is shown, and the default text is used when that
                // message is empty or the body did not parse.
                if (baseModel != null && baseModel.isDataExist()) {
                    InsuranceUrlModel urlModel = baseModel.data;
                    showWebFragment(urlModel.insuranceUrl);
                } else {
                    String message = "网络异常，请稍后重试";
                    if (baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())) {
                        message = baseModel.getMessage();
                    }
                    loadingLayout.showMessageWithRetry(message);
                }
            }

            @Override
            public void onFailure(int code, Throwable exception) {
                loadingLayout.showMessageWithRetry("网络异常，请稍后重试");
            }
        };
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addListParam("goodsIds", goodsIds);
        requestParams.addListParam("travellerNames", names);
        // The loading layout performs the request with this callback, so every outcome ends either
        // in showWebFragment or in a retry message on that same layout.
        loadingLayout.fetchData(Urls.UrlEnum.GET_INSURANCE_URL, requestParams, callback);
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout1);

        //点击空白处不关闭dialog
        setFinishOnTouchOutside(false);
        layoutToPay = (LinearLayout) findViewById(R.id.layout_toPay);
        findViewById(R.id.insurance_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The result is set before finish() so that it reaches the caller, which here sees
                // toPay = false.
                setPayResult(false);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.tv_toPay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                setPayResult(true);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Both outcomes report RESULT_OK, so callers tell them apart only by the "toPay" extra: true
     * after the pay button, false after the close button or an unconsumed key.
     */
    private void setPayResult(boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("toPay", isSuccess);
        setResult(RESULT_OK, intent);
    }

    private void showWebFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("needTitlePlugin", false);
        webFragment = new LvmmWebFragment();
        webFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, webFragment);
        // The reply can arrive after the activity has saved its state. commitAllowingStateLoss
        // does not throw in that case, while commit would.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showPayLayout() {
        //显示支付布局
        layoutToPay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to the web fragment first. If the fragment consumes it, the sheet stays
        // open and no result is touched.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        // Any key that gets here, not only back, records toPay = false before the default key
        // handling runs.
        setPayResult(false);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish(), so every call to finish() gets the slide-down
        // animation, including those from both buttons.
        overridePendingTransition(R.anim.foundation_anim_in_from_bottom, R.anim.foundation_anim_out_to_bottom);
    }

    @Override
    public void onUrlChanged(String url) {
        // Only the exact string "show_1" reveals the pay bar. Any other reported value is ignored.
        if ("show_1".equals(url)) {
            showPayLayout();
        }
    }
}
