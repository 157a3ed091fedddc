/*
 * Holds the ids needed to launch a mini program payment. Unlike the sibling beans, it is not
 * Serializable.
 */
package com.alsaria.android.pay.pbc.bean;

public class MiniProgramPayModel {
    /**
     * 微信小程序原始id
     */
    public String miniProgramId;
    /**
     * 小程序跳转路径
     */
    public String tokenId;
    /**
     * 微信小程序appId
     */
    public String appId;

}
