/*
 * Groups an offline trip, its TravelMode data and a string update flag that starts at "0".
 */
package com.tellevio.android.travel.bean;

import com.tellevio.android.travel.bean.OfflineTravel;

public class OffLineTravelBean {
    public OfflineTravel offlineTravel = null;
    public String hasUpdate = "0";
    public TravelMode.Data data = null;
}
