/*
 * Declares the share service and the builder that carries everything one share needs. shareWith
 * and shareAsync take a context, request parameters and a ShareCallback, whose onShareConfigured
 * receives a ShareBuilder, while shareWithParams takes a builder directly. ShareBuilder holds the
 * base texts, URLs and images, optional per-channel values, per-channel ShareStateListener hooks,
 * the set of channels and a lazily created extras map. Many channel getters fall back to a base or
 * display value when their own field is empty, and the display getters prefer an override field
 * over the base one, so one base value can serve several channels.
 */
package com.alsaria.android.share.pbc.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.archmage.runtime.ServiceMarker;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.http.HttpRequestParams;

import java.util.EnumSet;
import java.util.HashMap;

public interface ShareProvider extends ServiceMarker {
    void shareWith(Context context, HttpRequestParams detailBean, ShareCallback callback);

    /**
     * 直接执行分享
     */
    void shareWithParams(ShareBuilder builder);

    void shareAsync(Context context, HttpRequestParams detailBean, ShareCallback callback);


    /**
     * Mutable and chainable: each setter returns this and stores its value without checks, so
     * calling a setter twice keeps only the last value. Nothing is synchronized, so the builder
     * should be filled on one thread before it is handed on.
     */
    class ShareBuilder {
        private Activity activity;
        /**
         * Starts empty and is never null; this class only adds channels and has no way to remove
         * one.
         */
        private EnumSet<ShareWhich> shareChannels = EnumSet.noneOf(ShareWhich.class);
        /**
         * Per-channel listeners, null until set, so code that reads them through the getters must
         * allow for null.
         */
        private ShareStateListener posterCallback;
        private ShareStateListener qqCallback;
        private ShareStateListener weiboCallback;
        private ShareStateListener weixinCallback;
        private ShareStateListener smsCallback;
        private ShareStateListener mailCallback;
        private ShareStateListener qzoneCallback;
        private ShareStateListener copyCallback;
        /**
         * Like the other boolean flags here, false until set.
         */
        private boolean isCopyLink;
        private boolean needLogin;
        /**
         * Created on the first getExtras call rather than here, so a builder that records no
         * tracking data carries no map.
         */
        private HashMap<String, Object> extras;
        private String title;
        private String content;
        private String imageUrl;
        private String thumbUrl;

        private String url;
        private String link;
        private String qrUrl;
        private ShareDetailVo detail;
        private String posterTitle;
        private String posterUrl;

        private String sourceId;
        private String shareTag;
        private String shareSource;
        private String shareSubtitle;
        private String copyUrl;

        /**
         * overrideTitle, overrideContent, overrideImage and overrideUrl replace title, content,
         * imageUrl and url in the display getters when they are non-empty; fallbackTitle through
         * fallbackUrl do the same in the fallback getters. TextUtils.isEmpty treats null and
         * zero-length strings alike, so neither can blank out a base value.
         */
        private String overrideTitle;
        private String overrideContent;
        private String overrideImage;
        private String overrideUrl;
        private String overrideLink;
        private String fallbackTitle;
        private String fallbackContent;
        private String fallbackImage;
        private String fallbackUrl;
        private String fallbackLink;
        private String fallbackQrUrl;
        private String fallbackThumb;
        private String weiboTitle;
        private String weiboContent;
        private String weiboImage;
        private String weiboLink;
        private String smsTitle;
        private String smsUrl;
        private String mailTitle;
        private String mailUrl;
        private String copyTitle;
        private String copyContent;

        private String wxTitle;
        private String wxContent;
        private String wxImage;

        private String wxFavTitle;
        private String wxFavContent;
        private String wxMomentsTitle;
        private String wxMomentsContent;
        private String wxMomentsImage;
        private String wxMomentsUrl;

        private String qqTitle;
        private String qqContent;
        private String qqImage;

        private String qzoneTitle;
        private String qzoneContent;
        private String qzoneImage;
        private String qzoneUrl;

