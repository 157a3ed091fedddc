/*
 * Shows a full-size overlay on top of this layout's content while network requests run, then
 * replaces it with the content, a message or an error view with a retry button. Each request
 * method wraps the caller's ApiCallback, records the call as a RequestItem in requestQueue and
 * calls showLoading before handing the call to ApiProvider. On a response, handleResponse removes
 * the item, reads the result code and either hides the overlay and passes the body to the caller
 * or shows a message. On a network failure the item stays queued and showError offers
 * retryListener, which replays the queued items through dispatchRequest. fetchWithFallback instead
 * keeps its two-request chain in pendingRequests, which retries replay first.
 */
package com.alsaria.android.foundation.business.transition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.storage.CacheManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The overlay is added as a child above whatever content this layout already holds. The view
 * fields below stay null until showLoading first inflates it, so methods that touch them directly
 * (showError, showLoadFailure, showLoadingOnly and the animation methods) need showLoading to have
 * run first.
 */
public class LoadingLayout1 extends FrameLayout {

    private View loadingView;
    private TextView contextText;
    private TextView backText;
    private ImageView loadingImage, finishImage;
    private Button refreshButton;
    /**
     * Set by showError and by handleResponse before it parses a body. It is cleared only when a
     * response has code 1 or rawResponse is on, and it keeps isShowing true after the overlay is
     * hidden.
     */
    boolean requestFailed;
    /**
     * When true, handleResponse hands any non-blank body straight to the caller without reading a
     * result code.
     */
    private boolean rawResponse = false;

    private Context context;

    /**
     * Chooses the layout of showMessage: the overlay's own text and icon, or an extra TextView
     * added to this layout.
     */
    private boolean showDefaultTip = true;

    /**
     * Parsed with Color.parseColor, so it must be a colour string that method accepts, such as
     * "#efeff7".
     */
    private String loadingColor = "#efeff7";

    //通过该集合来管理网络请求队列，当请求结束后，从队列中删除该请求，若该请求失败，则保留在队列中，此时队列中不为空。当刷新数据时，
    //遍历集合中的请求对象，重新进行网络请求

    private final List<RequestItem> requestQueue = Collections.synchronizedList(new ArrayList<>());

    /**
     * Holds the two-step chain of fetchWithFallback. When it holds exactly two items,
     * retryListener replays them in place of requestQueue.
     */
    private List<RequestItem> pendingRequests = new ArrayList<>();

    /**
     * Icon used by showMessage. It keeps the last value passed to showMessageWithIcon, so later
     * plain messages reuse that icon.
     */
    @DrawableRes
    private int errorIconRes = R.drawable.bg_none_history;

