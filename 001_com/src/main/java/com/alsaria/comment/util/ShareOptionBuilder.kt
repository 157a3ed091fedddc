/*
 * Converts the share entries returned by the server into one ShareBuilder for the given activity.
 * Each entry is matched by its shareType string against the names of ClientShareType. A match adds
 * the corresponding ShareWhich channel and passes the entry's title, image URL, wap URL and
 * content to that channel's setters. Entries whose type matches no case are skipped, and channels
 * are added in list order.
 */
package com.alsaria.comment.util

import android.app.Activity

import com.alsaria.android.foundation.business.constant.ShareWhich
import com.alsaria.android.share.pbc.service.ShareProvider.ShareBuilder
import com.alsaria.comment.bean.ClientShareInfoVo
import com.alsaria.comment.bean.ClientShareInfoVo.ClientShareType

class ShareOptionBuilder {

    /**
     * 将接口获取的分享信息布局成分享控件可以识别的数据类型
     */
    fun buildShareOptions(act: Activity, shareInfoVos: List<ClientShareInfoVo>): ShareBuilder {
        // apply runs the loop with the new builder as its receiver, so each addChannel call goes
        // to that builder.
        val shareOption = ShareBuilder(act)
            .apply {
                shareInfoVos.forEach {
                    // The comparison uses enum name strings, so the server value must match a name
                    // exactly; any other value, including one that differs only in case, adds
                    // nothing.
                    when (it.shareType) {
                        ClientShareType.WECHATFRIEND.name -> {
                            // The setters are chained on the value that addChannel returns. Every
                            // case passes the entry's shareTitle, shareImageUrl, wapUrl and
                            // shareContent, in that order.
                            addChannel(ShareWhich.ShareWeixin)
                                .setOverrideTitle(it.shareTitle)
                                .setOverrideImage(it.shareImageUrl)
                                .setSessionProductUrl(it.wapUrl)
                                .setOverrideContent(it.shareContent)
                        }
                        ClientShareType.WECHATFRIENDS.name -> {
                            addChannel(ShareWhich.ShareWeixinTimeLine)
                                .setQqTitle(it.shareTitle)
                                .setQqImage(it.shareImageUrl)
                                .setTimeLineProductUrl(it.wapUrl)
                                .setQqContent(it.shareContent)
                        }
                        ClientShareType.WECHATFAVORITE.name -> {
                            addChannel(ShareWhich.ShareWeixinFavourite)
                                .setQzoneImage(it.shareTitle)
                                .setWxTitle(it.shareImageUrl)
                                .setFavouriteProductUrl(it.wapUrl)
                                .setQzoneUrl(it.shareContent)
                        }
                        ClientShareType.MICROBLOG.name -> {
                            addChannel(ShareWhich.ShareWeibo)
                                .setWeiboTitle(it.shareTitle)
                                .setWeiboImage(it.shareImageUrl)
                                .setWeiboProductUrl(it.wapUrl)
                                .setWeiboContent(it.shareContent)
                        }
                        ClientShareType.QQ.name -> {
                            addChannel(ShareWhich.ShareQQ)
                                .setCopyTitle(it.shareTitle)
                                .setPosterImage(it.shareImageUrl)
                                .setQqProductUrl(it.wapUrl)
                                .setCopyContent(it.shareContent)
                        }
                        ClientShareType.SHORTMESSAGE.name -> {
                            addChannel(ShareWhich.ShareMessage)
                                .setWxMomentsTitle(it.shareTitle)
                                .setWxMomentsImage(it.shareImageUrl)
                                .setSmsProductUrl(it.wapUrl)
                                .setWxMomentsContent(it.shareContent)
                        }
                        ClientShareType.COPYURL.name -> {
                            addChannel(ShareWhich.ShareLink)
                                .setFallbackImage(it.shareTitle)
                                .setFallbackLink(it.shareImageUrl)
                                .setCopyProductUrl(it.wapUrl)
                                .setFallbackUrl(it.shareContent)
                        }
                    }
                }

            }
        // The builder is returned with the matched channels added; an empty list gives a builder
        // with no channels.
        return shareOption
    }
}
