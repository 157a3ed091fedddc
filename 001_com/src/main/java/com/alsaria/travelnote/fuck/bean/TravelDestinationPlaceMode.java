/*
 * Serializable response holding data.list of Place entries; Data is Serializable too, so the whole
 * tree can be written when the list implementation is.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TravelDestinationPlaceMode extends BaseModel implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public Data data = null;

	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<Place> list = null;
	}

}
