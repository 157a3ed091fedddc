/*
 * Response model for a ship product's introduction, with the payload in data. ShipIntroduceDatas
 * carries the rating, the product identity, property and image lists, and four lists of product
 * branches split into restaurants, shopping, entertainment and cabins. The nested types are inner
 * classes, not static ones, so creating one in code needs an enclosing response instance.
 * ClientProductBranchBaseVo uses ProductBranchPropList for its property list.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 通过产品基本 信息 返回的数据
 * 
 */
public class RopShipIntroductionResponse extends BaseModel {

	public ShipIntroduceDatas data;

	public class ShipIntroduceDatas implements Serializable {

		private static final long serialVersionUID = 2496517935609949381L;


        // 业务大类型
        public String bizCategoryId;
        //业务小类型——邮轮
        public String subCategoryId;
        //bu
        public String bu;
        // 产品bu名称
        public String buName;

        /**
         * avgScore is a float, while the comment count cmtCount and commentGood are kept as text.
         */
        public float avgScore;
        //评价
        public String commentGood;
        //评论条数
        public String cmtCount;

        public String productName;

        public String productId;

        // 产品属性列表ClientProdProductPropBaseVo
        public List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos;

        // 产品图片列表
        public List<ClientImageBaseVo> clientImageBaseVos;

        /**
         * Deck images use the same image type as the product pictures above.
         */
        public List<ClientImageBaseVo> deckImageList;

        /**
         * 产品子项 包含CABIN 舱室  餐厅  购物  娱乐  主题包 团队  机票  邮轮住宿 购物小费
         */
        // 产品子项
        public List<ClientProductBranchBaseVo> restaurants;
        public List<ClientProductBranchBaseVo> shoppings;
        public List<ClientProductBranchBaseVo> entertainments;
        public List<ClientProductBranchBaseVo> cabins;
    }

    /**
     * A name, code and value entry for a product branch property; ClientProductBranchBaseVo holds
     * a list of these.
     */
    public class ProductBranchPropList implements Serializable {

        private static final long serialVersionUID = 9156257848948005139L;

        public String productBranchPropId;
        public String name;
        public String code;
        public String value;

    }

    //后台属性表
    public class ClientProdProductPropBaseVo implements Serializable {

        private static final long serialVersionUID = 2417494516130570877L;

        /**
         * Product-level property row; unlike ProductBranchPropList, it carries an optional url.
         */
        public String productId;
        public String name;
        public String code;
        public String value;
        public String url;
    }

}
