/*
 * Bridges share data between a web page shown in a WebView and the app's native share sheet.
 * Scripts injected through the WebView read attributes from named page elements and pass them back
 * as string arguments to JavaScript-interface methods. Those methods pack the values into a Bundle
 * and post it to a main-looper Handler. The Handler either stores them in fields for share() to
 * use later, or sends them straight to one platform through shareToPlatform. Share results reach
 * the page again as calls to its optional shareSuccess or shareFail functions.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.ShareProvider.ShareBuilder;
import com.alsaria.android.share.pbc.service.ShareStateListener;

/**
 * Holds one set of share fields that the handler writes and share() reads. Because every write
 * happens on the main looper, a later showSource message replaces the values from the one before
 * it.
 */
public class H5SharePlugin extends BasePlugin {

    /**
     * The fragment must already be attached, so that getActivity() returns the host activity; its
     * main looper backs the handler, and its context builds every ShareBuilder.
     */
    public H5SharePlugin(Fragment fragment, WebViewHelper webViewBridge) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.webViewBridge = webViewBridge;

        // The name given here must match the window.LvMMShareInjectObject prefix in all three
        // injected scripts, or the page's calls will not reach the methods of
        // ShareInjectInterface.
        webViewBridge.addJsInterface(new ShareInjectInterface(), "LvMMShareInjectObject");

        // JavascriptInterface methods are called on a WebView background thread, not the UI
        // thread. They only post messages here, so all field writes and share calls happen on the
        // main looper. what=1 comes from showSource, what=2 from showH5Source and what=4 runs
        // share().
        handler = new Handler(activity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        Bundle bundle = (Bundle) msg.obj;
                        showReport = bundle.getBoolean("showReport");
                        reportFrom = bundle.getString("reportFrom");
                        shareTitle = bundle.getString("shareTitle");
                        shareShortMessage = bundle.getString("shareShortMessage");
                        shareContent = bundle.getString("shareContent");
                        imagesUrl = bundle.getString("imagesUrl");
                        productUrl = bundle.getString("productUrl");
                        posterImagesUrl = bundle.getString("posterImagesUrl");
                        shareName = bundle.getString("shareName");
                        shareType = bundle.getString("shareType");
                        shareUserName = bundle.getString("shareUserName");
                        sharePath = bundle.getString("sharePath");
                        sharePrice = bundle.getString("sharePrice");
                        shareGoodComme = bundle.getString("shareGoodComme");
                        shareRecommended = bundle.getString("shareRecommended");
                        // This call has no null check, so setListener must run before the first
                        // showSource message is handled.
                        listener.onContentReady(shareContent);
                        // A pending share from resetAndInjectShareScript runs only once fresh page
                        // data has been stored in the fields above. Clearing the flag first means
                        // a later showSource, such as the one sent after a page finishes loading,
                        // stores its data without opening the share sheet again.
                        if (sharePending) {
                            sharePending = false;
                            share();
                        }
                        break;
                    }

                    case 2: {
                        Bundle bundle = (Bundle) msg.obj;
                        showReport = bundle.getBoolean("showReport");
                        reportFrom = bundle.getString("reportFrom");
                        String type = bundle.getString("newShareType");
                        String title = bundle.getString("newShareTitle");
                        String shortMessage = bundle.getString("newShareShortMessage");
                        String content = bundle.getString("newShareContent");
                        String imageUrl = bundle.getString("newShareImageUrl");
                        String url = bundle.getString("newShareUrl");
                        String posterImageUrl = bundle.getString("newPosterImagesUrl");
                        String shareName = bundle.getString("newShareName");
                        String sharePrice = bundle.getString("newSharePrice");
                        String shareGoodComme = bundle.getString("newShareGoodComme");
                        // Values for one platform are passed straight through and never stored.
                        // Only the showReport and reportFrom fields are overwritten, so a later
                        // share() without new showSource data picks up these two values.
                        shareToPlatform(type, title, shortMessage, content, imageUrl, url, posterImageUrl, shareName, sharePrice, shareGoodComme, showReport, reportFrom);
                        break;
                    }

