/*
 * Loads a province, city and district hierarchy from the asset json/area_data.xml through
 * XmlParserUtils and flattens it into name arrays and name-keyed maps that subclasses use to drive
 * pickers. loadAreaData also presets the selected province, city, district and zipcode to the
 * first entry of each level. provinceNames stays null until loadAreaData has run, so subclasses
 * must call it before reading any of the data.
 */
package com.tellevio.android.visa.visaView;

import android.content.res.AssetManager;
import android.widget.PopupWindow;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.visa.model.DistrictModel;
import com.tellevio.android.visa.model.ProvinceModel;
import com.tellevio.android.visa.model.VisaCityModel;
import com.alsaria.util.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BaseAddressPopupWindow extends PopupWindow{
	protected String[] provinceNames;
	protected Map<String, String[]> cityNamesByProvince = new HashMap<String, String[]>();
	/**
	 * Keyed by city name alone, so two cities with the same name in different provinces share one
	 * entry and the one parsed later wins.
	 */
	protected Map<String, String[]> districtNamesByCity = new HashMap<String, String[]>();
	/**
	 * Keyed by district name only; a name repeated in another city overwrites the zipcode stored
	 * earlier.
	 */
	protected Map<String, String> zipcodesByDistrict = new HashMap<String, String>();
	
	protected String selectedProvince;
	protected String selectedCity;
	/**
	 * Start as empty strings, while province and city stay null until loading succeeds.
	 */
	protected String selectedDistrict = "";
	protected String selectedZipcode = "";
	
	protected void loadAreaData(){
		AssetManager asset = LvmmApplication.getInstance().getApplication().getAssets(); 
		try {
			// Any failure from here on, a missing asset or a parse error, is caught below and only
			// logged, leaving the arrays and maps as far as they were filled.
			InputStream input = asset.open("json/area_data.xml"); 
		    // 创建一个解析xml的工厂对象
		    SAXParserFactory spf = SAXParserFactory.newInstance();
		    // 解析xml
		    SAXParser parser = spf.newSAXParser();
		    XmlParserUtils xmlParserUtils = new XmlParserUtils();
		    parser.parse(input, xmlParserUtils);
		    input.close();
		    // 获取解析出来的数据
		    List<ProvinceModel> provinceList = xmlParserUtils.getProvinces();
		    //设置默认值
		    if(provinceList!=null && !provinceList.isEmpty() && provinceList.size() > 0){
		    	selectedProvince = provinceList.get(0).getName();
		    	List<VisaCityModel> cityList = provinceList.get(0).getCityList();
			    if(cityList!=null && !cityList.isEmpty()){
			    	selectedCity = cityList.get(0).getName();
				    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
				    // Needs the first city to have at least one district; an empty list throws
				    // here and the catch stops loading before provinceNames is built.
				    selectedDistrict = districtList.get(0).getName();
				    selectedZipcode = districtList.get(0).getZipcode();
			    }
		    }
		    
		    // One slot per province in document order, so index i of a wheel maps straight to
		    // provinceList.get(i).
		    provinceNames = new String[provinceList.size()];
		    // 遍历所有的省
		    for (int i = 0; i < provinceList.size(); i++)
		    {
		    	provinceNames[i] = provinceList.get(i).getName();
			    List<VisaCityModel> cityList = provinceList.get(i).getCityList();
			    String[] cityNames = new String[cityList.size()];
			    	
			    // 遍历省下面的所有市或地区
			    for (int j = 0; j < cityList.size(); j++)
			    {
			    	cityNames[j] = cityList.get(j).getName();
		    	    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
			    	String[] distrinctNameArray = new String[districtList.size()];
			    	DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
			    	// 遍历市或地区下面的所有区
			    	for (int k = 0; k < districtList.size(); k++)
			    	{
			    		// 区对应的邮编对象
			    		DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(),districtList.get(k).getZipcode());
			    		zipcodesByDistrict.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
			    		distrinctArray[k] = districtModel;
					    distrinctNameArray[k] = districtModel.getName();
				    }
				    // 市对应的区
				    districtNamesByCity.put(cityNames[j], distrinctNameArray); 
			    }
			    // 省对应的市
			    cityNamesByProvince.put(provinceList.get(i).getName(), cityNames);
	    	}
		} catch (Throwable e) {
			// Only the message is logged; callers can tell that loading failed only from
			// provinceNames being null or holding null slots.
			LogUtil.log(e.getMessage());
		}
	}
}
