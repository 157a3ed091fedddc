/*
 * Holds a visa product detail as nested classes with public fields, all under data. VisaData
 * carries product, price and sharing text, a visa property object, product branches, occupations,
 * and visa documents grouped in a map. Branches link to a branch record, a property list and a
 * document reference, and documents list their template files.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * Every nested class except OccupList is non-static, so an instance needs an enclosing VisaDetail.
 * OccupList, being static, does not.
 */
public class VisaDetail extends BaseModel {
    public VisaData data;

    public class VisaData {
        public String imageUrl;
        public String cancelFlag;
        public String visaType;
        public String goodsId;
        public String succeedProbabilityStr;
        public String qQShareTitle;
        public String mobileRebate;
        public String buName;
        /**
         * Prices here and in the branches are strings, so callers must parse them before doing
         * arithmetic.
         */
        public String dailyLowestPrice;
        public List<OccupList> occupList;
        public List<ProductBranchVoList> productBranchVoList;
        public String succeedProbability;
        public List<String> imageList;
        public String productName;
        public String parentCategoryId;
        public String productId;
        public String bu;
        /**
         * Each key maps to a list of document entries, and each entry carries its own list of
         * template files.
         */
        public Map<String, List<VisaDocDetailVo>> visaDoc;
        public String price;
        public String recommendLevel;
        public String saleFlag;
        public String bizCategoryId;
        public String wapUrl;
        public String qQShareContent;
        public List<String> vstProductNotices;
        public String productBranchId;
        /**
         * This is a primitive, so it is false when unset, whereas every String and List field here
         * defaults to null.
         */
        public boolean hasIn;
        public String shareWeiBoContent;
        public List<String> visaImageList;
        public String shortMessageShareContent;
        public String shareWeiXinContent;
        public String shareTitle;

        /**
         * Nothing in this class assigns tagNames, so callers should expect null.
         */
        public List<String> getTagNames() {
            return tagNames;
        }

        private List<String> tagNames;

        /**
         * Despite its name, this is a single object of visa properties whose fields use snake_case
         * names.
         */
        public VisaProperty map;
    }

    public class VisaProperty {
        public String visa_range_note;
        public String visa_stay_days;
        public String visa_type;
        public String visa_face_pass;
        public String visa_ahead_days;
        public String visa_note;
        public String visa_handle_length;
        public String visa_validity;
        public String visa_price_include;
        public String visa_prompt;
        public String visa_address;
        public String visa_range;
        public String visa_arrival_count;
    }

    public class ProductBranchVoList {
        public String branchName;
        public List<String> goodsBaseVoList;
        public String categoryId;
        public String categoryName;
        public String dailyLowestPrice;
        public String maxVisitor;
        public String productBranchId;
        public List<ProductBranchPropList> productBranchPropList;
        public String branchId;
        public String productId;
        public BranchVo branchVo;
        public List<String> branchImageList;
        /**
         * Links this branch to a document by docId, the same id field used in VisaDocDetailVo and
         * OccupList.
         */
        public ProdBranchVisadocReVo prodBranchVisadocReVo;
        public String cancelFlag;
    }

    public class VisaDocDetailVo {
        public List<VisaDetailTemplateVo> bizVisaDetailTemplateList;
        public String occupId;
        public String title;
        public String docId;
        public String content;
        public String detailId;
        /**
         * This is a boxed Short, so it can be null, and unboxing it without a check can throw.
         */
        public Short seq;

    }

    public class VisaDetailTemplateVo {
        public String templateId;
        public String detailId;
        public String fileId;
        public String templateName;
    }

    public class ProdBranchVisadocReVo {
        public String prodBranchId;
        public String docId;
        public String reId;
    }

    public class BranchVo {
        public String attachFlag;
        public String branchCode;
        public String categoryId;
        public String branchId;
        public String cancelFlag;
        public String branchName;
    }


    public class ProductBranchPropList {
        public String productBranchPropId;
        public String name;
        public String dictValue;
        public String code;
        public String value;
    }

    /**
     * Pairs a docId and an occupId with an occupation type, matching the id pair held in
     * VisaDocDetailVo.
     */
    public static class OccupList {
        public String docId;
        public String occupId;
        public String occupType;
    }
}
