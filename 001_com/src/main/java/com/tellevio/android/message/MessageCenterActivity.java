/*
 * Opens the message center: a pull-to-refresh list with two fixed entries. onCreate sets the
 * title, records the caller from the "from" extra and logs a page view, then builds the entries
 * and starts the red-point and campaign requests. Only after that does it attach the adapter and
 * the click handler. Request results go to RedPointCallback and CampaignCallback, and trackPage
 * prefixes every tracked path with the caller's page.
 */
package com.tellevio.android.message;

import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.message.bean.MessageItem;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.ListAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.DeviceUtil;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageCenterActivity extends LvmmBaseActivity {

    
    PullToRefreshListView messageList;

    /**
     * Null until setupList runs, which is the last step of onCreate, after both requests have been
     * sent.
     */
    ListAdapter<MessageItem> adapter;
    ArrayList<MessageItem> messages = new ArrayList<MessageItem>();

    String fromSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initToolBar2();
        findViews();
        loadMessages();
        requestRedPoint();
        requestCampaign();
        setupList();
    }

    private void setupList() {
        messageList.setAdapter(adapter = new MessageAdapter(this,this, messages, R.layout.item_message_center));
        messageList.setOnItemClickListener(new MessageItemClickListener(this));
    }

    private void loadMessages() {
        // The second entry carries the last active time stored in shared preferences; the first
        // uses 0.
        long lastActiveTime = SharedPrefsUtil.getLong(this,"last_active_massage_time");
        messages.add(new MessageItem(0,"行程助手","行程安排，一手掌握，放心，安心",0,false));
        messages.add(new MessageItem(1,"活动消息","全网最炫酷的活动推荐",lastActiveTime,false));
    }

    private void findViews() {
        messageList = (PullToRefreshListView) findViewById(R.id.ptr_messages);
    }

    private void initToolBar2() {
        ((LvmmToolBarView)findViewById(R.id.toolBar)).setTitle("消息中心");
        Intent intent = getIntent();
        LogUtil.log("initToolBar() getIntent()...intent:" + intent);
        if (intent != null) {
            // Stays an empty string without an intent, but becomes null when the extra is absent;
            // trackPage handles both because it calls equals on the literal.
            fromSource = intent.getStringExtra("from");
        }
        trackPage("_进入消息中心", false);
    }

    /**
     * Example: source "HOME" and page "_进入消息中心" give the path "_首页_进入消息中心"; any other or missing
     * source leaves the page name unprefixed. isBtn picks a click event instead of a page view.
     */
    final void trackPage(String page, boolean isBtn) {
        String prePagePath = "";
        if ("HOME".equals(fromSource)) {
            prePagePath = "_首页";
        }else if ("MINE".equals(fromSource)) {
            prePagePath = "_我的";
        }
        if (isBtn) {
            EventTracker.trackClick(this, CmViews.MINEINFO_TRIPS_782BTNID, prePagePath + page, "");
        }else {
            EventTracker.trackPageView(this, CmViews.MINEINFO_TRIPS_782PAV, null, null, "PagePath", new Object[]{prePagePath + page});
        }
    }
    
    private void requestRedPoint() {

        RequestParams params = new RequestParams();
        // The device token is the only parameter, so the red-point request depends only on the
        // device.
        params.put("deviceToken", DeviceUtil.getDeviceToken(this));

        RequestManager.request(this,
                ApiPaths.RequestType.APP_CAMPAIGN_REDPOINT, params, new RedPointCallback(this));
    }
    
    private void requestCampaign() {

        RequestParams params = new RequestParams();
        params.put("deviceToken", DeviceUtil.getDeviceToken(this));
        // Asks for the first page with one entry, so at most one campaign is fetched.
        params.put("page", 1);
        params.put("pageSize", 1);

        RequestManager.requestPage(this,
                ApiPaths.RequestType.APP_CAMPAIGN, params, new CampaignCallback(this));
    }
}
