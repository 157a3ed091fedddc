/*
 * Turns a text string into a QR code bitmap. ZXing encodes the content, with a UTF-8 character-set
 * hint, into a module matrix of the requested size. The matrix is copied pixel by pixel into an
 * ARGB_8888 bitmap, black for set modules and white otherwise. Null or empty content and encoding
 * failures both yield null.
 */
package com.alsaria.share.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成工具类
 *
 * 使用 ZXing 库生成二维码图片，支持自定义内容和尺寸。
 */
public class QrCodeGenerator {

    /**
     * 创建二维码图片
     *
     * @param content 二维码内容
     * @param width   二维码宽度（像素）
     * @param height  二维码高度（像素）
     * @return 二维码图片的 Bitmap，生成失败返回 null
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            // Null or empty content returns null before any encoder is created.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The flat array is row-major with a stride of width, so module (x, y) lands at index
            // y * width + x; in a 200x200 code, x=3, y=2 is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-major layout the loops above used to fill
            // the array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
