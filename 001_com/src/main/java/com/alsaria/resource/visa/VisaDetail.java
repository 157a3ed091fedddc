/*
 * Response model for a visa product: it extends BaseModel and carries one VisaData with branch
 * lists, required-document maps, share texts and a VisaProperty set of visa attributes. Every
 * nested type is Serializable, so the whole tree can go through Java serialization. All nested
 * types except OccupList are inner (non-static) classes, so each instance holds a reference to an
 * enclosing VisaDetail, and serializing one also writes that VisaDetail.
 */
package com.alsaria.resource.visa;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VisaDetail extends BaseModel implements Serializable {



    public VisaData data;

    /**
     * Inner class: an instance can only be created from an existing VisaDetail, as in detail.new
     * VisaData().
     */
    public class VisaData implements Serializable {

        public String productId;
        public String productName;
        public String goodsId;
        public String productBranchId;
        public List<ProductBranchVoList> productBranchVoList;
        public String price;
        public String bizCategoryId;
        public List<String> visaImageList;
        /**
         * Maps a string key to the document entries under it; each entry carries its own template
         * list.
         */
        public Map<String, List<VisaDocDetailVo>> visaDoc;
        public List<String> vstProductNotices;
        public List<String> imageList;
        public String shortMessageShareContent;
        public String qQShareContent;
        public String imageUrl;
        public String mobileRebate;
        public String shareTitle;
        public List<OccupList> occupList;
        /**
         * Named map but typed as VisaProperty, a fixed set of visa attribute strings rather than a
         * Map.
         */
        public VisaProperty map;
        public String dailyLowestPrice;
        public String wapUrl;
        public String recommendLevel;
        public String parentCategoryId;
        public String succeedProbability;//产品成功率
        public String shareWeiBoContent;
        public String bu;
        public String buName;
        /**
         * Primitive, so it reads false when never set.
         */
        public boolean hasIn;
        public String shareWeiXinContent;
        public String qQShareTitle;
        public String saleFlag;
        public String succeedProbabilityStr;
        public String cancelFlag;
    }

    /**
     * Static nested, unlike its siblings, so it can be created without a VisaDetail instance.
     */
    public static class OccupList implements Serializable {
        public String docId;
        public String occupType;
        public String occupId;

    }


    public class ProductBranchVoList implements Serializable {
        public String productId;
        public String categoryId;
        public String productBranchId;
        public String branchId;
        public String maxVisitor;
        /**
         * Each branch carries its property list, its BranchVo and one ProdBranchVisadocReVo
         * linking it to a document id.
         */
        public List<ProductBranchPropList> productBranchPropList;
        public BranchVo branchVo;
        public String branchName;
        public List<String> branchImageList;
        public List<String> goodsBaseVoList;

        public ProdBranchVisadocReVo prodBranchVisadocReVo;


        public String cancelFlag;
        public String dailyLowestPrice;
        public String categoryName;
    }



    public class VisaDocDetailVo implements Serializable {
        public List<VisaDetailTemplateVo> bizVisaDetailTemplateList;
        public String docId;
        /**
         * seq is a boxed Short and may be null; unboxing a null seq throws NullPointerException.
         */
        public Short seq;
        public String occupId;
        public String title;
        public String content;
        public String detailId;

    }

    public class VisaDetailTemplateVo implements Serializable {
        public String templateName;
        public String templateId;
        public String fileId;
        public String detailId;

    }

    public class VisaProperty implements Serializable {
        public String visa_validity;
        public String visa_price_include;
        public String visa_arrival_count;
        public String visa_range_note;
        public String visa_address;
        public String visa_ahead_days;
        public String visa_prompt;
        public String visa_handle_length;
        public String visa_face_pass;
        public String visa_range;
        public String visa_note;
        public String visa_stay_days;
        public String visa_type;
    }

    public class ProductBranchPropList implements Serializable {
        public String code;
        public String name;
        public String productBranchPropId;
        public String value;
        public String dictValue;
    }

    public class BranchVo implements Serializable {
        public String branchCode;
        public String branchId;
        public String categoryId;
        public String branchName;
        public String cancelFlag;
        public String attachFlag;
    }


    public class ProdBranchVisadocReVo implements Serializable{
        public String reId;
        public String docId;
        public String prodBranchId;
    }

}
