/*
 * Feeds a RecyclerView drawer list from a list of DrawerItem objects. Each DrawerItemNormal
 * becomes a numbered title row and each DrawerHeaderItem becomes a header row. getItemViewType
 * maps the item's class to view type 1 or 2, and onCreateViewHolder passes that type to
 * buildViewHolder, which inflates the matching layout. onBindViewHolder passes through to
 * bindItem, which styles normal rows by their hasSelected flag and sends their clicks to the
 * optional listener. The adapter keeps a reference to the caller's list and uses the Context only
 * to look up colors.
 */
package com.alsaria.travelnote.travel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.travel.bean.DrawerItem;
import com.alsaria.travelnote.travel.bean.DrawerItemNormal;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.UUID;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    private Context context;

    private List<DrawerItem> items;

    public DrawerAdapter(Context context, List<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        DrawerItem item = items.get(position);

        // buildViewHolder only builds holders for types 1 and 2, so every item in the list must be
        // a DrawerItemNormal or a DrawerHeaderItem.
        if(item instanceof DrawerItemNormal) {
            return 1;
        } else if (item instanceof DrawerHeaderItem) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data exists.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    public DrawerViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Stays null for any viewType other than 1 or 2.
        DrawerViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // attachToRoot is false because RecyclerView attaches the row view itself.
                viewHolder = new NormalViewHolder(inflater.inflate(R.layout.item_drawer_normal, parent, false) );
                break;
            case 2:
                viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.item_drawer_header, parent, false) );
                break;
        }
        return viewHolder;
    }

    /**
     * Common base type, so a single adapter type parameter covers both row kinds.
     */
    public class DrawerViewHolder extends RecyclerView.ViewHolder {

        public DrawerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NormalViewHolder extends DrawerViewHolder{

        public TextView titleView;
        public View rootView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.navigation_textView);
        }
    }

    /**
     * Header rows carry no data, and bindItem leaves them untouched.
     */
    public class HeaderViewHolder extends DrawerViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindItem(DrawerViewHolder viewHolder, int position) {
        DrawerItem item = items.get(position);

        if(viewHolder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder)viewHolder;

            // The cast holds because view type 1 is only given to DrawerItemNormal items, so a
            // NormalViewHolder always sits at a normal item's position.
            final DrawerItemNormal normalItem = (DrawerItemNormal) item;

            normalViewHolder.titleView.setTag(UUID.randomUUID().toString());
            // selected items are shown bold in a darker color
            if (normalItem.hasSelected) {

                // The label is "0" followed by the adapter position, header rows included.
                // Position 3 gives "03 Title" and position 12 gives "012 Title".
                normalViewHolder.titleView.setText("0" + (position) + " " + normalItem.title);
                normalViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                normalViewHolder.titleView.getPaint().setFakeBoldText(true);

            } else {

                normalViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
                normalViewHolder.titleView.getPaint().setFakeBoldText(false);
                // Unselected rows draw the number in the gray TextView color, while the font tag
                // draws only the title in a darker color.
                normalViewHolder.titleView.setText(Html.fromHtml("0" + (position) + " <font color='#151515'>" + normalItem.title + "</font>"));
            }

            // A new listener replaces the old one on every bind and captures that bind's item and
            // position.
            normalViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // The listener field is read at click time, so setListener may be called after
                    // the rows are bound.
                    if(listener != null) {
                        listener.onItemClick(normalItem, position);
                    }
                    // The click is tracked for analytics whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Public and optional; while it is null, clicks are only tracked.
     */
    public OnDrawerItemClickListener listener;

    public void setListener(OnDrawerItemClickListener listener){
        this.listener = listener;
    }

    public interface OnDrawerItemClickListener{

        void onItemClick(DrawerItemNormal item, int position);
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
