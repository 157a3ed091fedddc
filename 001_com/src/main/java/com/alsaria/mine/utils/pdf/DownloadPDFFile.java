/*
 * Downloads a file from a link on a background thread, then opens it with a viewer app chosen by
 * its extension on the UI thread. doInBackground opens the connection and takes the name from the
 * Content-Disposition header. It then either reuses a local file of that name or streams the body
 * into a temporary file whose name has a "kkk" prefix. onDownloadComplete renames that temporary
 * file to the final name and opens it. fileName, extension, needsDownload and fileUtils are set in
 * the background step and read later, so parseFileName must run before parseExtension, and both
 * before openFile.
 */
package com.alsaria.mine.utils.pdf;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.utils.PDFFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DownloadPDFFile extends AsyncTask<String, Integer, File> {

    private Context context;
    private URL url;
    private HttpURLConnection connection;
    /**
     * Final local name; the temporary copy uses the same name with a "kkk" prefix in front.
     */
    private String fileName = "";// 文件名
    private String extension;
    /**
     * True only when no local copy existed and the body was streamed; it decides whether
     * onDownloadComplete renames the file and whether updateProgress creates a dialog.
     */
    private boolean needsDownload = false;
    private PDFFileUtils fileUtils;
    private ProgressDialog progressDialog;
    private List<String> contentDisposition;

    public DownloadPDFFile(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... project) {
        File file = null;
        InputStream is = null;
        try {
            // Only the first argument is used, as the full link.
            openConnection(project[0]);

            // parseFileName reads headers from the open connection, and parseExtension reads the
            // fileName it sets, so this order is required.
            fileName = parseFileName();
            extension = parseExtension();
            fileUtils = new PDFFileUtils(context);

            // A file already saved under the final name is reused and the response body is never
            // read.
            if (fileUtils.fileExists(fileName)) {
                needsDownload = false;

                file = fileUtils.createFile(fileName);
            } else {
                needsDownload = true;

                // A leftover temporary file from an earlier run is removed before the body is
                // saved under that name again.
                if (fileUtils.fileExists("kkk" + fileName)) {
                    File tempFile = fileUtils.createFile("kkk" + fileName);
                    tempFile.delete();
                }

                is = connection.getInputStream();

                // The body is saved under the prefixed name; onDownloadComplete later renames it
                // to fileName.
                file = fileUtils.saveStream("kkk" + fileName, is);
            }
        } catch (Exception e) {
            // An exception thrown before file is assigned leaves it null, which onDownloadComplete
            // reports as a failed download.
            e.printStackTrace();
        } finally {
            // The connection is closed on success and failure alike.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    public interface OnFinishListener {
        void onFinished();
    }

    /**
     * Optional; when set, it is notified first in onDownloadComplete, whether or not the download
     * worked.
     */
    public OnFinishListener finishListener;

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * The dialog is created on the first update, and only while a download is running; every
     * update rewrites the message with progress[0] as a percent, e.g. 42 gives "已下载42%" because
     * "%%" prints a literal percent sign.
     */
    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressDialog == null && needsDownload) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("文件下载");
            progressDialog.setMax(100);
            progressDialog.show();
        }

        if (progressDialog != null) {
            progressDialog.setMessage(String.format("已下载%s%%", progress[0]));
        }
    }

    @Override
    protected void onPostExecute(File result) {
        onDownloadComplete(result);
    }

    /**
     * Runs after the background step. A fresh temporary file is renamed to the final name and
     * opened, an existing copy is opened directly, and a null or missing file shows the failure
     * toast.
     */
    protected void onDownloadComplete(File file) {
        if (finishListener != null) {
            finishListener.onFinished();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (file != null && file.exists()) {
            if (needsDownload) {
                File file1 = null;
                try {
                    // If createFile throws, file1 stays null.
                    file1 = fileUtils.createFile(fileName);

                    AppLogger.logInfo("file1:" + fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                boolean booleanRet = file.renameTo(file1);

                if (booleanRet) {
                    openFile(file1);
                } else {
                    com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(context,
                            com.alsaria.mine.R.drawable.comm_face_fail, "下载失败", 1);
                }

                // After a successful rename the old path no longer exists, so this removes the
                // temporary file only when renaming failed.
                file.delete();
            } else {
                openFile(file);
            }
        } else {
            com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(context,
                    com.alsaria.mine.R.drawable.comm_face_fail, "下载失败", 1);

        }
    }

    /**
     * Everything after the first "productName=" is URL-encoded as one value, later parameters
     * included, e.g. "...&productName=a b" becomes "...&productName=a+b".
     */
    private void openConnection(String link) throws IOException {

        String initProductName = cutParam(link, "productName=", 1);
        String productNameLastPart = cutParam(link, "productName=", 0);

        // cutParam returns null when the keyword is absent, and then the link is used unchanged.
        if (initProductName != null && StringUtils.isNotEmpty(initProductName)) {
            String productNameEncoded = java.net.URLEncoder.encode(initProductName);
            link = productNameLastPart + productNameEncoded;
        }

        url = new URL(link);
        connection = (HttpURLConnection) url.openConnection();

        // connect sends the request so parseFileName can read the response headers.
        connection.connect();
    }

    /**
     * 截取字符串
     *
     * @param link 完整字符串
     * @param init 关键字
     * @param part 0为前部分，1为后部分
     */
    private static String cutParam(String link, String init, int part) {
        // Only the first occurrence of init counts; a part other than 0 or 1 returns the whole
        // link, and a missing keyword returns null.
        String initProductName = "";

        if (link.contains(init)) {
            initProductName = link;

            if (part == 0)
                initProductName = link.substring(0, link.indexOf(init) + init.length());// 截取到关键字为止的字符串
            else if (part == 1)
                initProductName = link.substring(link.indexOf(init) + init.length());// 截取关键字之后的字符串

            return initProductName;
        }

        return null;
    }

    /**
     * Takes the text after the last "=" of the first header value and strips symbols, e.g.
     * attachment; filename="my_report.pdf" gives "myreport.pdf". Without the header it shows a
     * failure toast and returns fileName unchanged.
     */
    public String parseFileName() {
        contentDisposition = connection.getHeaderFields().get("Content-Disposition");

        if (contentDisposition != null) {
            int index = contentDisposition.get(0).lastIndexOf("=");

            fileName = contentDisposition.get(0).substring(index + 1, contentDisposition.get(0).length());

            fileName = stripSymbols(fileName);
        } else {
            com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(context,
                    com.alsaria.mine.R.drawable.comm_face_fail, "下载失败！", 1);
        }

        return fileName;
    }

    /**
     * Returns the text after the last "." of fileName, e.g. "report.pdf" gives "pdf"; with no dot,
     * lastIndexOf gives -1 and the whole name is returned.
     */
    public String parseExtension() {
        extension = fileName;

        int index = extension.lastIndexOf(".");

        extension = extension.substring(index + 1, extension.length());

        return extension;
    }

    /**
     * Picks a viewer Intent by exact, case-sensitive extension. An unknown extension and an Intent
     * that no installed app can handle both lead to the same notice dialog; its listener methods
     * are empty, so it only informs the user.
     */
    private void openFile(File file) {
        Intent intent = null;

        if (extension.equals("html")) {
            intent = FileIntents.htmlIntent(file.getPath());
        } else if (extension.equals("gif") || extension.equals("png") || extension.equals("jpg")) {
            intent = FileIntents.imageIntent(file.getPath());
        } else if (extension.equals("pdf")) {
            intent = FileIntents.pdfIntent(file);
        } else if (extension.equals("txt")) {
            intent = FileIntents.textIntent(file.getPath(), false);
        } else if (extension.equals("doc") || extension.equals("docx")) {
            intent = FileIntents.wordIntent(file.getPath());
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            intent = FileIntents.excelIntent(file.getPath());
        } else if (extension.equals("ppt") || extension.equals("pptx")) {
            intent = FileIntents.pptIntent(file.getPath());
        }

        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                NewAlertDialog dialog = new NewAlertDialog(context,
                        "要浏览该文件，请到应用市场下载支持" + extension + "浏览的App",
                        new NewAlertDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dialog.showTitle().setText("提示");
                dialog.showConfirmButton().setText("我知道了");
                dialog.show();
            }
        } else {
            NewAlertDialog dialog = new NewAlertDialog(context,
                    "要浏览该文件，请到应用市场下载支持" + extension + "浏览的App", new NewAlertDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.showTitle().setText("提示");
            dialog.showConfirmButton().setText("我知道了");
            dialog.show();
        }
    }

    /**
     * 去掉文件名称中特殊的字符，如果不是特殊字符这不会做任何处理
     *
     * @param value 字符串
     * @return 去掉特殊字符后的字符串
     * @throws PatternSyntaxException
     */
    private static String stripSymbols(String value) throws PatternSyntaxException {
        String ret = "";
        // The set covers ASCII and full-width punctuation, including quotes and underscore, but
        // not the ASCII "." or "-", so the extension separator survives; trim removes only spaces
        // at the ends.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\",\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");
        Matcher m = p.matcher(value);
        ret = m.replaceAll("").trim();
        return ret;
    }
}
