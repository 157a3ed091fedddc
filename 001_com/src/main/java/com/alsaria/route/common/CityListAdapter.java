/*
 * Adapter for a city picker list backed by a flat list of CityItem rows. Rows whose label contains
 * 当前 (current), 热门 (hot) or 历史 (history) expand into a grid fed by the matching side list. Every
 * other row shows a single city name. A letter header above a row appears only when its label
 * differs from the row before, and getPositionForSection maps an index letter back to the first
 * row with that letter. Taps on grid cells reach the CityClickListener as a map holding the tapped
 * item and the row label.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<CityItem> cities;
    /**
     * These side lists fill the grid rows. Set them before the list renders, because the setters
     * do not refresh the adapter.
     */
    private List<CityItem> hotCities;
    private List<CityItem> historyCities;
    private List<CityItem> currentCities;
    private CityClickListener clickListener;
    private String pendingLabel;

    public CityListAdapter(Context context, List<CityItem> cities) {
        this.cities = cities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return cities != null ? cities.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry yields a null row view.
        if (cities.get(position) == null) {
            return null;
        }
        // context has to be an Activity, because the inflater is taken from it.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final String label = cities.get(position).getLabel();
        String name = cities.get(position).getName();
        View view = null;
        if (!StringUtils.isEmpty(label) && (label.contains("当前") || label.contains("热门") || label.contains("历史"))) {
            view = inflater.inflate(R.layout.holiday_outset_city_grid, parent, false);
            WrapHeightGridView gridView = (WrapHeightGridView) view.findViewById(R.id.grid_city_names);
            CityGridAdapter adapter = new CityGridAdapter();
            // Matching is by substring in the order current, hot, history, so a label containing
            // two of these words takes the first one.
            if (label.contains("当前")) {
                adapter.setGridCities(currentCities);
            } else if (label.contains("热门")) {
                adapter.setGridCities(hotCities);
            } else if (label.contains("历史")) {
                adapter.setGridCities(historyCities);
            }
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tag is the CityItem that CityGridAdapter.getView stored on the cell. A
                    // cell without a tag is only tracked.
                    if (view != null && view.getTag() != null) {
                        final CityItem hci = (CityItem) view.getTag();
                        // clickType carries the row label, so the listener can tell which grid was
                        // tapped. The listener has to be set before any grid tap, because it is
                        // called without a null check.
                        clickListener.onClick(new HashMap<Object, Object>() {
                            {
                                put("cityItem",hci);
                                put("clickType",label);
                            }
                        });

                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                        return;
                    }
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);

                }
            });
        } else {
            view = inflater.inflate(R.layout.holiday_outset_city_row, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.holiday_city_name);
            tv.setText(name);
        }
        // Row 0 always gets its label as header text and keeps the visibility the layout gives it.
        // Later rows show the header only when their label is non-empty and differs from the
        // previous row's. For example, labels A, A, B show headers on rows 0 and 2.
        TextView pinyinTextView = (TextView) view.findViewById(R.id.pinyin);
        if (position == 0) {
            pinyinTextView.setText(label);
        } else {
            String lb = cities.get(position - 1).getLabel();
            if (!StringUtils.isEmpty(label) && !label.equals(lb)) {
                pinyinTextView.setVisibility(View.VISIBLE);
                pinyinTextView.setText(label);
            } else {
                pinyinTextView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // '#' always maps to the top row. Otherwise the method returns the first row whose label's
        // upper-cased first character equals the section. For example, labels 当前, a, b with
        // section 'B' give 2, and no match gives -1. Every label must be non-null and non-empty
        // here.
        if (section == '#'){
            return 0;
        }
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                char result = cities.get(i).getLabel().toUpperCase().charAt(0);
                if (result == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // This always returns 0, so every position reports the first section.
        return 0;
    }

    public List<CityItem> getCities() {
        return cities;
    }

    public void setCities(List<CityItem> cities) {
        this.cities = cities;
    }

    public void setHotCities(List<CityItem> hotCities) {
        this.hotCities = hotCities;
    }

    public void setHistoryCities(List<CityItem> historyCities) {
        this.historyCities = historyCities;
    }

    public void setCurrentCities(List<CityItem> currentCities) {
        this.currentCities = currentCities;
    }

    public void setClickListener(CityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPendingLabel(String pendingLabel) {
        this.pendingLabel = pendingLabel;
    }

    /**
     * The map has the keys cityItem, holding the tapped CityItem, and clickType, holding the label
     * of the grid row.
     */
    public interface CityClickListener {
        void onClick(Map<Object, Object> param);
    }

    /**
     * This adapter fills the grid inside one grid row, and it inflates views and reads resources
     * through the outer adapter's context.
     */
    private class CityGridAdapter extends BaseAdapter {

        private List<CityItem> gridCities;

        @Override
        public int getCount() {
            return gridCities == null ? 0 : gridCities.size();
        }

        @Override
        public Object getItem(int position) {
            return gridCities == null ? null : gridCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityItem cityItem = gridCities.get(position);
            if (cityItem == null) {
                return null;
            }
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View view = inflater.inflate(R.layout.holiday_outset_city_grid_item, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.holiday_city_name);
            tv.setText(cityItem.getName());
            final String label = cityItem.getLabel();
            String  cityName = cityItem.getCityName();

            // By operator precedence this reads: the label contains 当前, or the cityName contains
            // 我的 with a non-empty label that does not contain 历史. So a 我的 cell inside the history
            // grid stays plain.
            if (!TextUtils.isEmpty(label) && label.contains("当前") || !TextUtils.isEmpty(cityName) && cityName.contains("我的") && !TextUtils.isEmpty(label) && !label.contains("历史")) {
                if (!TextUtils.isEmpty(cityName) && cityName.contains("我的") && !StringUtils.isEmpty(cityName)) {
                    // Only the exact name 我的位置 (my location) gets the GPS border and the highlight
                    // colour.
                    if (cityName.equals("我的位置")) {
                        tv.setBackgroundResource(R.drawable.route_outset_city_text_gps_border);
                        tv.setTextColor(context.getResources().getColor(R.color.color_fe3c71));
                    }
                }
                // Current-city cells get highlighted text, vertically centred, with a leading
                // location icon.
                if (!TextUtils.isEmpty(label) && label.contains("当前")) {
                    tv.setTextColor(context.getResources().getColor(R.color.color_fe3c71));
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.route_selecte_city_current_icon, 0, 0, 0);
                }
            }
            // The outer grid click listener reads this tag back to find the tapped city.
            view.setTag(cityItem);
            return view;
        }

        public void setGridCities(List<CityItem> gridCities) {
            this.gridCities = gridCities;
        }
    }
}