        private String posterImage;

        private String smsContent;
        private String mailContent;
        private boolean isPoster;
        private boolean showDialog = false; //是否显示分享浮层
        private boolean trackEvents = false;
        private String sharePath;

        /**
         * Only the activity is given up front; all other fields start null, false or as an empty
         * channel set, and the getters with fallbacks fill in missing values from base fields.
         */
        public ShareBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareBuilder setCopyLink(boolean copyLink) {
            isCopyLink = copyLink;
            return this;
        }

        public ShareBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public String getSourceId() {
            return sourceId;
        }

        public boolean isCopyLink() {
            return isCopyLink;
        }

        public String getShareTag() {
            return shareTag;
        }

        public ShareBuilder setShareSource(String shareSource) {
            this.shareSource = shareSource;
            return this;
        }

        public String getShareSource() {
            return shareSource;
        }

        public String getShareSubtitle() {
            return shareSubtitle;
        }

        public ShareBuilder setShareSubtitle(String shareSubtitle) {
            this.shareSubtitle = shareSubtitle;
            return this;
        }

        public ShareBuilder setShareTag(String shareTag) {
            this.shareTag = shareTag;
            return this;
        }

        public ShareBuilder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public String getCopyUrl() {
            return copyUrl;
        }

        public ShareBuilder setCopyUrl(String copyUrl) {
            this.copyUrl = copyUrl;
            return this;
        }

        public String getWxFavTitle() {
            return wxFavTitle;
        }

        public ShareBuilder setWxFavTitle(String wxFavTitle) {
            this.wxFavTitle = wxFavTitle;
            return this;
        }

        public String getWxFavContent() {
            return wxFavContent;
        }

        public ShareBuilder setWxFavContent(String wxFavContent) {
            this.wxFavContent = wxFavContent;
            return this;
        }

        public ShareStateListener getPosterCallback() {
            return posterCallback;
        }

        public boolean isPoster() {
            return isPoster;
        }

        public ShareBuilder setPoster(boolean poster) {
            isPoster = poster;
            return this;
        }

        public ShareStateListener getQqCallback() {
            return qqCallback;
        }

        public ShareBuilder setQqCallback(ShareStateListener qqCallback) {
            this.qqCallback = qqCallback;
            return this;
        }

        public ShareStateListener getWeiboCallback() {
            return weiboCallback;
        }

        public ShareBuilder setWeiboCallback(ShareStateListener weiboCallback) {
            this.weiboCallback = weiboCallback;
            return this;
        }

        public boolean isShowDialog() {
            return showDialog;
        }

        public ShareBuilder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public ShareBuilder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * The QQ getters fall back to the matching display value, which falls back in turn to the
         * base field; e.g. with qqTitle null, overrideTitle "Sale" and title "Shop", the result is
         * "Sale", and with overrideTitle also null it is "Shop".
         */
        public String getQqTitle() {
            return TextUtils.isEmpty(qqTitle) ? getDisplayTitle() : qqTitle;
        }

        public ShareBuilder setQqTitle(String qqTitle) {
            this.qqTitle = qqTitle;
            return this;
        }

        public String getQqContent() {
            return TextUtils.isEmpty(qqContent) ? getDisplayContent() : qqContent;
        }

        public ShareBuilder setQqContent(String qqContent) {
            this.qqContent = qqContent;
            return this;
        }

        public String getQqImage() {
            return TextUtils.isEmpty(qqImage) ? getDisplayImage() : qqImage;
        }

        public ShareBuilder setQqImage(String qqImage) {
            this.qqImage = qqImage;
            return this;
        }

        /**
         * There is no QQ-specific URL field, so the QQ URL is always the display URL, just as both
         * thumb getters below return the display thumb.
         */
        public String getQqUrl() {
            return getDisplayUrl();
        }

        public String getQqThumb() {
            return getDisplayThumb();
        }

        public String getQzoneThumb() {
            return getDisplayThumb();
        }

