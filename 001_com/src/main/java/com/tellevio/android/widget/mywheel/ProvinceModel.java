package com.tellevio.android.widget.mywheel;

import java.util.List;

/**
 * Plain holder for a province name and its city list, built by XmlParserUtils and walked by
 * loadAreaData. The list stays null until setCityList is called.
 */
public class ProvinceModel {

	private String name;
	private List<CityModel> cityList;

	public ProvinceModel() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
	}
}
