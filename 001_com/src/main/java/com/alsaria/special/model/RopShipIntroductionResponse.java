/*
 * Response model for a ship introduction. Its data holds the product name and id, images, business
 * unit fields, category ids, a service property list, and four branch lists for entertainment,
 * shopping, restaurants and cabins, plus deck images. The nested types are inner classes, not
 * static ones. Each instance therefore keeps a reference to an enclosing
 * RopShipIntroductionResponse and can only be created through one. Serializing such an instance
 * also serializes that outer object. Here ClientImageBaseVo refers to the top-level class in this
 * package.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RopShipIntroductionResponse extends BaseModel implements Serializable {

    /**
     * data is a public field with no accessor, and it stays null until something fills it.
     */
    public ShipIntroduceDatas data;


    public class ShipIntroduceDatas implements Serializable {
        private static final long serialVersionUID = 2496517935609949381L;

        public String productName;

        public String productId;

        // 船
        public List<ClientImageBaseVo> clientImageBaseVos;

        public String bu;

        public String bizCategoryId;

        // 子类id
        public String subCategoryId;

        // 产品服务保障
        public List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos;


        /**
         * The four branch lists share one element type, so the list an entry sits in is what tells
         * its kind.
         */
        public List<ClientProductBranchBaseVo> entertainments;


        public List<ClientProductBranchBaseVo> shoppings;


        public List<ClientProductBranchBaseVo> restaurants;


        public List<ClientProductBranchBaseVo> cabins;

        public List<ClientImageBaseVo> deckImageList;

        public String buName;
    }


    public class ClientProductBranchBaseVo implements Serializable {
        private static final long serialVersionUID = 5870270909820894729L;

        // product_branch_id
        public String productBranchId;
        // branch_id
        public String branchId;
        // 分支名称
        public String branchName;
        // 产品ID
        public String productId;
        /**
         * cancelFlag and saleFlag are primitive booleans, so they read false when absent.
         */
        public boolean cancelFlag;

        public boolean saleFlag;

        public String recommendLevel;
        public String maxVisitor;

        /**
         * Each branch carries its own property list and image list, while goodsBaseVoList holds
         * only plain strings.
         */
        public List<ProductBranchPropList> productBranchPropList;

        public List<String> goodsBaseVoList;

        public List<ClientImageBaseVo> branchImageList;


    }


    public class ProductBranchPropList implements Serializable {

        private static final long serialVersionUID = 9156257848948005139L;

        // product_branch_prop_id
        public String productBranchPropId;
        // prop_code
        public String code;
        // prop_name
        public String name;
        // prop_value
        public String value;

    }

    /**
     * Has the same code, name and value shape as ProductBranchPropList, plus a url.
     */
    public class ClientProdProductPropBaseVo implements Serializable {

        private static final long serialVersionUID = 2417494516130570877L;

        // product_prop_id
        public String productId;
        // prop_code
        public String code;
        // prop_name
        public String name;
        // prop_value
        public String value;
        // prop_url
        public String url;

    }

}
