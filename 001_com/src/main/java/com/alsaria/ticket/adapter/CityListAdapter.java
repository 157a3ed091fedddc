/*
 * Shows a city picker in which each row is either a single city name or, when the row's label
 * contains 当前, 热门 or 历史, a grid of cities taken from the matching separate list. The current, hot
 * and history lists must be set before the grid rows are drawn. A section header shows the label
 * only on the first row of each run of equal labels. getPositionForSection maps an index-bar
 * letter to the first row whose label starts with it. A tap on a grid city reaches
 * CityClickListener as a map holding "cityItem" and "clickType", where "clickType" is the row's
 * label.
 */
package com.alsaria.ticket.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Rows of the outer list; each item's label decides both its header text and whether the row
     * becomes a grid.
     */
    private List<CityItem> cities;
    /**
     * Grid contents used by rows whose label contains 热门; the two fields below play the same part
     * for 历史 and 当前.
     */
    private List<CityItem> hotCities;
    private List<CityItem> historyCities;
    private List<CityItem> currentCities;
    private CityClickListener clickListener;
    private Context context;
    private String keyword;

    public CityListAdapter(Context context, List<CityItem> cities) {
        this.cities = cities;
        this.context=context;
    }


    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cities != null ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (cities.get(position) == null) {
            return null;
        }
        // A fresh row is inflated on every call and convertView is never reused. The plain row
        // layout is inflated first and is swapped for the grid layout when the label names a
        // group.
        LayoutInflater initer=((Activity)context).getLayoutInflater();
        View itemView=null;
        itemView=initer.inflate(R.layout.ticket_outset_city_row, parent, false);

        final String label = cities.get(position).getLabel();
        final String cityName = cities.get(position).getName();
        // Example: label "B" gives a plain row showing the city name, and label "热门城市" gives a
        // grid filled from hotCities.
        if(StringUtils.isEmpty(label) || !(label.contains( "当前") || label.contains("热门") || label.contains("历史"))){
            TextView holidayCityName = (TextView) itemView.findViewById(R.id.holiday_city_name);
            holidayCityName.setText(cityName);
        }else{
            itemView=initer.inflate(R.layout.ticket_outset_city_grid, parent, false);
            WrapHeightGridView gridView = (WrapHeightGridView) itemView.findViewById(R.id.grid_city_names);
            final CityGridAdapter gridAdapter=new CityGridAdapter();
            // 当前 is tested first, so a label containing both 当前 and 热门 shows currentCities.
            if (label.contains("当前")) {
                gridAdapter.setCities(currentCities);
            } else if (label.contains("热门")) {
                gridAdapter.setCities(hotCities);
            } else if (label.contains("历史")) {
                gridAdapter.setCities(historyCities);
            }
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is the CityItem that CityGridAdapter.getView attached to the cell.
                    // clickListener is dereferenced directly, so it must be set before any grid
                    // cell is tapped.
                    if(view!=null && view.getTag()!=null ) {
                        final CityItem cityItem = (CityItem) view.getTag();
                        clickListener.onClick(new HashMap<Object, Object>() {{
                            put("cityItem", cityItem);
                            put("clickType", label);
                        }});
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }else{
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }
            });
        }


        // Both row layouts must contain the section, separator_line and pinyin views. Example:
        // labels A, A, B show "A" on row 0, hide the header and separator on row 1, and show "B"
        // on row 2.
        LinearLayout l = (LinearLayout) itemView.findViewById(R.id.section);
        TextView lineView = (TextView) itemView.findViewById(R.id.separator_line);
        TextView alphaView = (TextView) l.findViewById(R.id.pinyin);
        if (position == 0) {
            alphaView.setText(label);
        } else {
            String preLable = cities.get(position - 1).getLabel();
            if(!StringUtils.isEmpty(label) && !label.equals(preLable)){
                alphaView.setText(label);
            }else{
                l.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        //如果点击到#，将其位置设置为0
        if (sectionIndex == 35) {
            return 0;
        }
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                // The label is upper-cased and its first char compared as a number with
                // sectionIndex, so index 'C' matches the first label starting with "c" or "C". The
                // method returns -1 when nothing matches or cities is null.
                String l = cities.get(i).getLabel().toUpperCase();

                char firstChar = l.charAt(0);

                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface CityClickListener {
        void onClick(Map<Object, Object> map);
    }

    /**
     * Fills one grid row. getItem returns the position rather than the CityItem; the CityItem
     * travels as the cell view's tag instead, which the outer click handler reads.
     */
    class CityGridAdapter extends BaseAdapter {
        List<CityItem> cities;

        @Override
        public int getCount() {
            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cities != null ? position : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityItem cityItem = cities.get(position);
            if (cityItem == null) {
                return null;
            }
            View contentView = ((Activity)context).getLayoutInflater().inflate(R.layout.ticket_outset_city_grid_item, null);
            TextView holidayCityName = (TextView) contentView.findViewById(R.id.holiday_city_name);
            holidayCityName.setText(cityItem.getName());
            String label = cityItem.getLabel();
            String cityName = cityItem.getCityName();
            // The outer test admits a label containing 当前, or a cityName containing 我的 whose label
            // is non-empty and lacks 历史. Within that, only a cityName equal to "我的位置" gets the GPS
            // border and colour. Example: "我的位置" with label "历史" stays plain.
            if ((!TextUtils.isEmpty(label) && label.contains("当前"))||(!TextUtils.isEmpty(cityName) && cityName.contains("我的")&&!TextUtils.isEmpty(label) && !label.contains("历史"))) {
                if(!TextUtils.isEmpty(cityName) && cityName.contains("我的") && !StringUtils.isEmpty(cityName) && cityName.equals("我的位置")){
                    holidayCityName.setBackgroundResource(R.drawable.ticket_outset_city_text_gps_border);
                    holidayCityName.setTextColor(context.getResources().getColor(R.color.color_d11f7f));
                }
            }
            contentView.setTag(cityItem);
            return contentView;
        }

        public void setCities(List<CityItem> cities) {
            this.cities = cities;
        }
    }

}
