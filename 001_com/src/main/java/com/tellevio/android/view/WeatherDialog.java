/*
 * A BaseDialog that lists the entries of a RopWeatherData under a fixed title, a date line and a
 * close control. The constructor fills weatherData and items before calling setupDialog, and
 * createContentView reads both of them to build the view, the adapter and the date text.
 * setWeatherData later clears and refills the same items list, hands it to the adapter and
 * refreshes the list and the date.
 */
package com.tellevio.android.view;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.model.RopWeatherData;
import com.tellevio.android.ticket.model.RopWeatherInfoBean;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;

public class WeatherDialog extends BaseDialog
{
    private MyListView listView;
    private WeatherAdapter adapter;
    private List<RopWeatherInfoBean> items;
    private RopWeatherData weatherData;
    private TextView titleView;
    private TextView dateView;
    
    protected WeatherDialog(Context context, RopWeatherData weatherData)
    {
        super(context);
        this.weatherData = weatherData;
        items = new ArrayList<RopWeatherInfoBean>();
        // weatherData must not be null here. A null or empty item list leaves items empty rather
        // than null.
        if(weatherData.getItems() != null && weatherData.getItems().size() > 0)
            items.addAll(weatherData.getItems());
        setupDialog();
    }

    public void setWeatherData(RopWeatherData weatherData)
    {
        // The update is skipped when the new data is null, when it is the same object, or when the
        // content view has not been built yet (dateView is still null).
        if(weatherData != null && this.weatherData != weatherData && dateView != null)
        {
            this.weatherData = weatherData;
            items.clear();
            if(weatherData.getItems() != null && weatherData.getItems().size() > 0)
                items.addAll(weatherData.getItems());
            // A new adapter is made only if none exists. Otherwise the refilled list is picked up
            // through notifyDataSetChanged.
            if(adapter == null)
            {
                adapter = new WeatherAdapter(this, context);
                listView.setAdapter(adapter);
                adapter.setData(items);
            }
            adapter.notifyDataSetChanged();
            dateView.setText(context.getString(R.string.route_date, weatherData.getSystemDate()));
        }
    }

    @Override
    protected View createContentView()
    {
        View view = View.inflate(context, R.layout.layout_weather_detail, null);
        titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText("更多天气信息");
        dateView = (TextView)view.findViewById(R.id.date);
        dateView.setText(context.getString(R.string.route_date, weatherData.getSystemDate()));
        listView = (MyListView)view.findViewById(R.id.listview);
        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        adapter = new WeatherAdapter(this, context);
        listView.setAdapter(adapter);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Holds the icon, weather text, temperature and date views of one row, together with the
     * dialog that owns them.
     */
    public static class WeatherViewHolder
    {

        final WeatherDialog dialog;
        public ImageView iconView;
        public TextView weatherText;
        public TextView temperatureView;
        public TextView dateView;
    
        public WeatherViewHolder(WeatherDialog dialog)
        {
            this.dialog = dialog;
        }
    }

}
