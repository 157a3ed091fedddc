package com.tellevio.android.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for WeatherDialog's list. It keeps a reference to the owning dialog.
 */
public class WeatherDialog$WeatherViewHolder
{

    final WeatherDialog dialog;
    public ImageView iconView;
    public TextView weatherText;
    public TextView temperatureView;
    public TextView dateView;
    
    public WeatherDialog$WeatherViewHolder(WeatherDialog dialog)
    {
        this.dialog = dialog;
    }
}
