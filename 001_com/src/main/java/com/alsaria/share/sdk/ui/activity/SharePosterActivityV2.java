/*
 * Builds a shareable product poster and sends it to WeChat friends, WeChat Moments, QQ, Weibo or
 * the photo gallery. On creation it requests share content for the ShareData in the intent and
 * binds it into the poster views. It then loads two images in parallel: the product photo, which
 * is also blurred for the background, and a mini-program code decoded from a Base64 reply; each
 * one sets a bit in readyFlags and posts message 3 to PosterHandler. When both bits are set, the
 * handler renders the poster layout to a bitmap, and a worker thread writes the poster and a JPEG
 * thumbnail to external storage; posterPath and thumbPath then mark that shares can go ahead. A
 * button click stores shareType and passes a storage-permission check, then either shares at once
 * or captures the poster first and shares when message 2 arrives.
 */
package com.alsaria.share.sdk.ui.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.imagegallery.ImageSaver;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.FontSizeSpan;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.share.R;
import com.alsaria.share.model.ShareInfoV2;
import com.alsaria.share.sdk.action.QQAction;
import com.alsaria.share.sdk.action.ShareAction;
import com.alsaria.share.sdk.action.ShareData;
import com.alsaria.share.sdk.action.WXAction;
import com.alsaria.share.sdk.action.WeiboAction;
import com.alsaria.share.sdk.cm.CMShare;
import com.alsaria.share.sdk.ui.adapter.ShareItem;
import com.alsaria.share.sdk.ui.bean.MiniProgramModel;
import com.alsaria.share.util.ShareUrlPlaceholderUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc : 海报分享
 */
