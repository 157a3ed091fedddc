/*
 * Builds and launches share actions for WeChat, Weibo, QQ, SMS and link copying, from either a
 * key-value Bundle or a list of server share entries. The Bundle path normalizes the bundle once
 * in applyBundle (full URLs, per-channel text filled from fallbacks), and dispatchShare later
 * reads that stored bundle to build each channel's Intent or QQ request. The list path maps
 * entries to channel targets in its constructor, and shareByInfo picks the first entry of a
 * channel type and shares its own fields. showShareDialog hands the current targets and
 * onShareClickListener to ShareDialog, and trackShare records one channel event and one
 * product-type event per call.
 */
package com.alsaria.share.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellevio.android.wxapi.WXEntryActivity;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.ProductTypeUtils;
import com.alsaria.resource.client.ClientShareInfoVo;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.share.ShareActivitySina;
import com.alsaria.share.dialog.ShareDialog;
import com.alsaria.share.model.ShareWhich;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

public class ShareUtils {
    /**
     * May be any Context for the Intent launches, but showShareDialog, showLimitedShareDialog and
     * the QQ calls cast it to Activity, so those need an Activity.
     */
    Context context;
    ShareDialog shareDialog;
    /**
     * Set only by the list constructor; the Bundle constructors leave it null.
     */
    List<ClientShareInfoVo> shareInfos;
    /**
     * Channels shown in the dialog. It stays null when the Bundle was empty, because applyBundle
     * returns before assigning it.
     */
    private EnumSet<ShareWhich> shareTargets;
    /**
     * Read by every Bundle-based share method; dispatchShare throws while it is null, which holds
     * after the list constructor until setShareArgs is called.
     */
    private Bundle shareBundle;
    private boolean cancelButtonVisible = true;
    private String imagePath;
    /**
     * When true, QQ and SMS share the local file at imagePath instead of a URL and text.
     */
    private boolean pureImage;
    boolean autoShare;
    String productType;

    public void setAutoShare(boolean autoShare) {
        this.autoShare = autoShare;
    }

    public ShareUtils(Context context) throws Exception {
        this(context, new Bundle());
    }

