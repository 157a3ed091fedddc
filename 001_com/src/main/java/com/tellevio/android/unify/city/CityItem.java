/*
 * A serializable city entry that holds several sets of fields in parallel: list fields, cityId and
 * cityName fields, and train station fields. The getters fall back from one set to the next, so
 * callers get a value whichever set was filled in.
 */
package com.tellevio.android.unify.city;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 *城市列表实体类 
 */
public class CityItem implements Serializable{
	private String id;//城市id
	private String subName;//城市详细行政区划
	private String name;//城市名称(比如"北京")
	private String  label;//城市的拼音首字母排序种类
	private boolean isHot;//是否是热门城市
	private String pinyin;//城市的拼音
	private String clientMatchStr;//客户端处理过的拼音
	private String matchWrod;
	public boolean hot;//是否是热门城市
	
	/**
	 * Group type; it is written through setSep.
	 */
	private int seq;//分组的类型
	
	private String cityId;//城市id
	private String cityName;//城市名(比如"北京")
	private String cityPinYin;//城市的拼音
	private String is_hot;//是否是热门城市
	private String station_name;//中文站名
	private String station_code;//电报码
	private String fromDestId;//出发地ID--产品团（出发地ID）
	private String created_time;
	
	
	/**
	 * Returns id, then cityId; if both are empty it returns id as it is, which may be null or
	 * empty.
	 */
	public String getId() {
		if(!StringUtils.isEmpty(id)){
			return id;
		}else if(!StringUtils.isEmpty(cityId)){
			return cityId;
		}
		return id;
	}
	public String getSubName() {
		return subName;
	}
	/**
	 * Returns the first non-empty value of name, cityName and station_name, and otherwise returns
	 * name.
	 */
	public String getName() {
		if(!StringUtils.isEmpty(name)){
			return name;
		}else if(!StringUtils.isEmpty(cityName)){
			return cityName;
		}else if(!StringUtils.isEmpty(station_name)){
			return station_name;
		}
		return name;
	}
	/**
	 * True if either boolean flag is set or if is_hot is exactly "Y"; the comparison is
	 * case-sensitive.
	 */
	public boolean isHot() {
		boolean isA_Hot =false;  
		if(!StringUtils.isEmpty(is_hot)){
			if(is_hot.equals("Y")){
				isA_Hot =true;
			}
		}
		return isHot || hot || isA_Hot;
	}
	public String getPinyin() {
		if(!StringUtils.isEmpty(pinyin)){
			return pinyin;
		}else if(!StringUtils.isEmpty(cityPinYin)){
			return cityPinYin;
		}
		return pinyin;
	}
	/**
	 * When label is empty, derives the first letter of the pinyin in upper case without storing
	 * it; for example, "beijing" gives "B".
	 */
	public String getLabel() {
		if(StringUtils.isEmpty(label)){
			if(!StringUtils.isEmpty(getPinyin())){
				return getPinyin().toUpperCase().substring(0,1);
			}
		}
		return label;
	}
	
	/**
	 * Falls back to matchWrod when clientMatchStr is empty.
	 */
	public String getClientMatchStr() {
		if(!StringUtils.isEmpty(clientMatchStr)){
			return clientMatchStr;
		}else if(!StringUtils.isEmpty(matchWrod)){
			return matchWrod;
		}
		return clientMatchStr;
	}
	
	public void setSep(int sep) {
		this.seq = sep;
	}
	public int getSeq() {
		return seq;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setSubName(String subName) {
		this.subName = subName;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}
	public void setHot(boolean isHot) {
		this.hot = isHot;
	}
	
	/**
	 * Also sets the label from the upper-cased pinyin; for example, "beijing" becomes "BEIJING"
	 * and then the label "B".
	 */
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
		setLabel(StringUtils.isEmpty(pinyin) ? pinyin : pinyin.toUpperCase());
	}
	/**
	 * A string made only of Latin letters keeps just its first character; any other non-empty
	 * string, such as "热门", is kept whole. Null or empty input leaves the current label unchanged.
	 */
	public void setLabel(String pinyin) {
		if(!StringUtils.isEmpty(pinyin)){
			if(pinyin.matches("[a-zA-Z]+")){
				this.label = pinyin.substring(0, 1);
			}else{
				this.label = pinyin;
			}
		}
	}
	public void setClientMatchStr(String clientMatchStr) {
		this.clientMatchStr = clientMatchStr;
	}
	
	public String getMatchWrod() {
		return matchWrod;
	}
	public void setMatchWrod(String matchWrod) {
		this.matchWrod = matchWrod;
	}
	
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityPinYin(String cityPinYin) {
		this.cityPinYin = cityPinYin;
	}
	public String getCityPinYin() {
		return cityPinYin;
	}
	public String getFromDestId() {
		return fromDestId;
	}
	public void setFromDestId(String fromDestId) {
		this.fromDestId = fromDestId;
	}
	
	public String getStation_name() {
		return station_name;
	}
	
	public String getStation_code() {
		return station_code;
	}
	public void setStation_code(String station_code) {
		this.station_code = station_code;
	}
	
}
