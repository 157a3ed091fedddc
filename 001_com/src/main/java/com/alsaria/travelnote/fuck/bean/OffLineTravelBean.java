/*
 * Pairs an OfflineTravel with a hasUpdate string flag and a TravelMode.Data payload.
 */
package com.alsaria.travelnote.fuck.bean;

import com.tellevio.android.travel.bean.OfflineTravel;

public class OffLineTravelBean{
    public OfflineTravel offlineTravel = null;
    public String hasUpdate = "0";
    public TravelMode.Data data = null;
    
    

}
