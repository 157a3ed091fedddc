/*
 * Runs a DownloadPDFFile for a PDF served by an API endpoint. The local name comes from the
 * subclass's getFileName instead of the response header, and the extension is always "pdf". The
 * query joins the endpoint URL with common parameters, version and fileId. The result is handled
 * only if the CancelCheck does not report cancellation.
 */
package com.alsaria.mine.utils.pdf;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.http.HttpRequestParams;

import java.io.File;

/**
 * pdf 异步下载器封装
 *
 */
public abstract class PdfDownloader {

    private Context context;
    private CancelCheck canceller;

    public PdfDownloader(Context context, CancelCheck canceller) {
        this.context = context;
        this.canceller = canceller;
    }

    public void download(ApiEndpoint endpoint, String fileId) {
        DownloadPDFFile task = new DownloadPDFFile(context) {

            // Sends the result through the cancel-aware onDownloadComplete below.
            @Override
            protected void onPostExecute(File result) {
                onDownloadComplete(result);
            }

            @Override
            public String parseFileName() {
                return PdfDownloader.this.getFileName();
            }

            @Override
            protected void onDownloadComplete(File file) {
                // When cancelled, nothing runs at all: no listener, no dialog dismissal, no rename
                // and no toast.
                if (!canceller.isCancelled()) {
                    super.onDownloadComplete(file);
                }
            }

            @Override
            public String parseExtension() {
                return "pdf";
            }
        };

        String url = endpoint.getUrl();
        HttpRequestParams extraParams = new HttpRequestParams();
        CommonRequestParams.fillCommonParams(extraParams);
        extraParams.addParam("version", endpoint.getVersion());
        extraParams.addParam("fileId", fileId);

        // Joined with "&", so the endpoint URL is expected to already carry a query string.
        task.execute(url + "&" + extraParams.toString());
    }

    /**
     * Supplies the name used both to find an existing copy and to save the download; it is called
     * on the background thread.
     */
    public abstract String getFileName();

    /**
     * 是否取消后续操作
     */
    public interface CancelCheck {
        boolean isCancelled();
    }
}
