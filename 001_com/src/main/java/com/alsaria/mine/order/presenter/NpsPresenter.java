package com.alsaria.mine.order.presenter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.model.OrderScoreSubmitSwitch;
import com.alsaria.mine.order.model.OrderScoreSwitch;
import com.alsaria.mine.order.ui.view.OrderActionListener;

/**
 * The order's satisfaction (NPS) block: whether it shows (onNext) or stays hidden (onCheck), the
 * score sent (onDetail thanks, onSubmit reports a failure), and keeping its text box in sight.
 */
public class NpsPresenter {
    private final OrderActionListener view;

    public NpsPresenter(OrderActionListener view) {
        this.view = view;
    }

    /** Scrolls the page so that the evaluation box is in sight. */
    public void scrollToEditText(final View scrollView, final EditText editText) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, editText.getBottom() - scrollView.getHeight());
            }
        });
    }

    /** True when the box holds more text than it shows, so it scrolls itself. */
    public boolean canVerticalScroll(EditText editText) {
        return editText.canScrollVertically(1) || editText.canScrollVertically(-1);
    }

    public void requestNpsStatus(Context context, HttpRequestParams params) {
        ApiProvider.request(context, MineUrls.ORDER_NPS_STATUS, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                OrderScoreSwitch model = JsonUtils.fromJson(content, OrderScoreSwitch.class);
                if (model != null && model.data != null && model.data.switchStatus) {
                    view.onNext();
                } else {
                    view.onCheck();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onCheck();
            }
        });
    }

    public void submitNps(Context context, HttpRequestParams params) {
        ApiProvider.post(context, MineUrls.ORDER_NPS_SUBMIT, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                OrderScoreSubmitSwitch model = JsonUtils.fromJson(content, OrderScoreSubmitSwitch.class);
                if (model != null && "true".equals(model.success)) {
                    view.onDetail();
                    view.onCheck();
                } else {
                    view.onSubmit();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onSubmit();
            }
        });
    }
}
