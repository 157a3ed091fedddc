/*
 * Renders favorite "tactic" rows that can be swiped, built on the shared favorite base adapter.
 * Each row is a LinearLayout that wraps a MineScrollItemView, and the inflated tactic layout sits
 * inside that view's content layout. getView records each scroll item in scrollItemViews by
 * position and makes this adapter its click listener before binding the row's data.
 * handleItemClick checks the position against favoriteList, then passes the click to the base
 * class.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfo;
import com.alsaria.mine.R;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;
import com.alsaria.resource.other.MineFavoritePageInfo;
import com.alsaria.util.LogUtil;

/**
 * 攻略收藏适配器
 */
public class MineFavoriteTacticListAdapter extends MineFavoriteBaseAdapter {
    /**
     * Fetched once from the context's system service and reused for every new row.
     */
    private LayoutInflater inflater;

    public MineFavoriteTacticListAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null, empty or negative-position request gets no row view.
        if (favoriteList == null || favoriteList.size() <= 0 || position < 0 || position > favoriteList.size()) {
            return null;
        }
        MineFavoritePageInfo.FavoriteData item = favoriteList.get(position);
        if (item == null) {
            return null;
        }
        TacticViewHolder holder = null;
        View convert_view;
        // New rows nest outer layout, scroll item, content layout and info view. The holder is
        // tagged on the outer layout so the reuse branch can get it back with getTag.
        if (convertView == null) {
            LinearLayout itemView = new LinearLayout(context);
            MineScrollItemView scrollItemView = new MineScrollItemView(context);
            View infoView = inflater.inflate(R.layout.mine_favorite_list_item_tactic, null);
            holder = new TacticViewHolder();
            holder.image = (ImageView) infoView.findViewById(R.id.tactic_image);
            holder.title = (TextView) infoView.findViewById(R.id.tactic_title);
            holder.refreshTime = (TextView) infoView.findViewById(R.id.tactic_refresh_time);
            scrollItemView.getContentLayout().addView(infoView);
            itemView.addView(scrollItemView);
            itemView.setTag(holder);
            convert_view = itemView;
        } else {
            convert_view = convertView;
            holder = (TacticViewHolder) convert_view.getTag();
        }
        // getChildAt(0) works because the scroll item is the outer layout's only child, as built
        // above. Each call overwrites the map entry for this position, so the entry points at
        // whichever view last showed that row.
        scrollItemViews.put(position, (MineScrollItemView) ((LinearLayout) convert_view).getChildAt(0));
        scrollItemViews.get(position).setOnScrollClickListener(this);
        bindScrollItem(convert_view, position);
        holder.title.setText(item.objectName);
        holder.title.setTextSize(16);
        // The raw URL goes through AppInfo.getImageUrl, and coverdefault is passed as the default
        // image.
        ImageLoader.displayImage(AppInfo.getImageUrl(item.objectImageUrl), holder.image, Integer.valueOf(R.drawable.coverdefault));
        holder.refreshTime.setText(item.createdTime);
        return convert_view;
    }

    @Override
    public void handleItemClick(View clickView, int position) {
        LogUtil.log("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + clickView.getId());
        // Only positions 0 to size-1 reach the base class.
        if (position < 0 || position >= favoriteList.size()) {
            return;
        }
        super.handleItemClick(clickView, position);
    }

    /**
     * Caches the three views looked up in the inflated tactic layout, so reused rows skip
     * findViewById.
     */
    static class TacticViewHolder {
        ImageView image;
        TextView title;
        TextView refreshTime;
    }
}
