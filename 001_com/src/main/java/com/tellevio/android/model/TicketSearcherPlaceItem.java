/*
 * One search suggestion with an id, a name and a stage. stage is a String, so callers compare it
 * as text ("1" versus "2"), and any other value matches neither case.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 门票搜索联想的一项：stage 1 为目的地（进列表），2 为景点（进详情）
 */
public class TicketSearcherPlaceItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String stage;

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

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}
}
