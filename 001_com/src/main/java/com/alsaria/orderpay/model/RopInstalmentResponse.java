/*
 * Instalment query response that is Serializable, with public fields for the object name,
 * instalment URL, amount owed and credit information. The credit information groups pay channels,
 * each with a bank code, message and instalment infos.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 分期支付查询响应结果
 */
public class RopInstalmentResponse extends BaseModel implements Serializable{
    public String objectName;
    public String instalmentUrl;
    public double oughtAmount;
    public BooCreditInformation bocCreditInformation;

    /**
     * Inner Serializable classes keep a reference to the outer response, so serializing one also
     * serializes its enclosing RopInstalmentResponse.
     */
    public class BooCreditInformation implements Serializable{
        public List<PayChannels> payChannel;
        public String payUrl;
        public String firstStep;
    }

    public class PayChannels implements Serializable{
        public String bankCode;
        public List<RopInstalmentInfosBean> instalmentInfos;
        public String msg;
    }
}
