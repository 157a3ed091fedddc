/*
 * Mirrors a visa product detail response: the BaseModel subclass holds one VisaData payload. That
 * payload nests lists of occupations, product branches, document notes, images and share texts,
 * plus a VisaProperty block of visa attributes. Branches link to their branch record, properties
 * and a document relation, and each visa document detail carries its templates. All members are
 * public fields except tagNames, which is read only through getTagNames.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 签证详情
 */
public class VisaDetail extends BaseModel {
    public VisaData data;


    /**
     * Declared as an inner, non-static class, so each instance holds a reference to an enclosing
     * VisaDetail; of the nested classes here only OccupList is static.
     */
    public class VisaData{

        public List<OccupList> occupList;
        public List<ProductBranchVoList> productBranchVoList;
        /**
         * Each string key maps to the VisaDocDetailVo entries grouped under it.
         */
        public Map<String,List<VisaDocDetailVo>> visaDoc;
        public List<String> imageList;
        public List<String> vstProductNotices;

        /**
         * Visa attributes such as type, range, stay days, validity and handling length, all kept
         * as strings.
         */
        public VisaProperty map;

        public List<String> visaImageList;
        /**
         * The field is private and has no setter here, so this getter is its only access point in
         * this class.
         */
        public List<String> getTagNames() {
            return tagNames;
        }
        private List<String> tagNames;


        public String cancelFlag;
        public String saleFlag;
        public String buName;
        public String bu;
        public String goodsId;
        public String productId;
        public String productName;
        public String imageUrl;
        public String bizCategoryId;
        public String visaType;
        public String price;
        public String mobileRebate;
        public String dailyLowestPrice;//起价
        public String succeedProbability;//成功率
        public String succeedProbabilityStr;//成功率
        public String parentCategoryId;
        public String recommendLevel;//推荐程度
        public String productBranchId;

        public String qQShareContent;//QQ分享内容
        public String qQShareTitle;//QQ分享标题

        public String shortMessageShareContent;//短信分享内容

        public String shareWeiBoContent;//微博分享内容

        public String shareWeiXinContent;//微信分享内容

        public String wapUrl;//分享Url

        public String shareTitle;//分享标题
        public boolean hasIn;
    }



   /**
    * Static, unlike its siblings, so it can be created without a VisaDetail instance; it links an
    * occupation to a document id.
    */
   public static class OccupList{
       public String docId;
       public String occupId;
       public String occupType;
    }

    public class ProductBranchVoList{
       public String branchId;
       public String branchName;
       public String categoryId;
       public String categoryName;
       public String cancelFlag;
       public String maxVisitor;
       public String productBranchId;
       public String productId;
       public String dailyLowestPrice;

       /**
        * Per-branch detail: its property list, its branch record, its visa document relation and
        * its image list.
        */
       public List<ProductBranchPropList> productBranchPropList;
       public BranchVo branchVo;
       public ProdBranchVisadocReVo prodBranchVisadocReVo;
       public List<String> branchImageList;
       public List<String> goodsBaseVoList;

    }

    public class ProductBranchPropList{
        public String name;
        public String productBranchPropId;
        public String value;
        public String code;
        public String dictValue;
    }

    public class BranchVo{
        public String attachFlag;
        public String branchCode;
        public String branchId;
        public String branchName;
        public String categoryId;
        public String cancelFlag;
    }


    public class VisaProperty{
        public String visa_type;
        public String visa_range;
        public String visa_address;
        public String visa_stay_days;
        public String visa_validity;
        public String visa_range_note;
        public String visa_arrival_count;
        public String visa_price_include;
        public String visa_ahead_days;
        public String visa_handle_length;
        public String visa_note;
        public String visa_face_pass;
        public String visa_prompt;


    }


    public class ProdBranchVisadocReVo{
        public String docId;
        public String reId;
        public String prodBranchId;
    }

    public class VisaDocDetailVo{
        public String detailId;
        public String docId;
        public String title;
        public String content;
        public String occupId;
        /**
         * Boxed Short rather than short, so seq can hold null.
         */
        public Short seq;
        /**
         * Templates attached to this document detail, each pointing back to it through detailId.
         */
        public List<VisaDetailTemplateVo> bizVisaDetailTemplateList;
    }

    public class VisaDetailTemplateVo{
        public String templateId;
        public String detailId;
        public String templateName;
        public String fileId;
    }


}
