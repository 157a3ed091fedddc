/*
 * Describes one detail entry of a package group and resolves goods, product and branch ids from
 * its branch list. Each id lookup reads only the first ProductBranchBaseVo. From it, it takes the
 * first element of recommendBaseVoList when pos is 0, or of goodsBaseVoList for any other pos. It
 * returns an empty string when the branch list or the chosen list is null or empty. getSuppGoodsId
 * first prefers its own suppGoodsId field when that is not empty, and its no-argument form uses
 * pos 0.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 微信商品线路返回数据
 */
public class ProdPackageDetailVo implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable while the class stays compatible.
     */
    private static final long serialVersionUID = 8970573879113069556L;
    public Long objectId;
    public Long detailId;
    public Long groupId;

    public String objectType;//支持 产品/商品
    public String priceType;//存在：Y/N
    public String groupType;
    public String suppGoodsId;
    public Long categoryId;
    public Long categoryIdApp;
    public Long packageCount;
    public double price;
    public boolean isVisible;
    public double operationPrice;//商品和产品打包差价should_pay

    public GoodsRelationVo goodsRelationVo;
    public ClientProductBaseVo productVo;

    public List<ProductBranchBaseVo> productBranchList;
    public String itemRelationvo;

    public String tourUrl;//跟团游


    public String getSuppGoodsId() {
        return getSuppGoodsId(0);
    }

    /**
     * Example: with suppGoodsId empty and pos 1, a first branch whose goodsBaseVoList starts with
     * goods g yields g.suppGoodsId; pos 2 or -1 give the same result, since pos only chooses
     * between the two lists and never indexes them.
     */
    public String getSuppGoodsId(int pos) {
        if (!StringUtils.isEmpty(suppGoodsId)) {
            return suppGoodsId;
        }
        // A non-empty own suppGoodsId returns before this point, so pos has no effect once that
        // field is set.
        if (pos == 0) {
            if (productBranchList != null && productBranchList.size() > 0) {
                if (productBranchList.get(0).recommendBaseVoList != null && productBranchList.get(0).recommendBaseVoList.size() > 0) {

                    return productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
                }
            }

        } else {
            if (productBranchList != null && productBranchList.size() > 0) {
                if (productBranchList.get(0).goodsBaseVoList != null && productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    return productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                }
            }
        }
        return "";
    }


    /**
     * Unlike getSuppGoodsId, there is no own-field shortcut; the id comes only from the first
     * branch.
     */
    public String getProductId(int pos) {
        if (pos == 0) {
            if (productBranchList != null && productBranchList.size() > 0) {
                if (productBranchList.get(0).recommendBaseVoList != null && productBranchList.get(0).recommendBaseVoList.size() > 0) {

                    return productBranchList.get(0).recommendBaseVoList.get(0).productId;
                }
            }

        } else {
            if (productBranchList != null && productBranchList.size() > 0) {
                if (productBranchList.get(0).goodsBaseVoList != null && productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    return productBranchList.get(0).goodsBaseVoList.get(0).productId;
                }
            }
        }
        return "";
    }

    public String getProductBranchId(int pos) {
        if (pos == 0) {
            if (productBranchList != null && productBranchList.size() > 0) {
                if (productBranchList.get(0).recommendBaseVoList != null && productBranchList.get(0).recommendBaseVoList.size() > 0) {

                    return productBranchList.get(0).recommendBaseVoList.get(0).productBranchId;
                }
            }

        } else {
            if (productBranchList != null && productBranchList.size() > 0) {
                if (productBranchList.get(0).goodsBaseVoList != null && productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    return productBranchList.get(0).goodsBaseVoList.get(0).productBranchId;
                }
            }
        }
        return "";
    }

}
