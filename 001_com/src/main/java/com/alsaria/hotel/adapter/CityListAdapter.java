/*
 * Builds a city-picker list from the main cities list, in order. A row whose label contains "当前",
 * "热门" or "历史" becomes a grid filled from the matching list set by setCurrentCities, setHotCities
 * or setHistoryCities; any other row shows the city's name. A section header with the label is
 * kept only on the first of each run of equal labels, so entries with the same label must be
 * adjacent in the main list. getPositionForSection maps an index character to the first row whose
 * label starts with it. A tap on a grid cell reaches the listener as a map holding the tapped
 * CityItem.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Main rows in display order. The three grid lists below are read only when a row's label
     * selects them.
     */
    private List<CityItem> cities;
    private List<CityItem> hotCities;
    private List<CityItem> historyCities;
    private List<CityItem> currentCities;
    private Context context;
    /**
     * Read by the grid adapter to choose which stored preference key holds the chosen city.
     */
    private String currentCode;

    public interface OnCityClickListener {
        void onClick(Map<Object, Object> map);
    }

    /**
     * Must be set before any grid cell is tapped, because the grid click handler calls it
     * directly.
     */
    private OnCityClickListener clickListener;

    public CityListAdapter(Context context, List<CityItem> cities) {
        this.cities = cities;
        this.context = context;
    }


    @Override
    public int getCount() {
        if (cities != null) {
            return cities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (cities != null) {
            return cities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Casts context to Activity, so the adapter must be built with an Activity context. Each
        // call inflates a fresh row and does not use the row passed in.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        row = inflater.inflate(R.layout.hotel_outset_city_row, null);
        String label = cities.get(position).getLabel();
        String name = cities.get(position).getName();
        // A null or empty label falls through to a plain name row. The markers are checked in the
        // order current, hot, history, so a label containing more than one uses the first match.
        if (!StringUtils.isEmpty(label) && (label.contains("当前") || label.contains("热门") || label.contains("历史"))) {
            row = inflater.inflate(R.layout.hotel_outset_city_grid, null);
            WrapHeightGridView gridView = (WrapHeightGridView) row.findViewById(R.id.grid_city_names);
            // Each grid row gets a new grid adapter holding the selected list. A null list shows
            // an empty grid because CityGridAdapter.getCount returns 0 for it.
            CityGridAdapter adapter = new CityGridAdapter();
            if (label.contains("当前")) {
                adapter.setCities(currentCities);
            } else if (label.contains("热门")) {
                adapter.setCities(hotCities);
            } else if (label.contains("历史")) {
                adapter.setCities(historyCities);
            }
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(final AdapterView<?> adapterView, View view, int pos, long l) {
                    // The CityItem comes from the tag that CityGridAdapter.getView sets on each
                    // cell, and it is passed under the key "cityItem".
                    if (view != null && view.getTag() != null) {
                        final CityItem hci = (CityItem) view.getTag();
                        clickListener.onClick(new HashMap<Object, Object>() {{
                            put("cityItem", hci);
                        }});
                    }
                    // Tracking runs on every tap, even when no item was reported.
                    SensorsDataAutoTrackHelper.trackListView(adapterView,view,pos);
                }
            });

        } else {
            ((TextView) row.findViewById(R.id.holiday_city_name)).setText(name);
        }
        // Both row layouts must contain the section, separator_line and pinyin views, since these
        // lookups run for grid and plain rows alike.
        LinearLayout layoutSection = (LinearLayout) row.findViewById(R.id.section);
        TextView separatorLine = (TextView) row.findViewById(R.id.separator_line);
        TextView pinyinTxt = (TextView) layoutSection.findViewById(R.id.pinyin);

        // Example: labels A, A, B show headers on rows 0 and 2, while row 1 hides its header and
        // separator line.
        if (position == 0) {
            pinyinTxt.setText(label);
        } else {
            String preLabel = cities.get(position - 1).getLabel();
            AppLogger.logInfo("label is:" + label + "  preLabel is:" + preLabel);
            if (!label.equals(preLabel)) {
                pinyinTxt.setText(label);
            } else {
                layoutSection.setVisibility(View.GONE);
                separatorLine.setVisibility(View.GONE);
            }
        }
        return row;
    }


    @Override
    public int getPositionForSection(int section) {
        // '#' always maps to the top of the list.
        if (section == '#') {
            return 0;
        }
        if (cities == null) {
            return -1;
        }
        // Compares the upper-cased first character of each label with the section character and
        // returns the first match, or -1 if none matches. For example, section 'B' finds the first
        // label starting with "b" or "B". Every label must be non-empty here.
        for (int i = 0; i < cities.size(); i++) {
            String l = cities.get(i).getLabel();
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Lookup works in one direction only: every position reports section 0, and getSections
        // offers no section objects.
        return 0;
    }

    public List<CityItem> getCities() {
        return cities;
    }

    /**
     * Replaces the list without notifying, so the caller must redraw the list afterwards.
     */
    public void setCities(List<CityItem> cities) {
        this.cities = cities;
    }

    @Override
    public Object[] getSections() {
        return null;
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

    public void setOnCityClickListener(
            OnCityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Draws the cells of one grid row and tags each cell with its CityItem for the outer click
     * handler.
     */
    class CityGridAdapter extends BaseAdapter {
        List<CityItem> cities;

        public CityGridAdapter() {
        }

        @Override
        public int getCount() {
            if (cities == null) {
                return 0;
            }
            return cities.size();
        }

        @Override
        public Object getItem(int i) {
            if (cities == null) {
                return null;
            }
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Uses the outer adapter's context, so it too relies on that context being an
            // Activity.
            View row = ((Activity) context).getLayoutInflater().inflate(R.layout.hotel_outset_city_grid_item, null);
            TextView name = (TextView) row.findViewById(R.id.holiday_city_name);
            CityItem hci = cities.get(position);
            name.setText(hci.getName());
            // A cell counts as a location cell when its label contains "当前", or when its city name
            // contains "我的" and its label does not contain "历史".
            boolean isGps = false;
            if (hci.getLabel().contains("当前") ) {
                isGps = true;
            } else if (hci.getCityName() != null && hci.getCityName().contains("我的") && !hci.getLabel().contains("历史")) {
                isGps = true;
            }
            if (isGps) {
                String cityName = hci.getName();
                // The preference key depends on currentCode. An empty or unlisted code keeps
                // "outsetCity"; for example, "GNY" selects "outsetCityGny".
                String key = "outsetCity";
                if (!StringUtils.isEmpty(currentCode)) {
                    if (currentCode.equals("ZBY")) {
                        key = "outsetCityZby";
                    } else if (currentCode.equals("GNY")) {
                        key = "outsetCityGny";
                    } else if (currentCode.equals("GTY")) {
                        key = "outsetCityGty";
                    } else if (currentCode.equals("CJY")) {
                        key = "outsetCityCjy";
                    } else if (currentCode.equals("JDMP")) {
                        key = "ticketStationName";
                    }
                }

                String currCity = SharedPrefsUtil.getStringValue(context, key);
                if (!StringUtils.isEmpty(cityName)) {
                    // the comparison result is not used
                    cityName.equals(currCity);
                }
                // Of the location cells, only one whose city name equals "我的位置" gets the bordered
                // background and highlight colour. hci and cities.get(position) are the same item.
                if (hci.getCityName() != null && hci.getCityName().contains("我的") && !StringUtils.isEmpty(cities.get(position).getCityName()) && cities.get(position).getCityName().equals("我的位置")) {
                    name.setBackgroundResource(R.drawable.hotel_outset_city_text_gps_border);
                    name.setTextColor(context.getResources().getColor(R.color.color_d11f7f));
                }
            }
            // The outer onItemClick reads this tag to report the tapped city.
            row.setTag(hci);
            return row;
        }

        public void setCities(List<CityItem> cities) {
            this.cities = cities;
        }
    }
}
