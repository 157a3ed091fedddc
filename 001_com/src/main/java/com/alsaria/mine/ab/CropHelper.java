package com.alsaria.mine.ab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import com.alsaria.mine.image.AvatarFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the avatar: the picture can be turned in quarter turns, and the crop is the largest square
 * in its middle, saved as a JPEG beside the avatar photos.
 */
public class CropHelper {

    private final Context context;
    private final CropImageView view;
    private final Handler handler;
    private Bitmap bitmap;

    public CropHelper(Context context, CropImageView view, Handler handler) {
        this.context = context;
        this.view = view;
        this.handler = handler;
    }

    public void loadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        view.setBitmap(bitmap, true);
    }

    public void rotate(float degrees) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        view.setBitmap(bitmap, true);
    }

    /** The largest centred square of the picture. */
    public Rect getCropRect() {
        if (bitmap == null) return new Rect();
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** Saves that part of the picture; returns the file's path, or "" if it can't be written. */
    public String saveCroppedImage(Rect rect) {
        if (bitmap == null || rect.isEmpty()) return "";
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        String dir = AvatarFileUtil.getImageDir();
        File file = new File(dir.isEmpty() ? context.getCacheDir().getAbsolutePath() : dir, "avatar_crop.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
