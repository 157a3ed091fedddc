/*
 * Holds basic product data as a serializable bean: identifiers, flags and category ids as strings,
 * plus lists of product properties, branches, notices and images. It only stores values, and each
 * accessor reads or writes its field directly with no checking.
 */
package com.alsaria.base.bean.ticket;

import com.alsaria.resource.base.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 基础商品信息表
 */
public class ClientProductBaseVo implements Serializable {
    /**
     * Fixed so serialized instances stay compatible across builds; changing it breaks reading of
     * previously serialized objects.
     */
    private static final long serialVersionUID = -8366646976257448779L;
    protected String productId;
    protected String productName;
    /**
     * cancelFlag and saleFlag are strings rather than booleans, so their allowed values are not
     * enforced here.
     */
    protected String cancelFlag;
    // 是否可销售
    protected String saleFlag;
    // 推荐星级
    protected String recommendLevel;
    // 默认的类别Id。
    protected String bizCategoryId;
    /**
     * 构造函数
     */
    public ClientProductBaseVo() {

    }

    /**
     * Protected like the fields above, so subclasses and this package can use these lists
     * directly; all stay null until set.
     */
    protected List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos;
    // 销售品对象
    protected List<ClientProductBranchBaseVo> clientProductBranchBaseVos;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getSaleFlag() {
        return saleFlag;
    }

    public void setSaleFlag(String saleFlag) {
        this.saleFlag = saleFlag;
    }

    public String getRecommendLevel() {
        return recommendLevel;
    }

    public void setRecommendLevel(String recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public String getBizCategoryId() {
        return bizCategoryId;
    }

    public void setBizCategoryId(String bizCategoryId) {
        this.bizCategoryId = bizCategoryId;
    }

    public List<ClientProductBranchBaseVo> getClientProductBranchBaseVos() {
        return clientProductBranchBaseVos;
    }

    public void setClientProductBranchBaseVos(List<ClientProductBranchBaseVo> clientProductBranchBaseVos) {
        this.clientProductBranchBaseVos = clientProductBranchBaseVos;
    }

    public List<ClientProdProductPropBaseVo> getClientProdProductPropBaseVos() {
        return clientProdProductPropBaseVos;
    }

    public void setClientProdProductPropBaseVos(
            List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos) {
        this.clientProdProductPropBaseVos = clientProdProductPropBaseVos;
    }



    /**
     * Private, unlike the protected fields above, so subclasses reach notices only through the
     * accessors.
     */
    private List<ClientProductNoticeVo> clientProductNoticeVos;





    /**
     * parentCategoryId is stored apart from bizCategoryId; nothing here relates the two.
     */
    private String parentCategoryId;

    public List<ClientProductNoticeVo> getClientProductNoticeVos() {
        return clientProductNoticeVos;
    }

    public void setClientProductNoticeVos(
            List<ClientProductNoticeVo> clientProductNoticeVos) {
        this.clientProductNoticeVos = clientProductNoticeVos;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    /**
     * Image entries come from the resource base package; the list is null until set and is never
     * created here.
     */
    private List<ClientImageBaseVo> clientImageBaseVos;

    public List<ClientImageBaseVo> getClientImageBaseVos() {
        return clientImageBaseVos;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through
     * getClientImageBaseVos.
     */
    public void setClientImageBaseVos(List<ClientImageBaseVo> clientImageBaseVos) {
        this.clientImageBaseVos = clientImageBaseVos;
    }
}
