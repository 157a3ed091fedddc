/*
 * Carries a list of TicketItem results together with filter lists for them: cities as
 * TicketCityItem nodes, sort types and subject names, plus a code, a message and a last-page flag.
 * Each setter stores the given reference and each getter returns it, so the lists are shared with
 * the caller. Every list is null until its setter runs.
 */
package com.tellevio.android.model;

import java.util.ArrayList;

public class TicketResPonse {
	private int code;
	/**
	 * Each TicketCityItem may nest child items in its own list.
	 */
	private ArrayList<TicketCityItem> cities; //城市列表信息
	private boolean isLastPage;
	private String message;
	private ArrayList<TicketItem> datas;
	private ArrayList<TicketSortItem> sortTypes;
	private ArrayList<String> subjects;

	public ArrayList<TicketCityItem> getCities() {
		return cities;
	}

	public int getCode() {
		return code;
	}

	public ArrayList<TicketItem> getDatas() {
		return datas;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<TicketSortItem> getSortTypes() {
		return sortTypes;
	}

	public ArrayList<String> getSubjects() {
		return subjects;
	}

	public boolean isLastPage() {
		return isLastPage;
	}

	public void setCities(ArrayList<TicketCityItem> cities) {
		this.cities = cities;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDatas(ArrayList<TicketItem> datas) {
		this.datas = datas;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSortTypes(ArrayList<TicketSortItem> sortTypes) {
		this.sortTypes = sortTypes;
	}

	public void setSubjects(ArrayList<String> subjects) {
		this.subjects = subjects;
	}

}
