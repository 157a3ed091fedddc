package com.alsaria.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.R;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载提示，显示加载中，加载失败，重新加载等。
 */
public class LoadingLayout1 extends FrameLayout
{
	/** 加载中，提示背景图片 */
	private View loadingView;

	private TextView contentText;
	private TextView noticeText;
	private TextView backText;
	private Button refreshButton;
	private ImageView loadingImage;
	private ImageView finishImage;
	private LinearLayout buttonLayout;

	private boolean rawResponse = false;
	private boolean useDefaultStyle = true;

	Context context;

	/**
	 * Holds endpoint {@link #request} (or url if {@link #useAltUrl} is true), and response callback {@link #listener}.
	 * 
	 */
	public class RequestHolder
	{
		private ApiRequest request;
		private String altUrl;
		private RequestParams params;
		private HttpCallback listener;
		private boolean useAltUrl;

		/**
		 * 0 get, 1 postForm, 2 post, 3 requestPair
		 */
		private int type;

		/**
		 * @return 0 get, 1 postForm, 2 post, 3 requestPair
		 */
		public int getType()
		{
			return type;
		}

		public void setType(int get)
		{
			this.type = get;
		}

		public ApiRequest getRequest()
		{
			return request;
		}

		public void setRequest(ApiRequest request)
		{
			this.request = request;
		}

		public String getUrl()
		{
			// With useAltUrl false the url comes from request, so a request must be set first.
			return useAltUrl ? altUrl : request.getUrl();
		}

		public void setAltUrl(String altUrl)
		{
			this.altUrl = altUrl;
		}

		public RequestParams getParams()
		{
			return params;
		}

		public void setParams(RequestParams params)
		{
			this.params = params;
		}

		public HttpCallback getListener()
		{
			return listener;
		}

		public void setListener(HttpCallback listener)
		{
			this.listener = listener;
		}

		public void setUseAltUrl(boolean useAltUrl)
		{
			this.useAltUrl = useAltUrl;
		}

		/**
		 * request will be considered equal if getUrl() returns equal
		 */
		@Override
		public boolean equals(Object o)
		{
			// Equality uses only getUrl(), so two holders for the same endpoint with different
			// params, type or callback count as one. pendingRequests keeps only the first queued
			// of each.
			if(o == null)
			{
				return false;
			}
			if(getClass() != o.getClass())
			{
				return false;
			}
			final RequestHolder other = (RequestHolder)o;
			return this.getUrl().equals(other.getUrl());
		}

		@Override
		public int hashCode()
		{
			// Matches equals, and a null url hashes to 0.
			return (getUrl() != null ? getUrl().hashCode() : 0);
		}
	}

	/**
	 * Requests kept for the retry button, oldest first.
	 */
	final List<RequestHolder> pendingRequests = Collections.synchronizedList(new ArrayList<RequestHolder>());
	/**
	 * Set by showError and while a response is parsed. It is cleared only by a code-1 or raw-mode
	 * success.
	 */
	boolean errorShown;

	public LoadingLayout1(Context context)
	{
		super(context);
		this.context = context;
	}

	public LoadingLayout1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Creates and attaches the overlay once, then shows it in the loading state. showError,
	 * showFailure and the animation methods use the child views without null checks, so this must
	 * have run first.
	 */
	public void showLoadingView()
	{
		if (null == loadingView)
		{
			loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			contentText = (TextView)loadingView.findViewById(R.id.tv_context);
			noticeText = (TextView)loadingView.findViewById(R.id.tv_notice);
			backText = (TextView)loadingView.findViewById(R.id.tv_back);
			buttonLayout = (LinearLayout)loadingView.findViewById(R.id.btn_layout);
			refreshButton = (Button)loadingView.findViewById(R.id.btn_fresh);
			loadingImage = (ImageView)loadingView.findViewById(R.id.img_loading);
			finishImage = (ImageView)loadingView.findViewById(R.id.img_finish);
			loadingImage.setBackgroundResource(R.drawable.loading_anim);
			// Consumes every touch so the content underneath cannot be used while the overlay is
			// visible.
			loadingView.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});

