/*
 * Wraps a list of BonusAccountPublicData. getDatas() returns the stored list itself, so changes
 * made by a caller show in the model, and it is null until set.
 */
package com.tellevio.android.model;


import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class BonusAccountPublicModel extends BaseModel {
	
	List<BonusAccountPublicData> data;
	
	public BonusAccountPublicModel() {
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public List<BonusAccountPublicData> getDatas() {
		return data;
	}

	public void setDatas(List<BonusAccountPublicData> datas) {
		this.data = datas;
	}

}
