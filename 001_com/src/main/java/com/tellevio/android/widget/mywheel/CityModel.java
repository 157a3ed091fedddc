package com.tellevio.android.widget.mywheel;

import java.util.List;

/**
 * Plain holder for a city name and its district list, filled by XmlParserUtils while parsing and
 * read by BaseAddressPopupWindow.loadAreaData. The list stays null until setDistrictList is
 * called.
 */
public class CityModel {

	private String name;
	private List<DistrictModel> districtList;

	public CityModel() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}

	@Override
	public String toString() {
		return "CityModel [name=" + name + ", districtList=" + districtList + "]";
	}
}
