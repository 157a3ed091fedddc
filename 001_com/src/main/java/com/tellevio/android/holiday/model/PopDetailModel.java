/*
 * Holds the featured-product detail response as a tree of public-field holders. The data field
 * points to one Data object, which groups visa, hotel and ticket information plus an upgrade text.
 * Hotel info nests a branch record that has its own branch details and a property list. Visa and
 * ticket info carry lists of photo URL holders, while hotel info uses its own Image type. Every
 * nested type is a non-static inner class, so each instance is tied to an enclosing
 * PopDetailModel, and nothing here parses or checks values.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 跟团自由行主打产品的数据结构
 */
public class PopDetailModel extends BaseModel implements Serializable{
	/**
	 * Pinned serial version: the JVM will not derive a new one when fields change, so field edits
	 * must stay compatible with instances already serialized.
	 */
	private static final long serialVersionUID = 1L;
	
	public Data data;

	/**
	 * Its only side effect is printing the AntilazyLoad class when ClassVerifier.PREVENT_VERIFY is
	 * true; data stays null until something assigns it.
	 */
	public PopDetailModel(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Being an inner class, a Data instance can only be created through an existing
	 * PopDetailModel, and serializing it also writes that enclosing model.
	 */
	public class Data implements Serializable{
		public popVisaInfoVo popVisaInfoVo;
		public PopHotelInfoVo popHotelInfoVo;
		public PopTicketInfoVo popTicketInfoVo;
		public String upGradeInfo;
	}
	
	public class popVisaInfoVo implements Serializable{
		public List<TicketImageVo> imageList;
		public String longTime;
		public String productName;
		public String stayDay;
		public String validity;
		public String entries;
		public String range;
		public String facePassFlag;
		public String productId;
	}

	
	public class PopTicketInfoVo implements Serializable{
		public List<TicketImageVo> imageList;
		public String feature;
		public String limitTime;
		public String priceIncludes;
		public String description;
		public String productId;
		public String productAddress;
		public String productName;
		public String visitAddress;
		public String validity;
		public String workTime;
		public String subject;
	}
	
	public class TicketImageVo implements Serializable{
		public String photoUrl;
	}
	
	/**
	 * Unlike the visa and ticket types, its imageList holds Image entries rather than
	 * TicketImageVo.
	 */
	public class PopHotelInfoVo implements Serializable{
		public String productName;
		public HotelBranchVo hotelBranchVo;
		public String telPhone;
		public String hotelStar;
		public List<Image> imageList;
		public String facilities;
		public String description;
		public String productId;
		public String productAddress;
	}
	

	/**
	 * dailyLowestPrice and maxVisitor are strings, so callers must parse them before any
	 * arithmetic.
	 */
	public class HotelBranchVo implements Serializable{
		public String dailyLowestPrice;
		public BranchVo branchVo;
		public String cancelFlag;
		public String branchId;
		public List<ProductBranchProp> productBranchPropList;
		public String maxVisitor;
		public String branchName;
		public String categoryName;
	}
	
	public class BranchVo implements Serializable{
		public String attachFlag;
		public String branchCode;
		public String cancelFlag;
		public String branchName;
	}
	
	public class ProductBranchProp implements Serializable{
		public String code;
		public String productBranchPropId;
		public String name;
		public String dictValue;
		public String value;
	}
	
	public class Image implements Serializable{
		public String hotelImageType;
		public String hotelImageId;
		public String hotelImageURl;
		public String hotelImageName;
	}
}
