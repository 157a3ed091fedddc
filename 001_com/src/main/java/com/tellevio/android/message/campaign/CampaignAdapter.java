/*
 * Binds campaign entries to list rows. The list comes in through setCampaigns and its owner then
 * grows it in place. Each row shows a date prefix and a title, and gets an ItemClickListener built
 * from this adapter and that row's entity. Rows are recycled through a ViewHolder kept in the view
 * tag, so the views are looked up only when a row is first inflated.
 */
package com.tellevio.android.message.campaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.tellevio.android.message.campaign.presenter.CampaignPresenter;

import java.util.List;

public class CampaignAdapter extends BaseAdapter {

    /**
     * Null until setCampaigns is called; getCount and getView read it directly, so it must be set
     * before the adapter is attached.
     */
    private List<PushMsgListEntity> campaigns;

    public List<PushMsgListEntity> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<PushMsgListEntity> campaigns) {
        this.campaigns = campaigns;
    }

    CampaignPresenter presenter;

    Context context;

    public CampaignAdapter(Context context) {
        this.context = context;
    }

    public void setPresenter(CampaignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return campaigns.size();
    }

    @Override
    public Object getItem(int position) {
        return getCampaign(position);
    }

    public PushMsgListEntity getCampaign(int pos) {
        return campaigns.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_campagin, parent, false);

            holder.spaceView = convertView.findViewById(R.id.space);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.timeView = (TextView) convertView.findViewById(R.id.campaignItemTimeTextView);
            holder.titleView = (TextView) convertView.findViewById(R.id.campaignItemTitleTextView);
            holder.itemView = (RelativeLayout) convertView.findViewById(R.id.campaignItemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PushMsgListEntity entity = campaigns.get(position);
        // Only row 0 shows the top space and hides the divider; every other row does the reverse,
        // and both values are reset on recycled views.
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Shows the first 11 characters of the push time, so pushTime must be non-null and at
        // least 11 characters long, or substring throws.
        holder.timeView.setText(entity.getPushTime().substring(0, 11));
        holder.titleView.setText(entity.getTitle());
        // A new listener on each bind ties the click to the entity now shown, since recycled rows
        // change entities.
        holder.itemView.setOnClickListener(new ItemClickListener(this, entity));
        return convertView;
    }

    static class ViewHolder {
        View spaceView;
        View lineView;
        TextView timeView;
        TextView titleView;
        RelativeLayout itemView;
    }
}
