/*
 * Serializable record for an admission-type ticket goods item. It adds notice texts, refund rules
 * and the list of included admission entries to the goods fields inherited from
 * ClientTicketGoodsVo, and exposes them through plain getters and setters with no derived logic.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门票 入园类型商品
 *
 */
public class ClientTicketGoodsDetailVo extends ClientTicketGoodsVo implements Serializable {

  /**
   * Fixed serialization identifier; changing it breaks deserialization of previously stored
   * instances.
   */
  private static final long serialVersionUID = -4821535045410406937L;
  /**
   * 台出行须知
   */
  private String beforeTralNotice;
  /**
   * 订单须知
   */
  private String orderNotice;
  /**
   * 包含内容
   */
  private String priceIncludes;
  /**
   * 重要提示
   */
  private String importantTips;
  /**
   * 不可退时段 (如"周六情人节，周末，元旦小长假不可退")
   */
  private String refundNotice;
  /**
   * 是否随时可退 true／false（必填）
   */
  private boolean refundAnytime;
  /**
   * 退改类型 目前新增 Y／N 值（true／false 不变）
   */
  private String refundType;
  /**
   * 入园条目list
   */
  private List<TicketTypeVo> combGoodsVos;

  public String getBeforeTralNotice() {
    return beforeTralNotice;
  }

  public void setBeforeTralNotice(String beforeTralNotice) {
    this.beforeTralNotice = beforeTralNotice;
  }

  public String getOrderNotice() {
    return orderNotice;
  }

  public void setOrderNotice(String orderNotice) {
    this.orderNotice = orderNotice;
  }

  public String getRefundNotice() {
    return refundNotice;
  }

  public void setRefundNotice(String refundNotice) {
    this.refundNotice = refundNotice;
  }

  public String getPriceIncludes() {
    return priceIncludes;
  }

  public void setPriceIncludes(String priceIncludes) {
    this.priceIncludes = priceIncludes;
  }

  public String getImportantTips() {
    return importantTips;
  }

  public void setImportantTips(String importantTips) {
    this.importantTips = importantTips;
  }

  /**
   * This class names the accessor isRefundAnytime, while ClientTicketCombProductVo exposes the
   * same kind of flag as getRefundAnytime. Code that handles both types must call them separately.
   */
  public boolean isRefundAnytime() {
    return refundAnytime;
  }

  public void setRefundAnytime(boolean refundAnytime) {
    this.refundAnytime = refundAnytime;
  }

  public String getRefundType() {
    return refundType;
  }

  public void setRefundType(String refundType) {
    this.refundType = refundType;
  }


  /**
   * Returns the stored list itself, so changes a caller makes to it are visible through this
   * object.
   */
  public List<TicketTypeVo> getCombGoodsVos() {
    return combGoodsVos;
  }

  
  public void setCombGoodsVos(List<TicketTypeVo> combGoodsVos) {
    this.combGoodsVos = combGoodsVos;
  }
  
  
  
}
