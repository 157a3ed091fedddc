/*
 * A BaseModel response that wraps a list of FreedomWalkerItem entries under the field datas.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class FreedomWalkerModel extends BaseModel {
	private List<FreedomWalkerItem> datas;

	public List<FreedomWalkerItem> getDatas() {
		return datas;
	}

	public void setDatas(List<FreedomWalkerItem> datas) {
		this.datas = datas;
	}
}
