/*
 * Reads a text comment stored at the end of the app's own installed APK file. readApkComment
 * resolves the package code path from the application context and passes that file to
 * readZipComment. readZipComment takes a two-byte little-endian length from the last two bytes,
 * then reads that many bytes just before them and decodes them as UTF-8. An IOException is printed
 * and yields null.
 */
package com.tellevio.android.activity.main;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DeepLinkUtil {

    public static String readApkComment(Context context) {
        final String apkPath = getApkPath(context.getApplicationContext());
        File file = new File(apkPath);
        return readZipComment(file);
    }

    private static String getApkPath(Context context) {
        return context != null ? context.getPackageCodePath() : null;
    }

    /**
     * 读取zip文件中的注释信息
     * 因为生成APK文件的时候会使用zip进行压缩
     * 文件最后2个字节为注释长度，注释内容紧挨其前
     */
    private static String readZipComment(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long fileLength = raf.length();
            byte[] buffer = new byte[2];
            // For a 1000-byte file, the length is read from bytes 998 and 999; a length of 20 then
            // means the comment occupies bytes 978 to 997.
            long commentPosition = fileLength - buffer.length;
            raf.seek(commentPosition);
            raf.readFully(buffer);
            int commentLength = readLittleEndianShort(buffer, 0);
            buffer = new byte[commentLength];
            long commentDataPosition = commentPosition - buffer.length;
            raf.seek(commentDataPosition);
            raf.readFully(buffer);
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按小端序读取2个字节
     */
    private static short readLittleEndianShort(byte[] buffer, int offset) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(buffer[offset]);
        byteBuffer.put(buffer[offset + 1]);
        return byteBuffer.getShort(0);
    }
}
