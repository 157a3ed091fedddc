/*
 * Supplies ViewPager pages for a list of nearby places, and each page shows one place's
 * destination name and address. instantiateItem inflates a new page, adds it to the pager and
 * returns the view itself as the page key. Because of that, isViewFromObject compares by identity
 * and destroyItem removes that same view. A null list gives an empty pager.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.route.R;
import com.alsaria.route.bean.PositionVo;

import java.util.List;

public class HolidayNearbyMapAdapter extends PagerAdapter {

    private List<PositionVo> positions;
    private Context context;

    public HolidayNearbyMapAdapter(Context context,  List<PositionVo> positions) {
        this.context = context;
        this.positions = positions;
    }

    @Override
    public int getCount() {
        if (positions==null){
            return 0;
        }else{
            return positions.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container,position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Public helper that does the work of instantiateItem. It inflates the layout, fills it from
     * positions.get(position), adds the view to the container at full width and height, and
     * returns it.
     */
    public View createItemView(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.holiday_nearby_map_item, null);
        TextView title = (TextView) view.findViewById(R.id.dest_name);
        TextView address = (TextView) view.findViewById(R.id.address);
        title.setText(positions.get(position).destName);
        address.setText(positions.get(position).address);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
