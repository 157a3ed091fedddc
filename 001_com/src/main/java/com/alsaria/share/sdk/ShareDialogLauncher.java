/*
 * Turns a ShareProvider.ShareBuilder into a bottom-sheet share dialog. show() first reads the
 * share status from the builder's extras and records the poster flag, code flag, parent id and
 * invitation parameter in fields. It then settles the channel set and builds one ShareItem per
 * channel. Each build method maps a fixed set of builder getters into ShareData and attaches an
 * action and a listener, reading the fields show() has already set. The items go to the V2
 * fragment when a poster-V2 item exists and to the standard fragment otherwise.
 */
package com.alsaria.share.sdk;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.bean.ShareStatusModel;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.share.R;
import com.alsaria.share.model.ShareConstant;
import com.alsaria.share.sdk.action.CopyLinkAction;
import com.alsaria.share.sdk.action.PosterAction;
import com.alsaria.share.sdk.action.PosterV2Action;
import com.alsaria.share.sdk.action.QQAction;
import com.alsaria.share.sdk.action.ReportAction;
import com.alsaria.share.sdk.action.ShareAction;
import com.alsaria.share.sdk.action.ShareData;
import com.alsaria.share.sdk.action.WXAction;
import com.alsaria.share.sdk.action.WeiboAction;
import com.alsaria.share.sdk.ui.adapter.ShareItem;
import com.alsaria.share.sdk.ui.fragment.BottomSheetShareFragment;
import com.alsaria.share.sdk.ui.fragment.BottomSheetShareV2Fragment;
import com.alsaria.share.util.ShareUrlPlaceholderUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumSet;

public class ShareDialogLauncher {

    /**
     * Taken from the builder in show() and used to create every action. It must be an
     * AppCompatActivity, because show() casts it to reach the support fragment manager.
     */
    private Activity activity;
    //是否打开生成海报
    private boolean posterOpen = false;
    //判断活动码是否存在，true代表存在，false代表不存在
    private boolean codeOk = false;
    //邀请码拼接参数
    private String invitParam = "";
    //父级Id
    private String parentIdParam = "";
    /**
     * Source tag of the share detail; it is compared with the route and ticket values of
     * ShareDetailVo.SHARE_FROM.
     */
    private String from;
    private ArrayList<ShareItem> shareItems = new ArrayList<>();
    /**
     * May be null. When it is non-null, the channel build methods route their URL through
     * shareUrlFor instead of using the builder getter directly.
     */
    private ShareStatusModel shareStatus;

