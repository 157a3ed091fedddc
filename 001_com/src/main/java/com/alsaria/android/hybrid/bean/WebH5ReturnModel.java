/*
 * One flat, serializable bag of public fields that WebH5JsModel uses both as the parameter of a
 * call and as its return value. Any one call fills only a few fields and leaves the rest at their
 * defaults. Most values are strings, even flags, counts and coordinates. Nested objects appear
 * only for map points, city data, login data and raw JSON. Strings stay null unless they have an
 * initializer, booleans start false and ints start at 0.
 */
package com.alsaria.android.hybrid.bean;

import com.google.gson.JsonObject;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.bean.h5.WebH52AppCity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * H5的参数
 */

public class WebH5ReturnModel implements Serializable {
    public String title;//标题
    public String url;//跳转地址
    public String show;
    public String queryType;//0默认，1气泡定位，用于定位点击地图手动选择的地点
    public String lvsessionid;
    /**
     * Plain int, so it reads 0 when not supplied.
     */
    public int appStatusBarHeight;
    /**
     * Starts as an empty string rather than null, so a read gives "" when the page never set it;
     * the same holds for fromType, the three new retail fields and nextStepUrl.
     */
    public String nativeTitle = "";
    public String exchangeOrderId;
    public boolean isSquareImg;
    public String isGoImageGallery;
    public String isForeign;
    public String imageUrl;
    public String mapAppType;//google，baidu，gaede

    public String groupId;//appId
    public String tabClassName;
    public String id;
    //坐标点
    public H5HotelMapObject baidu;
    /**
     * Both baidu and gaode use H5HotelMapObject, which stores an origin and a destination as
     * doubles, while mapObjectJson uses the single-point WebH5MapObject.
     */
    public H5HotelMapObject gaode;
    public WebH5MapObject mapObjectJson;//google地图

    /*h5提交*/
    public String text;//断开原因或者错误信息
    public String tabindex;
    public boolean fromAppCoupon;//是否来自app优惠券
    public boolean isInnerLosc;//选择优惠券（相对于预订流程） 是否是我们自己的优惠券
    public String fromType = "";//H5跳转来自的类型：2014005-2014006-景区；2014005代表打开原声层的深度，2014006代表层级深度二级

    public String couponCode;//优惠券码
    public String shareContent;
    public String noteDetailType;//要跳转的点评列表type

    public String tripId;
    public String commentCount;
    public String likeCount;
    public String orderType;
    public String saleDate;//realSaleDate
    public String hotelPrice;//salePrice
    public String segmentId;
    public String guaranteePrice;
    public String destAddress;//address（查看详情的地址）
    /**
     * Two string fields declared together; they hold text, not numbers, as do globalLatitude and
     * globalLongitude below.
     */
    public String latitude, longitude;

    //H5跳转
    public String channelCode;
    /**
     * showMenu and the other boolean flags read false when not set, so false is their default
     * meaning.
     */
    public boolean showMenu;
    public boolean showShareReward;//是否展示分享有赏金额

    public boolean showReport;
    public String imageMemo;//图片备注

    public String showIndex;
    public boolean onlyAli;
    public String from;
    public boolean usedCtsPay;//是否使用分销渠道支付
    public boolean hasMapNavigation;//是否有地图导航
    public String globalLatitude;
    public String globalLongitude;
    /**
     * Starts as the string "0", not null, so it has a value even when the page sends nothing.
     */
    public String openCtsBankPayment = "0";
    public String name;
    public CrumbInfoModel.Info tagInfo;

    public String goodsId;
    public String productName;
    public String reportFrom;
    public String productBranchId;
    public String productId;
    public String firstChannel;
    public String secondChannel;
    public String subChannel;

    public String destId;
    public String producTourtTypeName;
    public String shareTitle;
    public String ifwxNormalShare;
    public String miniprogramType;

    public String finishH5FillOrder;
    public String departureDate;
    public String arrivalDate;

    /**
     * Mutable list of names, null unless the message includes it.
     */
    public ArrayList<String> customerNameList;

    public String path;

