/*
 * Routes taps from hybrid pages and crumb items to native screens, to a web container, or back to
 * the calling page. It has two entry points. openInfoTarget (and its wrapper openInfo) dispatches
 * on a parsed CrumbInfoModel.Info by its type. startActivityUrl takes a raw URL and, when the host
 * belongs to the site domain, runs it through an ordered chain of pattern tests; the first match
 * wins. The two call each other: an Info of type "url" goes to startActivityUrl, and a URL
 * carrying lvUrlParams is decoded into an Info and sent to openInfo. A true result means the route
 * was handled here; false leaves the URL to the caller, usually a WebView.
 */
package com.alsaria.android.hybrid.archmage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.SensorLoscBean;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.MiniProgramLauncher;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.ClutterUrls;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.route.CategoryUtil;
import com.alsaria.mine.api.CustomerServiceApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Hybrid统一跳转路由，所有关于H5页面点击事件都统一收敛到此
 */

public class HybridTransfer {
    /**
     * Channel codes read from Info.getPindao(); openPindaoChannel switches on them, and each
     * constant holds a display label in its type field.
     */
    private enum PINDAO_TYPE {
        TSLY("特色旅游"),
        JJ("酒+景"),
        JDMP("景点门票"),
        ZBY("周边游"),
        GTY("跟团游"),
        GNY("国内游"),
        CJY("出境游"),
        JD("酒店"),
        YL("邮轮"),
        TMH("特卖会"),
        QZ("签证"),
        DJSW("低价刷尾"),
        UNKOWN("未知");
        private String type;

        PINDAO_TYPE(String type) {
            this.type = type;
        }

        /**
         * valueOf needs an exact, case-sensitive constant name and throws on null or unknown
         * input, so both fall back to UNKOWN. For example, "jdmp" returns UNKOWN, which
         * openPindaoChannel handles in its default branch by doing nothing.
         */
        public static PINDAO_TYPE getType(String pindao) {
            try {
                return PINDAO_TYPE.valueOf(pindao);
            } catch (Exception e) {
                return PINDAO_TYPE.UNKOWN;
            }
        }

    }