    public void show(ShareProvider.ShareBuilder builder) {
        activity = builder.getActivity();

        // The extras value must be a ShareStatusModel or absent; any other type fails this cast.
        shareStatus = (ShareStatusModel) builder.getExtras().get(ShareConstant.SHARE_STATUS);

        // Both helpers run only when a status exists, so posterOpen, codeOk and parentIdParam keep
        // their defaults otherwise.
        if (shareStatus != null) {
            applyStatus(shareStatus);
            applyParentId(shareStatus);
        }
        EnumSet<ShareWhich> sets = builder.getChannels();

        if (builder.getDetail() != null) {

            if (builder.getDetail().getFrom() != null) {

                from = builder.getDetail().getFrom();

                // Route shares gain the poster channel only when some channels were given. An
                // empty set later becomes every channel anyway.
                if (from.equals(ShareDetailVo.SHARE_FROM.route.toString()) && sets.size() != 0) {
                    sets.add(ShareWhich.SharePoster);
                }

                // For ticket shares, invitParam is set only when the status code is "0" and an
                // invitation code exists; for code X it becomes "&invitCode=X".
                if (from.equals(ShareDetailVo.SHARE_FROM.ticket.toString())) {
                    //门票分享,且活动是否打开
                    if (shareStatus != null && shareStatus.data != null) {
                        if ("0".equals(shareStatus.data.code)) {
                            if (shareStatus.data.invitationCode != null) {
                                invitParam = "&invitCode=" + shareStatus.data.invitationCode;
                            }
                        }
                    }
                }
            }
        }

        //all
        if (sets.size() == 0) {
            // An empty channel set means every ShareWhich value. SharePoster, SharePosterV2 and
            // Report are still filtered by the conditions in their switch cases.
            sets.addAll(EnumSet.allOf(ShareWhich.class));
        }

        // The copy-link flag forces the Report channel in, and the Report case builds its item
        // under the same flag.
        if (builder.isCopyLink() && !sets.contains(ShareWhich.Report)) {
            sets.add(ShareWhich.Report);
        }
        boolean isTouPiao = false;
        // EnumSet iterates in enum declaration order, so the dialog's item order follows
        // ShareWhich, not the order in which channels were added.
        for (ShareWhich shareWhich : sets) {
            ShareItem item = null;
            switch (shareWhich) {
                case SharePoster:
                    // 海报活动未打开时不显示生成海报按钮
                    if (!builder.isPoster()&& posterOpen) {
                        // Reached only when the builder is not in poster mode and the status
                        // turned posterOpen on. codeOk is passed through so the poster data
                        // records whether the activity code exists.
                        item = buildPosterItem(builder, codeOk);
                        shareItems.add(item);
                    }
                    break;
                case SharePosterV2:
                    // The V2 poster appears only in poster mode, and its presence switches the
                    // dialog to BottomSheetShareV2Fragment.
                    if (builder.isPoster()) {
                        item = buildPosterV2Item(builder);
                        shareItems.add(item);
                        isTouPiao = true;
                    }
                    break;
                case ShareWeixinTimeLine:
                    item = buildWeixinTimelineItem(builder);
                    shareItems.add(item);
                    break;
                case ShareWeixinFavourite:
                    item = buildWeixinFavouriteItem(builder);
                    shareItems.add(item);
                    break;
                case ShareWeixin:
                    item = buildWeixinFriendItem(builder);
                    shareItems.add(item);
                    break;
                case ShareQQ:
                    item = buildQQItem(builder);
                    shareItems.add(item);
                    break;
                case ShareWeibo:
                    item = buildWeiboItem(builder);
                    shareItems.add(item);
                    break;
                case ShareLink:
                    item = buildCopyLinkItem(builder);
                    shareItems.add(item);
                    break;
                case Report:
                    if (builder.isCopyLink()) {
                        item = buildReportItem(builder);
                        shareItems.add(item);
                    }
                    break;
                default:
                    break;
            }
        }

        // No dialog is shown when no item was built, for example when the only channel was
        // SharePoster and posterOpen is false.
        if (shareItems != null && shareItems.size() > 0) {

            // create share dialog
            DialogFragment shareFragment;
            if (isTouPiao) {
                shareFragment = new BottomSheetShareV2Fragment();
            }else {
                shareFragment = new BottomSheetShareFragment();
            }

            Bundle args = new Bundle();
            // The fragment must read its arguments under these same keys. The values are whichever
            // builder getters are listed here, whatever the key names say.
            args.putSerializable(ShareConstant.SHARE_PRODUCT_ID, builder.getCopyUrl());
            args.putSerializable(ShareConstant.SHARE_PRODUCT_NAME, builder.getShareSource());
            args.putSerializable(ShareConstant.SHARE_CURRENT_PAGE, builder.getShareTag());
            args.putSerializable(ShareConstant.SHARE_MODULE_NAME, builder.getShareSubtitle());
            args.putSerializable(ShareConstant.SHARE_IS_SQUARE_IMG, builder.isNeedLogin());
            args.putSerializable(ShareConstant.SHARE_ITEMS, shareItems);
            // The status is read again from the extras rather than from the shareStatus field, and
            // it must be Serializable to pass this cast.
            args.putSerializable(ShareConstant.SHARE_STATUS, (Serializable) builder.getExtras().get(ShareConstant.SHARE_STATUS));
            shareFragment.setArguments(args);
            shareFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "shareFragment");
        }
    }

    /**
     * Returns early when data or code is null, so posterOpenFlag is then ignored. Both flags are
     * only ever set to true, never cleared.
     */
    private void applyStatus(ShareStatusModel shareStatusModel) {
        if(shareStatusModel==null||shareStatusModel.data==null||shareStatusModel.data.code==null){
            return;
        }
        if (shareStatusModel.data.posterOpenFlag) {
            posterOpen = true;
        }
        if (shareStatusModel.data.code.equals("0")) {
            codeOk = true;
        }
    }

    /**
     * Joins the parent id's string form with the current user id. For example, a parent id of 12
     * and a user id of u9 give "12u9". Every channel item carries this value as its parent id.
     */
    private void applyParentId(ShareStatusModel shareStatusModel) {
        if(shareStatusModel==null||shareStatusModel.data==null||shareStatusModel.data.code==null){
            return;
        }
        parentIdParam = String.valueOf(shareStatusModel.data.parentId);
        parentIdParam = parentIdParam + UserManager.getUserId(activity);
    }

    /**
     * The report item carries only the builder's source id, as its report source.
     */
    private ShareItem buildReportItem(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_report, "举报");
        item.setType(ShareWhich.Report);
        item.setShareData(new ShareData.Builder().withReportFrom(builder.getSourceId()).build());
        item.setAction(new ReportAction(activity));
        return item;
    }

    /**
     * 两步海报-投票
     */
    private ShareItem buildPosterV2Item(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_poster, "分享海报");
        item.setType(ShareWhich.SharePosterV2);
        item.setShareData(new ShareData.Builder()
                .withCategoryCode(builder.getWxFavContent())        // 类型
                .withProductId(builder.getCopyUrl())                // productId
                .withOrderId(builder.getWxFavTitle())                // joinCode
                .build());
        // The poster callback becomes this item's listener, and PosterV2Action handles the click.
        item.setShareListener(builder.getPosterCallback());
        item.setAction(new PosterV2Action(activity));
        return item;
    }
    /**
     * The product URL comes from shareUrlFor with the SharePoster name. That name matches no
     * channel branch, so the base is getQrUrl, which is then wrapped when the status code is "0".
     */
    private ShareItem buildPosterItem(ShareProvider.ShareBuilder builder, boolean codeOk) {
        ShareItem item = new ShareItem(R.drawable.share_poster, "分享海报");
        item.setType(ShareWhich.SharePoster);
        ShareData shareData = new ShareData.Builder()
                .withTitle(builder.getMailTitle()) //标题
                .withContent(builder.getMailUrl()) //内容
                .withImageUrl(builder.getSmsTitle()) //分享图标
                .withPicPath(builder.getSmsUrl()) // 分享连接
                .withProductUrl(shareUrlFor(builder, ShareWhich.SharePoster.name())) //短链接  + 跳转链接
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withParentId(parentIdParam)//获取分享用户id
                .build();

        //判断海报活动生成
        shareData.setShareType(codeOk);

        // setShareType(codeOk) is applied after build(), so the poster data reflects whether the
        // activity code exists.
        item.setShareData(shareData);
        item.setShareListener(builder.getCopyCallback());
        item.setAction(new PosterAction(activity));
        return item;
    }

    /**
     * Picks a base URL by channel name, defaulting to getQrUrl. When the status code is "0", the
     * base is wrapped as shareUrl + "?shareOpenUrl=" + base + separator + "invitCode=" + code. The
     * separator is "&" if the base already holds "?" and "?" otherwise. For example, base a?x=1
     * with code C gives shareUrl?shareOpenUrl=a?x=1&invitCode=C.
     */
    private String shareUrlFor(ShareProvider.ShareBuilder builder, String type) {
        String orginShareUrl = builder.getQrUrl();//短链接
        //按分享渠道取对应链接
        if (type.equals(ShareWhich.ShareQQ.name())) {
            orginShareUrl = builder.getFallbackLink();
        } else if (type.equals(ShareWhich.ShareWeixin.name())) {
            orginShareUrl = builder.getDisplayThumb();
        } else if (type.equals(ShareWhich.ShareWeixinTimeLine.name())) {
            orginShareUrl = builder.getQzoneContent();
        } else if (type.equals(ShareWhich.ShareWeixinFavourite.name())) {
            orginShareUrl = builder.getWxImage();
        } else if (type.equals(ShareWhich.ShareWeibo.name())) {
            orginShareUrl = builder.getMailContent();
        }
        // A null base becomes "" only when wrapping applies. Otherwise a null getter result is
        // returned as null.
        if (shareStatus != null && shareStatus.data != null && !StringUtils.isEmpty(shareStatus.data.code) && shareStatus.data.code.equals("0")) {
            if (orginShareUrl != null) {
                if (orginShareUrl.contains("?")) {
                    orginShareUrl = shareStatus.data.shareUrl + "?shareOpenUrl=" + orginShareUrl + "&" + "invitCode=" + shareStatus.data.invitationCode;
                } else {
                    orginShareUrl = shareStatus.data.shareUrl + "?shareOpenUrl=" + orginShareUrl + "?" + "invitCode=" + shareStatus.data.invitationCode;
                }
            } else {
                orginShareUrl = "";
            }

        }
        return orginShareUrl;
    }

    /**
     * Uses getFallbackLink directly rather than shareUrlFor, so invitation wrapping never applies
     * to copied links. "copy_link" is passed to replacePlaceholders for both of its extra
     * arguments.
     */
    private ShareItem buildCopyLinkItem(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_copylink, "复制链接");
        item.setType(ShareWhich.ShareLink);
        item.setShareData(new ShareData.Builder()
                .withTitle(builder.getFallbackImage())
                .withContent(builder.getFallbackUrl())
                .withImageUrl(builder.getFallbackLink())
                .withPicPath(builder.getFallbackQrUrl())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(builder.getFallbackLink(),
                        "copy_link", "copy_link"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withParentId(parentIdParam)//获取分享用户id
                .build());
        item.setShareListener(builder.getQzoneCallback());
        item.setAction(new CopyLinkAction(activity));
        return item;
    }

    /**
     * With no status, the URL is getMailContent, the same base shareUrlFor picks for Weibo; with a
     * status, it may also be wrapped. The other channel methods follow this pattern with their own
     * getter.
     */
    private ShareItem buildWeiboItem(ShareProvider.ShareBuilder builder) {
        String url;
        if (shareStatus == null) {
            url = builder.getMailContent();
        } else {
            url = shareUrlFor(builder, ShareWhich.ShareWeibo.name());
        }

        ShareItem item = new ShareItem(R.drawable.share_sina, "新浪微博");
        item.setType(ShareWhich.ShareWeibo);
        item.setShareData(new ShareData.Builder()
                .withTitle(builder.getWeiboTitle())
                .withContent(builder.getWeiboContent())
                .withImageUrl(builder.getWeiboImage())
                .withPicPath(builder.getSmsContent())  //short url
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(url,
                        "sina_weibo", "moments"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withParentId(parentIdParam)//获取分享用户id
                .build());
        item.setShareListener(builder.getSmsCallback());
        item.setAction(new WeiboAction(activity));
        return item;
    }

    /**
     * Shares WXAction with the other WeChat items; the item type and the "wechat"/"favorite"
     * placeholder arguments tell them apart.
     */
    private ShareItem buildWeixinFavouriteItem(ShareProvider.ShareBuilder builder) {
        String url;
        if (shareStatus == null) {
            url = builder.getWxImage();
        } else {
            url = shareUrlFor(builder, ShareWhich.ShareWeixinFavourite.name());
        }
        ShareItem item = new ShareItem(R.drawable.share_wx_favourite, "微信收藏");
        item.setType(ShareWhich.ShareWeixinFavourite);
        item.setShareData(new ShareData.Builder()
                .withTitle(builder.getQzoneImage())
                .withContent(builder.getQzoneUrl())
                .withImageUrl(builder.getWxTitle())
                .withPicPath(builder.getWxContent())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(url,
                        "wechat", "favorite"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withParentId(parentIdParam)//获取分享用户id
                .build());
        item.setShareListener(builder.getWeiboCallback());
        item.setAction(new WXAction(activity));
        return item;
    }

    /**
     * Uses getQzoneContent as its base URL and passes "wechat"/"moments" to replacePlaceholders.
     */
    private ShareItem buildWeixinTimelineItem(ShareProvider.ShareBuilder builder) {
        String url;
        if (shareStatus == null) {
            url = builder.getQzoneContent();
        } else {
            url = shareUrlFor(builder, ShareWhich.ShareWeixinTimeLine.name());
        }
        ShareItem item = new ShareItem(R.drawable.share_wx_timeline, "朋友圈");
        item.setType(ShareWhich.ShareWeixinTimeLine);
        item.setShareData(new ShareData.Builder()
                .withTitle(builder.getQqTitle())
                .withContent(builder.getQqContent())
                .withImageUrl(builder.getQqImage())
                .withPicPath(builder.getQzoneTitle())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(url,
                        "wechat", "moments"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withParentId(parentIdParam)//获取分享用户id
                .build());
        item.setShareListener(builder.getQqCallback());
        item.setAction(new WXAction(activity));
        return item;
    }

    /**
     * Besides the link, this method builds a mini-program path: the index page with pathOrUrl set
     * to the URL-encoded getDisplayThumb. In poster mode, it first clears the builder's link and
     * appends the sharing user's id. If encoding throws, which includes a null URL, miniUrl keeps
     * only its prefix.
     */
    private ShareItem buildWeixinFriendItem(ShareProvider.ShareBuilder builder) {
        String url1;
        String miniUrl = "/pages/index/index?pathOrUrl=";
        if (shareStatus == null) {
            url1 = builder.getDisplayThumb();
        } else {
            url1 = shareUrlFor(builder, ShareWhich.ShareWeixin.name());
        }
        //拼串
        try {
            String orginShareUrl = builder.getDisplayThumb();
            //判断是否是生成海报进来
            if (builder.isPoster()) {
                builder.setLink(null);
                orginShareUrl = ShareAction.appendShareUserId(activity, builder.getDisplayThumb());
            }
            miniUrl += URLEncoder.encode(orginShareUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (FrameworkConfig.DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (FrameworkConfig.DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        // invitParam is non-empty only after the ticket branch of show() has checked that
        // shareStatus and its data exist, so this dereference holds.
        if (StringUtils.isNotEmpty(invitParam)) {
            miniUrl +="&invitCode="+shareStatus.data.invitationCode;
        }

        ShareItem item = new ShareItem(R.drawable.share_wx_friend, "微信好友");
        item.setType(ShareWhich.ShareWeixin);
        // When the builder's poster title is non-empty or event tracking is on, its poster title
        // and poster URL plus invitParam become the mini-program name and path. Otherwise, the
        // literal id and miniUrl are used.
        item.setShareData(new ShareData.Builder()
                .withTitle(builder.getDisplayTitle())
                .withContent(builder.getDisplayContent())
                .withImageUrl(builder.getDisplayImage())
                .withPicPath(builder.getDisplayUrl())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(url1,
                        "wechat", "friends"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withMiniProjectName(StringUtils.isNotEmpty(builder.getPosterTitle()) || builder.isTrackEvents() ? builder.getPosterTitle() : "YOUR_WX_MINI_PROGRAM_ID")
                .withMiniProjectPath(StringUtils.isNotEmpty(builder.getPosterUrl()) || builder.isTrackEvents() ? builder.getPosterUrl() + invitParam : miniUrl)
                .withParentId(parentIdParam)//获取分享用户id
                .build());
        item.setShareListener(builder.getWeixinCallback());
        item.setAction(new WXAction(activity));
        return item;
    }

    /**
     * Uses getFallbackLink as its base URL, the same getter copy-link uses, with "qq"/"friends"
     * placeholder arguments, the mail callback and QQAction.
     */
    private ShareItem buildQQItem(ShareProvider.ShareBuilder builder) {
        String url;
        if (shareStatus == null) {
            url = builder.getFallbackLink();
        } else {
            url = shareUrlFor(builder, ShareWhich.ShareQQ.name());
        }
        ShareItem item = new ShareItem(R.drawable.share_qq, "QQ好友");
        item.setType(ShareWhich.ShareQQ);
        item.setShareData(new ShareData.Builder()
                .withTitle(builder.getCopyTitle())
                .withContent(builder.getCopyContent())
                .withImageUrl(builder.getPosterImage())
                .withPicPath(builder.getFallbackTitle())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(url,
                        "qq", "friends"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withShareDetailVo(builder.getDetail())
                .withParentId(parentIdParam)//获取分享用户id
                .build());
        item.setShareListener(builder.getMailCallback());
        item.setAction(new QQAction(activity));
        return item;
    }
}
