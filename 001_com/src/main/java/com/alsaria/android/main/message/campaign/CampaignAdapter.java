/*
 * Binds campaign push messages to list rows, showing each message's time prefix and title. Rows
 * are recycled through a tagged ViewHolder2. A tap on a row hands that message to
 * CampaignPresenter and redraws the list. The campaign list is held by reference, so
 * CampaignActivity can append to it and then call notifyDataSetChanged.
 */
package com.alsaria.android.main.message.campaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.alsaria.android.main.message.campaign.presenter.CampaignPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 消息活动adapter
 */
public class CampaignAdapter extends BaseAdapter {

    /**
     * Held as the same list object given to setCampaigns, so additions made through getCampaigns
     * appear here directly.
     */
    private List<PushMsgListEntity> campaigns;
    private Context context;

    private CampaignPresenter presenter;

    public CampaignAdapter(Context context) {
        this.context = context;
    }

    public void setPresenter(CampaignPresenter presenter) {
        this.presenter = presenter;
    }

    public List<PushMsgListEntity> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<PushMsgListEntity> campaigns) {
        this.campaigns = campaigns;
    }

    @Override
    public int getCount() {
        // Reads campaigns without a null check, so the adapter must not be attached to a list view
        // before setCampaigns has been called.
        return campaigns.size();
    }

    @Override
    public Object getItem(int position) {
        return getCampaign(position);
    }

    public PushMsgListEntity getCampaign(int position) {
        return campaigns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A new row inflates its layout once and caches its child views in the tag; a recycled row
        // reuses that cache instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_campagin, parent,
                    false);
            holder.spaceView = convertView.findViewById(R.id.space);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.timeView = (TextView) convertView.findViewById(R.id.campaignItemTimeTextView);
            holder.titleView = (TextView) convertView.findViewById(R.id.campaignItemTitleTextView);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.campaignItemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final PushMsgListEntity item = campaigns.get(position);
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        // Only the first 11 characters of the push time are shown.
        holder.timeView.setText(item.getPushTime().substring(0, 11));
        holder.titleView.setText(item.getTitle());
        // A fresh listener is set on every bind, so a recycled row always opens the message now at
        // its position, not the one it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(context, EventIdsVo.WD179);
                presenter.openPushMessage(item);
                // Redraws after the presenter handles the message, so any state it changed on the
                // item shows up in the list.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;

    }

    static class ViewHolder2 {
        View spaceView;
        View lineView;
        TextView timeView;
        TextView titleView;
        RelativeLayout itemLayout;
    }

}
