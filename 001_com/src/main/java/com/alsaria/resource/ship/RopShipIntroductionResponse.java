/*
 * Response model whose single data object describes one ship product. It holds the product's ids
 * and categories, deck and product images, and four lists of branch entries for cabins,
 * entertainment, shopping and restaurants. It also carries per-item comment scores, an average
 * score, a comment count and generic name/code/value product properties. Branch entries nest their
 * own images and property lists. So the tree runs from data to branches to properties.
 */
package com.alsaria.resource.ship;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.bean.base.PlaceCmtScoreVO;

import java.io.Serializable;
import java.util.List;

public class RopShipIntroductionResponse extends BaseModel {
    /**
     * Every ship detail is nested under this one object.
     */
    public ShipIntroduceDatas data;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing response object.
     * The fixed serialVersionUID keeps Java serialization from rejecting instances when the class
     * is recompiled.
     */
    public class ShipIntroduceDatas implements Serializable {
        private static final long serialVersionUID = 2496517935609949381L;

        /**
         * 产品ID
         */
        public String productId;

        /**
         * 产品名称
         */
        public String productName;

        public String bu;

        /**
         * bu name
         */
        public String buName;

        /**
         * 巡游/即时配置
         */
        public String bizCategoryId;
        /**
         * 巡游/即时配置
         */
        public String subCategoryId;

        /**
         * 甲板
         */
        public List<ClientImageBaseVo> deckImageList;

        /**
         * 选择舱型
         */
        public List<ClientProductBranchBaseVo> cabins;

        /**
         * 娱乐
         */
        public List<ClientProductBranchBaseVo> entertainments;

        /**
         * 购物
         */
        public List<ClientProductBranchBaseVo> shoppings;

        /**
         * 餐厅
         */
        public List<ClientProductBranchBaseVo> restaurants;

        /**
         * 各个点评分列表集合
         */
        public List<PlaceCmtScoreVO> pcsVoList;

        /**
         * 平均分
         */
        public float avgScore;

        /**
         * 共有多少点评条数
         */
        public String cmtCount;

        /**
         * 卖点
         */
        public String commentGood;

        /**
         * 产品图片
         */
        public List<ClientImageBaseVo> clientImageBaseVos;

        /**
         * 产品泛型属性
         */
        public List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos;
    }

    /**
     * 游轮产品属性交互对象
     */
    public class ClientProdProductPropBaseVo implements Serializable {
        private static final long serialVersionUID = 2417494516130570877L;
        /**
         * 名称
         */
        public String name;

        /**
         * 编码
         */
        public String code;

        /**
         * 值
         */
        public String value;

        /**
         * 产品ID
         */
        public String productId;

        public String url;
    }

    /**
     * One name/code/value property of a sales branch, keyed by productBranchPropId. Lists of these
     * hang off ClientProductBranchBaseVo.productBranchPropList.
     */
    public class ProductBranchPropList implements Serializable {
        private static final long serialVersionUID = 9156257848948005139L;
        public String name;
        public String code;
        public String value;
        /**
         * 产品规格主键id
         */
        public String productBranchPropId;
    }

    /**
     * One sellable branch of the ship product. The same type fills the cabin, entertainment,
     * shopping and restaurant lists, so one list's entries are only told apart by which list holds
     * them.
     */
    public class ClientProductBranchBaseVo implements Serializable {
        private static final long serialVersionUID = 5870270909820894729L;

        /**
         * 规格图片
         */
        public List<ClientImageBaseVo> branchImageList;

        /**
         * 规格名称：如“200邮票纪念册”、“比赛门票”等
         */
        public String branchName;

        /**
         * 销售规格id
         */
        public String productBranchId;

        /**
         * 品牌编号
         **/
        public String branchId;

        /**
         * 品牌产品id
         */
        public String productId;

        /**
         * 删除标记，0为正常，1为删除
         */
        public boolean cancelFlag;

        /**
         * 起售编号
         */
        public String maxVisitor;

        /**
         * 销售标记
         */
        public boolean saleFlag;

        /**
         * 推荐
         */
        public String recommendLevel;

        /**
         * 附加产品
         */
        public List<String> goodsBaseVoList;

        /**
         * 规格属性
         */
        public List<ProductBranchPropList> productBranchPropList;
    }
}
