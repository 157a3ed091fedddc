/*
 * Wraps one page of search results: the private data field holds a RopSearchShowData with the
 * shown items, the grouped query conditions and a lastPage flag. Nothing in this class assigns
 * data or its lists, so getData returns null until they are filled.
 */
package com.tellevio.android.holiday.model;

import com.tellevio.android.holiday.model.v6.RopSearchShowVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopSearchShowModel extends BaseModel {
	
	/**
	 * Inner class, so each instance belongs to an enclosing RopSearchShowModel; lastPage is
	 * public, while the two lists are reachable only through getters.
	 */
	public class RopSearchShowData implements Serializable{

		private List<RopSearchShowVo> showList;
		
		private ArrayList<RopGroupbuyQueryConditions> conditionsVOs;
		
		public List<RopSearchShowVo> getShowList() {
			return showList;
		}

		public ArrayList<RopGroupbuyQueryConditions> getConditionsVOs() {
			return conditionsVOs;
		}
		
		public boolean lastPage;
		
	}

	private RopSearchShowData data;

	public RopSearchShowModel() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * @return the data
	 */
	public RopSearchShowData getData() {
		return data;
	}

}
