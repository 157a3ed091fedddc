/*
 * Carries a large set of loosely related values as public fields with no methods beyond the
 * constructor, so data moves in and out only by direct field access. Every field starts unset:
 * strings, lists, arrays and nested beans are null and booleans are false until a caller assigns
 * them. Because the class is Serializable, serializing an instance needs every non-null object it
 * references to be serializable too. With no serialVersionUID declared, the default one is
 * computed from the class shape, so adding or removing fields changes it.
 */
package com.tellevio.android.model;

import com.tellevio.android.webview.bean.WebH5MapObject;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.WebH52AppCity;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.bean.user.UserInfo;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebH5ReturnModel implements Serializable{
	
	public String id;
	public String type;
	/** 链接地址 */
	public String url;
	/** 子类型 */
	public String bizType;
	public String HSUUID;
	/** 用户id  */
	public String userID;
	/** 用户信息  */
	public UserInfo.LoginResultData userInfo;
	/** 返回时是否弹框  */
	public String backCheck;
	/** 返回时是否弹框  */
	public String backCheckDialog;
	/** 返回时js  */
	public String backJs;
	/** 是否需要登录  */
	public String needLogin;
	/** 是否有地图导航  */
	public boolean hasMapNavigation;
	public String operatorType;
	public String netWorkType;
	public String deviceName;
	public String deviceCode;
	/**
	 * mapListJson holds map data as raw text while mapObjectJson holds a WebH5MapObject; nothing
	 * in this class keeps the two in step.
	 */
	public String mapListJson;
	public WebH5MapObject mapObjectJson;
	/** 是否显示Menu  */
	public boolean showMenu;
	/** 标题 */
	public String title;
	/**
	 * Coordinates are strings, so any numeric parsing and its failure cases fall to whoever reads
	 * them; globalLatitude and globalLongitude form a separate pair.
	 */
	public String latitude;
	public String longitude;
	public String userImage;
	public String globalLatitude;
	public String globalLongitude;
	public String sessionId;
	public String visitDate;
	public String destId;
	public String guarantee;
	public String guaranteePrice;
	public String hotelLiveSum;
	public String hotelPrice;
	public String poiId;
	public String placemarkId;
	public String is_hot;
	public String category_code;
	public WebH52AppCity h5City;
	/**
	 * stationList, like left, right and customerNameList, stays null until assigned, so code that
	 * iterates it must check for null first.
	 */
	public List<WebH52AppCity> stationList;
	
	public String from;
	public String quantity;
	public String shareName;
	public String shareTitle;
	public String shareContent;
	public String shareImageUrl;
	public String shareLinkurl;
	public String shortMessageShareContent;
	public String imageUrl;
	public String imageMemo;
	public String format;
	public String forwardType;
	public String afterLoginUrl;
	public String productBranchId;
	public String productName;
	public String subName;
	public String goodsId;
	public String goodsName;
	public String userName;
	public String noteDetailType;
	public List<String> left;
	public List<String> right;
	public String comeFrom;
	public String comePlace;
	/** 查询种类 */
	public String queryType;
	public String cmMethodName;
	public String udid;
	public String osVersion;
	public String contactName;
	public String contactMobile;
	public String departureDate;
	public String personNum;
	public String className;
	public String tripId;
	public String productId;
	public String leaveDate;
	public String finishH5FillOrder;

	public String tripDetailJson;

	/** 房间数 */
	public String roomNum;
	public String mapAppType;
	/** 需要统计的参数 */
	public String firstChannel;
	public String secondChannel;
	public String channelCode;
	
	public String lvsessionid;
	public String lvversion;
	public String tabindex;
	/**
	 * Declared as ArrayList rather than List, so any list assigned here must be an ArrayList.
	 */
	public ArrayList<String> customerNameList;

	/** 到达日期 */
	public String arrivalDate;
	/** 到达时间 */
	public String arrivalTime;
	/** 出发地ID */
	public String fromDestId;
	public String msgAuthCode;
	public String segmentId;
	
	public String name;
	
	public CrumbInfoModel.Info tagInfo;
	public String debug;
	/** 是否隐藏分享按钮  */
	public boolean hideShareBtn;
	
	/** 从优惠券过来 */
	public boolean fromAppCoupon;
	/** 优惠券编号 */
	public String couponCode;
	
	/** 优惠券Flag */
	public boolean couponFlag;
	/** 编辑优惠券 */
	public boolean isEditCoupon;
	
	public String branchName;

	public String branchType;

	public String address;
	/** 关键字 */
	public String key;
	/** 省级 */
	public String province;
	/** 省级名称 */
	public String provinceName;
	/** 市级 */
	public String city;
	/** 区级 */
	public String county;
	/** 国家  */
	public String country;
	/**海外POI标识**/
	public String isForeign;
	
	public String station_id;
	
	public String station_code;
	/** 站 **/
	public String station_name;

	/**拼音  */
	public String pinyin;
	
	public String listCreditCard;
	
	public String status;
	
	public String orderMainId;
	public String orderId;
	
	public String showIndex;
	
	public String suppGoodsId;
	public boolean isInnerLosc;
	public String animate;
	public String tabAnimate;
	
	public String loscUrl;
	public String foreignUrl;
	public String  jsonString;
	
	/**
	 * A plain array with no fixed length; it is null until a caller assigns one.
	 */
	public String[] varList;
	public String poiUrl;
	
	public String likeCount;
	public String commentCount;
	public String tabClassName;
	
	/** 隐藏第三方登录 */
	public String hideThirdLogin;
	
	/** 已选的优惠券 **/
	public String usedCouponId;
	public String notNeedShow;
	
	/**设备Id**/
	public String deviceId;

	/**
	 * Construction sets no field; its only side effect is printing the AntilazyLoad class object
	 * to standard output when ClassVerifier.enabled is true.
	 */
	public WebH5ReturnModel() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
