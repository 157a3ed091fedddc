/*
 * Shows the selected root city's name and up to three forecast slots, each with an icon and a text
 * line. createView inflates the layout. bindItemView caches the child views in a WeatherViewHolder
 * stored as the view's tag, then fills the slots from componentData.cList.get(0).eList or hides
 * the whole container when there is no data. The city name comes from LocationStore on every bind,
 * not from the component data.
 */
package com.alsaria.android.lego.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public class WeatherComponent extends LegoBaseComponent {

    /**
     * icons and texts are kept in the same order, so index i pairs icon i with text i, which lets
     * the fill loop address a slot by number.
     */
    private class WeatherViewHolder {
        public View container;
        public TextView cityName;
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public List<ImageView> icons;
        public List<TextView> texts;
    }

    /**
     * Overwritten on each bind from LocationStore, so it always holds the last city loaded.
     */
    private CitySelectedModel selectedCity;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.nearby_weather, parent, false);
        return convertView;
    }

    @Override
    public void bindItemView(View holder, int position, ViewGroup parent) {
        WeatherViewHolder weatherViewHolder = null;
        // Views are looked up once per inflated view and then reused from the tag on later binds
        // of a recycled view.
        if (holder.getTag() == null || !(holder.getTag() instanceof WeatherViewHolder)) {
            weatherViewHolder = new WeatherViewHolder();
            weatherViewHolder.container = findView(holder, R.id.weather_container);
            weatherViewHolder.cityName = (TextView) findView(holder, R.id.weather_local);
            weatherViewHolder.icon1 = (ImageView) findView(holder, R.id.weather_im1);
            weatherViewHolder.icon2 = (ImageView) findView(holder, R.id.weather_im2);
            weatherViewHolder.icon3 = (ImageView) findView(holder, R.id.weather_im3);
            weatherViewHolder.text1 = (TextView) findView(holder, R.id.weather_tx1);
            weatherViewHolder.text2 = (TextView) findView(holder, R.id.weather_tx2);
            weatherViewHolder.text3 = (TextView) findView(holder, R.id.weather_tx3);
            weatherViewHolder.icons = new ArrayList<>();
            weatherViewHolder.texts = new ArrayList<>();
            weatherViewHolder.icons.add(weatherViewHolder.icon1);
            weatherViewHolder.icons.add(weatherViewHolder.icon2);
            weatherViewHolder.icons.add(weatherViewHolder.icon3);
            weatherViewHolder.texts.add(weatherViewHolder.text1);
            weatherViewHolder.texts.add(weatherViewHolder.text2);
            weatherViewHolder.texts.add(weatherViewHolder.text3);
            holder.setTag(weatherViewHolder);
        } else {
            weatherViewHolder = (WeatherViewHolder) holder.getTag();
        }
        if (componentData.cList == null || componentData.cList.size() <= 0 || componentData.cList.get(0).eList == null || componentData.cList.get(0).eList.size() <= 0) {
            // GONE removes the whole block from layout, so an empty forecast takes no space.
            weatherViewHolder.container.setVisibility(View.GONE);
            return;
        } else {
            List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = componentData.cList.get(0).eList;
            weatherViewHolder.container.setVisibility(View.VISIBLE);
            selectedCity = LocationStore.loadRootCitySelection(context);
            // The city label is the stored root city selection, whatever city the forecast data
            // refers to.
            weatherViewHolder.cityName.setText(selectedCity.getName());
            // Fills slots 0..2 from eList; slots beyond its size are cleared.
            for (int i = 0; i <= 2; i++) {
                // Clearing unused slots stops a recycled view from showing an earlier bind's
                // forecast. An eList of size 2 fills slots 0 and 1 and blanks slot 2. Items after
                // index 2 are never shown.
                if (i >= eList.size()) {
                    weatherViewHolder.texts.get(i).setText("");
                    weatherViewHolder.icons.get(i).setImageDrawable(null);
                    continue;
                }
                // Produces text such as "<data> <temperate>". A null field is printed as the text
                // "null".
                weatherViewHolder.texts.get(i).setText(String.format("%s %s", eList.get(i).data, eList.get(i).temperate));
                // A null placeholder means nothing is shown while the icon loads or if it fails.
                ImageLoader.display(eList.get(i).wap_weather_Img, weatherViewHolder.icons.get(i), null);
            }
        }

    }
}
