/*
 * Response model for visa search that extends BaseModel and carries in data one page of visa
 * goods, with the sort and range options, visa type names and promotion tag for that page.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.List;

public class VisaListModel extends BaseModel {

	public SearchVisaData data;

	/**
	 * The nested classes here are not static, so creating one directly needs an enclosing
	 * VisaListModel instance.
	 */
	public class SearchVisaData {
		public boolean hasNext;
		public List<VisaSearchBean> visaGoodsList;
		public RopGroupbuyQueryConditionsProd[] sortFilters;
		public RopGroupbuyQueryConditionsProd[] rangeTypes;
		public String[] visaTypes;
		public PromoteTagBean promoteTag;
	}

	public class VisaSearchBean{
		public String goodsId;
		public String productId;
		public String productBranchId;
		public String price;
		public String productName;
		public String imageUrl;
		public String h5Url;
		public String succeedProbability;
		public String succeedProbabilityStr;
		public String aheadDays;
		public String dailyLowestPrice;
		/**
		 * Private, unlike the other fields, so outside code reads it only through getTagNames.
		 */
		private List<String> tagNames;
		public String visaType;
		public String range;
		public String productBelong;
		public String recommendLabel;

		public List<String> getTagNames() {
			return tagNames;
		}
	}

	/**
	 * Flat set of visa detail strings with snake_case names; nothing in this file refers to it.
	 */
	public class VisaInfo{
		public String visa_type;
		public String visa_address;
		public String visa_handle_length;
		public String visa_ahead_days;
		public String visa_range;
		public String visa_validity;
		public String visa_prompt;
		public String visa_range_note;
		public String visa_price_include;
		public String visa_note;
		public String visa_arrival_count;
		public String visa_stay_days;
		public String visa_face_pass;
	}



}
