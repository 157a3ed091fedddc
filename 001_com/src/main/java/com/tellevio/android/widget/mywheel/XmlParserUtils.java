package com.tellevio.android.widget.mywheel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds the province, city and district tree from elements named province, city
 * and district. startElement creates a fresh model and takes the name from the element's first
 * attribute, and for a district also the zipcode from its second attribute, so the attribute order
 * in the XML matters. endElement adds the finished model to its parent's list, which relies on
 * districts nesting inside cities and cities inside provinces. getProvinces returns the live list
 * once parsing ends.
 */
public class XmlParserUtils extends DefaultHandler {

	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();

	/**
	 * 默认构造方法.
	 */
	public XmlParserUtils() {
	}

	public List<ProvinceModel> getProvinces() {
		return provinces;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("district")) {
			currentCity.getDistrictList().add(currentDistrict);
		} else if (qName.equals("city")) {
			currentProvince.getCityList().add(currentCity);
		} else if (qName.equals("province")) {
			provinces.add(currentProvince);
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			currentProvince = new ProvinceModel();
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qName.equals("district")) {
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue(0));
			currentDistrict.setZipcode(attributes.getValue(1));
		}

	}

}
