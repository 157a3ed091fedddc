package com.alsaria.android.nearby;

/**
 * The weather service's answer for one district: data holds today's, tomorrow's and the next day's weather.
 */
public class WeatherInfo {
    private TripWeather data;

    public TripWeather getData() {
        return data;
    }

    public static class TripWeather extends com.alsaria.resource.ticket.TripWeather {
    }
}
