/*
 * Shows travel guide favorites as swipeable rows with an image, a title and a saved time. Unlike
 * the other favorite adapters, it inflates its own row layout and caches the child views in a
 * TacticHolder rather than using a hold view class. The holder is tagged on the outer
 * LinearLayout, which wraps a MineScrollItemView holding the inflated row. Clicks are not handled
 * here: after the bounds check, every click goes to the base adapter.
 */
package com.tellevio.android.mine.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.favorite.MineScrollItemView;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.util.LogUtil;

/**
 * 攻略列表
 */
public class MineFavoriteTacticListAdapter extends MineFavoriteBaseAdapter {

    /**
     * Obtained once in the constructor and reused for every new row.
     */
    private LayoutInflater inflater;

    public MineFavoriteTacticListAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null, and the method returns null, when the list is empty or the item is null.
        View convertView02 = null;
        if (favoriteList != null && favoriteList.size() > 0 && position >= 0 && position <= favoriteList.size()) {
            final FavoriteData data = favoriteList.get(position);

            if (null != data) {
                TacticHolder holder;
                // A new row inflates the item layout without a parent and puts it into the swipe
                // container's content area. A recycled row reuses the holder from the tag.
                if (convertView == null) {
                    LinearLayout parentLayout = new LinearLayout(context);
                    convertView02 = parentLayout;
                    MineScrollItemView layout = new MineScrollItemView(context);
                    View itemView = inflater.inflate(
                            R.layout.mine_favorite_list_item_tactic, null);

                    holder = new TacticHolder();
                    holder.image = (ImageView) itemView
                            .findViewById(R.id.tactic_image);
                    holder.title = (TextView) itemView
                            .findViewById(R.id.tactic_title);
                    holder.refreshTime = (TextView) itemView
                            .findViewById(R.id.tactic_refresh_time);
                    layout.getContentLayout().addView(itemView);
                    parentLayout.addView(layout);
                    parentLayout.setTag(holder);
                } else {
                    convertView02 = convertView;
                    holder = (TacticHolder) convertView02.getTag();
                }
                // The data keeps its current swipe container, which is linked back to this adapter
                // before bindScrollItem wires it.
                data.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView02).getChildAt(0);
                data.scrollItemView.setAdapter(this);
                bindScrollItem(convertView02, position);
                holder.title.setText(data.objectName);
                // The size is set on every bind. TextView.setTextSize with a plain number uses
                // scaled pixels.
                holder.title.setTextSize(16);
                // The image URL is formatted before loading, and coverdefault is passed to the
                // loader as the default image.
                ImageLoader.displayImage(AppInfoUtil.formatImageUrl(data.objectImageUrl), holder.image, Integer.valueOf(R.drawable.coverdefault));
                // The created time is shown exactly as stored on the data.
                holder.refreshTime.setText(data.createdTime);
            }
        }

        return convertView02;
    }

    @Override
    public void handleItemClick(View view, int position) {
        int id = view.getId();
        LogUtil.d("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);

        // Ignores positions outside the current list. Every click in range, content or otherwise,
        // is then passed to the base adapter.
        if (position < 0 || position >= favoriteList.size()) {
            return;
        }
        super.handleItemClick(view, position);
    }

    /**
     * Caches the three child views of one row so a recycled row skips the findViewById lookups.
     */
    static class TacticHolder {
        ImageView image;
        TextView title;
        TextView refreshTime;
    }
}
