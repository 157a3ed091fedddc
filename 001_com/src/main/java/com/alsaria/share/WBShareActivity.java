/*
 * Runs a one-shot share to Weibo. It reads the product URL, text, image URL, pure-image flag and
 * image path from the launch extras, then builds text, optional image and webpage objects and
 * sends them through WbShareHandler. The image comes from a local file in pure-image mode, from
 * ShareBitmapLoader when an image URL is given, or is left out. Weibo's reply arrives through
 * onNewIntent, and each result callback broadcasts a SHARE_WEIBO intent with PARAM_CODE 1 for
 * success, -1 for failure or 0 for cancel, then finishes.
 */
package com.alsaria.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.share.util.ShareBitmapLoader;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;

public class WBShareActivity extends LvmmBaseSensorActivity implements ShareImageListener, WbShareCallback {

    private WbShareHandler shareHandler;

    private final String title = "详情猛戳";
    private final String description = "下载游趣客户端，旅游出行全部hold住。";
    private final String shareUrl = "https://mobile.travelapp.example/?ch=APP";
    private Bitmap thumbnail;
    private boolean weiboInstalled = false;
    private String shareContent = "";
    private String productUrl = "";
    private String imagePath = "";
    private boolean pureImage;
    private String imageUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.travelapp.example", "email," +
                "direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write," +
                "statuses_to_me_read," + "follow_app_official_microblog"));

        // The handler must exist and be registered before handleIntent runs, because handleIntent
        // may call shareWeibo at once.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        handleIntent();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // doResultIntent reads Weibo's reply from the new intent and calls onWbShareSuccess,
        // onWbShareFail or onWbShareCancel on this activity.
        shareHandler.doResultIntent(intent, this);
    }

    private void shareWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 1. 初始化微博的分享消息
        weiboMessage.textObject = buildTextObject();
        // This is null when no thumbnail was loaded; the text and webpage objects are sent in
        // every case.
        weiboMessage.imageObject = buildImageObject();
        weiboMessage.mediaObject = buildWebpageObject();
        // 2. 初始化从第三方到微博的消息请求
        shareHandler.shareMessage(weiboMessage, weiboInstalled);
    }

    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        textObject.title = title;
        textObject.actionUrl = productUrl;
        return textObject;
    }

    private ImageObject buildImageObject() {
        if (thumbnail == null) return null;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumbnail);

        return imageObject;
    }

    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "下载游趣客户端，旅游出行全部hold住。";
        mediaObject.description = "游趣描述";

        if (thumbnail != null) {
            mediaObject.setThumbImage(thumbnail);
        }
        // The webpage always links to the fixed shareUrl, while the text object links to the
        // product URL from the extras.
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    private void handleIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                productUrl = bundle.getString("productURL", "");
                shareContent = bundle.getString("shareContent");
                imageUrl = bundle.getString("shareImage_url");
                pureImage = bundle.getBoolean("pureimage");
                imagePath = bundle.getString("imagepath");
            } catch (Exception e) {
                finish();
                return;
            }
        }
        // getString returns null for a missing key, and concatenating null would insert the
        // literal text "null".
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "";
        }
        if (isWeiboInstalled()) {
            weiboInstalled = true;
            // With the app installed, only the title and product URL are appended; otherwise the
            // description and shareUrl are appended too. For example, content "A" and productUrl
            // "P" become "A" + title + "P".
            shareContent = shareContent + title + productUrl;
        } else {
            weiboInstalled = false;
            shareContent = shareContent + title + productUrl + description
                    + shareUrl;
            new WebView(this).resumeTimers();
        }
        if (pureImage) {
            // Pure-image mode drops all text built above. decodeFile returns null for an
            // unreadable path, and compressBitmap passes that through, so the share then has no
            // image.
            shareContent = "";
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            thumbnail = compressBitmap(bitmap);
            shareWeibo();
        } else {
            if (StringUtils.isEmpty(imageUrl)) {
                thumbnail = null;
                shareWeibo();
            } else {
                // Nothing is shared here. Sharing continues only when send() is called, and
                // setImage() can supply the thumbnail before that.
                new ShareBitmapLoader(this).loadBitmap(this, imageUrl);
            }
        }
    }

    private boolean isWeiboInstalled() {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(this).getWbAppInfo();
        // Weibo counts as installed only when its app info exists and passes isLegal.
        if (wbAppInfo == null || !wbAppInfo.isLegal()) {
            return false;
        }
        return true;
    }


    @Override
    public void onWbShareSuccess() {
        Intent respIntent = new Intent("SHARE_WEIBO");
        respIntent.putExtra("PARAM_CODE", 1);
        sendBroadcast(respIntent);
        finish();
    }


    @Override
    public void onWbShareFail() {
        Intent respIntent = new Intent("SHARE_WEIBO");
        respIntent.putExtra("PARAM_CODE", -1);
        sendBroadcast(respIntent);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        Intent respIntent = new Intent("SHARE_WEIBO");
        respIntent.putExtra("PARAM_CODE", 0);
        sendBroadcast(respIntent);
        finish();
    }

    private Bitmap compressBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        // MAX_SIZE is in kilobytes, so the target is 500 * 1024 = 512,000 bytes of JPEG at quality
        // 100.
        final int MAX_SIZE = 500;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(format, 100, baos);
        byte[] bytes = baos.toByteArray();

        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // Integer division decides the cutoff: 511,999 bytes gives 499 and returns the re-decoded
        // JPEG unscaled, while 512,000 gives 500 and is scaled.
        if (bytes.length / 1024 < MAX_SIZE) { // no need to compress
            return image;
        }

        // File size follows pixel area, so each side scales by the square root of target over
        // actual. For example, 2,048,000 bytes gives sqrt(512000/2048000) = 0.5, which quarters
        // the pixel count.
        float ratio = (float) Math.sqrt((float) MAX_SIZE * 1024 / bytes.length);

        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

        baos.reset();
        image.compress(format, 100, baos);
        // If the first estimate still exceeds 512,000 bytes, each pass shrinks both sides to 80%
        // (about 64% of the area) and re-encodes until the result fits.
        while (baos.toByteArray().length > MAX_SIZE * 1024) {
            ratio = 0.8f;
            matrix.setScale(ratio, ratio);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            baos.reset();
            image.compress(format, 100, baos);
        }
        return image;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void send() {
        shareWeibo();
    }

    @Override
    public void setImage(Bitmap thumbnail) {
        // The image is compressed here, so a thumbnail set through this method is already within
        // the 500 KB limit when send() builds the message.
        this.thumbnail = compressBitmap(thumbnail);
    }
}
