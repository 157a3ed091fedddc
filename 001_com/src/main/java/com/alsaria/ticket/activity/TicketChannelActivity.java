/*
 * Hosts the ticket channel screen: it inflates the layout, puts the channel fragment into the
 * loading container and wires the top bar's back icon, search box and station button to navigation
 * and analytics. onCreate logs an event and calls initViews. initViews sizes the status-bar spacer
 * when the bar is immersive, installs the debug long-press entry and then binds the click
 * listeners. The back icon and the hardware back key follow the same rule on AppState.flagD: when
 * it is set, it is cleared and the activity finishes; otherwise the main screen is opened with
 * CLEAR_TOP. Each top-bar click also reports a ModuleClick event through trackButtonClick.
 */
package com.alsaria.ticket.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.brandHallMvp.view.BrandHallActivity;
import com.alsaria.ticket.ticketChannelMvp.fragment.TicketChannelFragment;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 门票的频道页
 */
@Target(path = "/ticket/TicketChannelActivity")
public class TicketChannelActivity extends LvmmBaseActivity {
    /**
     * Top-bar views are looked up once in initViews, and the listener setups dereference them, so
     * initViews must fill them before setupDebugEntry and bindClicks run.
     */
    private View barIcon;
    private View searchEdit;
    private TextView rightButton;//右边站点图标

