/*
 * Feeds a list view with crumb info entries and shows at most a fixed number of them, each as one
 * text row inflated from a layout. Callers hand over the list with setCities, and the count, item
 * and view methods read it directly.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.R;

import java.util.List;

public class HolidayNearbyCityAdapter extends BaseAdapter {

    private Context context;

    /**
     * Upper bound on the rows shown; the one-argument constructor also passes 9.
     */
    private int maxCount = 9;

    /**
     * 列表数据
     */
    protected List<CrumbInfoModel.Info> cities;



    public HolidayNearbyCityAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    public HolidayNearbyCityAdapter(Context context) {
        this(context,9);
    }

    @Override
    public int getCount() {
        // Caps the row count at maxCount: with 12 cities and the default 9, only the first 9 rows
        // appear, and with no list set nothing is shown.
        if (cities == null) {
            return 0;
        }
        int size = cities.size();
        if( size > maxCount){
            return maxCount;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (cities == null || position >= cities.size()) {
            return null;
        }
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new row only on first use.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.holiday_adapter_nearby_city, parent, false);
        }
        TextView txName = convertView.findViewById(R.id.tx_name);
        String title = cities.get(position).getTitle();
        // Shows the title, falling back to the entry's keyword when the title is empty.
        txName.setText(StringUtils.isEmpty(title)?cities.get(position).getKeyword():title);
        return convertView;
    }

    public List<CrumbInfoModel.Info> getCities() {
        return cities;
    }

    public void setCities(List<CrumbInfoModel.Info> cities) {
        this.cities = cities;
    }
}