			addView(loadingView, layoutParams);
		}
		if (loadingView.getVisibility() != VISIBLE)
		{
			loadingView.setVisibility(VISIBLE);
		}
		showLoadingState();
	}

	public void showLoadingState()
	{
		startAnimation();
		loadingImage.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		finishImage.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
	}

	/**
	 * 显示数据为空
	 * 
	 * @param text
	 *            提示文字
	 **/
	public void showEmpty(String text)
	{
		if (loadingView == null)
		{
			showLoadingView();
		}
		loadingView.setVisibility(VISIBLE);
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);

		if (context == null)
		{
			context = LvmmBaseApplication.getInstance().getApplication();
		}
		if (useDefaultStyle)
		{
			contentText.setVisibility(View.VISIBLE);
			finishImage.setVisibility(View.VISIBLE);
		}
		else
		{
			TextView te = new TextView(context);
			te.setText(text);
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			te.setGravity(Gravity.CENTER_HORIZONTAL);
			te.setTextAppearance(context, R.style.style_18_666666);
			addView(te, param);
		}
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);

		contentText.setText(text);

		contentText.setTextColor(context.getResources().getColor(R.color.color_666666));

		// The no-data image is always applied here.
		DisplayUtils.setBackground(finishImage, R.drawable.loading_nodata);
	}

	public boolean isBusy()
	{
		// Busy while the overlay is visible, or after an error that no success has cleared.
		return (loadingView != null && loadingView.getVisibility() == VISIBLE) | errorShown;
	}

	public void showError(Throwable t)
	{
		errorShown = true;
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		// The retry listener is attached here, so the refresh button replays requests only after
		// an error state has been shown.
		refreshButton.setOnClickListener(refreshListener);
		backText.setVisibility(View.GONE);
		if (context == null)
		{
			context = LvmmBaseApplication.getInstance().getApplication();
		}

		if (!NetworkUtils.isConnected(context))
		{
			contentText.setText("亲,信息未加载成功");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
			noticeText.setText("请检查你的手机网络设置，点击重新加载");
			DisplayUtils.setBackground(finishImage, R.drawable.loading_errer);
		}
		else
		{
			if (null != t)
			{
				t.getMessage();
			}
			contentText.setText("哎呀，网络不给力\n请稍后再试试吧");
			contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
			noticeText.setText("");
			DisplayUtils.setBackground(finishImage, R.drawable.failure);
		}

	}

	/**
	 * 暂停动画播放
	 */
	public void stopAnimation()
	{
		// loadingImage must already exist, so call this only after showLoadingView.
		AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getBackground();
		if (animationDrawable.isRunning())
		{
			animationDrawable.stop();
		}
	}

	public void startAnimation()
	{
		AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getBackground();
		animationDrawable.start();
	}

	private OnClickListener refreshListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// recall http request on button click
			if (v == refreshButton && !pendingRequests.isEmpty())
			{
				// Retries the oldest pending request, when the list holds at least one entry.
				// The holder is removed first, and the request method called by dispatch queues it
				// again.
				dispatch(pendingRequests.remove(0));
			}
		}
	};

	private void dispatch(RequestHolder requestHolder)
	{
		// Type 3 has no branch. Holders from requestPair are kept in pendingBatch, never in
		// pendingRequests, so they never reach this point.
		showLoadingView();
		// 0 get, 1 postForm, 2 post, 3 requestPair
		if (requestHolder.getType() == 0)
		{
			// Only type 0 uses the alternate url.
			if (requestHolder.useAltUrl)
			{
				getByUrl(requestHolder.getUrl(), requestHolder.getParams(), requestHolder.getListener());
			}
			else
			{
				get(requestHolder.getRequest(), requestHolder.getParams(), requestHolder.getListener());
			}
		}
		else if (requestHolder.getType() == 1)
		{
			postForm(requestHolder.getRequest(), requestHolder.getParams(), requestHolder.getListener());
		}
		else if (requestHolder.getType() == 2)
		{
			// Replays through post, so a holder made by request(..., false, ...) is sent again
			// with ignorePreviousOrder true.
			post(requestHolder.getRequest(), requestHolder.getParams(), requestHolder.getListener());
		}
	}

	/**
	 * Requests on {@link ApiRequest} with callback {@link HttpCallback}, shows a loading message on start and a retry
	 * button on failure.
	 * 
	 * @param apiRequest
	 *            the {@link ApiRequest} endpoint
	 * @param params
	 *            the params
	 * @param httpCallback
	 *            the completion callback
	 */
	public void get(final ApiRequest apiRequest, final RequestParams params, final HttpCallback httpCallback)
	{
		final RequestHolder requestHolder = new RequestHolder();
		requestHolder.setType(0);
		requestHolder.setRequest(apiRequest);
		requestHolder.setParams(params);
		requestHolder.setListener(httpCallback);

		// If a holder with the same url is already queued, that one stays and this one is not
		// added.
		if (!pendingRequests.contains(requestHolder))
		{
			pendingRequests.add(requestHolder);
		}

		showLoadingView();
		HttpClient.get(context, apiRequest, params, new HttpCallback(false)
		{
			@Override
			public void onSuccess(String content)
			{
				handleResponse(requestHolder, content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				// The holder stays in pendingRequests, so the retry button can send it again.
				showError(error);
				requestHolder.getListener().onFailure(error, content);
			}
		});
	}

	/** A page of a list, loaded as {@link #get} loads it. */
	public void requestPage(ApiRequest apiRequest, RequestParams params, HttpCallback httpCallback)
	{
		get(apiRequest, params, httpCallback);
	}

	public void load(ApiRequest apiRequest, RequestParams params, HttpCallback httpCallback)
	{
		get(apiRequest, params, httpCallback);
	}

	/**
	 * Requests on alternate url with callback {@link HttpCallback}, shows a loading message on start and a retry button
	 * on failure.
	 * 
	 * @param url
	 *            the endpoint
	 * @param params
	 *            the params (use null for none)
	 * @param httpCallback
	 *            the completion callback
	 */
	public void getByUrl(final String url, final RequestParams params, final HttpCallback httpCallback)
	{
		final RequestHolder requestHolder = new RequestHolder();
		requestHolder.setType(0);
		requestHolder.setAltUrl(url);
		requestHolder.setUseAltUrl(true);
		requestHolder.setParams(params);
		requestHolder.setListener(httpCallback);
		if (!pendingRequests.contains(requestHolder))
		{
			pendingRequests.add(requestHolder);
		}
		showLoadingView();
		HttpClient.getByUrl(context, url, params, new HttpCallback(false)
		{
			@Override
			public void onSuccess(String content)
			{
				handleResponse(requestHolder, content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				showError(error);
				requestHolder.getListener().onFailure(error, content);
			}
		});
	}

	/**
	 * Same as {@link #request(ApiRequest, RequestParams, boolean, HttpCallback)} with <code>true</code><br>
	 * shows a loading message on start and a retry button on failure
	 * 
	 * @param request
	 *            the endpoint
	 * @param requestParams
	 *            the params (use null for none)
	 * @param listener
	 *            the completion callback
	 */
	public void post(final ApiRequest request, final RequestParams requestParams, final HttpCallback listener)
	{
		request(request, requestParams, true, listener);
	}

	/**
	 * 
	 * @param request
	 *            the endpoint
	 * @param requestParams
	 *            the params (use null for none)
	 * @param ignorePreviousOrder
	 *            not sent: the request goes out through HttpClient.post
	 * @param listener
	 *            the completion callback
	 */
	public void request(final ApiRequest request, final RequestParams requestParams, boolean ignorePreviousOrder,
			final HttpCallback listener)
	{
		LogUtil.log("http context send is:" + context);
		final RequestHolder requestHolder = new RequestHolder();
		final String action = request.getUrl();

		requestHolder.setType(2);
		requestHolder.setRequest(request);
		requestHolder.setParams(requestParams);
		requestHolder.setListener(listener);

		if (!pendingRequests.contains(requestHolder))
		{
			pendingRequests.add(requestHolder);
		}

		showLoadingView();
		HttpClient.post(context, request, requestParams, new HttpCallback(false)
		{
			@Override
			public void onSuccess(String content)
			{
				handleResponse(requestHolder, content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				showError(error);
				requestHolder.getListener().onFailure(error, content);
			}
		});
	}

	/**
	 * Requests via {@link HttpClient#postForm(Context, ApiRequest, RequestParams, HttpCallback)}
	 * 
	 * @param request
	 *            the endpoint
	 * @param requestParams
	 *            the params (use null for none)
	 * @param listener
	 *            the completion callback
	 */
	public void postForm(final ApiRequest request, final RequestParams requestParams, final HttpCallback listener)
	{
		final RequestHolder requestHolder = new RequestHolder();
		requestHolder.setType(1);
		requestHolder.setRequest(request);
		requestHolder.setParams(requestParams);
		requestHolder.setListener(listener);

		if (!pendingRequests.contains(requestHolder))
		{
			pendingRequests.add(requestHolder);
		}

		showLoadingView();
		HttpClient.postForm(context, request, requestParams, new HttpCallback(false)
		{
			@Override
			public void onSuccess(String content)
			{
				handleResponse(requestHolder, content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				showError(error);
				listener.onFailure(error, content);
			}
		});
	}

	/**
	 * 请求一对接口，只有当这对接口都请求完成时才回调 <code>listener1</code> & <code>listener2</code><br>
	 * each endpoint will share the same loading/failure dialog
	 * 
	 * @param request1
	 *            the endpoint
	 * @param request2
	 *            the endpoint
	 * @param requestParams1
	 *            the params for request1 (use null for none)
	 * @param requestParams2
	 *            the params for request2 (use null for none)
	 * @param listener1
	 *            the completion callback for request1
	 * @param listener2
	 *            the completion callback for request2
	 */
	public void requestPair(final ApiRequest request1, final ApiRequest request2,
			final RequestParams requestParams1, final RequestParams requestParams2, final HttpCallback listener1,
			final HttpCallback listener2)
	{

		final RequestHolder requestHolder1 = new RequestHolder();
		final RequestHolder requestHolder2 = new RequestHolder();

		requestHolder1.setType(1);
		requestHolder2.setType(3);

		requestHolder1.setRequest(request1);
		requestHolder2.setRequest(request2);

		requestHolder1.setParams(requestParams1);
		requestHolder2.setParams(requestParams2);

		requestHolder1.setListener(listener1);
		requestHolder2.setListener(listener2);

		if (!pendingBatch.contains(requestHolder1))
		{
			pendingBatch.add(requestHolder1);
		}
		if (!pendingBatch.contains(requestHolder2))
		{
			pendingBatch.add(requestHolder2);
		}

		showLoadingView();
		// The second request is sent only after the first succeeds. Both listeners get onSuccess
		// only when both succeed. On a failure, only the listener of the failing request is told.
		HttpClient.postForm(context, request1, requestParams1, new HttpCallback(false)
		{
			@Override
			public void onSuccess(final String content1)
			{
				HttpClient.postForm(context, request2, requestParams2, new HttpCallback(false)
				{
					@Override
					public void onSuccess(String content2)
					{
						// Entries are removed only on full success. After a failure they stay in
						// pendingBatch, and url equality keeps repeated pairs from adding
						// duplicates.
						pendingBatch.remove(requestHolder1);
						pendingBatch.remove(requestHolder2);
						// The overlay is hidden before the callbacks run, so they already see it
						// gone.
						hideLoading();
						requestHolder1.getListener().onSuccess(content1);
						requestHolder2.getListener().onSuccess(content2);
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						showError(error);
						requestHolder2.getListener().onFailure(error, content);
					}
				});
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				showError(error);
				requestHolder1.getListener().onFailure(error, content);
			}
		});
	}

	/**
	 * Holders of requestPair calls. This list is separate from pendingRequests and is not used by
	 * the retry button.
	 */
	List<RequestHolder> pendingBatch = new ArrayList<RequestHolder>();

	/**
	 * 
	 * @param content
	 *            the JSONString of http response
	 */
	final void handleResponse(final RequestHolder requestHolder, String content)
	{
		LogUtil.log("response is:" + content);
		// The holder leaves the retry list before the content is checked. A blank or error-code
		// response therefore cannot be sent again by a later retry.
		pendingRequests.remove(requestHolder);

		// Null or blank content is treated as a failure.
		if (content == null || content.trim().equals(""))
		{
			showError(null);
			return;
		}

		// Raw mode skips the code check and passes any non-blank content to the listener.
		if (rawResponse)
		{
			hideLoading();
			errorShown = false;
			requestHolder.getListener().onSuccess(content);
			return;
		}

		// Parse the response
		errorShown = true;
		// errorShown is already true here, so any result other than code 1 leaves isBusy true.
		BaseModel field = JsonUtils.fromJson(content, BaseModel.class);
		if (field == null)
		{
			// Content that cannot be parsed shows the default error text as an empty state.
			showEmpty(context.getString(R.string.error_str_default));
			return;
		}
		// Codes other than 1, -1 and -2 show the default error text; the listener is not called.
		if (field.getCode() == 1)
		{
			errorShown = false;
			hideLoading();
			requestHolder.getListener().onSuccess(content);
		}
		else if (field.getCode() == -1 || field.getCode() == -2)
		{
			// A blank server message falls back to the default error text.
			String msg = field.getMessage();
			if (StringUtils.isEmpty(msg))
			{
				msg = context.getString(R.string.error_str_default);
			}
			showEmpty(msg);
		}
		else
		{
			showEmpty(context.getString(R.string.error_str_default));
		}
	}

	/**
	 * 加载失败
	 */
	public void showFailure()
	{
		// Unlike showError, this hides the retry button, shows the back text and leaves errorShown
		// unchanged.
		stopAnimation();
		loadingImage.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
		noticeText.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.VISIBLE);
		finishImage.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		backText.setVisibility(View.VISIBLE);
		contentText.setText("亲,信息未加载成功");
		if (context == null)
			context = LvmmBaseApplication.getInstance().getApplication();
		contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
		backText.setText("请检查你输入信息");
		DisplayUtils.setBackground(finishImage, R.drawable.failure);

	}

	/**
	 * 隐藏加载中布局
	 */
	public void hideLoading()
	{
		// The animation is stopped only when the overlay was visible.
		if (loadingView != null && loadingView.getVisibility() == VISIBLE)
		{
			stopAnimation();
			loadingView.setVisibility(GONE);
		}
	}

	/** The names the screens give these states: an empty or no-data message, the content shown. */
	public void showEmptyView(String text)
	{
		showEmpty(text);
	}

	public void showEmptyMessage(String text)
	{
		showEmpty(text);
	}

	public void showNoData(String text)
	{
		showEmpty(text);
	}

	public void showMessage(String text)
	{
		showEmpty(text);
	}

	public void showLoading()
	{
		showLoadingView();
	}

	public void showContent()
	{
		hideLoading();
	}

	public void finishLoading()
	{
		hideLoading();
	}

	/**
	 * When set to true, the httpCallback's {@link HttpCallback#onSuccess(String)} will be raw response string.
	 * 
	 */
	public void setRawMode(boolean rawMode)
	{
		// Applies to every response handled after this call, including requests already sent.
		this.rawResponse = rawMode;
	}

	public View getLoadingView()
	{
		return loadingView;
	}

	public TextView getBackText()
	{
		return backText;
	}
}