                    case 4:
                        share();
                        break;
                }
            }
        };
    }

    /**
     * Taken from the fragment once, in the constructor. It is the context for every ShareBuilder
     * created here.
     */
    private Activity activity;
    private Handler handler;

    /**
     * Field defaults are empty strings. After the first case 1 message, each field holds whatever
     * that Bundle carried for its key.
     */
    private String productUrl = "";
    private String imagesUrl = "";
    private WebViewHelper webViewBridge;
    private Fragment fragment;

    private String shareTitle = "";
    private String shareShortMessage = "";
    private String shareContent = "";
    private String posterImagesUrl = "";
    /**
     * True only when the page attribute was exactly the string "true". For example "TRUE", "1" or
     * an empty string all leave it false. It is passed to setCopyLink.
     */
    private boolean showReport;
    private String shareName = "";
    private String sharePrice = "";
    private String shareGoodComme = "";
    private String shareRecommended = "";
    private String shareType = "";
    private String shareUserName = "";
    private String sharePath = "";
    private String reportFrom = "";
    /**
     * One instance serves as the callback for every channel and every builder, so all share
     * outcomes lead to the same page hooks.
     */
    private ShareStateListener shareCallback = new ShareCallbackImpl();
    private ShareProvider shareService;
    /**
     * Created lazily in share() and then reused on every later call, unless setShareBuilder has
     * replaced it. Its getDetail() supplies the category and product-type values.
     */
    private ShareBuilder shareBuilder;
    private ShareListener listener;
    /**
     * Set by resetAndInjectShareScript and cleared by the first case 1 message handled after it.
     */
    private boolean sharePending;

    public void setListener(ShareListener l) {
        listener = l;
    }

    /**
     * Methods here run on a WebView binder thread. They only normalise the arguments and post
     * them, so no field is touched off the main thread.
     */
    public class ShareInjectInterface {
        /**
         * The parameter order must match the fifteen arguments built by injectShareScript and
         * resetAndInjectShareScript, since the page passes them by position.
         */
        @JavascriptInterface
        public void showSource(String title, String shortMessage, String content, String imageUrl, String productUrl, String newPosterImagesUrl, String shareName, String sharePrice, String shareGoodComme, String shareRecommended, String shareType, String sharePath, String shareUserName, String showReport, String reportFrom) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("showReport", "true".equals(showReport));
            bundle.putString("reportFrom", reportFrom);
            bundle.putString("shareTitle", title);
            bundle.putString("shareShortMessage", shortMessage);
            bundle.putString("shareContent", content);
            // Image and link values are normalised here, before posting, so the stored fields
            // already hold an absolute image URL and a product URL without its session part.
            bundle.putString("imagesUrl", toAbsoluteImageUrl(imageUrl));
            bundle.putString("shareType", shareType);
            bundle.putString("sharePath", sharePath);
            bundle.putString("shareUserName", shareUserName);
            bundle.putString("posterImagesUrl", newPosterImagesUrl);
            bundle.putString("shareName", shareName);
            bundle.putString("sharePrice", sharePrice);
            bundle.putString("shareGoodComme", shareGoodComme);
            bundle.putString("shareRecommended", shareRecommended);
            bundle.putString("productUrl", stripSessionParams(productUrl));
            msg.what = 1;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }

        /**
         * The parameter order must match the eleven arguments built by injectH5ShareScript: type,
         * four text fields, image, link, three poster values and two report values.
         */
        @JavascriptInterface
        public void showH5Source(String shareType, String title, String shortMessage, String content, String imagesUrl, String productUrl, String shareName, String sharePrice, String shareGoodComme, String showReport, String reportFrom) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("showReport", "true".equals(showReport));
            bundle.putString("reportFrom", reportFrom);
            bundle.putString("newShareType", shareType);
            bundle.putString("newShareTitle", title);
            bundle.putString("newShareShortMessage", shortMessage);
            bundle.putString("newShareContent", content);
            bundle.putString("newShareImageUrl", toAbsoluteImageUrl(imagesUrl));
            bundle.putString("newShareUrl", stripSessionParams(productUrl));
            bundle.putString("newShareName", shareName);
            bundle.putString("newSharePrice", sharePrice);
            bundle.putString("newShareGoodComme", shareGoodComme);
            msg.obj = bundle;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Each argument is a self-invoking script that reads one attribute from the first element with
     * the given name, or yields an empty string if that element is absent. The results are handed
     * to showH5Source, which posts message what=2. That leads to a direct share to the platform
     * chosen by the share-type attribute.
     */
    public void injectH5ShareScript() {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:window.").append("LvMMShareInjectObject").append(".").append("showH5Source").append("(");
        sb.append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele)").append(" return ele.getAttribute('share-type');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele)").append(" return ele.getAttribute('share-title');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele)").append(" return ele.getAttribute('share-shortmessage');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele)").append(" return ele.getAttribute('share-content');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele)").append(" return ele.getAttribute('share-imageUrl');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele)").append(" return ele.getAttribute('share-linkurl');").append(" else return \"\";})()");

        // These three values come from the sharePoster element, and the two report values come
        // from the share element, not from shareFree.
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-name');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-price');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-goodComme');").append(" else return \"\";})()");
        sb.append(",");

        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-showreport');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-reportfrom');").append(" else return \"\";})()");
        // The closing parenthesis ends the showH5Source call; adding or removing an argument above
        // needs a matching change in that method's parameter list.
        sb.append(");");
        webViewBridge.loadUrl(sb.toString());
    }

    /**
     * Builds an all-channel share from the fields set by the last showSource message and hands it
     * to the share service. It is run by the pending flow, by message what=4, or directly by
     * callers.
     */
    public void share() {
        if (shareService == null) {
            shareService = ServiceLocator.getService(ShareProvider.class);
        }
        if (shareBuilder == null) {
            shareBuilder = new ShareProvider.ShareBuilder(activity);
        }
        // The detail object is read before setDetail replaces it. This lets category and
        // product-type values from an injected builder survive into the new detail. With no prior
        // detail, all three stay empty strings.
        ShareDetailVo detailVo = shareBuilder.getDetail();
        String categoryId = "";
        String productType = "";
        String producTourtTypeName = "";
        if (detailVo != null) {
            categoryId = detailVo.getCategoryId();
            productType = detailVo.getProductType();
            producTourtTypeName = detailVo.getProducTourtTypeName();
        }
        shareBuilder.addChannel(ShareWhich.ALL)
                .setSourceId(reportFrom)
                .setCopyLink(showReport)
                .setSmsCallback(shareCallback)
                .setQqCallback(shareCallback)
                .setWeiboCallback(shareCallback)
                .setWeixinCallback(shareCallback)
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setWxMomentsContent(TextUtils.isEmpty(shareShortMessage) ? shareContent + productUrl : shareShortMessage)
                .setQrUrl(productUrl)
                .setThumbUrl("H5")
                .setImageUrl(toAbsoluteImageUrl(imagesUrl))
                .setPosterTitle("wxsp".equals(shareType) ? shareUserName : "")
                .setPosterUrl("wxsp".equals(shareType) ? sharePath : "")
                .setDetail(new ShareDetailVo
                        .Builder()
                        .setDetailName(shareName)
                        .setCommentGood(shareGoodComme)
                        .setRecommended(shareRecommended)
                        .setSellPrice(sharePrice)
                        .setFrom(ShareDetailVo.SHARE_FROM.H5)
                        .setCategoryId(categoryId)
                        .setProductType(productType)
                        .setProducTourtTypeName(producTourtTypeName)
                        .setSharePosterImageUrl(posterImagesUrl)
                        .build());
        // Any exception thrown while the share is performed is printed and swallowed, so the page
        // gets neither shareSuccess nor shareFail in that case.
        try {
            shareService.shareWithParams(shareBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the page's share-type code to a single channel: "0" is Weibo without a title, "1" is
     * Weixin chat, "2" is the Weixin timeline. Each case builds a fresh builder, so nothing from
     * share() or the shared builder carries over.
     */
    private void shareToPlatform(String shareType, String title, String shortMessage, String content, String imagesUrl, String productUrl, String posterImageUrl, String newShareName, String newSharePrice, String newShareGoodComme, boolean showReport, String reportFrom) {
        // An empty type, which is what the script yields when no shareFree element exists, ends
        // the call before any service lookup.
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        ShareBuilder builder;
        switch (shareType) {
            case "0":
                builder = new ShareBuilder(activity);
                builder.addChannel(ShareWhich.ShareWeibo)
                        .setWeiboCallback(shareCallback)
                        .setContent(content)
                        .setImageUrl(imagesUrl)
                        .setQrUrl(productUrl)
                        .setCopyLink(showReport)
                        .setSourceId(reportFrom)
                        .setDetail(new ShareDetailVo
                                .Builder()
                                .setDetailName(newShareName)
                                .setCommentGood(newShareGoodComme)
                                .setSellPrice(newSharePrice)
                                .build());
                break;
            case "1":
                builder = new ShareBuilder(activity);
                builder.addChannel(ShareWhich.ShareWeixin)
                        .setWeixinCallback(shareCallback)
                        .setTitle(title)
                        .setContent(content)
                        .setCopyLink(showReport)
                        .setSourceId(reportFrom)
                        .setImageUrl(imagesUrl)
                        .setQrUrl(productUrl)
                        .setDetail(new ShareDetailVo
                                .Builder()
                                .setDetailName(newShareName)
                                .setCommentGood(newShareGoodComme)
                                .setSellPrice(newSharePrice)
                                .build());
                break;
            case "2":
                builder = new ShareBuilder(activity);
                builder.addChannel(ShareWhich.ShareWeixinTimeLine)
                        .setWeixinCallback(shareCallback)
                        .setTitle(title)
                        .setContent(content)
                        .setCopyLink(showReport)
                        .setSourceId(reportFrom)
                        .setImageUrl(imagesUrl)
                        .setQrUrl(productUrl)
                        .setDetail(new ShareDetailVo
                                .Builder()
                                .setDetailName(newShareName)
                                .setCommentGood(newShareGoodComme)
                                .setSellPrice(newSharePrice)
                                .build());
                break;
            // Any other code, such as "3", is ignored without sharing.
            default:
                return;
        }
        // The service is looked up on every call and is not cached. If it is missing, the share is
        // dropped quietly.
        ShareProvider shareService = ServiceLocator.getService(ShareProvider.class);
        if (shareService == null) {
            return;
        }
        try {
            shareService.shareWithParams(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares values supplied directly by native callers instead of page data. It uses a fresh
     * all-channel builder and never reads or writes the share fields. The sms flag is inverted
     * into setNeedLogin, so passing sms=true means no login is required.
     */
    public void shareWithDetails(String title, String content, String shortMessage, String imagesUrl,
        String productUrl, boolean sms, String tencentQZoneContent, String shareTag, String shareSource,
        boolean poster, String wxFriendCircleContent,
        String posterTitle, String posterSubTitle, boolean listShare, boolean showReport, String reportFrom) {
        // The service is cached in the same field that share() uses, so a lookup done here also
        // serves later calls to share().
        if (shareService == null) {
            shareService = ServiceLocator.getService(ShareProvider.class);
        }
        ShareBuilder builder = new ShareBuilder(activity);
        builder.addChannel(ShareWhich.ALL)
                .setCopyLink(showReport)
                .setSourceId(reportFrom)
                .setSmsCallback(shareCallback)
                .setQqCallback(shareCallback)
                .setWeiboCallback(shareCallback)
                .setWeixinCallback(shareCallback)
                .setTitle(title)
                .setContent(content)
                .setWxMomentsContent(shortMessage)
                .setQrUrl(productUrl)
                .setThumbUrl("H5")
                .setCopyUrl(tencentQZoneContent)
                .setShareSource(shareSource)
                .setWxFavTitle(posterTitle)
                .setShareTag(shareTag)
                .setShareSubtitle(wxFriendCircleContent)
                .setWxFavContent(posterSubTitle)
                .setPoster(poster)
                .setNeedLogin(!sms)
                .setTrackEvents(listShare)
                .setImageUrl(toAbsoluteImageUrl(imagesUrl));
        try {
            shareService.shareWithParams(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns share-sheet events into calls to page functions. The scripts check window.shareSuccess
     * and window.shareFail first, so a page without them gets no error.
     */
    private class ShareCallbackImpl implements ShareStateListener {
        @Override
        public void onShow() {
        }

        /**
         * A hidden share sheet is reported to the page as success; onShow reports nothing.
         */
        @Override
        public void onHide() {
            webViewBridge.loadUrl("javascript:if(window.shareSuccess){shareSuccess()}");
        }

        @Override
        public void onCancel() {
            webViewBridge.loadUrl("javascript:if(window.shareFail){shareFail()}");
        }
    }

    /**
     * Receives the share content each time a showSource message is stored, including ones from the
     * load-time injection.
     */
    public interface ShareListener {
        void onContentReady(String content);
    }

    /**
     * Clears the text, image and link fields, then asks the page for its share data again. The
     * flag set at the end makes the next stored showSource result open the all-channel share. It
     * is the same script as injectShareScript, so both must keep matching argument lists.
     */
    public void resetAndInjectShareScript() {
        // Only these five fields are cleared. Poster, price, type, path and report values keep
        // their last values until the page's reply overwrites them.
        shareTitle = "";
        shareContent = "";
        shareShortMessage = "";
        imagesUrl = "";
        productUrl = "";
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:window.")
                .append("LvMMShareInjectObject").append(".")
                .append("showSource")
                .append("(");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-title');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-shortmessage');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-content');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-imageUrl');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-linkurl');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-imageUrl');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-name');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-price');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-goodComme');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-recommended');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-type');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-path');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-userName');").append(" else return \"\";})()");
        sb.append(",");

        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-showreport');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-reportfrom');").append(" else return \"\";})()");
        sb.append(");");
        webViewBridge.loadUrl(sb.toString());
        // share once the page has reported its share data
        sharePending = true;
    }

    /**
     * Each finished page load re-reads the share attributes, so the fields follow the current page
     * without opening the share sheet unless a share is pending.
     */
    @Override
    public void onPageFinished() {
        super.onPageFinished();
        injectShareScript();
    }

    /**
     * Builds a call to showSource whose fifteen positional arguments are read from the share and
     * sharePoster elements. Missing elements give empty strings, so a page without share markup
     * still calls back and overwrites the fields with empty strings.
     */
    private void injectShareScript() {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:window.").append("LvMMShareInjectObject").append(".").append("showSource").append("(");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-title');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-shortmessage');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-content');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-imageUrl');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-linkurl');").append(" else return \"\";})()");
        sb.append(",");
        // The sixth argument is the poster image, which showSource stores as posterImagesUrl. It
        // is not normalised, unlike the share image before it.
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-imageUrl');").append(" else return \"\";})()");

        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-name');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-price');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-goodComme');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('sharePoster')[0];if(ele)").append(" return ele.getAttribute('share-recommended');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-type');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-path');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-userName');").append(" else return \"\";})()");
        sb.append(",");

        // The last two values come back as strings; showSource turns the first one into a boolean.
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-showreport');").append(" else return \"\";})()");
        sb.append(",");
        sb.append("(function(){var ele=document.getElementsByName('share')[0];if(ele)").append(" return ele.getAttribute('share-reportfrom');").append(" else return \"\";})()");
        sb.append(");");
        webViewBridge.loadUrl(sb.toString());
    }

    private String toAbsoluteImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }

        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://images.example/pics/" + imageUrl;
        }

        return imageUrl;
    }

    /**
     * Lets a caller supply the builder share() reuses. Its existing detail provides the category
     * and product-type values there.
     */
    public void setShareBuilder(ShareBuilder builder) {
        shareBuilder = builder;
    }

    /**
     * Returns an empty string for empty input. Otherwise, at most one marker is stripped, checked
     * in this order: "?lvsessionid=", "&lvsessionid=", "&udid=", then "?udid=". Everything from
     * the first match onward is cut, including any parameters after it. For example
     * "p?id=5&lvsessionid=abc&x=1" becomes "p?id=5".
     */
    private String stripSessionParams(String productUrl) {
        if (TextUtils.isEmpty(productUrl)) return "";

        // 去除分享的appsession
        if (productUrl.contains("?lvsessionid=")) {
            productUrl = productUrl.substring(0, productUrl.indexOf("?lvsessionid="));
        } else if (productUrl.contains("&lvsessionid=")) {
            productUrl = productUrl.substring(0, productUrl.indexOf("&lvsessionid="));
        } else if (productUrl.contains("&udid=")) {
            productUrl = productUrl.substring(0, productUrl.indexOf("&udid="));
        } else if (productUrl.contains("?udid=")) {
            productUrl = productUrl.substring(0, productUrl.indexOf("?udid="));
        }
        // Logs the link that will be shared, after the cut.
        AppLogger.logInfo("SharePlugin linkUrl=" + productUrl);
        return productUrl;

    }

}
