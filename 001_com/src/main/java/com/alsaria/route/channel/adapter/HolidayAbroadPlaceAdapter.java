/*
 * Adapts CrumbInfoModel.Info places into grid cells showing an image and a title. Tapping a cell
 * navigates through HybridNavigator with that item, then sends a module-click PointEvent for the
 * hotel scene channel page. The type string decides the from value passed to navigation. Cells
 * reuse an AbroadPlaceHolder kept as the view tag.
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
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.List;

public class HolidayAbroadPlaceAdapter extends BaseAdapter {
    private Context context;
    private List<CrumbInfoModel.Info> places;
    /**
     * Compared against the empty string on click: only an empty type gives from_nearby and an
     * Analytics event; any other value, null included, leaves from empty.
     */
    private String type;
    private String source;

    public HolidayAbroadPlaceAdapter(Context context,List<CrumbInfoModel.Info> items,String type,String source){
        this.context = context;
        this.places = items;
        this.type = type;
        this.source = source;
    }
    @Override
    public int getCount() {

        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AbroadPlaceHolder holder = null;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_place_choice_item, null);
            holder = new AbroadPlaceHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }else{
            holder = (AbroadPlaceHolder) convertView.getTag();
        }
        // Set on every call so that a recycled cell's listener uses the position it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = "";
                // The title is read once and reused both as the Analytics label and as the
                // reported button name.
                String title = places.get(position).getTitle();
                if("".equals(type)){
                    from = "from_nearby";
                    Analytics.logEventWithLabel(context, "", title);
                }

                HybridNavigator.startActivityWithInfo(context, places.get(position), "", from);
                // The button index is 1-based, so the first cell (position 0) is reported as "1".
                PointEvent pe = new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
                        .setModuleName("").setButtonIndex((position+1)+"").setButtonName(title).build();
                pe.send();
            }
        });
        ImageLoader.display(places.get(position).getLarge_image(),holder.imageView, R.drawable.img_rotundity_f4f4f4_loading_bg);
        holder.titleView.setText(places.get(position).getTitle());
        return convertView;
    }

    /**
     * Cached as the cell's view tag so recycled cells skip findViewById.
     */
    private class AbroadPlaceHolder{
        ImageView imageView;
        TextView titleView;
    };
}
