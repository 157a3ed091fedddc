/*
 * Shared constants for the share module: action names, preference and transfer keys, result codes,
 * and the keys ShareDialogLauncher uses to read the share status from extras and to pass arguments
 * to the bottom-sheet share dialog.
 */
package com.alsaria.share.model;

public class ShareConstant  {
	public static final String PREFRENCES_DO_SHARE = "PREFRENCES_SHARE";
	public static final String ACTION_SHARE_WEXIN = "SHARE_WEIXIN";
	public static final String ACTION_DO_SHARE = "DO_SHARE";
	public static final String ACTION_SHARE_WEIBO = "SHARE_WEIBO";
	public static final String TRANSFER_SHARE_CONTENT = "shareContent";
	public static final String TRANSFER_WEIXIN_SEND_TO = "weixinSendTo";
	public static final String PARAM_CODE = "PARAM_CODE";
	/**
	 * Three distinct result codes: -1 failure, 1 confirmed, 0 cancelled. Code that checks a result
	 * must compare against these exact values, because -1 is also non-zero.
	 */
	public static final int CODE_FAILED = -1;
	public static final int CODE_OK = 1;//确认
	public static final int CODE_CANCEL = 0;//取消
	
	public static final String CLIENT_IP = "client_ip";
	public static final String DORRARIO_DEVICEID = "DORRARIO_DEVICEID";
	
	/**
	 * ShareDialogLauncher writes its dialog arguments under these keys, but not always the data
	 * the names suggest. For example, it stores the builder's copy URL under SHARE_PRODUCT_ID and
	 * a login flag under SHARE_IS_SQUARE_IMG.
	 */
	public static final String SHARE_PRODUCT_ID = "share_product_id";
	public static final String SHARE_PRODUCT_NAME = "share_product_name";
	public static final String SHARE_CURRENT_PAGE = "share_current_page";
	public static final String SHARE_MODULE_NAME = "share_module_name";
	public static final String SHARE_IS_SQUARE_IMG = "share_is_square_img";
	public static final String SHARE_ITEMS = "share_items";
	public static final String SHARE_DATA = "shareData";
	/**
	 * Also the extras key from which ShareDialogLauncher reads the ShareStatusModel.
	 */
	public static final String SHARE_STATUS = "shareStatus";



	public static final String SHAREPURIMAGE = "pureimage";
	public static final String SHAREPURIMAGEPATH = "imagepath";
	public static final String SHAREPURIMAGETHUMBPATH = "thumb_imagepath";
	/**
	 *跳转小程序相关参数
	 */
	public static final String MINI_PROJECT_NAME = "mini_project_name";
	public static final String MINI_PROJECT_PATH = "mini_project_path";

	/** 品类id*/
	public final static String CATEGORY_ID = "categoryId";
	/**
	 * 卡券品类 id
	 */
	public final static String CATEGORY_ID_COUPON = "category_id";
	/**商品类型*/
	public final static String PRODUCT_TYPE = "productType";
	/**产品二级分类 */
	public static final String PRODUCT_TOUR_TYPE = "producTourtType";
	/** 商品二级分类 */
	public static final String PRODUCT_TOUR_TYPE_NAME = "producTourtTypeName";

}
