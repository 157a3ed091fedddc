/*
 * Holds instalment payment details: balance, owed, remaining and instalment-covered amounts, a
 * list of instalment plans, a redirect URL, a tip and a nested payment reply.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopBtPayResponseBean;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RopBtPayDetailBean extends BaseModel implements Serializable{
	/** 剩余可用总额度*/
	public double acctCurBal;
	/** 分期信息 **/
	public List<RopInstalmentInfosBean> instalmentInfos;
	/** 总共所需金*/
	public double oughtAmount;
	/** 还需要金额*/
	public double waitPayAmount;
	/** 使用分期的金额*/
	public double otherPayAmount;
	/**分期跳转链接地址*/
	public String instalmentUrl;
    /** 三联付*/
    public RopBtPayResponseBean btPayResponse;
    /** 分期提示内容 */
    public String tip;
    public String objectName;

    /**
     * Adds Serializable on top of BaseModel, so writing an instance requires each list element and
     * the nested reply object to be serializable too.
     */
    public RopBtPayDetailBean() {
        if (ClassVerifier.a) {
            System.out.println(AntilazyLoad.class);
        }
    }
    
}
