/*
 * Shows a loading, message or error overlay inside a FrameLayout while it sends HTTP requests
 * through HttpUtils. Each request method stores a RequestInfo in pendingRequests, shows the
 * loading animation and passes a RequestResultHandler. That handler later removes the record,
 * checks the reply, and then either hides the overlay and calls requestFinished(String, String) on
 * the caller's object by reflection, or shows a message or error. Tapping the overlay or the retry
 * button resends whatever is still pending. showLoading builds the overlay views on its first call
 * and the other show methods use them, so it must run before them.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.bean.BaseModel;
import java.lang.reflect.Method;

/**
 * 主要用于加载数据时候进行界面的转换
 */
public class LoadingLayout extends FrameLayout {
    private Context context;
    /**
     * Created by the first showLoading call along with the views below and reused after that;
     * until then all of them are null.
     */
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private TextView detailView;
    private LinearLayout actionLayout;
    private Button retryButton;
    private ImageView animView;
    private ImageView iconView;

    /**
     * Requests sent but not yet passed to requestFinished; a request that failed stays here, so a
     * reload tap can resend the same RequestInfo.
     */
    List<RequestInfo> pendingRequests = Collections.synchronizedList(new ArrayList<RequestInfo>());

    /**
     * When true, requestFinished skips the result-code check and hands every non-empty reply to
     * the target, as it does for excluded APIs.
     */
    boolean cancelled = false;

    /**
     * 错误不需要显示到界面的api
     */
    static List<String> excludedApis = new ArrayList<String>();
    static {
        excludedApis.add("api.com.order.commitOrder");
        excludedApis.add("allcity");
        excludedApis.add("api.com.other.getRemainOperateNum");
        excludedApis.add("ContractConfig");
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public LoadingLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Resends every pending request over a copy of the list, since the handlers of those requests
     * remove entries from it; an empty list leaves the overlay as it is.
     */
    private OnClickListener reloadListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pendingRequests.size() <= 0) {
                return;
            }

