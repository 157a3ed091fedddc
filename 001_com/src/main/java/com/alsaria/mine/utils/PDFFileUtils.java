/*
 * Chooses a storage directory for PDF files once at construction: demoapp/pdf under external
 * storage when it is mounted, created if missing, otherwise the app's internal files directory.
 * createFile and fileExists resolve names against that directory. saveStream copies a stream into
 * a file, re-checking the storage state itself and writing through openFileOutput when storage is
 * not mounted; it closes the stream it was given.
 */
package com.alsaria.mine.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * pdf文件操作
 */
public class PDFFileUtils {
    private String baseDir;  // 基础目录
    private Context context;

    public PDFFileUtils(Context context) {
        this.context = context;
        String state = Environment.getExternalStorageState();  // 获取外部存储(SD卡)状态
        // The state is read only here, so baseDir keeps this choice even if the storage state
        // changes later.
        if (Environment.MEDIA_MOUNTED.equals(state)) {  // 外接存储卡存在
            baseDir = Environment.getExternalStorageDirectory() + "/demoapp/pdf/";
            File file = new File(baseDir);
            if (!file.exists())
                file.mkdirs();
        } else
            baseDir = context.getFilesDir().getAbsolutePath();  // 存储在内置存储(data/data/包名)
    }

    public File createFile(String fileName) throws IOException {
        // baseDir is already the external or the internal directory, as the constructor chose.
        File file = new File(baseDir, fileName);

        // Returns false when the file already exists; that file is kept and returned, and
        // saveStream then overwrites it.
        file.createNewFile();
        return file;

    }

    /**
     * 文件是否存在
     *
     * @param fileName
     * @return
     */
    public boolean fileExists(String fileName) {
        return new File(baseDir, fileName).exists();
    }

    /**
     * 将inputStream里面的数据写到文件中
     *
     * @param fileName    文件名称
     * @param inputStream 输入流
     */
    public File saveStream(String fileName, InputStream inputStream) {
        OutputStream outputStream = null;
        File writeFile = null;
        try {
            // 判断外接存储是否存在
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // 可写
                writeFile = createFile(fileName);
                outputStream = new FileOutputStream(writeFile);
            } else {
                // 写入内置存储
                outputStream = context.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
            }

            // Copies 1 KB at a time until read returns -1; a read of 0 bytes just loops again.
            byte buf[] = new byte[1024];
            int len = inputStream.read(buf);
            while (len >= 0) {
                outputStream.write(buf, 0, len);
                len = inputStream.read(buf);
            }
            // The state is checked again to pick which File to return, matching the branch that
            // chose the output stream.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return writeFile;
            } else {
                return context.getFileStreamPath(fileName);
            }

        } catch (Exception e) {
            // Any failure leaves the method returning null; both streams are still flushed and
            // closed in finally.
            e.printStackTrace();
            writeFile = null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writeFile;
    }

}