    /**
     * shareBundle is not set here, so only list-based sharing works unless setShareArgs supplies a
     * bundle. A null shareBundle argument is allowed and keeps the defaults.
     */
    public ShareUtils(Context context, List<ClientShareInfoVo> shareInfo, Bundle shareBundle) {
        this.context = context;
        shareInfos = shareInfo;
        if (shareBundle != null) {
            productType = shareBundle.getString("productType");
            cancelButtonVisible = shareBundle.getBoolean("cancel_button_visible", true);
        }
        // Each entry's shareType is compared with the enum constant's name(); unknown types are
        // skipped and repeats collapse because targets form a set.
        shareTargets = EnumSet.noneOf(ShareWhich.class);
        for (ClientShareInfoVo shareInfoVo : shareInfo) {
            if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareWeixin);
            } else if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareWeixinTimeLine);
            } else if (ClientShareInfoVo.ClientShareType.WECHATFAVORITE.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareWeixinFavourite);
            } else if (ClientShareInfoVo.ClientShareType.MICROBLOG.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareWeibo);
            } else if (ClientShareInfoVo.ClientShareType.QQ.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareQQ);
            } else if (ClientShareInfoVo.ClientShareType.SHORTMESSAGE.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareMessage);
            } else if (ClientShareInfoVo.ClientShareType.COPYURL.name().equals(shareInfoVo.getShareType())) {
                shareTargets.add(ShareWhich.ShareLink);
            }
        }
    }


    /**
     * 分享的bundle，可包含下面的key value:
     * shareTitle(视分享的内容而定):分享的标题
     * shareContent:分享的文案，如果某个渠道没设置该渠道的分享文案，则使用这个分享文案
     * productURL:被分享网页地址
     * shareImage_url:分享图片地址
     * productType:产品类型
     * cancel_button_visible:boolean,分享面板是否显示取消按钮
     * shareQqTitle：QQ分享的标题
     * shareWeixinFriendTitle ：微信朋友圈的分享标题，必须传“isSpecialDetail” 为true才生效
     * ShareWhich.ShareWeibo.name "value" 新浪分享的内容
     * ShareWhich.ShareQQ.name "value" QQ分享的内容
     * ShareWhich.ShareWeixin.name  "value"微信好友分享内容
     * ShareWhich.ShareMessage.name  "value" 短信分享内容
     *
     * @param context
     * @param bundle
     * @param shareTargets 为null时使用全部分享渠道
     * @throws Exception
     */
    public ShareUtils(Context context, Bundle bundle, EnumSet<ShareWhich> shareTargets) throws Exception {
        this.context = context;
        applyBundle(bundle, shareTargets);
    }

    /**
     * The stored bundle is the caller's own object and is edited in place by the putString calls
     * below, so the caller sees the normalized values.
     */
    private void applyBundle(Bundle bundle, EnumSet<ShareWhich> shareTargets) throws Exception {
        // Assigned before the null check, so a null bundle also clears shareBundle before the
        // exception is thrown.
        shareBundle = bundle;
        if (bundle == null) {
            throw new NullPointerException("分享的bundle为空");
        }
        // An empty bundle keeps the previous targets, cancel flag, image mode and product type,
        // which matters when setShareArgs is called again on an existing instance.
        if (bundle.size() == 0) {
            return;
        }
        if (shareTargets != null) {
            this.shareTargets = shareTargets;
        } else {
            this.shareTargets = EnumSet.allOf(ShareWhich.class);
        }
        cancelButtonVisible = bundle.getBoolean("cancel_button_visible", true);
        if (bundle.getBoolean("pureimage")) {
            // Image-only sharing requires a local path; without it nothing below runs and the
            // bundle keeps its URLs unnormalized.
            if (StringUtils.isEmpty(bundle.getString("imagepath"))) {
                throw new Exception("分享的本地图片路径不存在");
            }
            pureImage = true;
            imagePath = bundle.getString("imagepath");
        } else {
            pureImage = false;
            // URLs are normalized once here, before the channel loop, so the ShareMessage fallback
            // below appends the already completed productURL.
            bundle.putString("shareImage_url", toFullUrl(bundle.getString("shareImage_url")));
            String productUrl = bundle.getString("productURL");
            if (StringUtils.isEmpty(productUrl)) {
                bundle.putString("productURL", "");
            } else {
                bundle.putString("productURL", toFullUrl(productUrl));
            }
            // An empty productType in the bundle keeps any value set earlier instead of clearing
            // it.
            if (!StringUtils.isEmpty(bundle.getString("productType"))) {
                productType = bundle.getString("productType");
            }
            String shareContent = bundle.getString("shareContent");
            if (this.shareTargets != null) {
                // EnumSet iterates in ShareWhich declaration order, so whether the QQ and SMS
                // fallbacks see a ShareWeixin text filled by the WeChat case depends on which
                // constant is declared first.
                for (ShareWhich shareWhich : this.shareTargets) {
                    switch (shareWhich) {
                        case ShareWeibo:
                            // Weibo text falls back only to shareContent.
                            if (StringUtils.isEmpty(bundle.getString(shareWhich.name())) && !StringUtils.isEmpty(shareContent)) {
                                bundle.putString(shareWhich.name(), shareContent);
                            }
                            break;
                        case ShareQQ:
                            // QQ text takes, in order, its own value, the ShareWeixin text, then
                            // shareContent.
                            if (StringUtils.isEmpty(bundle.getString(shareWhich.name()))) {
                                if (!StringUtils.isEmpty(bundle.getString(ShareWhich.ShareWeixin.name()))) {
                                    bundle.putString(shareWhich.name(), bundle.getString(ShareWhich.ShareWeixin.name()));
                                } else if (!StringUtils.isEmpty(shareContent)) {
                                    bundle.putString(shareWhich.name(), shareContent);
                                }
                            }
                            break;
                        case ShareMessage:
                            if (StringUtils.isEmpty(bundle.getString(shareWhich.name()))) {
                                if (!StringUtils.isEmpty(bundle.getString(ShareWhich.ShareWeixin.name()))) {
                                    bundle.putString(shareWhich.name(), bundle.getString(ShareWhich.ShareWeixin.name()) + bundle.getString("productURL"));
                                } else if (!StringUtils.isEmpty(shareContent)) {
                                    bundle.putString(shareWhich.name(), shareContent);
                                }
                            }
                            break;
                        case ShareWeixinFavourite:
                        case ShareWeixin:
                        case ShareWeixinTimeLine:
                            if (StringUtils.isEmpty(bundle.getString("shareTitle")) && StringUtils.isEmpty(bundle.getString("shareWeixinFriendTitle"))) {
                            }

                            // Tested with == null rather than isEmpty, so an empty ShareWeixin
                            // value is kept as is. All three WeChat targets share this single
                            // ShareWeixin key.
                            if (bundle.getString(ShareWhich.ShareWeixin.name()) == null) {
                                if (!StringUtils.isEmpty(bundle.getString(ShareWhich.ShareWeibo.name()))) {
                                    bundle.putString(ShareWhich.ShareWeixin.name(), bundle.getString(ShareWhich.ShareWeibo.name()));
                                } else if (!StringUtils.isEmpty(shareContent)) {
                                    bundle.putString(ShareWhich.ShareWeixin.name(), shareContent);
                                }
                            }
                            break;

                    }
                }
            }
        }
    }

    /**
     * Replaces the bundle and targets with the same rules as the Bundle constructor, including
     * throwing on a null bundle.
     */
    public void setShareArgs(Bundle bundle, EnumSet<ShareWhich> shareTargets) throws Exception {
        applyBundle(bundle, shareTargets);
    }

    public EnumSet<ShareWhich> getShareTargets() {
        return shareTargets;
    }


    public ShareUtils(Context context, Bundle bundle) throws Exception {
        this(context, bundle, null);
    }

    // 统计分享渠道及产品类型的点击事件
    private void trackShare(String shareType) {
        if (shareType.equals("微信好友")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_WECHAT_FRIEND, shareType);
        } else if (shareType.equals("微信朋友圈")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_WECHAT_GROUP, shareType);
        } else if (shareType.equals("微信收藏")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_WECHAT_FAVOURITE, shareType);
        } else if (shareType.equals("新浪微博")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_WEIBO, shareType);
        } else if (shareType.equals("QQ")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_QQ, shareType);
        } else if (shareType.equals("短信")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_MESSAGE, shareType);
        } else if (shareType.equals("复制链接")) {
            CmViewTracker.trackEvent(context, EventIdsVo.SHARE_LINK, shareType);
        }

        if (ProductTypeUtils.isFx991Type(productType)) {
            CmViewTracker.trackEvent(context, EventIdsVo.FX991, shareType);
        } else if (ProductTypeUtils.isFx992Type(productType)) {
            CmViewTracker.trackEvent(context, EventIdsVo.FX992, shareType);
        } else if (ProductTypeUtils.isFx993Type(productType)) {
            CmViewTracker.trackEvent(context, EventIdsVo.FX993, shareType);
        } else {
            CmViewTracker.trackEvent(context, EventIdsVo.FX990, shareType);
        }
    }

    /**
     * 呼出分享对话框
     */
    public void showShareDialog() {
        // getShareTargets may be null here when the instance was built from an empty bundle.
        shareDialog = new ShareDialog((Activity) context, getShareTargets(), onShareClickListener);
        shareDialog.setCancelButtonVisible(cancelButtonVisible);
        shareDialog.show();
    }

    public void showLimitedShareDialog() {
        // Overwrites shareTargets for later calls too; range is inclusive and follows declaration
        // order from ShareWeibo to ShareQQ.
        shareTargets = EnumSet.range(ShareWhich.ShareWeibo, ShareWhich.ShareQQ);
        shareDialog = new ShareDialog((Activity) context, getShareTargets(), onShareClickListener);
        // The cancel button is forced visible, ignoring the cancel_button_visible setting.
        shareDialog.setCancelButtonVisible(true);
        shareDialog.show();
    }

    public void shareWeixinFriend() {
        shareWeixin(1);
    }

    /**
     * Bundle-based counterpart of shareByInfo; the WeChat flags 1, 2 and 3 passed to shareWeixin
     * select friend, timeline and favourite.
     */
    private void dispatchShare(ShareWhich shareWhich) {
        if (shareBundle == null) {
            throw new NullPointerException("分享的bundle不能为空");
        }
        switch (shareWhich) {
            case ShareWeibo: {
                shareSinaWithBundle();
                break;
            }
            case ShareQQ: {
                shareQqWithBundle();
                break;
            }
            case ShareMessage: {
                sendSmsWithBundle();
                break;
            }
            case ShareWeixin: {
                shareWeixin(1);
                break;
            }
            case ShareWeixinTimeLine: {
                shareWeixin(2);
                break;
            }
            case ShareWeixinFavourite: {
                shareWeixin(3);
                break;
            }
            case ShareLink:{
                copyProductUrl();
                break;
            }
        }
    }


    /**
     * Each channel shares the first entry whose shareType equals that type's code, using only that
     * entry's fields; with no match the call does nothing.
     */
    private void shareByInfo(List<ClientShareInfoVo> clientShareInfos, ShareWhich shareWhich) {
        switch (shareWhich) {
            case ShareWeibo: {
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.MICROBLOG.getCode().equals(clientShareInfo.getShareType())) {
                        shareSinaWithVo(clientShareInfo);
                        break;
                    }
                }

                break;
            }
            case ShareQQ: {
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.QQ.getCode().equals(clientShareInfo.getShareType())) {
                        shareQqWithVo(clientShareInfo);
                        break;
                    }
                }
                break;
            }
            case ShareMessage: {
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.SHORTMESSAGE.getCode().equals(clientShareInfo.getShareType())) {
                        sendSmsWithVo(clientShareInfo);
                        break;
                    }
                }

                break;
            }
            case ShareWeixin: {
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.getCode().equals(clientShareInfo.getShareType())) {
                        shareWeixinWithVo(clientShareInfo);
                        break;
                    }
                }
                break;
            }
            case ShareWeixinTimeLine:{
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.getCode().equals(clientShareInfo.getShareType())) {
                        shareWeixinWithVo(clientShareInfo);
                        break;
                    }
                }
                break;
            }
            case ShareWeixinFavourite: {
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.WECHATFAVORITE.getCode().equals(clientShareInfo.getShareType())) {
                        shareWeixinWithVo(clientShareInfo);
                        break;
                    }
                }
                break;
            }
            case ShareLink: {
                for (ClientShareInfoVo clientShareInfo : clientShareInfos) {
                    if (ClientShareInfoVo.ClientShareType.COPYURL.getCode().equals(clientShareInfo.getShareType())) {
                        copyShareLink(clientShareInfo);
                        break;
                    }
                }
                break;
            }
        }
    }

    private void shareSinaWithBundle() {
        Intent intent = new Intent(context, ShareActivitySina.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // A copy is sent so overriding shareContent does not alter shareBundle for later shares.
        bundle.putAll(shareBundle);
        bundle.putString("shareContent", shareBundle.getString(ShareWhich.ShareWeibo.name()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void shareSinaWithVo(ClientShareInfoVo clientShareInfo) {
        Intent intent = new Intent(context, ShareActivitySina.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The entry's URLs go through toFullUrl the same way applyBundle treats bundle URLs, and
        // productType is passed along for the Weibo screen.
        bundle.putString("productURL", toFullUrl(clientShareInfo.getWapUrl()));
        bundle.putString("shareContent", clientShareInfo.getShareContent());
        bundle.putString("shareImage_url", toFullUrl(clientShareInfo.getShareImageUrl()));
        bundle.putString("productType", productType);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * @param flag int 1:朋友  2:朋友圈 3:收藏
     */
    private void shareWeixin(int flag) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Static flag on WXEntryActivity set before the launch so that activity can read it.
        WXEntryActivity.isShare = true;
        bundle.putAll(shareBundle);
        // Only the timeline (flag 2) with isSpecialDetail true uses shareWeixinFriendTitle; the
        // other cases use shareTitle.
        if (shareBundle.getBoolean("isSpecialDetail") && flag == 2) {
            bundle.putString("title", shareBundle.getString("shareWeixinFriendTitle"));
        } else {
            bundle.putString("title", shareBundle.getString("shareTitle"));
        }
        // shareContent is overridden with the common ShareWeixin text, which applyBundle filled
        // from Weibo text or shareContent when it was missing.
        bundle.putString("shareContent", shareBundle.getString(ShareWhich.ShareWeixin.name()));
        // A flag outside 1 to 3 adds no weixinSendTo key.
        if (flag == 1) {
            bundle.putString("weixinSendTo", "weixin_share_friend");
        } else if (flag == 2) {
            bundle.putString("weixinSendTo", "weixin_share_timeline");
        } else if(flag == 3) {
            bundle.putString("weixinSendTo", "weixin_share_favourite");
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void shareWeixinWithVo(ClientShareInfoVo clientShareInfo) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        WXEntryActivity.isShare = true;
            bundle.putString("productURL", toFullUrl(clientShareInfo.getWapUrl()));
            bundle.putString("shareContent", clientShareInfo.getShareContent());
            bundle.putString("shareImage_url", toFullUrl(clientShareInfo.getShareImageUrl()));
            bundle.putString("title", clientShareInfo.getShareTitle());

        String shareType = clientShareInfo.getShareType();
        // The destination comes from the entry's own share type code, so the same method serves
        // all three WeChat channels.
        if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.getCode().equals(shareType)) {
            bundle.putString("weixinSendTo", "weixin_share_friend");
        } else if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.getCode().equals(shareType)) {
            bundle.putString("weixinSendTo", "weixin_share_timeline");
        }else if(ClientShareInfoVo.ClientShareType.WECHATFAVORITE.getCode().equals(shareType)) {
            bundle.putString("weixinSendTo", "weixin_share_favourite");
        }
        bundle.putString("productType", productType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void shareQqWithBundle() {
        Tencent tencent = createTencentInstance();
        Bundle bundle = new Bundle();
        // Image mode sends req_type 5 with only the local path; link mode sends req_type 1 with
        // title, summary, target and image URLs.
        if (pureImage) {
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", imagePath);
            bundle.putString("appName", "示例旅行");
            bundle.putInt("cflag", 2);
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("appName", "示例旅行");
            bundle.putInt("cflag", 2);
            // shareQqTitle wins when non-empty, otherwise shareTitle is used.
            if (StringUtils.isEmpty(shareBundle.getString("shareQqTitle"))) {
                bundle.putString("title", shareBundle.getString("shareTitle"));
            } else {
                bundle.putString("title", shareBundle.getString("shareQqTitle"));
            }
            bundle.putString("summary", shareBundle.getString(ShareWhich.ShareQQ.name()));
            // toFullUrl is applied again even though applyBundle already did; a value that already
            // starts with http: or https: comes back unchanged.
            bundle.putString("targetUrl", toFullUrl(shareBundle.getString("productURL")));
            bundle.putString("imageUrl", toFullUrl(shareBundle.getString("shareImage_url")));
        }
        doQqShare(tencent, bundle);
    }

    private void shareQqWithVo(ClientShareInfoVo clientShareInfo) {
        Tencent tencent = createTencentInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", clientShareInfo.getShareTitle());
        bundle.putString("summary", clientShareInfo.getShareContent());
        bundle.putString("targetUrl", toFullUrl(clientShareInfo.getWapUrl()));
        bundle.putString("imageUrl", toFullUrl(clientShareInfo.getShareImageUrl()));
        bundle.putString("appName", "示例旅行");
        bundle.putInt("cflag", 2);
        LogUtil.log("share2QQ two qQShareTitle:" + clientShareInfo.getShareTitle() + ",qQShareContent:" + clientShareInfo.getShareContent());
        doQqShare(tencent, bundle);
    }

    private Tencent createTencentInstance() {
        // A new Tencent instance is created for each QQ share.
        return Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    private void doQqShare(Tencent tencent, Bundle params) {
        // Requires context to be an Activity; the listener holds this ShareUtils instance.
        tencent.shareToQQ((Activity) context, params, new QqShareListener(this));
    }

    /**
     * 发送短信
     */
    private void sendSmsWithBundle() {
        try {
            if (!pureImage) {
                String shareMessage = shareBundle.getString(ShareWhich.ShareMessage.name());
                // Null or empty text becomes "" so trim below cannot fail and an empty SMS draft
                // opens.
                if (StringUtils.isEmpty(shareMessage)) {
                    shareMessage = "";
                }
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.putExtra("sms_body", shareMessage.trim());
                it.setType("vnd.android-dir/mms-sms");
                context.startActivity(it);
            } else {
                Intent shareInt = new Intent(Intent.ACTION_SEND);
                // Image mode targets one fixed messaging component; if it is absent, startActivity
                // throws and the catch below shows the toast.
                ComponentName comp = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
                shareInt.setComponent(comp);
                shareInt.putExtra("sms_body", "some text");
                shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                shareInt.setType("image/png");
                context.startActivity(shareInt);
            }

        } catch (Exception ex) {
            Toast.makeText(context, "未找到可以发送短信的应用", Toast.LENGTH_SHORT).show();
        }
    }


    private void sendSmsWithVo(ClientShareInfoVo clientShareInfo) {
        String shareMessage = clientShareInfo.getShareContent();
        // Runs outside the try, so the entry's share content must not be null.
        shareMessage = shareMessage.trim();
        LogUtil.log("2Message two wapUrl:" + clientShareInfo.getWapUrl() + ",shormess:" + clientShareInfo.getShareContent());

        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.putExtra("sms_body", shareMessage);
            it.setType("vnd.android-dir/mms-sms");
            context.startActivity(it);

        } catch (Exception ex) {
            Toast.makeText(context, "未找到可以发送短信的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制产品链接（普通版本）
     */
    private void copyProductUrl() {
        // API level 11 split the clipboard API; older devices use the text ClipboardManager and
        // newer ones ClipData.
        int version = android.os.Build.VERSION.SDK_INT;
        String productUrl = shareBundle.getString("productURL");
        productUrl = toFullUrl(productUrl);
        if (version < 11) {
            copyLegacy(productUrl);
        } else {
            copyToClipboard(productUrl);
        }
        // The success toast is shown regardless of whether the URL was empty.
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }


    private void copyLegacy(String text) {
        // Legacy android.text.ClipboardManager, taken from the imports, for pre-11 devices.
        ClipboardManager cbm = (ClipboardManager) context
                .getSystemService(Activity.CLIPBOARD_SERVICE);
        cbm.setText(text);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipboard(String text) {
        android.content.ClipboardManager cbm = (android.content.ClipboardManager) context
                .getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", text);
        cbm.setPrimaryClip(clipData);
    }

    /**
     * Entry-based link copy with the same API-level split as copyProductUrl.
     */
    private void copyShareLink(ClientShareInfoVo clientShareInfo) {
        int version = android.os.Build.VERSION.SDK_INT;
        String productUrl = toFullUrl(clientShareInfo.getWapUrl());
        if (TextUtils.isEmpty(productUrl)) {
            // An empty URL becomes a single space that trim then reduces to "", so an empty string
            // is copied.
            productUrl = " ";
        }
        productUrl = productUrl.trim();
        if (version < 11) {
            copyLegacy(productUrl);
        } else {
            copyToClipboard(productUrl);
        }
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    private String toFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = "https:" + url;
        }
        return url;
    }

    /**
     * Field initializers run in the constructor that calls super, before its body, so the listener
     * exists whichever constructor chain is used and is ready for showShareDialog.
     */
    public View.OnClickListener onShareClickListener = new ShareClickListener(this);
}
