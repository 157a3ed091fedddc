/*
 * Dialog that lists weather forecast entries under a title, with an update-time line and a close
 * button. The constructor copies the entries of the given RopWeatherData into its own items list
 * and then calls setupDialog. createContentView inflates the layout, wires the views and fills a
 * WeatherAdapter from that list. updateWeatherData later refills the same list and refreshes the
 * adapter and the update time, but only after the content view exists. Each row is bound by the
 * WEATHER_TYPE chosen from the entry's code, using a WeatherViewHolder.
 */
package com.tellevio.android.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.model.RopWeatherData;
import com.tellevio.android.ticket.model.RopWeatherInfoBean;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.base.view.WrapHeightListView;

import java.util.ArrayList;
import java.util.List;

public class WeatherDialog extends BaseDialog {
    /**
     * Last data shown; updateWeatherData compares against it by reference so that passing the same
     * object again does nothing.
     */
    private RopWeatherData   weatherData;
    private WrapHeightListView       listView;
    private TextView         updateTimeView;
    private TextView         titleView;
    private WeatherAdapter   adapter;
    /**
     * The dialog's own list of entries, created empty in the constructor so it is never null, and
     * cleared and refilled on each update.
     */
    private List<RopWeatherInfoBean> items;

    /**
     * weatherData must not be null, because its items are read here; a null or empty item list
     * leaves the dialog with no rows.
     */
    public WeatherDialog(Context context, RopWeatherData weatherData) {
        super(context);

        this.weatherData = weatherData;
        items=new ArrayList<RopWeatherInfoBean>();
        if (weatherData.getItems() != null && weatherData.getItems().size() > 0) {
            items.addAll(weatherData.getItems());
        }

        // Items are copied before this call, so any view setup it triggers already sees them.
        setupDialog();

    }


    public void updateWeatherData(RopWeatherData weatherData) {
        // Ignores null data, the same object passed again, and any call made before
        // createContentView has assigned updateTimeView, since the views used below would not
        // exist yet.
        if(weatherData!=null&&this.weatherData!=weatherData&&updateTimeView!=null){
        this.weatherData = weatherData;
        items.clear();
        if (weatherData.getItems() != null && weatherData.getItems().size() > 0) {
            items.addAll(weatherData.getItems());
        }

        // Only builds and attaches an adapter if none exists; createContentView normally creates
        // it first.
        if (adapter == null) {
            adapter = new WeatherAdapter(context);
            listView.setAdapter(adapter);
            adapter.addItems(items);
        }
        adapter.notifyDataSetChanged();
        // The update line is rebuilt from the new data's system date through the
        // weather_update_time string resource.
        updateTimeView.setText(context.getString(R.string.weather_update_time, weatherData.getSystemDate()));
        }
    }

    @Override
    protected View createContentView() {

        View view = View.inflate(context, R.layout.weather_dialog_layout, null);
        titleView=(TextView)view.findViewById(R.id.title_name_view);
        titleView.setText("更多天气信息");
        updateTimeView = (TextView) view.findViewById(R.id.weather_info_view);
        updateTimeView.setText(context.getString(R.string.weather_update_time, weatherData.getSystemDate()));
        listView = (WrapHeightListView) view.findViewById(R.id.weather_listview);
        // The close view dismisses the dialog through a static listener that holds only the
        // dialog.
        view.findViewById(R.id.close_view).setOnClickListener(new WeatherCloseListener(this));
        // 初始化数据
        adapter = new WeatherAdapter(context);
        listView.setAdapter(adapter);
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        return view;
    }


    private class WeatherAdapter extends BasicAdapter<RopWeatherInfoBean> {

        public WeatherAdapter(Context c) {
            super(c);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row and its holder are built only when no recycled view is given; recycled rows
            // reuse the holder kept in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.weather_item_layout, null);
                WeatherViewHolder h = new WeatherViewHolder();
                h.dateView = (TextView) convertView.findViewById(R.id.weather_date_view);
                h.imageView = (ImageView) convertView.findViewById(R.id.weather_image_view);
                h.weatherView = (TextView) convertView.findViewById(R.id.weather_view);
                h.temperatureView = (TextView) convertView.findViewById(R.id.temperature_view);
                convertView.setTag(h);
            }

            WeatherViewHolder vh = (WeatherViewHolder) convertView.getTag();
            RopWeatherInfoBean item = (RopWeatherInfoBean) getItem(position);
            // The entry's code picks a WEATHER_TYPE, which is given the item, its position and the
            // holder and does the actual binding.
            RopWeatherInfoBean.WEATHER_TYPE wt = RopWeatherInfoBean.WEATHER_TYPE.getWeatherType(item.getCode());
            wt.setWeatherData(item, position, vh);

            return convertView;
        }

    }

    /**
     * Holds the four row views, looked up once when a row is inflated and then filled during
     * binding.
     */
    public class WeatherViewHolder {
        public TextView  dateView;
        public ImageView imageView;
        public TextView  weatherView;
        public TextView  temperatureView;
    }

	/** 关闭按钮 */
	static class WeatherCloseListener implements View.OnClickListener {
		private final WeatherDialog dialog;

		WeatherCloseListener(WeatherDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
