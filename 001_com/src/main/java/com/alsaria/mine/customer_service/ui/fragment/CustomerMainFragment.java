/*
 * Hosts a two-page self-service screen: a ViewPager with an order-service fragment at index 0 and
 * a chat fragment at index 1, and a custom tab bar inside the toolbar. onCreate fills the fragment
 * and title lists. initViews inflates the tab view, collects its title and underline views in the
 * same index order and attaches the pager adapter. initListeners runs after that, wiring clicks
 * and selecting tab 1. Tab clicks and page swipes both end in selectTab, and page changes reset
 * all tabs first so one tab stays highlighted. Toolbar buttons open a contact popup or a web page.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.BaseFragment;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.adapter.CustomerServiceFragmentPagerAdapter;
import com.alsaria.mine.customer_service.ui.widget.ContactPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自助服务
 */
public class CustomerMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * This is the anchor view for the contact popup shown from the right toolbar button.
     */
    private View rootView;
    private LvmmToolBarView toolBar;

    private ViewPager viewPager;
    private View tabView;

    /**
     * These four lists are index-aligned: position 0 is the order page and position 1 is the chat
     * page. This matches the pager positions used by selectTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();
    private List<View> tabLines = new ArrayList<>();

    /**
     * Read from the arguments in onCreate. When it is false, the toolbar back button is made
     * INVISIBLE, so it still takes up layout space.
     */
    private boolean showBackIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBackIcon = bundle.getBoolean("showBackIcon", false);
        }

        fragments.add(new OrderServiceV3Fragment());//订单服务
        fragments.add(new CustomerV2Fragment());//聊天

        // There is one title per fragment so that both lists have the same length; both are passed
        // to the pager adapter.
        titles.add("");
        titles.add("");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //tab切换时调用这个方法
        for (int position = 0; position < fragments.size(); position++) {
            Fragment fragment = fragments.get(position);
            if (position == viewPager.getCurrentItem() && isVisibleToUser) {
                fragment.setUserVisibleHint(true);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        rootView = findView(view, R.id.root_view);
        if (DisplayUtils.supportsTranslucentStatus()) {
            // 顶部状态栏占位
            View toTop = view.findViewById(R.id.top_space);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toTop
                    .getLayoutParams();
            // The placeholder height is set to the top of the visible display frame, so the
            // content starts below the translucent status bar.
            layoutParams.height = DisplayUtils.getVisibleDisplayFrame(getContext()).top;
            DisplayUtils.setStatusBarDarkFont(activity, true);
            // 6.0以下给状态栏占位设置背景
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ViewCompat.setBackground(toTop, ContextCompat.getDrawable(getContext(), R.drawable.statubar_bg));
            }
        }

        toolBar = findView(view, R.id.toolBar);
        tabView = View.inflate(getContext(), R.layout.mine_tab_view, null);
        // The tab bar lives inside the toolbar, so its title, line and click views are looked up
        // in tabView and not in the fragment layout.
        toolBar.addCustomView(tabView);
        toolBar.setRightBackground(R.drawable.mine_icon_tel);
        toolBar.getWeChatLabelView().setBackgroundResource(R.drawable.mine_icon_wechat);
        toolBar.getWeChatLabelView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://m.tourhub.example/webapp/zt/serviceQR/");
                intent.putExtra("isShowActionBar", false);
                // Opens the hybrid web page route with the action bar hidden.
                SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!showBackIcon) {
            toolBar.setBackVisibility(View.INVISIBLE);
        }

        // Order entries are added before chat entries so that list indexes match pager positions.
        tabTitles.add(findView(tabView, R.id.tv_order_title));
        tabTitles.add(findView(tabView, R.id.tv_chat_title));
        tabLines.add(findView(tabView, R.id.order_line));
        tabLines.add(findView(tabView, R.id.chat_line));

        viewPager = findView(view, R.id.vp);
        // A limit of 2 keeps both pages attached, so switching tabs does not recreate either child
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        CustomerServiceFragmentPagerAdapter adapter = new CustomerServiceFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        toolBar.setRightClickListener(this);
        findView(tabView, R.id.rl_tab_chat).setOnClickListener(this);
        findView(tabView, R.id.rl_tab_order).setOnClickListener(this);

        // This runs before the page listener is attached, so the first highlight is applied
        // directly here and not through onPageSelected.
        selectTab(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clearing every tab first is what removes the previous highlight, because
                // selectTab only turns one tab on.
                resetTabs();
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The order tab only switches pages. The chat tab and the right toolbar button first send
        // a ModuleClick event with the same current_page value and then act.
        if (view.getId() == R.id.rl_tab_order) {
            selectTab(0);
        } else if (view.getId() == R.id.rl_tab_chat) {
            HashMap<String, Object> trackParams = new HashMap<>();
            trackParams.put("current_page", "自助服务(咨询)");
            trackParams.put("module_name", "");
            trackParams.put("button_name", "");
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), trackParams);
            selectTab(1);
        } else if (view.getId() == R.id.toolBarRight) {
            HashMap<String, Object> trackParams = new HashMap<>();
            trackParams.put("current_page", "自助服务(咨询)");
            trackParams.put("module_name", "");
            trackParams.put("button_name", "");
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), trackParams);
            showContactPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showContactPopup() {
        ContactPopupWindow popupWindow = new ContactPopupWindow(getContext());
        popupWindow.show(rootView);
    }

    private void resetTabs() {
        // Sets each tab back to the gray unselected text and hides its underline. tabTitles and
        // tabLines must be the same size.
        int tabNum = tabTitles.size();
        for (int index = 0; index < tabNum; index++) {
            tabTitles.get(index).setTextColor(ContextCompat.getColor(getContext(), com.alsaria.mine.R.color.color_666666));
            tabLines.get(index).setVisibility(View.INVISIBLE);
        }
    }

    private void selectTab(int index) {
        // Setting the pager item fires onPageSelected when the page actually changes, which resets
        // the other tab. When the index is already current, only this tab is highlighted again.
        viewPager.setCurrentItem(index);
        tabTitles.get(index).setTextColor(ContextCompat.getColor(getContext(), com.alsaria.mine.R.color.color_333333));
        tabLines.get(index).setVisibility(View.VISIBLE);
    }
}
