/*
 * Fills destination guide tiles, each an image with a name, in one of two modes. When built with
 * TravelData and a category of "city", "view" or "play", it shows at most four entries of that
 * list. When built with a list and no category, it shows every list entry. getCount and getView
 * test the modes in the same order, so each position getView receives falls in the list getCount
 * measured.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelData;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.ViewHolder;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;

/**
 * 目的地攻略适配器
 */
public class TravelCategoryAdapter extends BaseAdapter {
    /**
     * The first constructor sets travelData and category, and the second sets travelList. The
     * fields that constructor does not set stay null.
     */
    private Context          context;
    private TravelData        travelData;
    private String            category;
    private List<TravelList> travelList;

    public TravelCategoryAdapter(Context context, TravelData travelData, String category) {
        this.travelData = travelData;
        this.category = category;
        this.context = context;
    }

    public TravelCategoryAdapter(Context context, List<TravelList> travelList) {
        this.context = context;
        this.travelList = travelList;
    }

    @Override
    public int getCount() {
        // List mode applies only when category is null, which is the case for the second
        // constructor, and the list is non-empty.
        if (category == null && travelList != null && travelList.size() > 0) {
            return travelList.size();
        } else if ("city".equals(category)) {
            // Capped at four: with 7 cities this returns 4, with 3 it returns 3.
            return travelData.city.size() <= 4 ? travelData.city.size() : 4;
        } else if ("view".equals(category)) {
            return travelData.view.size() <= 4 ? travelData.view.size() : 4;

        } else if ("play".equals(category)) {
            return travelData.play.size() <= 4 ? travelData.play.size() : 4;
        }
        // An unknown category, or an empty or null list with no category, gives no rows.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot reach row data through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View  view;
        ViewHolder holder;
        // A recycled row reuses its ViewHolder from the tag, and every branch below overwrites
        // both the text and the image.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.microtravel_detaili_info_travelto_item_img, null);
            holder.txt = (TextView) view.findViewById(R.id.txt);
            holder.iv = (ImageView) view.findViewById(R.id.iv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (category == null && travelList != null && travelList.size() > 0) {
            holder.txt.setText(travelList.get(position).name);
            // List-mode URLs are expanded with toFullUrl and cached on disk only. Category URLs
            // are used as given and cached on disk and in memory.
            Image image = new Image(TravelUtils.toFullUrl(travelList.get(position).imgUrl), "");
            TravelUtils.loadImageWithCache(holder.iv, image, 3, TravelConstant.CacheType.DISC);
        } else if ("city".equals(category)) {
            holder.txt.setText(travelData.city.get(position).name);
            Image image = new Image(travelData.city.get(position).imgUrl, "");
            TravelUtils.loadImageWithCache(holder.iv, image, 3, TravelConstant.CacheType.DISC_AND_MEMORY);
        } else if ("view".equals(category)) {
            holder.txt.setText(travelData.view.get(position).name);
            Image image = new Image(travelData.view.get(position).imgUrl, "");
            TravelUtils.loadImageWithCache(holder.iv, image,3, TravelConstant.CacheType.DISC_AND_MEMORY);
        } else if ("play".equals(category)) {
            holder.txt.setText(travelData.play.get(position).name);
            Image image = new Image(travelData.play.get(position).imgUrl, "");
            TravelUtils.loadImageWithCache(holder.iv, image, 3, TravelConstant.CacheType.DISC_AND_MEMORY);
        }
        return view;
    }
}
