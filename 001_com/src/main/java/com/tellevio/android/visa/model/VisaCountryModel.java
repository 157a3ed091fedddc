/*
 * Holds one country entry with its name, pinyin forms, a hot flag and a sort label. getLabel falls
 * back to the uppercased first letter of countryPinyin when no label was stored, and setLabel
 * trims a purely alphabetic label to its first letter.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 * 国家
 *
 */
public class VisaCountryModel extends BaseModel implements Serializable{
	private String countryName;
	private String countryPinyin;
	private String pinyinSimple;
	private String label;
	private boolean isHot;
	
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getCountryPinyin() {
		return countryPinyin;
	}
	public void setCountryPinyin(String countryPinyin) {
		this.countryPinyin = countryPinyin;
	}
	public String getPinyinSimple() {
		return pinyinSimple;
	}
	public void setPinyinSimple(String pinyinSimple) {
		this.pinyinSimple = pinyinSimple;
	}
	public boolean isHot() {
		return isHot;
	}
	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}
	/**
	 * 返回排序用的title
	 */
	public String getLabel() {
		// With no label stored and countryPinyin "riben", this returns "R"; if pinyin is empty
		// too, the stored label is returned as is, which may be null.
		if(StringUtils.isEmpty(label)){
			if(!StringUtils.isEmpty(countryPinyin))
				return countryPinyin.toUpperCase().substring(0, 1);
		}
		return label;
	}
	public void setLabel(String label) {
		// Empty input leaves the previous label unchanged; "Japan" is stored as "J", while a label
		// with any non-letter character, such as "A1", is kept whole.
		if(!StringUtils.isEmpty(label)){
			if(label.matches("[a-zA-Z]+"))
				this.label = label.substring(0, 1);
			else
				this.label = label;
		}
	}
	
	
}
