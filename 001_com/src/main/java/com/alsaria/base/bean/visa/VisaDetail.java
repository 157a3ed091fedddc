/*
 * Describes a visa product as a tree of Serializable data classes. VisaDetail holds one VisaData,
 * which holds lists of branches, occupations, image URLs and notice strings, a VisaProperty of
 * visa attributes, and a map from string keys to lists of document entries. Nearly every value is
 * a String, including price and probability fields, so numeric use needs parsing by the caller.
 * Every nested class except OccupList is a non-static inner class, so each instance holds a
 * reference to an enclosing VisaDetail and must be created through one.
 */
package com.alsaria.base.bean.visa;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VisaDetail extends BaseModel implements Serializable {

	public VisaData data;

	public VisaDetail() {
		super();
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * As an inner class, a VisaData written with Java serialization takes its enclosing VisaDetail
	 * along with it.
	 */
	public class VisaData implements Serializable {
		public String productId;
		public String productName;
		public String price;
		public String bu;
		public String buName;
		public String productBranchId;
		public String succeedProbability;
		public String shareWeiXinContent;
		public String bizCategoryId;
		public String parentCategoryId;
		public String goodsId;
		public String recommendLevel;
		public String dailyLowestPrice;
		public String wapUrl;
		public String shortMessageShareContent;
		public String cancelFlag;
		public String succeedProbabilityStr;
		public String saleFlag;
		public String shareWeiBoContent;
		public String qQShareContent;
		public String qQShareTitle;
		public List<ProductBranchVoList> productBranchVoList;
		public List<String> vstProductNotices;
		/**
		 * Despite its name, map holds a VisaProperty object, not a Map; its snake_case field names
		 * are used as they stand.
		 */
		public VisaProperty map;
		public List<OccupList> occupList;
		public Map<String,List<VisaDocDetailVo>> visaDoc;
		public List<String> imageList;
		public List<String> visaImageList;
		/**
		 * hasIn is a primitive, so it is false when never set, unlike the null default of the
		 * String fields.
		 */
		public boolean hasIn;
		public String imageUrl;
		public String shareTitle;
		public String mobileRebate;
		
	}

   public class VisaProperty implements Serializable{
	 public String visa_price_include;
     public String visa_range_note;
     public String visa_ahead_days;
     public String visa_validity;
     public String visa_face_pass;
     public String visa_note;
     public String visa_handle_length;
     public String visa_address;
     public String visa_stay_days;
     public String visa_arrival_count;
     public String visa_prompt;
     public String visa_range;
   }
   public class VisaDocDetailVo implements Serializable{
	   	 public String content;
     	 public String title;
         public String docId;
         /**
          * seq is a boxed Short and may be null, unlike a primitive short.
          */
         public Short seq;
         public String occupId;
         public String detailId;
         public List<VisaDetailTemplateVo> bizVisaDetailTemplateList;
   }
   public class VisaDetailTemplateVo implements Serializable{
	 public String fileId;
     public String templateName;
     public String templateId;
     public String detailId;
   }
   /**
    * Unlike its siblings, OccupList is static, so it can be created without a VisaDetail instance
    * and is serialized without one.
    */
   public static class OccupList implements Serializable{
	   public String occupType;
       public String docId;
       public String occupId;
   }
   public class ProductBranchVoList implements Serializable{
	 public String productId;
     public String productBranchId;
     public String maxVisitor;
     public String cancelFlag;
     public String categoryId;
     public String dailyLowestPrice;
     public String branchId;
     public String branchName;
     public String categoryName;
     public List<String> goodsBaseVoList;
     public List<String> branchImageList;
     public ProdBranchVisadocReVo prodBranchVisadocReVo;
     public BranchVo branchVo;
     public List<ProductBranchPropList> productBranchPropList;
   }
   public class ProdBranchVisadocReVo implements Serializable{
	 public String prodBranchId;
     public String docId;
     public String reId;
   }
   public class BranchVo implements Serializable{
	 public String branchId;
     public String branchName;
     public String branchCode;
     public String categoryId;
     public String attachFlag;
     public String cancelFlag;
   }
   public class ProductBranchPropList implements Serializable{
	 public String productBranchPropId;
     public String code;
     public String name;
     public String value;
     public String dictValue;
   }
}
