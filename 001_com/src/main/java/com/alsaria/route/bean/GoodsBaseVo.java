package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Shared goods record. Ticket, hotel and flight fields sit side by side, so for any one goods type
 * many of them stay unset.
 */
public class GoodsBaseVo implements Serializable {

    public String relationType;  //类型
    public String suppGoodsId;   //商品ID
    public String visitDate;     //游玩日期
    public String goodsName;     //商品名称
    public String branchName;
    public int num = 0;          //购买数量
    public String payTarget;     //支付对象 PREPAID,PAYMENT_AT_TIME
    public String supplierId;

    /**
     * date starts as an empty string rather than null, unlike visitDate and specDate.
     */
    public String date = ""; // 日期
    public String cancelFlag; //非可退  N 不可退 Y 可退 X 限制退改
    public String cancelStrategyType; //取消策略类型
    public double auditPrice;        //结算价
    public String specDate;
    public String goodsType;           //产品类型 GROUP FREENESS HOTEL TICKET
    public int minQuantity;
    public int maxQuantity;
    public int minStayDay;       //居住时间
    public int maxStayDay;
    public double dailyLowestPrice;
    public Map<String, String> selectPriceMap;

    //票的
    public int adult;   //成人
    public int child;   //儿童
    public int minReal;                               //最少下单人数
    public String cancelStrategyContent;
    public String categoryId; //类型
    public String productId;
    public String productBranchId;
    /**
     * circusActInfo and oversellFlag start empty, so an emptiness check, not a null check, tells
     * whether they are unset.
     */
    public String circusActInfo = "";//马戏团绑定的活动信息
    public String oversellFlag = ""; //是否超卖,Y为超卖，N为非超卖
    public boolean combTicket = false;


    //酒店或机酒
    public ProductBranchBaseVo productBranchBaseVo;  //销售产品对象
    public List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList;
    public List<GoodsRelationVo> suppGoodsRelationVoList;      //商品所有关联商品
    public SuppGoodsExpVo suppGoodsExpVo; //商品扩展属性
    public String aperiodicFlag; //是否是日历票
    public String certValidDay;
    public String aperTicketTimeValidMsg;
    public String mobileRebate;
    public boolean circusGoods;//是否是马戏团


}