            for (RequestInfo i : new ArrayList<RequestInfo>(pendingRequests)) {
                resendRequest(i);
            }
        }
    };

    private OnClickListener errorClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            reloadListener.onClick(view);
        }
    };

    /**
     * 重新发送请求
     */
    private void resendRequest(RequestInfo i) {
        // The RequestInfo is reused, so requestFinished later removes this same record. Type 1
        // posts paramMap, 2 posts body and 3 gets with body; any other type only shows the loading
        // view.
        showLoading();
        switch (i.type) {
            // Resends always use the three-argument handler, so even a request first sent by
            // requestGet hides the loading view on success after a resend.
            case 1:
                HttpUtils.getInstance().doPost(i.url,
                        i.apiName,
                        i.timeout,
                        i.paramMap,
                        new RequestResultHandler(this,
                                this, i));
                break;
            case 2:
                HttpUtils.getInstance().doPost(i.url,
                        i.apiName,
                        i.timeout,
                        i.body,
                        new RequestResultHandler(this,
                                this, i));
                break;
            case 3:
                HttpUtils.getInstance().doGet(i.url,
                        i.apiName,
                        i.timeout,
                        i.body,
                        new RequestResultHandler(this,
                                this, i));
                break;
        }
    }

    /**
     * When false, showMessage adds a centred TextView with the message instead of showing the icon
     * and title.
     */
    private boolean showBuiltinIcon = true;

    public final void disableBuiltinIcon() {
        this.showBuiltinIcon = false;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final void showLoading() {
        // The layout is inflated and added once; later calls only reset which parts are visible.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.loading_default_view,
                    null);
            contentView.setOnClickListener(this.reloadListener);

            FrameLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            contentView.setOnClickListener(this.reloadListener);
            this.titleView = (TextView) contentView
                    .findViewById(R.id.titleTextView);
            this.messageView = (TextView) contentView
                    .findViewById(R.id.messageTextView);
            this.detailView = (TextView) contentView
                    .findViewById(R.id.tv_verify_error);
            this.actionLayout = (LinearLayout) contentView
                    .findViewById(R.id.actionLayout);
            this.retryButton = (Button) contentView
                    .findViewById(R.id.retryButton);
            this.animView = (ImageView) contentView
                    .findViewById(R.id.loadingView);
            this.iconView = (ImageView) contentView.findViewById(R.id.iconView);

            // startAnimation and stopAnimation cast this background to AnimationDrawable, so the
            // resource has to be an animation list.
            animView.setBackgroundResource(R.anim.loadings_wave);

            if (contentView.getParent() != this) {
                addView(contentView, params);
            }
        }

        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }

        // In the loading state only the animation is visible; every other part of the overlay is
        // hidden.
        startAnimation();
        animView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        // Before any showLoading call contentView is null and this does nothing.
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        }
    }

    public final void showMessage(String message) {
        // Relies on views made by showLoading; calling it earlier throws NullPointerException.
        contentView.setVisibility(View.VISIBLE);
        stopAnimation();
        animView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);

        // With the built-in icon the message shows in titleView; otherwise each call adds one more
        // TextView to this layout, and titleView keeps its earlier visibility.
        if (this.showBuiltinIcon) {
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.tips_7));
        }
        else {
            TextView text = new TextView(context);
            text.setText(message);
            FrameLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setTextAppearance(context, R.style.text_lightblack_16sp);
            this.addView(text, params);
        }

        retryButton.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);

        titleView.setText(message);
        titleView.setTextColor(context.getResources()
                .getColor(R.color.text_lightblack));
    }

    public final void showError(Throwable t) {
        stopAnimation();
        animView.setVisibility(View.GONE);

        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        // Retry resends the pending requests, the same as tapping the overlay.
        retryButton.setOnClickListener(this.errorClickListener);
        detailView.setVisibility(View.GONE);

        // Without a network the no-connection texts and icon are used; otherwise a generic
        // retry-later text with an empty message line. The throwable never changes what is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            titleView.setText("亲,信息未加载成功");
            titleView.setTextColor(context.getResources().getColor(R.color.text_red));
            messageView.setText("请检查你的手机网络设置，点击重新加载");
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.error_wifi));
        } else {
            if (t != null) {
                t.getMessage();
            }
            titleView.setText("哎呀，网络不给力\n请稍后再试试吧");
            titleView.setTextColor(context.getResources().getColor(R.color.text_red));
            messageView.setText("");
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.error_empty));
        }
    }

    /**
     * This is the only request method that keeps a caller-given url and timeout; the others store
     * and pass null and 0.
     */
    public final void requestGetWithUrl(String uri, String method, int timeout,
            String body, Object callback) {
        RequestInfo info = new RequestInfo();
        info.type = 3;
        info.target = callback;
        info.apiName = method;
        info.body = body;
        info.url = uri;
        info.timeout = timeout;

        // Stored before sending so the record exists for a reload even if the reply fails.
        pendingRequests.add(info);
        showLoading();
        HttpUtils.getInstance().doGet(uri,
                method,
                timeout,
                body,
                new RequestResultHandler(this, this, info));
    }

    public final void requestPost(String method, String params, Object callback) {
        RequestInfo info = new RequestInfo();
        info.type = 2;
        info.target = callback;
        info.apiName = method;
        info.body = params;
        info.url = null;
        info.timeout = 0;

        pendingRequests.add(info);
        showLoading();
        HttpUtils.getInstance().doPost(null,
                method,
                0,
                params,
                new RequestResultHandler(this, this, info));
    }

    public final void requestPostWithParams(String method, Map<String, String> params, Object callback) {
        // Each parameter pair is logged through S.p before sending; a null map skips the logging
        // but is still stored and sent.
        if(params != null){
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry) iterator.next();
                S.p(entry.getKey()+":"+entry.getValue());
            }
        }
        RequestInfo info = new RequestInfo();
        info.type = 1;
        info.target = callback;
        info.apiName = method;
        info.paramMap = params;
        info.url = null;
        info.timeout = 0;

        pendingRequests.add(info);
        showLoading();
        HttpUtils.getInstance().doPost(null, method, 0, params, new RequestResultHandler(this, this, info));
    }

    /**
     * Uses the byte-tagged handler, so on result code 1 the loading view stays visible while the
     * target's callback runs.
     */
    public final void requestGet(String method, String params, Object callback) {
        RequestInfo info = new RequestInfo();
        info.type = 3;
        info.target = callback;
        info.apiName = method;
        info.body = params;
        info.url = null;
        info.timeout = 0;

        pendingRequests.add(info);
        showLoading();
        HttpUtils.getInstance().doGet(null,
                method,
                0,
                params,
                new RequestResultHandler(this, this, info, (byte) 0));
    }

    public final void startAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) animView
                .getBackground();
        // Starting only when not running leaves an already running animation untouched on repeated
        // showLoading calls.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) animView
                .getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * 功能描述：当数据效验失败时 提示
     */
    public final void showInputError(){
        // Needs showLoading to have run. Unlike showError, it hides the retry button and
        // messageView and shows a fixed hint in detailView; tapping the overlay still resends
        // pending requests.
        stopAnimation();
        animView.setVisibility(View.GONE);

        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        detailView.setVisibility(View.VISIBLE);
        titleView.setText("亲,信息未加载成功");
        titleView.setTextColor(context.getResources().getColor(R.color.text_red));
        detailView.setText("请检查你输入信息");
        iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tips_0));
    }

    /**
     * 请求结果处理回调类
     */
    public static class RequestResultHandler {
        /**
         * Every caller in this class passes the same LoadingLayout as layout and owner; layout
         * supplies the cancelled flag, and owner receives the UI changes and the pending-list
         * removal.
         */
        public RequestResultHandler(LoadingLayout layout, LoadingLayout owner,
                RequestInfo refInfo) {
            this.layout = layout;
            this.info = refInfo;
            this.owner = owner;
        }

        private RequestInfo info;
        private LoadingLayout owner;
        /**
         * Set true only by the four-argument constructor, whose byte argument only selects that
         * overload.
         */
        private boolean skipHide = false;

        final LoadingLayout layout;

        /**
         * 成功时跳过隐藏加载界面
         */
        public RequestResultHandler(LoadingLayout layout, LoadingLayout owner,
                RequestInfo refInfo, byte t) {
            this.layout = layout;
            this.info = refInfo;
            this.owner = owner;
            this.skipHide = true;
        }

        /**
         * getDeclaredMethod finds requestFinished(String, String) only when it is declared on the
         * target's own class, not inherited. A missing method, one this class may not access, or
         * an exception thrown inside it all end in the catch, which shows a fixed message on the
         * overlay.
         */
        private void invokeCallback(String result) {
            S.p("http requestFinished is:" + result);
            Class targetClass = info.target.getClass();
            Method method;
            try {
                method = targetClass.getDeclaredMethod("requestFinished",
                        new Class[] {
                                String.class, String.class
                        });
                method.invoke(info.target, result, info.apiName);
            }
            catch (Exception e) {
                owner.showMessage("亲,信息未加载成功");
                S.p("请实现 requestFinished 方法,className is:"
                        + targetClass.getName() + " method is:" + info.apiName);
                e.printStackTrace();
            }
        }

        public void requestFailure(Throwable e, String content) {
            // 全局错误
            e.printStackTrace();
            // The request stays in pendingRequests, so retry resends it; the lock on owner keeps
            // this from interleaving with requestFinished's code handling.
            synchronized (owner) {
                owner.showError(e);
            }
        }

        /**
         * 处理公共错误
         */
        public void requestFinished(String result, String apiName) {
            // Removed before any check, so after an empty or error reply a reload tap no longer
            // resends this request.
            owner.pendingRequests.remove(info);
            // A null or whitespace-only reply shows the error view and never reaches the target.
            if (result == null || result.trim().equals("")) {
                owner.showError(null);
                return;
            }

            // 不处理，直接返回
            if (LoadingLayout.excludedApis.contains(apiName)
                    || this.layout.cancelled) {
                owner.hideLoading();
                invokeCallback(result);
                return;
            }

            // Other replies are parsed as BaseModel: code 1 succeeds, -1 and -2 show the server
            // message, and any other code leaves the overlay as it was without calling the target.
            BaseModel model = JsonUtil.parseJson(result, BaseModel.class);
            int code = model.getCode();
            String msg = model.getMessage();
            synchronized (owner) {
                // 正常处理
                if (code == 1) {
                    // Hiding comes before the callback, so anything the callback shows on this
                    // layout stays visible.
                    if(!skipHide)
                        owner.hideLoading();
                    invokeCallback(result);
                }
                else if (code == -1) {
                    owner.showMessage(msg);
                }
                else if (code == -2) {
                    owner.showMessage(msg);
                }
            }
        }

    }
}
