/*
 * Wraps one BonusAccountData in the field data, beside whatever BaseModel holds. getData() returns
 * null until setData() supplies a value.
 */
package com.tellevio.android.model;


import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class BonusAccountModel extends BaseModel{
	BonusAccountData data;

    public BonusAccountModel() {
        // 引用补丁包中的类，防止本类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public BonusAccountData getData() {
        return data;
    }

    public void setData(BonusAccountData data) {
        this.data = data;
    }
}
