/*
 * Bridges hybrid web pages to native screens and native data. openNativePage takes a parsed
 * WebH5ReturnModel and picks a destination from its trimmed className. It copies the model's
 * fields into a Bundle or into intent extras and hands them to SchemaRouter or ArchmageRouter by a
 * module/path string; a few branches instead start an external browser, show a toast or finish the
 * current screen. getStationInfo answers in the other direction: it serializes the selected city,
 * or a station record stored in shared preferences, into a status-1 JSON reply for the page. The
 * other static helpers pull order ids and traffic categories out of pay URLs and prefix product id
 * lists with quotes; the class keeps no state of its own and touches only AppState, the location
 * store and shared preferences.
 */
package com.alsaria.android.hybrid.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.constant.ClutterUrls;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.bean.WebH5JsModel;
import com.alsaria.android.hybrid.bean.WebH5MapObject;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.mine.service.CreditService;

import java.util.Map;
import java.util.Set;

public class UrlRouter {

    /**
     * Opens the login screen for a result and carries the page to load after login. The request
     * code 4096 equals the callBackFlag extra and 8192 is passed as the failure flag, so the
     * caller's result handling has to match on those two values. All values sit in a nested Bundle
     * under the "bundle" extra, with from set to webview.
     */
    public static void openLoginForResult(Context context, String title, WebH5ReturnModel model) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "webview");
        String mafterLoginUrl = model.afterLoginUrl;
        String url = "";
        // An empty or null afterLoginUrl leaves url as the empty string. Any value not starting
        // with http or file is treated as a path on ClutterUrls.clutterBaseUrl; for example
        // "/order/list" becomes the base URL followed by "/order/list". The separate https test
        // never changes the outcome, because the http prefix test already matches https.
        if (!TextUtils.isEmpty(mafterLoginUrl)) {
            if(!mafterLoginUrl.startsWith("http") && !mafterLoginUrl.startsWith("https") && !mafterLoginUrl.startsWith("file")){
                mafterLoginUrl = ClutterUrls.clutterBaseUrl + mafterLoginUrl;
            }
            url = mafterLoginUrl;
        }
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("callBackFlag", 4096);
        bundle.putInt("callBackFlagFail", 8192);
        bundle.putBoolean("isStartForResult", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaForResult(context, "account/LoginActivity", intent, 4096);
    }

    /**
     * A null activity or model returns at once, and a className matching no branch does nothing.
     * Most branches fill the shared bundle, attach it as the "bundle" extra and pass the intent to
     * SchemaRouter; some put fields directly on the intent instead. The isLogin flag is read only
     * by the hotel order fill branch.
     */
    public static void openNativePage(Activity activity, WebH5ReturnModel model, boolean isLogin) {
        if (activity == null) {
            return;
        }
        if (model == null) {
            return;
        }
        // trim() lets a name sent with leading or trailing spaces still match a branch; className
        // must be non-null at this point.
        String className = model.className.trim();
        Bundle bundle;
        // intent and bundle are shared by all branches, but only one branch runs per call, so
        // extras from one destination never reach another.
        Intent intent = new Intent();
        bundle = new Bundle();
        if ("CreditActivity".equals(className)) {
            // Credit is refreshed through the service found at runtime instead of by opening a
            // screen.
            CreditService creditService = ServiceLocator.getService(CreditService.class);
            creditService.refreshCredit(activity);
        } else if ("LoginActivity".equals(className)){
            openLoginForResult(activity, model.title, model);
        } else if ("TicketFindActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "ticket/TicketChannelActivity");
            AppState.flagD = true;
        } else if ("HolidayNearbyActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "route/HolidayNearByActivityNew");
        } else if ("HolidayDomesticActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "route/HolidayDomesticActivity");
        } else if ("HolidayAbroadActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "route/HolidayAbroadActivity");
        } else if ("YouLunActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "ship/YouLunActivity");
        } else if ("SpecialSaleMainActivity".equals(className)) {
            // NEW_TASK with CLEAR_TOP brings an existing main screen to the front and drops the
            // screens above it. AppState.pageIndex is set to 1 before the launch, so the value is
            // already in place when the main screen starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppState.pageIndex = 1;
            SchemaRouter.openSchemaWithIntent(activity, "app/MainActivity",intent);
        } else if ("SpecialEndProductActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "special/SpecialEndProductActivity");
        } else if ("TicketDetailActivity".equals(className)) {
            bundle.putString("productId", model.productId);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketDetailActivity",intent);
        } else if ("HotelPackageBookActivity".equals(className)) {
            bundle.putString("orderId", model.orderId);
            bundle.putString("productId", model.productId);
            bundle.putString("productPackageId", model.productPackageId);
            bundle.putString("saleDate", model.saleDate);
            bundle.putString("salePrice", model.salePrice);
            bundle.putString("inventory", model.inventory);
            bundle.putString("contactsName", model.contactsName);
            bundle.putString("contactsPhone", model.contactsPhone);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "route/HotelPackageBookActivity",intent);
        } else if ("HolidayDetailActivity".equals(className)) {
            bundle.putString("productId", model.productId);
            // The model's fromDestId is sent under the key productDestId.
            bundle.putString("productDestId", model.fromDestId);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "route/HolidayDetailActivity",intent);
        } else if ("HolidayNsDetailActivity".equals(className)) {
            bundle.putString("productId", model.productId);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "route/HolidayNsDetailActivity",intent);
        } else if ("SpecialDetailBaseActivity".equals(className)) {
            bundle.putString("productId", model.productId);
            bundle.putString("suppGoodsId", model.suppGoodsId);
            bundle.putString("branchType", model.branchType);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity",intent);
        } else if ("HotelDetailActivity".equals(className)) {
            bundle.putString("productId", model.productId);
            // arrivalDate and departureDate are renamed liveIn and liveOut for the hotel detail
            // screen.
            bundle.putString("liveIn", model.arrivalDate);
            bundle.putString("liveOut", model.departureDate);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelDetailActivity",intent);
        } else if ("ShipDetailsFragmentActivity".equals(className)) {
            // The cruise product opens as a web page whose path ends with the product id, with the
            // action bar hidden. These values go straight onto the intent, not into the bundle.
            intent.putExtra("url", "http://m.alsaria.com/youlun/cruise-"+model.productId);
            intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity",intent);
        } else if ("VisaDetailsActivity".equals(className)) {
            bundle.putString("goodsId", model.goodsId);
            // When the current screen is already a WebViewActivity, matched only by simple class
            // name, the branch returns without navigating. An empty goodsId also stops it below.
            if (activity.getClass().getSimpleName().equals("WebViewActivity"))
                return;
            String goodsId = bundle.getString("goodsId");
            if (TextUtils.isEmpty(goodsId)) {
                return;
            }
            // The {{goodsId}} placeholder is replaced literally, so goodsId 123 gives the visa
            // detail URL ending in /visaDetail/123.
            String url = "https://m.alsaria.com/visa/visaDetail/{{goodsId}}".replace("{{goodsId}}", goodsId);
            Intent intent1 = new Intent();
            intent1.putExtra("url", url);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity",intent1);
        } else if ("TravelActivity750".equals(className)) {
            SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelActivity750",new Intent());
        } else if ("MineTravelActivity".equals(className)) {
            // showIndex arrives as a string. "2" gives index 2. An empty value, or a non-numeric
            // one such as "abc", keeps the default 0, because the parse exception is swallowed.
            int index = 0;
            if(!TextUtils.isEmpty(model.showIndex)){
                try {
                    index = Integer.valueOf(model.showIndex);
                } catch (Exception e) {}
            }
            bundle.putInt("index", index);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "travelnote/MineTravelActivity",intent);
        } else if ("EditTravelActivity".equals(className)) {
            SchemaRouter.openSchemaWithIntent(activity, "travelnote/EditTravelActivity",intent);
        } else if ("MineOrderActivity".equals(className)) {
            bundle.putString("orderQueryType", model.queryType);
            bundle.putString("actionbar_title", model.title);
            bundle.putString("from",model.from);
            bundle.putString("ORDERTYPE", model.orderType);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "mine/OrderListActivity",intent);
        } else if ("MineOrderDetailActivity".equals(className)) {
            intent.putExtra("orderId", model.orderId);
            intent.putExtra("bizType", model.bizType);
            intent.putExtra("guarantee", model.guarantee);
            String category_code = model.category_code;
            intent.putExtra("order_catecode", category_code);
            // The web url is forwarded only when category_code passes one of the listed
            // CategoryUtil tests. Other categories get orderId, bizType, guarantee and the
            // category code, but no url.
            if (CategoryUtil.isTrainCategory(category_code) || CategoryUtil.isFlightCategory(category_code) || CategoryUtil.isBusCategory(category_code) || CategoryUtil.isCarCategory(category_code) || CategoryUtil.isVipCategory(category_code) || CategoryUtil.isTrafficPackageCategory(category_code) || CategoryUtil.isH5DetailCategory(category_code) || CategoryUtil.isGroupBuyCategory(category_code) || CategoryUtil.isOtherTrafficCategory(category_code) || CategoryUtil.isH5OrderCategory(category_code)) {
                intent.putExtra("url", model.url);
            }
            SchemaRouter.openSchemaWithIntent(activity, "mine/MineOrderDetailActivity",intent);
        } else if ("MineCommentActivity".equals(className)) {
            SchemaRouter.openSchemaWithIntent(activity, "comment/MineCommentActivity",new Intent());
        } else if ("TravelDetailInfoActivity".equals(className)) {
            intent.putExtra("destId", model.destId);
            intent.putExtra("name", model.title);
            SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelDetailInfoActivity",intent);
        } else if ("TravelDetailActivity".equals(className)) {
            // noteDetailType goes under "type" and tripId under "tripId", inside the nested
            // bundle.
            bundle.putString("type", model.noteDetailType);
            bundle.putString("tripId", model.tripId);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelDetailActivity",intent);
        } else if ("TravelDetailiInfoPersonalHomePageActivity".equals(className)) {
            // userID is renamed userNo for the personal home page screen.
            bundle.putString("userNo", model.userID);
            bundle.putString("userName", model.userName);
            bundle.putString("userImage", model.userImage);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelDetailiInfoPersonalHomePageActivity",intent);
        } else if ("SpecialSaleProductListActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "special/SpecialSaleProductListActivity");
        } else if ("NearbyActivity".equals(className)) {
            // This branch sends a separate intent, so the shared one stays unused. The from value
            // picks the options. show_ticket_and_holiday adds a title and ticket and holiday
            // windage values of 50. show_hotel_only hides the tab and sets a hotel windage of 50.
            // Any other value adds neither.
            Intent intent1 = new Intent();
            String from = model.from;
            bundle.putBoolean("show_left_bar", true);
            bundle.putString("from", from);
            if ("show_ticket_and_holiday".equals(from)) {/*周边游*/
                bundle.putString("titleName", model.productName);
                bundle.putString("ticket_windage", "50");
                bundle.putString("holiday_windage", "50");
            } else if ("show_hotel_only".equals(from)) {/*周边酒店*/
                bundle.putBoolean("hiddenTab", true);
                bundle.putString("hotel_windage", "50");
            }
            bundle.putDouble("lon", ArithmeticUtils.parseDouble(model.longitude));
            bundle.putDouble("lat", ArithmeticUtils.parseDouble(model.latitude));
            bundle.putString("cityId", model.districtId);
            intent1.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "nearby/NearbyActivity",intent1);
        } else if ("HotelOrderFillActivity".equals(className)) {
            // from is fixed to from_h5hotel, and the model's productBranchId and goodsId are
            // renamed ratePlanId and roomTypeId.
            bundle.putString("from", "from_h5hotel");
            bundle.putString("hotelId", model.productId);
            bundle.putString("liveIn", model.arrivalDate);
            bundle.putString("liveOut", model.departureDate);
            bundle.putString("ratePlanId", model.productBranchId);
            bundle.putString("roomTypeId", model.goodsId);
            // allowUnLogin is written only when the user is not logged in; when logged in, the key
            // is absent rather than false.
            if (!isLogin)
                bundle.putBoolean("allowUnLogin", true);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelOrderFillActivity",intent);
        } else if ("MainActivity".equals(className)) {
            int index = 0;
            if(!TextUtils.isEmpty(model.showIndex)){
                try {
                    index = Integer.valueOf(model.showIndex);
                } catch (Exception e) {}
            }
            // The tab switch uses the parsed index, then the current screen is finished.
            // finishActivity casts, so this branch needs a LvmmBaseActivity caller.
            CategoryUtil.switchMainTab(activity,index);
            finishActivity(activity);
        } else if ("BookOrderPayVSTActivity".equals(className)) {
            bundle.putString("orderId", model.orderId);
            bundle.putString("orderMainId", model.orderMainId);
            String queryType = model.queryType;
            bundle.putString("queryType", queryType);
            String finishH5FillOrder = model.finishH5FillOrder;
            bundle.putString("h5NewRetailCode", model.newRetailCode);
            bundle.putString("h5NewRetailType", model.newRetailType);
            bundle.putBoolean("usedCtsPay", model.usedCtsPay);
            bundle.putBoolean("onlyAli", model.onlyAli);
            bundle.putString("exchangeOrderId", model.exchangeOrderId);
            bundle.putBoolean("presaleFlag", model.presaleFlag);
            // The category tests run in order and the first match wins. For example, from
            // fillOrderPage with a queryType that isHotelCategory accepts gives H5HOTELORDERFILL.
            // A type that passes none of the tests gets h5FillOrderPage.
            if ("fillOrderPage".equals(model.from)) {/* 填写页的支付 */
                if (CategoryUtil.isTrainCategory(queryType) || CategoryUtil.isFlightCategory(queryType) || CategoryUtil.isBusCategory(queryType) || CategoryUtil.isCarCategory(queryType) || CategoryUtil.isVipCategory(queryType) || CategoryUtil.isTrafficPackageCategory(queryType) || CategoryUtil.isOtherTrafficCategory(queryType)) {/*交通*/
                    bundle.putString("from", "h5TrafficFill");
                } else if (CategoryUtil.isHotelCategory(queryType)) {/*酒店*/
                    bundle.putString("from", "H5HOTELORDERFILL");
                }else if (CategoryUtil.isNewRetailCategory(queryType)) {
                    bundle.putString("from", "H5NewRetailFill");
                } else if(CategoryUtil.isGroupBuyCategory(queryType)){ /*拼团*/
                    bundle.putString("from", "H5PINTUANFill");
                }else {
                    bundle.putString("from", "h5FillOrderPage");
                }/*其他*/
            } else if ("OrderPage".equals(model.from)) {/*订单详情页内的支付*/
                if (CategoryUtil.isTrainCategory(queryType) || CategoryUtil.isFlightCategory(queryType) || CategoryUtil.isBusCategory(queryType) || CategoryUtil.isCarCategory(queryType) || CategoryUtil.isVipCategory(queryType) || CategoryUtil.isTrafficPackageCategory(queryType) || CategoryUtil.isOtherTrafficCategory(queryType)) {/*交通*/
                    bundle.putString("from", "h5TrafficDetail");
                }
            }
            intent.putExtra("bundle", bundle);
            // openCtsBankPayment must be exactly "1" to pick FirstSwimPayActivity; any other
            // value, null included, uses BookOrderPayVSTActivity.
            if ("1".equals(model.openCtsBankPayment)) {
                SchemaRouter.openSchemaWithIntent(activity, "orderpay/FirstSwimPayActivity",intent);
            } else {
                SchemaRouter.openSchemaWithIntent(activity, "orderpay/BookOrderPayVSTActivity",intent);
            }
            // The fill page is finished only after the pay screen has been launched, and only when
            // finishH5FillOrder is "1"; this also needs a LvmmBaseActivity.
            if ("1".equals(finishH5FillOrder)) {/* 关闭填写页 */
                finishActivity(activity);
            }
        } else if ("MineFavoriteActivity".equals(className)) {
            bundle.putString("favorite_type", model.forwardType);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "mine/MineFavorite2Activity",intent);
        } else if ("MineHistoryActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "mine/MineHistoryActivity");
        } else if ("V7IndexSearchActivity".equals(className)) {
            SchemaRouter.openSchema(activity, "search/V7IndexSearchActivity");
        } else {
            // Map screens take their coordinates from mapObjectJson, and a null object makes this
            // branch do nothing. A Baidu coordinate is optional, but if present a zero latitude or
            // longitude stops with a toast. A Google coordinate is required and must be non-zero.
            // For example, a Baidu latitude of 0 aborts even when the Google pair is valid.
            if ("HotelMapDetailActivity".equals(className) || "TicketLocationMapActivity".equals(className)) {
                WebH5MapObject json;
                json = model.mapObjectJson;
                if (json != null) {
                    WebH5MapObject.LatLong tmpLatLong = json.baiduCoordinate;
                    if (tmpLatLong != null) {
                        if (tmpLatLong.latitude == 0 || tmpLatLong.longitude == 0) {
                            ToastUtils.showToast(activity, R.drawable.comm_face_fail, "不能定位该地址", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Baidu values go under lat and lon, and Google values under google_lat
                        // and google_lon, so the map screen can receive both coordinate systems.
                        bundle.putDouble("lat", tmpLatLong.latitude);
                        bundle.putDouble("lon", tmpLatLong.longitude);
                    }
                    tmpLatLong = json.googleCoordinate;
                    if (tmpLatLong == null) {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "不能定位该地址", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (tmpLatLong.latitude == 0 || tmpLatLong.longitude == 0) {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "不能定位该地址", Toast.LENGTH_SHORT);
                        return;
                    }
                    bundle.putDouble("google_lat", tmpLatLong.latitude);
                    bundle.putDouble("google_lon", tmpLatLong.longitude);
                    bundle.putString("name", json.placeName);
                    bundle.putString("adress", json.address);
                    bundle.putString("FROMH5MAP", "fromh5");
                    bundle.putBoolean("SHOW_MENU", model.showMenu);
                    bundle.putBoolean("HAS_NAVIGATION", model.hasMapNavigation);
                    bundle.putString("APP_MAP_TITLE", model.title);
                    bundle.putString("from_Order_Detail",model.fromOrderDetail);
                    bundle.putString("cityId",model.districtId);
                    bundle.putString("productId",model.productId);
                    intent.putExtra("bundle",bundle);

                    if ("HotelMapDetailActivity".equals(className)) {
                        SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelMapDetailActivity",intent);
                    } else {
                        SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketLocationMapActivity",intent);
                    }
                }
            } else if ("NearbyMapTicketActivity".equals(className)) {
                // Passes the raw map type, list JSON, coordinates, title and activity to the
                // handler registered under this path; the argument order has to match that
                // handler.
                ArchmageRouter.invoke("nearby/goToNearbyMapTicketActivity", model.mapAppType,
                        model.mapListJson, model.latitude,model.longitude,model.title, activity);
            } else if ("MineCouponActivity".equals(className)) {
                SchemaRouter.openSchema(activity, "coupon/MineCouponV2Activity");
            } else if ("NearbyMapActivity".equals(className)) {
                bundle.putDouble("lat", ArithmeticUtils.parseDouble(model.latitude));
                bundle.putDouble("lon", ArithmeticUtils.parseDouble(model.longitude));
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "nearby/NearbyMapActivity",intent);
            } else if ("TravelDetailiInfoCommentFragmentActivity".equals(className)) {
                // objectId carries the segment id and praiseCount carries the like count, so these
                // keys differ from the model's field names.
                bundle.putString("objectId", model.segmentId);
                bundle.putString("tripId", model.tripId);
                bundle.putString("praiseCount", model.likeCount);
                // 评论数为空时默认为零
                bundle.putString("commentCount", TextUtils.isEmpty(model.commentCount)?"0":model.commentCount);
                // An image type with an imageUrl opens comments on one photo. An image type
                // without one is treated as the album and starts at position "0". Any other type
                // is a text comment.
                if ("image".equals(model.type)) {
                    bundle.putString("objectType", "pic");
                    bundle.putString("imageUrl", model.imageUrl);
                    if (!TextUtils.isEmpty(model.imageUrl)) {
                        bundle.putString("title", "评论相片");
                    } else {
                        bundle.putString("title", "评论相册");
                        bundle.putString("position", "0");
                    }
                } else {
                    bundle.putString("objectType", "text");
                    bundle.putString("title", "评论文字");
                }
                // imageMemo is always put, as an empty string when the model's value is empty or
                // null, so the receiving screen never finds the key missing.
                if (!TextUtils.isEmpty(model.imageMemo)) {
                    bundle.putString("imageMemo", model.imageMemo);
                } else {
                    bundle.putString("imageMemo", "");
                }
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelDetailiInfoCommentFragmentActivity",intent);
            } else if ("TravelDetailiInfoCommentActivity".equals(className)) {
                bundle.putString("destId", model.tripId);
                bundle.putString("COMMENT","H5GOAPPCOMMENT");
                intent.putExtra("bundle",bundle);
                SchemaRouter.openSchemaWithIntent(activity, "travelnote/TravelDetailiInfoCommentActivity",intent);
            } else if ("MineCommentWriteActivity".equals(className)) {
                bundle.putString("poiId", model.poiId);
                bundle.putString("productURL", model.poiUrl);
                bundle.putString("orderId", model.orderId);
                bundle.putString("FatherCategoryCode", model.category_code);
                bundle.putString("bizType", "BIZ_VST");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "comment/MineCommentWriteActivity",intent);
            } else if("HotelCardPayActivity".equals(className)){
                // A fresh bundle is filled by putHotelCardPayExtras and handed to the hotel
                // handler with the card list through ArchmageRouter, not as an intent extra.
                Bundle bundle2 = new Bundle();
                putHotelCardPayExtras(model, bundle2);
                ArchmageRouter.invoke("hotel/go2HotelCardPayActivity", model.listCreditCard, bundle2, activity);
            } else if ("WebViewIndexActivity".equals(className)) {
                // tagInfo takes priority over url; with neither one, a toast is shown instead of
                // navigation.
                if (model.tagInfo != null) {
                    HybridNavigator.startActivityWithInfo(activity, model.tagInfo, "", "");
                } else if (!TextUtils.isEmpty(model.url)) {
                    intent.putExtra("url", model.url);
                    SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity",intent);
                } else {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "暂不能操作", Toast.LENGTH_SHORT);
                }
            } else if(("BonusAccountActivity").equals(className)){
                // Opens the React Native host screen with the myWallet module name and
                // allowUnLogin set to false.
                bundle.putString("lvmmmodule","myWallet");
                bundle.putBoolean("allowUnLogin",false);
                intent.putExtra("bundle",bundle);
                SchemaRouter.openSchemaWithIntent(activity,"reactnative/RnActivity",intent);
            } else if(("BonusCunkuanBindingMobileActivity").equals(className)){
                bundle.putString("CunKuan_Btn","Ok");
                bundle.putString("MineUserSet","USERSET");
                intent.putExtra("bundle",bundle);
                SchemaRouter.openSchemaWithIntent(activity,"mine/BonusCunkuanBindingMobileActivity",intent);
            } else if(("MineUserSetActivity").equals(className)){
                SchemaRouter.openSchema(activity, "mine/MineUserSetActivity");
            } else if("TicketSearchActivity".equals(className)){
                // These search screens open for a result with request code 19, which the outset
                // city picker also uses; the station picker uses 20 and the coupon screen 22.
                // Results come back to the calling activity's onActivityResult under these codes.
                bundle.putString("from",model.from);
                bundle.putString("keyword",model.keyword);
                bundle.putString("subChannel",model.subChannel);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "search/TicketSearchActivity", intent, 19);
            } else if(("HolidaySearchActivity").equals(className)){
                bundle.putString("from",model.from);
                bundle.putString("keyword",model.keyword);
                bundle.putString("subChannel",model.subChannel);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "search/HolidaySearchActivity", intent, 19);
            }else if(("VisaSearchActivity").equals(className)){
                bundle.putString("from",model.from);
                bundle.putString("keyword",model.keyword);
                bundle.putString("subChannel",model.subChannel);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "search/VisaSearchActivity", intent, 19);
            } else if(("HolidayAbroadSearchActivity").equals(className)){
                bundle.putString("from",model.from);
                bundle.putString("keyword",model.keyword);
                bundle.putString("subChannel",model.subChannel);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "search/HolidayAbroadSearchActivity", intent, 19);
            } else if(("TicketStationActivity").equals(className)){
                // The station picker is fixed to type JDMP and told to set its choice as the
                // result, whatever the page sent.
                bundle.putString("type","JDMP");
                bundle.putBoolean("setChooseStationResult",true);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "ticket/TicketStationActivity", intent, 20);
            } else if(("HolidayOutsetCityActivity").equals(className)){
                bundle.putString("type",model.type);
                bundle.putBoolean("setChooseCityResult", true);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "route/HolidayOutsetCityActivity", intent, 19);
            }else if(("UseCouponActivity").equals(className)){
                // Each checkDatas entry becomes a request parameter whose value is the element's
                // JSON text from toString. A JSON string abc therefore arrives with its quotes,
                // and a nested object arrives as JSON. A null checkDatas leaves the params empty,
                // and operateCoupon is always false.
                bundle.putString("from", model.from);
                bundle.putString("usedCouponId", model.usedCouponId);
                HttpRequestParams requestParams = new HttpRequestParams();
                JsonObject checkDatas = model.checkDatas;
                if(checkDatas != null){
                    Set<Map.Entry<String, JsonElement>> set = checkDatas.entrySet();
                    if(set != null){
                        for (Map.Entry<String, JsonElement> entry : set){
                            String key = entry.getKey();
                            JsonElement value = entry.getValue();
                            if(value != null){
                                requestParams.addParam(key, value.toString());
                            }
                        }
                    }
                }
                bundle.putParcelable("requestParams", requestParams);
                bundle.putBoolean("operateCoupon", false);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(activity, "coupon/UseCouponActivity", intent, 22);
            }else if("SystemWebbrower".equals(className)){
                // Only http and https URLs, compared without regard to case, are handed to another
                // app through ACTION_VIEW, so an uppercase HTTPS scheme passes. An empty url, or
                // any other scheme such as tel, shows a toast instead.
                if (TextUtils.isEmpty(model.url)) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "暂不能操作", Toast.LENGTH_SHORT);
                    return;
                }
                Uri uri = Uri.parse(model.url);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "暂不能操作", Toast.LENGTH_SHORT);
                    return;
                }
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // ActivityNotFoundException is thrown when no installed app can view the URI;
                // catching it turns that case into a toast.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "暂不能操作", Toast.LENGTH_SHORT);
                }
            }else if("AroundActivity".equals(className)){
                bundle.putString("tapEnum",model.tapEnum);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "nearby/AroundActivity",intent);
            }else if("CustomerMainActivity".equals(className)){
                SchemaRouter.openSchemaWithIntent(activity,"mine/CustomerMainActivity",intent);
            } else if("HolidaySuperFreeActivity".equals(className)){
                bundle.putString("fromDistrictName",model.fromDistrictName);
                bundle.putString("fromDistrictId",model.fromDistrictId);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity,"route/HolidaySuperFreeActivity",intent);
            }else if("FaceLoadingActivity".equals(className)){
                // 刷脸
                bundle.putString("nextStepUrl",model.nextStepUrl);
                bundle.putString("fromType",model.fromType);
                bundle.putString("nativeTitle",model.nativeTitle);
                intent.putExtra("bundle",bundle);
                SchemaRouter.openSchemaWithIntent(activity,"orderpay/FaceLoadingActivity",intent);
            }
        }
    }

    /**
     * The cast means any Context that is not a LvmmBaseActivity throws ClassCastException here.
     */
    private static void finishActivity(Context context) {
        LvmmBaseActivity activity = (LvmmBaseActivity) context;
        activity.finish();
    }
    /**
     * Reads the root city selection from LocationStore; getStationInfo calls its getters directly,
     * so both paths that use it expect a non-null selection.
     */
    private static CitySelectedModel getSelectedCity(Context context) {
        return LocationStore.loadRootCitySelection(context);
    }

    /**
     * 获取站点信息
     *
     * @param type 获取站点信息类型(只有type = routeFromDestDic时才是定位信息)
     */
    public static String getStationInfo(Context context, String type) {
        // Both paths reply with a WebH5JsModel of status 1 serialized by JsonUtils; only the
        // contents of returnValue differ.
        String stationCode = "";
        String pinyin = "";
        String is_hot = "";
        String subName = "";
        String stationId = "";
        String stationName = "";
        String isForeign = "";
        String navtiveStation = "";
        // For routeFromDestDic the reply holds the selected city's name, pinyin, subName, station
        // id, fromDestId, station code and name, plus a province looked up by city name. The local
        // variables declared above are not used on this path.
        if ("routeFromDestDic".equals(type)) {
            CitySelectedModel selectedCity = getSelectedCity(context);
            WebH5JsModel jsModel = new WebH5JsModel();
            jsModel.status = 1;

            WebH5ReturnModel returnData = new WebH5ReturnModel();
            String selectedCityName = selectedCity.getName();
            returnData.name = selectedCityName;
            returnData.pinyin = selectedCity.getPinyin();
            returnData.subName = selectedCity.getSubName();
            returnData.id = selectedCity.getStationId();
            returnData.fromDestId = selectedCity.getFromDestId();
            returnData.station_code = selectedCity.getStationCode();
            returnData.station_name = selectedCity.getStationName();
            returnData.provinceName = LocationStore.findProvinceName(selectedCityName);
            jsModel.returnValue = returnData;
            return JsonUtils.toJson(jsModel);
        } else {
            // H5GETNATIVE holds one station as eight fields joined by '-', read by position: code,
            // pinyin, hot flag, subName, id, name, foreign flag and type. For example,
            // BJ-beijing-1-sub-10-Beijing-0-JDMP yields type JDMP, which maps to placeStation.
            // Fewer than eight parts throws ArrayIndexOutOfBoundsException, and a field containing
            // '-' shifts every later field. The loop writes the same fields on each pass, so the
            // result equals that of one pass.
            navtiveStation = SharedPrefsUtil.getStringValue(context, "H5GETNATIVE");
            if (!TextUtils.isEmpty(navtiveStation)) {
                String[] temStation = navtiveStation.split("-");
                for (int i = 0; i < temStation.length; i++) {
                    stationCode = temStation[0];
                    pinyin = temStation[1];
                    is_hot = temStation[2];
                    subName = temStation[3];
                    stationId = temStation[4];
                    stationName = temStation[5];
                    isForeign = temStation[6];
                    type = temStation[7];
                }
            } else {/*目的地*/
                // Without a stored station, the selected destination city fills the fields and
                // type is forced to destStation; is_hot and isForeign stay empty strings.
                CitySelectedModel selectedCity = getSelectedCity(context);
                stationCode = selectedCity.getStationCode();
                pinyin = selectedCity.getPinyin();
                subName = selectedCity.getSubName();
                stationId = selectedCity.getStationId();
                stationName = selectedCity.getStationName();
                type = "destStation";
            }
            WebH5JsModel jsModel = new WebH5JsModel();
            jsModel.status = 1;

            WebH5ReturnModel returnData = new WebH5ReturnModel();
            returnData.station_code = stationCode;
            returnData.pinyin = pinyin;
            returnData.is_hot = is_hot;
            // foreignUrl is always the empty string in this reply.
            returnData.foreignUrl = "";
            returnData.subName = subName;
            returnData.station_id = stationId;
            // The type is converted to the page's station naming here rather than returned as
            // read.
            returnData.type = mapStationType(type);
            returnData.station_name = stationName;
            returnData.isForeign = isForeign;
            jsModel.returnValue = returnData;
            return JsonUtils.toJson(jsModel);
        }
    }

    /**
     * JDMP maps to placeStation, GNY to gnyStation, CJY to cjyStation and ZBY to zbyStation.
     * INDEX, SALEMAIN, SALEPRODUCT, SHIPINDEX and destStation all map to destStation. Null, empty
     * or unknown codes give the empty string. Matching is case-sensitive, so jdmp also gives the
     * empty string.
     */
    private static String mapStationType(String type) {
        String in_type = type;
        if (!StringUtils.isEmpty(type)) {
            if ("JDMP".equals(in_type)) {
                return "placeStation";
            } else if ("INDEX".equals(in_type)) {
                return "destStation";
            } else if ("GNY".equals(in_type)) {
                return "gnyStation";
            } else if ("SALEMAIN".equals(in_type)) {
                return "destStation";
            } else if ("SALEPRODUCT".equals(in_type)) {
                return "destStation";
            } else if ("CJY".equals(in_type)) {
                return "cjyStation";
            } else if ("ZBY".equals(in_type)) {
                return "zbyStation";
            } else if ("SHIPINDEX".equals(in_type)) {//邮轮
                return "destStation";
            }else if ("destStation".equals(in_type)) {
                return "destStation";
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the ids prefixed with the three characters ',' (quote, comma, quote), so the text
     * can follow an earlier quoted id. For "12" the result is ','12. An empty or null input gives
     * the empty string.
     */
    public static String joinWithQuotes(String productIds) {
        if (TextUtils.isEmpty(productIds))
            return "";
        else return "',\'" + productIds;
    }

    public static String extractOrderId(String url) {
        if (StringUtils.isEmpty(url))
            return "";
        // The orderId pattern is tested first; orderMainId is tried only when the URL does not
        // contain method=goToPay&orderId=. The value starts after the first orderId= in the URL
        // and ends at the next & or at the end of the string.
        if (url.contains("method=goToPay&orderId=")) {
            String s = url.substring(url.indexOf("orderId="));
            int end = s.length();
            if (s.contains("&")) {
                end = s.indexOf("&");
            }
            // Example: for a URL ending in method=goToPay&orderId=42&x=1, s is "orderId=42&x=1",
            // end is 10, and the result is substring(8, 10), which is "42".
            return s.substring("orderId=".length(), end);
        } else if (url.contains("method=goToPay&orderMainId=")) {
            String s = url.substring(url.indexOf("orderMainId="));
            int end = s.length();
            if (s.contains("&")) {
                end = s.indexOf("&");
            }
            // Example: for a URL ending in method=goToPay&orderMainId=7, s is "orderMainId=7" with
            // no &, so end is 13 and the result is substring(12, 13), which is "7". Any other URL
            // returns the empty string.
            return s.substring("orderMainId=".length(), end);
        }
        return "";
    }

    //链接里含有“train?method=goToPay”, 就用分类：CATEGORY_TRAFFIC_TRAIN
    //链接里含有“flight?method=goToPay”, 就用分类：CATEGORY_TRAFFIC_FLIGHT
    //链接里含有“bus?method=goToPay”, 就用分类：CATEGORY_TRAFFIC_BUS
    //链接里含有“car?method=goToPay”, 就用分类：CATEGORY_TRAFFIC_CAR
    //链接里含有“vip?method=goToPay”, 就用分类：CATEGORY_TRAFFIC_VIP
    //其他返回空字符串
    public static String getTrafficCategory(String url) {
        // The tests run in order and the first match wins. contains is case-sensitive, so
        // Train?method=goToPay gives the empty string, and a null url throws NullPointerException.
        String category = "";
        if (url.contains("train?method=goToPay")) {
            category = "CATEGORY_TRAFFIC_TRAIN";
        } else if (url.contains("flight?method=goToPay")) {
            category = "CATEGORY_TRAFFIC_FLIGHT";
        } else if (url.contains("bus?method=goToPay")) {
            category = "CATEGORY_TRAFFIC_BUS";
        } else if (url.contains("car?method=goToPay")) {
            category = "CATEGORY_TRAFFIC_CAR";
        } else if (url.contains("vip?method=goToPay")) {
            category = "CATEGORY_TRAFFIC_VIP";
        }
        return category;
    }

    /**
     * Fills the bundle for the hotel card pay handler from the page's hotel order fields, adding a
     * computed weekday, the device IP and a fixed guarantee mode.
     */
    private static void putHotelCardPayExtras(WebH5ReturnModel model, Bundle extras) {
        extras.putString("price", model.hotelPrice);
        extras.putString("hotelId", model.productId);
        extras.putString("from", "from_h5hotel");
        extras.putString("hotelName", model.productName);
        extras.putString("hotelGoodsName", model.goodsName);
        extras.putString("hotelBranchName", model.branchName);
        // hotelLiveSum must be a decimal integer string. Null or non-numeric text makes
        // Long.parseLong throw NumberFormatException, and neither this method nor openNativePage
        // catches it.
        extras.putLong("hotelLiveSum", Long.parseLong(model.hotelLiveSum));
        // The arrival weekday is computed from visitDate by DateUtils.getWeekOfDate, while the raw
        // visitDate goes under visitTime.
        extras.putString("showArriveWeek", DateUtils.getWeekOfDate(model.visitDate));
        extras.putString("visitTime", model.visitDate);
        extras.putString("leaveTime", model.leaveDate);
        extras.putString("arrivalTime", model.arrivalTime);
        extras.putString("ip", CategoryUtil.getIpAddress());
        extras.putString("productId", model.productId);
        extras.putString("goodsId", model.goodsId);

        // quantity is written under three keys, so the room count and customer count always equal
        // the quantity.
        extras.putString("quantity", model.quantity);

        extras.putString("numberOfRooms", model.quantity);
        extras.putString("numberOfCustomers", model.quantity);
        extras.putString("contactName", model.contactName);
        extras.putString("contactMobile", model.contactMobile);

        // needGuarantee is fixed to UNGUARANTEE whatever the page sent, while the page's guarantee
        // price is still passed under hotelcardguarantee.
        extras.putString("needGuarantee", "UNGUARANTEE");
        extras.putString("hotelcardguarantee",model.guaranteePrice);

        extras.putStringArrayList("customerNames", model.customerNameList);
    }
}
