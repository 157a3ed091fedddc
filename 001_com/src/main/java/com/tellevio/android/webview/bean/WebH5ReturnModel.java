/*
 * A serializable bag of public fields with no logic, covering every value one exchange may carry:
 * product, order and coupon identifiers, session and device details, share text, hotel and travel
 * dates, city and station data, map coordinates and display flags. WebH5JsModel uses this one
 * class for both its parameter and its returnValue. Every field is optional. Object fields start
 * as null and primitive booleans as false. Most yes/no values are kept as strings.
 */
package com.tellevio.android.webview.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.WebH52AppCity;
import com.alsaria.resource.user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebH5ReturnModel implements Serializable {

	public String id;
	public String name;
	public String subName;
	public String imageMemo;
	public String title;
	public String key;
	public String cmMethodName;
	public String debug;
	public String format;
	/**
	 * varList and clientIds are plain arrays that stay null when unset; nothing here fixes their
	 * length.
	 */
	public String[] varList;
	public String goodsId;
	public String productId;
	public String orderId;
	public String orderType;
	public String from; // 来自哪里
	public String comeFrom;
	/**
	 * The primitive booleans cannot be null and read false when unset, unlike the string flags
	 * such as needLogin or isForeign, which read null.
	 */
	public boolean isEditCoupon;
	public boolean fromAppCoupon;
	public String couponCode;
	public String leaveDate;
	/**
	 * Quantities, counts and prices are strings throughout, so readers must parse them and handle
	 * null or non-numeric text.
	 */
	public String quantity ; // 数量
	public String usedCouponId;
	public String channelCode;
	public String bizType ;

	public String goodsName; // 商品名称
	public ArrayList<String> customerNameList; // 游玩人
	public String contactName; // 取票人
	public String contactMobile; // 取票人手机号

	public String sessionId;
	public String lvsessionid;
	public String userFlag; //正常非正常用户标签
	public String lvversion; //版本号
	public String appCpsid; //初始化用cus标识
	public String deviceCode; //设备码
	public String userID;    //用户ID
	public String userImage;

	public String visitDate;//预售券验证开始使用时间
	public String imageUrl; //商品详情页图片或酒店首页位置banner图片
	public String address; //商品详情页地址，弹出框界面title
	/**
	 * These coordinates are strings, unlike the double pairs in WebH5MapObject; globalLatitude and
	 * globalLongitude form a separate string pair.
	 */
	public String latitude; //商品详情页地图定位维度
	public String longitude; //商品详情页地图定位经度
	public String placemarkId;//商品 id（地图打点）
	public String type;
	public String status;
	public String backCheck; //二次返回弹窗
	public String backCheckDialog;  //二次返回弹窗指定加载网页地址
	public String backJs;


	public String netWorkType;  //网络类型
	public String operatorType; //运营商类型
	public String deviceName; //设备类型
	public String osVersion; //系统版本
	public String hideThirdLogin; //是否显示第三方登录按钮
	public String needLogin;
	public String afterLoginUrl;
	public String guarantee; //风险保障
	public String guaranteePrice; //风险保障金额
	public String isForeign; //是否是国际特色游
	public String deviceId;//第三方登录用设备id
	public String[] clientIds;

	public boolean couponFlag;

	//门票资源页面
	public String pitCode;
	public String branchName;
	public String productBranchId;
	public String branchType;

	//抢购相关
	public String suppGoodsId;

	/**
	 * Same login type as WebH5JsModel.userInfo, so login data can sit at either level of an
	 * exchange.
	 */
	public UserInfo.LoginResultData userInfo;

	//酒店popwindows展示列表
	public List<String> left;
	public List<String> right;

	//个人中心默认tab
	public String showIndex;

	//tab动画
	public String tabAnimate;
	public String animate;
	public String tabClassName;
	public String tabindex;

	public String className;

	//门票pitcode
	public String category_code;


	//列表数据
	public String jsonString;

	//咨询专用
	public String firstChannel;
	public String secondChannel;
	public String subChannel;

	public String noteDetailType;


	//列表
	public String arrivalDate;
	public String arrivalTime;
	public String departureDate;
	public String destId;
	public String fromDestId;

	//个人中心显示h5页面标签
	public CrumbInfoModel.Info tagInfo;

	public String userName;

	//查询类型
	public String queryType;

	//差旅用加密uid
	public String HSUUID;

	//轮播图扩展字段
	public String notNeedShow;

	public String msgAuthCode;

	public String shortMessageShareContent;

	//订单主ID
	public String orderMainId;

	//差旅订单接口
	public String station_id;
	public String station_code;
	public String station_name;

	public String hotelPrice;

	public String commentCount;//评论个数

	public String likeCount;//赞数

	//行程分享详情
	public String tripDetailJson;

	//行程单行程id
	public String tripId;

	//差旅差旅分享数据
	public String mapListJson;

	//营销活动标签链接
	public String poiUrl;

	//营销活动是否为新列表模式
	public boolean isInnerLosc;

	//营销活动列表地址
	public String loscUrl;

	//地图航线搜索接口请求返回数据，进行地图navigation接口请求
	public WebH5MapObject mapObjectJson;

	//地图应用类型
	public String mapAppType;

	public boolean hasMapNavigation;
	public String foreignUrl;

	//提交成功-》 完成按钮 点击处理
	public String finishH5FillOrder;

	public String comePlace;
	public String segmentId;
	public String shareTitle;
	public String shareContent;
	public String shareLinkurl;
	public String shareImageUrl;
	public String shareName;

	//表单页跳转样式
	public String forwardType;

	public boolean hideShareBtn;
	public boolean showMenu;

	//高铁 城市
	public String country;
	public String province;
	public String city;
	public String county;
	public String provinceName;
	public String pinyin;

	public String globalLatitude;
	public String globalLongitude;

	public String keyword;
	public String poiId;

	public String hotelLiveSum;
	public String personNum;
	public String roomNum;
	//是否可以展示 分享时的购物袋图标  值为  否   不展示 其他情况  都展示
	public String is_hot;

	/**
	 * h5City holds a single city, while h5StationList holds several values of the same type.
	 */
	public WebH52AppCity h5City;//差旅直接中转的城市信息类
	public List<WebH52AppCity> h5StationList;

	public String udid;

	public String url;

	public String listCreditCard; //信用卡列表

	//实时数据访问参数
	public String accessCode;

	public String productName;
}
