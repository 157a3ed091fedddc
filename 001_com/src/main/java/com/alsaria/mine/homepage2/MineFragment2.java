/*
 * Builds the member-centre page: MineHeaderHolder drives the header and MineHomeController drives
 * the grids. Both are created in onCreateView, and every callback null-checks them. onRefresh
 * either shows the logged-out state or binds the cached login and starts three requests whose
 * replies come back through the View2 callbacks. Entries that need a login keep a pending URL or
 * use their own request code, and onActivityResult reopens them after the login page returns. A
 * main-thread Handler steps the header wave animation.
 */
package com.alsaria.mine.homepage2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.Mine2CompPercentBean;
import com.alsaria.mine.base.bean.Mine2SuperVipBean;
import com.alsaria.mine.base.bean.MineSignInBean;
import com.alsaria.mine.homepage.bean.ActionLoginModel;
import com.alsaria.mine.homepage.bean.CreditLiveUrlBean;
import com.alsaria.mine.homepage.bean.LvCreditUrlBean;
import com.alsaria.mine.homepage.bean.MineNotCompleteOrderBean;
import com.alsaria.mine.homepage.bean.PingTuanBean;
import com.alsaria.mine.homepage.bean.RecommendGift;
import com.alsaria.mine.homepage.bean.RopUserSubscriptionStatusResponse;
import com.alsaria.mine.homepage.bean.TravelGlobalBean;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.mine.homepage.bean.WaitCommentOrderRemindModel;

import java.util.List;
import java.util.Map;

/**
 * 我的 (MainActivityV2's tab 4): the header with the logged-in member (MineHeaderHolder) above the
 * common-function and statement grids (MineHomeController). Each resume shows the cached login and
 * asks the server for the member's profile, completion and super-member state.
 */
public class MineFragment2 extends LvmmBaseFragment implements MineHomeContract.View2 {

    /** Advances the header wave one step and schedules the next while the animation runs. */
    private static final int MSG_WAVE = 3;
    /** Ends the header wave animation started by MineHeaderHolder.bindLoginData. */
    private static final int MSG_WAVE_DONE = 5;

    /**
     * The request code used when the login page is opened to reach a web page held in
     * pendingLoginUrl.
     */
    private static final int REQUEST_LOGIN = 4096;

    /**
     * While false, each MSG_WAVE schedules the next one; MSG_WAVE_DONE sets it back to true.
     */
    boolean animationFinished = true;