    /**
     * Analytics are logged before the type is checked, so an item is counted even when it is not
     * routed. Null info or context, or an empty type, returns false. mSearchKeyword is used only
     * as the "from" extra in the product keyword search.
     */
    public static boolean openInfoTarget(Context context, CrumbInfoModel.Info info, String channelId, String mSearchKeyword) {
        if (null == info || context == null) return false;
        trackInfoStatistic(context, info, channelId);
        String crumbType = info.getType();
        if (StringUtils.isEmpty(crumbType)) return false;
        Intent intent = new Intent();
        // The NEW_TASK flag reaches only the branches that pass this intent to SchemaRouter. The
        // url, visa and pindao branches either delegate or build their own intent.
        if (info.isRN) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // type为url的跳转
        if (crumbType.equalsIgnoreCase("url")) {
            // Delegates to the URL router, telling it whether the caller is itself a
            // WebViewActivity so that it can hand web-only URLs back.
            boolean isFromWebView = isWebViewActivity(context);
            return startActivityUrl(context, info.getUrl(), info.getTitle(), isFromWebView);
        } else if (crumbType.equals("place")) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", info.getObject_id());
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
            return true;
        } else if (crumbType.equals("product") || crumbType.equals("activity")) {
            Bundle bundle = new Bundle();
            String pId = info.getObject_id();
            String shareImage_url = info.getImage();
            bundle.putString("productId", pId);
            // Group-buy and seckill products open the special-detail screen as a PROD branch with
            // an empty suppGoodsId, the same target as the tuan URL patterns in startActivityUrl.
            // All other products go to the holiday detail screen with their destination id and
            // share image.
            if ("TUANGOU".equals(info.getToProductType()) || "SECKILL".equals(info.getToProductType())) {
                bundle.putString("suppGoodsId", "");
                bundle.putString("branchType", "PROD");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                return true;
            }

            bundle.putString("productDestId", info.getProductDestId());
            bundle.putString("shareImage_url", shareImage_url);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
            return true;
        } else if (crumbType.equals("keyword")) {
            // An empty keyword returns false. A searchType that matches none of place, product and
            // youlun falls out of this branch to the final return false.
            String keyword = info.getKeyword();

            if (StringUtils.isEmpty(keyword)) return false;
            String searchType = info.getSearch_type();
            String keywordType = info.getKeyword_type();
            if ("place".equals(searchType)) {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                // "ids" hides the top bar and "zhuti" adds the object id as subjectId; both open
                // the ticket search list. Any other keyword type opens the general list, passing
                // back_word1 as the auto search type.
                if ("ids".equals(keywordType)) {
                    bundle.putBoolean("hiddenTop", true);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "ticket/TicketSearchListActivity", intent);
                    return true;
                } else if ("zhuti".equals(keywordType)) {
                    bundle.putString("subjectId", info.getObject_id());
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "ticket/TicketSearchListActivity", intent);
                    return true;
                } else {
                    bundle.putBoolean("homeSearch", true);
                    bundle.putString("auto_search_type", info.getBack_word1());
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
                    return true;
                }
            } else if ("product".equals(searchType)) {

                // Through openInfo, mSearchKeyword is null, so "from" is stored as null here. The
                // optional extras are added only when they are set.
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                bundle.putString("from", mSearchKeyword);
                bundle.putString("auto_search_type", info.getBack_word1());
                bundle.putString("word_belong", info.getBack_word2());

                if (info.isHotSearch) {
                    bundle.putBoolean("isHotSearch", true);
                }
                if (!StringUtils.isEmpty(info.comeFrom)) {
                    bundle.putString("comefrom", info.comeFrom);
                }

                if (!StringUtils.isEmpty(info.subChannel)) {
                    bundle.putString("subChannel", info.subChannel);
                }

                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
                return true;
            } else if ("youlun".equals(searchType)) {

                // Same extras as the product search, except that "from" is fixed to the ship
                // marker.
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                bundle.putString("from", "from_ship");
                bundle.putString("auto_search_type", info.getBack_word1());
                bundle.putString("word_belong", info.getBack_word2());

                if (!StringUtils.isEmpty(info.comeFrom)) {
                    bundle.putString("comefrom", info.comeFrom);
                }

                if (!StringUtils.isEmpty(info.subChannel)) {
                    bundle.putString("subChannel", info.subChannel);
                }

                if (info.isHotSearch) {
                    bundle.putBoolean("isHotSearch", true);
                }

                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
                return true;
            }
        } else if (crumbType.equals("youlun")) {
            // Only the group-buy and seckill case attaches this bundle. Any other cruise item
            // opens its url in the web container with the action bar hidden.
            Bundle bundle = new Bundle();
            bundle.putString("productId", info.getObject_id());
            if ("TUANGOU".equals(info.getToProductType()) || "SECKILL".equals(info.getToProductType())) {
                bundle.putString("suppGoodsId", "");
                bundle.putString("branchType", "PROD");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                return true;
            }
            intent.putExtra("url", info.getUrl());
            intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);

            return true;
        } else if (crumbType.equals("visa")) {
            Bundle bundle = new Bundle();
            // The visa goods id comes from sub_object_id, not object_id; openVisaDetail returns
            // false if it is empty.
            bundle.putString("goodsId", info.getSub_object_id());
            return openVisaDetail(context, bundle);
        } else if (crumbType.equals("pindao") && !StringUtils.isEmpty(info.getPindao())) {
            openPindaoChannel(context, info);
            return true;
        }
        else {
            // Any other type is opened through its url when that url is not blank; otherwise the
            // method returns false.
            if (!StringUtils.isBlank(info.getUrl())) {
                boolean isFromWebView = isWebViewActivity(context);
                return startActivityUrl(context, info.getUrl(), info.getTitle(), isFromWebView);
            }
        }
        return false;
    }

    /**
     * Nothing is logged when channelId is empty. That is always the case for calls from
     * startActivityUrl (null) and openPindaoChannel (""). The title is used as the event label
     * when present.
     */
    private static void trackInfoStatistic(Context context, CrumbInfoModel.Info info, String channelId) {
        if (!StringUtils.isEmpty(channelId)) {
            if (!StringUtils.isEmpty(info.getTitle())) {
                Analytics.logEventWithLabel(context, channelId, info.getTitle());
            } else {
                Analytics.logEvent(context, channelId);
            }
        }
    }

    /**
     * Compares only the simple class name, so any class named WebViewActivity in any package
     * matches, and a subclass with another name does not.
     */
    private static boolean isWebViewActivity(Object o) {
        if (null == o) return false;
        return o.getClass().getSimpleName().equals("WebViewActivity");
    }

    /**
     * Returns false when called from a WebViewActivity, so that page keeps the navigation, and
     * also when goodsId is empty. Otherwise it fills the goods id into the detail URL template and
     * opens it in the web container.
     */
    private static boolean openVisaDetail(Context context, Bundle bundle) {
        boolean isWebViewActivity = isWebViewActivity(context);
        if (isWebViewActivity) return false;
        String goodsId = bundle.getString("goodsId");
        if (TextUtils.isEmpty(goodsId)) return false;

        String url = "https://m.travelhub.example/visa/visaDetail/{{goodsId}}".replace("{{goodsId}}", goodsId);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
        return true;
    }

    /**
     * 根据频道打开不同界面
     */
    public static void openPindaoChannel(Context context, CrumbInfoModel.Info info) {
        // Opens a channel screen for the Info's pindao code and records the matching event where
        // one is defined.
        String pindao = info.getPindao();

        // With no code, the item goes to openInfo with an empty channel id, so no analytics event
        // is logged. A "pindao" item then falls back to its url in openInfoTarget, and the two
        // methods do not call each other again.
        if (StringUtils.isEmpty(pindao)) {
            HybridTransfer.openInfo(context, info, "");
            return;
        }

        // JD, QZ and UNKOWN have no case and fall to default, so for those codes nothing opens and
        // no event is logged.
        switch (PINDAO_TYPE.getType(pindao)) {

            case JDMP:
                EventTracker.trackEvent(context, EventIdsVo.HOMEB001);
                SchemaRouter.openSchema(context, "ticket/TicketChannelActivity");
                // AppState.flagD is set only for this channel, the domestic channel and the ticket
                // URL branch in startActivityUrl.
                AppState.flagD = true;
                break;

            case ZBY:
                EventTracker.trackEvent(context, EventIdsVo.HOMEB002);
                SchemaRouter.openSchema(context, "route/HolidayNearByActivityNew");
                break;

            case GNY:
                EventTracker.trackEvent(context, EventIdsVo.HOMEB005);
                SchemaRouter.openSchema(context, "route/HolidayDomesticActivity");
                AppState.flagD = true;
                break;

            case CJY:
                EventTracker.trackEvent(context, EventIdsVo.HOMEB004);
                SchemaRouter.openSchema(context, "route/HolidayAbroadActivity");
                break;

            case YL:
                EventTracker.trackEvent(context, EventIdsVo.HOMEB006);
                SchemaRouter.openSchema(context, "ship/YouLunActivity");
                break;

            case TMH:
                EventTracker.trackEvent(context, EventIdsVo.HOMEE003);
                Intent thIntent = new Intent();
                // CLEAR_TOP with NEW_TASK brings the existing main screen forward instead of
                // stacking a new one. pageIndex is set to 1 before the route call, where the home
                // URL branch sets 0.
                thIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppState.pageIndex = 1;
                SchemaRouter.openSchemaWithIntent(context, "app/MainActivity", thIntent);
                break;

            case DJSW:
                EventTracker.trackEvent(context, EventIdsVo.HOMEE004);
                SchemaRouter.openSchema(context, "special/SpecialEndProductActivity");
                break;

            case JJ:
                SchemaRouter.openSchema(context, "route/HolidayNearbyActivity");
                break;

            case TSLY:
                Intent tsly = new Intent();
                Bundle tslyBundle = new Bundle();
                // Opens the React Native container and names the module to load through the
                // lvmmmodule key.
                tslyBundle.putString("lvmmmodule", "SpecialIndex");
                tsly.putExtra("bundle", tslyBundle);
                SchemaRouter.openSchemaWithIntent(context, "reactnative/ReactNativeActivity", tsly);
                break;

            case GTY:
                SchemaRouter.openSchema(context, "route/HolidayGroupTourActivity");
                break;

            default:
                break;
        }
    }

    /**
     * Returns the text after the first "lvUrlParams=" up to the next "&", or "" when the key is
     * absent. For example, "...?lvUrlParams=abc&x=1" gives "abc". No URL decoding is done.
     */
    private static String getLvUrlParams(String url) {
        String params = "";
        if (url.contains("lvUrlParams=")) {
            //先获取lvUrlParams参数
            params = url.substring(url.indexOf("lvUrlParams=") + "lvUrlParams=".length());
            //去掉后面可能拼接的其他参数
            if (params.contains("&")) {
                params = params.substring(0, params.indexOf("&"));
            }
        }
        return params;
    }

    /**
     * 跳转url的入口程序
     *
     * @param fromWebView 是否来自WebView
     * @return true 识别为hybrid并处理了
     * false 识别为非hybrid，外部处理
     */
    public static boolean startActivityUrl(final Context context, String url, String title, boolean fromWebView) {

        // Logs the inputs before the URL is normalised, so the logged url may still be null or
        // padded with spaces.
        AppLogger.logInfo("Utils  startActivityUrl url:" + url + "\n,,title:" + title + ",,fromWebView:" + fromWebView);


        // A null URL becomes "", which fails isSiteUrl. Outside a WebView it is then opened in the
        // web container as an empty URL.
        if (url == null)
            url = "";
        // 去掉url前后的空格
        url = url.trim();


        // Only URLs whose host is the site domain or one of its subdomains enter the pattern
        // chain. Every other URL goes to the final else.
        if (isSiteUrl(url)) {

            // Referral handling runs for every site URL, before any routing decision and even when
            // the URL is later handed back with false.
            ReferHandler.handleReferUrl(context, url);

            // The UTM fields are saved only when utm_source is non-blank. The other four may be
            // null in the saved bean.
            if (url.contains("utm_source=")) {
                Uri parse = Uri.parse("" + url);
                if (!StringUtils.isBlank(parse.getQueryParameter("utm_source"))) {
                    String utm_source = parse.getQueryParameter("utm_source");
                    String utm_medium = parse.getQueryParameter("utm_medium");
                    String utm_term = parse.getQueryParameter("utm_term");
                    String utm_content = parse.getQueryParameter("utm_content");
                    String utm_campaign = parse.getQueryParameter("utm_campaign");
                    SensorLoscBean sensorLoscBean = new SensorLoscBean();
                    sensorLoscBean.utm_source = utm_source;
                    sensorLoscBean.utm_medium = utm_medium;
                    sensorLoscBean.utm_term = utm_term;
                    sensorLoscBean.utm_content = utm_content;
                    sensorLoscBean.utm_campaign = utm_campaign;

                    LoscManager.saveSensorLosc(sensorLoscBean);
                }

            }

            //统一要求appDegrade=1时，native降级
            if (url.contains("appDegrade=1")) {
                // Inside a WebView, returning false lets the page load the degraded URL itself.
                // Elsewhere it opens in the web container, passing the extra true flag.
                if (fromWebView) {
                    return false;
                }
                CategoryUtil.openUrl(context, url, title, true);
                return true;
            }

            //唤醒小程序
            if (url.contains("/static/coding/v2/springboard/index.html")) {
                // When the app is installed, the mini program is launched with the appId and url
                // query values. Otherwise failUrl, which may be null, opens in the web container.
                // Both paths return true.
                IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                if (wxAPI.isWXAppInstalled()) {
                    Uri parse = Uri.parse("" + url);
                    String appId = parse.getQueryParameter("appId");
                    String urlWX = parse.getQueryParameter("url");
                    MiniProgramLauncher.Companion.getInstance().launchMiniProgram(context, appId, urlWX);
                    return true;
                } else {
                    Uri parse = Uri.parse("" + url);
                    String failUrl = parse.getQueryParameter("failUrl");
                    CategoryUtil.openUrl(context, failUrl, title, true);
                    return true;
                }
            }

            String schema = "";
            if (url.contains("://")) {
                schema = "://";
            }

            String rootUrl = url.substring(url.indexOf(schema) + schema.length());

            //新版hybrid
            String params = getLvUrlParams(url);

            if (!StringUtils.isEmpty(params)) {
                byte[] bytes = params.getBytes();
                byte[] decode;
                try {
                    // NO_WRAP matches a single-line payload. Malformed Base64 gives an empty
                    // array, so the JSON step is skipped and routing continues with the patterns
                    // below.
                    decode = Base64.decode(bytes, Base64.NO_WRAP);
                } catch (IllegalArgumentException e) {
                    decode = new byte[0];
                }
                String json = new String(decode);
                if (!StringUtils.isEmpty(json)) {
                    // The JSON becomes an Info routed with a null channel id, so no analytics
                    // event is logged. If parsing yields null, openInfoTarget returns false.
                    CrumbInfoModel.Info info = JsonUtils.fromJson(json, CrumbInfoModel.Info.class);
                    return openInfo(context, info, null);
                }
            }

            // Several later branches fill this shared intent. Others replace it with a new Intent
            // so that they can set NEW_TASK.
            Intent intent = new Intent();

            //乐高海报跳转
            if (url.contains("lego=")) {
                Uri uri = Uri.parse(url);
                String templateId = uri.getQueryParameter("templateId");
                String legoType = uri.getQueryParameter("lego");
                String previewFlag = uri.getQueryParameter("previewFlag");
                if (!StringUtils.isBlank(templateId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("templateId", templateId);
                    bundle.putString("legoType", legoType);
                    bundle.putString("previewFlag", previewFlag);
                    intent.putExtras(bundle);
                    SchemaRouter.openSchemaWithIntent(context, "lego/LegoNearbyActivity", intent);
                    return true;
                }
            }

            // Each channel test accepts four forms: the path at the end of the URL, with or
            // without a trailing slash, or followed by a query with or without the slash. For
            // example, ".../ticket/?a=1" matches the fourth form. A deeper path such as
            // ".../around/old" matches none of the around forms, so it reaches its own branch
            // further down.
            if (url.endsWith("travelhub.example/ticket") || url.endsWith("travelhub.example/ticket/") || url.contains("travelhub.example/ticket?") || url.contains("travelhub.example/ticket/?")) {// 门票频道
                SchemaRouter.openSchema(context, "ticket/TicketChannelActivity");
                AppState.flagD = true;
                return true;
            } else if (url.endsWith("travelhub.example/around") || url.endsWith("travelhub.example/around/") || url.contains("travelhub.example/around?") || url.contains("travelhub.example/around/?")) {// 周边游首页
                SchemaRouter.openSchema(context, "route/HolidayNearByActivityNew");
                return true;
            } else if (url.endsWith("travelhub.example/destroute") || url.endsWith("travelhub.example/destroute/") || url.contains("travelhub.example/destroute?") || url.contains("travelhub.example/destroute/?")) {// 国内游
                SchemaRouter.openSchema(context, "route/HolidayDomesticActivity");
                return true;
            } else if (url.endsWith("travelhub.example/abroad") || url.endsWith("travelhub.example/abroad/") || url.contains("travelhub.example/abroad?") || url.contains("travelhub.example/abroad/?")) {//出境游首页
                SchemaRouter.openSchema(context, "route/HolidayAbroadActivity");
                return true;
            } else if (url.endsWith("travelhub.example/youlun") || url.endsWith("travelhub.example/youlun/") || url.contains("travelhub.example/youlun?") || url.contains("travelhub.example/youlun/?")) {// 邮轮旅游
                SchemaRouter.openSchema(context, "ship/YouLunActivity");
                return true;
            } else if (url.endsWith("travelhub.example/diy") || url.endsWith("travelhub.example/diy/") || url.contains("travelhub.example/diy?") || url.contains("travelhub.example/diy/?")) {// 自由行
                SchemaRouter.openSchema(context, "route/HolidaySuperFreeActivity");
                return true;
            } else if (url.endsWith("travelhub.example/diy/guideList") || url.endsWith("travelhub.example/diy/guideList/") || url.contains("travelhub.example/diy/guideList?") || url.contains("travelhub.example/diy/guideList/?")) {// 攻略列表页
                SchemaRouter.openSchema(context, "route/HolidaySuperFreeGuideListActivity");
                return true;
            } else if (url.equals("https://m.travelhub.example/?showRecommon")) {///为你推荐
                SchemaRouter.openSchema(context, "main/LvmmTjActivity");
                return true;
            } else if (url.contains("/gohome") || rootUrl.equals("m.travelhub.example") || rootUrl.equals("m.travelhub.example/") || url.contains("m.travelhub.example?") || url.contains("m.travelhub.example/?")) {// 回到首页
                AppState.pageIndex = 0;
                SchemaRouter.openSchema(context, "app/MainActivity");
                return true;
            } else if (url.endsWith("travelhub.example/group/") || url.endsWith("travelhub.example/group") || url.contains("travelhub.example/group/?") || url.contains("travelhub.example/group?")) {// 跟团游列表
                SchemaRouter.openSchemaWithIntent(context, "route/HolidayGroupTourActivity", intent);
                return true;
            } else if (url.endsWith("travelhub.example/around/old/") || url.endsWith("travelhub.example/around/old") || url.contains("travelhub.example/around/old/?") || url.contains("travelhub.example/around/old?")) {// 周边游老版本列表
                SchemaRouter.openSchemaWithIntent(context, "route/HolidayNearbyActivity", intent);
                return true;
            } else if (url.endsWith("travelhub.example/webapp/my/selfInfo/") || url.endsWith("travelhub.example/webapp/my/selfInfo") || url.contains("travelhub.example/webapp/my/selfInfo/?") || url.contains("travelhub.example/webapp/my/selfInfo?")) {// 设置
                // This screen and the four after it are login-gated. A logged-in user gets the
                // native screen; otherwise the same URL opens in the web container through the
                // three-argument openUrl. Both cases return true.
                if (UserManager.isLoggedIn(context)) {
                    SchemaRouter.openSchema(context, "mine/MineUserSetActivity");
                } else {
                    CategoryUtil.openUrl(context, url, title);
                }
                return true;
            } else if (url.endsWith("travelhub.example/webapp/my/myWallet/wallet/") || url.endsWith("travelhub.example/webapp/my/myWallet/wallet") || url.contains("travelhub.example/webapp/my/myWallet/wallet/?") || url.contains("travelhub.example/webapp/my/myWallet/wallet?")) {// 钱包
                if (UserManager.isLoggedIn(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("lvmmmodule", "myWallet");
                    bundle.putBoolean("allowUnLogin", false);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "reactnative/RnActivity", intent);
                } else {
                    CategoryUtil.openUrl(context, url, title);
                }
                return true;
            } else if (url.endsWith("travelhub.example/my/pages/myCoupon.html") || url.endsWith("travelhub.example/my/pages/myCoupon.html/") || url.contains("travelhub.example/my/pages/myCoupon.html?") || url.contains("travelhub.example/my/pages/myCoupon.html/?")) {// 优惠券
                if (UserManager.isLoggedIn(context)) {
                    SchemaRouter.openSchema(context, "coupon/MineCouponV2Activity");
                } else {
                    CategoryUtil.openUrl(context, url, title);
                }
                return true;
            } else if (url.endsWith("travelhub.example/my/waitComment/myComment.html") || url.endsWith("travelhub.example/my/waitComment/myComment.html/") || url.contains("travelhub.example/my/waitComment/myComment.html?") || url.contains("travelhub.example/my/waitComment/myComment.html/?")) {// 我的点评
                if (UserManager.isLoggedIn(context)) {
                    SchemaRouter.openSchema(context, "comment/MineCommentActivity");
                } else {
                    CategoryUtil.openUrl(context, url, title);
                }
                return true;
            } else if (url.endsWith("travelhub.example/webapp/my/orderList/#/allOrders/") || url.endsWith("travelhub.example/webapp/my/orderList/#/allOrders") || url.contains("travelhub.example/webapp/my/orderList/#/allOrders/?") || url.contains("travelhub.example/webapp/my/orderList/#/allOrders?")) {// 订单列表
                if (UserManager.isLoggedIn(context)) {
                    SchemaRouter.openSchema(context, "mine/OrderListActivity");
                } else {
                    CategoryUtil.openUrl(context, url, title);
                }
                return true;

            } else if (url.endsWith("travelhub.example/mainSearch/index.htm") || url.endsWith("travelhub.example/mainSearch/index.htm/") || url.contains("travelhub.example/mainSearch/index.htm?") || url.contains("travelhub.example/mainSearch/index.htm/?")) { // 新版首页搜索
                // A search URL marked from=temai returns false, so the calling page handles it
                // instead of the native search.
                if (url.contains("from=temai")) {//来自特卖会
                    return false;
                }
                SchemaRouter.openSchema(context, "search/V7IndexSearchActivity");
                return true;
            }
            else if (url.contains("travelhub.example/static/coding/v2/kefu/index.html")) {//在线客服
                // The query is split by hand: the text after the first "?" (the whole URL if there
                // is none, since indexOf gives -1 and +1 gives 0) is cut on "&" and then "=". Only
                // the second piece is kept, so "a=b=c" stores "b". Values are not URL-decoded.
                long kfGroupId = 0;
                String sid = "";
                String query = url.substring(url.indexOf("?") + 1);
                String[] paramArr = query.split("&");
                Map map = new HashMap();
                for (String param : paramArr) {
                    if (param.contains("=")) {
                        String[] split = param.split("=");
                        if (split.length > 1) {
                            map.put(split[0], split[1]);
                        }

                    }
                }

                if (map.containsKey("kfGroupId")) {
                    try {
                        // A non-numeric kfGroupId falls back to 0, the same value used when the
                        // key is absent.
                        kfGroupId = Long.parseLong((String) map.get("kfGroupId"));
                    } catch (NumberFormatException e) {
                        kfGroupId = 0;
                    }
                }
                if (map.containsKey("id")) {
                    sid = (String) map.get("id");
                }


                if (UserManager.isLoggedIn(context)) {
                    // A logged-in user starts the native consult through the service looked up in
                    // ServiceLocator, passing the group id and the id value. A user who is not
                    // logged in gets the web page.
                    ServiceLocator.get(CustomerServiceApi.class).startConsult(context, "", "", "", "", "", kfGroupId, 0L, sid);
                } else {
                    CategoryUtil.openUrl(context, url, title);
                }
                return true;
            } else if (url.contains("/place/")) {// 门票
                // The id starts one character after the first "place" in the URL, which skips the
                // following slash. For example, ".../place/123?x=1" gives "123?x=1", which
                // trimUrlSuffix cuts to "123". An empty id returns false.
                String productId = url.substring(url.indexOf("place") + "place".length() + 1, url.length());

                productId = trimUrlSuffix(productId);
                if (productId == null || productId.trim().length() <= 0) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                intent = new Intent();
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
                return true;
            } else if (url.contains("piao-")) {// 门票详情+评论
                // If the text after "piao-" mentions comment, the URL goes to the web container,
                // or back to the WebView. Otherwise the id is trimmed, so "piao-456/" becomes
                // "456".
                String productId = url.substring(url.indexOf("piao-") + "piao-".length(), url.length());

                if (productId.contains("comment")) {
                    if (fromWebView) {
                        return false;
                    }
                    CategoryUtil.openUrl(context, url, title, true);
                    return true;
                }
                productId = trimUrlSuffix(productId);

                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                intent = new Intent();
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
                return true;
            } else if (url.contains("/route/")) {// 跟团游详情页
                // The D004 event is logged with the untrimmed text, so it may include a query.
                // Only a numeric id is routed.
                String routeId = url.substring(url.indexOf("route") + "route".length() + 1, url.length());
                Analytics.logEventWithLabel(context, "D004", "routeId:" + routeId);

                routeId = trimUrlSuffix(routeId);

                if (!TextUtils.isEmpty(routeId)) {
                    if (StringUtils.isNumeric(routeId)) {
                        boolean isNsProduct;
                        try {
                            // Ids of 100000000 and above open the Ns detail screen. For example,
                            // 123456789 goes there and 99999999 goes to the holiday detail. If
                            // parsing fails, the method returns false.
                            isNsProduct = Long.parseLong(routeId) >= 100000000;
                        } catch (Exception e) {
                            return false;
                        }
                        if (isNsProduct) {
                            Intent intent2 = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", routeId);
                            intent2.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(context, "route/HolidayNsDetailActivity", intent2);
                        } else {

                            Bundle bundle = new Bundle();
                            bundle.putString("productId", routeId);
                            intent = new Intent();
                            intent.putExtra("bundle", bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else return false;
            } else if (url.contains("/product/")) {// 跟团游详情页
                // The text after "product/" is split on "/" into a route id and a destination id,
                // and a leading "f" on the destination id is removed. For example, "1234/f567?x=1"
                // gives route "1234" and dest "567". Without a second segment, destId stays "".
                String route = url.substring(url.indexOf("product/") + "product/".length(), url.length());
                Analytics.logEventWithLabel(context, "D004", "routeId:" + route);
                String routeId = "";
                String destId = "";
                String split[] = route.split("/");

                if (split.length > 1) {
                    routeId = split[0];
                    destId = split[1];

                    destId = trimUrlSuffix(destId);
                    if (!StringUtils.isEmpty(destId) && destId.startsWith("f")) {
                        destId = destId.substring(1);
                    }

                } else {
                    routeId = route;
                    routeId = trimUrlSuffix(routeId);
                }


                if (!TextUtils.isEmpty(routeId)) {
                    if (StringUtils.isNumeric(routeId)) {
                        boolean isNsProduct;
                        try {
                            isNsProduct = Long.parseLong(routeId) >= 100000000;
                        } catch (Exception e) {
                            return false;
                        }
                        // The Ns detail screen gets only the product id; destId is passed only to
                        // the holiday detail screen.
                        if (isNsProduct) {
                            Intent intent2 = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", routeId);
                            intent2.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(context, "route/HolidayNsDetailActivity", intent2);

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", routeId);
                            bundle.putString("productDestId", destId);

                            intent = new Intent();
                            intent.putExtra("bundle", bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else return false;
            }
            // 团购和秒杀详情
            else if (url.contains("tuan/seckill/")) {
                String tuanUrl = "";
                String branchType = "";

                if (url.contains("seckill/product-")) {
                    tuanUrl = url.substring(url.indexOf("product-") + "product-".length());
                    branchType = "PROD";
                } else if (url.contains("seckill/item-")) {
                    tuanUrl = url.substring(url.indexOf("item-") + "item-".length());
                    branchType = "BRANCH";
                }

                String tuanStr = tuanUrl;
                String[] tuans = tuanStr.split("/");
                if (tuans.length < 1) {
                    return false;
                }
                tuanStr = trimUrlSuffix(tuans[0]);


                if (tuanStr == null || tuanStr.trim().length() <= 0) {
                    return false;
                }


                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                if (branchType.equals("PROD")) {
                    bundle.putString("productId", tuanStr);

                } else if (branchType.equals("BRANCH")) {
                    bundle.putString("suppGoodsId", tuanStr);
                }
                bundle.putString("branchType", branchType);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context,"special/SpecialDetailActivity",intent);
                return true;
            } else if (url.contains("tuan/product-") || url.contains("tuan/item-")) {// 团购详情
                String tuanUrl = "";
                String branchType = "";

                // The markers are searched in the whole URL, so the first "product-" anywhere wins
                // over a later "item-".
                if (url.contains("product-")) {
                    tuanUrl = url.substring(url.indexOf("product-") + "product-".length());
                    branchType = "PROD";
                } else if (url.contains("item-")) {
                    tuanUrl = url.substring(url.indexOf("item-") + "item-".length());
                    branchType = "BRANCH";
                }

                String tuanStr = tuanUrl;
                String[] tuans = tuanStr.split("/");
                if (tuans.length < 1) {
                    return false;
                }
                tuanStr = trimUrlSuffix(tuans[0]);


                if (tuanStr == null || tuanStr.trim().length() <= 0) {
                    return false;
                }


                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                if (branchType.equals("PROD")) {
                    bundle.putString("productId", tuanStr);

                } else if (branchType.equals("BRANCH")) {
                    bundle.putString("suppGoodsId", tuanStr);
                }
                bundle.putString("branchType", branchType);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                return true;
            }/*登录*/ else if (url.contains("login.htm")) {


                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from", "webview");

                // The post-login page comes from the service= value, which is the rest of the URL
                // and is not decoded. A relative value is prefixed with the clutter base URL; with
                // no service, base plus "my" is used.
                String loginUrl = "";
                //说明有登录回来的地址刚好也被传递过来了
                if (url.contains("service=")) {
                    loginUrl = url.substring(url.indexOf("service=") + "service=".length());
                    if (!loginUrl.startsWith("http") && !loginUrl.startsWith("https") && !loginUrl.startsWith("file")) {
                        loginUrl = ClutterUrls.clutterBaseUrl + loginUrl;
                    }
                } else {
                    loginUrl = ClutterUrls.clutterBaseUrl + "my";
                }
                bundle.putString("url", loginUrl);
                bundle.putString("title", title);


                intent.putExtra("bundle", bundle);

                // From a WebViewActivity, the login screen is opened for result with request code
                // 4096, and the bundle carries the success and fail flags 4096 and 8192. Other
                // callers open it normally.
                if (isWebViewActivity(context)) {
                    bundle.putBoolean("isStartForResult", true);
                    bundle.putInt("callBackFlag", 4096);
                    bundle.putInt("callBackFlagFail", 8192);
                    SchemaRouter.openSchemaForResult(context, "account/LoginActivity", intent, 4096);
                } else {
                    SchemaRouter.openSchemaWithIntent(context, "account/LoginActivity", intent);
                }

                return true;
            } else if (url.contains("hotel/")) {// 酒店
                // Hotel URLs are web-only: they go back to the calling WebView or open in the web
                // container.
                if (fromWebView) {
                    return false;
                }
                CategoryUtil.openUrl(context, url, title, true);
                return true;
            } else if (url.contains("hotSale")) {// 特卖会

                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialSaleSecKillActivity", intent);
                return true;
            } else if (url.contains("user/envaluate.htm")) {//点评列表原生化
                SchemaRouter.openSchema(context, "comment/MineCommentActivity");
                return true;
            } else if (url.contains("visaDetail/")) {
                // Every slash in the text after "visaDetail/" is removed, not just a trailing one.
                // A query string is kept. The call still returns false inside a WebView.
                String goodsId = url.substring(url.indexOf("visaDetail/") + "visaDetail/".length());
                if (goodsId.contains("/")) {
                    goodsId = goodsId.replace("/", "");
                }
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", goodsId);
                return openVisaDetail(context, bundle);
            } else if (url.contains("aroundgroup=1")) {//周边跟团游列表页 跳转原来的列表页
                Bundle bundle = new Bundle();
                bundle.putString("routeType", "AROUND");
                bundle.putBoolean("homeSearch", false);
                // The search keyword is the name of the root city selection stored in
                // LocationStore.
                String provinceName = LocationStore.loadRootCitySelection(context).getName();
                bundle.putString("keyword", provinceName);
                bundle.putString("word_belong", "around");

                intent.putExtra("bundle", bundle);

                SchemaRouter.openSchemaWithIntent(context, "search/HolidaySearchProductListActivity", intent);

                return true;
            } else if (url.endsWith("travelhub.example/fit/") || url.endsWith("travelhub.example/fit") || url.contains("travelhub.example/fit/?") || url.contains("travelhub.example/fit?")) {//自由组合游列表页
                SchemaRouter.openSchemaWithIntent(context, "route/HolidayFreeTourActivity", intent);
                return true;
            } else if (url.contains("h5/login/register")) {//注册页
                Uri parse = Uri.parse("" + url);
                // invitationCode is null when the query does not carry it, and it is passed to the
                // register screen as a top-level extra.
                String invitationCode = parse.getQueryParameter("invitationCode");

                intent.putExtra("invitationCode", invitationCode);
                SchemaRouter.openSchemaWithIntent(context, "account/RegisterActivity", intent);
                return true;
            } else {
                // placeHotSpringAd must be tested before placeHotSpring, because the shorter name
                // is a prefix of it. Both only log an event and return false so the caller keeps
                // the URL.
                if (url.contains("placeHotSpringAd")) {//统计首页门票热销情况

                    Analytics.logEvent(context, "D002");
                    return false;

                } else if (url.contains("placeHotSpring")) {//统计首页周边游热销情况

                    String keyword = "";
                    if (url.contains("keyword=")) {
                        // The keyword runs to the next "&" or to the end of the URL. For example,
                        // "keyword=spa&x=1" gives "spa". It is not URL-decoded.
                        int keywordStart = url.indexOf("keyword=") + "keyword=".length();
                        int keywordEnd = url.indexOf("&", keywordStart);
                        keyword = url.substring(keywordStart, keywordEnd >= 0 ? keywordEnd : url.length());
                    }

                    if (!TextUtils.isEmpty(keyword)) {
                        Analytics.logEventWithLabel(context, "D003", "keyword=" + keyword);
                    }
                    return false;

                } else {
                    // Site URLs that match no pattern fall back to the web container, or go back
                    // to the calling WebView.
                    if (fromWebView) {
                        return false;
                    }
                    CategoryUtil.openUrl(context, url, title, true);
                    return true;
                }
            }
        } else {
            // URLs outside the site domain get the same fallback.
            if (fromWebView) {
                return false;
            }
            CategoryUtil.openUrl(context, url, title, true);
            return true;
        }
    }

    /**
     * Passes a null search keyword, so product searches routed this way store a null "from" extra.
     */
    public static boolean openInfo(Context context, CrumbInfoModel.Info info, String channelId) {
        return HybridTransfer.openInfoTarget(context, info, channelId, null);
    }

    /**
     * 判断url的主机是否属于travelhub.example站点
     */
    private static boolean isSiteUrl(String url) {
        if (StringUtils.isEmpty(url)) return false;
        String target = url;
        if (target.startsWith("//")) {
            target = "http:" + target;
        } else if (!target.contains("://")) {
            target = "http://" + target;
        }
        Uri uri = Uri.parse(target);
        if (uri.getUserInfo() != null) return false;
        String host = uri.getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.US);
        return host.equals("travelhub.example") || host.endsWith(".travelhub.example");
    }

    /**
     * 去掉url的后缀，如?errCode=0
     */
    private static String trimUrlSuffix(String idStr) {
        // Cuts at the first "?", then at the first "/", then at the first "&losc", in that order.
        // For example, "123/?errCode=0" gives "123/" and then "123", and "123&losc=ab" gives
        // "123". Empty input is returned as is, and callers that need an id check for empty
        // afterwards.
        if (StringUtils.isEmpty(idStr)) return idStr;
        if (idStr.contains("?")) {
            idStr = idStr.substring(0, idStr.indexOf("?"));
        }
        if (idStr.contains("/")) {
            idStr = idStr.substring(0, idStr.indexOf("/"));
        }

        if (idStr.contains("&losc")) {
            idStr = idStr.substring(0, idStr.indexOf("&losc"));
        }
        return idStr;
    }

}
