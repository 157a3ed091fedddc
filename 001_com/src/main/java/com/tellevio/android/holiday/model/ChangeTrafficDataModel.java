/*
 * Holds the two sets of traffic options returned when traffic is changed: combined packages as
 * RecommendCombiModel entries and single-leg choices as FreeCombiModel entries. Both lists are
 * exposed through plain getters and setters.
 */
package com.tellevio.android.holiday.model;

import java.io.Serializable;
import java.util.List;

public class ChangeTrafficDataModel implements Serializable {

    /**
     * Package-private with no initial value, so each getter returns null until its setter has been
     * called.
     */
    List<RecommendCombiModel> comboTrafficVos;  
    List<FreeCombiModel> singleTrafficVos;
	public List<RecommendCombiModel> getComboTrafficVos() {
		return comboTrafficVos;
	}
	public void setComboTrafficVos(List<RecommendCombiModel> comboTrafficVos) {
		this.comboTrafficVos = comboTrafficVos;
	}
	public List<FreeCombiModel> getSingleTrafficVos() {
		return singleTrafficVos;
	}
	public void setSingleTrafficVos(List<FreeCombiModel> singleTrafficVos) {
		this.singleTrafficVos = singleTrafficVos;
	}

	
    
}
