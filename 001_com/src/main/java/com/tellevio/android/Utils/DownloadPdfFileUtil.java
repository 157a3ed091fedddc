/*
 * Fetches a PDF by file id: downloadFile puts the shared request parameters, the endpoint's
 * version and the id into a query string, appends it to the endpoint's base URL and runs a
 * PdfDownloadTask on that URL through NBSAsyncTaskInstrumentation. When the task reports it has
 * finished, the listener given to the constructor is called if present; its boolean result is not
 * used.
 */
package com.tellevio.android.Utils;

import android.content.Context;

import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.mine.utils.pdf.DownloadPDFFile;
import com.alsaria.base.http.RequestHelper;
import com.alsaria.networksdk.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

public abstract class DownloadPdfFileUtil {

	private Context context;

	OnActivityFinishListener listener;

	public DownloadPdfFileUtil(Context context, OnActivityFinishListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 以文件id请求接口并下载PDF文件
	 */
	public void downloadFile(ApiEndpoints.ApiEndpoint endpoint, String fileId) {
		DownloadPDFFile task = new PdfDownloadTask(this, context);
		String url = endpoint.getBaseUrl();
		StringBuilder paramsBuilder = new StringBuilder();
		RequestParams params = new RequestParams();
		// The query string is joined to the base URL after a literal "&"; no "?" is added here.
		paramsBuilder.append("&");
		RequestHelper.addCommonParams(context, params);
		params.put("version", endpoint.getVersion());
		params.put("fileId", fileId);
		String t = params.toString();
		paramsBuilder.append(t);
		url = url + paramsBuilder.toString();
		NBSAsyncTaskInstrumentation.execute(task,url);
	}

	public interface OnActivityFinishListener {
		boolean onActivityFinish();
	}

	public abstract String getUrl();

	/**
	 * Downloads and opens the PDF; when it is done, the page that asked for it is told it may
	 * close.
	 */
	private static class PdfDownloadTask extends DownloadPDFFile {

		PdfDownloadTask(final DownloadPdfFileUtil util, Context context) {
			super(context);
			// finishListener is inherited from DownloadPDFFile; this callback holds util, so util
			// stays reachable while the task runs.
			finishListener = new OnFinishListener() {
				@Override
				public void onFinished() {
					if (util.listener != null) {
						util.listener.onActivityFinish();
					}
				}
			};
		}
	}

}
