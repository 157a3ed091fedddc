/*
 * Bridges H5 share data to the app's ShareService. Generated javascript: URLs read share
 * attributes from the first page element named share or shareFree and call back into
 * ShareInjectInterface, registered as LvMMShareInjectObject. Its methods run on the WebView's
 * background thread, so they wrap the values in a Bundle and post them as messages to ShareHandler
 * on the main looper. shareAll shares the stored share fields, shareContent and shareByType share
 * values given directly, and ShareCallback reports each result back to the page as shareSuccess or
 * shareFail.
 */
package com.tellevio.android.webview.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alsaria.archmage.internal.ServiceNotFoundException;
import com.alsaria.base.framework.archmage.ArchmageHelper;
import com.alsaria.base.share.ShareService;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.resource.share.ShareListener;
import com.alsaria.resource.share.ShareWhich;

/**
 * webview的原生UI Manager
 */
public class H5SharePlugin extends BasePlugin {

    private Activity activity;
    private Fragment fragment;
    private Handler handler;

    private WebViewWrapper webView;

    /**
     * One listener serves every channel, so any channel's success or failure calls the same page
     * functions.
     */
    private ShareListener shareListener = new ShareCallback();
    String shareUrl = ""; // 分享的链接
    String shareImage = ""; // 分享的图片链接
    String shareTitle = ""; // 分享的标题
    String shareMessage = "";// 短信对应的详情内容
    /**
     * Main text; shareAll also builds the fallback short message from it.
     */
    String shareContent = "";
    /**
     * Looked up lazily and cached by shareAll and shareContent; shareByType fetches its own each
     * time.
     */
    private ShareService shareService;

    /**
     * Null until setPluginInterface is called.
     */
    H5SharePluginInterface mInterface;

    public void setPluginInterface(H5SharePluginInterface inter) {
        mInterface = inter;
    }

    public interface H5SharePluginInterface {
        void onShareTypeChosen(String string);
    }

    public H5SharePlugin(Fragment fragment, WebViewWrapper webView) {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.webView = webView;

        final ShareInjectInterface shareInterface = new ShareInjectInterface();
        // This name must match window.LvMMShareInjectObject in every generated script; renaming
        // either side breaks the callbacks.
        this.webView.addJavascriptInterface(shareInterface, "LvMMShareInjectObject");

        // Injected callbacks run off the UI thread, so they hand their data to this main-looper
        // handler, which also receives the plugin itself.
        handler = new ShareHandler(this, activity.getMainLooper());
    }

    /**
     * 更新H5页面的分享链接
     */
    public void requestH5Share() {
        // Each argument is a self-invoking function returning one attribute of the first element
        // named shareFree, or an empty string when there is none; the order type, title, short
        // message, content, image, link must match showH5Source's parameters.
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:window.LvMMShareInjectObject.").append("showH5Source(")
                .append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele) return ele.getAttribute('share-type'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele) return ele.getAttribute('share-title'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele) return ele.getAttribute('share-shortmessage'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele) return ele.getAttribute('share-content'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele) return ele.getAttribute('share-imageUrl'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('shareFree')[0];if(ele) return ele.getAttribute('share-linkurl'); else return \"\";})()").append(");");

        // Returns at once; the values arrive later through showH5Source.
        webView.loadUrl(builder.toString());
    }

