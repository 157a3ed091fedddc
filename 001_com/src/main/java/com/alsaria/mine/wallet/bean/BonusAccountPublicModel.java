/*
 * Holds a list of BonusAccountPublicData records on top of BaseModel; getDatas and setDatas read
 * and replace the same list reference, with no copy.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.tellevio.android.model.BonusAccountPublicData;

import java.util.List;

public class BonusAccountPublicModel extends BaseModel {
	
	List<BonusAccountPublicData> data;
	
	public List<BonusAccountPublicData> getDatas() {
		return data;
	}
	
	public void setDatas(List<BonusAccountPublicData> _data) {
		this.data = _data;
	}
}
