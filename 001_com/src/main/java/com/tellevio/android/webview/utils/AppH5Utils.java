/*
 * Bridges calls from an H5 web page to native app features, covering four tasks. It toggles an
 * offline travel-note download and keeps the page's download button icon in step. It opens the
 * native login screen with a return URL. It maps a class-name string from the page to a native
 * screen, filling the bundle extras that screen reads. It also builds the JSON that reports the
 * saved or currently selected city station back to the page. Every method is static and the class
 * keeps no fields. The shared state is outside it: the OfflineTravelTasker singleton, SharedPrefs
 * keys and the selected city from LocationHelper.
 */
package com.tellevio.android.webview.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.activity.NearbyActivity;
import com.tellevio.android.activity.NearbyMapActivity;
import com.tellevio.android.activity.NearbyMapTicketActivity;
import com.tellevio.android.travel.activity.EditTravelActivity;
import com.tellevio.android.travel.activity.MineTravelActivity;
import com.tellevio.android.travel.activity.TravelActivity750;
import com.tellevio.android.travel.activity.TravelDetailActivity;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoCommentActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoCommentFragmentActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.webview.bean.WebH5JsModel;
import com.tellevio.android.webview.bean.WebH5MapObject;
import com.tellevio.android.webview.bean.WebH5ReturnModel;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.constant.Constant;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.router.WebViewLauncher;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.util.CategoryUtils;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.comment.activity.MineCommentActivity;
import com.alsaria.comment.activity.MineCommentWriteActivity;
import com.alsaria.coupon.ui.activity.MineCouponActivity;
import com.alsaria.hotel.activity.HotelCardPayActivity;
import com.alsaria.hotel.activity.HotelChooseCardActivity;
import com.alsaria.hotel.activity.HotelIndexSearchActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.hotel.bean.HotelCardInfoModel;
import com.alsaria.mine.favorite.view.activity.MineFavoriteActivity;
import com.alsaria.mine.history.view.activity.MineHistoryActivity;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.hotel.HotelListModel;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.NearbyMapModel;
import com.alsaria.resource.ticket.ClientTicketSearchVo;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * JS调用工具类
 *
 */
public class AppH5Utils {


