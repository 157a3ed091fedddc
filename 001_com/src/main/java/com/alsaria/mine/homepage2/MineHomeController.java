/*
 * Drives two grids on the page's root view: a common-function grid and a statement (agreement)
 * grid. The constructor finds the views, builds both adapters and attaches click listeners. After
 * that, data arrives through the on...Loaded methods, which store target URLs and change
 * comFucList or serverEntries. showComFucGrid then rebuilds the grid as the enum entries followed
 * by the server entries. The click handler decodes a position using that same order. Most entries
 * first check the login state: a logged-out click opens the login page, and a logged-in click
 * opens a web page or native screen.
 */
package com.alsaria.mine.homepage2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.MiniProgramLauncher;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.imagegallery.ImageSaver;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.customer_service.ui.activity.CustomerMainActivity;
import com.alsaria.mine.favorite2.MineFavorite2Activity;
import com.alsaria.mine.history.activity.MineHistoryActivity;
import com.alsaria.mine.homepage.bean.CreditLiveUrlBean;
import com.alsaria.mine.homepage.bean.LvCreditUrlBean;
import com.alsaria.mine.homepage.bean.RopUserSubscriptionStatusResponse;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.mine.utils.MineTrackUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MineHomeController {
    /**
     * The click handler indexes this list directly for positions below its size, so any change to
     * it must be followed by showComFucGrid to keep the adapter in the same order.
     */
    private List<MineUtil.ComFucEnum> comFucList = new ArrayList<>();
    /** The server's entries (the unread counts that carry an address), shown after comFucList. */
    private List<UnReadCountModel.UnReadCount.UnReadCountInfo> serverEntries = new ArrayList<>();
    /**
     * Typed as Object because its items mix ComFucEnum values and server UnReadCountInfo entries.
     */
    private BaseListAdapter<Object> comFucAdapter;
    private List<MineUtil.StatementEnum> statementList = new ArrayList<>();
    private BaseListAdapter<MineUtil.StatementEnum> statementAdapter;


    private MineFragment2 fragment;
    private FragmentActivity activity;
    private View rootView;

    //----------------这里是主页面自定义控件-----------------------
    private WrapHeightGridView comFucGrid;//常用功能模块
    private WrapHeightGridView statementGrid;//声明模块
    private LinearLayout statementTopLayout;//声明模块外层layout

    /**
     * Each URL stays null until its loader stores one, and the matching open method does nothing
     * while it is empty.
     */
    private String zongbangUrl = null;//宗邦url
    private String lvCreditUrl = null;
    private String creditLiveUrl = null;//积分活动
    /**
     * The first crumb from onCrumbInfoLoaded and the target of a SHOP_SEARCH click; while it is
     * null, that click only records the list click and returns.
     */
    private CrumbInfoModel.Info crumbInfo;
    private RopUserSubscriptionStatusResponse.Data subscriptionData = null;//账号订阅信息

    // 未登录时点击积分活动，登录后拿到url再自动打开
    private boolean pendingCreditLive = false;

    /**
     * The fragment must be attached here, because the activity is read from it once and cached for
     * every later call.
     */
    public MineHomeController(View rootView, MineFragment2 fragment) {
        this.rootView = rootView;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        comFucGrid = (WrapHeightGridView) rootView.findViewById(R.id.gv_com_fuc);
        statementTopLayout = (LinearLayout) rootView.findViewById(R.id.ll_statement_agreement_top);
        statementGrid = (WrapHeightGridView) rootView.findViewById(R.id.gv_statement_agreement);
        initComFucGrid();
        initStatementGrid();
        setStatementClickListener();
        setComFucClickListener();
    }

    /**
     * Nothing happens if the entry is already present. Otherwise, for every index whose Chinese
     * name passes the equality test, the entry is inserted right after it. If no index matches,
     * the list is unchanged but the grid is still rebuilt.
     */
    private synchronized void addSubscriptionAccount() {
        if (!comFucList.contains(MineUtil.ComFucEnum.SUBSCRIPTION_ACCOUNT)) {
            for (int i = 0; i < comFucList.size(); ++i) {
                if (comFucList.get(i).getChiName().equals("")) {
                    comFucList.add(i + 1, MineUtil.ComFucEnum.SUBSCRIPTION_ACCOUNT);
                }
            }
            showComFucGrid();
        }
    }

    /**
     * Type 1 removes ZONGBANG and type 2 removes SHOP_SEARCH; any other value does nothing. The
     * grid is rebuilt only when an entry was actually removed, and nothing here ever adds the
     * entry back.
     */
    private synchronized void removeFunctionEntry(int type) {
        if (type == 1) {
            if (comFucList.contains(MineUtil.ComFucEnum.ZONGBANG)) {
                comFucList.remove(MineUtil.ComFucEnum.ZONGBANG);
                showComFucGrid();
            }
        } else if (type == 2) {
            if (comFucList.contains(MineUtil.ComFucEnum.SHOP_SEARCH)) {
                comFucList.remove(MineUtil.ComFucEnum.SHOP_SEARCH);
                showComFucGrid();
            }
        }
    }

    /**
     * The outer layout and the grid are always shown or hidden together.
     */
    void setStatementVisible(boolean visible) {
        statementTopLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        statementGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initStatementGrid() {
        // allOf yields every StatementEnum value in declaration order, and that order is the order
        // of the grid cells.
        EnumSet<MineUtil.StatementEnum> set = EnumSet.allOf(MineUtil.StatementEnum.class);
        statementList.clear();
        statementList.addAll(set);
        statementAdapter = new BaseListAdapter<MineUtil.StatementEnum>(activity, statementList, R.layout.mine2_gv_common_statement_agreement) {
            @Override
            public void bind(CommonViewHolder c, int position, MineUtil.StatementEnum sEnum) {
                c.setText(R.id.tv_statement_des, sEnum.getDes());
                c.setImageResource(R.id.iv_statement_icon, sEnum.getDrawableId());
            }
        };
        statementGrid.setAdapter(statementAdapter);
    }

    private void setStatementClickListener() {
        statementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes statementList, so that list's order must match what the
                // adapter shows.
                MineUtil.StatementEnum sEnum = statementList.get(position);
                switch (sEnum) {
                    case DISCLAIMER:
                        trackStatementClick("");
                        ImageSaver.showPrivacyDialog(activity, 0);
                        break;
                    case PRIVACY_STATEMENT:
                        trackStatementClick("");
                        ImageSaver.showPrivacyDialog(activity, 1);
                        break;
                    case MEMBERSHIP_SERVICE_AGREEMENT:
                        trackStatementClick("会员服务协议");
                        ImageSaver.showPrivacyDialog(activity, 2);
                        break;
                    case SUPER_MEMBER_AGREEMENT:
                        trackStatementClick("超级会员协议");
                        ImageSaver.showPrivacyDialog(activity, 3);
                        break;
                    case BUSINESS_LICENSE:
                        trackStatementClick("");
                        openWebView("", MineUrls.BUSINESS_LICENSE_URL);
                        break;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void openWebView(String title, String url) {
        // An empty URL returns silently, with no page opened.
        if (StringUtils.isEmpty(url)) return;
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
    }

    void initComFucGrid() {
        // EnumSet iterates in the enum's declaration order, not in the order written here, so the
        // grid follows ComFucEnum's declaration order.
        EnumSet<MineUtil.ComFucEnum> set = EnumSet.of(MineUtil.ComFucEnum.SHARE_GIFT, MineUtil.ComFucEnum.MEMBER_CLUB, MineUtil.ComFucEnum.MY_TRAVEL_NOTES,
                MineUtil.ComFucEnum.BILL, MineUtil.ComFucEnum.CUSTOMER_SERVICE, MineUtil.ComFucEnum.GUARANTEE_SLIP, MineUtil.ComFucEnum.COMMON_INFO, MineUtil.ComFucEnum.MEMBER_RIGHTS, MineUtil.ComFucEnum.SUPPLIER_COOPERATION);//常用功能
        comFucList.clear();
        comFucList.addAll(set);
        // The adapter gets a copy of comFucList, so later edits to the list show up only after
        // showComFucGrid replaces the adapter's items.
        comFucAdapter = new BaseListAdapter<Object>(activity, new ArrayList<Object>(comFucList), R.layout.mine2_gv_common_funciton) {
            @Override
            public void bind(CommonViewHolder c, int position, Object item) {
                if (item instanceof UnReadCountModel.UnReadCount.UnReadCountInfo) {
                    UnReadCountModel.UnReadCount.UnReadCountInfo entry = (UnReadCountModel.UnReadCount.UnReadCountInfo) item;
                    String count = entry.getCount();
                    // The count is appended only when it is present and not "0"; for example, tips
                    // "Inbox" with count "3" shows "Inbox 3", and count "0" shows just "Inbox".
                    c.setText(R.id.tv_comfuc, TextUtils.isEmpty(count) || "0".equals(count) ? entry.tips : entry.tips + " " + count);
                    // Every server entry uses the same bill icon, whatever its type.
                    c.setImageResource(R.id.iv_comfuc, R.drawable.mine2_comfuc_bill);
                    return;
                }
                MineUtil.ComFucEnum sEnum = (MineUtil.ComFucEnum) item;
                c.setText(R.id.tv_comfuc, sEnum.getChiName());
                c.setImageResource(R.id.iv_comfuc, sEnum.getDrawableId());
            }
        };
        comFucGrid.setAdapter(comFucAdapter);
    }

    private void setComFucClickListener() {
        comFucGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or beyond comFucList's size are server entries; for example, with 9
                // enum entries and 2 server entries, position 10 maps to serverEntries index 1.
                if (i >= comFucList.size()) {
                    // a server entry: its address, which HybridTransfer maps to the native screen
                    UnReadCountModel.UnReadCount.UnReadCountInfo entry = serverEntries.get(i - comFucList.size());
                    HybridNavigator.startActivityWithUrl(activity, entry.redirectUrl, entry.tips, false);
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                    return;
                }
                // Every non-server click first creates an empty Intent, which only some cases fill
                // and send.
                MineUtil.ComFucEnum sEnum = comFucList.get(i);
                Intent intent = new Intent();
                switch (sEnum) {
                    case TASK://任务中心
                        openTaskCenter();
                        trackFunctionClick("");
                        break;
                    case HISTORY:
                        trackFunctionClick("");
                        intent.setClass(activity, MineHistoryActivity.class);
                        activity.startActivity(intent);
                        Analytics.logEvent(activity, "");
                        break;
                    case SHARE_GIFT:
                        trackFunctionClick("");
                        openTaskCenter();
                        break;
                    case MEMBER_CLUB:
                        trackFunctionClick("");
                        fragment.openMemberClub();
                        break;
                    case SUBSCRIPTION_ACCOUNT:
                        trackFunctionClick("");
                        openWeChatSubscription();
                        break;
                    case MEMBER_RIGHTS:
                        trackFunctionClick("");
                        openBenefitsExchange();
                        break;
                    case COMMON_INFO:
                        trackFunctionClick("");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("getTraverInfo", false);
                        bundle.putBoolean("getAddressInfo", false);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(activity, "comminfo/MineCommonInfoActivity", intent);
                        Analytics.logEvent(activity, "");
                        break;
                    case LV_CREDIT:
                        trackFunctionClick("");
                        openLvCreditPage();
                        break;
                    case ZONGBANG://宗邦旅行
                        trackFunctionClick("");
                        openZongbangPage();
                        break;
                    case MY_TRAVEL_NOTES://我的行程
                        trackFunctionClick("");
                        openMyTour();
                        break;
                    case BILL://我的发票
                        trackFunctionClick("");
                        SchemaRouter.openSchemaWithIntent(activity, "comminfo/MyInvoiceListActivity", intent);
                        break;
                    case SHOP_SEARCH:
                        trackFunctionClick("");
                        // Without a crumb there is nothing to open, so the list click is recorded
                        // here before the early return skips the tracking call at the end.
                        if (crumbInfo == null) {
                            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                            return;
                        }
                        Analytics.logEventWithLabel(activity, "", crumbInfo.getTitle() + "");
                        HybridNavigator.startActivityWithUrl(activity, crumbInfo.getUrl(), crumbInfo.getTitle(), false);
                        break;
                    case SUPPLIER_COOPERATION://供应商联盟
                        trackFunctionClick("");
                        intent.putExtra("url", MineUrls.SUPPLIER_URL);
                        intent.putExtra("title", "供应商加盟合作");
                        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
                        break;
                    case OFFLINE_TRAVEL_NOTES:
                        Analytics.logEvent(activity, "");
                        trackFunctionClick("");
                        SchemaRouter.openSchema(activity, "travelnote/MineOfflineTravelActivity");
                        break;
                    case CUSTOMER_SERVICE://客服支持
                        Analytics.logEvent(activity, "");
                        trackFunctionClick("");
                        intent.setClass(activity, CustomerMainActivity.class);
                        activity.startActivity(intent);
                        break;
                    case CREDIT_LIVE://玩转积分
                        trackFunctionClick("");
                        openCreditLive();
                        break;
                    // SIGN_IN only records the tracking event and opens nothing.
                    case SIGN_IN://签到
                        trackFunctionClick("");
                        break;
                    case QUESTIONNAIRE://参与问卷
                        openSurvey();
                        trackFunctionClick("参与有奖问卷");
                        break;
                    case GUARANTEE_SLIP:
                        openGuaranteeSlip();
                        trackFunctionClick("");
                        break;
                    case COLLECTION:
                        trackFunctionClick("");
                        intent.setClass(activity, MineFavorite2Activity.class);
                        activity.startActivity(intent);
                        Analytics.logEvent(activity, "");
                        break;
                }
                // Each path through the switch that does not return early ends here, so every
                // handled click is also recorded as a list click.
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /**
     * data must not be null, because size() is called on it. serverEntries is cleared first, so
     * each call replaces the previous entries instead of adding to them.
     */
    void onUnReadCountLoaded(List<UnReadCountModel.UnReadCount.UnReadCountInfo> data) {
        serverEntries.clear();
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            UnReadCountModel.UnReadCount.UnReadCountInfo unReadCountInfo = data.get(i);
            // Null items are skipped. An item whose query type equals the literal tested here
            // never becomes a server entry: it only sets zongbangUrl, or removes the ZONGBANG
            // entry when it has no URL. Other items are kept only if they carry a redirect URL.
            if (unReadCountInfo != null) {
                if ("".equals(unReadCountInfo.getQueryType())) {
                    if (!TextUtils.isEmpty(unReadCountInfo.redirectUrl)) {
                        zongbangUrl = unReadCountInfo.redirectUrl;
                    } else {
                        removeFunctionEntry(1);
                        zongbangUrl = null;
                    }
                } else if (!TextUtils.isEmpty(unReadCountInfo.redirectUrl)) {
                    serverEntries.add(unReadCountInfo);
                }
            }
        }
        // The grid is rebuilt even if removeFunctionEntry has already rebuilt it, so the new
        // server entries always appear.
        showComFucGrid();
    }

    private void showComFucGrid() {
        // A fresh list is built on each call, always as comFucList followed by serverEntries; the
        // click handler's index arithmetic depends on this order.
        List<Object> items = new ArrayList<Object>(comFucList);
        items.addAll(serverEntries);
        comFucAdapter.replaceItems(items);
    }

    void onSubscriptionStatusLoaded(RopUserSubscriptionStatusResponse.Data data) {
        // The data is stored before the entry is added, because openWeChatSubscription later reads
        // the app id and subscription URL from it.
        subscriptionData = data;
        addSubscriptionAccount();
    }

    void showMembersInterests() {//权益
        // A logged-out user gets the login page for result instead. Each login-gated method here
        // uses its own request code, so the codes stay distinct.
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 8193);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", "https://m.travelapp.example//webapp/my/rankingAndInterests/interestsMembers/?hideAppHeader=1");
            // This page alone among the web pages opened here is started with the action bar
            // turned off.
            intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }

    void openBenefitsExchange() {
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4099);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", "https://m.travelapp.example//static/webapp/busi/my/myBenefits/exchange/");
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }

    void openMyTour() {
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4097);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", "https://m.travelapp.example/webapp/my/myTour/");
            intent.putExtra("title", "");
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }


    private void openCreditLive() {
        if (!UserManager.isLoggedIn(activity)) {
            // Remembered so that onCreditLiveUrlLoaded can reopen this page once a URL arrives
            // after login.
            pendingCreditLive = true;
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4100);
        } else {
            // The flag is cleared even when no URL is stored yet, so a later URL delivery does not
            // open the page by itself.
            pendingCreditLive = false;
            if (!StringUtils.isEmpty(creditLiveUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", creditLiveUrl);
                SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
            }
        }
    }

    void openGuaranteeSlip() {
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4103);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", MineUrls.GUARANTEE_SLIP_URL);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }

    void openTaskCenter() {
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4104);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", MineUrls.TASK_CENTER_URL);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }

    void openWeChatSubscription() {
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4105);
        } else {
            // When logged in, the subscription data stored by onSubscriptionStatusLoaded supplies
            // both the app id and the target for the mini program launch.
            MiniProgramLauncher.Companion.getInstance().launchMiniProgram(activity, subscriptionData.appId, subscriptionData.weChatSubscriptionURL);
        }
    }

    void onCreditLiveUrlLoaded(CreditLiveUrlBean.Data data) {
        if (data != null) {
            creditLiveUrl = data.creditLiveZoneUrl;
            // If the user tapped the entry while logged out, this call repeats it. openCreditLive
            // then opens the page if the user is now logged in, or opens login again if not.
            if (pendingCreditLive) {
                openCreditLive();
            }
        }
    }

    private void openSurvey() {//参与问卷
        Intent intent = new Intent();
        intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
        intent.putExtra("title", "");
        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
    }

    private void openZongbangPage() {
        // Unlike the for-result methods above, this one and openLvCreditPage use the fragment's
        // plain login page, with no request code.
        if (!UserManager.isLoggedIn(activity)) {
            fragment.openLoginPage();
        } else {
            if (!StringUtils.isEmpty(zongbangUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", zongbangUrl);
                SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
            }
        }
    }

    private void openLvCreditPage() {
        if (!UserManager.isLoggedIn(activity)) {
            fragment.openLoginPage();
        } else {
            if (!StringUtils.isEmpty(lvCreditUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", lvCreditUrl);
                SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
            }
        }
    }

    void onLvCreditUrlLoaded(LvCreditUrlBean data) {
        // A URL is stored only when the response is present, its code is 1 and its data is
        // non-empty; in every other case the previous URL is kept.
        if (data != null && data.getCode() == 1 && !StringUtils.isEmpty(data.data)) {
            lvCreditUrl = data.data;
        }
    }

    /**
     * This resets the three URLs and the server entries and then rebuilds the grid. It leaves
     * crumbInfo, subscriptionData and pendingCreditLive as they are, and it does not restore enum
     * entries that were removed.
     */
    void clearUrls() {
        lvCreditUrl = null;
        zongbangUrl = null;
        creditLiveUrl = null;
        serverEntries.clear();
        showComFucGrid();
    }

    void onCrumbInfoLoaded(List<CrumbInfoModel.Info> infoList) {
        // A null or empty list removes the SHOP_SEARCH entry and clears the crumb; otherwise only
        // the first crumb is kept and the rest are ignored.
        if (infoList == null || infoList.size() == 0) {
            removeFunctionEntry(2);
            crumbInfo = null;
        } else {
            crumbInfo = infoList.get(0);
        }
    }

    /**
     * Function and statement clicks go through the same tracking call, and only the label argument
     * changes from case to case.
     */
    private void trackFunctionClick(String label) {
        MineTrackUtils.trackEvent("", "", label);
    }

    private void trackStatementClick(String label) {
        MineTrackUtils.trackEvent("", "", label);
    }
}
