/*
 * Shows destination search results as square grid cells, three per row, using the list storage and
 * refresh calls of BaseTravelAdapter. The cell size is computed once from the screen width in the
 * constructor. getView recycles convertView through a ViewHolder tag and fills the cover image and
 * name from the item at that position.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationSearchResultMode;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 微攻略搜索适配器类
 */
public class MoreDestinationsAdapter extends BaseTravelAdapter<DestinationSearchResultMode.Destination> {

    private LayoutInflater inflater = null;
    private DisplayMetrics metrics = null;
    private int itemSize = 0;

    public MoreDestinationsAdapter(Activity activity) {
        super(activity);
        inflater = activity.getLayoutInflater();
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // If dpToPx returns 30 for 10 dp on a 1080-pixel-wide screen, each cell is (1080 - 30) / 3
        // = 350 pixels square.
        itemSize = (metrics.widthPixels - DisplayUtils.dpToPx(activity, 10)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The cell size and holder are set only on first inflation; recycled views already carry
        // both.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_destinations_layout, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row, new or recycled, is refilled from the current item so that no stale content
        // survives.
        DestinationSearchResultMode.Destination destination = getItem(position);
        TravelUtils.displayImage(holder.cover,  destination.imgUrl, R.drawable.coverdefault_comment_2);
        holder.title.setText(destination.name+"");
        return convertView;
    }

    /**
     * Caches the two child views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public ImageView cover = null;
        public TextView title = null;
    }
}
