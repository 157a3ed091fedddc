package com.alsaria.ship.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品子项
 */
public class ClientProductBranchBaseVo implements Serializable{
  private static final long serialVersionUID = 5870270909820894729L;

  //主键 产品子项ID
  public String productBranchId;
  //产品ID
  public String productId;
  //产品子类型（普通\团购\门票）
  public String branchId;
  // 舱室  餐厅  购物  娱乐  主题包 团队  机票  邮轮住宿 购物小费
  public String branchName;

  // 子项属性列表
    public List<RopShipIntroductionResponse.ProductBranchPropList> productBranchPropList;
  // 商品(时间价格表)集合
  public List<String> goodsBaseVoList;

    /**
     * These images use the top-level ClientImageBaseVo, not the nested RopShipProductResponse
     * class of the same name.
     */
    public List<ClientImageBaseVo> branchImageList;
  //最大人数
  public String maxVisitor;
  //上架
  public boolean saleFlag;
  //下架
  public boolean cancelFlag;

    public String recommendLevel;
}