        public ShareBuilder setWeiboLink(String weiboLink) {
            this.weiboLink = weiboLink;
            return this;
        }

        public String getQzoneTitle() {
            return TextUtils.isEmpty(qzoneTitle) ? getDisplayUrl() : qzoneTitle;
        }

        public String getQzoneContent() {
            return TextUtils.isEmpty(qzoneContent) ? getDisplayThumb() : qzoneContent;
        }

        public ShareBuilder setQzoneContent(String qzoneContent) {
            this.qzoneContent = qzoneContent;
            return this;
        }

        public String getQzoneImage() {
            return TextUtils.isEmpty(qzoneImage) ? getDisplayTitle() : qzoneImage;
        }

        public ShareBuilder setQzoneImage(String qzoneImage) {
            this.qzoneImage = qzoneImage;
            return this;
        }

        public String getQzoneUrl() {
            return TextUtils.isEmpty(qzoneUrl) ? getDisplayContent() : qzoneUrl;
        }

        public ShareBuilder setQzoneUrl(String qzoneUrl) {
            this.qzoneUrl = qzoneUrl;
            return this;
        }

        public String getWxTitle() {
            return TextUtils.isEmpty(wxTitle) ? getDisplayImage() : wxTitle;
        }

        public ShareBuilder setWxTitle(String wxTitle) {
            this.wxTitle = wxTitle;
            return this;
        }

        public String getWxContent() {
            return TextUtils.isEmpty(wxContent) ? getDisplayUrl() : wxContent;
        }

        public String getWxImage() {
            return TextUtils.isEmpty(wxImage) ? getDisplayThumb() : wxImage;
        }

        public ShareBuilder setWxImage(String wxImage) {
            this.wxImage = wxImage;
            return this;
        }

        public ShareStateListener getWeixinCallback() {
            return weixinCallback;
        }

        public ShareBuilder setWeixinCallback(ShareStateListener weixinCallback) {
            this.weixinCallback = weixinCallback;
            return this;
        }

        public ShareStateListener getSmsCallback() {
            return smsCallback;
        }

        public ShareBuilder setSmsCallback(ShareStateListener smsCallback) {
            this.smsCallback = smsCallback;
            return this;
        }

        public ShareStateListener getMailCallback() {
            return mailCallback;
        }

        public ShareBuilder setMailCallback(ShareStateListener mailCallback) {
            this.mailCallback = mailCallback;
            return this;
        }

        public ShareStateListener getQzoneCallback() {
            return qzoneCallback;
        }

        /**
         * Returns the builder's own set, not a copy, so adding to it or clearing it changes what
         * later callers of getChannels see.
         */
        public EnumSet<ShareWhich> getChannels() {
            return shareChannels;
        }

        /**
         * Adds each element as given; unlike addChannel, ALL is not expanded here, so a set
         * containing ALL stores ALL itself. A null argument makes addAll throw
         * NullPointerException.
         */
        public ShareBuilder addChannels(EnumSet<ShareWhich> shareWhichs) {
            shareChannels.addAll(shareWhichs);
            return this;
        }

