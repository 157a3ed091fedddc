/*
 * Runs the customer-service centre screen. onCreate inflates the layout, creates the tracker and
 * places the home fragment in the container, then records the page view. Fragments hosted here can
 * change the header text through setHeaderTitle. Back presses, from the key event or the system,
 * go first to BackPressHelper, and the default handling runs only when the helper declines.
 */
package com.alsaria.mine.customer_service.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.presenter.CustomerTracker;
import com.alsaria.mine.customer_service.util.FragmentUtils;
import com.alsaria.mine.customer_service.ui.BackPressHelper;
import com.alsaria.mine.customer_service.ui.view.CustomerServiceHost;
import com.alsaria.mine.customer_service.ui.fragment.HomeFragment;

/**常见问题,客服中心主界面*/
public class CustomerActivity extends LvmmBaseActivity implements CustomerServiceHost{
    private FragmentManager fragmentManager;
    private TopBarHelper titleBar=null;
    protected CustomerTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        // The tracker must exist before trackPageView runs, because that method uses it straight
        // away.
        tracker=new CustomerTracker();
        setupViews();
        trackPageView();
    }
    /**页面埋点*/
    private void trackPageView() {
        Intent intent=getIntent();
        // A null intent or a missing extra gives an empty string or null; "mine".equals handles
        // both, so either case takes the else branch and records "hp".
        String fromPage=(intent==null?"":intent.getStringExtra("from_page"));
        if("mine".equals(fromPage)){
            tracker.trackEvent("click", "mp","pp","");
        }else{
            tracker.trackEvent("click", "hp","pp","");
        }
        EventTracker.trackPageView(this, CmViews.CUSTOMER_SERVICE_PAV,null,
                null, "OtherPath","",new Object[]{"首页"});
    }
    private void setupViews(){
        titleBar=new TopBarHelper(this,true);
        titleBar.getLeftView();
        titleBar.getTitleView().setText("客服中心");
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
        if(fragmentManager==null){
            fragmentManager=getSupportFragmentManager();
        }
        // Reuses a fragment already registered under this tag, such as one restored by the
        // fragment manager, instead of stacking a second home fragment.
        Fragment fragment=fragmentManager.findFragmentByTag(HomeFragment.TAG);
        if(fragment==null){
            fragment=new HomeFragment();
        }
        FragmentUtils.replaceFragment(R.id.container,fragment,fragmentManager,HomeFragment.TAG);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed so BackPressHelper gets the first chance;
        // returning false reports the key event as not consumed.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }
    /**修改标题*/
    @Override
    public void setHeaderTitle(String title) {
        titleBar.getTitleView().setText(title);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when the helper returns false.
        if(!BackPressHelper.handleBackPress(CustomerActivity.this))
            super.onBackPressed();
    }
}
