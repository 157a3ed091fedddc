/*
 * Decodes barcodes in a picture file on the calling thread and returns the text instead of using a
 * listener. decodeFile loads the file downsampled toward 256x256. decodeBitmap then reads the ARGB
 * pixels into an RGBLuminanceSource and tries MultiFormatReader, first with HybridBinarizer and
 * then with GlobalHistogramBinarizer, returning the first text found. The static hint map is built
 * once and shared by every call, and it allows seventeen formats rather than QR codes alone. A
 * failed load or two failed decodes ends in null.
 */
package com.alsaria.android.lvmmqrcode.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronously decodes QR codes from picture files.
 */
public class QrCodeFileDecoder {

    /**
     * Filled once in the static block below and only read afterwards, so every decode shares the
     * same unchanging hints.
     */
    private static final Map<DecodeHintType, Object> decodeHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    static {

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

        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // ZXing treats TRY_HARDER as a flag checked for presence, so the QR_CODE value stored here
        // does not narrow the formats.
        decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
    }


    /**
     * Decodes the QR code of the picture at the given path and returns its text
     * directly, without calling a {@link DecodeListener}.
     *
     * @param picturePath picture path
     * @return the String value of QR code
     */
    public static String decodeFile(String picturePath) {

        AppLogger.logInfo("syncDecodeQRCode picturePath=" + picturePath);
        // A null bitmap from a failed load passes straight through, and decodeBitmap returns null
        // for it.
        return decodeBitmap(loadDecodableBitmap(picturePath));
    }

    private static int getBitmapWidth(Bitmap bitmap) {
        return bitmap.getWidth();
    }

    private static int getBitmapHeight(Bitmap bitmap) {
        return bitmap.getHeight();
    }

    private static int[] createPixelBuffer(Bitmap bitmap) {
        return new int[getBitmapWidth(bitmap) * getBitmapHeight(bitmap)];
    }

    /**
     * Returns null for a null bitmap or when both binarizers find nothing. The first attempt
     * catches only ReaderException, so other runtime exceptions thrown there reach the caller.
     */
    private static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {

            return null;
        }

        Result result = null;
        try {
            int width = getBitmapWidth(bitmap);
            int height = getBitmapHeight(bitmap);
            int[] pixels = new int[width * height];

            // The stride equals the width, so rows are packed back to back; for example, a 200x150
            // bitmap fills 30000 ints.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height,
                    pixels);
            MultiFormatReader reader = new MultiFormatReader();
            // If this attempt finds nothing, the ReaderException skips to the second attempt
            // below, which uses a different binarizer on the same pixels.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), decodeHints);

            AppLogger.logError("syncDecodeQRCode 00 result=" + result);
            return result.getText();
        } catch (ReaderException e) {
        }

        // Retry with the global histogram binarizer
        try {
            int width = getBitmapWidth(bitmap);
            int height = getBitmapHeight(bitmap);
            int[] pixels = createPixelBuffer(bitmap);
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(
                    width, height, pixels);
            MultiFormatReader reader = new MultiFormatReader();
            // This attempt catches every Exception, so any failure here leads to the null return
            // below.
            result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), decodeHints);
            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.logError("syncDecodeQRCode 11 result=" + result);

        return null;
    }

    /**
     * Loads the file in two passes. The first pass, with inJustDecodeBounds set, only fills in the
     * dimensions. calculateInSampleSize then picks a power-of-two step from them, and the second
     * pass decodes the reduced bitmap. BitmapFactory returns null for a missing or undecodable
     * file, and any exception is also mapped to null.
     */
    private static Bitmap loadDecodableBitmap(String picturePath) {
        AppLogger.logInfo("getDecodeAbleBitmap picturePath=" + picturePath);

        // Decode image size
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);

            options.inSampleSize = QrImageUtils.calculateInSampleSize(
                    options, 256, 256);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(picturePath, options);
        } catch (Exception e) {
        }

        return null;
    }
}
