/*
 * A guide city with an id, a name, pinyin and a grouping letter. All are mutable strings without
 * validation.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 攻略城市：letter 为拼音首字母分组
 */
public class RaidersChinaCityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityid;
	private String name;
	private String pinyin;
	/**
	 * letter is stored separately from pinyin, so updating pinyin does not update the group
	 * letter; keep the two in step.
	 */
	private String letter;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
