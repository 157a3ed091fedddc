/*
 * Lets an implementer expose its TravelDetailInfoActivity instance to whoever holds this
 * interface.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;

public interface GetDetailInfoActivityInter {
	public TravelDetailInfoActivity getActivityObj();
}
