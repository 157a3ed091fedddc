/*
 * Saves base64 images as JPEG photos in a public Pictures subfolder and announces them to the
 * media scanner. Also writes and reads small text files, and offers recursive delete, size lookup
 * and quiet close. writeTextFile creates the file on the caller's thread but writes the content on
 * a new background thread. It therefore returns before the text is on disk, and a readTextFile
 * straight after may not see it. Most failures are printed and swallowed rather than thrown.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static file helpers. Text files live in an "alsaria" folder under external storage when it is
 * mounted, otherwise under the app cache dir. readTextFile and writeTextFile must keep choosing
 * the same root.
 */
public class FileUtils {
	/**
	 * 保存到本地相册
	 * @param base64Code
	 */
    public static void saveBase64Image(Context context, String base64Code) {
        // Base64.decode throws IllegalArgumentException on malformed text, and that reaches the
        // caller.
        byte[] decode = Base64.decode(base64Code, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        saveBitmapToGallery(context, bitmap);
    }

    private static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // Photos go in an "alsaria" folder under the public Pictures directory. The separator check
        // avoids a doubled or missing slash.
        if (!TextUtils.isEmpty(path)) {

            if (!path.endsWith(File.separator)) {
                path = path + File.separator;
            }
            path = path + "alsaria";
        }
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        Date curDate = new Date(System.currentTimeMillis());
        // The name has second precision, so two saves within the same second target the same file
        // and the second overwrites the first.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(curDate);

        File file = new File(path, fileName + ".JPEG");
        try {
            OutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail, and the stream is closed even if compress
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            // The scan broadcast lets the gallery list the new photo. It and the toast run only
            // after the file was written and closed, since any exception skips them.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 以非追加的方式往文档中写入信息
     * @param content
     * @param fileName
     */
    public static void writeTextFileOverwrite(Context context, String fileName, String content) {
        writeTextFile(context, fileName, content, false);
    }
   
    /**
     * 往文档中写入信息
     * @param content
     * @param fileName
     * @param append 是否是追加
     */
    public static void writeTextFile(Context context,final String fileName, final String content, final boolean append) {
        // Null content returns at once without creating the folder or the file.
        if (content == null) {
            return;
        }
        try {
            String dirPath = "";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dirPath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator;
            } else {
                dirPath = context.getCacheDir().getAbsolutePath()
                        + File.separator;
            }
            File fileFolder = new File(dirPath + "alsaria" + File.separator);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            final String fileDir = dirPath +"alsaria"+File.separator;
            File file = new File(fileDir + fileName);
            // The empty file is created here, on the caller's thread, so it exists even if the
            // later write fails.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            // Each call starts its own thread, so two calls in a row may reach the same file in
            // either order.
            Thread thread =new Thread(){
            	@Override
            	public void run() {
            		FileOutputStream outStream = null;
            		OutputStreamWriter out = null;
            		BufferedWriter bw = null;
            		try {
            			// append true adds to the end, while false truncates the file first; the
            			// writer uses the platform default charset.
            			outStream = new FileOutputStream(fileDir + fileName, append);
            			out = new OutputStreamWriter(outStream);
            			bw = new BufferedWriter(out);
            			bw.write(content);
            		} catch (Exception e) {
            			e.printStackTrace();
            		} finally {
            			try {
            				// Flushing before closing pushes the buffered text out; the close
            				// chain then closes each stream, outermost first.
            				if (bw != null)
            					bw.flush();
            				if (out != null)
            					out.flush();

            				if (bw != null)
            					bw.close();
            				if (out != null)
            					out.close();
            				if (outStream != null)
            					outStream.close();
            			} catch (IOException e) {
            				e.printStackTrace();
            			}
            		}
            	}
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /*
     * 从sdcard中读取文件
     */
    public static String readTextFile(Context context, String fileName) {
        String dirPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator;
        } else {
            dirPath = context.getCacheDir().getAbsolutePath() + File.separator;
        }
        // A missing file gives null, as does any read error below.
        File file = new File(dirPath+"alsaria"+File.separator + fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream mFileInputStream = new FileInputStream(dirPath+"alsaria"+File.separator + fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    mFileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line ends and nothing adds them back, so a file holding "a", a
                // line break and "b" is returned as "ab".
                stringBuffer.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            mFileInputStream.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
	
    /**
     * delete a file or a directory with its contents
     * @param file
     * @return
     */
    public static boolean deleteRecursively(File file) {
        // A path that is neither a file nor a directory, such as one that does not exist, gives
        // false.
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // A null listing, which listFiles returns on an I/O error, is treated like an empty
            // directory, and the delete is tried directly.
            if (files == null || files.length == 0) {
                return file.delete();
            }
            boolean ret = true;
            for (File entry : files) {
                // &= keeps going after a failed child so as much as possible is removed; the
                // result is true only if every delete succeeded.
                ret &= deleteRecursively(entry);
            }
            ret &= file.delete();
            return ret;
        } else {
            return false;
        }
    }    
    
    /**
     * get file size
     * @param file
     * @return
     */
    public static long getFileSize(String file) {
		// -1 covers an empty path, a missing file and a directory alike.
		if (TextUtils.isEmpty(file)){
			return -1;
		}
		File f = new File(file);
                if (f.exists() && f.isFile()) {
			return f.length();
		}
		return -1;
	}
    
    /**
     * close cloasable
     * @param cloasable
     */
    public static void closeQuietly(Closeable cloasable) {
        if (cloasable == null) {
            return;
        }
        try {
            // Any IOException from close is dropped.
            cloasable.close();
        } catch (IOException e) {
        }
    }    
}
