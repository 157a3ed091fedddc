/*
 * Lets an implementer hand back the TravelDetailInfoActivity it is tied to.
 */
package com.tellevio.android.travel.bean;

import com.tellevio.android.travel.activity.TravelDetailInfoActivity;

public interface GetDetailInfoActivityInter {

	public TravelDetailInfoActivity getActivityObj();
}
