/*
 * Lets an implementer hand back the TravelDetailiInfoLargePicActivity it is tied to.
 */
package com.tellevio.android.travel.bean;

import com.tellevio.android.travel.activity.TravelDetailiInfoLargePicActivity;

public interface DetailiInfoLargePicInter {

	public TravelDetailiInfoLargePicActivity getActivityObj();
}
