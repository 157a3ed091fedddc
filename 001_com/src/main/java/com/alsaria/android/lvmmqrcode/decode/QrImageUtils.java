/*
 * Helpers for turning picture files into NV21 bytes and decoding QR codes from them with ZXing.
 * decodeSampledBitmap and calculateInSampleSize load a file downsampled toward a requested size.
 * bitmapToNv21 writes the Y plane followed by interleaved V/U samples into one static buffer that
 * is reused and returned by reference. decodeYuvImage reads only the Y plane and tries
 * QRCodeReader with a global binarizer and then a hybrid one. A returned array holds valid data
 * only until the next conversion overwrites it.
 */
package com.alsaria.android.lvmmqrcode.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Helpers for loading pictures and decoding QR codes from YUV data.
 */
public class QrImageUtils {

    /**
     * Replaced only when a larger image needs more room, and otherwise zeroed and reused, so its
     * length can exceed the current image's data.
     */
    private static byte[] yuvBuffer;

    /**
     * 将没有缩放的bitmap转化为nv21格式 如果需要返回缩放后图片数据,l和h需要传入出入缩放的宽和高
     *
     * @param l      传入的l和属性的大小对应
     * @param h
     * @param bitmap
     * @return 解析后的数据
     */
    public static byte[] bitmapToNv21(int l, int h, Bitmap bitmap) {

        // Odd sizes are rounded up to even to size the buffer; for example, 255x101 becomes
        // 256x102, and yuvSize is 256*102*3/2 = 39168.
        int l_2 = l;
        int h_2 = h;

        if (l % 2 != 0) {
            l_2 += 1;
        }

        if (h % 2 != 0) {
            h_2 += 1;
        }

        // Pixels are read at the unpadded size, so the bitmap must be at least l by h.
        int[] colors = new int[l * h];
        bitmap.getPixels(colors, 0, l, 0, 0, l, h);

        int yuvSize = (l_2 * h_2 * 3 / 2);

        if (yuvBuffer == null || yuvBuffer.length < yuvSize) {
            yuvBuffer = new byte[yuvSize];
        } else {
            // Zeroing on reuse keeps bytes from the previous image out of the area this conversion
            // does not write.
            Arrays.fill(yuvBuffer, (byte) 0);
        }

        convertArgbToYuv(yuvBuffer, colors, l, h);
        // The caller's bitmap is recycled here, so its pixel data cannot be used after this call.
        bitmap.recycle();
        return yuvBuffer;
    }

    /**
     * 将argb转化为nv21格式的 yyyyyyyy uv
     *
     * @param yuv
     * @param argb
     * @param width
     * @param height
     */

    private static void convertArgbToYuv(byte[] yuv, int[] argb, int width,
                                         int height) {
        int argbIndex = 0;
        int yIndex = 0;
        int rgb;
        int r;
        int g;
        int b;
        // Chroma starts right after the width*height luminance bytes, using the unpadded size.
        // That is exactly where PlanarYUVLuminanceSource's Y plane ends for the same width and
        // height.
        int uv_index = width * height;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                r = (argb[argbIndex] & 0xff0000) >> 16;
                g = (argb[argbIndex] & 0xff00) >> 8;
                b = argb[argbIndex] & 0xff;
                // rgb to yuv
                argbIndex++;
                // Integer limited-range coefficients scaled by 256, with +128 for rounding before
                // the shift; alpha is dropped by the masks above. For example, white (255,255,255)
                // gives ((220*255+128)>>8)+16 = 219+16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                // clip to 0..255
                y = y < 0 ? 0 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                // y
                yuv[yIndex++] = (byte) y;

                // Chroma comes only from the top-left pixel of each 2x2 block, without averaging,
                // and is stored V before U in NV21 order.
                if (i % 2 == 0 && j % 2 == 0) {
                    yuv[uv_index++] = (byte) v;
                    yuv[uv_index++] = (byte) u;
                }

            }
        }
    }

    /**
     * 根据图片解析bitmap
     *
     * @param picturePath    图片路径
     * @param decodeWithSize 需要加载的大小 最大值
     * @return 返回的bitmap
     */

    public static Bitmap decodeSampledBitmap(String picturePath, int decodeWithSize, int decodeHeight) {
        // Uses the same bounds-then-decode pass as the file decoder and returns null when
        // BitmapFactory cannot decode the file.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        // 计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, decodeWithSize, decodeHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(picturePath, options);

    }

    /**
     * Returns 1 unless the image exceeds the request. Otherwise it doubles the step while both
     * halved sides, divided by the step, still exceed the request. For example, 4000x3000 against
     * 256x256 gives halves 2000x1500: steps 1, 2 and 4 pass (1500/4 = 375), then 1500/8 = 187
     * stops the loop, so the result is 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int decodeWithSize, int decodeHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > decodeHeight || width > decodeWithSize) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > decodeHeight
                    && (halfWidth / inSampleSize) > decodeWithSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * A new table is built on every decode. QRCodeReader reads only QR codes, so the format list
     * does not widen what it can find.
     */
    private static Hashtable<DecodeHintType, Object> createDecodeHints() {
        // 过滤条码
        Hashtable<DecodeHintType, Object> hintMap = new Hashtable<DecodeHintType, Object>();

        List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.add(BarcodeFormat.AZTEC);
        decodeFormats.add(BarcodeFormat.CODABAR);
        decodeFormats.add(BarcodeFormat.CODE_39);
        decodeFormats.add(BarcodeFormat.CODE_93);
        decodeFormats.add(BarcodeFormat.CODE_128);
        decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        decodeFormats.add(BarcodeFormat.EAN_8);
        decodeFormats.add(BarcodeFormat.EAN_13);
        decodeFormats.add(BarcodeFormat.ITF);
        decodeFormats.add(BarcodeFormat.MAXICODE);
        decodeFormats.add(BarcodeFormat.PDF_417);
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.RSS_14);
        decodeFormats.add(BarcodeFormat.RSS_EXPANDED);
        decodeFormats.add(BarcodeFormat.UPC_A);
        decodeFormats.add(BarcodeFormat.UPC_E);
        decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);

        hintMap.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hintMap.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);

        return hintMap;
    }

    /**
     * Only the first width*height bytes are read as luminance, and the chroma is ignored. Returns
     * the first result from the global-histogram attempt or the hybrid attempt, or null when both
     * fail.
     */
    public static Result decodeYuvImage(byte[] result, int width, int height) {
        Result rawResult = null;

        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(result,
                    width, height, 0, 0, width, height, false);
            // The binarizer order is the reverse of QrCodeFileDecoder's: global histogram first,
            // hybrid second.
            BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));

            Reader reader = new QRCodeReader();

            rawResult = reader.decode(bitmap, createDecodeHints());
            AppLogger.logError("decodeImage 11 result=" + rawResult);

            return rawResult;
        } catch (ReaderException r) {
        }
        // Reached only after a ReaderException; any exception here is printed, and rawResult stays
        // null.
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(result,
                    width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Reader reader = new QRCodeReader();

            rawResult = reader.decode(bitmap, createDecodeHints());

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.logError("decodeImage 22 result=" + rawResult);

        return rawResult;
    }
}
