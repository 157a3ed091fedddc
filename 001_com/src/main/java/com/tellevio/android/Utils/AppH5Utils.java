/*
 * Carries out requests that an embedded web page hands to the app: opening native screens by name,
 * toggling the offline download of a travel note, sending the user to login with a page to load
 * afterwards, and reporting the saved city or station back as JSON. openNativePage dispatches on
 * the trimmed className of a WebH5ReturnModel and copies that reply's fields into a Bundle or
 * Intent extras for the chosen screen. The download path runs from downloadTravel to
 * startTravelDownload to the tasker, whose TravelDownloadCallback keeps the button icon in step
 * through updateDownloadIcon. getCityStationJson reads a dash-separated value from shared
 * preferences, or the selected city when none is saved, and returns it wrapped in a WebH5JsModel.
 * The outer class keeps no state, so every call works only from its arguments and those stores.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.activity.MineHistoryActivity;
import com.tellevio.android.activity.NearbyActivity;
import com.tellevio.android.activity.NearbyMapActivity;
import com.tellevio.android.activity.NearbyMapTicketActivity;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.groupon.activity.SpecialEndProductActivity;
import com.tellevio.android.groupon.activity.SpecialSaleMainActivity;
import com.tellevio.android.groupon.activity.SpecialSaleProductListActivity;
import com.tellevio.android.mine.favorite.activity.MineFavoriteActivity;
import com.tellevio.android.model.WebH5JsModel;
import com.tellevio.android.webview.bean.WebH5MapObject;
import com.tellevio.android.model.WebH5ReturnModel;
import com.tellevio.android.order.activity.MineOrderActivity;
import com.tellevio.android.order.activity.MineOrderDetailActivity;
import com.tellevio.android.orderpay.activity.BookOrderPayVSTActivity;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.tellevio.android.travel.activity.EditTravelActivity;
import com.tellevio.android.travel.activity.MineTravelActivity;
import com.tellevio.android.travel.activity.TravelActivity750;
import com.tellevio.android.travel.activity.TravelDetailActivity;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoCommentActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoCommentFragmentActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.utils.OfflineTravelDBUtils;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.base.account.AccountUtil;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.navigation.DetailLauncher;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.comment.activity.MineCommentActivity;
import com.alsaria.comment.activity.MineCommentWriteActivity;
import com.alsaria.hotel.activity.HotelCardPayActivity;
import com.alsaria.hotel.activity.HotelChooseCardActivity;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.activity.HotelIndexSearchActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.hotel.bean.HotelCardInfoModel;
import com.alsaria.mine.coupon.ui.activity.MineCouponActivity;
import com.alsaria.ship.activity.ShipDetailsFragmentActivity;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.ticket.bean.ClientTicketSearchVo;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.io.Serializable;
import com.google.gson.reflect.TypeToken;
import com.tellevio.android.travel.utils.ResumeBrokenDownloads;
import android.database.CursorJoiner;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds only static methods and two nested helper classes; the outer class declares no fields.
 */
public class AppH5Utils {
    /**
     * Toggles an offline download for the travel note described by dataJson: a note with no
     * running task is started, and one with a running task is stopped. view is the download button
     * whose background shows the state, and pw, when given and still showing, is closed after
     * either action.
     */
    public static void downloadTravel(Context context, String dataJson,
                                      View view, PopupWindow pw) {
        TravelMode mTravelMode = null;

        // The payload arrives encoded; it is decoded and then passed through formatJson before
        // being parsed into TravelMode.
        String arg = StringUtils.decode(dataJson);

        arg = JsonUtil.formatJson(arg);

        mTravelMode = JsonUtil.fromJson(arg, TravelMode.class);

        // Only a reply whose code is the string "1" and which carries data can be downloaded; a
        // failed parse (null) or any other code falls through to the failure toast at the end.
        if (mTravelMode != null && mTravelMode.code.equals("1") && mTravelMode.data != null) {
            TravelMode.Data dataObj = mTravelMode.data;

            // The tasker from getInstance is asked both to find and to stop a task by note id, so
            // the start and stop decisions below rest on the same tracker.
            final OfflineTravelTasker mOfflineTravelTasker = OfflineTravelTasker
                    .getInstance();
            // A note without an id can't be keyed in the tasker or the offline database, so it
            // gets the same failure toast as an unusable reply.
            if (!TextUtils.isEmpty(dataObj.id)) {
                String content = "";
                // 之前下载的内容
                OfflineTravel tmpTravelInfo = OfflineTravelDBUtils.getOfflineTravel(context,
                        dataObj.id);
                // When the note was saved before, its stored content is reused as is; otherwise
                // the fresh data is wrapped in a new TravelMode whose only assigned field is data
                // and serialized, so the stored content keeps the shape of a TravelMode reply.
                if (tmpTravelInfo != null) {
                    content = tmpTravelInfo.getContent();
                } else {
                    TravelMode mTmpMode = new TravelMode();
                    mTmpMode.data = dataObj;
                    content = JsonUtil.toJson(mTmpMode);
                }
                String cname = AccountUtil.getUserName(context);
                // The note id fills both of the first two constructor arguments, followed by the
                // signed-in user name, the note's updateDate and the content chosen above.
                OfflineTravel mOfflineTravel = new OfflineTravel(dataObj.id,
                        dataObj.id, cname, dataObj.updateDate, content);

                // findTasker returning null means nothing is running for this id, so this call
                // starts one; a second tap while it runs lands in the else branch, stops the task
                // and sets the icon back to state 0.
                if (mOfflineTravelTasker.findTasker(dataObj.id) == null) {

                    startTravelDownload(context, mOfflineTravelTasker,
                            mOfflineTravel, view);

                } else {// 停止下载
                    mOfflineTravelTasker.stopTask(dataObj.id);
                    updateDownloadIcon(view, 0);
                }
                // The popup is closed after either a start or a stop, and a null pw is accepted.
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            } else {
                ToastUtil.showToast(context, R.drawable.face_fail,  "此篇游记暂不支持下载。",
                        0);
            }

        } else {
            ToastUtil.showToast(context, R.drawable.face_fail,  "此篇游记暂不支持下载。", 0);
        }

    }

