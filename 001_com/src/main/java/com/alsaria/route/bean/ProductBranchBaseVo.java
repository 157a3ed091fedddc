/*
 * Describes one product branch with its goods lists, properties, selection state and prices.
 * ProdPackageDetailVo reads the first element of recommendBaseVoList for position 0 and of
 * goodsBaseVoList otherwise, and ProdPackageGroupVo takes its date range from recommendBaseVoList.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 微信商品线路返回数据
 */
public class ProductBranchBaseVo implements Serializable {

    public long categoryId;
    public long branchId;
    public String productId;

    public String productName;
    public String productBranchId;
    public String suppGoodsId;
    public String branchName;//玩乐：商品的名称
    public List<GoodsBaseVo> recommendBaseVoList;
    public List<GoodsBaseVo> goodsBaseVoList;
    public List<Inner> productBranchPropList;

    public BranchItemBaseVo branchVo;
    public int maxVisitor;
    public String projectTypeName;
    public String selectDate;//商品选择的日期
    public String selectQuantityRange;//选择数量范围
    public String selectGapQuantityRange;//差价选择数量范围
    public Map<String, String> selectPriceMap;
    public Map<String, String> selectGapPriceMap;//差价
    public String chinesePrice;

    public double dailyLowestPriceYuan;//每天商品的最底价
    public ClientRouteProductVo.ClientProdTrafficVo clientProdTrafficVo;


    public static class BranchItemBaseVo implements Serializable {

        public long branchId;
        public long categoryId;
        public String branchCode;
        public String branchName;
        public boolean attachBranchFlag;//是否为附加打
        public List<String> picUrl;
    }

    /**
     * Inner is a non-static inner class, so each instance holds a reference to its enclosing
     * ProductBranchBaseVo, can only be created through one, and serializes that reference along
     * with itself.
     */
    public class Inner implements Serializable {
        public String code;
        public String value;
        public String dictValue;
        public String productBranchPropId;
        private static final long serialVersionUID = 1L;
    }
}
