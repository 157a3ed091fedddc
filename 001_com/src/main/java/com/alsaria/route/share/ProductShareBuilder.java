/*
 * Builds a ShareProvider.ShareBuilder for a product detail page from a list of per-channel share
 * entries, or returns null when the list is missing or empty. It first adds poster settings when
 * the response asks for them, then sets a source id chosen by category, then walks the entries and
 * adds one channel for each share type it recognizes, feeding that entry's title, image URL, wap
 * URL and content into the channel's setters. The caller gets the configured builder back.
 */
package com.alsaria.route.share;

import android.app.Activity;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.route.bean.ClientShareInfoVo;
import com.alsaria.route.ns.bean.ProductShareRes;
import com.alsaria.route.ns.bean.ProductShareResList;

public class ProductShareBuilder {

    /**
     * 产品详情页分享dialog
     * @param mActivity
     * @param shareRes
     * @param title
     */
    public static ShareProvider.ShareBuilder buildShareDialog(Activity mActivity,ProductShareResList shareRes, String title,String categoryId, String shareSource) {

        // A null response, null list or empty list all yield null, so callers must check the
        // result; a list that holds only unrecognized types still produces a builder.
        if (shareRes == null || shareRes.getProductShares() == null || shareRes.getProductShares().size() == 0) {
            return null;
        }
        // Every step below configures this single builder, so its settings build up in the order
        // of the calls.
        ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(mActivity);
        //分享海报
        if(shareRes.getShowShareReward()){
            shareBuilder.setPoster(shareRes.getShowShareReward());
            shareBuilder.setWxFavContent(categoryId);
            shareBuilder.setCopyUrl(title);
            shareBuilder.setShareSource(shareSource);
            shareBuilder.setShareTag("产品详情页");
            shareBuilder.setShareSubtitle("分享功能弹层_赚驴镑");
            shareBuilder.addChannel(ShareWhich.SharePosterV2);
        }
        // Only the exact category "CATEGORY_ROUTE_SCENE_HOTEL" gets the first prefix; any other
        // value, null included, gets the second, so title "Beach" with another category yields
        // "酒套产品详情页-Beach".
        if ("CATEGORY_ROUTE_SCENE_HOTEL".equals(categoryId)) {
            shareBuilder.setSourceId("酒景产品详情页-" + title);
        }else {
            shareBuilder.setSourceId("酒套产品详情页-" + title);
        }
        // These two settings do not depend on the entries, so they apply even when no entry
        // matches.
        shareBuilder.setCopyLink(shareRes.getShowReportFlag());
        shareBuilder.setThumbUrl(PRODUCTYPE.HOLIDAY.getCnName());
        // Entries are handled in list order, and an entry whose type appears twice runs its branch
        // again.
        for (ProductShareRes res : shareRes.getProductShares()) {
            // Matching compares the enum constant's name with getShareType by whole string, so
            // "WECHATFRIEND" and "WECHATFRIENDS" stay distinct; a null or unknown type matches
            // nothing and the entry is skipped.
            if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.name().equals(res.getShareType())) {
                // Each branch chains four setters on the value that addChannel returns, passing
                // the entry's title, image URL, wap URL and content in that order.
                shareBuilder.addChannel(ShareWhich.ShareWeixin)
                        .setOverrideTitle(res.getShareTitle())
                        .setOverrideImage(res.getShareImageUrl())
                        .setOverrideLink(res.getWapUrl())
                        .setOverrideContent(res.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.name().equals(res.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixinTimeLine)
                        .setQqTitle(res.getShareTitle())
                        .setQqImage(res.getShareImageUrl())
                        .setQzoneContent(res.getWapUrl())
                        .setQqContent(res.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFAVORITE.name().equals(res.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixinFavourite)
                        .setQzoneImage(res.getShareTitle())
                        .setWxTitle(res.getShareImageUrl())
                        .setWxImage(res.getWapUrl())
                        .setQzoneUrl(res.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.MICROBLOG.name().equals(res.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeibo)
                        .setWeiboTitle(res.getShareTitle())
                        .setWeiboImage(res.getShareImageUrl())
                        .setMailContent(res.getWapUrl())
                        .setWeiboContent(res.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.QQ.name().equals(res.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareQQ)
                        .setCopyTitle(res.getShareTitle())
                        .setPosterImage(res.getShareImageUrl())
                        .setFallbackContent(res.getWapUrl())
                        .setCopyContent(res.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.SHORTMESSAGE.name().equals(res.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareMessage)
                        .setWxMomentsTitle(res.getShareTitle())
                        .setWxMomentsImage(res.getShareImageUrl())
                        .setWxMomentsUrl(res.getWapUrl())
                        .setWxMomentsContent(res.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.COPYURL.name().equals(res.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareLink)
                        .setFallbackImage(res.getShareTitle())
                        .setFallbackLink(res.getShareImageUrl())
                        .setFallbackThumb(res.getWapUrl())
                        .setFallbackUrl(res.getShareContent());
            }
        }
        // Returned even when no poster was added and no entry type matched, in which case the
        // builder holds no channels.
        return shareBuilder;
    }
}
