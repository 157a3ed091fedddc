package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 用户绑定的银行卡信息.
 */
public class RopOrdBankCard implements Serializable {

   /**持卡人姓名**/
    public String name;
   
   /**银行卡号**/
    public String cardNo;
    
    /**失效日期，格式  2016/01 失效日期，格式  2016/01**/
    public String expiryDate;
    
    /**持卡人手机号**/
    public String telphoneNumber;
    
    /**绑定校验页面url,此时点击获取短信的url**/
    public String verifyCodeUrl;

    /**注册信息页面URL**/
    public String payUrl;
    
    /**用户是否有绑定的银行卡信息**/
    public boolean hasCard;
    
    /**无卡支付中注册或支付连接**/
    public String noCardPayUrl;


}
