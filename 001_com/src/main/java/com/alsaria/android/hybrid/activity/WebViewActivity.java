/*
 * Hosts a single LvmmWebFragment full-screen and passes it every intent extra as its arguments.
 * onCreate resolves the URL and finishes at once if there is none. On recreation it reuses the
 * fragment the FragmentManager restored rather than adding a second one. Activity results, back
 * presses and share-state requests are forwarded to the fragment. Titles it reports retitle the
 * screen and send a screen-tracking event.
 */
package com.alsaria.android.hybrid.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.android.share.pbc.service.ShareStateRequester;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
@Target(path = "/hybrid/WebViewActivity")
public class WebViewActivity extends LvmmBaseSensorActivity implements WebCallback, ShareStateRequester, ScreenAutoTracker {
    private LvmmWebFragment webFragment;
    /**
     * Read once in onCreate from the "isShowCloseView" extra, with false as the default.
     */
    private boolean showCloseView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webFragment = new LvmmWebFragment();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            webFragment.setArguments(bundle);
            showCloseView = bundle.getBoolean("isShowCloseView", false);
            if (StringUtils.isEmpty(url)) {
                url = bundle.getString("url");
            }
        }

        if (StringUtils.isEmpty(url)) {
            // Cleared so that the forwarding methods skip a fragment that was never attached
            // before the activity finishes.
            webFragment = null;
            finish();
            return;
        }
        if (!StringUtils.isEmpty(url) && url.contains("snapshot=true")) {
            // enableSlowWholeDocumentDraw must be called before any WebView is created in the
            // process, so it runs here, before the layout and the fragment build one. It lets
            // snapshot pages draw the whole document rather than only the visible part.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                WebView.enableSlowWholeDocumentDraw();
            }
        }
        setContentView(R.layout.activity_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change or a process restore, the FragmentManager has already
        // re-added the old fragment. That fragment is adopted, and the new one built above is
        // dropped.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof LvmmWebFragment) {
            webFragment = (LvmmWebFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, webFragment);
        fragmentTransaction.commit();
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In close-view mode the fragment never sees back; the page closes with the
            // push-bottom-out animation.
            if (showCloseView) {
                exitWithAnimation();
                return true;
            } else if (webFragment != null && webFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public String getScreenUrl() {
        // Reads the raw "url" extra, so tracking reports the starting URL, not the page currently
        // shown.
        return getIntent().getStringExtra("url");
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "WebViewActivity");
        return properties;
    }

    @Override
    public void onUrlChanged(String title) {
        // An empty value leaves the current title as it is and sends no tracking event.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        setTitle(title);
        SensorsFacade.trackScreen(this);
    }

    @Override
    public void requestShareState() {
        if (webFragment != null) {
            webFragment.requestShareState();
        }
    }
}
