/*
 * A BaseModel response holding a package-private list of MineMoreAppData under datas, with plain
 * accessors.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class MineMoreAppModel extends BaseModel {
	List<MineMoreAppData> datas;

	public List<MineMoreAppData> getDatas() {
		return datas;
	}

	public void setDatas(List<MineMoreAppData> datas) {
		this.datas = datas;
	}
}