    /**
     * 开始旅游的下载\更新
     */
    private static void startTravelDownload(final Context context,
                                            final OfflineTravelTasker mOfflineTravelTasker,
                                            final OfflineTravel mOfflineTravel, final View view) {

        // Without a card there is nowhere to write the note, so the method returns before touching
        // the icon or the tasker.
        if (!TravelUtils.isSdCardAvailable()) {
            Toast.makeText(context, "sd卡未载入，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        // 判断是否sd卡剩余空间十分有限
        if (TravelUtils.getSdCardFreeSpace() <= 10) {
            // Low free space only warns: there is no return after this toast, so the download
            // still goes ahead.
            Toast.makeText(context, "sd卡剩余容量较少，可能会下载失败!",
                    Toast.LENGTH_SHORT).show();
        }

        // 把图标换成等待中
        updateDownloadIcon(view, 1);

        // The icon is already in the waiting state (1) before the task starts; from here on
        // TravelDownloadCallback drives it, keeping it at 1 on progress and switching to 2 or 0 on
        // the result.
        mOfflineTravelTasker.startTasker(context, mOfflineTravel,
                new TravelDownloadCallback(view, context));
    }

    /**
     * Maps an icon state to a background: 0 for not downloaded, 1 for waiting or updating, 2 for
     * finished. Any other value leaves the background as it was. It is package-private, so other
     * classes in this package can call it too.
     */
    static void updateDownloadIcon(View view, int operate) {
        if (operate == 0) {
            DisplayUtils.setBackground(view, R.drawable.not_down_travel_xml);
        } else if (operate == 1) {
            DisplayUtils.setBackground(view, R.drawable.travel_uptdate);
        } else if (operate == 2) {
            DisplayUtils.setBackground(view, R.drawable.travel_uptdate_finish);
        }
    }

    /**
     * Opens the login screen marked as coming from the web view, carrying the page to load after
     * sign-in. argRetModel must not be null because its afterLoginUrl is read at once; title is
     * passed along unchanged.
     */
    public static void goLogin(Context ctx, String title, WebH5ReturnModel argRetModel) {
        Intent i = new Intent(ctx, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when ctx is not an Activity, such as
        // an application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("from", "webview");
        String tmp = argRetModel.afterLoginUrl;
        if (!TextUtils.isEmpty(tmp)) {
            LogUtil.log("lvJSGoClass goLogin tmp:" + tmp);
            // Addresses that already start with http, https or file are kept; anything else is
            // treated as a path on the site and gets the fixed host plus "/clutter/" in front, so
            // "a/b" becomes that host followed by "/clutter/a/b".
            if (tmp.startsWith("http") || tmp.startsWith("https")
                    || tmp.startsWith("file")) {

            } else {
                tmp = "http://m.travel.example" + "/clutter/" + tmp;
            }
            LogUtil.log("lvJSGoClass goLogin argUrl:" + tmp);
            // The url and title go in a nested Bundle stored under the extra key "bundle", the
            // same layout most branches of openNativePage use.
            bundle.putString("url", tmp);
            bundle.putString("title", title);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);

        } else {
            // An empty callback address stops here: no login screen opens, and the user only sees
            // a failure toast.
            ToastUtil.showToast(ctx, R.drawable.face_fail,  "登录回调地址不能为空", 0);
        }
    }

    /**
     * 原生页面跳转
     */
    public static void openNativePage(Context ctx, WebH5ReturnModel argRetModel, boolean isLogin) {
        // A null context or reply is ignored, so calls from the page with missing data return
        // without any effect.
        if (ctx == null || argRetModel == null) {
            return;
        }
        // className is trimmed and then compared exactly, case included, against each known screen
        // name below; a name with no matching branch falls through every else-if and nothing
        // happens. className itself must be non-null, because trim is called on it before any
        // comparison.
        String cName = argRetModel.className.trim();
        // One Intent and one Bundle are created up front and shared by the branches; each branch
        // fills only its own keys, and a few branches replace i with a fresh Intent or leave it
        // unused.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // 1.登录操作 跳转类名：LoginActivity
        if ("LoginActivity".equals(cName)) {
            goLogin(ctx, argRetModel.title, argRetModel);
        }
        // 2.乐园 跳转类名：TicketFindActivity
        else if ("TicketFindActivity".equals(cName)) {
            DetailLauncher.startTicketFind(ctx);
        }
        // 3.返回首页 跳转类名：MainActivity
        else if ("MainActivity".equals(cName)) {
            // showIndex selects the main tab; an empty value or one that Integer.valueOf rejects
            // leaves 0, so "2" opens tab 2 and "x" opens tab 0.
            int showIndexTmp = 0;
            if (!TextUtils.isEmpty(argRetModel.showIndex)) {
                try {
                    showIndexTmp = Integer.valueOf(argRetModel.showIndex);
                } catch (Exception e) {
                }
            }
            // Both this call and finishActivity cast ctx to LvmmBaseActivity, so this branch needs
            // the caller to be such an activity; the current page is finished after the main tab
            // is shown.
            AppInfoUtil.goMainTab((LvmmBaseActivity) ctx, showIndexTmp);
            finishActivity(ctx);
        }
        // 4.酒店首页 跳转类名：HotelIndexSearchActivity
        else if ("HotelIndexSearchActivity".equals(cName)) {
            ctx.startActivity(new Intent(ctx, HotelIndexSearchActivity.class));
        }
        // 5.当地游 跳转类名：HolidayNearbyActivity
        else if ("HolidayNearbyActivity".equals(cName)) {
            DetailLauncher.startHolidayNearby(ctx);
        }
        // 6.国内游 跳转类名: HolidayDomesticActivity
        else if ("HolidayDomesticActivity".equals(cName)) {
            DetailLauncher.startHolidayDomestic(ctx);
        }
        // 7.出境游 跳转类名：HolidayAbroadActivity
        else if ("HolidayAbroadActivity".equals(cName)) {
            DetailLauncher.startHolidayAbroad(ctx);
        }
        // 8.去中心#游轮页 跳转类名：YouLunActivity
        else if ("YouLunActivity".equals(cName)) {
            // This screen is reached by route string through ActivityRouter rather than by class;
            // the ticket location map further down uses the same router.
            ActivityRouter.navigate(ctx, "ship/YouLunActivity");
        }
        // 9.签证首页 跳转类名：VisaIndexActivity
        else if ("VisaIndexActivity".equals(cName)) {
            DetailLauncher.startVisaIndex(ctx);
        }
        //10.跳转特卖主页 跳转类名：SpecialSaleMainActivity
        else if ("SpecialSaleMainActivity".equals(cName)) {
            Intent intent = new Intent(ctx, SpecialSaleMainActivity.class);
            ctx.startActivity(intent);
        }
        //11.跳转特卖结束页
        else if ("SpecialEndProductActivity".equals(cName)) {
            Intent intent = new Intent(ctx, SpecialEndProductActivity.class);
            ctx.startActivity(intent);
        }
        //12.点球：门票产品详情页跳转 跳转类名：TicketDetailActivity
        else if ("TicketDetailActivity".equals(cName)) {
            // The DetailLauncher branches hand the Bundle over directly rather than wrapping it in
            // an Intent under "bundle".
            bundle.putString("productId", argRetModel.productId);
            DetailLauncher.startTicketDetail(ctx, bundle);
        }
        //13.点球：跟团：跟团游详情页跳转 跳转类名：HolidayDetailActivity
        else if ("HolidayDetailActivity".equals(cName)) {
            bundle.putString("productId", argRetModel.productId);
            bundle.putString("productDestId", argRetModel.fromDestId);
            DetailLauncher.startHolidayDetail(ctx, bundle);
        }
        //14.点球：特卖：特卖产品详情页跳转 跳转类名：SpecialDetailBaseActivity
        else if ("SpecialDetailBaseActivity".equals(cName)) {
            // The sale detail receives productId, suppGoodsId and branchType in the nested Bundle
            // under the "bundle" extra, the layout shared by most explicit-class branches.
            i.setClass(ctx, SpecialDetailBaseActivity.class);
            bundle.putString("productId", argRetModel.productId);
            bundle.putString("suppGoodsId", argRetModel.suppGoodsId);
            bundle.putString("branchType", argRetModel.branchType);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        //15.点球：筛选：酒店产品列表跳转 跳转类名：HotelDetailActivity
        else if ("HotelDetailActivity".equals(cName)) {
            i.setClass(ctx, HotelDetailActivity.class);
            bundle.putString("productId", argRetModel.productId);
            // The stay dates are renamed on the way: arrivalDate becomes liveIn and departureDate
            // becomes liveOut, the same mapping used for HotelOrderFillActivity below.
            bundle.putString("liveIn", argRetModel.arrivalDate);
            bundle.putString("liveOut", argRetModel.departureDate);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        //16.点球：筛选：去中心更多列表产品详情跳转 跳转类名：ShipDetailsFragmentActivity
        else if ("ShipDetailsFragmentActivity".equals(cName)) {
            i.setClass(ctx, ShipDetailsFragmentActivity.class);
            bundle.putString("productId", argRetModel.productId);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        //17.签证产品详情跳转：VisaDetailsActivity
        else if ("VisaDetailsActivity".equals(cName)) {
            // Visa details are keyed by goodsId, not productId.
            bundle.putString("goodsId", argRetModel.goodsId);
            DetailLauncher.startVisaDetail(ctx, bundle);
        }
        //18.点球#游记#
        else if ("TravelActivity750".equals(cName)) {
            i.setClass(ctx, TravelActivity750.class);
            ctx.startActivity(i);
        }
        //19.进入用户游记
        else if ("MineTravelActivity".equals(cName)) {
            i.setClass(ctx, MineTravelActivity.class);
            // Uses the same showIndex parsing as the MainActivity branch, with 0 for empty or
            // unparsable input, but stores the result as the int key "index".
            int indexTmp = 0;
            if (!TextUtils.isEmpty(argRetModel.showIndex)) {
                try {
                    indexTmp = Integer.valueOf(argRetModel.showIndex);
                } catch (Exception e) {
                }
            }
            bundle.putInt("index", indexTmp);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        //20.游记封面编辑
        else if ("EditTravelActivity".equals(cName)) {
            ctx.startActivity(new Intent(ctx, EditTravelActivity.class));
        }
        //21.跳转订单中心:
        else if ("MineOrderActivity".equals(cName)) {
            i.setClass(ctx, MineOrderActivity.class);
            // queryType travels as orderQueryType and the reply's title as actionbar_title; from
            // is passed through unchanged.
            bundle.putString("orderQueryType", argRetModel.queryType);
            bundle.putString("actionbar_title", argRetModel.title);
            bundle.putString("from", argRetModel.from);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        //22.跳转订单详情页面
        else if ("MineOrderDetailActivity".equals(cName)) {
            i.setClass(ctx, MineOrderDetailActivity.class);
            // Unlike most branches, order details go as top-level Intent extras rather than inside
            // "bundle"; the reply's url is added only when AppUtil reports the category code as a
            // web order or web detail category.
            i.putExtra("orderId", argRetModel.orderId);
            i.putExtra("bizType", argRetModel.bizType);
            i.putExtra("order_catecode", argRetModel.category_code);
            i.putExtra("guarantee", argRetModel.guarantee);
            if (AppUtil.isWebOrderCategory(argRetModel.category_code) || AppUtil.isWebDetailCategory(argRetModel.category_code)) {
                i.putExtra("url", argRetModel.url);
            }
            ctx.startActivity(i);
        }
        //23.跳转点评我的评价页面 跳转类名：MineCommentActivity
        else if ("MineCommentActivity".equals(cName)) {
            ctx.startActivity(new Intent(ctx, MineCommentActivity.class));
        }
        //24.跳转点攻略：目的地攻略 跳转类名：TravelDetailInfoActivity
        else if ("TravelDetailInfoActivity".equals(cName)) {
            i.setClass(ctx, TravelDetailInfoActivity.class);
            // This branch also uses top-level extras, keyed by BundleKeys constants, with destId
            // as the detail id.
            i.putExtra(BundleKeys.DETAIL_ID, argRetModel.destId);
            i.putExtra(BundleKeys.TITLE, argRetModel.title);
            ctx.startActivity(i);
        }
        //25.跳转游记详情页面（行程/行程配图选择） 跳转类名：TravelDetailActivity
        else if ("TravelDetailActivity".equals(cName)) {
            i.setClass(ctx, TravelDetailActivity.class);
            // noteDetailType is sent as the "type" key, with tripId under BundleKeys.TRIP_ID.
            bundle.putString("type", argRetModel.noteDetailType);
            bundle.putString(BundleKeys.TRIP_ID, argRetModel.tripId);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        //26.跳转点攻略：个人主页 跳转类名：TravelDetailiInfoPersonalHomePageActivity
        else if ("TravelDetailiInfoPersonalHomePageActivity".equals(cName)) {
            i.setClass(ctx, TravelDetailiInfoPersonalHomePageActivity.class);
            bundle.putString(BundleKeys.USER_ID, argRetModel.userID);
            bundle.putString(BundleKeys.USER_NAME, argRetModel.userName);
            bundle.putString(BundleKeys.USER_IMAGE, argRetModel.userImage);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        // 27.新版导流页 跳转类名：SpecialSaleProductListActivity
        else if ("SpecialSaleProductListActivity".equals(cName)) {
            // Replaces the shared intent with a new explicit one; the shared Bundle stays unused
            // here.
            i = new Intent(ctx, SpecialSaleProductListActivity.class);
            ctx.startActivity(i);
        }
        // 28.地图找附近
        else if ("NearbyActivity".equals(cName)) {
            i = new Intent(ctx, NearbyActivity.class);
            String from = argRetModel.from;
            bundle.putBoolean("show_left_bar", true);
            bundle.putString("from", from);
            // The from value picks the extra settings: "show_ticket_and_holiday" adds a title and
            // "50" for both ticket and holiday windage, "show_hotel_only" hides the tab and sets
            // hotel windage to "5", and any other value adds nothing beyond show_left_bar and
            // from.
            if ("show_ticket_and_holiday".equals(from)) {
                bundle.putString("titleName", argRetModel.productName);
                bundle.putString("ticket_windage", "50");
                bundle.putString("holiday_windage", "50");
            } else if ("show_hotel_only".equals(from)) {
                bundle.putBoolean("hiddenTab", true);
                bundle.putString("hotel_windage", "5");
            }
            // Coordinates come as strings and are converted with ArithmeticUtils.parseDouble,
            // whereas the NearbyMapTicketActivity branch uses Double.parseDouble inside a try.
            bundle.putDouble("lon", ArithmeticUtils.parseDouble(argRetModel.longitude));
            bundle.putDouble("lat", ArithmeticUtils.parseDouble(argRetModel.latitude));
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        // 29.酒店订单填写页
        else if ("HotelOrderFillActivity".equals(cName)) {
            i.setClass(ctx, HotelOrderFillActivity.class);
            // The page's productId is sent as hotelId, productBranchId as ratePlanId and goodsId
            // as roomTypeId, along with a fixed from of "from_h5hotel".
            bundle.putString("from", "from_h5hotel");
            bundle.putString("hotelId", argRetModel.productId);
            bundle.putString("liveIn", argRetModel.arrivalDate);
            bundle.putString("liveOut", argRetModel.departureDate);
            bundle.putString("ratePlanId", argRetModel.productBranchId);
            bundle.putString("roomTypeId", argRetModel.goodsId);
            // With isLogin false the fill page is marked as allowed without login; with isLogin
            // true the allowUnLogin key is left out altogether.
            if (!isLogin) { //不需要登录
                bundle.putBoolean("allowUnLogin", true);
            }
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        // 订单支付页
        else if ("BookOrderPayVSTActivity".equals(cName)) {
            i.setClass(ctx, BookOrderPayVSTActivity.class);
            bundle.putString("orderId", argRetModel.orderId);
            bundle.putString("orderMainId", argRetModel.orderMainId);
            String queryType = argRetModel.queryType;
            bundle.putString("queryType", queryType);
            String finishH5FillOrder = argRetModel.finishH5FillOrder;
            // The from tag is set only while the H5 fill page is not finished (anything but "1").
            // From "fillOrderPage", train and flight codes give "h5TrafficFill", the hotel code
            // gives "H5HOTELORDERFILL" and anything else gives "h5FillOrderPage"; from
            // "OrderPage", only train and flight codes give "h5TrafficDetail". For example,
            // "OrderPage" with the hotel code sets no from at all.
            if (!"1".equals(finishH5FillOrder)) {
                if ("fillOrderPage".equals(argRetModel.from)) {
                    if (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(queryType)
                            || CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(queryType)) {
                        bundle.putString("from", "h5TrafficFill");
                    } else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(queryType)) {
                        bundle.putString("from", "H5HOTELORDERFILL");
                    } else {
                        bundle.putString("from", "h5FillOrderPage");
                    }
                } else if ("OrderPage".equals(argRetModel.from)
                        && (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(queryType)
                        || CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(queryType))) {
                    bundle.putString("from", "h5TrafficDetail");
                }
            }
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
            // H5填写页已完成时关闭当前页
            if ("1".equals(finishH5FillOrder)) {
                // Finishing happens after startActivity, so the pay page is launched before the
                // current page closes; this also casts ctx to LvmmBaseActivity.
                finishActivity(ctx);
            }
        }
        // 我的收藏
        else if ("MineFavoriteActivity".equals(cName)) {
            i.setClass(ctx, MineFavoriteActivity.class);
            // forwardType picks the favorite list and is sent as favorite_type.
            bundle.putString("favorite_type", argRetModel.forwardType);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        // 浏览历史
        else if ("MineHistoryActivity".equals(cName)) {
            ctx.startActivity(new Intent(ctx, MineHistoryActivity.class));
        }
        // 搜索页
        else if ("V7IndexSearchActivity".equals(cName)) {
            ctx.startActivity(new Intent(ctx, V7IndexSearchActivity.class));
        }
        // 31.地图景点类地址
        else if ("TicketLocationMapActivity".equals(cName)) {
            // The map needs a mapObjectJson; when it is null this branch ends with no message and
            // no navigation.
            WebH5MapObject mapObjectJson = argRetModel.mapObjectJson;
            if (mapObjectJson != null) {
                // baiduCoordinate is preferred, and googleCoordinate is read only when the first
                // is absent, not when it is zero. A pair with a zero latitude or longitude is
                // rejected with a toast and the method returns, so a pair such as (31.2, 0) never
                // reaches the map.
                if (mapObjectJson.baiduCoordinate != null) {
                    if (mapObjectJson.baiduCoordinate.latitude == 0f || mapObjectJson.baiduCoordinate.longitude == 0f) {
                        ToastUtil.showToast(ctx, R.drawable.face_fail, "不能定位该地址", 0);
                        return;
                    }
                    bundle.putDouble("lat", mapObjectJson.baiduCoordinate.latitude);
                    bundle.putDouble("lon", mapObjectJson.baiduCoordinate.longitude);
                } else {
                    if (mapObjectJson.googleCoordinate != null) {
                        if (mapObjectJson.googleCoordinate.latitude == 0f || mapObjectJson.googleCoordinate.longitude == 0f) {
                            ToastUtil.showToast(ctx, R.drawable.face_fail, "不能定位该地址", 0);
                            return;
                        }
                        bundle.putDouble("lat", mapObjectJson.googleCoordinate.latitude);
                        bundle.putDouble("lon", mapObjectJson.googleCoordinate.longitude);
                    } else {
                        ToastUtil.showToast(ctx, R.drawable.face_fail, "不能定位该地址", 0);
                        return;
                    }
                }
                bundle.putString("name", mapObjectJson.placeName);
                bundle.putString("adress", mapObjectJson.address);
                bundle.putString("FROMH5MAP", "fromh5");
                // showMenu and hasMapNavigation are copied from the reply as booleans, and the
                // title goes under APP_MAP_TITLE.
                bundle.putBoolean("SHOW_MENU", argRetModel.showMenu);
                bundle.putBoolean("HAS_NAVIGATION", argRetModel.hasMapNavigation);
                bundle.putString("APP_MAP_TITLE", argRetModel.title);
                i.putExtra("bundle", bundle);
                ActivityRouter.navigate(ctx, "ticket/TicketLocationMapActivity", i);
            }
        }
        // 32.地图客户端
        else if ("NearbyMapTicketActivity".equals(cName)) {
            List<NearbyMapModel> modelList = null;
            String mapAppType = argRetModel.mapAppType;
            // The ticket and freeness replies share one parse: the JSON is read through
            // CommonModelTypeToken as a CommonModel of ClientTicketSearchVo, and only a reply with
            // code 1 and a non-empty tickList is converted. Both set type "ticket"; freeness
            // passes two extra true flags to toNearbyMapModels, while ticket uses the one-argument
            // form.
            if ("ticket".equals(mapAppType) || "freeness".equals(mapAppType)) {
                bundle.putString("type", "ticket");

                Type tmpType = new CommonModelTypeToken().getType();
                CommonModel mTmpObj = (CommonModel) JsonUtil.fromJson(argRetModel.mapListJson, tmpType);
                if (mTmpObj != null && mTmpObj.data != null) {
                    if (mTmpObj.getCode() == 1 && ((ClientTicketSearchVo) mTmpObj.data).tickList != null) {
                        List tmpTmodeList = ((ClientTicketSearchVo) mTmpObj.data).tickList;
                        if (tmpTmodeList.size() > 0) {
                            if ("freeness".equals(mapAppType)) {
                                modelList = AppInfoUtil.toNearbyMapModels(tmpTmodeList, true, true);
                            } else {
                                modelList = AppInfoUtil.toNearbyMapModels(tmpTmodeList);
                            }
                        }

                    }
                }
            } else if ("hotel".equals(mapAppType)) {

                // Hotel replies are parsed as HotelListModel and converted only when the hotel
                // list is present and non-empty. Any other mapAppType leaves modelList null, so no
                // screen opens and no toast is shown below.
                bundle.putString("type", "hotel");
                //处理数据
                HotelListModel mHotelListModel = JsonUtil.fromJson(argRetModel.mapListJson, HotelListModel.class);
                if (mHotelListModel != null && mHotelListModel.getData() != null && mHotelListModel.getData().getHotelList() != null) {
                    List<HotelListModel.Hotels> tmpTmodeList = mHotelListModel.getData().getHotelList();
                    if (tmpTmodeList.size() > 0) {
                        modelList = AppInfoUtil.toNearbyMapModels(tmpTmodeList);
                    }
                }
            } else {
                modelList = null;
            }

            i.setClass(ctx, NearbyMapTicketActivity.class);

            // A bad latitude or longitude string is caught and printed; a latitude parsed before a
            // failing longitude is already in the Bundle, and an empty value is simply not put.
            try {
                if (!TextUtils.isEmpty(argRetModel.latitude)) {
                    bundle.putDouble("lat", Double.parseDouble(argRetModel.latitude));
                }
                if (!TextUtils.isEmpty(argRetModel.longitude)) {
                    bundle.putDouble("lon", Double.parseDouble(argRetModel.longitude));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is stored even when null, and the cast needs the list from
            // toNearbyMapModels to be Serializable.
            bundle.putSerializable("list", (Serializable) modelList);
            bundle.putString("FROMH5MAP", "fromh5");
            bundle.putString("FROMH5MAPTITLE", argRetModel.title);
            bundle.putBoolean("myLocation", false);
            i.putExtra("bundle", bundle);
            // The map opens only with at least one point; otherwise a toast matched to mapAppType
            // says what was not found, and an unknown type ends without any message.
            if (modelList != null && modelList.size() > 0) {
                ctx.startActivity(i);
            } else {
                if ("ticket".equals(mapAppType)) {
                    ToastUtil.showToast(ctx, R.drawable.face_fail,  "周边范围内未找到合适的景点", 0);
                } else if ("hotel".equals(mapAppType)) {
                    ToastUtil.showToast(ctx, R.drawable.face_fail,  "周边50公里内未找到合适的酒店", 0);
                } else if ("freeness".equals(mapAppType)) {
                    ToastUtil.showToast(ctx, R.drawable.face_fail,  "周边范围内未找到合适的线路", 0);
                }
            }
        }
        // 33.我的页面优惠券
        else if ("MineCouponActivity".equals(cName)) {
            ctx.startActivity(new Intent(ctx, MineCouponActivity.class));
        }
        // NearbyMapActivity
        else if ("NearbyMapActivity".equals(cName)) {
            // Here the Bundle is attached through chained setClass and putExtra calls on the
            // shared intent.
            bundle.putDouble("lat", ArithmeticUtils.parseDouble(argRetModel.latitude));
            bundle.putDouble("lon", ArithmeticUtils.parseDouble(argRetModel.longitude));
            ctx.startActivity(i.setClass(ctx, NearbyMapActivity.class).putExtra("bundle", bundle));
        }

        // 34.跳转点攻略：评论图片
        else if ("TravelDetailiInfoCommentFragmentActivity".equals(cName)) {
            bundle.putString("objectId", argRetModel.segmentId);
            bundle.putString("tripId", argRetModel.tripId);
            bundle.putString("praiseCount", argRetModel.likeCount);
            // An empty commentCount is sent as "0", while likeCount goes as praiseCount with no
            // default.
            bundle.putString("commentCount", TextUtils.isEmpty(argRetModel.commentCount) ? "0" : argRetModel.commentCount);
            // Type "image" with an imageUrl opens a single photo; "image" without one opens the
            // album at position "0"; any other type opens text comments. imageMemo is always put,
            // as an empty string when the reply gave none.
            if ("image".equals(argRetModel.type)) {
                bundle.putString("objectType", "pic");
                bundle.putString("imageUrl", argRetModel.imageUrl);
                if (!TextUtils.isEmpty(argRetModel.imageUrl)) {
                    bundle.putString("title", "评论相片");
                } else {
                    bundle.putString("title", "评论相册");
                    bundle.putString("position", "0");
                }
            } else {
                bundle.putString("objectType", "text");
                bundle.putString("title", "评论文字");
            }
            if (!TextUtils.isEmpty(argRetModel.imageMemo)) {
                bundle.putString("imageMemo", argRetModel.imageMemo);
            } else {
                bundle.putString("imageMemo", "");
            }
            i.setClass(ctx, TravelDetailiInfoCommentFragmentActivity.class);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }

        // 35.跳转点攻略：评论主页
        else if ("TravelDetailiInfoCommentActivity".equals(cName)) {
            // The trip id is stored under BundleKeys.DETAIL_ID, together with a fixed COMMENT
            // marker.
            bundle.putString(BundleKeys.DETAIL_ID, argRetModel.tripId);
            bundle.putString("COMMENT", "H5GOAPPCOMMENT");
            i.setClass(ctx, TravelDetailiInfoCommentActivity.class);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }

        // 36.跳转写点评
        else if ("MineCommentWriteActivity".equals(cName)) {
            i.setClass(ctx, MineCommentWriteActivity.class);
            bundle.putString("poiId", argRetModel.poiId);
            bundle.putString("productURL", argRetModel.poiUrl);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }
        // 37.酒店预付/担保付款页
        else if ("HotelCardPayActivity".equals(cName)) {
            // A non-empty card list that parses to at least one card leads to the card choice
            // screen with that list and returns early; an empty, unparsable or cardless list falls
            // through to the plain card pay screen. Both paths fill the same hotel extras.
            String listCreditCard = argRetModel.listCreditCard;
            if (!TextUtils.isEmpty(listCreditCard)) {
                //处理卡的列表信息
                HotelCardInfoModel hotelCardInfoModel = JsonUtil.fromJson(listCreditCard, HotelCardInfoModel.class);
                if (hotelCardInfoModel != null && hotelCardInfoModel.getData() != null && hotelCardInfoModel.getData().getData() != null && hotelCardInfoModel.getData().getData().size() > 0) {
                    List<HotelCardInfoModel.CardInfo> list = hotelCardInfoModel.getData().getData();
                    i.setClass(ctx, HotelChooseCardActivity.class);
                    bundle.putSerializable("list", (Serializable) list);
                    putHotelCardExtras(argRetModel, bundle);
                    i.putExtra("bundle", bundle);
                    ctx.startActivity(i);
                    return;
                }
            }
            i.setClass(ctx, HotelCardPayActivity.class);
            putHotelCardExtras(argRetModel, bundle);
            i.putExtra("bundle", bundle);
            ctx.startActivity(i);
        }

        // 38.标签或网址跳转
        else if ("WebViewIndexActivity".equals(cName)) {

            // tagInfo wins over url: when tagInfo is present, url is ignored, and only when both
            // are missing does the user get a toast.
            CrumbInfoModel.Info tagInfo = argRetModel.tagInfo;
            if (tagInfo != null) {
                WebNavigator.open(ctx, tagInfo, "", "");
            } else if (!TextUtils.isEmpty(argRetModel.url)) {
                WebNavigator.open(ctx, argRetModel.url,
                        argRetModel.title, false);
            } else {
                ToastUtil.showToast(ctx, R.drawable.face_fail,  "暂不能操作", 0);
            }
        }
    }

    /**
     * Copies the hotel order fields of the reply into bundle for either card screen. hotelLiveSum
     * must be a decimal integer string: otherwise Long.parseLong throws NumberFormatException, and
     * since that call sits outside the try, the exception leaves openNativePage before any screen
     * starts.
     */
    private static void putHotelCardExtras(WebH5ReturnModel argRetModel, Bundle bundle) {
        bundle.putString("price", argRetModel.hotelPrice);
        bundle.putString("hotelId", argRetModel.productId);
        bundle.putString("from", "from_h5hotel");
        bundle.putString("hotelName", argRetModel.productName);
        bundle.putString("hotelGoodsName", argRetModel.goodsName);
        bundle.putString("hotelBranchName", argRetModel.branchName);
        bundle.putLong("hotelLiveSum", Long.parseLong(argRetModel.hotelLiveSum));
        try {
            // A visitDate that DateUtils cannot handle only loses showArriveWeek; visitTime is
            // still stored below.
            bundle.putString("showArriveWeek", DateUtils.getWeekDay(argRetModel.visitDate));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bundle.putString("visitTime", argRetModel.visitDate);
        bundle.putString("leaveTime", argRetModel.leaveDate);
        bundle.putString("arrivalTime", argRetModel.arrivalTime);
        // ip is the device address that StringUtils reports at the time of the call, not a value
        // from the page.
        bundle.putString("ip", StringUtils.getIpAddress());
        bundle.putString("productId", argRetModel.productId);
        bundle.putString("goodsId", argRetModel.goodsId);
        // quantity fills quantity, numberOfRooms and numberOfCustomers alike.
        bundle.putString("quantity", argRetModel.quantity);
        bundle.putString("numberOfRooms", argRetModel.quantity);
        bundle.putString("numberOfCustomers", argRetModel.quantity);
        bundle.putString("contactName", argRetModel.contactName);
        bundle.putString("contactMobile", argRetModel.contactMobile);
        // needGuarantee is always "UNGUARANTEE", while the reply's guarantee amount goes under
        // hotelcardguarantee.
        bundle.putString("needGuarantee", "UNGUARANTEE");
        bundle.putString("hotelcardguarantee", argRetModel.guaranteePrice);
        bundle.putStringArrayList("customerNames", argRetModel.customerNameList);
    }

    /**
     * Needs ctx to be an LvmmBaseActivity; for any other context the cast throws
     * ClassCastException.
     */
    private static void finishActivity(Context ctx) {
        ((LvmmBaseActivity) ctx).finish();
    }



    /**
     * A thin wrapper over LocationUtils.getSelectedCity, used by each branch of getCityStationJson
     * that relies on the chosen city.
     */
    private static CitySelectedModel getSaveCity(Context ctx) {
        return LocationUtils.getSelectedCity(ctx);
    }

    /**
     * 获取城市和车站的json字符串
     *
     * @param context
     * @param keyStr  要获取的类型：
     *                1.routeFromDestDic：保存的城市
     *                2.visaStation：签证车站
     *                3.其他：保存的车站
     * @return
     */
    public static String getCityStationJson(Context context, String keyStr) {
        LogUtil.debug("getAppSaveCityStation keyStr:" + keyStr);
        // Each branch wraps its values in a WebH5JsModel with status 1 and returns its JSON; a key
        // other than the two named ones goes to the general station branch.
        String returnJsonStr = "";
        if ("routeFromDestDic".equals(keyStr)) {
            // The city branch reads every field from the selected city, so selectedCity must not
            // be null here; provinceName is derived from the city name through LocationUtils.
            CitySelectedModel selectedCity = getSaveCity(context);

            WebH5JsModel mWebH5JsModel = new WebH5JsModel();
            mWebH5JsModel.status = 1;
            WebH5ReturnModel mWebH5ReturnModel = new WebH5ReturnModel();

            mWebH5ReturnModel.name = selectedCity.getName();
            mWebH5ReturnModel.pinyin = selectedCity.getPinyin();
            mWebH5ReturnModel.subName = selectedCity.getSubName();

            mWebH5ReturnModel.id = selectedCity.getBlockId();
            mWebH5ReturnModel.fromDestId = selectedCity.getFromDestId();
            mWebH5ReturnModel.station_code = selectedCity.getStationCode();

            mWebH5ReturnModel.station_name = selectedCity.getStationName();
            mWebH5ReturnModel.provinceName = LocationUtils.getProvinceName(selectedCity.getName());

            mWebH5JsModel.returnValue = mWebH5ReturnModel;

            returnJsonStr = JsonUtil.toJson(mWebH5JsModel);
            LogUtil.log("routeFromDestDic jsonStr:" + returnJsonStr);
        } else if ("visaStation".equals(keyStr)) {
            String code = "";
            // type is fixed to "visaStation", which toStationType has no case for, so the returned
            // type comes out empty; foreignUrl also stays empty in this branch.
            String type = "visaStation";
            String pinyin = "";
            String is_hot = "";
            String foreignUrl = "";
            String subName = "";
            String station_id = "";
            String station_name = "";
            String isForeign = "";

            // A value saved under H5GETNATIVEVISA takes precedence over the selected city. It is
            // split on '-' and read by position, 0 for code through 6 for isForeign, so it needs
            // at least seven parts; for example "C1-py-1-sub-42-Name-0" gives station_code C1 and
            // station_id 42.
            String message = SharedPrefsUtil.getString(context, "H5GETNATIVEVISA");
            if (!TextUtils.isEmpty(message)) {
                String[] arr = message.split("-");
                for (int i = 0; i < arr.length; i++) {
                    code = arr[0];
                    pinyin = arr[1];
                    is_hot = arr[2];
                    subName = arr[3];
                    station_id = arr[4];
                    station_name = arr[5];
                    isForeign = arr[6];
                }
            } else {
                // Without a saved value, the station code, pinyin, sub name, block id and station
                // name come from the selected city, with is_hot and isForeign empty.
                CitySelectedModel selectedCity = getSaveCity(context);
                code = selectedCity.getStationCode();
                pinyin = selectedCity.getPinyin();
                is_hot = "";
                subName = selectedCity.getSubName();
                station_id = selectedCity.getBlockId();
                station_name = selectedCity.getStationName();
                isForeign = "";
            }

            WebH5JsModel mWebH5JsModel = new WebH5JsModel();
            mWebH5JsModel.status = 1;
            WebH5ReturnModel mWebH5ReturnModel = new WebH5ReturnModel();

            mWebH5ReturnModel.station_code = code;
            mWebH5ReturnModel.pinyin = pinyin;
            mWebH5ReturnModel.is_hot = is_hot;
            mWebH5ReturnModel.foreignUrl = foreignUrl;

            mWebH5ReturnModel.subName = subName;
            mWebH5ReturnModel.station_id = station_id;
            mWebH5ReturnModel.type = toStationType(type);

            mWebH5ReturnModel.station_name = station_name;
            mWebH5ReturnModel.isForeign = isForeign;
            mWebH5JsModel.returnValue = mWebH5ReturnModel;
            returnJsonStr = JsonUtil.toJson(mWebH5JsModel);

            LogUtil.log("getAppSaveCityStation jsonStr:" + returnJsonStr);
        } else {
            String code = "";
            String type = "";

            String pinyin = "";
            String is_hot = "";
            String foreignUrl = "";
            String subName = "";
            String station_id = "";
            String station_name = "";
            String isForeign = "";

            // Uses the same layout as the visa value plus an eighth part, the type at index 7,
            // which toStationType then maps; "C1-py-1-sub-42-Name-0-GNY" ends with type
            // "gnyStation".
            String message = SharedPrefsUtil.getString(context, "H5GETNATIVE");
            if (!TextUtils.isEmpty(message)) {
                String[] arr = message.split("-");
                for (int i = 0; i < arr.length; i++) {
                    code = arr[0];
                    pinyin = arr[1];
                    is_hot = arr[2];
                    subName = arr[3];
                    station_id = arr[4];
                    station_name = arr[5];
                    isForeign = arr[6];
                    type = arr[7];
                }
            } else {
                // The fallback marks the result as "destStation", which toStationType keeps
                // unchanged.
                CitySelectedModel selectedCity = getSaveCity(context);
                code = selectedCity.getStationCode();
                pinyin = selectedCity.getPinyin();
                is_hot = "";
                subName = selectedCity.getSubName();
                station_id = selectedCity.getBlockId();
                station_name = selectedCity.getStationName();
                isForeign = "";
                type = "destStation";
            }
            WebH5JsModel mWebH5JsModel = new WebH5JsModel();
            mWebH5JsModel.status = 1;
            WebH5ReturnModel mWebH5ReturnModel = new WebH5ReturnModel();

            mWebH5ReturnModel.station_code = code;
            mWebH5ReturnModel.pinyin = pinyin;
            mWebH5ReturnModel.is_hot = is_hot;
            mWebH5ReturnModel.foreignUrl = foreignUrl;

            mWebH5ReturnModel.subName = subName;
            mWebH5ReturnModel.station_id = station_id;
            mWebH5ReturnModel.type = toStationType(type);

            mWebH5ReturnModel.station_name = station_name;
            mWebH5ReturnModel.isForeign = isForeign;
            mWebH5JsModel.returnValue = mWebH5ReturnModel;

            returnJsonStr = JsonUtil.toJson(mWebH5JsModel);
            LogUtil.log("getAppSaveCityStation jsonStr:" + returnJsonStr);
        }
        return returnJsonStr;
    }

    /**
     * Maps a page code to a station type: JDMP to placeStation, GNY to gnyStation, CJY to
     * cjyStation, ZBY to zbyStation, and INDEX, SALEMAIN, SALEPRODUCT, SHIPINDEX and destStation
     * all to destStation. Matching is case-sensitive, and a null, empty or unknown code gives an
     * empty string.
     */
    private static String toStationType(String type) {
        String newType = "";
        if (!StringUtils.isEmpty(type)) {
            if ("JDMP".equals(type)) {
                newType = "placeStation";
            } else if ("INDEX".equals(type)) {
                newType = "destStation";
            } else if ("GNY".equals(type)) {
                newType = "gnyStation";
            } else if ("SALEMAIN".equals(type)) {
                newType = "destStation";
            } else if ("SALEPRODUCT".equals(type)) {
                newType = "destStation";
            } else if ("CJY".equals(type)) {
                newType = "cjyStation";
            } else if ("ZBY".equals(type)) {
                newType = "zbyStation";
            } else if ("SHIPINDEX".equals(type)) {
                newType = "destStation";
            } else if ("destStation".equals(type)) {
                newType = "destStation";
            }
        }
        return newType;
    }

    /** The reply of a ticket list that a web page hands over: a CommonModel of a ticket search. */
    private static class CommonModelTypeToken extends TypeToken<CommonModel<ClientTicketSearchVo>> {
    }

    /**
     * Follows a travel note's download on its icon: waiting while it runs, finished when every
     * part arrived (RIGHT), and back to "download" with a message when it failed.
     */
    private static class TravelDownloadCallback implements ResumeBrokenDownloads.OnDownLoadListener {
        /**
         * The button whose background reflects the download state, held for as long as the tasker
         * keeps this callback.
         */
        private final View view;
        /**
         * Used only to show the failure toast.
         */
        private final Context context;

        TravelDownloadCallback(View view, Context context) {
            this.view = view;
            this.context = context;
        }

        /**
         * Every progress report, whatever its value, sets the waiting icon again; pro itself is
         * not displayed.
         */
        @Override
        public void onProgress(float pro) {
            updateDownloadIcon(view, 1);
        }

        /**
         * RIGHT is the only value taken as success and shows the finished icon (2); any other
         * value, null included, resets the icon to not downloaded (0) and shows the failure toast.
         */
        @Override
        public void onResult(CursorJoiner.Result ok) {
            if (ok == CursorJoiner.Result.RIGHT) {
                updateDownloadIcon(view, 2);
            } else {
                updateDownloadIcon(view, 0);
                ToastUtil.showToast(context, R.drawable.face_fail, "游记下载失败，请稍后再试", 0);
            }
        }
    }
}
