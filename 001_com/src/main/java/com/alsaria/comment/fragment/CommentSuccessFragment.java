/*
 * Shows the page that follows a submitted review. It reads the product and score from the fragment
 * arguments, then starts four loads once the activity exists: share content, a lottery activity,
 * empty-state tips for the bottom area and a recommended-gift banner. Each network callback fills
 * in its own view and stores what a later tap needs: the share info for the share button,
 * lotteryActivity for the lottery image and recommendClickUrl for the banner. One onClick method
 * routes taps from the lottery image, the banner and the action-bar buttons by view id.
 */
package com.alsaria.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceRegistry;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.MineCommentActivity;
import com.alsaria.comment.bean.ClientShareInfo;
import com.alsaria.comment.bean.ClientShareInfoVo;
import com.alsaria.comment.bean.RecommendGift;
import com.alsaria.comment.http.CommentUrlEnum;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 点评成功页面
 */
@SuppressWarnings("unchecked")
@NBSInstrumented
public class CommentSuccessFragment extends LvmmBaseFragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreate; the Glide request in showRecommendGift loads with it.
     */
    private Context context;
    private LoadingLayout1 loadingLayout;
    /**
     * First lottery-type activity from the activity request; stays null until one arrives, and a
     * lottery tap does nothing while it is null.
     */
    private RopCmtActivityResponse lotteryActivity;
    private ImageView lotteryView;
    private TextView shareButton;
    private ImageView recommendGiftView;
    /**
     * Stays null until gift data arrives, and a banner tap is ignored until then.
     */
    private String recommendClickUrl;
    /**
     * Review score from the arguments, 0 when absent; the share button is only shown for scores of
     * 4 or more.
     */
    private int commentScore;
    /**
     * Looked up on the first share tap and cached; it stays null, and is looked up again, if the
     * registry returns nothing.
     */
    private ShareProvider shareHelper = null;

    private String productId;
    private String goodsId;
    private String productName;
    private String categoryId;
    private String poiId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Without arguments all ids stay null and the score stays 0, so the share request falls
        // back to poiId, which is then null as well.
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getString("productId");
            goodsId = bundle.getString("goodsId");
            poiId = bundle.getString("poiId");
            // Keys must match the caller's exactly, including the capital letters in
            // "ProductName".
            productName = bundle.getString("ProductName");
            categoryId = bundle.getString("categoryId");
            commentScore = bundle.getInt("commentScore", 0);
        }
        TrackUtil.trackPageView(getActivity(), CmViews.MINECOMMENT_ORDERSUCCESSPAV750, null, null, "OtherPath");
    }

    private void setupActionBar() {
        // The left view and the right button both report to this fragment's onClick, which tells
        // them apart by view id; the back view is hidden.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.getLeftView().setOnClickListener(this);
        actionBarView.getBackView().setVisibility(View.INVISIBLE);
        actionBarView.getTitleView().setText("点评成功");
        actionBarView.getRightButton().setText("我的点评");
        actionBarView.getRightButton().setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupActionBar();
        // The root is a LoadingLayout1, which later fetches the activity list and provides the
        // bottom_layout area for the empty-state tips.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.comment_success_layout, container, false);
        TextView textMsg = (TextView) loadingLayout.findViewById(R.id.content_view);
        lotteryView = (ImageView) loadingLayout.findViewById(R.id.to_lottery_view);
        shareButton = (TextView) loadingLayout.findViewById(R.id.share_btn);
        recommendGiftView= (ImageView) loadingLayout.findViewById(R.id.recommendgift);
        // The banner's listener is set up front, while the lottery image only gets one once a
        // lottery activity is found.
        recommendGiftView.setOnClickListener(this);

        textMsg.setText("增加点评数量能够提高获取驴镑的战斗力哦~");
        return loadingLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every view these calls touch already exists; each request
        // updates its views only in its own callback.
        super.onActivityCreated(savedInstanceState);
        requestShareContent();
        requestCommentActivity();
        setupCommentUtil();
        requestRecommendGift();
    }

    /**
     * A new builder is made on every share tap; each entry whose share type equals one of seven
     * enum names adds that channel with its title, image, link and content, and entries of any
     * other type are skipped.
     */
    private ShareProvider.ShareBuilder buildShareOption(List<ClientShareInfoVo> clientShareInfos) {
        ShareProvider.ShareBuilder option = new ShareProvider.ShareBuilder(getActivity());
        for (ClientShareInfoVo csif : clientShareInfos) {
            if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareWeixin).setWxTitle(csif.getShareTitle())
                        .setWxImage(csif.getShareImageUrl())
                        .setUrl(csif.getWapUrl())
                        .setWeixinContent(csif.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareWeixinTimeLine).setWxMomentsTitle(csif.getShareTitle())
                        .setWxMomentsImage(csif.getShareImageUrl())
                        .setWxMomentsUrl(csif.getWapUrl())
                        .setWxMomentsContent(csif.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFAVORITE.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareWeixinFavourite).setWxFavTitle(csif.getShareTitle())
                        .setImageUrl(csif.getShareImageUrl())
                        .setUrl(csif.getWapUrl())
                        .setWxFavContent(csif.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.MICROBLOG.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareWeibo).setWeiboTitle(csif.getShareTitle())
                        .setWeiboImage(csif.getShareImageUrl())
                        .setWeiboLink(csif.getWapUrl())
                        .setWeiboContent(csif.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.QQ.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareQQ).setQqTitle(csif.getShareTitle())
                        .setQqImage(csif.getShareImageUrl())
                        .setUrl(csif.getWapUrl())
                        .setQqContent(csif.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.SHORTMESSAGE.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareMessage).setSmsTitle(csif.getShareTitle())
                        .setImageUrl(csif.getShareImageUrl())
                        .setSmsUrl(csif.getWapUrl())
                        .setSmsContent(csif.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.COPYURL.name().equals(csif.getShareType())) {
                option.addChannel(ShareWhich.ShareLink).setCopyTitle(csif.getShareTitle())
                        .setImageUrl(csif.getShareImageUrl())
                        .setCopyUrl(csif.getWapUrl())
                        .setCopyContent(csif.getShareContent());
            }
        }
        return option;

    }

    private void requestShareContent() {
        HttpRequestParams rp = new HttpRequestParams();
        // With no productId the request uses poiId as the id and "normal" as the comment type;
        // e.g. productId "12" gives id "12" and type "experience".
        rp.addParam("id", StringUtils.isEmpty(productId) ? poiId : productId);
        rp.addParam("goodsId", goodsId);
        rp.addParam("name", productName);
        rp.addParam("category", categoryId);
        rp.addParam("commentType", StringUtils.isEmpty(productId) ? "normal" : "experience");
        ApiProvider.request(getActivity(), Urls.UrlEnum.GET_SHARE_CONTENT, rp, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                // The generic type comes from the TypeToken, so the JSON is parsed into
                // CommonModel<ClientShareInfo> and cast from the raw type.
                final CommonModel<ClientShareInfo> model = (CommonModel) JsonUtil.fromJson(content, new TypeToken<CommonModel<ClientShareInfo>>() {
                }.getType());

                // The button is made visible only when there is at least one share entry and the
                // score is 4 or more; e.g. with score 3 its visibility is left as the layout sets
                // it.
                if (model != null && model.data != null && model.data.clientShareInfos != null && model.data.clientShareInfos.size() > 0 && commentScore >= 4) {
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every path through this listener must reach onClickEventExit,
                            // including the early return below.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (shareHelper == null) {
                                shareHelper = ServiceRegistry.getService(ShareProvider.class);
                            }
                            if (shareHelper == null) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // Uses the model captured when the request succeeded, so the share
                            // content is not fetched again.
                            shareHelper.shareWithParams(buildShareOption(model.data.clientShareInfos));
                            TrackUtil.track(CommentSuccessFragment.this.getActivity(), CmViews.OTHERSHARE_BTN750, "我的_订单点评成功");

                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            // Failures are ignored, leaving the share button as the layout defines it.
            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });

    }

    // 获取之小游戏或者红包栏位
    private void requestRecommendGift() {
        HttpRequestParams re = new HttpRequestParams();
        ApiProvider.requestUrl(getActivity(), "https://m.travel.example/crmCore/api/Comment/getSuccessPic", re, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                RecommendGift reGift = JsonUtil.fromJson(content, RecommendGift.class);
                // The banner is shown only when the response parses, has code 1 and carries data;
                // any other result, and any failure, hides it.
                if (null != reGift && reGift.getCode() == 1 && reGift.datas != null) {
                    showRecommendGift(reGift.datas);
                } else {
                    showRecommendGift((RecommendGift.Data) null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showRecommendGift((RecommendGift.Data) null);
            }
        });
    }

    /**
     * 加载推荐有礼 图片
     */
    public void showRecommendGift(final RecommendGift.Data recommendGiftBean) {
        // A null argument hides the banner and leaves recommendClickUrl unchanged.
        if (recommendGiftBean == null) {
            recommendGiftView.setVisibility(View.GONE);
        } else {
            // The click URL is stored before the image loads, so a tap works as soon as the banner
            // becomes visible.
            recommendClickUrl = recommendGiftBean.click_url;
            // Loaded as a Bitmap so its pixel size is known in onResourceReady; the source image
            // is cached on disk.
            Glide.with(context).load(recommendGiftBean.pic_url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    recommendGiftView.setVisibility(View.VISIBLE);
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // The height is scaled to the screen width at the bitmap's aspect ratio; e.g.
                    // a 750x300 bitmap on a 1080-pixel screen gives 0.4 and a height of 432.
                    double dimension = height * 1.0 / width;
                    int screenWidth = DisplayUtils.getScreenWidth((Context) getActivity());
                    int imageHeight = (int) (screenWidth * dimension);
                    // LinearLayout.LayoutParams matches a LinearLayout parent and replaces any
                    // earlier size with full width and the computed height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                    recommendGiftView.setLayoutParams(lp);
                    recommendGiftView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed image load hides the banner, but recommendClickUrl keeps the URL
                    // already stored.
                    recommendGiftView.setVisibility(View.GONE);
                }
            });
        }
    }


    private void setupCommentUtil() {
        // The tips helper fills the layout's bottom area and loads with productId, which may be
        // null when the review was for a place.
        com.alsaria.comment.util.CommentEmptyTips commentUtil = new com.alsaria.comment.util.CommentEmptyTips(getActivity(),
                loadingLayout.findViewById(R.id.bottom_layout));
        commentUtil.load(productId);
    }

    private void requestCommentActivity() {
        // The request goes through the root LoadingLayout1 with no parameters, and the root
        // handles the fetch.
        loadingLayout.fetchData(CommentUrlEnum.COMMENT_ACTIVITY, new HttpRequestParams(), new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                // An empty response is ignored, leaving the lottery image hidden and without a
                // listener.
                if (StringUtils.isEmpty(content)) return;

                CommonModel<List<RopCmtActivityResponse>> mModel = (CommonModel) JsonUtil.fromJson(content, new TypeToken<CommonModel<List<RopCmtActivityResponse>>>() {
                }.getType());

                // Only a code of 1 with a non-empty list is used; the loop takes the first entry
                // whose type is the lottery type and stops there.
                if (mModel != null && mModel.getCode() == 1 && mModel.data != null && mModel.data.size() > 0) {
                    for (RopCmtActivityResponse rcar : mModel.data) {
                        if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_choujiang.name().equals(rcar.type)) {
                            lotteryActivity = rcar;

                            lotteryView.setVisibility(View.VISIBLE);
                            // The image is loaded only when the activity has an image address;
                            // default_lottery is passed to the loader along with it.
                            if (!StringUtils.isEmpty(rcar.image)) {

                                ImageLoader2.displayImage(rcar.image, lotteryView, R.drawable.default_lottery);
                            }
                            lotteryView.setOnClickListener(CommentSuccessFragment.this);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent;
        // A lottery URL that starts with "http" or "www" is used as is, and any other value is
        // appended to the fixed base address; e.g. "act/1" becomes that base followed by "act/1".
        if (v.getId() == R.id.to_lottery_view) {
            intent = new Intent();
            if (lotteryActivity != null && !StringUtils.isEmpty(lotteryActivity.url)) {
                if (lotteryActivity.url.startsWith("http") || lotteryActivity.url.startsWith("www")) {
                    intent.putExtra("url", lotteryActivity.url);
                } else {
                    intent.putExtra("url", "https://api3g.travel.example/clutter/"+ lotteryActivity.url);
                }
                intent.putExtra("title", lotteryActivity.title);
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
        } else if (v.getId() == R.id.bar_close_icon || v.getId() == R.id.bar_btn_right) {
            // Inside this branch the id is always bar_btn_right, so the nested bundle always
            // carries "BE_COMMENT"; either bar button then finishes the host activity.
            if (v.getId() == R.id.bar_btn_right) {
                intent = new Intent();
                intent.setClass(getActivity(), MineCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commentType", v.getId() == R.id.bar_btn_right ? "BE_COMMENT" : "WAIT_COMMENT");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
            getActivity().finish();
        }else if (v.getId() == R.id.recommendgift){
            // The banner opens the web view only after gift data has set a click URL.
            if (recommendClickUrl!=null) {
                intent = new Intent();
                intent.putExtra("url", recommendClickUrl);
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
        }
        // Closes the instrumentation block opened at the start of this method on every branch.
        NBSActionInstrumentation.onClickEventExit();
    }
}
