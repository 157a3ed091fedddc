/*
 * Public-field holder grouping city, status bar and routing strings with nested WeibaModel and
 * ExtraModel.
 */
package io.flutter.facade;

public class NativeToFlutterModel {

    public String cityName;
    public String pushFlag;
    public String statusBarHeight;
    public String stationName;
    public String routePage;
    public WeibaModel weiba;
    public ExtraModel extraDic;

}
