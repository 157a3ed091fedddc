package com.alsaria.travelnote.fuck.bean;

/**
 * A place of the more-destinations list (api.com.trip.dest.more): its id, its name, its pinyin,
 * which the list's search matches, and the label (a letter, or the history's) it is listed under.
 */
public class DestinationsMoreSelectData {
	private String id;
	private String name;
	private String pinyin;
	private String label;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
