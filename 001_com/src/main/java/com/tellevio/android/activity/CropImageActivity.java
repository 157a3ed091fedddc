/*
 * Lets the user crop an image file named by the "PATH" intent extra and returns the saved crop to
 * the caller. onCreate reads the screen size and path, wires the four buttons, then decodes the
 * file and hands the bitmap to a CropImage bound to cropImageView and cropHandler. Confirm crops,
 * saves and sets RESULT_OK with the new file path under the same "PATH" key. Cancel finishes with
 * no result set, and the rotate buttons turn the crop. A failed decode shows a toast and closes
 * the activity, and onDestroy releases the bitmap, view and crop helper.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.ab.util.AbFileUtil;
import com.ab.view.cropimage.CropImage;
import com.ab.view.cropimage.CropImageView;
import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

/**
 * 裁剪图片的Activity
 *
 */
public class CropImageActivity extends BaseFragMentActivity implements View.OnClickListener
{

    private String imagePath = "";
    private CropImageView cropImageView;
    private Button confirmButton;
    private Button cancelButton;
    private Button rotateLeftButton;
    private Button rotateRightButton;
    /**
     * Pixel size of the default display, filled by initScreenSize at the start of initViews.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    private Bitmap bitmap;
    private CropImage cropImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        getSupportActionBar().hide();
        initViews();
        loadImage();
        S.log("...CropImage.....onCreate()");
    }

    private void initViews() {
        initScreenSize();

        imagePath = getIntent().getStringExtra("PATH");
        S.log("CropImageActivity 图片的路径是 = " + imagePath);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        confirmButton = (Button) findViewById(R.id.crop_btn_complete);
        cancelButton = (Button) findViewById(R.id.crop_btn_cancle);
        rotateLeftButton = (Button) findViewById(R.id.crop_btn_rotateLeft);
        rotateRightButton = (Button) findViewById(R.id.crop_btn_rotateRight);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);

    }

    private void loadImage() {
        try
        {
            // An empty path skips loading entirely: no toast, no finish, and cropImage stays null.
            if (!StringUtils.isEmpty(imagePath))
            {
                File mFile = new File(imagePath);
                S.log("CropImageActivity,,,mFile.length(): " + mFile.length());
                if (mFile != null)
                {
                    S.log("CropImageActivity,,, mFile!=null");
                    bitmap = AbFileUtil.getBitmapFromSD(mFile, 1, 500, 500);
                    // A null decode result is handled like an exception: a toast, then the
                    // activity closes.
                    if (bitmap == null)
                    {
                        S.log("CropImageActivity,,, mBitmap==null");
                        Utils.showToast(this, R.drawable.pic_popup, "头像更新失败，请重试", 0);
                        this.finish();
                    }
                    else
                    {
                        S.log("CropImageActivity,,, mBitmap!=null");
                        cropBitmap(bitmap);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            S.log("CropImageActivity,,, Exception... ");
            Utils.showToast(this, R.drawable.pic_popup, "头像更新失败，请重试", 0);
            this.finish();
        }
    }

    private void initScreenSize()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void cropBitmap(Bitmap tempBitmap)
    {
        // If a step before the CropImage is created throws, cropImage stays null and only cancel
        // keeps working. The exception is only printed.
        try
        {
            cropImageView.clear();
            cropImageView.setImageBitmap(tempBitmap);
            cropImageView.setImageBitmapResetBase(tempBitmap, true);
            cropImage = new CropImage(this, cropImageView, cropHandler);
            cropImage.crop(tempBitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        // Until a CropImage exists, only cancel responds; the other buttons would otherwise use a
        // null cropImage.
        if (cropImage == null && id != R.id.crop_btn_cancle) return;

        switch (id)
        {
        case R.id.crop_btn_complete:
            // cropAndSave produces the crop and saveToLocal writes it. The returned path goes back
            // under "PATH", the same key this activity read its source from.
            String path = cropImage.saveToLocal(cropImage.cropAndSave());
            S.log("CropImageActivity 裁剪后图片的路径是 = " + path);
            Intent newIntent = new Intent();
            newIntent.putExtra("PATH", path);
            setResult(RESULT_OK, newIntent);
            finish();
            break;
        case R.id.crop_btn_cancle:
            finish();
            break;
        case R.id.crop_btn_rotateLeft:
            cropImage.startRotate(270.0F);
            break;
        case R.id.crop_btn_rotateRight:
            cropImage.startRotate(90.0F);
            break;
        default:
            break;
        }
    }

    /**
     * Field initializers run before onCreate, so the handler already exists when cropBitmap passes
     * it to CropImage.
     */
    private Handler cropHandler = new CropHandler(CropImageActivity.this);

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (bitmap != null)
        {
            // recycle frees the bitmap's pixel memory, and the field is nulled so this block runs
            // at most once.
            bitmap.recycle();
            bitmap = null;
            S.log("mBitmap");
        }

        if (cropImageView != null)
        {
            cropImageView.clear();
            cropImageView = null;
            S.log("mImageView");
        }

        if (cropImage != null)
        {
            cropImage = null;
            S.log("mCrop");
        }

        System.gc();
        // This goes through BaseFragMentActivity.finish, which also removes image-cache entries
        // added since onCreate.
        this.finish();

        S.log("...CropImage.....onDestroy()");
    }

}