    public void shareAll() {
        try {
            // Lookup happens once and is then cached; a ServiceNotFoundException is only printed.
            if (shareService == null)
                shareService = ArchmageHelper.getService(ShareService.class);
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
        ShareService.Builder builder = new ShareService.Builder(activity);
        // When shareMessage is empty the short message becomes content followed by the link, e.g.
        // content "Stay " and url "x" give "Stay x".
        builder.setShareWhich(ShareWhich.ALL).setWeiboListener(shareListener).setTimelineListener(shareListener).setOtherListener(shareListener).setWeixinListener(shareListener).setTitle(shareTitle).setContent(shareContent).setShortMessage(TextUtils.isEmpty(shareMessage) ? shareContent + shareUrl : shareMessage).setUrl(shareUrl)
                .setSource("H5").setImageUrl(resolveImageUrl(shareImage));
        try {
            // Any exception from share is printed, not thrown.
            shareService.share(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareByType(String newShareType, String newShareTitle, String newShareShortMessage, String newShareContent, String newShareImageUrl, String newShareUrl) {
        ShareService.Builder builder;
        // Weibo gets content, image and link but no title, while both WeChat types also get the
        // title; a null type throws NullPointerException from the string switch.
        switch (newShareType) {
            case "0":
                //新浪微博
                builder = new ShareService.Builder(activity);
                builder.setShareWhich(ShareWhich.ShareWeibo).setWeiboListener(shareListener).setContent(newShareContent).setImageUrl(newShareImageUrl).setUrl(newShareUrl);
                break;
            case "1":
                //微信
                builder = new ShareService.Builder(activity);
                builder.setShareWhich(ShareWhich.ShareWeixin).setWeixinListener(shareListener).setTitle(newShareTitle).setContent(newShareContent).setImageUrl(newShareImageUrl).setUrl(newShareUrl);
                break;
            case "2":
                //微信朋友圈
                builder = new ShareService.Builder(activity);
                builder.setShareWhich(ShareWhich.ShareWeixinTimeLine).setTimelineListener(shareListener).setTitle(newShareTitle).setContent(newShareContent).setImageUrl(newShareImageUrl).setUrl(newShareUrl);
                break;
            default:
                //未知或其它分享方式
                return;
        }
        ShareService service = null;
        try {
            service = ArchmageHelper.getService(ShareService.class);
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
        // A missing service skips sharing, leaving only the printed trace.
        if (service != null) {
            try {
                service.share(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 自定义分享内容
     */
    public void shareContent(String newShareTitle, String newShareContent, String newShareShortMessage, String newShareImageUrl, String newShareUrl) {
        try {
            if (shareService == null)
                shareService = ArchmageHelper.getService(ShareService.class);
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
        ShareService.Builder builder = new ShareService.Builder(activity);
        // Unlike shareAll, the short message is used as given, with no content-plus-link fallback.
        builder.setShareWhich(ShareWhich.ALL).setWeiboListener(shareListener).setTimelineListener(shareListener).setOtherListener(shareListener).setWeixinListener(shareListener).setTitle(newShareTitle).setContent(newShareContent).setShortMessage(newShareShortMessage).setUrl(newShareUrl).setSource("H5")
                .setImageUrl(resolveImageUrl(newShareImageUrl));
        try {
            shareService.share(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空分享配置，并去H5获取
     */
    public void resetAndRequestShare() {
        // 清空分享配置
        shareTitle = "";
        // Fields are cleared before the request so no value from the earlier page is left while
        // the page's answer is pending.
        shareContent = "";
        shareMessage = "";
        shareImage = "";
        shareUrl = "";

        StringBuilder builder = new StringBuilder();
        // Reads the element named share with five attributes, in showSource's parameter order; no
        // share type is read here.
        builder.append("javascript:window.LvMMShareInjectObject.").append("showSource(")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-title'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-shortmessage'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-content'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-imageUrl'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-linkurl'); else return \"\";})()").append(");");

        webView.loadUrl(builder.toString());

        Message msg = new Message();
        msg.what = 4;
        // Messages on one handler run in time order, so a what-1 message posted by showSource
        // within these 90 ms is handled before this what-4 one.
        handler.sendMessageDelayed(msg, 90);
    }

    /**
     * 显示前回调
     */
    @Override
    public void onShow() {
        super.onShow();
        // Fetches share data again without clearing the fields first, unlike resetAndRequestShare.
        loadShareSource();
    }

    private void loadShareSource() {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:window.LvMMShareInjectObject.").append("showSource(")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-title'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-shortmessage'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-content'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-imageUrl'); else return \"\";})()").append(",")
                .append("(function(){var ele=document.getElementsByName('share')[0];if(ele) return ele.getAttribute('share-linkurl'); else return \"\";})()").append(");");

        webView.loadUrl(builder.toString());
    }

    public class ShareInjectInterface {
        /**
         * Called by the page script; the image link is resolved before posting, and the bundle
         * stores the image and link under imagesUrl and productUrl.
         */
        @JavascriptInterface
        public void showSource(final String title, final String shortMessage, final String content, final String imageUrl, final String linkUrl) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("shareTitle", title);
            bundle.putString("shareShortMessage", shortMessage);
            bundle.putString("shareContent", content);
            bundle.putString("imagesUrl", resolveImageUrl(imageUrl));
            bundle.putString("productUrl", linkUrl);
            msg.what = 1;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showH5Source(final String newShareType, final String newShareTitle, final String newShareShortMessage, final String newShareContent, final String newShareImageUrl, final
        String newShareUrl) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("newShareType", newShareType);
            bundle.putString("newShareTitle", newShareTitle);
            bundle.putString("newShareShortMessage", newShareShortMessage);
            bundle.putString("newShareContent", newShareContent);
            bundle.putString("newShareImageUrl", resolveImageUrl(newShareImageUrl));
            bundle.putString("newShareUrl", newShareUrl);

            msg.obj = bundle;
            // what 2 separates typed H5 share data from the what-1 share data.
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理图片地址
     */
    private String resolveImageUrl(String imageUrl) {
        // Null or empty becomes "", an http or https link is kept, and any other value is appended
        // to a fixed image host path, so a/b.jpg becomes that path followed by a/b.jpg.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        } else if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://img.example/pics/" + imageUrl;
        }
        return imageUrl;
    }

    /**
     * Page functions are called only if they are defined on window; onPreShare does nothing.
     */
    private class ShareCallback implements ShareListener {

        @Override
        public void onPreShare() {
        }

        @Override
        public void onShareSuccess() {
            webView.loadUrl("javascript:if(window.shareSuccess){shareSuccess()}");
        }

        @Override
        public void onShareFailed() {
            webView.loadUrl("javascript:if(window.shareFail){shareFail()}");
        }
    }
}
