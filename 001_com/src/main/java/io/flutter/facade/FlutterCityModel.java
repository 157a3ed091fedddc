package io.flutter.facade;

/**
 * The city picked in the app, as sent to the Flutter side (JSON: cityName, stationName).
 */
public class FlutterCityModel {
    private String cityName;
    private String stationName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