    //新零售
    public String newRetailCode = "";
    public String newRetailType = "";
    public String messageInfo = "";
    /**
     * The same login data type that WebH5JsModel carries as userInfo.
     */
    public UserInfo.LoginResultData userInfo;
    /**
     * hotelRoom and checkDatas are kept as raw Gson JsonObject trees, so their contents are not
     * mapped to fields and must be read by key.
     */
    public JsonObject hotelRoom;
    public JsonObject checkDatas;
    public String staffId;
    public String userID;
    public String backJs;
    public String backCheck;
    public String backCheckDialog;
    public String keyword;
    public String placemarkId;
    public String jsonString;
    public String deviceId;
    public String className;
    public String productType;
    public String afterLoginUrl;
    public String needLogin;
    public String contactsName;
    public String hotelLiveSum;

    public String visitDate;
    public String contactsPhone;
    public String userName;
    public String contactMobile;
    public String contactName;
    public String suppGoodsId;
    public boolean isEditCoupon;

    public String subName;
    public String domain;
    public String foreignUrl;
    public String tapEnum;
    public String roomNum;

    //app模拟弹幕数据
    public List<String> left;
    public List<String> right;
    public List<String> rightPop;

    //分销渠道的ctsPay判断
    public boolean couponFlag;
    public boolean presaleFlag;
    //优惠券跳转到酒店列表携带参数
    public String productNote;
    public String userFlag;
    public String moduleName;
    public String goodsName;
    //H5返回给APP，区分是否开启H5原生头部转场动效
    public String animate;
    //HTML推广广告
    public String currentPage;
    //app星球模块，产品列表跳转的时候增加参数
    public String operatorType;
    public String branchType;

    /**
     * One city and a list of stations, both of type WebH52AppCity; the flat station_id,
     * station_name and station_code strings below are separate fields.
     */
    public WebH52AppCity h5City;
    public List<WebH52AppCity> h5StationList;

    public String station_id;
    public String station_name;
    public String station_code;

    public String orderId;                  //订单id字段
    public String country;                  //国家
    public String province;                 //省
    public String city;                     //城市
    public String category_code;
    public String districtId;
    public String qtype;
    public String fromDistrictId;
    public String fromDistrictName;
    public String fromDestId;

    public String pitCode;

    public String bizType;

    public String value;

    public String is_hot;

    public String msgAuthCode;
    public String HSUUID;

    public String udid;

    public String quantity;
    public String type;

    public String orderMainId;
    public String deviceName;
    public String originAddress;

    public String salePrice;
    /**
     * Kept as a string here, while WebH5JsModel holds its status as an int.
     */
    public String status;
    public String tabAnimate;//1:弹窗 默认左滑
    public String nextStepUrl = "";

    /**
     * Non-static inner class, so creating an instance in Java code needs an enclosing
     * WebH5ReturnModel; each of its four doubles is 0.0 until set.
     */
    public class H5HotelMapObject {
        public double originLatitude;
        public double originLongitude;
        public double destLatitude;
        public double destLongitude;
    }

    public String guarantee;

    public String lvversion;

    public String userImage;
    public String base64String;

    public String leaveDate;
    public String leaveTime;
    public String tripDetailJson;//有些H5有返回tripDetail字段值，有些是分别返回leaveDate、leaveTime、tripId字段
    public String arriveTime;
    public String arrivalTime;

    public String fromOrderDetail;

    public String usedCouponId;

    public String loscUrl;

    public String categoryCode;

    public String accessCode;
    public String address;
    public String branchName;
    public String categoryId;
    /**
     * clientIds and varList are arrays, so they are null, not empty, when absent.
     */
    public String[] clientIds;
    public String content;
    public String county;
    public String debug;
    public String deviceCode;
    public String format;
    public String forwardType;
    public String hideThirdLogin;
    public String inventory;
    public String key;
    public String listCreditCard;
    public String losc;
    /**
     * mapListJson holds JSON as text, unlike hotelRoom and checkDatas, which hold parsed trees.
     */
    public String mapListJson;
    public String netWorkType;
    public String notNeedShow;
    public String osVersion;
    public String personNum;
    public String pinyin;
    public String poiId;
    public String poiUrl;
    public String productPackageId;
    public String provinceName;
    public String sensorPageMark;
    public String sensorPageUrl;
    public String sessionId;
    public String shareImageUrl;
    public String shareLinkurl;
    public String shareName;
    public String shortMessageShareContent;
    public String[] varList;
}
