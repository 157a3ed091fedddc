package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 中行信用卡分期
 * 可以分期的渠道列表
 *
 */
public class RopInstalmentResponse extends BaseModel implements Serializable {

	/**
	 * 支付渠道
	 */
	public class  PayChannels implements Serializable{
		/**
		 * 分期列表
		 */
	    public List<RopInstalmentInfosBean> instalmentInfos;
	    /** 银行类型*/
	    public String bankCode;
	    /** 如果不能分期的渠道，会有提示信息*/
	    public String msg;
	}

	/**
	 * 中行的信息
	 */
	public class BooCreditInformation implements Serializable{
		/** 支付渠道列表*/
		public List<PayChannels> payChannel;
		/** 首期目标渠道。值为银行code*/
		public String firstStep;
		/** 支付连接地址 */
		public String payUrl;
	}


	/** 所需支付总额*/
	public double oughtAmount;
	/**分期跳转链接地址*/
	public String instalmentUrl;
	/**产品名称*/
	public String objectName;
	/** 中行信用卡信息*/
	public RopInstalmentResponse.BooCreditInformation bocCreditInformation;

	/**
	 * Prints AntilazyLoad.class only when ClassVerifier.a is true and sets nothing else, so
	 * oughtAmount starts at 0.0 and the other fields at null. PayChannels and BooCreditInformation
	 * are non-static inner classes. Building bocCreditInformation or its channel entries by hand
	 * therefore needs an existing RopInstalmentResponse to create them from.
	 */
	public RopInstalmentResponse() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
