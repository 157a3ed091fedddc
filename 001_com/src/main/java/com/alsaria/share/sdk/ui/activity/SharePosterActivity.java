/*
 * Builds a product poster with a QR code and shares it to WeChat friends, the WeChat timeline, QQ
 * or Weibo. On creation it fills the product views from the "shareData" intent extra and loads a
 * remote picture. After layout it draws a local QR code, then asks a server for a mini-program QR
 * code, and either way it ends by calling createPoster. createPoster snapshots the poster layout,
 * draws it over a background with a logo, and writes a PNG and a thumbnail on a worker thread. The
 * worker thread then signals PosterHandler, and sharePendingItems retries any share that was held
 * back because its file was not ready yet.
 */
package com.alsaria.share.sdk.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.R;
import com.alsaria.share.sdk.action.QQAction;
import com.alsaria.share.sdk.action.ShareAction;
import com.alsaria.share.sdk.action.ShareData;
import com.alsaria.share.sdk.action.WXAction;
import com.alsaria.share.sdk.action.WeiboAction;
import com.alsaria.share.sdk.cm.CMShare;
import com.alsaria.share.sdk.ui.adapter.ShareItem;
import com.alsaria.share.sdk.ui.bean.MiniProgramModel;
import com.alsaria.share.util.QrCodeGenerator;
import com.alsaria.share.util.ShareUrlPlaceholderUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 带二维码分享海报页面
 */
public class SharePosterActivity extends LvmmBaseActivity implements View.OnClickListener {

    /**
     * Set from getBaseContext in onCreate and used only as the Glide context for the remote poster
     * picture.
     */
    private Context context;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 文本信息
     */
    private TextView contentText;
    private TextView productName;
    private TextView productPrice;
    private TextView pricePart2;
    private TextView favorableRate;
    private TextView recommendText;
    private RelativeLayout recommendLayout;
    private ImageView productPic;
    private ImageView qrCode;
    private LinearLayout posterItemLayout;
    private LinearLayout wxLayout;
    private LinearLayout wxTimelineLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private LinearLayout posterInsideLayout;

    /**
     * Both are assigned in onCreate before initViews runs, and initViews reads them, so that order
     * must hold.
     */
    private ShareDetailVo detailVo;
    private ShareData shareData;
    private ShareProvider shareHelper = null;
    /**
     * Copied into every ShareData built by the four build*Item methods.
     */
    private String parentId = "";
    /**
     * Encoded into the locally generated QR code, and sent URL-encoded as the scene parameter of
     * the mini-program QR request.
     */
    private String productUrl;
    private String posterImageUrl;
    /**
     * Volatile because the poster thread writes it and the main thread reads it. It stays empty
     * until the PNG is written; once it is non-empty, createPoster stops rebuilding and the
     * timeline, QQ and Weibo shares can go ahead.
     */
    private volatile String posterFilePath;
    /**
     * Written by the poster thread only after a successful write; shareWeixin waits on this path
     * instead of posterFilePath.
     */
    private volatile String thumbFilePath;
    /**
     * Each pending flag is set when its share runs before its file exists, and cleared when that
     * share goes ahead; sharePendingItems reads them.
     */
    private boolean pendingTimeline;
    private boolean pendingWeixin;
    private boolean pendingQq;
    private boolean pendingWeibo;
    /**
     * Set on the main thread just before the worker thread starts, and cleared only in
     * sharePendingItems, so a second render cannot begin while a save is running.
     */
    private boolean posterSaving;

