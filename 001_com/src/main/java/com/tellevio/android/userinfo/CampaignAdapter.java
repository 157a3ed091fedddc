/*
 * Adapter that feeds a list of campaign push messages into a list view, one row per entry.
 * setItems hands in the list, and getCount, getEntity and getView read it directly, so it must be
 * set before the adapter is attached. getView reuses rows through a ViewHolder2 kept in the row's
 * tag. It gives each row a click listener built from the adapter and that row's entry.
 */
package com.tellevio.android.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.userinfo.presenter.CampaignPresenter;
import com.alsaria.base.util.ClassVerifier;

public class CampaignAdapter extends BaseAdapter {
    /**
     * Caches the three child views of a row so a recycled row skips findViewById.
     */
    static class ViewHolder2 {
        TextView timeView;
        TextView titleView;
        RelativeLayout itemView;
    }

    Context context;
    CampaignPresenter presenter;
    private java.util.List<com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity> items;
    
    public CampaignAdapter(Context context) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {}
        this.context = context;
    }
    
    public void setPresenter(CampaignPresenter presenter) {
        this.presenter = presenter;
    }
    
    public java.util.List<com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity> getItems() {
        return items;
    }
    
    public void setItems(java.util.List<com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity> entities) {
        items = entities;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    public com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity getEntity(int i) {
        return (com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity)items.get(i);
    }
    
    @Override
    public Object getItem(int i) { return getEntity(i); }
    
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever setItems replaces the list.
        return i;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder = null;
        // A null view means no recycled row is offered, so one is inflated and its holder is
        // stored in the tag for later calls to read back.
        if(view == null) {
            viewHolder = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.item_campagin, viewGroup, false);
            viewHolder.timeView = (TextView)view.findViewById(R.id.campaignItemTimeTextView);
            viewHolder.titleView = (TextView)view.findViewById(R.id.campaignItemTitleTextView);
            viewHolder.itemView = (RelativeLayout)view.findViewById(R.id.campaignItemView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2)view.getTag();
        }
        
        com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity entity = (com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity)items.get(i);
        // Shows only the first 11 characters of the push time; a push time shorter than 11
        // characters makes substring throw.
        viewHolder.timeView.setText(entity.getPushTime().substring(0, 11));
        viewHolder.titleView.setText(entity.getTitle());
        
        // A new listener is set on every bind because a recycled row may now show a different
        // entry.
        viewHolder.itemView.setOnClickListener(new CampaignItemClickListener(this, entity));
        
        return view;
    }
}