public class SharePosterActivityV2 extends LvmmBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
  /**
   * Base context, not the activity; used for Glide loads, tag TextViews, styled spans and login
   * lookups.
   */
  private Context context;
  /**
   * Set only after a successful content response; trackShare and the build*Item methods read it
   * later, the latter for productURL.
   */
  private ShareInfoV2 shareInfo;
  private ImageView miniProgramImage;
  private ImageView productImage, blurredBackground;
  //获取微信分享海报的success状态
  private int readyFlags = 0;
  private ImageView postmarkImage;
  private TextView snappedView,// 抢购
          recommendNameView, recommendDescView, productNameView, productSubtitleView //推荐人、商品名称
          , priceView, praiseRateView, whoBuyView// 价格 整体好评率 购买人
          , diamondView;
  private View posterLayout, quotesAfterView, miniProgramLayout, bottomSpace;
  /**
   * Absolute paths of the saved poster and its thumbnail; each stays null until its file is
   * written. An empty posterPath is what makes dispatchShare capture first and lets capturePoster
   * proceed.
   */
  private String posterPath, thumbPath;
  private LoadingLayout1 loadingLayout;//加载进度View
  private View contentView;
  /**
   * Intent extra carrying productId, orderId and categoryCode; it is reused for the share-record
   * request on every share.
   */
  private ShareData shareData;

  //FlowLayout 标签
  private FlowLayout tagsLayout;
  /**
   * Created during construction on the main thread, so messages posted from the save thread are
   * handled on the UI thread.
   */
  protected Handler handler = new PosterHandler(this);  //解决潜在内存泄漏
  /**
   * Set when shareWeixin ran before thumbPath existed; performPendingShares retries the share
   * after the save thread posts message 0.
   */
  private boolean pendingWeixinShare;
  /**
   * Same queueing for Moments, but keyed on posterPath instead of thumbPath.
   */
  private boolean pendingTimelineShare;
  //海报分享点击触发的分享所属平台
  private int shareType = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DisplayUtils.setImmersive(this, true);
    context = getBaseContext();
    setContentView(R.layout.activity_share_poster_v2);
    initViews();
    // The loading dialog stays up until showNetworkError, performPendingShares or message 2
    // dismisses it.
    dialogShow(false);
    // If this extra is null, fetchShareInfo returns at once and the dialog is never dismissed.
    shareData = (ShareData) getIntent().getSerializableExtra("shareData");
    fetchShareInfo(shareData);
  }

  /**
   * Hides the poster and offers only a button that closes the activity; every request and image
   * failure path calls it, so it may run more than once.
   */
  private void showNetworkError() {
    dialogDismiss();
    contentView.setVisibility(View.GONE);
    loadingLayout.showMessageWithButton("网络连接异常，请检查网络设置哦~", R.drawable.bg_none_net, "返回", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void initViews() {
    loadingLayout = (LoadingLayout1) findViewById(R.id.layoutLoading);
    contentView = findViewById(R.id.content);
    //底部空
    bottomSpace = findViewById(R.id.bottom_space);
    //推荐者
    recommendNameView = findViewById(R.id.tv_who_recommend_name);
    // Both recommender lines are capped at screen width minus 192dp; on a 360dp-wide screen that
    // leaves 168dp for text.
    recommendNameView.setMaxWidth(DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(192));
    recommendDescView = findViewById(R.id.tv_who_recommend_desc);
    recommendDescView.setMaxWidth(DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(192));
    //商品名称
    productNameView = findViewById(R.id.tv_product_name);
    //商品副标题
    productSubtitleView = findViewById(R.id.tv_product_subtitle);
    //价格
    priceView = findViewById(R.id.tv_price);
    //好评
    praiseRateView = findViewById(R.id.tv_praise_rate);
    //购买人、已抢
    whoBuyView = findViewById(R.id.tv_who_buy);
    snappedView = findViewById(R.id.tv_snapped);
    //钻石
    diamondView = findViewById(R.id.tv_diamond);
    //标签流式布局
    tagsLayout = findViewById(R.id.layout_tags);
    //商品图片
    productImage = findViewById(R.id.iv_product_pic);
    // Default height for a 3:2 image: on a 360dp screen, (360 - 60) / 1.5 = 200dp. bindShareInfo
    // replaces it when the response has a usable aspectRatio.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImage.getLayoutParams();
    params.height = (int) ((DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(60)) / 1.5f);
    productImage.setLayoutParams(params);
    //高斯模糊背景
    blurredBackground = findViewById(R.id.iv_blurred_bg);
    //小程序二维码
    miniProgramImage = findViewById(R.id.iv_mini_program);
    //邮戳
    postmarkImage = findViewById(R.id.iv_postmark);

    posterLayout = findViewById(R.id.layout_poster_bg);
    quotesAfterView = findViewById(R.id.iv_quotes_after);
    //小程序二维码布局
    miniProgramLayout = findViewById(R.id.layout_mini_program);

    // Every share button goes through onClick, which maps the view id to shareType.
    findViewById(R.id.iv_share_poster_layout_close).setOnClickListener(this);
    findViewById(R.id.ll_share_wx).setOnClickListener(this);
    findViewById(R.id.ll_share_wx_timeline).setOnClickListener(this);
    findViewById(R.id.ll_share_qq).setOnClickListener(this);
    findViewById(R.id.ll_share_sina).setOnClickListener(this);
    findViewById(R.id.ll_save_local).setOnClickListener(this);
  }

  /**
   * Loads the photo at the exact poster size, then shows the original as the product image
   * background and a blurred copy behind the poster.
   */
  private void loadPhoto(String url, final int realW, final int realH) {
    Glide.with(context)
            .load(url)
            .asBitmap()
            .into(new SimpleTarget<Bitmap>(realW, realH) {
              @Override
              public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // 设置高斯模糊
                Bitmap map = blurBitmap(bitmap);
                blurredBackground.setImageBitmap(map);
                productImage.setBackground(new BitmapDrawable(getResources(), bitmap));
                // Bit 4 (value 16) marks the photo as ready, and the mini-program code sets bit 0
                // (value 1); PosterHandler captures only when readyFlags equals 17. The message is
                // posted with a 50 ms delay rather than handled at once.
                readyFlags = readyFlags | (1 << 4);
                handler.sendEmptyMessageDelayed(3, 50);
              }

              @Override
              public void onLoadFailed(@Nullable Exception e, @Nullable Drawable errorDrawable) {
                // A failed photo load ends the poster flow, because capture needs both bits.
                showNetworkError();
              }
            });
  }

  /**
   * Binds every response field into the poster views and starts both image loads; the capture
   * trigger depends on both loads succeeding.
   */
  private void bindShareInfo(ShareInfoV2 shareInfo) {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImage.getLayoutParams();
    //动态加载图片宽高
    int realW = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(60);
    int realH = params.height;
    // A null or non-numeric aspectRatio throws here and the exception is ignored, so realH keeps
    // the 3:2 height set in initViews.
    try {
      realH = (int) (realW / Float.parseFloat(shareInfo.aspectRatio));
      params.height = realH;
      productImage.setLayoutParams(params);
    } catch (Exception e) {
    }
    loadPhoto(shareInfo.photoURL, realW, realH);
    //加载二维码
    loadMiniProgramCode(shareInfo.productURL, shareInfo.qrCodeParam);
    bindRecommender(shareInfo.shareLvUserDesc, shareInfo.shareCategoryDesc);
    setWhoBuy(shareInfo.orderDesc);
    setPrice(shareInfo.sellPrice);
    setPraiseRate(shareInfo.commentGood);
    bindTags(shareInfo.flashSaleTag, shareInfo.productTagList);
    bindProductName(shareInfo);
    // The postmark shows only when there is a recommender name; if there is also no order line,
    // the alternate postmark drawable is used.
    if (!TextUtils.isEmpty(shareInfo.shareLvUserDesc)) {
      postmarkImage.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(shareInfo.orderDesc)) {
        postmarkImage.setBackgroundResource(R.drawable.icon_postmark_b);
      }
    }
  }


  /**
   * Example: sellPrice "199" gives "¥199起". The currency sign (index 0) is 14dp normal, "199"
   * (indices 1 to 4) is bold, and the last character (4 to 5) is 12dp normal. sellPrice must be
   * non-null, because its length drives the span indices.
   */
  private void setPrice(String sellPrice) {
    String tempPrice = "¥" + sellPrice + "起";
    SpannableStringBuilder ssb = new SpannableStringBuilder(tempPrice);
    ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new AbsoluteSizeSpan(12, true), sellPrice.length() + 1, sellPrice.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, sellPrice.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new StyleSpan(Typeface.NORMAL), sellPrice.length() + 1,
            sellPrice.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.priceView.setText(ssb);
  }

  private void setPraiseRate(String praiseRate) {
    // An empty rate hides the view. Exactly "100%" leaves the view with the text, color and
    // drawable it already has. Any other value replaces these with plain gray text and no
    // drawable.
    if (TextUtils.isEmpty(praiseRate)) {
      this.praiseRateView.setVisibility(View.GONE);
    } else {
      if (!"100%".equals(praiseRate)) {
        String tempHighOpinion = praiseRate + "好评率";
        this.praiseRateView.setText(tempHighOpinion);
        praiseRateView.setTextColor(ContextCompat.getColor(this, R.color.color_888888));
        praiseRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
    }
  }

  private void bindProductName(ShareInfoV2 shareInfo) {
    // Categories 17 and 15 and sub-categories 181, 182 and 183 display mainTitle; every other
    // product displays productName.
    String productName = "17".equals(shareInfo.categoryId)
            || "15".equals(shareInfo.categoryId)
            || "181".equals(shareInfo.subCategoryId)
            || "182".equals(shareInfo.subCategoryId)
            || "183".equals(shareInfo.subCategoryId)
            ? shareInfo.mainTitle : shareInfo.productName;
    // With no name, the subtitle, diamond grade and star text are all skipped along with the name.
    if (TextUtils.isEmpty(productName)) {
      productNameView.setVisibility(View.GONE);
    } else {
      if (TextUtils.isEmpty(shareInfo.subTitle)) {
        productSubtitleView.setVisibility(View.GONE);
      } else {
        productSubtitleView.setVisibility(View.VISIBLE);
        productSubtitleView.setText(shareInfo.subTitle);
      }
      // Only category 17 or sub-category 181 can show a grade; when one is shown, the name is held
      // to one line.
      if ("17".equals(shareInfo.categoryId) || "181".equals(shareInfo.subCategoryId)) {
        if (!TextUtils.isEmpty(shareInfo.productGrade)) {
          diamondView.setVisibility(View.VISIBLE);
          String tempGrade = shareInfo.productGrade + "钻";
          diamondView.setText(tempGrade);
          productNameView.setLines(1);
        }
      }
      SpannableStringBuilder builder = new SpannableStringBuilder(productName);
      if (!TextUtils.isEmpty(shareInfo.starDesc)) {
        // The two-space prefix is written back into shareInfo.starDesc, so the span lengths below
        // include it. Example: name "Hotel" (5 chars) with star text "4-star" becomes "Hotel
        // 4-star", bold over 0 to 5 and smaller styled text over 5 to 13.
        shareInfo.starDesc = "  " + shareInfo.starDesc;
        builder.append(shareInfo.starDesc);
        // Bold is applied only when star text is appended; otherwise the name is unstyled.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, productName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(context, R.style.style_12_555555), productName.length(), productName.length() + shareInfo.starDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new FontSizeSpan(12), productName.length(), productName.length() + shareInfo.starDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      productNameView.setText(builder);
    }
  }

  //标签
  private void bindTags(String flashSaleTag, List<String> productTagList) {
    //抢购标签
    if (!TextUtils.isEmpty(flashSaleTag)) {
      // A flash-sale tag only shows the snapped view and reveals the tag row; its text is not
      // used.
      snappedView.setVisibility(View.VISIBLE);
      tagsLayout.setVisibility(View.VISIBLE);
    } else {
      snappedView.setVisibility(View.GONE);
    }
    //标签
    if (productTagList != null && productTagList.size() > 0) {
      if (tagsLayout.getVisibility() != View.VISIBLE) {
        tagsLayout.setVisibility(View.VISIBLE);
      }
      // Each tag becomes a new TextView appended to the flow layout; existing children are not
      // removed first.
      for (String item : productTagList) {
        TextView tag = new TextView(context);
        tag.setText(item);
        tag.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tag.setBackgroundResource(R.drawable.shape_border8_fff4e8);
        tagsLayout.addView(tag);
      }
    }
  }

  /**
   * Without adviserName, the reason goes alone into the name view. With one, the name gets a
   * trailing full-width comma, the reason moves to the description view, and the closing quote
   * image is re-anchored to the right of that view and below the name.
   */
  private void bindRecommender(String adviserName, String recommendReason) {
    if (TextUtils.isEmpty(adviserName)) {
      recommendNameView.setText(recommendReason);
    } else {
      adviserName = adviserName + "，";
      recommendNameView.setText(adviserName);
      recommendDescView.setText(recommendReason);
      recommendDescView.setVisibility(View.VISIBLE);
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) quotesAfterView.getLayoutParams();
      rl.addRule(RelativeLayout.RIGHT_OF, R.id.tv_who_recommend_desc);
      rl.addRule(RelativeLayout.BELOW, R.id.tv_who_recommend_name);
      quotesAfterView.setLayoutParams(rl);
    }
  }

  /**
   * Exactly one of the order line and the bottom spacer is visible.
   */
  private void setWhoBuy(String orderDesc) {
    if (TextUtils.isEmpty(orderDesc)) {
      whoBuyView.setVisibility(View.GONE);
      bottomSpace.setVisibility(View.VISIBLE);
    } else {
      whoBuyView.setVisibility(View.VISIBLE);
      bottomSpace.setVisibility(View.GONE);
      whoBuyView.setText(orderDesc);
    }
  }

  /**
   * Requests share content for the intent's product, order and category. Success needs a parsed
   * model with code 1 and non-null data; anything else, including a request failure, shows the
   * network error.
   */
  private void fetchShareInfo(ShareData shareData) {
    if (shareData == null) {
      return;
    }
    String productId = shareData.getProductId();
    String orderId = shareData.getOrderId();
    String categoryCode = shareData.getCategoryCode();
    HttpRequestParams params = new HttpRequestParams();
    params.addParam("productId", productId);
    params.addParam("orderId", orderId);
    params.addParam("categoryCode", categoryCode);
    ApiProvider.request(this, Urls.UrlEnum.SHARE_CONTENT_API, params, new ApiCallback(false) {
      @Override
      public void onSuccess(String result) {
        CommonModel<ShareInfoV2> shareModel = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ShareInfoV2>>() {
        }.getType());
        if (shareModel != null && shareModel.data != null && shareModel.getCode() == 1) {
          shareInfo = shareModel.data;
          bindShareInfo(shareModel.data);
        } else {
          showNetworkError();
        }
      }

      @Override
      public void onFailure(int errorType, Throwable throwable) {
        showNetworkError();
      }
    });
  }

  // 生成小程序分享链接的规则
  private String buildShareUrl(String shareUrl, String qrCodeParam) {
    // Appends qrCodeParam and then shareUserId, each with "?" if the URL has none yet, else with
    // "&". Example for a logged-out user with "a=1": "pages/detail" becomes
    // "pages/detail?a=1&shareUserId=-1", and "pages/detail?id=5" becomes
    // "pages/detail?id=5&a=1&shareUserId=-1".
    StringBuilder shareBuilder = new StringBuilder(shareUrl);
    if (!TextUtils.isEmpty(qrCodeParam)) {
      if (shareBuilder.lastIndexOf("?") == -1) {
        shareBuilder.append("?");
        shareBuilder.append(qrCodeParam);
      } else {
        shareBuilder.append("&");
        shareBuilder.append(qrCodeParam);
      }
    }

    // "-1" is sent when no user is logged in.
    String shareUserId = "-1";
    boolean logged = UserManager.isLoggedIn(context);
    if (logged) {
      shareUserId = UserManager.getUserId(context);
    }

    if (shareBuilder.lastIndexOf("?") == -1) {
      shareBuilder.append("?");
      shareBuilder.append("shareUserId=");
      shareBuilder.append(shareUserId);
    } else {
      shareBuilder.append("&");
      shareBuilder.append("shareUserId=");
      shareBuilder.append(shareUserId);
    }
    return shareBuilder.toString();
  }

  /**
   * Requests the mini-program code image; the URL-encoded result of buildShareUrl is sent as the
   * scene parameter.
   */
  private void loadMiniProgramCode(String shareUrl, String qrCodeParam) {
    HttpRequestParams params = new HttpRequestParams();
    params.addParam("type", "path_custom");
    params.addParam("callback", "callback");
    try {
      // An empty product URL shows the error screen before any request is made, so the code bit is
      // never set and no poster is captured.
      if (TextUtils.isEmpty(shareUrl)) {
        showNetworkError();
        return;
      }
      String url = buildShareUrl(shareUrl, qrCodeParam);
      params.addParam("scene", URLEncoder.encode(url, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    ApiProvider.requestUrl(this, "https://weixin.travel.example/xcxQrCode/getBase64", params, new ApiCallback(false) {
      @Override
      public void onSuccess(String result) {
        // The reply is JSONP. "callback(" is 9 characters, so substring(9, length - 1) strips it
        // along with the closing parenthesis, turning callback({...}) into {...}.
        if (!TextUtils.isEmpty(result) && result.startsWith("callback(")) {
          result = result.substring(9, result.length() - 1);
        }
        MiniProgramModel miniProgramModel = JsonUtils.fromJson(result, MiniProgramModel.class);
        if (miniProgramModel != null && miniProgramModel.data != null && StringUtils.isNotEmpty(miniProgramModel.data.base64Str)) {
          try {
            String base64ImageString = miniProgramModel.data.base64Str;
            // Malformed Base64 throws here and leads to the error screen.
            byte[] imageBytes = Base64.decode(base64ImageString, Base64.DEFAULT);
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            miniProgramImage.setImageBitmap(imageBitmap);
            // Bit 0 (value 1) marks the code as ready.
            readyFlags = readyFlags | (1 << 0);
            handler.sendEmptyMessageDelayed(3, 50);
          } catch (Exception e) {
            showNetworkError();
          }
        } else {
          showNetworkError();
        }
      }

      @Override
      public void onFailure(int errorType, Throwable throwable) {
        showNetworkError();
      }
    });
  }

  /**
   * @param v 制作海报contentLayout
   */
  private void capturePoster(View v, final int posterShareType) {
    // Returns if a poster was already saved; dispatchShare checks the same path first, so a click
    // with a poster in place never reaches this point.
    if (StringUtils.isNotEmpty(posterPath)) {// 海报已生成
      return;
    }
    v.setDrawingCacheEnabled(true);
    v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    v.setDrawingCacheBackgroundColor(Color.WHITE);
    // Renders the whole poster and the mini-program block separately, then draws the block again
    // over the bottom edge of a new bitmap of the poster's size. Example: a 900x1600 poster with a
    // 900x300 block gets the block at y = 1300.
    Bitmap bitmap = captureView(v);
    Bitmap miniBitmap = captureView(miniProgramLayout);

    //创建海报图，底部绘制小程序码
    final Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    Canvas canvas = new Canvas(resultBitmap);
    canvas.drawBitmap(bitmap, 0, 0, null);
    canvas.drawBitmap(miniBitmap, 0, bitmap.getHeight() - miniBitmap.getHeight(), null);

    // File writes run off the UI thread; the handler then resumes on the UI thread with message 2
    // carrying the share type, or with message 0.
    new Thread(new Runnable() {

      @Override
      public void run() {
        // The target folder is travelapp/travelapp_share_poster under external storage; the parent
        // and the folder are each created with a single-level mkdir.
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "travelapp/travelapp_share_poster");
        boolean dirPtFileExs = dirFile.getParentFile().exists();
        boolean dirFileExs = dirFile.exists();
        if (!dirPtFileExs) {
          dirPtFileExs = dirFile.getParentFile().mkdir();
        }
        if (!dirFileExs) {
          dirFileExs = dirFile.mkdir();
        }
        //如果创建了文件夹
        if (dirPtFileExs && dirFileExs) {
          // savePoster must run first, because saveThumbnail recycles resultBitmap when it
          // finishes.
          savePoster(dirFile, resultBitmap);
          saveThumbnail(dirFile, resultBitmap);
          // The automatic capture passes -1 and click captures pass 1 to 5, so a positive type
          // means a share was requested.
          if (posterShareType > 0) {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = posterShareType;
            handler.sendMessage(message);
          } else {
            handler.sendEmptyMessage(0);
          }
        } else {
          handler.sendEmptyMessage(0);
        }
      }
    }).start();
    // The source bitmaps are recycled as soon as the thread starts; the thread only uses
    // resultBitmap, which already holds their pixels.
    v.destroyDrawingCache();
    miniProgramLayout.destroyDrawingCache();
    miniBitmap.recycle();
    bitmap.recycle();
  }

  /**
   * Runs on message 0: dismisses the loading dialog, then retries any WeChat or Moments share that
   * found its file missing. If the file is still missing, the flag is simply set again.
   */
  private void performPendingShares() {
    dialogDismiss();
    if (pendingTimelineShare) {//分享到指定平台
      shareWeixinTimeline();
    }
    if (pendingWeixinShare) {
      shareWeixin();
    }
  }

  /**
   * Encodes as JPEG and lowers the quality until the data fits 32 KB. Trace: one pass at 100
   * before the loop, then 100 again, 50, 25, 12, 6, 3 and 1 inside it. When options halves to 0
   * the loop stops, and the last bytes are kept even if still over 32 KB. The file is named .png
   * but holds JPEG bytes.
   */
  private void saveThumbnail(File dirFile, Bitmap bitmap) {
    //将海报图片压缩为不大于32K的小图保存
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
    int options = 100;
    while (baos.toByteArray().length > 32 * 1024 && options != 0) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
      baos.reset(); // 重置baos即清空baos
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
      options = options / 2;
    }
    byte[] byteArray = baos.toByteArray();
    File thumbnailFile = new File(dirFile, "poster_thumb.png");
    FileOutputStream fileOutputStream = null;
    BufferedOutputStream bis = null;
    try {
      fileOutputStream = new FileOutputStream(thumbnailFile);
      bis = new BufferedOutputStream(fileOutputStream);
      bis.write(byteArray);
      bis.flush();
      // Set only once the file is written, as shareWeixin takes it for a ready thumbnail.
      thumbPath = thumbnailFile.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bis != null) {
          bis.close();
        }
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
        baos.close();
        // Recycles the poster bitmap shared with savePoster; nothing may use it after this call.
        bitmap.recycle();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Draws the view into a new ARGB_8888 bitmap of its current size. A view not yet laid out (width
   * or height 0) gets a 1x1 bitmap, since createBitmap rejects zero sizes.
   */
  private Bitmap captureView(View view) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  /**
   * Writes the poster as PNG, which is lossless, so the 60 has no effect. posterPath is set only
   * if compress reports success; I/O errors leave it null.
   */
  private void savePoster(File dirFile, Bitmap bitmap) {
    File file = new File(dirFile, "poster.png");
    FileOutputStream fos = null;
    boolean success = false;
    try {
      fos = new FileOutputStream(file);
      success = bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
      fos.flush();
    } catch (IOException e) {
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
      }
    }
    if (success) {
      posterPath = file.toString();
    }
  }

  @Override
  public void onClick(View view) {
    // shareType is reset on every click, so the close button leaves it at -1. The buttons map to 1
    // WeChat friends, 2 Moments, 3 QQ, 4 Weibo and 5 save to gallery.
    shareType = -1;
    int viewId = view.getId();
    if (viewId == R.id.iv_share_poster_layout_close) {
      finish();
    } else if (viewId == R.id.ll_share_wx) {  //微信好友
      shareType = 1;
      checkStoragePermissionAndShare();
    } else if (viewId == R.id.ll_share_wx_timeline) { //微信朋友圈
      shareType = 2;
      checkStoragePermissionAndShare();
    } else if (viewId == R.id.ll_share_qq) {
      shareType = 3;
      checkStoragePermissionAndShare();
    } else if (viewId == R.id.ll_share_sina) {
      shareType = 4;
      checkStoragePermissionAndShare();
    } else if (viewId == R.id.ll_save_local) {
      shareType = 5;
      checkStoragePermissionAndShare();
    }
  }


  /**
   * @param which 分享类型 根据不同类型处理分享
   */
  private void dispatchShare(int which) {
    // Without a saved poster, it captures first and shares later through message 2; with one, it
    // shares at once.
    if (TextUtils.isEmpty(posterPath)) {
      shareCapturedPoster(which);
    } else {
      performShare(which);
    }
  }


  /**
   * Shows the loading dialog, which message 2 dismisses before calling performShare.
   */
  private void shareCapturedPoster(int which) {
    dialogShow(false);
    capturePoster(posterLayout, which);
  }


  /**
   * Each type records the share on the server, starts the channel, and logs a click with its
   * numeric code as a string; unknown types do nothing.
   */
  private void performShare(int which) {
    switch (which) {
      case 1:
        saveShareRecord(shareData);
        shareWeixin();
        trackShare("微信好友", "1");
        break;
      case 2:
        saveShareRecord(shareData);
        shareWeixinTimeline();
        trackShare("朋友圈", "2");
        break;
      case 3:
        saveShareRecord(shareData);
        shareQq();
        trackShare("QQ好友", "3");
        break;
      case 4:
        saveShareRecord(shareData);
        shareWeibo();
        trackShare("微博", "4");
        break;
      case 5:   //保存图片
        saveShareRecord(shareData);
        saveToGallery();
        trackShare("保存图片", "5");
        break;
    }
  }

  /**
   * 埋点
   *
   * @param platform
   * @param code
   */
  private void trackShare(String platform, String code) {
    // Tracking is skipped until share content has loaded; the product label falls back to
    // mainTitle when productName is empty.
    if (shareInfo != null) {
      String subcategoryName = TextUtils.isEmpty(shareInfo.productName) ? shareInfo.mainTitle : shareInfo.productName;
      CMShare.ShareTracker.trackModuleClick("海报生成页", "分享功能区", platform, code, subcategoryName, shareInfo.productId);
    }
  }

  /**
   * description 保存图片到相册
   */
  private void saveToGallery() {
    // Decodes the saved poster on an I/O thread and hands it to ImageSaver on the main thread,
    // under a time-stamped name so repeated saves do not overwrite each other.
    Observable.create(new Observable.OnSubscribe<Bitmap>() {
              @Override
              public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                  Bitmap posterBitmap = BitmapFactory.decodeFile(posterPath);
                  subscriber.onNext(posterBitmap);
                  subscriber.onCompleted();
                } catch (Exception e) {
                  subscriber.onError(e);
                }
              }
            }
    ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Bitmap>() {
              @Override
              public void call(Bitmap bitmap) {
                String fileName = "poster_" + System.currentTimeMillis() + ".jpg";
                ImageSaver.downloadAndSave(SharePosterActivityV2.this, bitmap, fileName, null);
              }
            });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key always finishes the activity, before the default handling runs.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        finish();
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * description 微信好友
   */
  private void shareWeixin() {
    // posterPath is passed as the builder URL and thumbPath as its link; buildWeixinItem reads
    // them back through getDisplayUrl and getDisplayLink.
    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
    builder.addChannel(ShareWhich.ShareWeixin).setWeixinCallback(new ShareStateListener() {

      @Override
      public void onShow() {

      }

      @Override
      public void onHide() {
        // Hiding or cancelling the share dialog also closes the poster screen.
        finish();
      }

      @Override
      public void onCancel() {
        finish();
      }
    }).setShowDialog(true).setUrl(posterPath)
            .setLink(thumbPath);
    // With no thumbnail yet, the WeChat share is queued for performPendingShares and nothing is
    // sent now.
    if (StringUtils.isEmpty(thumbPath)) {
      pendingWeixinShare = true;
      return;
    } else {
      pendingWeixinShare = false;
    }
    ShareItem weixinItem = buildWeixinItem(builder);
    executeShare(weixinItem);
  }

  /**
   * description 朋友圈
   */
  private void shareWeixinTimeline() {
    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
    // The Moments listener is registered with setQqCallback and read back in buildTimelineItem
    // with getQqCallback.
    builder.addChannel(ShareWhich.ShareWeixinTimeLine).setQqCallback(new ShareStateListener() {
      @Override
      public void onShow() {
      }

      @Override
      public void onHide() {
        finish();
      }

      @Override
      public void onCancel() {
        finish();
      }
    }).setShowDialog(true).setUrl(posterPath);
    // Moments waits only for the poster file, not for the thumbnail.
    if (StringUtils.isEmpty(posterPath)) {
      pendingTimelineShare = true;
      return;
    } else {
      pendingTimelineShare = false;
    }
    ShareItem timelineItem = buildTimelineItem(builder);
    executeShare(timelineItem);
  }

  /**
   * description QQ好友
   */
  private void shareQq() {
    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
    // The QQ listener goes into the mail callback slot and is read back by buildQqItem; there is
    // no pending retry, so the share uses whatever posterPath holds.
    builder.addChannel(ShareWhich.ShareQQ).setMailCallback(new ShareStateListener() {
      @Override
      public void onHide() {
        finish();
      }

      @Override
      public void onCancel() {
        finish();
      }

      @Override
      public void onShow() {
      }
    }).setShowDialog(true).setUrl(posterPath);
    ShareItem qqItem = buildQqItem(builder);
    executeShare(qqItem);
  }

  /**
   * description 微博
   */
  private void shareWeibo() {
    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(this);
    // The Weibo listener goes into the SMS callback slot and is read back by buildWeiboItem.
    builder.addChannel(ShareWhich.ShareWeibo).setSmsCallback(new ShareStateListener() {
      @Override
      public void onHide() {
        finish();
      }

      @Override
      public void onCancel() {
        finish();
      }

      @Override
      public void onShow() {

      }
    }).setShowDialog(true).setUrl(posterPath);
    ShareItem weiboItem = buildWeiboItem(builder);
    executeShare(weiboItem);
  }

  /**
   * With no action, nothing is sent and no statistics are logged. Otherwise the listener gets
   * onShow before the action runs, and then the share type and product type are reported.
   */
  private void executeShare(ShareItem shareItem) {
    ShareAction action = shareItem.getAction();
    if (action == null) {
      return;
    }
    ShareStateListener listener = shareItem.getShareListener();
    if (listener != null) {
      listener.onShow();
    }
    ShareData shareData = shareItem.getShareData();
    action.share(shareItem.getType(), shareData, listener);
    //统计
    new CMShare(this).shareTo(shareItem.getType(), shareData.getProductType());
  }

  /**
   * Product URL placeholders are filled with channel "wechat" and scene "friends"; productURL is
   * read from shareInfo without a null check.
   */
  private ShareItem buildWeixinItem(ShareProvider.ShareBuilder builder) {
    ShareItem shareItem = new ShareItem(R.drawable.share_wx_friend, "微信好友");
    shareItem.setType(ShareWhich.ShareWeixin);
    ShareData shareData = new ShareData.Builder()
            .withTitle(builder.getDisplayTitle())
            .withContent(builder.getDisplayContent())
            .withImageUrl(builder.getDisplayImage())
            .withPicPath(builder.getDisplayUrl())
            .withPicThumbPath(builder.getDisplayLink())
            .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(shareInfo.productURL, "wechat", "friends"))
            .withProductType(builder.getThumbUrl())
            .withPurePic(builder.isShowDialog())
            .build();
    shareItem.setShareData(shareData);
    shareItem.setShareListener(builder.getWeixinCallback());
    shareItem.setAction(new WXAction(this));
    return shareItem;
  }

  private ShareItem buildQqItem(ShareProvider.ShareBuilder builder) {
    ShareItem qqItem = new ShareItem(R.drawable.share_qq, "QQ");
    qqItem.setType(ShareWhich.ShareQQ);
    ShareData shareData = new ShareData.Builder()
            .withTitle(builder.getCopyTitle())
            .withContent(builder.getCopyContent())
            .withImageUrl(builder.getPosterImage())
            .withPicPath(builder.getFallbackTitle())
            .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(shareInfo.productURL, "qq", "friends"))
            .withProductType(builder.getThumbUrl())
            .withPurePic(builder.isShowDialog())
            .build();
    qqItem.setShareData(shareData);
    qqItem.setShareListener(builder.getMailCallback());
    qqItem.setAction(new QQAction(this));
    return qqItem;
  }

  /**
   * Moments also uses WXAction; only the ShareWhich type and the "moments" scene tell it apart
   * from a friends share.
   */
  private ShareItem buildTimelineItem(ShareProvider.ShareBuilder builder) {
    ShareItem timelineItem = new ShareItem(R.drawable.share_wx_timeline, "微信朋友圈");
    timelineItem.setType(ShareWhich.ShareWeixinTimeLine);
    ShareData shareData = new ShareData.Builder()
            .withTitle(builder.getQqTitle())
            .withContent(builder.getQqContent())
            .withImageUrl(builder.getQqImage())
            .withPicPath(builder.getQzoneTitle())
            .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(shareInfo.productURL, "wechat", "moments"))
            .withProductType(builder.getThumbUrl())
            .withPurePic(builder.isShowDialog())
            .build();
    timelineItem.setShareData(shareData);
    timelineItem.setShareListener(builder.getQqCallback());
    timelineItem.setAction(new WXAction(this));
    return timelineItem;
  }

  /**
   * Placeholders are filled with "sina_weibo" and "moments" for this channel.
   */
  private ShareItem buildWeiboItem(ShareProvider.ShareBuilder builder) {
    ShareItem smsItem = new ShareItem(R.drawable.share_sina, "新浪微博");
    smsItem.setType(ShareWhich.ShareWeibo);
    ShareData shareData = new ShareData.Builder()
            .withTitle(builder.getWeiboTitle())
            .withContent(builder.getWeiboContent())
            .withImageUrl(builder.getWeiboImage())
            .withPicPath(builder.getSmsContent())
            .withProductUrl(ShareUrlPlaceholderUtil.replacePlaceholders(shareInfo.productURL, "sina_weibo", "moments"))
            .withProductType(builder.getThumbUrl())
            .withPurePic(builder.isShowDialog())
            .build();
    smsItem.setShareData(shareData);
    smsItem.setShareListener(builder.getSmsCallback());
    smsItem.setAction(new WeiboAction(this));
    return smsItem;
  }

  /**
   * description 图片高斯模糊
   */
  private Bitmap blurBitmap(Bitmap bitmap) {
    // Blurs into a mutable copy, so loadPhoto can still use the original unblurred as the product
    // image background.
    Bitmap outBitmap = bitmap.copy(bitmap.getConfig(), true);
    //渲染器
    RenderScript renderScript = RenderScript.create(this);
    //负责运行内核并分配内存
    ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    //输入数据
    Allocation fllAllocation = Allocation.createFromBitmap(renderScript, bitmap,
            Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
    //输出数据
    Allocation outAllocation = Allocation.createTyped(renderScript, fllAllocation.getType());
    //设置渲染的模糊程度, 25f是最大模糊度
    scriptIntrinsicBlur.setRadius(25f);
    //设置input
    scriptIntrinsicBlur.setInput(fllAllocation);
    //调用ScriptIntrinsicBlur的forEach运行内核
    scriptIntrinsicBlur.forEach(outAllocation);
    //copy到bitmap
    outAllocation.copyTo(outBitmap);
    //关闭渲染
    renderScript.destroy();
    // A new RenderScript context is created and destroyed on every call.
    return outBitmap;
  }


  /**
   * Records the share without waiting for the result; responses are ignored and any exception is
   * swallowed, so the share itself proceeds either way.
   */
  private void saveShareRecord(ShareData shareData) {
    try {
      HttpRequestParams params = new HttpRequestParams();
      String productId = shareData.getProductId();
      String categoryCode = shareData.getCategoryCode();
      params.addParam("productId", productId);
      params.addParam("categoryCode", categoryCode);
      ApiProvider.post(this, Urls.UrlEnum.SAVE_SHARE_RECORD, params, new ApiCallback(false) {
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onFailure(int errorType, Throwable error) {
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Static, with a weak reference, so delayed messages never keep a closed activity alive;
   * messages for a missing or finishing activity are dropped.
   */
  private static class PosterHandler extends Handler {
    private final WeakReference<SharePosterActivityV2> activityRef;

    private PosterHandler(SharePosterActivityV2 activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      SharePosterActivityV2 activity = activityRef.get();
      if (activity != null && !activity.isFinishing()) {
        // Message codes: 0 means the poster was saved with no share type, or could not be saved,
        // so queued shares run. 2
        // means it was saved for a share, whose type is in obj. 3 means one of the two images
        // finished loading.
        if (msg.what == 0) {
          activity.performPendingShares();
        } else if (msg.what == 3) {
          int flag = activity.readyFlags;
          // Both loads post message 3, so two messages arrive. Whichever comes after both bits are
          // set (1 | 16 = 17) captures the poster, and resetting to 0 stops the other message from
          // capturing again.
          if (flag == 17) {
            activity.readyFlags = 0;
            activity.capturePoster(activity.posterLayout, -1);
          }
        } else if (msg.what == 2) {
          activity.dialogDismiss();
          // obj holds the boxed share type from capturePoster.
          activity.performShare((int) msg.obj);
        }
      }
    }
  }

  /**
   * EasyPermissions calls this method again once request 30223 is granted, so the share type has
   * to come from the field rather than a parameter.
   */
  @AfterPermissionGranted(30223)
  private void checkStoragePermissionAndShare() {
    String[] ps = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    if (EasyPermissions.hasPermissions(this, ps)) {
      dispatchShare(shareType);
    } else {
      EasyPermissions.requestPermissions(this, getString(R.string.boot_permission_storage_title), 30223, ps);
    }
  }

  @Override
  public void onPermissionsDenied(int i, List<String> list) {
    // Only a permanent denial opens the app settings dialog; an ordinary denial leaves the screen
    // as it is and shares nothing.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
      new AppSettingsDialog.Builder(this).build().show();
    }
  }

  @Override
  public void onPermissionsGranted(int i, List<String> list) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding the result lets EasyPermissions fire the callbacks and the annotated method.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }
}