    /**
     * Created while the activity is constructed, so its no-argument Handler constructor binds it
     * to the main looper, where sharePendingItems must run.
     */
    protected Handler handler = new PosterHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        context = getBaseContext();
        setContentView(R.layout.share_poster_layout);
        shareData = (ShareData) getIntent().getSerializableExtra("shareData");
        detailVo = shareData.getShareDetailVo();
        parentId = shareData.getParentId();
        // Cleared before initViews, whose posted QR runnable and click listeners all lead to
        // createPoster, which only renders while this path is empty.
        posterFilePath = "";
        initViews();
    }

    private void initViews() {
        posterInsideLayout = findViewById(R.id.ll_share_poster_inside);
        closeButton = findViewById(R.id.iv_share_poster_layout_close);
        closeButton.setOnClickListener(this);

        contentText = findViewById(R.id.tv_share_poster_content);
        // The share-type branch renders HTML so that the two numbers appear in orange; the other
        // branch is plain text built around the product name.
        if (shareData.isShareType()) {
            String str = "我在旅行家发现这款爆品优惠中，超划算，推荐给你！下单再送" +
                    "<font color='#FF6600'>" + 2 + "</font>" + "张98折优惠券，最高可便宜" +
                    "<font color='#FF6600'>" + 50 + "</font>" + "元！";
            contentText.setText(Html.fromHtml(str));
        } else {
            contentText.setText("在旅行家发现了 " + shareData.getShareDetailVo().getDetailName() + " 超划算，推荐给您!");
        }
        productPic = findViewById(R.id.iv_share_poster_product_pic);
        productName = findViewById(R.id.tv_share_poster_product_name);
        productPrice = findViewById(R.id.tv_share_poster_product_price);
        pricePart2 = findViewById(R.id.tv_share_price_part2);
        favorableRate = findViewById(R.id.tv_share_poster_product_favorable_rate);
        recommendText = findViewById(R.id.txt_share_recommend);
        recommendLayout = findViewById(R.id.rl_share_recommend);
        if (detailVo != null && !StringUtils.isBlank(detailVo.getRecommended())) {
            // Strips tags and newlines with a non-greedy match, so "<p>好</p>\nA" becomes "好A"; the
            // recommendation row is hidden when the text is null or blank.
            String content = detailVo.getRecommended().replaceAll("\\<.*?>|\\n", "");
            recommendLayout.setVisibility(View.VISIBLE);
            recommendText.setText(content);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        qrCode = findViewById(R.id.iv_share_poster_qr_code);

        posterItemLayout = findViewById(R.id.ll_share_poster_item);
        wxLayout = findViewById(R.id.ll_share_wx);
        wxTimelineLayout = findViewById(R.id.ll_share_wx_timeline);
        qqLayout = findViewById(R.id.ll_share_qq);
        sinaLayout = findViewById(R.id.ll_share_sina);
        wxLayout.setOnClickListener(this);
        wxTimelineLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);

        productUrl = shareData.getProductUrl();
        // Stored here and read by loadPosterImage at the end of initViews, so this assignment must
        // come first.
        posterImageUrl = detailVo.getSharePosterImageUrl();
        if (!StringUtils.isEmpty(detailVo.getDetailName())) {
            productName.setText(detailVo.getDetailName());
        } else {
            productName.setVisibility(View.GONE);
        }
        // The price and its second part are shown or hidden together, based on whether a sell
        // price exists.
        if (!StringUtils.isEmpty(detailVo.getSellPrice())) {
            pricePart2.setVisibility(View.VISIBLE);
            productPrice.setText("¥" + StringUtils.formatPrice(detailVo.getSellPrice()));
            TextSpanHelper.getInstance().setFirstCharSize(productPrice, 12);
        } else {
            productPrice.setVisibility(View.GONE);
            pricePart2.setVisibility(View.GONE);
        }
        // With no good-comment value the rating view is hidden; otherwise the value is shown
        // followed by the 好评率 label.
        if (StringUtils.isEmpty(detailVo.getCommentGood())) {
            favorableRate.setVisibility(View.GONE);
        } else {
            favorableRate.setText(detailVo.getCommentGood() + "好评率");
        }
        TextView textView = findViewById(R.id.tv_share_poster_title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the title asks for a poster, but createPoster does nothing while a save
                // is running or once a poster has been saved.
                createPoster(posterInsideLayout);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 加载小程序二维码
        qrCode.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so qrCode already has its measured size for the generated
                // bitmap. The local QR code is drawn first, and the server request may later
                // replace it.
                loadQrCode();
                requestMiniProgramQr();
            }
        });
        loadPosterImage();
    }

    private void loadPosterImage() {
        // With no URL the picture view keeps whatever the layout gives it.
        if (StringUtils.isEmpty(posterImageUrl)) return;
        // Integer.MIN_VALUE: 按原始尺寸加载
        com.bumptech.glide.Glide.with(context).load(posterImageUrl).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                double bitmapWidth = resource.getWidth();
                double bitmapHeight = resource.getHeight();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int paddingWidth = DisplayUtils.dipToPx(30);
                // The picture width is the screen width minus 30dp. For example, a 1080px screen
                // at density 3 gives 1080 - 90 = 990.
                double deviceWidth = dm.widthPixels - paddingWidth;
                if (bitmapWidth <= 0 || bitmapHeight <= 0 || deviceWidth <= 0) {
                    return;
                }
                // Forces a 3:2 aspect ratio whatever the source size is, so the 990px width above
                // gives a height of 660.
                int picHeight = (int) (deviceWidth / 1.5);
                Bitmap finalBitmap = Bitmap.createScaledBitmap(resource, (int) deviceWidth, picHeight, true);
                productPic.setImageBitmap(finalBitmap);
            }
        });
    }

    private void loadQrCode() {
        // The QR bitmap matches the view's current pixel size. Every caller runs after layout: the
        // posted runnable and the two fallback paths of the server request.
        if (!StringUtils.isEmpty(productUrl)) {
            Bitmap qrBitmap =
                    QrCodeGenerator.createQrCode(productUrl, qrCode.getWidth(),
                            qrCode.getHeight());
            qrCode.setImageBitmap(qrBitmap);
        }
    }

    private void requestMiniProgramQr() {
        HttpRequestParams params = new HttpRequestParams();
        // The "callback" parameter explains the JSONP wrapper that onSuccess strips off before
        // parsing.
        params.addParam("type", "path_custom");
        params.addParam("callback", "callback");

        try {
            // When productUrl is null, the request is sent without a scene parameter.
            if (productUrl != null) {
                String encodeUrl = URLEncoder.encode(productUrl, "UTF-8");
                params.addParam("scene",encodeUrl);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiProvider.requestUrl(this, "https://weixin.travelhome.example/xcxQrCode/getBase64", params, new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                // Unwraps a JSONP reply, so "callback({...})" becomes "{...}" by cutting the
                // prefix and the final character.
                if (result.startsWith("callback(")) {
                    result = result.substring("callback(".length(), result.length() - 1);
                }
                MiniProgramModel qrModel = JsonUtils.fromJson(result, MiniProgramModel.class);
                // 服务端base64二维码处理
                if (qrModel == null || qrModel.data == null || !StringUtils.isNotEmpty(qrModel.data.base64Str)) {
                    // 接口未返回二维码,自动生成二维码
                    loadQrCode();
                    createPoster(posterInsideLayout);
                } else {
                    // The server QR code arrives as Base64 and is decoded into a bitmap that
                    // replaces the locally generated one.
                    byte[] bytes = Base64.decode(qrModel.data.base64Str, Base64.DEFAULT);
                    Bitmap qrBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    qrCode.setImageBitmap(qrBitmap);
                    // The QR image is set before createPoster so that the captured layout includes
                    // it.
                    createPoster(posterInsideLayout);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                // A failed request falls back to the local QR code and still builds the poster, so
                // every outcome of the request leads to createPoster.
                loadQrCode();
                createPoster(posterInsideLayout);
            }
        });
    }

    // 生成海报
    private void createPoster(View view) {
        // The poster is built only while posterFilePath is empty. posterFilePath is set on the
        // worker thread after the PNG is saved successfully. Until then, each call made while no
        // save is running renders and saves again, overwriting the same two files.
        if(!posterSaving && !StringUtils.isNotEmpty(posterFilePath)) {
            // These cache settings are undone by destroyDrawingCache at the end; the snapshot
            // itself comes from captureView drawing into its own bitmap.
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            view.setDrawingCacheBackgroundColor(Color.WHITE);
            // Needs the layout to be measured, because captureView sizes its bitmap from the
            // view's current width and height.
            final Bitmap headerPic = captureView(view);
            final Resources res = getResources();
            Bitmap backgroundPic = BitmapFactory.decodeResource(res, R.drawable.share_poster_bg);
            Bitmap tipsPic = BitmapFactory.decodeResource(res, R.drawable.share_lvmm_logo);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int headerWidth = headerPic.getWidth();
            int headerHeight = headerPic.getHeight();
            int backgroundWidth = backgroundPic.getWidth();
            int backgroundHeight = backgroundPic.getHeight();
            int tipsWidth = tipsPic.getWidth();
            int tipsHeight = tipsPic.getHeight();
            // If the screen is larger in either dimension, the background is stretched to exactly
            // the screen size. For example, 720x1280 on a 1080x1920 screen becomes 1080x1920, and
            // the aspect ratio may change.
            if(screenHeight > backgroundHeight || screenWidth > backgroundWidth) {
                // 需要放大背景
                backgroundPic = Bitmap.createScaledBitmap(backgroundPic, screenWidth, screenHeight, true);
            }
            // 判断背景长是否超初始背景长
            int totalHeight = headerHeight + tipsHeight + 50;
            // Height is header + logo + 50 top margin + 40 above and below the header. For
            // example, header 1000 and logo 100 give 1230. The logo is drawn at y=50 and the
            // header at 100+50+40=190, ending at 1190 and leaving 40 below.
            totalHeight = totalHeight + 40*2;
            // Only the height is stretched, and only when the content is taller than the screen; a
            // shorter poster keeps totalHeight and crops the background.
            if(totalHeight > screenHeight) {
                // 需要重新设置背景图片高度
                backgroundPic = Bitmap.createScaledBitmap(backgroundPic, backgroundPic.getWidth(), totalHeight, true);
            }

            // The poster is always as wide as the screen and uses the bitmap config of the
            // background.
            final Bitmap finalBitmap = Bitmap.createBitmap(screenWidth, totalHeight, backgroundPic.getConfig());
            final Canvas canvas = new Canvas(finalBitmap);
            canvas.drawBitmap(backgroundPic, new Matrix(), null);

            // 海报顶部logo
            canvas.drawBitmap(tipsPic, (screenWidth - tipsWidth) / 2, 50, null);
            // 海报
            canvas.drawBitmap(headerPic, (screenWidth - headerWidth) / 2, tipsHeight + 50 + 40, null);

            // Set before the thread starts so that a tap during the save cannot start a second
            // render writing to the same files.
            posterSaving = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both files go to one fixed folder on external storage, so each save
                    // overwrites the previous poster and thumbnail.
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator
                            + "travelhome/travelhome_share_poster";
                    File dir = new File(path);
                    // mkdir creates a single level, so the parent folder is created first and then
                    // the poster folder inside it.
                    if (!dir.getParentFile().exists()) {
                        dir.getParentFile().mkdir();
                    }
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = dir;
                    // The PNG must be written before the thumbnail, because saveThumbnail recycles
                    // finalBitmap in its finally block.
                    savePosterPng(file, finalBitmap);
                    saveThumbnail(file, finalBitmap);
                    // 完成图片生成,通知主线程
                    handler.sendEmptyMessage(0);
                }
            }).start();

            // 释放资源
            view.destroyDrawingCache();
            // Only the source bitmaps are recycled here; finalBitmap is still in use by the worker
            // thread, and saveThumbnail recycles it.
            backgroundPic.recycle();
            tipsPic.recycle();
            headerPic.recycle();
        }
    }

    /**
     * Holds the activity through a weak reference, so a message still queued from the poster
     * thread does not keep a closed activity alive.
     */
    private static class PosterHandler extends Handler {
        private final WeakReference<SharePosterActivity> activityReference;
        private PosterHandler(SharePosterActivity mActivity) {
            activityReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message message) {
            SharePosterActivity mActivity = activityReference.get();
            // Messages that arrive after the activity is gone or finishing are dropped, so pending
            // shares are not retried.
            if (mActivity != null && !mActivity.isFinishing()) {
                switch (message.what) {
                    // Message 0 is sent by the poster thread once both files are written. It
                    // retries any shares that were held back because the files were not
                    // ready.
                    case 0:
                        mActivity.sharePendingItems();
                        break;
                }
            }
        }
    }

    /**
     * Clears posterSaving on the main thread, so if a save failed and left the paths empty, the
     * next createPoster call renders again. Each retry checks the file its own share needs, and
     * each share method clears its own flag when it goes ahead.
     */
    private void sharePendingItems() {
        posterSaving = false;
        if(pendingTimeline && StringUtils.isNotEmpty(posterFilePath)) shareWeixinTimeline();
        if(pendingWeixin && StringUtils.isNotEmpty(thumbFilePath)) shareWeixin();
        if(pendingQq && StringUtils.isNotEmpty(posterFilePath)) shareQq();
        if(pendingWeibo && StringUtils.isNotEmpty(posterFilePath)) shareWeibo();
    }

    /**
     * Re-encodes the poster as JPEG until it fits in 32 KB, writes it as the thumbnail file, and
     * recycles the bitmap it was given.
     */
    private byte[] saveThumbnail(File dir, Bitmap mBitmap) {
        ByteArrayOutputStream Bos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, Bos);
        int scale = 100;
        // The first pass runs at 100 again, and later passes use 50, 25, 12, 6, 3 and 1. When
        // scale reaches 0 the loop stops and keeps the last result, even if it is still over 32
        // KB.
        while(Bos.toByteArray().length > 32*1024
                && scale != 0){
            Bos.reset();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, scale, Bos);
            scale /= 2;
        }
        byte[] bytes = Bos.toByteArray();

        // 存储图片
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // The thumbnail holds the JPEG bytes from the loop above, not a PNG re-encoding.
        File file = new File(dir, "poster_thumb.png");
        // thumbFilePath is set only after the write succeeds, and shareWeixin uses it as its
        // ready signal.
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
            thumbFilePath = file.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (Bos != null) {
                    Bos.close();
                }
                // Recycles the caller's bitmap whether or not the write succeeded, so the bitmap
                // cannot be used after this call.
                mBitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    private Bitmap captureView(View view) {
        // Bitmap.createBitmap throws if the view's width or height is zero, so this must only run
        // after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private String savePosterPng(File dir, Bitmap bitmap) {
        // 存储图片
        FileOutputStream fos = null;
        boolean isSuccess = false;
        File file = new File(dir, "poster.png");
        try {
            fos = new FileOutputStream(file);
            // Android ignores the quality argument for PNG, which is lossless; isSuccess records
            // whether compress reported success.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
            fos.flush();
        } catch (IOException e) {
            // 写入失败时忽略
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                }
            }
        }
        // Updated only on success. The method returns the field, which stays empty if this write
        // failed and no earlier write succeeded.
        if (isSuccess) posterFilePath = file.toString();
        return posterFilePath;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // Closing simply finishes the activity. Each share button goes to its own share method,
        // and the click is reported to the analytics helper afterwards.
        if (viewId == R.id.iv_share_poster_layout_close) {
            finish();
        } else if (viewId == R.id.ll_share_wx) {
            shareWeixin();

        } else if (viewId == R.id.ll_share_wx_timeline) {
            shareWeixinTimeline();

        } else if (viewId == R.id.ll_share_qq) {
            shareQq();

        } else if (viewId == R.id.ll_share_sina) {
            shareWeibo();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shareWeixin() {
        // Asks for a poster first, so a tap made before the poster exists both starts the render
        // and, further down, marks this share as pending.
        createPoster(posterInsideLayout);
        ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
        builder.addChannel(ShareWhich.ShareWeixin)
                .setWeixinCallback(new ShareStateListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onHide() {
                        finish();
                    }
                })
                .setShowDialog(true)
                .setUrl(posterFilePath)
                .setLink(thumbFilePath);

        // The friend share needs the thumbnail, so it waits on thumbFilePath and is retried by
        // sharePendingItems once the worker thread finishes.
        if(StringUtils.isEmpty(thumbFilePath)) {
            pendingWeixin = true;
            return;
        }
        pendingWeixin = false;
        ShareItem shareItem = buildWeixinItem(builder);
        performShare(shareItem);
    }

    private void shareWeixinTimeline() {
        createPoster(posterInsideLayout);
        ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
        // The timeline listener is stored with setQqCallback, and buildTimelineItem reads it back
        // with getQqCallback; the setter and getter must stay paired.
        builder.addChannel(ShareWhich.ShareWeixinTimeLine)
                .setQqCallback(new ShareStateListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onHide() {
                        finish();
                    }
                })
                .setShowDialog(true)
                .setUrl(posterFilePath);

        // The timeline share waits for the PNG path and is retried from sharePendingItems.
        if(StringUtils.isEmpty(posterFilePath)) {
            pendingTimeline = true;
            return;
        }
        pendingTimeline = false;
        ShareItem shareItem = buildTimelineItem(builder);
        performShare(shareItem);
    }

    private void shareQq() {
        createPoster(posterInsideLayout);
        ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
        builder.addChannel(ShareWhich.ShareQQ)
                .setMailCallback(new ShareStateListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onHide() {
                        finish();
                    }
                })
                .setShowDialog(true)
                .setUrl(posterFilePath);
        // Like the timeline share, QQ waits for posterFilePath before building its item.
        if(StringUtils.isEmpty(posterFilePath)) {
            pendingQq = true;
            return;
        }
        pendingQq = false;
        ShareItem shareItem = buildQqItem(builder);
        performShare(shareItem);
    }

    private void shareWeibo() {
        createPoster(posterInsideLayout);
        ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
        builder.addChannel(ShareWhich.ShareWeibo)
                .setSmsCallback(new ShareStateListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onHide() {
                        finish();
                    }
                })
                .setShowDialog(true)
                .setUrl(posterFilePath);
        // Weibo also waits for posterFilePath and is retried from sharePendingItems.
        if(StringUtils.isEmpty(posterFilePath)) {
            pendingWeibo = true;
            return;
        }
        pendingWeibo = false;
        ShareItem shareItem = buildWeiboItem(builder);
        performShare(shareItem);
    }

    /**
     * Does nothing when the item has no action. Otherwise it calls the listener's onShow, runs the
     * channel action with the item's ShareData, and then reports the share type and product type
     * through CMShare.
     */
    private void performShare(ShareItem item) {
        ShareAction shareAction = item.getAction();
        if (shareAction == null) {
            return;
        }
        ShareStateListener shareListener = item.getShareListener();
        if (shareListener != null) {
            shareListener.onShow();
        }

        ShareData shareData = item.getShareData();
        shareAction.share(item.getType(), shareData, shareListener);
        new CMShare(this).shareTo(item.getType(), shareData.getProductType());
    }

    /**
     * Fills ShareData from the builder's display getters. The product URL has its placeholders
     * replaced with the "wechat" and "friends" values, and the thumbnail path is included only for
     * this channel.
     */
    private ShareItem buildWeixinItem(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_wx_friend, "微信好友");
        item.setType(ShareWhich.ShareWeixin);
        ShareData data = new ShareData.Builder()
                .withTitle(builder.getDisplayTitle())
                .withContent(builder.getDisplayContent())
                .withImageUrl(builder.getDisplayImage())
                .withPicPath(builder.getDisplayUrl())
                .withPicThumbPath(builder.getDisplayLink())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(builder.getDisplayThumb(),"wechat","friends"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withParentId(parentId)
                .build();
        item.setShareData(data);
        item.setShareListener(builder.getWeixinCallback());
        // Both WeChat items use WXAction; the type set on the item is what tells friends and
        // timeline apart.
        item.setAction(new WXAction(this));
        return item;
    }

    /**
     * Reads the QQ getters and replaces placeholders with "qq" and "friends"; unlike the WeChat
     * friend item, it sets no thumbnail path.
     */
    private ShareItem buildQqItem(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_qq, "QQ");
        item.setType(ShareWhich.ShareQQ);
        ShareData data = new ShareData.Builder()
                .withTitle(builder.getQqTitle())
                .withContent(builder.getQqContent())
                .withImageUrl(builder.getQqImage())
                .withPicPath(builder.getQqUrl())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(builder.getQqThumb(),"qq","friends"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withParentId(parentId)
                .build();
        item.setShareData(data);
        item.setShareListener(builder.getMailCallback());
        item.setAction(new QQAction(this));
        return item;
    }

    /**
     * Reads the Qzone-named getters for the WeChat timeline, with placeholders replaced by
     * "wechat" and "moments".
     */
    private ShareItem buildTimelineItem(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_wx_timeline, "微信朋友圈");
        item.setType(ShareWhich.ShareWeixinTimeLine);
        ShareData data = new ShareData.Builder()
                .withTitle(builder.getQzoneTitle())
                .withContent(builder.getQzoneContent())
                .withImageUrl(builder.getQzoneImage())
                .withPicPath(builder.getQzoneUrl())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(builder.getQzoneThumb(),"wechat","moments"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withParentId(parentId)
                .build();
        item.setShareData(data);
        item.setShareListener(builder.getQqCallback());
        item.setAction(new WXAction(this));
        return item;
    }

    /**
     * Takes the picture path from getSmsContent and the product URL from getMailContent, replacing
     * placeholders with "sina_weibo" and "moments".
     */
    private ShareItem buildWeiboItem(ShareProvider.ShareBuilder builder) {
        ShareItem item = new ShareItem(R.drawable.share_sina, "新浪微博");
        item.setType(ShareWhich.ShareWeibo);
        ShareData data = new ShareData.Builder()
                .withTitle(builder.getWeiboTitle())
                .withContent(builder.getWeiboContent())
                .withImageUrl(builder.getWeiboImage())
                .withPicPath(builder.getSmsContent())
                .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(builder.getMailContent(),"sina_weibo","moments"))
                .withProductType(builder.getThumbUrl())
                .withPurePic(builder.isShowDialog())
                .withParentId(parentId)
                .build();
        item.setShareData(data);
        item.setShareListener(builder.getSmsCallback());
        item.setAction(new WeiboAction(this));
        return item;
    }
}
