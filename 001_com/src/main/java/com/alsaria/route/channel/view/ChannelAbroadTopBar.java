/*
 * Builds the fading header for the overseas channel screen: a destination label, a search button
 * and a back button sit over a white bar whose opacity the caller sets through applyAlpha. Below
 * 200 the bar keeps light styling and a clear status bar; from 200 up it switches to the dark back
 * icon and a grey search pill, and tints the status bar to match. Taps on the label and on search
 * go to the TopBarCallback, while back is handled by the hosting Activity.
 */
package com.alsaria.route.channel.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;

public class ChannelAbroadTopBar extends FrameLayout {

    private Context context;
    private RelativeLayout realBar;
    private ImageView backButton;
    private TextView destName;
    private TextView searchButton;
    private LinearLayout searchLayout;
    /**
     * setListener must be called before the user can tap the destination or search views, because
     * their click handlers call this field without a null check.
     */
    TopBarCallback listener;

    public ChannelAbroadTopBar(Context context) {
        super(context);
        init(context);
    }

    public ChannelAbroadTopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelAbroadTopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.channel_abroad_top_bar, this);

        realBar = (RelativeLayout) findViewById(R.id.rl_real_bar);
        backButton = (ImageView) findViewById(R.id.back);
        searchButton = (TextView) findViewById(R.id.search_btn);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        destName = (TextView) findViewById(R.id.dest_name);
        destName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDestClick();
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearchClick();
            }
        });
        // The back handler casts the construction context to Activity, so this view has to be
        // inflated with an Activity context.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) ChannelAbroadTopBar.this.context).onBackPressed();
            }
        });

        // The cast assumes rl_real_bar is a direct child of this FrameLayout. The additions below
        // assume the layout gives it a fixed pixel height rather than MATCH_PARENT or
        // WRAP_CONTENT.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) realBar.getLayoutParams();

        // With an immersive status bar on API 23+, updateStatusBar lays the window out fullscreen,
        // so the bar grows by the status bar height to keep its content below the system icons;
        // otherwise only 5dp is added.
        if (DisplayUtils.isImmersiveStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParams.height += DisplayUtils.getStatusBarHeight(context);
        } else {
            layoutParams.height += DisplayUtils.dpToPx(5);
        }
        realBar.setLayoutParams(layoutParams);

        applyAlpha(0);
    }

    public void applyAlpha(int alpha) {
        setBackgroundColor(Color.TRANSPARENT);
        realBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

        blendColorChannel(238, alpha);
        blendColorChannel(242, alpha);
        blendColorChannel(246, alpha);

        // At alpha 199 the white back icon and white pill stay and the status bar gets alpha 0. At
        // 200 and above, the dark icon, the grey pill and a status bar of the same alpha are used.
        if (alpha < 200) {
            backButton.setBackgroundResource(R.drawable.channel_back_white);
            searchLayout.setBackgroundResource(R.drawable.border_corner_ffffff_20dp);
            updateStatusBar(0);
        } else {
            backButton.setBackgroundResource(R.drawable.comm_back_ic);
            searchLayout.setBackgroundResource(R.drawable.border_corner_eef2f6_20dp);
            updateStatusBar(alpha);
        }
    }

    /**
     * Blends one channel from white toward its target: alpha 0 gives 255 and alpha 255 gives the
     * channel itself. For 238 at alpha 128, integer math gives 255 - 128*17/255 = 255 - 8 = 247.
     */
    private int blendColorChannel(int channel, int alpha) {
        return (255 - alpha * (255 - channel) / 255);
    }

    public void setListener(TopBarCallback listener) {
        this.listener = listener;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public void setDestText(String dest) {
        destName.setText(dest);
    }

    /**
     * 处理状态栏颜色适配(只在沉浸模式下有效)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateStatusBar(int alpha) {
        // In immersive mode the context is cast to LvmmBaseActivity, so the host must be that
        // type; below API 23 nothing changes.
        if (DisplayUtils.isImmersiveStatusBar()) {
            Window window = ((LvmmBaseActivity) context).getWindow();
            View decorView = window.getDecorView();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only alpha strictly above 200 asks for dark icons, so a call with exactly 200
                // keeps light icons while still tinting the bar at alpha 200.
                if (alpha > 200) {
                    // set dark status bar icons
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                // The system bar background flag must be on and the translucent status flag off,
                // or setStatusBarColor has no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int color = Color.argb(alpha, 255, 255, 255);
                window.setStatusBarColor(color);
            }
        }
    }

    public interface TopBarCallback {
        void onDestClick();

        void onSearchClick();
    }
}