    /**
     * 页面创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_layout);
        // This runs on every creation, including a recreation from saved state, so MP001 is logged
        // again after a rotation.
        EventTracker.trackEvent(this, EventIdsVo.MP001);
        initViews();
        // On a restore from saved state the fragment in loadingLayout is brought back by the
        // fragment manager, so a new one is added only on a fresh creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.loadingLayout,
                    new TicketChannelFragment()).commit();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        barIcon = findViewById(R.id.bar_icon);
        searchEdit = findViewById(R.id.seacher_edit);// 搜索框
        rightButton = (TextView) findViewById(R.id.bar_btn_right);// 右边
        /**计算沉浸式状态栏高度    */
        if (DisplayUtils.isImmersiveStatusBar(this, true)) {
            View statubarSpace = findViewById(R.id.statubar_space);
            statubarSpace.setVisibility(View.VISIBLE);
            // The cast assumes the spacer's parent is a ConstraintLayout; any other parent in
            // channel_layout would throw ClassCastException here.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statubarSpace.getLayoutParams();
            params.height = DisplayUtils.getStatusBarHeight(this);
            // 设置沉浸式状态栏
            DisplayUtils.setImmersiveStatusBar(this, true);
            // Only below API 23 (M) does the spacer get the statubar_bg drawable as its
            // background; on M and later it keeps whatever the layout gives it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ViewCompat.setBackground(statubarSpace, ContextCompat.getDrawable(this, R.drawable.statubar_bg));
        }
        // The debug long-click listener and the station click listener both sit on rightButton, so
        // a long press and a tap trigger different actions.
        setupDebugEntry();
        bindClicks();
    }

    /**
     * 设置调试入口 DEBUG模式下长按右侧站点按钮时弹出入口选择dialog
     */
    private void setupDebugEntry() {
        // Outside debug builds this returns at once, so rightButton has no long-click listener.
        if (!DebugConfig.isDebug) return;
        rightButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                final EditText editText = new EditText(v.getContext());
                editText.setKeyListener(new NumberKeyListener() {

                    @Override
                    @NonNull
                    protected char[] getAcceptedChars() {
                        // The size is 10 digits + 26 lower + 26 upper + 3 symbols = 65, which
                        // matches exactly what the loops and the three assignments below write;
                        // adding a symbol without growing this count would throw
                        // ArrayIndexOutOfBoundsException.
                        char[] numberChars = new char[0 + ('9' - '0' + 1) + ('z' - 'a' + 1) + ('Z' - 'A' + 1) + 3];
                        int i = 0;
                        for (char c = '0'; c <= '9'; c++) {
                            numberChars[i++] = c;
                        }
                        for (char lettler = 'a'; lettler <= 'z'; lettler++) {
                            numberChars[i++] = lettler;
                        }
                        for (char lettler = 'A'; lettler <= 'Z'; lettler++) {
                            numberChars[i++] = lettler;
                        }
                        // '=' and ',' make the key=value,key=value input of the special-sale
                        // button typeable; every other character outside this set is rejected by
                        // the listener.
                        numberChars[i++] = '=';
                        numberChars[i++] = ',';
                        numberChars[i++] = '_';
                        return numberChars;
                    }

                    @Override
                    public int getInputType() {
                        // Reporting TYPE_CLASS_TEXT makes the soft keyboard show letters, while
                        // getAcceptedChars still filters what is entered.
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
                editText.setHint("请输入产品id");
                editText.setHintTextColor(ContextCompat.getColor(v.getContext(), R.color.color_c9c9c9));
                new AlertDialog.Builder(v.getContext()).setTitle("DEBUG模式长按时弹出该对话框")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "WIFISET" and "Settings" are exact, case-sensitive commands; any
                                // other text, including an empty field, falls through to the
                                // detail page as a product id.
                                if ("WIFISET".equals(editText.getText().toString())) {
                                    // 跳转到wifi设置页面
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                } else if ("Settings".equals(editText.getText().toString())) {
                                    // 跳转到开发者选项
                                    ComponentName componentName = new ComponentName(
                                            "com.android.settings",
                                            "com.android.settings.DevelopmentSettings");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    intent.setAction("android.intent.action.View");
                                    v.getContext().startActivity(intent);
                                } else {
                                    // 跳转到门票详情页
                                    Bundle bundle = new Bundle();
                                    // The raw text goes in unchecked, so an empty field sends an
                                    // empty productId string.
                                    bundle.putString("productId", editText.getText().toString());
                                    Intent intent = new Intent(v.getContext(), TicketDetailActivity.class);
                                    intent.putExtra("bundle", bundle);
                                    v.getContext().startActivity(intent);
                                }
                            }
                        }).setNegativeButton("品牌馆测试入口", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到品牌馆
                        String id = editText.getText().toString();
                        Intent intent = new Intent(TicketChannelActivity.this, BrandHallActivity.class);
                        Bundle bundle = new Bundle();
                        // An empty field falls back to brand id "1", so the brand hall can be
                        // opened without typing anything.
                        if (StringUtils.isEmpty(id)) {
                            bundle.putString("brandId", "1");
                        } else {
                            bundle.putString("brandId", id);
                        }
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }).setNeutralButton("门票特卖入口", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = editText.getText().toString();
                        //跳转到门票特卖页面
                        String[] ids = id.split(",");
                        Bundle bundle = new Bundle();
                        for (String s : ids) {
                            String[] param = s.split("=");
                            // Pieces without exactly one '=' are skipped: "p=" splits to just
                            // ["p"] and "a=b=c" to three parts. Unknown keys are ignored, and a
                            // repeated key overwrites the earlier value.
                            if (param.length != 2) continue;
                            if ("p".equals(param[0])) {
                                bundle.putString("productId", param[1]);
                            } else if ("s".equals(param[0])) {
                                bundle.putString("suppGoodsId", param[1]);
                            } else if ("b".equals(param[0])) {
                                bundle.putString("branchType", "0".equals(param[1]) ? "PROD" : "BRANCH");
                            } else if ("g".equals(param[0])) {
                                bundle.putString("groupId", param[1]);
                            }
                        }
                        // Nothing opens unless at least one key was recognised; an empty field
                        // splits to [""], which is skipped, so the bundle stays empty.
                        if (!bundle.isEmpty()) {
                            Intent intent = new Intent();
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(TicketChannelActivity.this, "special/SpecialDetailActivity", intent);
                        }
                    }
                }).create().show();
                // Returning true consumes the long press, so the station click listener does not
                // also fire when the finger is released.
                return true;
            }
        });
    }

    /**
     * 绑定各种事件
     */
    private void bindClicks() {
        setSearchListener();
        setupBackClick();
        setupStationClick();
    }

    private void setupBackClick() {
        barIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideKeyboard(TicketChannelActivity.this);
                // Logs the same page id as onBackPressed and reports the click as button index
                // "1".
                StatisticFacade.logPage("3PinDdv7");
                trackButtonClick("返回","1");
                // AppState.flagD is shared global state. It is reset before finishing so that it
                // governs only one back action, and a later back from this screen routes to the
                // main screen again.
                if (AppState.flagD) {
                    AppState.flagD = false;
                    finish();
                } else {
                    navigateToMain(TicketChannelActivity.this);
                }
            }
        });
    }

    /**
     * 返回首页
     */
    private static void navigateToMain(Activity activity) {
        Intent intent = new Intent();
        // With CLEAR_TOP, an existing main activity in the task is brought forward and the
        // activities above it, this one included, are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppState.pageIndex = 0;
        SchemaRouter.openSchemaWithIntent(activity, "app/MainActivity", intent);
    }

    /**
     * 搜索框点击事件
     */
    private void setSearchListener() {
        setSearchListener(searchEdit, false);

    }

    /**
     * fromYuyin is passed to the search screen as the from_yuyin boolean; the only caller in this
     * class passes false.
     */
    private void setSearchListener(View clickView, final boolean fromYuyin) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(TicketChannelActivity.this, EventIdsVo.TICKET);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_yuyin", fromYuyin);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(TicketChannelActivity.this, "search/TicketSearchActivity", intent);
                trackButtonClick("搜索框", "2");
            }
        });
    }

    /**
     * 站点监听事件
     */
    private void setupStationClick() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buttonText = rightButton.getText().toString();
                // The station button's current label is sent as the parameter of the formatted
                // MP013 event.
                EventTracker.trackFormattedEvent(TicketChannelActivity.this, EventIdsVo.MP013, buttonText);
                Intent intent = new Intent(TicketChannelActivity.this, TicketStationActivity.class);
                Bundle bundle = new Bundle();
                // The type is fixed to "JDMP" for every station pick started from this screen.
                bundle.putString("type", "JDMP");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                trackButtonClick("站点", "3");

            }
        });
    }

    /**
     * 页面显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // Together with recordEvent in onPause, each visible period of the screen is bracketed
        // under the same id "B050".
        Analytics.trackEvent(this, "B050");

    }

    /**
     * 页面隐藏
     */
    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this, "B050");

    }

    /**
     * 监听返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled entirely by handleBackKey: super.onKeyDown is not called for it,
        // and false is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackKey();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理返回按钮按下事件
     */
    private void handleBackKey() {
        DisplayUtils.hideKeyboard(this);
        // This mirrors the back icon's flagD rule but does not log a page or report a click.
        if (AppState.flagD) {
            AppState.flagD = false;
            finish();
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Before routing, this path sets TicketAppContext.tabIndex to 0, while the back icon's
            // navigateToMain sets AppState.pageIndex.
            TicketAppContext.tabIndex = 0;
            SchemaRouter.openSchemaWithIntent(this, "app/MainActivity", intent);
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public void onBackPressed() {
        // The page is logged first, with the same id as the back icon, and then the default back
        // handling runs.
        StatisticFacade.logPage("3PinDdv7");
        super.onBackPressed();
    }

    /**
     * The page and module names are fixed, so events differ only by button; this class passes
     * index "1" for back, "2" for search and "3" for station.
     */
    private void trackButtonClick(String btnName, String btnIndex) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("current_page", "门票频道页");
        properties.put("module_name", "顶部搜索栏");
        properties.put("button_name", btnName);
        properties.put("button_index", btnIndex);
        SensorsFacade.track("ModuleClick", properties);

    }
}
