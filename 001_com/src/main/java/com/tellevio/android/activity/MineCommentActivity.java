package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.event.AnyEventType;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.fragment.MineCommentFragment;
import com.tellevio.android.listener.RequestCallback;
import com.tellevio.android.recomment.model.RopCmtActivityResponse;
import com.tellevio.android.recomment.model.RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人中心-点评页面
 */
public class MineCommentActivity extends SsoActivity implements View.OnClickListener, RequestCallback {
    private BaseFragment currentFragment;
    private MineCommentFragment beFragment;
    private MineCommentFragment waitFragment;
    View tabContainer;
    private String currentTag;
    private RopCmtActivityResponse noticeResponse;
    private RadioButton unCommentTab, commentTab;
    private String unCommentTag = "unComment";
    private String commentTag = "comment";
    private Button selectedTab;
    private RecommentRequestUtil requestUtil;
    /**
     * Set by any AnyEventType event. The comment tab is refreshed once, the next time it is shown
     * again, and then the flag is cleared.
     */
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.comment_mine_activity);
        AnalyticsTracker.trackEvent(this, "WD078");
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);

        tabContainer = findViewById(R.id.tabContainer);
        waitFragment = new MineCommentFragment();
        // query_type selects each fragment's list: "WAIT_COMMENT" for the unComment tab and
        // "BE_COMMENT" for the comment tab.
        waitFragment.setArguments(buildArguments("WAIT_COMMENT"));
        beFragment = new MineCommentFragment();
        beFragment.setArguments(buildArguments("BE_COMMENT"));
        unCommentTab = (RadioButton) findViewById(R.id.unComment);
        commentTab = (RadioButton) findViewById(R.id.comment);

        unCommentTab.setChecked(true);
        unCommentTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        // The unComment tab starts checked, so selectedTab, currentFragment and currentTag must
        // all start on the wait fragment together.
        selectedTab = unCommentTab;
        currentFragment = waitFragment;
        currentTag = unCommentTag;

        ssoLoginCallback = new SsoLoginCallback(this);// 这个要写在前面
        super.initFragmentWithTag(arg0,currentFragment, currentTag);
        requestUtil = new RecommentRequestUtil(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notice is requested on every resume until an act_notice item has arrived. After that
        // it is not fetched again.
        if (noticeResponse == null) {
            requestUtil.requestCommentActivity();
        }
    }

    private Bundle buildArguments(String type) {
        Bundle ags = new Bundle();
        ags.putString("query_type", type);
        return ags;
    }

    private void selectTab(Button newTab) {
        if (newTab.getId() == R.id.unComment) {
            currentTag = unCommentTag;
            unCommentTab.setChecked(true);
        } else {
            currentTag = commentTag;
            commentTab.setChecked(true);
        }
        selectedTab = newTab;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Clicking the tab that is already selected does nothing, so no transaction is started.
        if (selectedTab.getId() == v.getId())
            return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transation = fm.beginTransaction();
        if (currentFragment != null)
            transation.hide(currentFragment);
        // currentTag must be updated before showFragment, because showFragment looks the fragment
        // up by that tag.
        selectTab((Button) v);
        switch (v.getId()) {
        case R.id.comment:// 已点评
            AnalyticsTracker.trackEvent(this, "WD082");
            showFragment(fm, transation, currentTag, beFragment);
            break;
        case R.id.unComment:// 待点评
            AnalyticsTracker.trackEvent(this, "WD079");
            showFragment(fm, transation, currentTag, waitFragment);
            break;
        default:
            break;
        }
    }

    private void showFragment(FragmentManager fm, FragmentTransaction transation, String tag, BaseFragment fragment) {
        // The tag lookup decides between adding the fragment the first time and only showing it on
        // later visits.
        currentFragment = (BaseFragment) fm.findFragmentByTag(tag);
        if (currentFragment == null) {
            transation.add(2131558554, fragment, tag);
        } else {
            transation.show(currentFragment);
            if (commentTag.equals(tag) && needRefresh) {
                needRefresh = false;
                ((MineCommentFragment) currentFragment).refresh();
            }
        }
        // Whatever the lookup found, the tracked fragment ends up as the one passed in, so the
        // next click hides it.
        currentFragment = fragment;
        transation.commit();
    }

    /**
     * EventBus delivers this on the main thread. Any AnyEventType marks the comment list as stale.
     */
    public void onEventMainThread(AnyEventType event) {
        needRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Errors are ignored. noticeResponse stays null, so the next onResume requests it again.
     */
    @Override
    public void onError(UrlEnum urlEnum) {
    }

    @Override
    public void onRequestSuccess(UrlEnum urlEnum, Object responseContent) {
        // Only the first item whose type is act_notice is kept and handed to both fragments. A
        // null or empty list changes nothing.
        List<RopCmtActivityResponse> aList = (List<RopCmtActivityResponse>) responseContent;
        if (aList != null && aList.size() > 0) {
            for (RopCmtActivityResponse obj : aList) {
                if (COMMENT_ACTIVITY_TYPE.act_notice.name().equals(obj.type)) {
                    noticeResponse = obj;
                    waitFragment.setNoticeResponse(noticeResponse);
                    beFragment.setNoticeResponse(noticeResponse);
                    break;
                }
            }
        }
    }
}