    /**
     * Bound to the main looper, so the wave view is only touched on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before the view is built are dropped.
            if (headerHolder == null) return;
            if (msg.what == MSG_WAVE) {
                headerHolder.getWaterWaveView().advance();
                // One advance every 30 ms, about 33 frames a second, until the animation is marked
                // finished.
                if (!animationFinished) {
                    sendEmptyMessageDelayed(MSG_WAVE, 30);
                }
            } else if (msg.what == MSG_WAVE_DONE) {
                animationFinished = true;
                // Drops the already-queued step so the wave stops at once instead of one frame
                // later.
                removeMessages(MSG_WAVE);
            }
        }
    };

    private View rootView;
    private MineHeaderHolder headerHolder;
    private MineHomeController homeController;
    /** The login whose header was last bound, so the wave plays once per member. */
    private String boundUserId;
    /** The page to open once the login page returns with a member logged in. */
    private String pendingLoginUrl;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine2_fragment_layout, container, false);
        headerHolder = new MineHeaderHolder(rootView, this);
        homeController = new MineHomeController(rootView, this);
        // The scroll listener is set only after headerHolder exists, because it forwards every
        // scroll offset to the header.
        NestedScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                headerHolder.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction still receives onResume, so the refresh happens only
        // when the page is actually shown; onHiddenChanged handles the later showing.
        if (!isHidden()) {
            onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive before onCreateView has run, and headerHolder is null until
        // then.
        if (!hidden && rootView != null) {
            headerHolder.refreshStatusBar();
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears pending wave steps so the handler does not keep running the animation after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // rootView is null before the view exists, and every step below needs the holders.
        if (rootView == null) return;
        if (!UserManager.isLoggedIn(getActivity())) {
            // Forgetting the bound member makes the next login bind count as a first bind again.
            boundUserId = null;
            homeController.clearUrls();
            headerHolder.showLoggedOut();
            return;
        }
        headerHolder.showLoggedIn();
        headerHolder.getHistoryNoText().setText(String.valueOf(HistoryManager.getHistory().size()));
        UserInfo.LoginResultData cached = UserManager.getLoginData(getActivity());
        // The cached login is bound first so the header fills at once; loadUserInfo then replaces
        // it with the server copy.
        if (cached != null) {
            onUserInfoLoaded(cached);
        }
        loadUserInfo();
        loadCompPercent();
        loadSuperVip();
    }

    private void loadUserInfo() {
        ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_GET_USER, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                UserInfo info = UserInfo.parseFromJson(content);
                // The reply counts only with code "1" and login data. isAdded guards getActivity,
                // which is null once the fragment is detached.
                if (info != null && "1".equals(info.code) && info.loginData != null && isAdded()) {
                    UserManager.saveLoginData(getActivity(), info.loginData);
                    onUserInfoLoaded(info.loginData);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // onMessage does nothing here, so a failed profile load leaves the cached header
                // as it was.
                onMessage(error == null ? null : error.getMessage());
            }
        });
    }

    private void loadCompPercent() {
        ApiProvider.request(getActivity(), MineUrls.MINE_GET_COMP_PERCENT, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                onCompPercentLoaded(JsonUtils.fromJson(content, Mine2CompPercentBean.class));
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    private void loadSuperVip() {
        ApiProvider.request(getActivity(), MineUrls.MINE_GET_SUPER_VIP_LV_INFO, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                onSuperVipLoaded(JsonUtils.fromJson(content, Mine2SuperVipBean.class));
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * The login page's result comes back to onActivityResult with REQUEST_LOGIN.
     */
    void openLoginPage() {
        SchemaRouter.openFragmentForResult(this, "account/LoginActivity", new Intent(), REQUEST_LOGIN);
    }

    void openMemberClub() {
        openWebPage("http://m.travel.example//webapp/my/newMemberClub/club");
    }

    /**
     * Example: a logged-out tap stores the growth-value URL and opens the login page; after a
     * successful login, onActivityResult opens that URL.
     */
    void openGrowthValuePage() {
        if (!UserManager.isLoggedIn(getActivity())) {
            pendingLoginUrl = "http://m.travel.example//webapp/my/newMemberClub/growthValue";
            openLoginPage();
            return;
        }
        openWebPage("http://m.travel.example//webapp/my/newMemberClub/growthValue");
    }

    void openMineBangPage() {
        if (!UserManager.isLoggedIn(getActivity())) {
            pendingLoginUrl = "http://m.travel.example//webapp/my/lvBang";
            openLoginPage();
            return;
        }
        openWebPage("http://m.travel.example//webapp/my/lvBang");
    }

    /**
     * The hybrid WebViewActivity reads the page address from the "url" extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
    }

    /** Reopens, after the login page, the entry that sent the member there. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending URL is cleared on every result, so a cancelled login does not reopen the
        // page on some later result.
        String loginUrl = pendingLoginUrl;
        pendingLoginUrl = null;
        // resultCode is not checked; the login state decides. Backing out of the login page leaves
        // the user logged out, so nothing opens.
        if (!UserManager.isLoggedIn(getActivity())) return;
        switch (requestCode) {
            case REQUEST_LOGIN: if (loginUrl != null) openWebPage(loginUrl); break;
            // These request codes reopen, on the controller or the header, the action that needed
            // a login.
            case 4097: homeController.openMyTour(); break;
            case 4099: homeController.openBenefitsExchange(); break;
            case 4102: headerHolder.signIn(); break;
            case 4103: homeController.openGuaranteeSlip(); break;
            case 4104: homeController.openTaskCenter(); break;
            case 8193: homeController.showMembersInterests(); break;
            default: break;
        }
    }

    /** MainActivityV2 hands on the message-box dot and the unread counts. */
    @Override
    public boolean handleParentActivityCall(LvmmBaseActivity.ActivityCall call) {
        if ("setMessageBox".equals(call.getName())) {
            // Boolean.TRUE.equals treats a null or non-Boolean argument as false.
            if (headerHolder != null) headerHolder.updateMsgIcon(Boolean.TRUE.equals(call.getArgument()));
            return true;
        }
        if ("setRedPoint".equals(call.getName())) {
            // The argument must be an UnReadCountModel or null; onUnReadCountLoaded checks for
            // null further down.
            onUnReadCountLoaded((UnReadCountModel) call.getArgument());
            return true;
        }
        return super.handleParentActivityCall(call);
    }

    @Override
    public void onUserInfoLoaded(UserInfo.LoginResultData resultData) {
        if (headerHolder == null || resultData == null) return;
        // Example: after logout boundUserId is null, so the first bind is true; the next resume
        // with the same userId gives false; a different userId gives true again.
        boolean firstBind = boundUserId == null || !boundUserId.equals(resultData.userId);
        boundUserId = resultData.userId;
        headerHolder.bindLoginData(resultData, firstBind);
    }

    @Override
    public void onCompPercentLoaded(Mine2CompPercentBean data) {
        if (headerHolder != null) headerHolder.updateCompletion(data);
    }

    @Override
    public void onSuperVipLoaded(Mine2SuperVipBean data) {
        if (headerHolder != null) headerHolder.updateSuperVip(data);
    }

    @Override
    public void onWaitCommentLoaded(WaitCommentOrderRemindModel.WaitCommentOrderRemindModelData data) {
        if (headerHolder != null && data != null) headerHolder.showWaitCommentRemind(data);
    }

    @Override
    public void onExtraLoaded(Map<String, String> map) {
        if (headerHolder != null && map != null) headerHolder.loadSignInUrl(map);
    }

    @Override
    public void onUnReadCountLoaded(UnReadCountModel data) {
        // Every level from the model down to its list is checked, because any of them may be
        // missing from the reply.
        if (homeController != null && data != null && data.getData() != null && data.getData().list != null) {
            homeController.onUnReadCountLoaded(data.getData().list);
        }
    }

    @Override
    public void onCrumbInfoLoaded(List<CrumbInfoModel.Info> list) {
        if (homeController != null) homeController.onCrumbInfoLoaded(list);
    }

    @Override
    public void onCreditLiveUrlLoaded(CreditLiveUrlBean.Data data) {
        if (homeController != null) homeController.onCreditLiveUrlLoaded(data);
    }

    @Override
    public void onLvCreditUrlLoaded(LvCreditUrlBean data) {
        if (homeController != null) homeController.onLvCreditUrlLoaded(data);
    }

    @Override
    public void onSubscriptionStatusLoaded(RopUserSubscriptionStatusResponse.Data data) {
        if (homeController != null && data != null) homeController.onSubscriptionStatusLoaded(data);
    }

    @Override
    public void onLoadingChanged(boolean refresh) {
        // true shows the shared loading dialog and false dismisses it.
        if (refresh) dialogShow(); else dialogDismiss();
    }

    /**
     * This callback and the ones below accept the data and leave the page unchanged.
     */
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onRecommendGiftLoaded(RecommendGift.Data data) {
    }

    @Override
    public void onNotCompleteOrderLoaded(MineNotCompleteOrderBean data) {
    }

    @Override
    public void onTravelGlobalLoaded(TravelGlobalBean data) {
    }

    @Override
    public void onPingTuanLoaded(PingTuanBean data) {
    }

    @Override
    public void onActionLoginLoaded(ActionLoginModel data) {
    }

    @Override
    public void onSignInLoaded(MineSignInBean data) {
    }
}