        public ShareBuilder addChannel(ShareWhich which) {
            // A repeated channel returns at once; ALL is never stored by this method, so a second
            // addChannel(ALL) just re-adds the same ten channels with no change to the set.
            if (shareChannels.contains(which)) {
                return this;
            }
            // ALL expands to exactly these ten channels without storing ALL itself; a channel
            // outside this list needs its own addChannel call.
            if (which == ShareWhich.ALL) {
                shareChannels.add(ShareWhich.SharePosterV2);
                shareChannels.add(ShareWhich.SharePoster);
                shareChannels.add(ShareWhich.ShareWeibo);
                shareChannels.add(ShareWhich.ShareWeixin);
                shareChannels.add(ShareWhich.ShareWeixinTimeLine);
                shareChannels.add(ShareWhich.ShareWeixinFavourite);
                shareChannels.add(ShareWhich.ShareQQ);
                shareChannels.add(ShareWhich.ShareMessage);
                shareChannels.add(ShareWhich.ShareLink);
                shareChannels.add(ShareWhich.Report);
                return this;
            }
            shareChannels.add(which);
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public String getQrUrl() {
            return qrUrl;
        }

        public ShareBuilder setQrUrl(String qrUrl) {
            this.qrUrl = qrUrl;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * The display getters resolve in one step: the override when it is non-empty, otherwise
         * the base field, which may itself be null; they never consult the fallback fields. E.g.
         * overrideUrl "" with url "u" gives "u".
         */
        public String getDisplayTitle() {
            return TextUtils.isEmpty(overrideTitle) ? getTitle() : overrideTitle;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setOverrideTitle(String overrideTitle) {
            this.overrideTitle = overrideTitle;
            return this;
        }

        public String getDisplayContent() {
            return TextUtils.isEmpty(overrideContent) ? getContent() : overrideContent;
        }

        public ShareBuilder setOverrideContent(String overrideContent) {
            this.overrideContent = overrideContent;
            return this;
        }

        public String getDisplayImage() {
            return TextUtils.isEmpty(overrideImage) ? getImageUrl() : overrideImage;
        }

        public ShareBuilder setOverrideImage(String overrideImage) {
            this.overrideImage = overrideImage;
            return this;
        }

        public String getDisplayUrl() {
            return TextUtils.isEmpty(overrideUrl) ? getUrl() : overrideUrl;
        }

        /**
         * Link has no override, so the display link is always the base link.
         */
        public String getDisplayLink() {
            return getLink();
        }

        public String getDisplayThumb() {
            return TextUtils.isEmpty(overrideLink) ? getQrUrl() : overrideLink;
        }

        public ShareBuilder setOverrideLink(String overrideLink) {
            this.overrideLink = overrideLink;
            return this;
        }

        /**
         * The fallback getters mirror the display ones but read fallbackX instead of overrideX and
         * ignore the overrides; e.g. with overrideTitle "A", fallbackTitle null and title "B",
         * getDisplayTitle gives "A" while getFallbackTitle gives "B".
         */
        public String getFallbackTitle() {
            return TextUtils.isEmpty(fallbackTitle) ? getTitle() : fallbackTitle;
        }

        public ShareBuilder setFallbackTitle(String fallbackTitle) {
            this.fallbackTitle = fallbackTitle;
            return this;
        }

        public String getFallbackContent() {
            return TextUtils.isEmpty(fallbackContent) ? getContent() : fallbackContent;
        }

        public ShareBuilder setFallbackContent(String fallbackContent) {
            this.fallbackContent = fallbackContent;
            return this;
        }

        public String getFallbackImage() {
            return TextUtils.isEmpty(fallbackImage) ? getImageUrl() : fallbackImage;
        }

        public ShareBuilder setFallbackImage(String fallbackImage) {
            this.fallbackImage = fallbackImage;
            return this;
        }

        public String getFallbackUrl() {
            return TextUtils.isEmpty(fallbackUrl) ? getUrl() : fallbackUrl;
        }

        public ShareBuilder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public String getFallbackLink() {
            return TextUtils.isEmpty(fallbackLink) ? getQrUrl() : fallbackLink;
        }

        public ShareBuilder setFallbackLink(String fallbackLink) {
            this.fallbackLink = fallbackLink;
            return this;
        }

        public String getFallbackQrUrl() {
            return TextUtils.isEmpty(fallbackQrUrl) ? getTitle() : fallbackQrUrl;
        }

        public ShareBuilder setFallbackQrUrl(String fallbackQrUrl) {
            this.fallbackQrUrl = fallbackQrUrl;
            return this;
        }

        public String getFallbackThumb() {
            return TextUtils.isEmpty(fallbackThumb) ? getContent() : fallbackThumb;
        }

        public ShareBuilder setFallbackThumb(String fallbackThumb) {
            this.fallbackThumb = fallbackThumb;
            return this;
        }

        public String getWeiboTitle() {
            return TextUtils.isEmpty(weiboTitle) ? getImageUrl() : weiboTitle;
        }

        public ShareBuilder setWeiboTitle(String weiboTitle) {
            this.weiboTitle = weiboTitle;
            return this;
        }

        public String getWeiboContent() {
            return TextUtils.isEmpty(weiboContent) ? getUrl() : weiboContent;
        }

        public ShareBuilder setWeiboContent(String weiboContent) {
            this.weiboContent = weiboContent;
            return this;
        }

        public String getWeiboImage() {
            return TextUtils.isEmpty(weiboImage) ? getQrUrl() : weiboImage;
        }

        public ShareBuilder setWeiboImage(String weiboImage) {
            this.weiboImage = weiboImage;
            return this;
        }

        public String getSmsContent() {
            return TextUtils.isEmpty(smsContent) ? getUrl() : smsContent;
        }

        public String getMailContent() {
            return TextUtils.isEmpty(mailContent) ? getQrUrl() : mailContent;
        }

        public ShareBuilder setMailContent(String mailContent) {
            this.mailContent = mailContent;
            return this;
        }

        /**
         * The copy getters, like getMailTitle and getPosterImage, fall back to base fields rather
         * than display ones, so an override title set with setOverrideTitle does not reach
         * getCopyTitle.
         */
        public String getCopyTitle() {
            return TextUtils.isEmpty(copyTitle) ? getTitle() : copyTitle;
        }

        public ShareBuilder setCopyTitle(String copyTitle) {
            this.copyTitle = copyTitle;
            return this;
        }

        public String getCopyContent() {
            return TextUtils.isEmpty(copyContent) ? getContent() : copyContent;
        }

        public ShareBuilder setCopyContent(String copyContent) {
            this.copyContent = copyContent;
            return this;
        }

        public String getPosterImage() {
            return TextUtils.isEmpty(posterImage) ? getImageUrl() : posterImage;
        }

        public ShareBuilder setPosterImage(String posterImage) {
            this.posterImage = posterImage;
            return this;
        }

        public ShareBuilder setWxMomentsTitle(String wxMomentsTitle) {
            this.wxMomentsTitle = wxMomentsTitle;
            return this;
        }

        public ShareBuilder setWxMomentsContent(String wxMomentsContent) {
            this.wxMomentsContent = wxMomentsContent;
            return this;
        }

        public ShareBuilder setWxMomentsImage(String wxMomentsImage) {
            this.wxMomentsImage = wxMomentsImage;
            return this;
        }

        public ShareBuilder setWxMomentsUrl(String wxMomentsUrl) {
            this.wxMomentsUrl = wxMomentsUrl;
            return this;
        }

        public String getMailTitle() {
            return TextUtils.isEmpty(mailTitle) ? getTitle() : mailTitle;
        }

        public String getMailUrl() {
            return TextUtils.isEmpty(mailUrl) ? getContent() : mailUrl;
        }

        public String getSmsTitle() {
            return TextUtils.isEmpty(smsTitle) ? getImageUrl() : smsTitle;
        }

        public ShareBuilder setSmsTitle(String smsTitle) {
            this.smsTitle = smsTitle;
            return this;
        }

        public ShareBuilder setSmsUrl(String smsUrl) {
            this.smsUrl = smsUrl;
            return this;
        }

        /**
         * Each platform's product link, set where the share panel reads that platform's link:
         * WeChat friends the display thumb, Moments the Qzone content, favourites the WeChat
         * image, Weibo the mail content, QQ and the copied link the fallback link, SMS its URL.
         */
        public ShareBuilder setSessionProductUrl(String url) {
            return setOverrideLink(url);
        }

        public ShareBuilder setTimeLineProductUrl(String url) {
            return setQzoneContent(url);
        }

        public ShareBuilder setFavouriteProductUrl(String url) {
            return setWxImage(url);
        }

        public ShareBuilder setWeiboProductUrl(String url) {
            return setMailContent(url);
        }

        public ShareBuilder setQqProductUrl(String url) {
            return setFallbackLink(url);
        }

        public ShareBuilder setSmsProductUrl(String url) {
            return setSmsUrl(url);
        }

        /**
         * Writes the same field as setQqProductUrl, so whichever of the two is called last sets
         * the value for both.
         */
        public ShareBuilder setCopyProductUrl(String url) {
            return setFallbackLink(url);
        }

        /**
         * An unset smsUrl yields the base url, so a URL given to setSmsProductUrl takes priority
         * over it.
         */
        public String getSmsUrl() {
            return TextUtils.isEmpty(smsUrl) ? getUrl() : smsUrl;
        }

        public ShareStateListener getCopyCallback() {
            return copyCallback;
        }

        public HashMap<String, Object> getExtras() {
            // Because of the lazy creation this never returns null, and every call after the first
            // returns the same map, so entries a caller puts into it stay on the builder.
            if (extras == null) {
                extras = new HashMap<>();
            }
            return extras;
        }

        public ShareBuilder setDetail(ShareDetailVo detail) {
            this.detail = detail;
            return this;
        }

        public ShareDetailVo getDetail() {
            return detail;
        }

        public String getPosterTitle() {
            return posterTitle;
        }

        public ShareBuilder setPosterTitle(String posterTitle) {
            this.posterTitle = posterTitle;
            return this;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public ShareBuilder setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }

        public boolean isTrackEvents() {
            return trackEvents;
        }

        public ShareBuilder setTrackEvents(boolean trackEvents) {
            this.trackEvents = trackEvents;
            return this;
        }

        public ShareBuilder setWeixinContent(String wxContent) {
            this.wxContent = wxContent;
            return this;
        }

        public ShareBuilder setSmsContent(String smsContent) {
            this.smsContent = smsContent;
            return this;
        }

        /**
         * What a share is about (product, page, module, statistic code, mini-program user, report
         * and reward flags): kept in the extras under the setter's name, for the panel's tracking.
         */
        private ShareBuilder putExtra(String key, Object value) {
            // Goes through getExtras so the map exists before the put; a later call with the same
            // key replaces the earlier value, and a null value is kept as a null entry, which
            // HashMap permits.
            getExtras().put(key, value);
            return this;
        }

        public ShareBuilder setStatisticCode(String statisticCode) {
            return putExtra("statisticCode", statisticCode);
        }

        public ShareBuilder setShowReport(boolean showReport) {
            // Boolean flags such as this one are stored boxed as Boolean, so readers of the extras
            // must cast to Boolean and not String.
            return putExtra("showReport", showReport);
        }

        public ShareBuilder setProductTypeName(String productTypeName) {
            return putExtra("productTypeName", productTypeName);
        }

        public ShareBuilder setWxMiniUserName(String wxMiniUserName) {
            return putExtra("wxMiniUserName", wxMiniUserName);
        }

        public ShareBuilder setShowShareReward(boolean showShareReward) {
            return putExtra("showShareReward", showShareReward);
        }

        public ShareBuilder setProductId(String productId) {
            return putExtra("productId", productId);
        }

        public ShareBuilder setCategoryCode(String categoryCode) {
            return putExtra("categoryCode", categoryCode);
        }

        public ShareBuilder setPageName(String pageName) {
            return putExtra("pageName", pageName);
        }

        public ShareBuilder setModuleName(String moduleName) {
            return putExtra("moduleName", moduleName);
        }

        public ShareBuilder setProductName(String productName) {
            return putExtra("productName", productName);
        }

        /**
         * The page path a WeChat mini-program share opens.
         */
        public ShareBuilder setSharePath(String sharePath) {
            this.sharePath = sharePath;
            return this;
        }
    }
}
