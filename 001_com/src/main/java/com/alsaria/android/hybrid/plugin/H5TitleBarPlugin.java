package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.SearchLableView;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.CategoryUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the native action bar for a hosted web page. It takes the title from the page's meta tag,
 * builds the buttons the page describes, and keeps per-URL back and success scripts.
 */
public class H5TitleBarPlugin extends BasePlugin {

    private WebViewHelper webView;
    private Activity activity;
    private Fragment fragment;

    private String title = "";
    private boolean shareBound = false;
    private boolean favorited = false;
    private boolean backHidden = false;
    private boolean titleBarHidden = false;

    /**
     * Keyed by the web view's current URL at the moment a script is registered, so a script
     * applies only while that exact URL string is current. Entries are never removed here.
     */
    private ArrayMap<String, PageCallbacks> pageCallbacks = new ArrayMap<>();

    private TitleBarListener actionListener;
    private ActionBarView actionBarView;
    private View customView;

    private SearchLableView searchLabelView;

    private ArrayList<ImageView> barIcons = new ArrayList<>();
    private Handler mainHandler;

    /**
     * Fields default to empty strings. handleBack compares status with "success" to choose the
     * success script over the fallback one.
     */
    private class PageCallbacks {
        private String status = "";         // status成功状态
        private String successScript = "";  // 成功后执行的js方法
        private String fallbackScript = ""; // 返回时执行的js方法

        public String getStatus() {
            return status;
        }

        public String getSuccessScript() {
            return successScript;
        }

        public String getFallbackScript() {
            return fallbackScript;
        }

        public void setFallbackScript(String fallbackScript) {
            this.fallbackScript = fallbackScript;
        }

        public void setStatusAndSuccess(String status, String successScript) {
            this.status = status;
            this.successScript = successScript;
        }
    }

    /**
     * Exposed to page JavaScript as "LvMMTitleInjectObject". JavascriptInterface methods run on a
     * web view thread, not the main thread, so the title is posted to mainHandler instead of
     * touching views here.
     */
    public class TitleInjectInterface {
        @JavascriptInterface
        public void getH5MetaTitle(String content) {
            // The injected script returns "" when the page has no nativeheader meta, so an empty
            // value means "keep the current title".
            if (TextUtils.isEmpty(content)) {
                return;
            }
            Message title = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("h5Title", content);
            title.obj = bundle;
            // 5 must match the what checked in mainHandler.handleMessage.
            title.what = 5;
            mainHandler.sendMessage(title);
        }
    }

    public interface TitleBarListener {
        void onShare();
        void onShareRequested2();
        void onCityClick();
    }

