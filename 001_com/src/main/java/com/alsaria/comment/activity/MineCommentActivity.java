package com.alsaria.comment.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.comment.R;
import com.alsaria.comment.fragment.MyCommentFragment;
import com.alsaria.comment.service.CommentDataManager;
import com.alsaria.comment.service.CommentService;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 个人中心-点评页面
 */
public class MineCommentActivity extends SsoActivity implements View.OnClickListener {
    private LvmmBaseFragment currentFragment;
    private MyCommentFragment beFragment;
    private MyCommentFragment waitFragment;
    View tabContainer;
    private String currentTag;
    private RadioButton unCommentTab, commentTab;
    private String unCommentTag = "unComment";
    private String commentTag = "comment";
    private Button selectedTab;
    /**
     * Set when a comment is written (CommentDataManager's refresh). The comment tab is reloaded once,
     * the next time it is shown again, and then the flag is cleared.
     */
    private boolean needRefresh;
    private final CommentService refreshObserver = new CommentService() {
        @Override
        public String getName() {
            return commentTag;
        }

        @Override
        public void reload() {
            needRefresh = true;
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        TrackUtil.track(this, "WD078");
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        CommentDataManager.getInstance().registerObserver(refreshObserver);

        waitFragment = new MyCommentFragment();
        // query_type selects each fragment's list: "WAIT_COMMENT" for the unComment tab and
        // "BE_COMMENT" for the comment tab.
        waitFragment.setArguments(buildArguments("WAIT_COMMENT"));
        beFragment = new MyCommentFragment();
        beFragment.setArguments(buildArguments("BE_COMMENT"));
        // the success pages open the tab their commentType names (BE_COMMENT the commented one)
        Bundle bundle = getIntent().getBundleExtra("bundle");
        boolean commented = bundle != null && "BE_COMMENT".equals(bundle.getString("commentType"));
        currentFragment = commented ? beFragment : waitFragment;
        currentTag = commented ? commentTag : unCommentTag;
        // the page (its tabs and the container) is set by SsoActivity, which shows that tab once
        // the user is logged in
        super.initAndShowFragment(arg0, currentFragment, currentTag, R.layout.comment_mine_activity);
        tabContainer = findViewById(R.id.tabContainer);
        unCommentTab = (RadioButton) findViewById(R.id.unComment);
        commentTab = (RadioButton) findViewById(R.id.comment);

        unCommentTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        // The tab checked, selectedTab, currentFragment and currentTag must all start on the same
        // fragment together.
        selectedTab = commented ? commentTab : unCommentTab;
        ((RadioButton) selectedTab).setChecked(true);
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
            TrackUtil.track(this, "WD082");
            showFragment(fm, transation, currentTag, beFragment);
            break;
        case R.id.unComment:// 待点评
            TrackUtil.track(this, "WD079");
            showFragment(fm, transation, currentTag, waitFragment);
            break;
        default:
            break;
        }
    }

    private void showFragment(FragmentManager fm, FragmentTransaction transation, String tag, LvmmBaseFragment fragment) {
        // The tag lookup decides between adding the fragment the first time and only showing it on
        // later visits.
        currentFragment = (LvmmBaseFragment) fm.findFragmentByTag(tag);
        if (currentFragment == null) {
            transation.add(2131558554, fragment, tag);
        } else {
            transation.show(currentFragment);
            if (commentTag.equals(tag) && needRefresh) {
                needRefresh = false;
                ((MyCommentFragment) currentFragment).reload2();
            }
        }
        // The tracked fragment is the one found by the lookup, or the one passed in when it was
        // just added, so the next click hides it.
        if (currentFragment == null)
            currentFragment = fragment;
        transation.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommentDataManager.getInstance().unregisterObserver(refreshObserver);
    }
}
