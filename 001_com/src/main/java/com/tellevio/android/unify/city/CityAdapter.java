/*
 * ListView adapter over CityItem rows grouped by label. Rows whose label contains 当前, 热门 or 历史
 * become a grid filled by the inner GridAdapter from the matching list; every other row shows a
 * city name. A row shows its header only when it is the first row or its label differs from the
 * row above. getPositionForSection maps an index letter to the first matching row, and cityCode
 * chooses the preference key the grid reads. Each getView inflates a new view and ignores
 * convertView.
 */
package com.tellevio.android.unify.city;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.unify.LvmmExecution;
import com.alsaria.base.bean.CityItem;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 
 * 按索引字母分组显示城市的Adapter
 * 
 * 
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer
{
    private Context context;

    /**
     * Selects the preference key read in the grid: ZBY, GNY, CJY and JDMP have their own keys, and
     * any other or empty code uses "outsetCity".
     */
    private String cityCode;

    // 城市列表
    private List<CityItem> cityList;
    // 当前/热门/历史 城市
    private List<CityItem> currentCities;
    private List<CityItem> hotCities;
    private List<CityItem> historyCities;

    LvmmExecution execution;

    /**
     * The list may be null, in which case getCount returns 0.
     */
    public CityAdapter(Context context, List<CityItem> list)
    {
        this.cityList = list;
        this.context = context;
    }

    /**
     * 获取列表项总数
     * 
     */
    @Override
    public int getCount()
    {
        return cityList != null ? cityList.size() : 0;
    }

    /**
     * 获取列表项具体引用
     * 
     */
    @Override
    public Object getItem(int position)
    {
        return cityList != null ? cityList.get(position) : null;
    }

    /**
     * 获取列表项id
     * 
     */
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 获取列表项View
     * 
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The context must be an Activity for this cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The default single-name row; it is replaced below for grid labels.
        View result = inflater.inflate(R.layout.holiday_outset_city_row, null);
        final String label = cityList.get(position).getLabel();
        final String cityName = cityList.get(position).getName();
        if (!StringUtils.isEmpty(label)
                && (label.contains("当前") || label.contains("热门")
                        || label.contains("历史")))
        {
            result = inflater.inflate(R.layout.holiday_outset_city_grid, null);
            WrapHeightGridView cityNames = (WrapHeightGridView) result
                    .findViewById(R.id.grid_city_names);
            GridAdapter adapter = new GridAdapter();
            // When a label contains more than one keyword, the first match wins, in the order 当前,
            // 热门, 历史.
            if (label.contains("当前"))
            {
                adapter.setCityList(currentCities);
            }
            else if (label.contains("热门"))
            {
                adapter.setCityList(hotCities);
            }
            else if (label.contains("历史"))
            {
                adapter.setCityList(historyCities);
            }
            cityNames.setAdapter(adapter);
            cityNames.setOnItemClickListener(new ItemClickListener(this));
        }
        else
        {
            // 城市名称显示
            TextView cityNameTextView = (TextView) result
                    .findViewById(R.id.holiday_city_name);
            cityNameTextView.setText(cityName);
        }
        // 标头
        LinearLayout holderTextView = (LinearLayout) result
                .findViewById(R.id.section);
        final TextView logView = (TextView) result
                .findViewById(R.id.separator_line);

        TextView pinyinView = (TextView) holderTextView
                .findViewById(R.id.pinyin);
        // With labels A, A, B: row 0 shows header "A", row 1 hides its header and separator, and
        // row 2 shows "B".
        if (position == 0)
        {
            pinyinView.setText(label);
        }
        else
        {
            String preLabel = cityList.get(position - 1).getLabel();
            AppLogger.log("label is:" + label + "  preLabel is:" + preLabel);
            // From the second row on, label.equals is called, so labels must be non-null.
            if (!label.equals(preLabel))
            {
                pinyinView.setText(label);
            }
            else
            {
                // 隐藏标头
                holderTextView.setVisibility(View.GONE);
                logView.setVisibility(View.GONE);
            }
        }
        return result;
    }

    /**
     * '#' maps to row 0. Otherwise the uppercased first character of each label is compared, and
     * the first match is returned. For section 'B' with labels "a" and "b" the result is 1; -1
     * means no match or a null list. Labels must be non-empty for charAt(0).
     */
    @Override
    public int getPositionForSection(int section)
    {
        if (section == '#')
            return 0;
        if (cityList != null)
        {
            for (int i = 0; i < cityList.size(); i++)
            {
                String sortStr = cityList.get(i).getLabel();

                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    // 格子对应的列表
    class GridAdapter extends BaseAdapter
    {

        List<CityItem> cityList;

        public GridAdapter()
        {
        }

        // 获取列表项总数
        public int getCount()
        {
            return cityList == null ? 0 : cityList.size();
        }

        // 获取列表项具体引用
        public Object getItem(int position)
        {
            // Returns the position itself rather than the CityItem; the item is attached to each
            // cell as its view tag instead.
            return cityList == null ? null : position;
        }

        // 获取列表项id
        public long getItemId(int position)
        {
            return 0;
        }

        // 获取列表项View
        public View getView(int position, View arg1, ViewGroup arg2)
        {
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            View result = inflater.inflate(
                    R.layout.holiday_outset_city_grid_item, null);
            final TextView cityName = (TextView) result
                    .findViewById(R.id.holiday_city_name);
            final CityItem city = cityList.get(position);
            cityName.setText(city.getName());
            // Matches items labelled 当前, or items whose city name contains 我的 outside the 历史
            // group; the label must be non-null.
            if (city.getLabel().contains("当前")
                    || (city.getCityName() != null
                            && city.getCityName().contains("我的") && (!city
                            .getLabel().contains("历史"))))
            {
                String cityname = city.getName();
                String prefKey = "outsetCity";
                if (!StringUtils.isEmpty(cityCode))
                {
                    if (cityCode.equals("ZBY"))
                        prefKey = "outsetCityZby";
                    else if (cityCode.equals("GNY"))
                        prefKey = "outsetCityGny";
                    else if (cityCode.equals("CJY"))
                        prefKey = "outsetCityCjy";
                    else if (cityCode.equals("JDMP"))
                        prefKey = "ticketStationName";
                }

                String oldCityName = SharedPrefsUtil
                        .getString(context, prefKey);
                if (!StringUtils.isEmpty(cityname) && cityname.equals(oldCityName))
                {
                }
                // 我的位置
                if (city.getCityName() != null
                        && city.getCityName().contains("我的")
                        && !StringUtils.isEmpty(cityList.get(position)
                                .getCityName())
                        && cityList.get(position).getCityName()
                                .equals("我的位置"))
                {
                    cityName.setBackgroundResource(R.drawable.outset_city_text_gps_border);
                    cityName.setTextColor(context.getResources().getColor(
                            R.color.color_d11f7f));
                }
            }
            // The tag carries the CityItem so a click handler can read it from the clicked view.
            result.setTag(city);
            return result;
        }

        public void setCityList(List<CityItem> list)
        {
            this.cityList = list;
        }

    }

    @Override
    public Object[] getSections()
    {
        return null;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return 0;
    }

    public List<CityItem> getCityList()
    {
        return cityList;
    }

    /**
     * Only the reference is replaced; callers must notify the adapter for the list to redraw.
     */
    public void setCityList(List<CityItem> cityList)
    {
        this.cityList = cityList;
    }

    public void setHotCities(List<CityItem> hotCities)
    {
        this.hotCities = hotCities;
    }

    public void setHistoryCities(List<CityItem> historyCities)
    {
        this.historyCities = historyCities;
    }

    public void setCurrentCities(List<CityItem> currentCities)
    {
        this.currentCities = currentCities;
    }

    public void setExecution(LvmmExecution execution)
    {
        this.execution = execution;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

}
