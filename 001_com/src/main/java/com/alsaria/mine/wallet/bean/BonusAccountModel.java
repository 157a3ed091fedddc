/*
 * Holds one BonusAccountData payload on top of BaseModel, read and replaced through a plain getter
 * and setter.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class BonusAccountModel extends BaseModel{
	
	BonusAccountData data;
	
	public BonusAccountData getData()
	{
		return data;
	}
	public void setData(BonusAccountData _data)
	{
		data = _data;
	}
}
