/*
 * Lets a holder hand its TravelDetailiInfoLargePicActivity instance to callers.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoLargePicActivity;

public interface DetailiInfoLargePicInter {
	
	public TravelDetailiInfoLargePicActivity getActivityObj();
}