    /**
     * The fragment must already be attached: getActivity() feeds activity.getMainLooper(), which
     * throws if it returns null. The interface is registered here so it exists before
     * onPageFinished injects the title script.
     */
    public H5TitleBarPlugin(Fragment fragment, WebViewHelper webView) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.webView = webView;
        this.webView.addJsInterface(new TitleInjectInterface(), "LvMMTitleInjectObject");
        mainHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 5) {// 处理从H5页面meta中取到的title
                    String title = ((Bundle) msg.obj).getString("h5Title");
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            }
        };
    }

    /**
     * The argument is stored only while the title bar is hidden. Otherwise the call just builds or
     * re-shows the action bar.
     */
    public void setCustomView(View customView) {
        if (titleBarHidden) {
            this.customView = customView;
        } else {
            initActionBar();
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is stored even when the bar is hidden or not yet built, so getTitle always returns
     * the latest value.
     */
    public void setTitle(String title) {
        this.title = title;

        if (titleBarHidden) {
            return;
        }
        if (actionBarView == null || getActionBar() == null) {
            return;
        }
        actionBarView.showTitleWithSpace().setText(title);
    }

    public void setActionListener(TitleBarListener listener) {
        this.actionListener = listener;
    }

    /**
     * While hidden, getActionBar returns null, so show, hide, title, share and navigation-bar
     * updates do nothing.
     */
    public void setTitleBarHidden(boolean titleBarHidden) {
        this.titleBarHidden = titleBarHidden;
    }

    public void setBackHidden(boolean backHidden) {
        this.backHidden = backHidden;
    }



    /**
     * 修改一个页面的状态和回调执行js
     * @param status
     * @param successScript
     */
    public void setCallbackScripts(String status, String successScript) {
        String url = webView.getCurrentUrl();
        PageCallbacks callbacks = pageCallbacks.get(url);
        if (callbacks == null) {
            callbacks = new PageCallbacks();
        }
        callbacks.setStatusAndSuccess(status, successScript);
        pageCallbacks.put(url, callbacks);
    }

    /**
     * 修改一个页面的返回按钮对应js
     * @param script
     */
    public void setBackScript(String script) {
        String url = webView.getCurrentUrl();
        PageCallbacks callbacks = pageCallbacks.get(url);
        if (callbacks == null) {
            callbacks = new PageCallbacks();
        }
        callbacks.setFallbackScript(script);
        pageCallbacks.put(url, callbacks);
    }

    /**
     * The first call builds the bar and collects the menu icons in the order four, three, two,
     * one. barIcons[0] is therefore menu four, and right-list position i maps to barIcons[i].
     * backHidden is read only on this first build. Later calls only re-show the bar.
     */
    private void initActionBar() {
        // 第一次使用actionview
        if (actionBarView == null) {
            actionBarView = new ActionBarView((LvmmBaseActivity)activity, true);
            barIcons.add(actionBarView.showMenuFour());
            barIcons.add(actionBarView.showMenuThree());
            barIcons.add(actionBarView.showMenuTwo());
            barIcons.add(actionBarView.showMenuOne());
            if (!backHidden) {
                actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (v.getId() == R.id.bar_icon) {
                            DisplayUtils.hideSoftInput(activity);
                            EventTracker.trackEvent(activity, EventIdsVo.WEBVIEWBACK);
                            activity.onBackPressed();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                actionBarView.showIcon().setVisibility(View.INVISIBLE);
            }
            // INVISIBLE rather than GONE keeps the slot's space in the bar layout.
            actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        } else if (getActionBar() != null) {
            getActionBar().show();
        }
    }

    public void hideActionBar() {
        if (getActionBar() != null && getActionBar().isShowing()) {
            getActionBar().hide();
        }
    }

    public void showActionBar() {
        if (getActionBar() != null && !getActionBar().isShowing()) {
            getActionBar().show();
        }
    }

    /**
     * Returns null while the title bar is hidden, so callers skip bar changes. activity must be a
     * LvmmBaseActivity or the cast throws.
     */
    private ActionBar getActionBar() {
        if (activity == null) {
            return null;
        }
        if (titleBarHidden) {
            return null;
        } else {
            return ((LvmmBaseActivity)activity).getSupportActionBar();
        }
    }

    /**
     * Only indexes 0 to 3 exist. A fifth right item (index 4) is ignored. The tag is what
     * findBarButton matches later.
     */
    private void addBarButton(final int index, @DrawableRes final int resId, final String tag,
                              View.OnClickListener listener) {
        if (index > barIcons.size() - 1) return;
        ImageView icon = barIcons.get(index);
        if (icon == null) return;
        icon.setTag(tag);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(listener);
        DisplayUtils.setImage(icon, resId);
    }

    /**
     * Does nothing once applyNavigationBar has bound a "share" item, so the page's navigation
     * config wins. Without a tagged share slot it falls back to menu three, which requires
     * initActionBar to have run.
     */
    public void updateShareButton(String share) {
        if (shareBound) {
            return;
        }
        if (titleBarHidden) {
            return;
        }
        ImageView icon = findBarButton("share");
        if (icon == null) {
            icon = getShareButton();
        }
        if (TextUtils.isEmpty(share)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(icon, R.drawable.comm_share_bar);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    actionListener.onShareRequested2();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 设置action_bar
     * @param barModel
     */
    public void applyNavigationBar(WebH5ReturnModel barModel) {
        if (titleBarHidden) {
            return;
        }
        initActionBar();
        List<String> pops = barModel.rightPop;
        List<String> rights = barModel.right;
        List<String> lefts = barModel.left;
        AppLogger.logInfo("LvmmWebFragment lvJSSetNativeNavigationBar rightBar:" + rights + ",,leftBar:" + lefts);
        if (searchLabelView != null) actionBarView.removeView(searchLabelView);
        actionBarView.showMenuOne().setVisibility(View.GONE);
        actionBarView.showMenuTwo().setVisibility(View.GONE);
        actionBarView.showMenuThree().setVisibility(View.GONE);
        actionBarView.showMenuFour().setVisibility(View.GONE);
        actionBarView.showIcon().setVisibility(View.GONE);
        actionBarView.showWebviewCloseIcon().setVisibility(View.GONE);
        actionBarView.showRightButton().setVisibility(View.GONE);

        // In overflow mode the pop items are removed from the right list and "Ellipsis" is put at
        // index 0. The overflow button then takes barIcons[0], which is also the popup anchor.
        // When right is non-null this changes barModel's own list.
        boolean questionnaire = SharedPrefsUtil.getBoolean2(activity, "QuestionnaireSwitch");
        //灰度模式开启后才显示调查问卷
        if (questionnaire && pops != null && pops.size() > 0) {
            if (rights == null) {
                rights = new ArrayList<>();
            }
            rights.removeAll(pops);
            rights.add(0, "Ellipsis");
        }
        if (rights != null && rights.size() > 0) {
            int size = rights.size();
            for (int i = 0; i < size; i++) {
                // Empty items still consume their index. For example, ["", "share"] puts share in
                // slot 1 and leaves slot 0 hidden.
                String item = rights.get(i).trim();
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if ("goHome".equals(item)) {
                    addBarButton(i, R.drawable.v7_home_bar, item, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            CategoryUtil.openHome(activity, 0);
                            activity.finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("downLoad".equals(item)) {
                    addBarButton(i, R.drawable.comm_not_down_xml, item, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            webView.loadUrl("javascript:lvGetTripDetailJson()");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("favorite".equals(item)) {
                    addBarButton(i, R.drawable.comm_uncollect_bar, item, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            webView.loadUrl("javascript:addFavorite()");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("share".equals(item)) {
                    // Set even when the share item's index has no slot, which still blocks later
                    // updateShareButton calls.
                    shareBound = true;
                    if (pops != null && pops.size() > 0 && SharedPrefsUtil.getBoolean2(activity, "QuestionnaireSwitch")) {
                        addBarButton(i, R.drawable.comm_title_bar_share, item, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                actionListener.onShare();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        addBarButton(i, R.drawable.comm_share_bar, item, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                actionListener.onShare();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                } else if ("city".equals(item)) {
                    if (searchLabelView != null) actionBarView.removeView(searchLabelView);
                    actionBarView.showMenuOne().setVisibility(View.INVISIBLE
                    );
                    searchLabelView = new SearchLableView(activity);
                    actionBarView.addView(searchLabelView);
                    searchLabelView.setStationText(barModel.city);
                    searchLabelView.hideBackButton();
                    searchLabelView.setupSearchEdit();
                    searchLabelView.setupVoiceView();
                    searchLabelView.setStationClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            actionListener.onCityClick();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("station".equals(item)) {
                    // Opens the station picker while the bar is being built, not on a click. Its
                    // result comes back through onActivityResult as request 20.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "JDMP");
                    bundle.putBoolean("setChooseStationResult", true);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openFragmentForResult(fragment, "ticket/TicketStationActivity",
                            intent, 20);
                } else if ("goMap".equals(item)) {
                    if (searchLabelView != null) actionBarView.removeView(searchLabelView);

                    addBarButton(i, R.drawable.v7_map_bar, item, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            webView.loadUrl("javascript:lvGoMapView()");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("questionnaire".equals(item)) {
                    //控制调查问卷功能开关
                    if (SharedPrefsUtil.getBoolean2(activity, "QuestionnaireSwitch")) {
                        actionBarView.showRightButton().setText("调查问卷");
                        actionBarView.showRightButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
                                intent.putExtra("title", "调查问卷");
                                SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }

                } else if ("Ellipsis".equals(item)) {
                    // A fresh popup is built on every click. Rows and clicks index into pops, and
                    // favorited is read when each row is drawn, so the row reflects the latest
                    // updateFavoriteButton.
                    addBarButton(i, R.drawable.right_bar_ellipsis, item, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PopupWindow popupWindow = new PopupWindow(activity);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setWidth(DisplayUtils.dpToPx(160));
                            LayoutInflater inflater =
                                    (LayoutInflater)LayoutInflater.from(activity);
                            View popupView =
                                    inflater.inflate(R.layout.route_popup_window, null);

                            ListView popupList =
                                    (ListView)popupView.findViewById(R.id.popup_list);
                            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if ("favorite".equals(pops.get(position))) {
                                        if (favorited) {
                                            webView.loadUrl("javascript:cancelFavorite()");
                                        } else {
                                            webView.loadUrl("javascript:addFavorite()");
                                        }
                                    } else if ("questionnaire".equals(pops.get(position))) {
                                        Intent intent = new Intent();
                                        intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
                                        intent.putExtra("title", "调查问卷");
                                        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
                                    }
                                    popupWindow.dismiss();
                                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                }
                            });

                            popupList.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return pops.size();
                                }

                                @Override
                                public Object getItem(int position) {
                                    return pops.get(position);
                                }

                                @Override
                                public long getItemId(int position) {
                                    return position;
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    if (convertView == null) {
                                        convertView =
                                                LayoutInflater.from(activity).inflate(
                                                        R.layout.route_popup_item, null);
                                    }

                                    ImageView img =
                                            (ImageView)convertView.findViewById(R.id.popup_img);
                                    TextView txt = (TextView)convertView.findViewById(R.id.popup_txt);

                                    // Pop items other than "favorite" and "questionnaire" show the
                                    // unfavourited icon with the favorite text.
                                    int res = R.drawable.common_pop_unfavourited;
                                    String text = "关注产品";
                                    if ("favorite".equals(pops.get(position))) {
                                        res = favorited ? R.drawable.common_pop_favourited : R.drawable.common_pop_unfavourited;
                                        text = "关注产品";
                                    } else if ("questionnaire".equals(pops.get(position))) {
                                        res = R.drawable.comm_pop_questionnaire;
                                        text = "有奖问卷";
                                    }
                                    img.setBackgroundResource(res);
                                    txt.setText(text);
                                    return convertView;
                                }

                            });
                            // A background drawable is set because older platform versions ignore
                            // outside touches on a PopupWindow without one. Together with the next
                            // two calls, tapping outside or pressing back dismisses the popup.
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            popupWindow.setContentView(popupView);
                            // barIcons[0] holds the Ellipsis button because "Ellipsis" was
                            // inserted at index 0.
                            popupWindow.showAsDropDown(barIcons.get(0),0,DisplayUtils.dip2px(activity, 2));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }
            }
        }
        if (lefts != null && lefts.size() > 0) {
            int size = lefts.size();
            for (int i = 0; i < size; i++) {
                // Left items are compared untrimmed, unlike right items.
                String item = lefts.get(i);
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if ("back".equals(item)) {
                    if (!backHidden) {
                        actionBarView.showIcon()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        // canGoBack is evaluated at click time, unlike the value
                                        // captured by updateBackButton.
                                        handleBack(canGoBack());
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    }
                } else if ("close".equals(item)) {
                    actionBarView.showWebviewCloseIcon()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    DisplayUtils.hideSoftInput(activity);
                                    EventTracker.trackEvent(activity, EventIdsVo.WEBVIEWCLOSE);
                                    activity.onBackPressed();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            }
        }
    }

    /**
     * Returns the first slot in barIcons order with that tag. Tags are never cleared, so a slot
     * hidden by a later applyNavigationBar still matches its old tag.
     */
    public ImageView findBarButton(@NonNull String tag) {
        for (ImageView icon: barIcons) {
            if (tag.equals((String) icon.getTag())) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The close icon is shown exactly when the web view can go back. The back listener captures
     * visible at call time, so it uses history state from the last refresh.
     */
    private void updateBackButton(final boolean visible) {
        if (actionBarView == null) {
            return;
        }
        if (!titleBarHidden)
            actionBarView.showWebviewCloseIcon()
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!backHidden && !titleBarHidden) {
            actionBarView.showIcon()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            handleBack(visible);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }

    /**
     * 手动调用返回,内部执行handleBack
     */
    public void goBack() {
        handleBack(canGoBack());
    }

    /**
     * Order: the success script if status is "success", else the fallback script, else web history
     * back, else finish the activity. A "success" status with an empty success script falls
     * through to the fallback.
     */
    private void handleBack(boolean goback) {
        DisplayUtils.hideSoftInput(activity);
        EventTracker.trackEvent(activity, EventIdsVo.WEBVIEWBACK);

        // 1.如果设置了callbacks，可走callbacks
        String url = webView.getCurrentUrl();
        PageCallbacks callbacks = pageCallbacks.get(url);
        String status = null;
        String successScript = null;
        String fallbackScript = null;
        if (callbacks != null) {
            status = callbacks.getStatus();
            successScript = callbacks.getSuccessScript();
            fallbackScript = callbacks.getFallbackScript();
        }

        // 状态为success时执行成功回调js
        if ("success".equals(status) && !TextUtils.isEmpty(successScript)) {
            // The stored name is called with no arguments, e.g. "onDone" runs
            // "javascript:onDone()".
            webView.loadUrl("javascript:" + successScript + "()");
        } else if (!TextUtils.isEmpty(fallbackScript)) {// 执行h5设置的返回js
            webView.loadUrl("javascript:" + fallbackScript + "()");
        } else {
            // 2.webview能回退则回退，否则关闭页面
            if (goback) {
                webView.goBack();
            } else {
                if (activity != null) activity.finish();
            }
        }
    }

    public void updateFavoriteButton(WebH5ReturnModel barModel) {
        // "1" means favorited. barModel.status must be non-null. favorited is updated even without
        // a favorite slot, so the overflow popup still shows the right state.
        favorited = barModel.status.equals("1");
        ImageView mFavorite = findBarButton("favorite");
        if (mFavorite == null) {
            return;
        }
        if (favorited) {
            DisplayUtils.setImage(mFavorite, R.drawable.comm_collect_bar);
            mFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    webView.loadUrl("javascript:cancelFavorite()");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            DisplayUtils.setImage(mFavorite, R.drawable.comm_uncollect_bar);
            mFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    webView.loadUrl("javascript:addFavorite()");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void refreshBackButton() {
        if (canGoBack()) {
            updateBackButton(true);
        } else {
            updateBackButton(false);
        }
    }

    private boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * 修改城市名
     * @param city
     */
    public void updateCity(String city) {
        if (searchLabelView != null) {
            searchLabelView.setStationText(city);
        }
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
        injectTitleScript();
    }

    /**
     * Runs after every page load. It passes the content of the first element named "nativeheader",
     * or "" when there is none, to TitleInjectInterface.
     */
    private void injectTitleScript() {
        StringBuilder builderTitle = new StringBuilder();
        builderTitle.append("javascript:window.LvMMTitleInjectObject.getH5MetaTitle(");
        builderTitle.append("(function(){var ele=document.getElementsByName('nativeheader')[0];if(ele) return ele.getAttribute('content'); else return \"\";})()");
        builderTitle.append(")");
        webView.loadUrl(builderTitle.toString());
    }

    public View getSecondaryIcon() {
        if (actionBarView != null) {
            return actionBarView.showMenuTwo();
        }
        return null;
    }

    /**
     * Menu three is barIcons[1], the slot used by right-list position 1.
     */
    public ImageView getShareButton() {
        if (actionBarView != null) {
            return actionBarView.showMenuThree();
        }
        return null;
    }

    /**
     * 按键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // callbacks.getFallbackScript为js设置返回事件接口
        String url = webView.getCurrentUrl();
        PageCallbacks callbacks = pageCallbacks.get(url);
        String fallbackScript = null;
        if (callbacks != null) {
            fallbackScript = callbacks.getFallbackScript();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(fallbackScript)) {
                // js返回
                webView.loadUrl("javascript:" + fallbackScript + "()");
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 接收选择站点、城市后的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (data == null) {
                    return;
                }
                Bundle stationBundle = data.getBundleExtra("bundle");
                if (stationBundle == null) {
                    return;
                }
                String passValue = stationBundle.getString("chooseStationResult");
                if (!TextUtils.isEmpty(passValue)) {
                    // The value is placed between single quotes as the only argument of
                    // passStationValue.
                    webView.loadUrl("javascript:passStationValue('" + passValue + "')");
                }
                break;

            // The primary city value is used when non-null, otherwise the fallback. The suffix is
            // always appended. For example, fallback "abc" with suffix "_1" passes "abc_1".
            case 21:
                updateCity(AppState.cityName);
                String passCityValue =
                        (AppState.cityValuePrimary != null ? AppState.cityValuePrimary : AppState.cityValueFallback)
                                + AppState.cityValueSuffix;
                String passCity = "javascript:passCityValue('" + passCityValue + "')";
                webView.loadUrl(passCity);
                break;
            default:
                break;
        }
    }
}
