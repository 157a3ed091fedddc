/*
 * Holds one leg's free traffic choice: the candidate HolidayFlightModel list, its filter options,
 * a city label, whether a choice was made and which flight was picked.
 */
package com.tellevio.android.holiday.model;

import java.io.Serializable;
import java.util.List;

public class FreeCombiModel implements Serializable{

	private List<FilterModel> filters;
	private List<HolidayFlightModel> trafficVos;
	/**
	 * isChoose and choosed are set separately and setting one does not change the other, so
	 * callers update both together.
	 */
	private boolean isChoose;
	private String cityInfo;
	private HolidayFlightModel choosed;
	
	public List<FilterModel> getFilters() {
		return filters;
	}
	public void setFilters(List<FilterModel> filters) {
		this.filters = filters;
	}
	public List<HolidayFlightModel> getTrafficVos() {
		return trafficVos;
	}
	public void setTrafficVos(List<HolidayFlightModel> trafficVos) {
		this.trafficVos = trafficVos;
	}
	public boolean isChoose() {
		return isChoose;
	}
	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	public String getCityInfo() {
		return cityInfo;
	}
	public void setCityInfo(String cityInfo) {
		this.cityInfo = cityInfo;
	}
	public HolidayFlightModel getChoosed() {
		return choosed;
	}
	public void setChoosed(HolidayFlightModel choosed) {
		this.choosed = choosed;
	}
	
	
	
	
}
