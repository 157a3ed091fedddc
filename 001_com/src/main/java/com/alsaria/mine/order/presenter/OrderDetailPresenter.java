/*
 * Runs the order detail page's secondary requests and reports each result to the NpsView.
 * requestAccInsDelay chooses between the cancelled notice, a countdown and hiding the notice. When
 * the order has delay-insured travellers, it also chains requestDelayTravellers. The only state is
 * the countdown timer, so release must be called when the page goes away to stop its ticks.
 */
package com.alsaria.mine.order.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.OrderPayBonusInfo;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.model.OrderDelayInfoModel;
import com.alsaria.mine.order.model.OrderDelayTraversModel;
import com.alsaria.mine.order.model.RoutePositionModel;
import com.alsaria.mine.order.ui.view.NpsView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The order detail page's side requests: delay insurance (its cancel countdown, cancelling it,
 * the travellers' addition forms), the pay bonus and the positions for the nearby map.
 */
public class OrderDetailPresenter {
    private final NpsView view;
    /**
     * At most one timer is live: startCountdown releases the previous one before creating a new
     * one.
     */
    private CountDownTimer countDownTimer;

    public OrderDetailPresenter(NpsView view) {
        this.view = view;
    }

    /** Stops the insurance countdown. */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The app names no endpoint for goods notices and the page has no view for one: nothing is
     * fetched.
     */
    public void requestGoodsNotice(Context context, String orderId, List<String> suppGoodsIds, List<String> productIds) {
    }

    /** The delay insurance of a paid order: while it can still be cancelled, a countdown shows. */
    public void requestAccInsDelay(final Context context, final String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(context, MineUrls.GET_ORDER_DELAY_INFO, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                OrderDelayInfoModel model = JsonUtils.fromJson(content, OrderDelayInfoModel.class);
                // A missing reply, a code other than 1 or missing data all show the refresh prompt
                // instead of a notice.
                if (model == null || model.getCode() != 1 || model.data == null) {
                    view.showRefreshText();
                    return;
                }
                view.hideRefreshText();
                OrderDelayInfoModel.Data data = model.data;
                // An abandoned insurance shows the cancelled notice even when seconds remain,
                // because this test comes before the countdown test.
                if (data.delayInfo != null && OrderDelayInfoModel.VstOrdAccInsDelayInfo.ABANDON.equals(data.delayInfo.travDelayStatus)) {
                    view.hideTopNotice();
                    view.showCancelNotice();
                } else if (data.cancelInsuranceRemainingSeconds > 0) {
                    startCountdown(data.cancelInsuranceRemainingSeconds);
                } else {
                    view.hideTopNotice();
                }
                // The traveller forms are requested whichever notice branch ran above.
                if (data.delayInsTraveller) {
                    requestDelayTravellers(context, orderId);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showRefreshText();
            }
        });
    }

    private void startCountdown(long seconds) {
        // Repeated requests, such as a page refresh, restart the countdown rather than stacking a
        // second timer.
        release();
        // The 1000L literal makes the multiplication a long, and ticks come once a second.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down. Example: 3725 gives 3725/3600 = 1, 3725/60 %
                // 60 = 2, 3725 % 60 = 5, shown as "01:02:05". Hours above 99 simply widen the
                // first field.
                long left = millisUntilFinished / 1000L;
                view.showCountdownText(String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            }

            @Override
            public void onFinish() {
                // When the time runs out, the cancel window is over and the notice is hidden.
                view.hideTopNotice();
            }
        };
        countDownTimer.start();
    }

    private void requestDelayTravellers(Context context, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(context, MineUrls.GET_ORDER_DELAY_TRAVERS, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                OrderDelayTraversModel model = JsonUtils.fromJson(content, OrderDelayTraversModel.class);
                // Any failure here leaves the addition forms untouched; nothing is shown to the
                // user.
                if (model != null && model.getCode() == 1 && model.data != null) {
                    view.applyAdditionConfig(model.data.travAdditionVos);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    public void cancelInsurance(Context context, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.post(context, MineUrls.CANCEL_INSURANCE, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                BaseModel model = JsonUtils.fromJson(content, BaseModel.class);
                if (model != null && model.getCode() == 1) {
                    view.showCancelInsuranceSuccess();
                } else {
                    // A reply that cannot be parsed falls back to a fixed failure text; otherwise
                    // the server's own message is shown.
                    view.showErrorToast(model == null ? "取消失败" : model.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showErrorToast("网络异常，请稍后重试");
            }
        });
    }

    /** The bonus that paying this order earned; null hides the bonus block. */
    public void requestPayBonusInfo(Context context, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(context, Urls.UrlEnum.ORDER_PAY_BONUS_INFO, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                // The TypeToken keeps the generic argument, which a plain class literal would lose
                // to erasure, so data parses as OrderPayBonusInfo.
                CommonModel<OrderPayBonusInfo> model = JsonUtils.fromJsonType(content,
                        new TypeToken<CommonModel<OrderPayBonusInfo>>() {
                        }.getType());
                // A code other than 1 passes null and hides the bonus block, the same as a network
                // failure.
                view.bindBonusInfo(model != null && model.getCode() == 1 ? model.data : null);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.bindBonusInfo(null);
            }
        });
    }

    /** Positions of the order's spots and hotels, opened on the nearby map when there are any. */
    public void requestRoutePosition(Context context, List<String> productIds) {
        HttpRequestParams params = new HttpRequestParams();
        // The ids are sent as one comma-joined string, e.g. ["12","34"] becomes "12,34"; a null
        // list sends an empty value.
        params.addParam("productIds", productIds == null ? "" : TextUtils.join(",", productIds));
        ApiProvider.request(context, MineUrls.ROUTE_POSITION, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                RoutePositionModel model = JsonUtils.fromJson(content, RoutePositionModel.class);
                // Even a successful reply opens the map only when showPositionFlag is set;
                // otherwise the error toast shows.
                if (model != null && model.getCode() == 1 && model.data != null && model.data.showPositionFlag) {
                    view.showNearbyMap(model.data);
                } else {
                    // A missing or empty server message falls back to a fixed no-position text.
                    view.showErrorToast(model == null || TextUtils.isEmpty(model.getMessage()) ? "暂无位置信息" : model.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showErrorToast("网络异常，请稍后重试");
            }
        });
    }
}
