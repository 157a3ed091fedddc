/*
 * Base popup that loads the province, city and district tree from an XML asset and flattens it
 * into name arrays and name-keyed maps for wheel-style pickers. loadAreaData parses the file
 * through XmlParserUtils, makes the first province, its first city and that city's first district
 * the initial selection, then fills the lookup tables. Subclasses must call loadAreaData before
 * reading provinceNames or the maps, and they then update the selected fields as the user picks.
 */
package com.tellevio.android.widget.mywheel;

import android.content.res.AssetManager;
import android.widget.PopupWindow;

import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.util.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 地址弹出框对象.
 * 
 */
public class BaseAddressPopupWindow extends PopupWindow{



	/**
	 * 省份名称.
	 */
	protected String[] provinceNames;

	/**
	 * key 省份名称,value 各自的城市
	 */
	protected Map<String, String[]> cityNamesByProvince = new HashMap<String, String[]>();

	/**
	 * key 城市名称,value 各自的区
	 */
	protected Map<String, String[]> districtNamesByCity = new HashMap<String, String[]>();

	/**
	 * key 地区,value 邮编
	 */
	protected Map<String, String> zipcodeByDistrict = new HashMap<String, String>();

	/**
	 * 当前选中的省份.
	 */
	protected String selectedProvince;

	/**
	 * 当前选中的城市.
	 */
	protected String selectedCity;

	/**
	 * 当前选中的地区.
	 */
	protected String selectedDistrict = "";

	/**
	 * 当前选中的邮政编码
	 */
	protected String selectedZipcode = "";

	/**
	 * Any failure, such as a missing asset or bad XML, is logged and swallowed, leaving the arrays
	 * and maps only as far as they were filled.
	 */
	protected void loadAreaData() {
		AssetManager asset = LvmmBaseApplication.getInstance().getAssets();
		InputStream input = null;
		try {
			input = asset.open("json/area_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserUtils handler = new XmlParserUtils();
			parser.parse(input, handler);
			input.close();
			List<ProvinceModel> provinces = handler.getProvinces();
			if (provinces != null && !provinces.isEmpty() && provinces.size() > 0) {
				selectedProvince = provinces.get(0).getName();
				List<CityModel> cities = provinces.get(0).getCityList();

				if (cities != null && !cities.isEmpty()) {
					selectedCity = cities.get(0).getName();
					List<DistrictModel> districts = cities.get(0).getDistrictList();
					// Expects the first city to have at least one district; an empty list throws
					// here and lands in the catch below before any map is filled.
					selectedDistrict = districts.get(0).getName();
					selectedZipcode = districts.get(0).getZipcode();
				}
			}
			// provinceNames keeps the XML order, so wheel index i maps to provinces.get(i).
			provinceNames = new String[provinces.size()];
			for (int i = 0; i < provinces.size(); i++) {
				provinceNames[i] = provinces.get(i).getName();
				List<CityModel> cities = provinces.get(i).getCityList();
				String[] str_cs = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++) {
					str_cs[j] = cities.get(j).getName();
					List<DistrictModel> districts = cities.get(j).getDistrictList();
					String[] str_dis = new String[districts.size()];
					DistrictModel[] dis = new DistrictModel[districts.size()];
					for (int k = 0; k < districts.size(); k++) {
						DistrictModel districtModel = new DistrictModel(
						    districts.get(k).getName(), districts.get(k).getZipcode());
						// Zipcodes are keyed by district name alone, so two districts with the
						// same name keep only the zipcode read last.
						zipcodeByDistrict.put(districts.get(k).getName(), districts.get(k).getZipcode());
						dis[k] = districtModel;
						str_dis[k] = districtModel.getName();
					}
					// Keyed by city name, so a city name repeated under another province
					// overwrites the earlier district list.
					districtNamesByCity.put(str_cs[j], str_dis);
				}
				cityNamesByProvince.put(provinces.get(i).getName(), str_cs);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.log(e.getMessage());
		}
	}
	
}
