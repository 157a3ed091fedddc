/*
 * Public-field holder keeping device, session, location, network and channel values, all as
 * strings, for NativeToFlutterModel's weiba field.
 */
package io.flutter.facade;

public class WeibaModel {
    public String osVersion;
    public String lvsessionid;
    public String globalLatitude;
    public String DORRARIO_DEVICEID;
    public String deviceName;
    public String lvversion;
    public String firstChannel;
    public String secondChannel;
    public String udid;
    public String debug;
    public String lvidfa;
    public String globalLongitude;
    public String networkType;
}