    public LoadingLayout1(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    //设置整个loading的背景色
    public void setLoadingColor(String loadingColor){
        this.loadingColor = loadingColor;
        // Before the overlay exists, the colour is only stored here. showMessage applies it later.
        if (loadingView != null){
            loadingView.setBackgroundColor(Color.parseColor(loadingColor));
        }
    }


    public void setRetryListener(View.OnClickListener retryListener){
        this.retryListener = retryListener;
    }

    /**
     * Inflates the overlay once and reuses it afterwards. Each call makes it visible again and
     * restarts the loading state, so it is safe to call before every request.
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contextText = (TextView) loadingView.findViewById(R.id.tv_context);
            backText = (TextView) loadingView.findViewById(R.id.tv_back);
            refreshButton = (Button) loadingView.findViewById(R.id.btn_fresh);
            loadingImage = (ImageView) loadingView.findViewById(R.id.img_loading);
            finishImage = (ImageView) loadingView.findViewById(R.id.img_finish);
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
            // Consuming every touch keeps taps from reaching the content underneath while the
            // overlay is shown.
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            addView(loadingView, lp);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        showLoadingOnly();
    }


    /**
     * Shows only the spinning image. It needs the overlay to be inflated already and does not
     * change the overlay's visibility.
     */
    public void showLoadingOnly() {
        startLoadingAnimation();
        loadingImage.setVisibility(View.VISIBLE);
        contextText.setVisibility(View.GONE);
        finishImage.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
    }

    /**
     * Inflates the overlay if needed, which also starts the animation, and then stops that
     * animation at once and shows the text and icon.
     */
    public void showMessage(String message) {
        if (loadingView == null) {
            showLoading();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contextText.setVisibility(View.VISIBLE);
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }
        if (showDefaultTip) {
            contextText.setVisibility(View.VISIBLE);
            finishImage.setVisibility(View.VISIBLE);
        } else {
            // This branch adds a new centred TextView to this layout on every call, and nothing
            // here removes it again.
            TextView textView = new TextView(context);
            textView.setText(message);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextAppearance(context,R.style.style_18_666666);
            addView(textView, lp);
        }
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        contextText.setText(message);
        contextText.setTextColor(context.getResources().getColor(R.color.color_666666));
        // Uses the stored errorIconRes, so the icon depends on the last showMessageWithIcon call.
        DisplayUtils.loadImage(finishImage, errorIconRes);
        loadingView.setBackgroundColor(Color.parseColor(loadingColor));
    }

    /**
     * The icon is stored in the field before showing, so it also stays for later showMessage
     * calls.
     */
    public void showMessageWithIcon(String message, @DrawableRes int errorIconRes) {
        this.errorIconRes = errorIconRes;
        showMessage(message);
    }

    //反馈视图，有一个按钮,点击刷新
    public void showMessageWithRetry(String message) {
        showMessage(message);
        // The button text is not set here. It keeps whatever text showError, showMessageWithButton
        // or the layout last gave it.
        refreshButton.setVisibility(View.VISIBLE);
        // retryListener is the default replay listener unless setRetryListener has replaced it.
        refreshButton.setOnClickListener(retryListener);
    }

    public void showMessageWithButton(String message, @DrawableRes int errorIconRes, String buttonText, OnClickListener buttonListener) {
        showMessageWithIcon(message, errorIconRes);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(buttonText);
        refreshButton.setOnClickListener(buttonListener);
    }

    //没加载出来，返回重试
    public void showMessageWithRetryAndBack(String txt1, String txt2, @DrawableRes int errorIconRes, String btnText, OnClickListener buttonListener) {
        // Only the text of the back view is set here. Its click listener stays whatever was set
        // before.
        showMessageWithButton(txt1, errorIconRes, btnText, buttonListener);
        backText.setVisibility(View.VISIBLE);
        backText.setText(txt2);
    }

    public void showMessageWithBackAction(String message, @DrawableRes int errorIconRes, CharSequence backMessage, OnClickListener backMsgListener) {
        showMessageWithIcon(message, errorIconRes);
        backText.setVisibility(View.VISIBLE);
        backText.setText(backMessage);
        backText.setOnClickListener(backMsgListener);
    }

    /**
     * True while the overlay is visible, or after a failed request even if the overlay has since
     * been hidden.
     */
    public boolean isShowing() {
        return (loadingView != null && loadingView.getVisibility() == View.VISIBLE) | requestFailed;
    }

    public boolean isRequestFailed(){
        return requestFailed;
    }


    /**
     * 不仅要通知用户请求失败,同时需要提供再次刷新的入口
     *
     * @param error error
     */
    public void showError(Throwable error) {
        // Called for network failures and for blank response bodies (with null). It puts the retry
        // button on retryListener and leaves the failed items in requestQueue for it to replay.
        requestFailed = true;
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contextText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(retryListener);
        refreshButton.setText("重新加载");
        backText.setVisibility(View.GONE);
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }
        // The message depends only on whether the device currently has a network, not on the error
        // passed in.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            contextText.setText("网络连接异常，请检查网络设置哦~");
        } else {
            contextText.setText("哎呀，网络不给力哦~");
        }
        DisplayUtils.loadImage(finishImage, R.drawable.bg_none_net);

    }

    /**
     * 根据loadingImage设置的背景是否在运行确定是否loading动画在运行
     *
     * @return
     */
    public boolean isLoadingAnimating() {
        // The cast relies on showLoading having set R.drawable.loading_anim as the image
        // background.
        return ((AnimationDrawable) loadingImage.getBackground()).isRunning();
    }

    /**
     * 停止loading动画
     */
    public void stopLoadingAnimation() {
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        if (anim.isRunning())
            anim.stop();
    }

    /**
     * 开始loading动画 ,如果动画在运行,则不变
     */
    public void startLoadingAnimation() {
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();
    }

    /**
     * Re-runs a queued item through the public method that matches its type. Type 0 picks the
     * custom-URL path or the endpoint path, and type 2 always replays with the cache flag set to
     * true. Each call adds its own wrapper callback and shows the overlay again.
     */
    private void dispatchRequest( RequestItem item) {
        showLoading();
        if (item.getRequestType() == 0) {
            //如果是url格式请求，则直接用url重新获取数据
            if (item.useCustomUrl) {
                fetchDataByUrl(item.getUrl(), item.getParams(), item.getCallback());
            } else {
                fetchData(item.getRequest(), item.getParams(), item.getCallback());
            }
        } else if (item.getRequestType() == 1) {
            postData(item.getRequest(), item.getParams(), item.getCallback());

        } else if (item.getRequestType() == 2) {
            fetchDataWithCache(item.getRequest(), item.getParams(), item.getCallback());
        }
    }

    /**
     * 1.show loading
     * 2.fetch data
     * 3.if request failed show error, else show success
     * <p>
     * *主要处理网络请求数据有code类型这种
     *
     * @param request
     * @param params
     * @param callback
     */
    public void fetchData(ApiEndpoint request, HttpRequestParams params, ApiCallback callback) {
        RequestItem item = new RequestItem();
        item.setRequestType(0);
        item.setRequest(request);
        item.setParams(params);
        item.setCallback(callback);
        // Items are equal by URL, so a second call for a URL that is already queued is not added,
        // and the first item's params and callback are the ones a retry replays. For example, if
        // fetchData(A, p1, cb1) fails and fetchData(A, p2, cb2) then runs, a retry sends p1 to
        // cb1.
        if (!requestQueue.contains(item))
            requestQueue.add(item);

        showLoading();
        ApiProvider.request(context, request, params, new ApiCallback(false) {
            @Override
            public void onStart(long totalLen) {
                callback.onStart(totalLen);
            }

            @Override
            public void onSuccess(String responseString) {
                // handleResponse runs for every body, including error codes, so any answer from
                // the server takes the item off the retry queue.
                try {
                    handleResponse(item, responseString);
                } finally {
                    // This runs in finally, so the caller callback's page id is handed to
                    // setReqPageId even if handleResponse or the caller's onSuccess throws.
                    setReqPageId(callback.getReqPageId());
                }

            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                // This is the only request method here that also forwards a network failure to the
                // caller's callback.
                showError(error);
                callback.onFailure(errorNo, error);
            }

        });
    }


    /**
     * 即直接用url发送请求
     *
     * @param urlString
     * @param params
     * @param callback
     */
    public void fetchDataByUrl(String urlString, HttpRequestParams params, ApiCallback callback) {
        // The custom URL makes getUrl return urlString, so equality, hashing and removal of this
        // item all use it.
        RequestItem item = new RequestItem();
        item.setRequestType(0);
        item.setUrlOverride(urlString);
        item.setUseCustomUrl(true);
        item.setParams(params);
        item.setCallback(callback);
        if (!requestQueue.contains(item))
            requestQueue.add(item);

        showLoading();
        ApiProvider.requestUrl(context, urlString, params, new ApiCallback(false) {

            @Override
            public void onStart(long totalLen) {
                callback.onStart(totalLen);
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    handleResponse(item, responseString);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                // Failure here only shows the error view. The caller's callback is not told.
                showError(error);
            }
        });
    }


    /** The endpoint's own url, with its version, as fetchData does. */
    public void fetchDataByUrl(ApiEndpoint request, HttpRequestParams params, ApiCallback callback) {
        fetchData(request, params, callback);
    }

    /** As fetchData: the loading view while the request runs, then the answer or the error. */
    public void requestWithLoading(ApiEndpoint request, HttpRequestParams params, ApiCallback callback) {
        fetchData(request, params, callback);
    }

    /** The empty state: the message in place of the content. */
    public void showEmpty(String message) {
        showMessage(message);
    }

    public void fetchDataWithCache(ApiEndpoint request, HttpRequestParams params, ApiCallback callback) {
        fetchDataCached(request, params, true, callback);
    }


    public void fetchDataCached(ApiEndpoint request, HttpRequestParams params, boolean isCached, ApiCallback callback) {
        final RequestItem item = new RequestItem();
        // The URL is captured before the call so that the failure handler can drop the cache entry
        // stored under that key.
        final String url = request.getUrl();
        item.setRequestType(2);
        item.setRequest(request);
        item.setParams(params);
        item.setCallback(callback);
        if (!requestQueue.contains(item))
            requestQueue.add(item);

        showLoading();
        ApiProvider.loadWithCache(context, request, params, isCached, new ApiCallback(false) {

            @Override
            public void onStart(long totalLen) {
                callback.onStart(totalLen);
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    handleResponse(item, responseString);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }

            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                showError(error);
                //清除下缓存吧
                CacheManager.getInstance().remove(url);
            }
        });
    }

    /**
     * 发送post请求
     *
     * @param request
     * @param params
     * @param callback
     */
    public void postData(ApiEndpoint request, HttpRequestParams params, ApiCallback callback) {
        RequestItem item = new RequestItem();
        item.setRequestType(1);
        item.setRequest(request);
        item.setParams(params);
        item.setCallback(callback);
        if (!requestQueue.contains(item))
            requestQueue.add(item);

        showLoading();
        ApiProvider.post(context, request, params, new ApiCallback(false) {
            @Override
            public void onStart(long totalLen) {
                callback.onStart(totalLen);
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    handleResponse(item, responseString);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                // As with fetchDataByUrl, the caller's callback does not hear about a network
                // failure.
                showError(error);
            }
        });
    }


    /**
     * 支持上传多个请求
     */
    public void fetchWithFallback(ApiEndpoint request1, ApiEndpoint request2,
                                  HttpRequestParams params1, HttpRequestParams params2, final ApiCallback callback1, final ApiCallback callback2) {

        // The pair goes only into pendingRequests, not requestQueue. Type 3 marks the second step,
        // which dispatchRequest has no branch for, so only retryListener's two-item path replays
        // it.
        final RequestItem item1 = new RequestItem();
        final RequestItem item2 = new RequestItem();
        item1.setRequestType(1);
        item2.setRequestType(3);
        item1.setRequest(request1);
        item2.setRequest(request2);
        item1.setParams(params1);
        item2.setParams(params2);
        item1.setCallback(callback1);
        item2.setCallback(callback2);

        // Equality is by URL, so if both endpoints share a URL only one item is stored. The size
        // is then 1, and retryListener falls back to requestQueue.
        if (!pendingRequests.contains(item1))
            pendingRequests.add(item1);
        if (!pendingRequests.contains(item2))
            pendingRequests.add(item2);

        showLoading();
        ApiProvider.post(context,request1,params1, new ApiCallback(false){
            @Override
            public void onSuccess(String responseString) {
                // Any answer to the post ends the pending pair. From then on, retries use
                // requestQueue only.
                requestQueue.remove(item1);
                pendingRequests.clear();
                // 先判断提交返回的Code是否为1;

                if(StringUtils.isEmpty(responseString)){
                    showError(null);//给一个默认错误显示
                    return;
                }
                BaseModel result = JsonUtils.fromJson(responseString, BaseModel.class);
                if(result==null){
                    showMessage(context.getString(R.string.error_str_default));
                    return;
                }


                // Code 1 triggers the second request through ApiProvider.request. The overlay
                // stays until that request answers, and the codes other than 1 map to messages the
                // same way as in handleResponse.
                if (result.getCode() == 1) {
                    //提交成功,执行再次获取数据;
                        ApiProvider.request(context,request2,params2,new ApiCallback(false){
                        @Override
                        public void onSuccess(String secondResponse) {
                            // callback1 always gets the first response once the second request
                            // answers. callback2 is only called when the second body parses with
                            // code 1.
                            hideLoading();
                            callback1.onSuccess(responseString);
                            requestQueue.remove(item2);
                            BaseModel re = JsonUtils.fromJson(secondResponse, BaseModel.class);
                            if (re != null && re.getCode() == 1) {
                                callback2.onSuccess(secondResponse);
                            }
                            setReqPageId(callback1.getReqPageId());
                        }

                        @Override
                        public void onFailure(int errorNo, Throwable error) {
                            hideLoading();
                            // A failure of the second request is not shown as an error. The first
                            // step still counts as a success for callback1.
                            callback1.onSuccess(responseString);
                        }
                    });
                }else if(result.getCode() == -1 || result.getCode()==-2){
                    String message = result.getMessage();
                    if(StringUtils.isEmpty(message)){
                        message = context.getString(R.string.error_str_default);
                    }
                    showMessage(message);
                } else if(result.getCode() == -3){

                    String msg = result.getMessage();
                    //登录失效，需要重新登录
                    if(TextUtils.isEmpty(msg))
                        msg = result.getErrorMessage();

                    showMessage(TextUtils.isEmpty(msg)?"登录失效，请重新登录":msg);
                } else {
                    showMessage(context.getString(R.string.error_str_default));
                }
                // This is reached for every parsed code, but not on the early returns for blank or
                // unparseable bodies.
                setReqPageId(callback1.getReqPageId());

            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                // The pair stays in pendingRequests, so the retry button replays the whole chain.
                showError(error);
            }
        });


    }

    /**
     * Default retry action. When fetchWithFallback has filled pendingRequests with its pair, the
     * pair is replayed and the request queue is ignored. The pair is cleared once its post gets a
     * response, so later retries use the request queue.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            // 当pendingRequests不为空，且其中有两个请求，则直接操作
            if (pendingRequests != null && pendingRequests.size() == 2) {
                // Both items come from fetchWithFallback in the order it added them: the post
                // first, then the follow-up request.
                RequestItem item1 = pendingRequests.get(0);
                RequestItem item2 = pendingRequests.get(1);
                if (item1 != null && item2 != null) {
                    //上传完数据再获取
                    fetchWithFallback(item1.getRequest(), item2.getRequest(), item1.getParams(), item2.getParams(), item1.getCallback(), item2.getCallback());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            try {
                // Iterating a Collections.synchronizedList needs a manual lock on the list itself.
                synchronized (requestQueue) {
                    for (RequestItem item : requestQueue) {
                        // Replaying finds the item already present by URL, so the add step in each
                        // request method is skipped and the list does not grow during this loop.
                        dispatchRequest(item);

                    }
                }
            } finally {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    };


    private void handleResponse(RequestItem item1, String jsonString) {
        // Removal matches by URL, so it also drops any other queued item for the same URL.
        requestQueue.remove(item1);
        // A null, empty or whitespace-only body is treated like a network failure, and the retry
        // button is offered.
        if (jsonString == null || jsonString.trim().equals("")){
            showError(null);
            return;
        }
        // Raw mode skips code parsing and succeeds for any non-blank body.
        if (rawResponse) {
            hideLoading();
            requestFailed = false;
            item1.getCallback().onSuccess(jsonString);
        } else {
            // Set before parsing, so every outcome other than code 1, including an unparseable
            // body, leaves the request marked as failed.
            requestFailed = true;
            BaseModel result = JsonUtils.fromJson(jsonString, BaseModel.class);
            if(result==null){
                showMessage(context.getString(R.string.error_str_default));
                return;
            }
            // Code 1 is success, -1 and -2 show the server message, and -3 means the login has
            // expired. Any other code shows the default error message.
            if (result.getCode() == 1) {
                requestFailed = false;
                hideLoading();
                item1.getCallback().onSuccess(jsonString);
            }else if(result.getCode() == -1 || result.getCode()==-2){
                String message = result.getMessage();
                if(StringUtils.isEmpty(message)){
                    message = context.getString(R.string.error_str_default);
                }
                showMessage(message);
            } else if(result.getCode() == -3){

                String msg = result.getMessage();
                //登录失效，需要重新登录
                if(TextUtils.isEmpty(msg))
                    msg = result.getErrorMessage();
                // For -3 the text falls back from getMessage to getErrorMessage, and then to a
                // fixed re-login text when both are empty.
                showMessage(TextUtils.isEmpty(msg)?"登录失效，请重新登录":msg);
            } else {
                showMessage(context.getString(R.string.error_str_default));
            }
        }
    }

    /**
     * Like showError, but without a retry button. It shows fixed texts and does not change
     * requestFailed.
     */
    public void showLoadFailure() {
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contextText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        contextText.setText("亲，信息未加载成功");
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }
        backText.setText("请检查您输入信息");
        DisplayUtils.loadImage(finishImage, R.drawable.bg_none_net);

    }

    /**
     * The animation is stopped only while the overlay is visible. Calling this when it is already
     * hidden or never created does nothing.
     */
    public void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            stopLoadingAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    public Button getRefreshButton() {
        return refreshButton;
    }

    public void setRawResponse(boolean rawResponse) {
        this.rawResponse = rawResponse;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public TextView getBackView() {
        return backText;
    }


    /**
     * A non-static inner class that records one request so it can be replayed. Type 0 is fetchData
     * or fetchDataByUrl, 1 is postData, 2 is fetchDataCached, and 3 is the second step of
     * fetchWithFallback.
     */
    public class RequestItem {
        private ApiEndpoint request;
        private int requestType;
        private String urlOverride;
        private HttpRequestParams params;
        private ApiCallback callback;
        private boolean useCustomUrl;

        public RequestItem() {
        }

        public ApiEndpoint getRequest() {
            return request;
        }

        public void setRequest(ApiEndpoint request) {
            this.request = request;
        }

        public int getRequestType() {
            return requestType;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        /**
         * With useCustomUrl set, urlOverride is returned even if an endpoint was also set.
         * Otherwise the endpoint must be non-null.
         */
        public String getUrl() {
            if (useCustomUrl) {
                return urlOverride;
            } else {
                return request.getUrl();
            }
        }

        public void setUrlOverride(String url) {
            this.urlOverride = url;
        }

        public HttpRequestParams getParams() {
            return params;
        }

        public void setParams(HttpRequestParams params) {
            this.params = params;
        }

        public ApiCallback getCallback() {
            return callback;
        }

        public void setCallback(ApiCallback callback) {
            this.callback = callback;
        }

        public void setUseCustomUrl(boolean useCustomUrl) {
            this.useCustomUrl = useCustomUrl;
        }


        @Override
        public boolean equals(Object obj) {
            // Type, params and callback are ignored, so a postData item and a fetchData item for
            // the same endpoint URL count as the same request.
            if (obj == null || getClass() != obj.getClass()) return false;
            RequestItem another = (RequestItem) obj;
            if (getUrl().equals(another.getUrl())) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing only the URL. A null URL hashes to 0.
            if (getUrl() != null) {
                return this.getUrl().hashCode();
            } else {
                return 0;
            }
        }
    }
}
