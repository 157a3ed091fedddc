/*
 * Every request made through this layout shows the loading state and goes out through LvmmApi with
 * its own ResultCallback. The callback reads a JSON code from the response to decide what the
 * layout shows and whether the caller's handler is called. A failure records the request, shows
 * the error, wires the retry button and forwards the failure. Pressing retry resends each recorded
 * request. All the public request methods end in send().
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.base.http.HttpCallback;
import com.tellevio.android.base.http.LvmmApi;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 经 LvmmApi 发请求的加载界面：请求时显示加载动画，code 为 1 时收起并交给回调，-1/-2 显示服务端提示，
 * 失败时显示错误，点重新加载把失败的请求再发一次
 */
public class LoadingLayout1 extends LoadingLayout {

	private final Context context;
	/** 为 true 时不看 code，有返回内容就收起并交给回调 */
	private boolean forceSuccess = false;
	/**
	 * Holds the requests whose last attempt failed. Retry empties it, and a request that fails
	 * again is added back.
	 */
	private final List<Request> failedRequests = new ArrayList<Request>();

	public LoadingLayout1(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setForceSuccess(boolean forceSuccess) {
		this.forceSuccess = forceSuccess;
	}

	public void showEmptyMessage(String message) {
		showMessage(message);
	}

	public void sendRequest(UrlEnum url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(new Request(url, null, params, handler));
	}

	public void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(new Request(null, url, params, handler));
	}

	public void sendAlternateRequest(UrlEnum url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendRequest(url, params, handler);
	}

	public void loadData(UrlEnum url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendRequest(url, params, handler);
	}

	public void requestByUrl(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendRequest(url, params, handler);
	}

	public void requestData(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendRequest(url, params, handler);
	}

	public void requestWithUrl(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendRequest(url, params, handler);
	}

	private void send(Request request) {
		showLoading();
		// Each Request has exactly one of urlEnum and url set, depending on which sendRequest
		// overload built it. The non-null one picks the LvmmApi call.
		if (request.urlEnum != null) {
			// Each attempt gets a new ResultCallback bound to its Request, so a failure can queue
			// that exact request for retry.
			LvmmApi.getByEnum(context, request.urlEnum, request.params, new ResultCallback(request));
		} else {
			LvmmApi.getByUrl(context, request.url, request.params, new ResultCallback(request));
		}
	}

	private final OnClickListener retryListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry copies the list and clears it before resending, because a resend that fails
			// adds to failedRequests again. Iterating the live list while it can grow would fail,
			// and clearing first keeps only the requests that fail again.
			List<Request> retry = new ArrayList<Request>(failedRequests);
			failedRequests.clear();
			for (Request request : retry) {
				send(request);
			}
		}
	};

	private static class Request {
		final UrlEnum urlEnum;
		final String url;
		final RequestParams params;
		final AsyncHttpResponseHandler handler;

		Request(UrlEnum urlEnum, String url, RequestParams params, AsyncHttpResponseHandler handler) {
			this.urlEnum = urlEnum;
			this.url = url;
			this.params = params;
			this.handler = handler;
		}
	}

	/**
	 * 不拦截负数 code，由这里决定界面怎么显示
	 */
	private class ResultCallback extends HttpCallback {
		private final Request request;

		ResultCallback(Request request) {
			super(false);
			this.request = request;
		}

		@Override
		public void onSuccess(String response) {
			// A null or blank body is treated as a failure with status 0 and no error, so it is
			// queued for retry like a network failure.
			if (response == null || response.trim().length() == 0) {
				onFailure(0, null);
				return;
			}
			// With forceSuccess the code stays 1 and the body is never parsed. Otherwise, invalid
			// JSON sets code 0 and a missing "code" key also gives 0 from optInt. Both fall into
			// the last branch and are still delivered.
			int code = 1;
			String message = null;
			if (!forceSuccess) {
				try {
					JSONObject json = new JSONObject(response);
					code = json.optInt("code");
					message = json.optString("message", null);
				} catch (Exception e) {
					code = 0;
				}
			}
			if (code == 1) {
				hideLoading();
				deliver(response);
			} else if (code == -1 || code == -2 || code == -3) {
				// For -1, -2 and -3 the handler is not called and the loading view is not hidden.
				// Only the message is shown. For example, {"code":-2,"message":""} shows the fixed
				// fallback text because the message is empty.
				showMessage(message == null || message.length() == 0 ? "亲,信息未加载成功" : message);
			} else {
				hideLoading();
				deliver(response);
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			failedRequests.add(request);
			showError(error);
			// The retry button is looked up among this layout's views on every failure and wired
			// only if it exists.
			View retryButton = findViewById(R.id.retryButton);
			if (retryButton != null) {
				retryButton.setOnClickListener(retryListener);
			}
			// HttpCallback handlers get the short onFailure form. Any other handler gets the full
			// form with an empty header array and a null body.
			if (request.handler instanceof HttpCallback) {
				((HttpCallback) request.handler).onFailure(statusCode, error);
			} else if (request.handler != null) {
				request.handler.onFailure(statusCode, new Header[0], null, error);
			}
		}

		private void deliver(String response) {
			if (request.handler instanceof HttpCallback) {
				((HttpCallback) request.handler).onSuccess(response);
			} else if (request.handler != null) {
				// Non-HttpCallback handlers receive a fixed status 200, no headers, and the body
				// encoded in the platform default charset.
				request.handler.onSuccess(200, new Header[0], response.getBytes());
			}
		}
	}
}