	/**
	 * 游记h5下载
	 * @param context
	 * @param resultJson
	 * @param updateBtn
	 * @param popupWindow
	 */
	public static void downloadTravelFromH5(final Context context,String resultJson,View updateBtn,PopupWindow popupWindow){
		// The H5 result passes through StringUtils.decode and is re-serialised with
		// JsonUtils.toJson before being parsed as TravelMode. If parsing gives null, the user sees
		// the "not supported for download" toast below.
		final TravelMode travelMode = JsonUtils.fromJson(JsonUtils.toJson(StringUtils.decode(resultJson)), TravelMode.class);
		// A download is only offered when the response code is the string "1" and a data block is
		// present. Any other response shows the failure toast.
		if(travelMode != null 
				&& travelMode.code.equals("1") 
				&& travelMode.data != null){
			TravelMode.Data tmpData = travelMode.data;
			// The tasker is one shared instance, so a download started here can be found and
			// cancelled by a later call with the same id.
			OfflineTravelTasker tasker = OfflineTravelTasker.getInstance();
			if (!TextUtils.isEmpty(tmpData.id)) {
				// If an offline record already exists for this id, its stored content is reused as
				// the payload. Otherwise a fresh TravelMode holding only the parsed data is
				// serialised, so the saved JSON has the same shape as a response.
				OfflineTravel off = LoginUtils.getOfflineTravel(context,tmpData.id);
				String jsonString = "";
				if (off != null) {
					jsonString = off.getContent();
				}else{				
					TravelMode mysavetravel = new TravelMode();
					mysavetravel.data = tmpData;
					jsonString = JsonUtils.toJson(mysavetravel);
				}

				String userno = DeviceInfo.getUserNo(context);
				// The travel id is passed twice, together with the device user number, the note's
				// update date and the JSON content chosen above.
				OfflineTravel downloadtravel = new OfflineTravel(tmpData.id, tmpData.id, userno, tmpData.updateDate, jsonString);

				// The same button toggles the task. With no running task for this id a download
				// starts; with one already running, it is cancelled and the icon goes back to the
				// default state (0).
				if (tasker.findTasker(tmpData.id) == null) {
					startTravelDownload(context, tasker, downloadtravel, updateBtn);
				} else {
					tasker.cancelTasker(tmpData.id);
					setTravelIcon(updateBtn, 0);
				}
				// The popup is closed after either branch, but only when a non-empty id reached
				// this point.
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}else{
				// An empty travel id means there is nothing to key an offline record on, so the
				// download is refused.
				ToastUtil.showToast(context,R.drawable.face_fail, "此篇游记暂不支持下载。", Toast.LENGTH_SHORT);
			}
		}else{
			ToastUtil.showToast(context,R.drawable.face_fail, "此篇游记暂不支持下载。", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 开始下载
	 * @param tasker
	 * @param mOfflineTravel
	 */
	private static void startTravelDownload(Context context,final OfflineTravelTasker tasker, OfflineTravel mOfflineTravel,View updateBtn) {
		// Without mounted external storage the method returns before touching the icon or the
		// tasker, so the button keeps its current look.
		if (!TravelUtils.isExternalStorageMounted()) {
			Toast.makeText(context, "sd卡未载入，请稍后再试!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Low space (10 MB or less) only produces a warning toast. The download still starts.
		if (TravelUtils.getAvailableStorageMb() > 10) {
		} else {
			Toast.makeText(context, "sd卡剩余容量较少，可能会下载失败!", Toast.LENGTH_SHORT).show();
		}
		// 开启该计划
		setTravelIcon(updateBtn, 1);
		// The icon is switched to the waiting state (1) before the task starts. Progress and
		// completion go to a TravelDownloadCallback built with the same button and context.
		tasker.startTasker(context, mOfflineTravel, new TravelDownloadCallback(updateBtn,context));
	}

	/**
	 * 设置游记显示的状态（默认，等待,完成）
	 * @param updateBtn
	 * @param status 
	 */
	static void setTravelIcon(View updateBtn, int status) {
		// Status 0 is default, 1 is waiting and 2 is finished, as the callers use them. Any other
		// value leaves the background unchanged.
		if (status == 0) {
			DisplayUtils.setBackground(updateBtn, R.drawable.not_down_travel_xml);
		} else if (status == 1) {
			DisplayUtils.setBackground(updateBtn, R.drawable.travel_uptdate);
		} else if (status == 2) {
			DisplayUtils.setBackground(updateBtn, R.drawable.travel_uptdate_finish);
		}
	}


	/**
	 * 
	 * 去原生的登录逻辑
	 * 
	 * @param context
	 */
	public static void goLogin(Context context, String title,WebH5ReturnModel h5Model) {
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context passed in is not an
		// Activity.
		Intent intent = new Intent(context,LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("from", "webview");

		// h5Model is read without a null check. openNativePage has already rejected null before
		// routing here.
		String tmp = h5Model.afterLoginUrl;
		if (!TextUtils.isEmpty(tmp)) {
			LogUtil.log("lvJSGoClass goLogin tmp:"+tmp);
			// Relative paths get the app's base URL prefix. For example, "user/center.html"
			// becomes Constant.clutterUrl + "user/center.html". Values starting with http or file
			// are passed through unchanged.
			if(!(tmp.startsWith("http")||tmp.startsWith("https")||tmp.startsWith("file"))){
				tmp = Constant.clutterUrl+tmp;
			}
			LogUtil.log("lvJSGoClass goLogin argUrl:"+tmp);
			bundle.putString("url", tmp);
			bundle.putString("title", title);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}else{
			// Without a return URL the login screen is not opened at all; only this toast appears.
			ToastUtil.showToast(context,R.drawable.face_fail, "登录回调地址不能为空", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 打开原生业务页面
	 * @param context			上下文ContextWrapper
	 * @param h5Model			解析出来的model
	 * @param isHotelH5CardPay	是否是从H5入口酒店刷卡支付（含会员通行证登录字段）
	 */
	public static void openNativePage(Context context, WebH5ReturnModel h5Model,boolean isHotelH5CardPay){
		// A null context or model returns silently, with no toast.
		if(context == null){
			return;
		}
		if(h5Model == null){
			return;
		}

		// The trimmed class name is compared against the literal names in the chain below. A name
		// that matches no branch does nothing.
		String className = h5Model.className.trim();
		// One intent and one bundle are shared by all branches. Each branch fills only the keys
		// its target screen reads.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// The login branch delegates to goLogin and passes the page title as the login screen's
		// title.
		if("LoginActivity".equals(className)){

			goLogin(context, h5Model.title, h5Model);

		}else if ("TicketFindActivity".equals(className)) {//门票首页
			// Home pages of these modules are reached through BundleRouteUtils with no extras from
			// the model.
			BundleRouteUtils.goTicketIndex(context);
		}else if("HolidayNearbyActivity".equals(className)){//周边首页
            BundleRouteUtils.goHolidayNearby(context);
		}else if("HolidayDomesticActivity".equals(className)){//国内跟团游首页
            BundleRouteUtils.goHolidayDomestic(context);
		}else if("HolidayAbroadActivity".equals(className)){//出境跟团游首页
            BundleRouteUtils.goHolidayAbroad(context);
		}else if("HotelIndexSearchActivity".equals(className)){//酒店首页
			context.startActivity(new Intent(context, HotelIndexSearchActivity.class));
		}else if("YouLunActivity".equals(className)){//邮轮首页
			// IntentNavigator takes a "module/ActivityName" route string rather than a class, so
			// the target class is not referenced here.
			IntentNavigator.navigate(context,"ship/YouLunActivity");

		}else if("VisaIndexActivity".equals(className)){//签证首页
            BundleRouteUtils.goVisaIndex(context);
		}else if("SpecialSaleMainActivity".equals(className)){//抢购首页
			IntentNavigator.navigate(context, "special/SpecialSaleMainActivity");
		}else if("SpecialEndProductActivity".equals(className)){
			IntentNavigator.navigate(context, "special/SpecialEndProductActivity");
		}else if("TicketDetailActivity".equals(className)){//门票跳转
			bundle.putString("productId", h5Model.productId);
            // The bundle is handed straight to the route helper instead of being wrapped under the
            // "bundle" extra, as the IntentNavigator branches do.
            BundleRouteUtils.gotoTicketDetail(context,bundle);
		}else if("HolidayDetailActivity".equals(className)){//跟团游跳转
			bundle.putString("productId", h5Model.productId);
            // The page's fromDestId is passed to the holiday detail screen as productDestId.
            bundle.putString("productDestId", h5Model.fromDestId);
            BundleRouteUtils.gotoHolidayDetail(context,bundle);
		}else if ("SpecialDetailBaseActivity".equals(className)){//抢购详情
			bundle.putString("productId", h5Model.productId);
			bundle.putString("suppGoodsId", h5Model.suppGoodsId);
			bundle.putString("branchType", h5Model.branchType);
			// The detail screens reached by route read their arguments from a Bundle stored under
			// the "bundle" extra.
			intent.putExtra("bundle", bundle);

			IntentNavigator.navigateWithIntent(context,"special/SpecialDetailBaseActivity",intent);
		}else if("HotelDetailActivity".equals(className)){
			bundle.putString("productId", h5Model.productId);
			// The page's arrivalDate and departureDate become the hotel screen's liveIn and
			// liveOut.
			bundle.putString("liveIn", h5Model.arrivalDate);
			bundle.putString("liveOut", h5Model.departureDate);
			intent.putExtra("bundle", bundle);
			IntentNavigator.navigateWithIntent(context,"hotel/HotelDetailActivity",intent);
		}else if("ShipDetailsFragmentActivity".equals(className)){
			//邮轮详情
			bundle.putString("productId", h5Model.productId);
			intent.putExtra("bundle", bundle);
			// The class name from the page differs from the route target; it opens
			// ship/ShipDetailActivity.
			IntentNavigator.navigateWithIntent(context,"ship/ShipDetailActivity",intent);
		}else if("VisaDetailsActivity".equals(className)){
			bundle.putString("goodsId", h5Model.goodsId);
            BundleRouteUtils.startVisaDetail(context,bundle);
		}

		// 游记栏目
		else if("TravelActivity750".equals(className)){

			context.startActivity(new Intent(context,TravelActivity750.class));

		}else if("MineTravelActivity".equals(className)){

			intent.setClass(context,MineTravelActivity.class);
			// showIndex selects the tab. A missing or non-numeric value falls back to 0 because
			// the parse exception is swallowed. For example, "2" gives 2 and "abc" gives 0.
			int index = 0;

			if(!TextUtils.isEmpty(h5Model.showIndex)){
				try {
					index = Integer.valueOf(h5Model.showIndex);
				} catch (Exception e) {
				}
			}
			bundle.putInt("index", index);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}else if("EditTravelActivity".equals(className)){

			context.startActivity(new Intent(context,EditTravelActivity.class));

		}else if("MineOrderActivity".equals(className)){

			//我的订单
			bundle.putString("orderQueryType", h5Model.queryType);
			// The order list screen gets its title, query type, source and order category from the
			// page.
			bundle.putString("actionbar_title", h5Model.title);
			bundle.putString("from", h5Model.from);
			// 传递订单分类
			bundle.putString("ORDERTYPE", h5Model.orderType);
			intent.putExtra("bundle", bundle);
			IntentNavigator.navigateWithIntent(context, "mine/OrderListActivity", intent);
		}else if("MineOrderDetailActivity".equals(className)){

			// 订单详情页面
			intent.putExtra("orderId", h5Model.orderId);
			// Order detail takes its values as plain intent extras, not inside a bundle.
			intent.putExtra("bizType", h5Model.bizType);
			intent.putExtra("order_catecode", h5Model.category_code);
			intent.putExtra("guarantee", h5Model.guarantee);
			// The page URL is forwarded only for advisor or pre-authorisation categories. Other
			// categories open the detail screen without it.
			if(CategoryUtils.isAdvisorCategory(h5Model.category_code)||CategoryUtils.isPreAuthCategory(h5Model.category_code)){
				intent.putExtra("url", h5Model.url);
			}
			IntentNavigator.navigateWithIntent(context, "main/MineOrderDetailActivity",intent);

		} else if("MineCommentActivity".equals(className)){

			context.startActivity(new Intent(context, MineCommentActivity.class));

		}else if("TravelDetailInfoActivity".equals(className)){

			intent.setClass(context, TravelDetailInfoActivity.class);
			// Travel detail info reads plain extras keyed by TravelConstant names.
			intent.putExtra(TravelConstant.destIdKey,h5Model.destId);
			intent.putExtra(TravelConstant.nameKey,h5Model.title);
			context.startActivity(intent);

		}else if("TravelDetailActivity".equals(className)){

			intent.setClass(context, TravelDetailActivity.class);
			bundle.putString("type",h5Model.noteDetailType);
			bundle.putString(TravelConstant.tripIdKey,h5Model.tripId);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
			
		}else if("TravelDetailiInfoPersonalHomePageActivity".equals(className)){

			// 进入个人主页
			intent.setClass(context, TravelDetailiInfoPersonalHomePageActivity.class);
			bundle.putString(TravelConstant.userNoKey,h5Model.userID);
			bundle.putString(TravelConstant.userNameKey,h5Model.userName);
			bundle.putString(TravelConstant.userImageKey,h5Model.userImage);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}else if("SpecialSaleProductListActivity".equals(className)){

			IntentNavigator.navigate(context, "special/SpecialSaleProductListActivity");

		}else if("NearbyActivity".equals(className)){
			// A separate intent is used here, so the shared intent stays untouched.
			Intent nearByintent = new Intent(context, NearbyActivity.class);
			String from = h5Model.from;
			// 展示左边菜单栏
			bundle.putBoolean("show_left_bar", true);
			bundle.putString("from", from);
			// The source value decides how the nearby screen is configured.
			// "show_ticket_and_holiday" passes a title and a windage of "50" for both tickets and
			// holidays. "show_hotel_only" hides the tab and sets a hotel windage of "5". Any other
			// value sets neither.
			if("show_ticket_and_holiday".equals(from)){
				bundle.putString("titleName", h5Model.productName);
				bundle.putString("ticket_windage", "50");
				bundle.putString("holiday_windage", "50");
			}else if("show_hotel_only".equals(from)){
				// 隐藏tab按钮
				bundle.putBoolean("hiddenTab", true);
				bundle.putString("hotel_windage", "5");
			}
			// Coordinates come from the page as strings and are converted with
			// ArithmeticUtils.parseDouble before being stored as doubles.
			bundle.putDouble("lon", ArithmeticUtils.parseDouble(h5Model.longitude));
			bundle.putDouble("lat", ArithmeticUtils.parseDouble(h5Model.latitude));
			nearByintent.putExtra("bundle", bundle);
			context.startActivity(nearByintent);

		}

		// 酒店填写订单
		else if("HotelOrderFillActivity".equals(className)){

			// The order fill screen is told the data came from the mobile site. The page's
			// productBranchId and goodsId become ratePlanId and roomTypeId.
			intent.setClass(context, HotelOrderFillActivity.class);

			bundle.putString("from", "from_h5hotel");// 从手机站过来的数据
			bundle.putString("hotelId", h5Model.productId);// 酒店id
			bundle.putString("appCpsid", h5Model.appCpsid);
			bundle.putString("liveIn", h5Model.arrivalDate);// 入住
			bundle.putString("liveOut", h5Model.departureDate);// 离店时间
			bundle.putString("ratePlanId", h5Model.productBranchId);
			bundle.putString("roomTypeId", h5Model.goodsId);

			// allowUnLogin is set only when this call did not come through the hotel card-pay H5
			// entry. That entry requires the pass login.
			if(!isHotelH5CardPay){// 如果不是其接口回调的入口，不需要通行证登录
				bundle.putBoolean("allowUnLogin", true);
			}

			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}else if("MainActivity".equals(className)){

			// Uses the same showIndex parsing as the travel tab branch, where invalid input gives
			// tab 0.
			int index = 0;
			if(!TextUtils.isEmpty(h5Model.showIndex)){
				try {
					index = Integer.valueOf(h5Model.showIndex);
				} catch (Exception e) {
				}
			}
			// 设置选中
			AppInfo.setMainTabIndex((LvmmBaseActivity) context, index);
			finishActivity(context);

		}

		else if("BookOrderPayVSTActivity".equals(className)){

			// 订单支付页面
			bundle.putString("orderId", h5Model.orderId);
			bundle.putString("orderMainId", h5Model.orderMainId);
			String queryType = h5Model.queryType;
			bundle.putString("queryType", queryType);
			String finishH5FillOrder = h5Model.finishH5FillOrder;
			// When finishH5FillOrder is not "1", the source and category pick "from". From
			// "fillOrderPage", train or flight gives "h5TrafficFill", hotel gives
			// "H5HOTELORDERFILL" and anything else gives "h5FillOrderPage". From "OrderPage", only
			// train or flight adds "h5TrafficDetail".
			if(!"1".equals(finishH5FillOrder)){
				if ("fillOrderPage".equals(h5Model.from)) {
					if (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(queryType) 
							|| CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(queryType)) {
						bundle.putString("from", "h5TrafficFill");
					}else if(CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(queryType)){
						bundle.putString("from", "H5HOTELORDERFILL");
					}else {
						bundle.putString("from", "h5FillOrderPage");
					}
				}else if ("OrderPage".equals(h5Model.from)) {
					if (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(queryType) 
							|| CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(queryType)) {
						bundle.putString("from", "h5TrafficDetail");
					}
				}
			}
			intent.putExtra("bundle", bundle);
			IntentNavigator.navigateWithIntent(context, "orderpay/BookOrderPayVSTActivity",intent);
			// When finishH5FillOrder is "1", no "from" is set and the current page is closed after
			// the payment screen is launched.
			if("1".equals(finishH5FillOrder)){
				finishActivity(context);
			}

		}

		// 我的收藏
		else if("MineFavoriteActivity".equals(className)){

			intent.setClass(context, MineFavoriteActivity.class);
			// The page's forwardType picks which favourites category opens, passed as
			// favorite_type.
			bundle.putString("favorite_type", h5Model.forwardType);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}else if("MineHistoryActivity".equals(className)){

			// 我的足迹
			context.startActivity(new Intent(context, MineHistoryActivity.class));

		}

		// 总入口搜索
		else if("V7IndexSearchActivity".equals(className)){

			context.startActivity(new Intent(context, V7IndexSearchActivity.class));

		}
		// 地图模块   景点模块地图
		else if ("TicketLocationMapActivity".equals(className)) {
			// A missing map object ends the branch with no screen and no toast.
			WebH5MapObject mapObjectjson = h5Model.mapObjectJson;
			if(mapObjectjson != null){
				WebH5MapObject.LatLong latLong = null;
				// The Baidu coordinate takes priority and is rejected when either component is 0.
				// For example, (30.2, 0) shows "cannot locate". The Google coordinate is used only
				// when the Baidu one is absent, and it is rejected only when both components are
				// 0, so (30.2, 0) is accepted.
				latLong = mapObjectjson.baiduCoordinate;
				if(latLong != null){
					if(latLong.latitude !=0 && latLong.longitude != 0){
						bundle.putDouble("lat", latLong.latitude);
						bundle.putDouble("lon", latLong.longitude);
					}else{
						ToastUtil.showToast(context,R.drawable.face_fail, "不能定位该地址", Toast.LENGTH_SHORT);
						return;
					}
				}else{
					latLong = mapObjectjson.googleCoordinate;
					if(latLong != null){
						if(latLong.latitude == 0 && latLong.longitude == 0){
							ToastUtil.showToast(context,R.drawable.face_fail, "不能定位该地址", Toast.LENGTH_SHORT);
							return;
						}else{
							bundle.putDouble("lat", latLong.latitude);
							bundle.putDouble("lon", latLong.longitude);
						}
					}else{
						ToastUtil.showToast(context,R.drawable.face_fail, "不能定位该地址", Toast.LENGTH_SHORT);
						return;
					}
				}
				// These key names must match exactly what the map screen reads, including "adress"
				// as written.
				bundle.putString("name", mapObjectjson.placeName);
				bundle.putString("adress", mapObjectjson.address);
				bundle.putString("FROMH5MAP", "fromh5");
				bundle.putBoolean("SHOW_MENU",h5Model.showMenu);
				bundle.putBoolean("HAS_NAVIGATION",h5Model.hasMapNavigation);
				bundle.putString("APP_MAP_TITLE",h5Model.title);
				intent.putExtra("bundle", bundle);
				IntentNavigator.navigateWithIntent(context, "ticket/TicketLocationMapActivity",intent);
			}

		}// 目的地多个点的地图,景点,周边,酒店
		else if("NearbyMapTicketActivity".equals(className)){


			// 目的地地图
			List<NearbyMapModel> list = null;
			// "ticket" and "freeness" both parse the list JSON as a ticket search result and open
			// the map in ticket mode. "freeness" differs only in using the options variant of the
			// conversion. "hotel" parses a hotel list instead. Any other type leaves the list
			// null.
			String mapAppType = h5Model.mapAppType;
			if ("ticket".equals(mapAppType) || "freeness".equals(mapAppType)) {
				bundle.putString("type", "ticket");
				CommonModel ticketListModel = (CommonModel) JsonUtils.fromJsonByType(h5Model.mapListJson,new CommonModelTypeToken().getType());
				// The converted list is built only for a response with code 1 whose data holds a
				// non-null ticket list. Anything else leaves the list null, which leads to the
				// empty-result handling below.
				if (null != ticketListModel && ticketListModel.data != null && ticketListModel.getCode() == 1
						&& ((ClientTicketSearchVo) ticketListModel.data).tickList != null) {
					List tmpList = ((ClientTicketSearchVo) ticketListModel.data).tickList;
					if (tmpList.size() > 0) {
						if ("freeness".equals(mapAppType)) {
							list = AppInfo.toNearbyMapListWithOptions(tmpList, true, true);
						} else {
							list = AppInfo.toNearbyMapList(tmpList);
						}
					}
				}
			} else if ("hotel".equals(mapAppType)) {
				bundle.putString("type", "hotel");
				HotelListModel hotelListModel = JsonUtils.fromJson(h5Model.mapListJson,HotelListModel.class);
				if (null != hotelListModel && hotelListModel.getData() != null && hotelListModel.getData().getHotelList() != null) {
					List<HotelListModel.Hotels> tmpList = hotelListModel.getData().getHotelList();
					if (tmpList.size() > 0) {
						list = AppInfo.toNearbyMapList(tmpList);
					}
				}
			}
			intent.setClass(context, NearbyMapTicketActivity.class);
			// A coordinate that fails to parse is logged and simply left out. If latitude parses
			// but longitude does not, only lat is stored.
			try {
				if (!TextUtils.isEmpty(h5Model.latitude)) {
					bundle.putDouble("lat", Double.parseDouble(h5Model.latitude));
				}
				if (!TextUtils.isEmpty(h5Model.longitude)) {
					bundle.putDouble("lon", Double.parseDouble(h5Model.longitude));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The list is stored even when null. The screen is launched only when it is non-empty.
			bundle.putSerializable("list", (Serializable) list);
			bundle.putString("FROMH5MAP", "fromh5");
			bundle.putString("FROMH5MAPTITLE", h5Model.title);
			bundle.putBoolean("myLocation", false);// 标记
			intent.putExtra("bundle", bundle);
			// An empty or missing list shows a toast that depends on the map type, where the hotel
			// message names a 50 km radius. An unrecognised type closes silently.
			if (list != null && list.size() > 0) {
				context.startActivity(intent);
			} else {
				if ("ticket".equals(h5Model.mapAppType)) {
					ToastUtil.showToast(context,R.drawable.face_fail, "周边范围内未找到合适的景点", Toast.LENGTH_SHORT);
				} else if ("hotel".equals(h5Model.mapAppType)) {
					ToastUtil.showToast(context,R.drawable.face_fail, "周边50公里内未找到合适的酒店", Toast.LENGTH_SHORT);
				} else if ("freeness".equals(h5Model.mapAppType)) {
					ToastUtil.showToast(context,R.drawable.face_fail, "周边范围内未找到合适的线路", Toast.LENGTH_SHORT);
				}
			}

		}else if("MineCouponActivity".equals(className)){
			// 我的优惠券
			context.startActivity(new Intent(context,MineCouponActivity.class));

		}else if("NearbyMapActivity".equals(className)){
			// Coordinate strings are converted with ArithmeticUtils.parseDouble before going into
			// the bundle.
			bundle.putDouble("lat", ArithmeticUtils.parseDouble(h5Model.latitude));
			bundle.putDouble("lon", ArithmeticUtils.parseDouble(h5Model.longitude));
			intent.setClass(context,NearbyMapActivity.class).putExtra("bundle",bundle);
			context.startActivity(intent);
		}else if("TravelDetailiInfoCommentFragmentActivity".equals(className)){
			bundle.putString("objectId",h5Model.segmentId);
			bundle.putString("tripId",h5Model.tripId);
			bundle.putString("praiseCount",h5Model.likeCount);
			// A missing comment count is sent as "0". The like count is passed through as it is.
			bundle.putString("commentCount",TextUtils.isEmpty(h5Model.commentCount)?"0":h5Model.commentCount);
			// The page type "image" means a photo comment. With an imageUrl it comments on one
			// photo; without one it comments on the whole album, starting at position "0". Any
			// other type is a text comment.
			if ("image".equals(h5Model.type)) {// 像册评论
				bundle.putString("objectType","pic");
				bundle.putString("imageUrl",h5Model.imageUrl);
				if (!TextUtils.isEmpty(h5Model.imageUrl)) { // 图片评论
					bundle.putString("title","评论相片");
				}else{// 相册做评论
					bundle.putString("title","评论相册");
					bundle.putString("position","0");
				}
			} else { //文字评论
				bundle.putString("objectType","text");
				bundle.putString("title","评论文字");
			}

			// A missing memo is sent as an empty string so the receiver always finds the key.
			if (!TextUtils.isEmpty(h5Model.imageMemo)) {
				bundle.putString("imageMemo", h5Model.imageMemo);
			}else{
				bundle.putString("imageMemo", "");
			}
			intent.setClass(context, TravelDetailiInfoCommentFragmentActivity.class);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}else if("TravelDetailiInfoCommentActivity".equals(className)){

			// The trip id is stored under the destination-id key, which the comment screen reads
			// together with the H5GOAPPCOMMENT marker.
			bundle.putString(TravelConstant.destIdKey, h5Model.tripId);
			bundle.putString("COMMENT","H5GOAPPCOMMENT");
			intent.setClass(context,TravelDetailiInfoCommentActivity.class);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}else if("MineCommentWriteActivity".equals(className)){

			// 通用评论页面
			intent.setClass(context, MineCommentWriteActivity.class);
			// The page's poiUrl goes to the generic comment screen as productURL.
			bundle.putString("poiId",h5Model.poiId);
			bundle.putString("productURL", h5Model.poiUrl);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);

		}

		else if("HotelCardPayActivity".equals(className)){

			// 酒店刷卡支付
			String listCreditCard = h5Model.listCreditCard;
			// A card list that parses and holds at least one card opens the card chooser with that
			// list. An empty, unparsable or missing list goes straight to the card-pay screen.
			// Both paths get the same hotel fields from putHotelBundle.
			if(!TextUtils.isEmpty(listCreditCard)){
				HotelCardInfoModel hotelCardInfoModel = JsonUtils.fromJson(listCreditCard,HotelCardInfoModel.class);
				if(hotelCardInfoModel != null && hotelCardInfoModel.getData() != null && hotelCardInfoModel.getData().getData() != null
						&& hotelCardInfoModel.getData().getData().size() > 0){
					List<HotelCardInfoModel.CardInfo> list = hotelCardInfoModel.getData().getData(); 
					intent.setClass(context, HotelChooseCardActivity.class);
					bundle.putSerializable("list", (Serializable) list);
					putHotelBundle(h5Model, bundle);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}else{
					intent.setClass(context, HotelCardPayActivity.class);
					putHotelBundle(h5Model, bundle);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}

			}else{ 
				intent.setClass(context, HotelCardPayActivity.class);
				putHotelBundle(h5Model, bundle);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}

		}else if("WebViewIndexActivity".equals(className)){
			// Crumb tag info takes priority over a plain URL. With neither present, only an
			// "unavailable" toast appears.
			CrumbInfoModel.Info tagInfo = h5Model.tagInfo;
			if(tagInfo != null){
				WebViewLauncher.openCrumbInfo(context, tagInfo, "", "");
			}else{
				if(!TextUtils.isEmpty(h5Model.url)){
					WebViewLauncher.openUrl(context,h5Model.url,h5Model.title,false);
				}else{
					ToastUtil.showToast(context,R.drawable.face_fail, "暂不能操作", Toast.LENGTH_SHORT);
				}
			}
		}

	}

	/**
	 * 解析出来的数据放进HotelBundle中
	 * @param h5Model
	 * @param bundle
	 */
	private static void putHotelBundle(WebH5ReturnModel h5Model,Bundle bundle) {

		// Copies the hotel order fields from the page model into the bundle used by both card-pay
		// screens, under the key names those screens read.
		bundle.putString("price", h5Model.hotelPrice);// 酒店价格传递

		bundle.putString("hotelId", h5Model.productId);//酒店的productId

		bundle.putString("from", "from_h5hotel");// 从手机站过来的数据

		bundle.putString("hotelName", h5Model.productName);// 酒店的名称

		bundle.putString("hotelGoodsName",h5Model.goodsName);// 酒店房型名称

		bundle.putString("hotelBranchName",h5Model.branchName);

		// hotelLiveSum is parsed without a guard, so a missing or non-numeric value throws
		// NumberFormatException out of this method and the calling branch.
		bundle.putLong("hotelLiveSum",Long.parseLong(h5Model.hotelLiveSum));

		// The weekday lookup is wrapped separately so a bad visit date only leaves out
		// showArriveWeek and does not stop the rest of the bundle.
		try{// 获取星期

			String weekly = h5Model.visitDate;
			bundle.putString("showArriveWeek",DateUtils.getWeekOfDate(weekly));

		}catch(Throwable e){

			e.printStackTrace();
		}

		bundle.putString("visitTime", h5Model.visitDate);//入住时间

		bundle.putString("leaveTime", h5Model.leaveDate); // 离店时间

		bundle.putString("arrivalTime",h5Model.arrivalTime);//到店时间

		bundle.putString("ip", StringUtils.getIpAddress());// 获取 ip 传入ip 地址

		bundle.putString("productId",h5Model.productId); // 酒店ID

		bundle.putString("goodsId", h5Model.goodsId); // 房型 ID

		// The single quantity value fills quantity, numberOfRooms and numberOfCustomers alike.
		bundle.putString("quantity",h5Model.quantity); // 房间数量

		bundle.putString("numberOfRooms",h5Model.quantity);

		bundle.putString("numberOfCustomers",h5Model.quantity);

		bundle.putString("contactName", h5Model.contactName); // 联系人

		bundle.putString("contactMobile",h5Model.contactMobile); // 联系人电话

		// needGuarantee is always "UNGUARANTEE", while the guarantee amount is passed through from
		// the page.
		bundle.putString("needGuarantee","UNGUARANTEE"); // 是否担保

		bundle.putString("hotelcardguarantee",h5Model.guaranteePrice); // 担保金额

		// The customer name list is copied under customerNames as it was received.
		bundle.putStringArrayList("customerNames",h5Model.customerNameList);

	}


	/**
	 * 关闭当前的页面
	 */

	private static void finishActivity(Context context){

		((LvmmBaseActivity) context).finish();


	}
	/**
	 * 
	 * 获取当前选中的城市
	 * 
	 * @param context
	 * @return
	 */
	private static CitySelectedModel getSelectedCity(Context context){

		// The city comes from LocationHelper and is used as the fallback source for all station
		// data.
		CitySelectedModel selModel = LocationHelper.getSelectedCity(context);

		return selModel;

	}

	/** 获取本地存储真实城市的数据
	 * 
	 * @param context 上下文
	 * @param keyStr 获取存储值的key  "visaStation" 为签证国家接口。 其他都是目的地接口
	 * @return json字符串
	 */
	public static String getAppSaveCityStation(Context context,String keyStr){

		// Every field starts as an empty string, so anything a branch does not set is sent to the
		// page as "".
		String stationType = "";
		String stationCode = "",stationName="",subName = "",
				pinyin="",stationID="",isHot="",isForeign="";
		LogUtil.debug("getAppSaveCityStation keyStr:"+keyStr);
		// "routeFromDestDic" is answered from the selected city alone, with no stored preference
		// involved. The answer also carries a province name derived from the city name.
		if ("routeFromDestDic".equals(keyStr)) {
			CitySelectedModel select = getSelectedCity(context);

			WebH5JsModel jsModel = new WebH5JsModel();
			// Status 1 is set on every answer this method builds.
			jsModel.status = 1;

			WebH5ReturnModel returnModel = new WebH5ReturnModel();
			returnModel.name = select.getName();
			returnModel.pinyin = select.getPinyin();
			returnModel.subName = select.getSubName();
			returnModel.id = select.getStationId();
			returnModel.fromDestId = select.getFromDestId();
			returnModel.station_code = select.getStationCode();
			returnModel.station_name = select.getStationName();

			returnModel.provinceName = LocationHelper.getProvinceName(select.getName());

			jsModel.returnValue = returnModel;
			String jsonStr = JsonUtils.toJson(jsModel);
			LogUtil.log("routeFromDestDic jsonStr:"+jsonStr);
			return jsonStr;
		}else{
			if("visaStation".equals(keyStr)){ // 签证

				// A visa station saved under "H5GETNATIVEVISA" wins over the selected city.
				String strValue = SharedPrefsUtil.getString(context, "H5GETNATIVEVISA");
				if(!TextUtils.isEmpty(strValue)){

					// The stored value is split on "-" into stationCode, pinyin, isHot, subName,
					// stationID, stationName and isForeign, in that order. For example,
					// "A-b-1-C-9-D-0" gives code "A", stationID "9" and isForeign "0". Fewer than
					// seven parts throws an index exception, and a field that itself contains "-"
					// shifts every later field.
					String[] valueStr = strValue.split("-");
					// 0 stationCode ,1 pinyin ,2 isHot ,3 subName ,4 stationID ,5
					// stationName , 6 isForeign
					for(int index = 0 ;index<valueStr.length;index++){

						stationCode = valueStr[0];
						pinyin = valueStr[1];
						isHot = valueStr[2];
						subName = valueStr[3];
						stationID = valueStr[4];
						stationName = valueStr[5];
						isForeign = valueStr[6];

					}
				}else{

					// When falling back to the selected city, isHot and isForeign stay empty.
					CitySelectedModel selectedCity = getSelectedCity(context);
					stationCode = selectedCity.getStationCode();
					pinyin = selectedCity.getPinyin();
					subName = selectedCity.getSubName();
					stationID = selectedCity.getStationId();
					stationName = selectedCity.getStationName();

				}
				// The type is set to "visaStation". toStationType has no case for it, so the type
				// sent to the page is "".
				stationType = "visaStation";
			}else{

				// Every other key reads "H5GETNATIVE". This value carries an eighth dash-separated
				// field holding the stored station type code, such as "JDMP", which toStationType
				// later maps to "placeStation".
				String strValue = SharedPrefsUtil.getString(context, "H5GETNATIVE");
				if(!TextUtils.isEmpty(strValue)){

					String[] valueStr =  strValue.split("-");
					// 0 stationCode ,1 pinyin ,2 isHot ,3 subName ,4 stationID 5
					// stationName 6 isForeign 7 stationType
					for(int index = 0 ;index<valueStr.length;index++){

						stationCode = valueStr[0];
						pinyin = valueStr[1];
						isHot = valueStr[2];
						subName = valueStr[3];
						stationID = valueStr[4];
						stationName = valueStr[5];
						isForeign = valueStr[6];
						stationType = valueStr[7];
					}
				}else{

					CitySelectedModel selectedCity = getSelectedCity(context);
					stationCode = selectedCity.getStationCode();
					pinyin = selectedCity.getPinyin();
					subName = selectedCity.getSubName();
					stationID = selectedCity.getStationId();
					stationName = selectedCity.getStationName();
					// With nothing stored, the selected city is reported as a destination station.
					stationType = "destStation";

				}

			}

			WebH5JsModel jsModel = new WebH5JsModel();
			jsModel.status = 1;

			WebH5ReturnModel returnModel = new WebH5ReturnModel();
			returnModel.station_code = stationCode;
			returnModel.pinyin= pinyin;
			returnModel.is_hot= isHot;
			// foreignUrl is always sent empty.
			returnModel.foreignUrl= "";
			returnModel.subName = subName;
			returnModel.station_id = stationID;
			// The stored type code is translated into the name the page expects.
			returnModel.type = toStationType(stationType);
			returnModel.station_name= stationName;
			returnModel.isForeign = isForeign;

			jsModel.returnValue = returnModel;

			String jsonStr = JsonUtils.toJson(jsModel);
			LogUtil.log("getAppSaveCityStation jsonStr:"+jsonStr);

			return jsonStr;
		}

	}

	/** 将本地存储的站点类型转换成H5使用的类型
	 * @param stationType
	 * @return
	 */
	private static String toStationType(String stationType){

		// Maps stored codes to H5 type names. JDMP gives placeStation; GNY, CJY and ZBY give
		// gnyStation, cjyStation and zbyStation. INDEX, SALEMAIN, SALEPRODUCT, SHIPINDEX and
		// destStation itself all give destStation. An empty or unknown code gives "".
		String type = "";
		if(StringUtils.isEmpty(stationType)){

			type = "";

		}else if("JDMP".equals(stationType)) {
			type = "placeStation";
		}else if("INDEX".equals(stationType)){
			type = "destStation";
		}else if("GNY".equals(stationType)){
			type = "gnyStation";
		}else if("SALEMAIN".equals(stationType)){
			type = "destStation";
		}else if("SALEPRODUCT".equals(stationType)){
			type = "destStation";
		}else if("CJY".equals(stationType)){
			type = "cjyStation";
		}else if("ZBY".equals(stationType)){
			type = "zbyStation";
		}else if("SHIPINDEX".equals(stationType)){
			type = "destStation";

		}else if("destStation".equals(stationType)){
			type = "destStation";

		}

		return type;
	}

}
