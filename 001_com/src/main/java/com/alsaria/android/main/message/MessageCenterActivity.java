package com.alsaria.android.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.bean.MessageItem;
import com.alsaria.android.main.message.campaign.CampaignActivity;
import com.alsaria.android.main.message.campaign.bean.Campaign;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantActivity;
import com.alsaria.android.main.model.MessageBoxRedPoint;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页消息中心界面, 消息中心列表组件
 */
@Target(path = "/main/MessageCenterActivity")
public class MessageCenterActivity extends LvmmBaseActivity {

    /**
     * Sits behind the pull-to-refresh wrapper, so item click positions include its header views.
     */
    private PullToRefreshListView refreshListView;

    private BaseListAdapter<MessageItem> adapter;
    /**
     * Order is fixed by loadMessages: index 0 is the travel assistant and index 1 is the campaign
     * entry. Both network callbacks address index 1 directly.
     */
    private ArrayList<MessageItem> messageItems = new ArrayList<>();

    private String fromSource = "";

    /**
     * loadMessages must fill messageItems before either request, because their callbacks index
     * messageItems.get(1). The callbacks also call adapter.notifyDataSetChanged(), and adapter is
     * only assigned in setupList.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        initToolBar2();
        initViews();
        loadMessages();
        requestRedPoint();
        requestCampaign();
        setupList();
    }

    /**
     * 设置item 内容呈现样式 列表展现
     */
    private void setupList() {
        adapter = new BaseListAdapter<MessageItem>(this, messageItems, R.layout
                .item_message_center) {
            @Override
            public void convert(CommonViewHolder holder, int position, MessageItem item) {
                // Only the first row shows the top space; every later row shows a divider line
                // instead.
                holder.setVisible(R.id.space, position == 0);
                holder.setVisible(R.id.line, position != 0);
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_desc, item.desc);
                // Only types 0 and 1 set an icon here.
                switch (item.type) {
                    case 0:
                        holder.setImageResource(R.id.iv_icon, R.drawable.message_travel);
                        break;
                    case 1:
                        holder.setImageResource(R.id.iv_icon, R.drawable.message);
                        break;
                }
                holder.getView(R.id.iv_red_point).setVisibility(item.hasNewMessage ? View.VISIBLE :
                        View.GONE);
                // A time of 0 means no known time and leaves the date empty. The travel assistant
                // item is always created with 0, so it never shows a date.
                String time = item.time != 0 ? DateUtils.formatDate(item.time, "yy/MM/dd") : "";
                holder.setText(R.id.tv_time, time);
            }
        };
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position counts header views, so subtract them to index
                // messageItems. With one header, position 1 maps to index 0.
                int index = position - ((ListView) refreshListView.getRefreshableView()).getHeaderViewsCount();
                /*根据类型进入相应的界面, 并赋值*/
                switch (messageItems.get(index).type) {
                    // 行程助手
                    case 0:
                        reportEvent("行程助手");
                        Intent travelIntent = new Intent(MessageCenterActivity.this,
                                TravelAssistantActivity.class);
                        travelIntent.putExtra("from", fromSource);
                        startActivity(travelIntent);
                        break;
                    // 活动消息
                    case 1:
                        reportEvent("活动消息");
                        //跳转营销活动列表页
                        Intent intent = new Intent(MessageCenterActivity.this, CampaignActivity
                                .class);
                        intent.putExtra("from", fromSource);
                        startActivity(intent);
                        break;
                }
                //点击后 去掉小红点显示
                messageItems.get(index).hasNewMessage = false;
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * The campaign entry starts with the last push time saved by requestCampaign, so the date
     * shows before the network answers. Both entries start with no red point.
     */
    private void loadMessages() {
        long last_active_massage_time = SharedPrefsUtil.getLong(this,
                "last_active_massage_time");
        messageItems.add(new MessageItem(0, "行程助手", "行程安排，一手掌握，放心，安心", 0, false));
        messageItems.add(new MessageItem(1, "活动消息", "全网最炫酷的活动推荐", last_active_massage_time, false));
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.ptr_messages);
    }

    /**
     * the header toolbar
     */
    private void initToolBar2() {
        //消息中心 toolbar的页面
        LvmmToolBarView mToolbar2 = (LvmmToolBarView) findViewById(R.id.toolBar);
        mToolbar2.setTitle("消息中心");

        Intent intent = getIntent();
        AppLogger.logInfo("initToolBar() getIntent()...intent:" + intent);
        if (intent != null) {
            fromSource = intent.getStringExtra("from");
        }
    }

    /**
     * 请求活动消息的小红点提示状态
     */
    private void requestRedPoint() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("deviceToken", CommonRequestParams.getUuid(this));
        ApiProvider.request(this, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT, params, new ApiCallback
                (false) {
            @Override
            public void onSuccess(String responseJson) {
                MessageBoxRedPoint msg = JsonUtils.fromJson(responseJson, MessageBoxRedPoint
                        .class);
                if (msg == null || msg.getData() == null) {
                    //不展示小红点
                    messageItems.get(1).hasNewMessage = false;
                    adapter.notifyDataSetChanged();
                    return;
                }
                List<MessageBoxRedPoint.DataEntity.ListEntity> list = msg.getData().getList();
                if (list != null && list.size() > 0) {
                    //数量 > 0 则展示小红点
                    messageItems.get(1).hasNewMessage = list.get(0).getCount() > 0;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                messageItems.get(1).hasNewMessage = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载消息中心的活动消息时间
     */
    private void requestCampaign() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("deviceToken", CommonRequestParams.getUuid(this));

        //只取第一页的一条
        params.addIntParam("page", 1);
        params.addIntParam("pageSize", 1);
        ApiProvider.post(this, Urls.UrlEnum.APP_CAMPAIGN, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseJson) {
                Campaign msg = JsonUtils.fromJson(responseJson, Campaign.class);
                if (msg == null)
                    return;
                // Any code other than "1" is ignored, and the cached time stays.
                if (!msg.getCode().equals("1")) {
                    return;
                }
                if (msg.getData() == null)
                    return;

                if (msg.getData().getPushMsgList() != null && msg.getData().getPushMsgList()
                        .size() > 0) {
                    //以最新一条推送的 pushTime 作为活动消息时间
                    long activeDate = DateUtils.toMillis(msg.getData().getPushMsgList().get(0)
                            .getPushTime());

                    // The time only moves forward. An older or equal push time changes neither the
                    // row nor the saved value.
                    if (activeDate > messageItems.get(1).time) {
                        messageItems.get(1).time = activeDate;
                        // Saved so the next visit can show this time before the request finishes.
                        SharedPrefsUtil.putLong(MessageCenterActivity.this,
                                "last_active_massage_time", activeDate);
                        adapter.notifyDataSetChanged();
                    }
                }


            }

            // Failure keeps the cached time.
            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * 上报事件
     *
     * @param event 事件名
     */
    private void reportEvent(String event) {
        SensorsEventHelper.trackModuleClick("消息中心", "消息提醒", event);
    }
}
