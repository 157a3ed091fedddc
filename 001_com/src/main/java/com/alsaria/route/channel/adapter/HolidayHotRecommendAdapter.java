/*
 * Adapts at most six CrumbInfoModel.Info recommendations into grid cells with an image, a title
 * and an optional content line. Tapping a cell first sends a module-click PointEvent for the hotel
 * scene channel page. It then navigates through HybridNavigator with the item and from_nearby. The
 * constructor copies the leading items into the adapter's own list, so later changes to the
 * caller's list do not change what is shown.
 */
package com.alsaria.route.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐Adapter，最多显示6项
 */
public class HolidayHotRecommendAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter and filled once in the constructor; getCount, getItem and getView all
     * read from it.
     */
    private List<CrumbInfoModel.Info> items  = new ArrayList<CrumbInfoModel.Info>();
    private int columnCount;
    private String channelCode;
    private String sourceTag;

    public HolidayHotRecommendAdapter(Context context,int columnCount,String channelCode,List<CrumbInfoModel.Info> items,String sourceTag){
        this.context = context;
        this.columnCount = columnCount;
        this.channelCode = channelCode;
        // Caps the copy at six: with nine incoming items only indices 0 to 5 are kept, and with
        // four all four are kept. The items argument must not be null.
        if (items.size()>6)
            this.items.addAll(items.subList(0,6));
        else
            this.items.addAll(items);
        this.sourceTag = sourceTag;

    }
    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotRecommendHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_hot_recommend_gridview, null);
            holder = new HotRecommendHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.contentView = (TextView)convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }else{
            holder = (HotRecommendHolder) convertView.getTag();
        }
        // Re-registered for each bound cell so the captured position matches the cell's current
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The button index is position plus one. The button name falls back to the
                    // content text when the title is empty, so an item with no title but content
                    // "X" is reported as "X".
                    PointEvent pointEvent = new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
                            .setModuleName("TOPHOTEL".equals(channelCode)?"":"").setButtonIndex((position+1)+"")
                            .setButtonName(StringUtils.isNotEmpty(items.get(position).getTitle())?items.get(position).getTitle():items.get(position).getContent()).build();
                pointEvent.send();
                HybridNavigator.startActivityWithInfo(context,items.get(position),null, "from_nearby");
            }
        });
        ImageLoader.display(ImageUrlHelper.buildUrl(items.get(position).getLarge_image()),holder.imageView, R.drawable.comm_coverdefault_170);
        holder.titleView.setText(items.get(position).getTitle());
        // The content line is set to GONE when empty, so a recycled cell that showed content for
        // an earlier item does not keep its old text visible.
        if (!StringUtils.isEmpty(items.get(position).getContent())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(items.get(position).getContent());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class HotRecommendHolder{
        ImageView imageView;
        TextView titleView;
        TextView contentView;
    };
}
