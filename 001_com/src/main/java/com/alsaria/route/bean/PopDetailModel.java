/*
 * Models a pop-up detail response. data holds ticket, visa, hotel, room branch and hotel combo
 * info objects plus an upgrade text, each of which may be null. The nested types are non-static
 * inner classes of the model, each Serializable, and they reference one another: hotel info embeds
 * a branch, and a branch embeds a BranchVo, a property list and an image list. Pictures use three
 * separate one-field types: Image with hotelImageURl, and HotelCombImage and TicketImageVo, both
 * with photoUrl. Code rendering images must read the field that matches the list's element type.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PopDetailModel extends BaseModel implements Serializable {
    /**
     * A fixed serialVersionUID of 1 keeps the outer class's stream identity stable across field
     * changes. The nested classes declare none, so theirs is computed from each class's structure
     * and changes when they change.
     */
    private static final long serialVersionUID = 1L;
    public Data data;
    /**
     * Non-static inner classes keep a hidden reference to the enclosing PopDetailModel, so
     * serializing an inner instance also writes that outer object.
     */
    public class Data implements Serializable{
        public PopTicketInfoVo popTicketInfoVo;
        public PopVisaInfoVo popVisaInfoVo;
        public PopHotelInfoVo popHotelInfoVo;
        /**
         * hotelBranchVo appears both here and inside PopHotelInfoVo as two separate fields;
         * reading one does not give the other.
         */
        public HotelBranchVo hotelBranchVo;
        public PopHotelCombInfoVo popHotelCombInfoVo;
        public String upGradeInfo;
    }

    //门票-入园须知详情
    public class PopTicketInfoVo implements Serializable{

        public String productId;
        public String productName;
        public String goodsName;
        public String priceIncludes;
        public String priceExincludes;
        public String subject;
        public String age;
        public String height;
        public String description;
        public String maxQuantity;
        public String changeDescStr;
        public String changeTime;
        public String workTime;
        public String limitTime;
        public String goodsDescription;
        public String useInsTruction;
        public String region;
        public String feature;
        public String productAddress;
        public String others;

        public String validity;                //有效期

        public String goodsRefundDescStr;
        public String unvalidDesc;
        public String expInfoStr;


        public String enterStyle;
        public String visitAddress;

        public String changeAddress;
        public String typeDesc;
        public String entityTicket;
        public String express;
        public String goodsSpec;
        /**
         * This list holds TicketImageVo, so each picture's address is read from photoUrl.
         */
        public List<TicketImageVo> imageList; 				//图片列表
        public String aperiodicFlag;
        public List<String > serviceTypes;
        
    }

    //签证信息
    public class PopVisaInfoVo implements Serializable{
        public String productId;
        public String productName;
        public String validity;   //有效期
        public String entries;                //几次入境
        public String range;       //停留范围
        public String stayDay;   //停留天数
        public String longTime;
        public String facePassFlag;		    // 是否面签
        public List<TicketImageVo> imageList; 				//图片列表

    }

    //酒店详情
    public class PopHotelInfoVo implements Serializable {
        public String productId;
        public String productName;
        public String productAddress;
        public String hotelStar;
        public String hotelType;
        public String latitude;
        public String longitude;
        public String description;
        public String facilities;
        public String traffic;
        public String telPhone;
        public String earliestArriveTime;
        public String latestLeaveTime;
        public String establishmentDate;                //建店时间
        public String renovationDate;

        /**
         * A second coordinate pair, gaodelatitude and gaodelongitude, is kept as strings beside
         * latitude and longitude. Nothing here converts between the two pairs.
         */
        public String gaodelatitude;
        public String gaodelongitude;
        public HotelBranchVo hotelBranchVo;

        /**
         * This list holds Image, whose URL field is hotelImageURl rather than photoUrl.
         */
        public List<Image> imageList;
    }


    public class  HotelBranchVo implements Serializable{
        public String branchId;
        public String productName;
        public String cancelFlag;
        public String branchName;
        public String facilities;
        public String telPhone;
        public String productAddress;
        public String hotelStar;
        /**
         * Kept as a string, so callers must parse it before comparing it with guest counts.
         */
        public String maxVisitor;                //最大入住人数
        public String categoryName;
        public BranchVo branchVo;
        public List<ProductBranchProp> productBranchPropList;
        /**
         * Uses HotelCombImage, the same element type as imageList in PopHotelCombInfoVo.
         */
        public List<HotelCombImage> branchImageList;
        public String dailyLowestPrice;                //每日最低价格
    }


    public class BranchVo implements Serializable{
        public String attachFlag;
        public String branchCode;
        public String branchName;
        public String cancelFlag;
    }

    public class ProductBranchProp implements Serializable{
        public String productBranchPropId;
        public String name;
        public String value;
        public String code;
        public String dictValue;
    }
    public class Image implements Serializable {
        public String hotelImageURl;
    }


    //酒店和组合详情入住政策图片列表
    public class HotelCombImage implements Serializable {
        public String photoUrl;
    }

    //门票和签证图片
    public class TicketImageVo implements Serializable {
        public String photoUrl;
    }

    //酒店组合详请
    public class PopHotelCombInfoVo implements Serializable {

        public String branchName;
        public String branchValue;
        public List<HotelCombImage> imageList;

    }


}
