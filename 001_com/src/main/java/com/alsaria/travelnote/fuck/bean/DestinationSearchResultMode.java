/*
 * Response model for a search that returns two groups at once: destinations under data.dest and
 * trips under data.trip, each group with its own total and list. Destination and Travel are the
 * item types, and other models in the package reuse them as list elements. Counts such as total
 * stay strings, so callers must parse them before doing arithmetic.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class DestinationSearchResultMode extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public Data data = null;

	public class Data {
		public Dest dest = null;
		public Trip trip = null;

		public class Dest {
			/**
			 * Defaults to "0" rather than empty, so parsing an untouched value gives 0 instead of
			 * failing on "".
			 */
			public String total = "0";
			public List<Destination> list = null;
		}

		public class Trip {
			public String total = "0";
			public List<Travel> list = null;

		}
	}

	/**
	 * Declared on the outer class rather than inside Data, which is how DestinationBean can name
	 * it as DestinationSearchResultMode.Destination.
	 */
	public class Destination {

		public String url = "";
		public String type = "";
		public String id = "";
		public String name = "";
		public String localLang = "";
		public String pinyin = "";
		public String alias = "";
		public String shortPinyin = "";
		public String enName = "";
		public String imgUrl = "";
		public String parentName = "";
		public String district = "";

	}

	public class Travel {
		public String commentCount = "";
		public String coverImg = "";
		public String createDate = "";
		public String visitTime = "";
		public String dayCount = "";
		public String favoriteCount = "";
		public String fileUrl = "";
		public String finished = "";
		public String loscIn = "";
		public String loscOut = "";
		public String memo = "";
		public String orderId = "";
		public String productId = "";
		public String productName = "";
		public String shareCount = "";
		public String title = "";
		public String tripId = "";
		public String updateDate = "";
		public String userId = "";
		public String userImg = "";
		public String username = "";
		public String imgCount = "";
		public String state = "";

	}

}
