/*
 * Holds one page of ship search results. data carries the ships, a lastPage flag and groups of
 * filter conditions. Each group has a type string and a list of code and value pairs.
 */
package com.alsaria.ship.bean;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.resource.ship.ShipList;

import java.io.Serializable;
import java.util.List;

public class ShipListModel implements Serializable{
	private static final long serialVersionUID = -2325278630711921778L;

	public ShipListData data;

	public ShipListModel() {
		// 仅引用 ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	/**
	 * Like the other inner classes here, it is non-static, so serialising an instance also writes
	 * its enclosing ShipListModel.
	 */
	public class ShipListData implements Serializable {
		private static final long serialVersionUID = 7430520195821344448L;
		public List<ShipList> shipList;
		public boolean lastPage;
		public List<ConditionsList> conditionsList;
	}

	public class ConditionList implements Serializable {
		private static final long serialVersionUID = -610764480355046385L;
		public String code;
		public String value;
	}

	public class ConditionsList implements Serializable {
		private static final long serialVersionUID = -8495939784062800843L;
		public String conditionsType;
		public List<ConditionList> conditionsList;
	}
}
