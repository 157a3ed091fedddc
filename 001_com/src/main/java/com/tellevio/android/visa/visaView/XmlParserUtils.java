/*
 * Builds a list of ProvinceModel trees from a SAX stream of province, city and district elements.
 * startElement creates a fresh model for each element, names it from its first attribute and, for
 * a district, takes the zipcode from the second. endElement appends the finished district to the
 * current city, the city to the current province and the province to the result list. Attachment
 * follows document order, and provinces is never cleared, so parsing twice with one instance
 * appends both documents.
 */
package com.tellevio.android.visa.visaView;

import com.tellevio.android.visa.model.DistrictModel;
import com.tellevio.android.visa.model.ProvinceModel;
import com.tellevio.android.visa.model.VisaCityModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析器
 * 
 */
public class XmlParserUtils extends DefaultHandler {
    
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
    
    /**
     * Start as empty models and are replaced at each matching start tag.
     */
    ProvinceModel currentProvince = new ProvinceModel();
    VisaCityModel currentCity = new VisaCityModel();
    DistrictModel currentDistrict = new DistrictModel();
    
    public List<ProvinceModel> getProvinces() {
        return provinces;
    }


    //文档开始时触发，无需处理
    @Override
    public void startDocument() throws SAXException{}

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (qName.equals("province")) {
			currentProvince = new ProvinceModel();
			// Attributes are read by position, not by name, so their order in the XML decides
			// which value becomes the name; a district needs its name first and its zipcode
			// second.
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<VisaCityModel>());
		} else if (qName.equals("city")) {
			currentCity = new VisaCityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qName.equals("district")) {
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue(0));
			currentDistrict.setZipcode(attributes.getValue(1));
		}
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
		// Appends to whichever city opened last, so a district is attached correctly only when it
		// sits inside its city element; cities and provinces follow the same rule.
		if (qName.equals("district")) {
			//区结束时加入当前市的区列表
			currentCity.getDistrictList().add(currentDistrict);
		}else if (qName.equals("city")) {
			//市结束时加入当前省的市列表
			currentProvince.getCityList().add(currentCity);
		}else if (qName.equals("province")) {
			//省结束时加入省列表
			provinces.add(currentProvince);
		}
    }

    /**
     * Text between tags is ignored; all data comes from attributes.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }

}
