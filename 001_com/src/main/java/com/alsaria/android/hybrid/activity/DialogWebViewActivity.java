/*
 * Opens as a bottom sheet that closes on a tap outside it or on its close button. It shows either
 * an HTML string in its own WebView or a web page through an embedded web fragment. onCreate picks
 * the mode from the extras. Activity results and the back key go on to the fragment when one
 * exists, so a page inside the sheet can handle them first.
 */
package com.alsaria.android.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;

/**
 * A sheet over the lower part of the screen with a title and a close button, showing a contract
 * or an insurance text: extras "title", "url" and "richText" (true when "url" holds the HTML
 * itself rather than an address).
 */
@Target(path = "/hybrid/DialogWebViewActivity")
public class DialogWebViewActivity extends LvmmBaseActivity {
    private LvmmWebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Without a url there is nothing to show, so the activity ends before any layout is set,
        // and later callbacks see webFragment still null.
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dialog_webview);
        initWindowSize();
        setFinishOnTouchOutside(true);
        ((TextView) findViewById(R.id.dialog_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.dialog_close).setOnClickListener(new CloseClickListener());

        // In rich text mode the url extra holds the markup itself, loaded with no base URL, and
        // the fragment container is hidden.
        if (intent.getBooleanExtra("richText", false)) {
            WebView richText = (WebView) findViewById(R.id.dialog_rich_text);
            richText.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            richText.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            // The fragment gets a copy of every extra, with isShowActionBar forced to false
            // because the sheet has its own title row.
            Bundle arguments = new Bundle(intent.getExtras());
            arguments.putBoolean("isShowActionBar", false);
            webFragment = new LvmmWebFragment();
            webFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webFragment).commit();
        }
    }

    /** Full width, 80% of the screen's height, at the bottom. */
    private void initWindowSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = metrics.widthPixels;
        // For example, a 1080 by 1920 display gives a window 1080 wide and 1536 high.
        params.height = (int) (metrics.heightPixels * 0.8f);
        window.setAttributes(params);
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
        // Back goes to the fragment first, and the activity's default handling runs only if the
        // fragment does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            // Called right after finish so that closing uses the slide-to-bottom exit animation
            // with no enter animation.
            overridePendingTransition(0, R.anim.foundation_anim_out_to_bottom);
        }
    }
}
