package com.alsaria.orderpay.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.PhoneInfoUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.orderpay.callback.PaymentView;
import com.alsaria.orderpay.model.BookOrderVSTDetailResponse;
import com.alsaria.orderpay.model.CashPayBean;
import com.alsaria.orderpay.model.CheckPayPassWord;
import com.alsaria.orderpay.model.DecidePassBean;
import com.alsaria.orderpay.model.GiftCardPayModel;
import com.alsaria.orderpay.model.NsFirstSwimPayUrlBean;
import com.alsaria.orderpay.request.OrderPayApi;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PaymentHelper {

    private OrderPayApi paymentApi;
    private PaymentView callback;

    public PaymentHelper(PaymentView callback) {
        this.callback = callback;
        this.paymentApi = new OrderPayApi();
    }

    public void fetchPayToken(Context context, String requestUrl, final int tradeNo) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                callback.showCodeMessage(responseStr, tradeNo);
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showCodeMessage("", tradeNo);
            }
        };
        paymentApi.requestUrl(context, requestUrl, cb);
    }

    public void queryUnionPayInfo(Context context, final int payChannel) {
        try {
            UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String arg0, String arg1, int arg2, Bundle arg3) {
                    callback.showCountdown(arg1, payChannel);
                }

                @Override
                public void onError(String arg0, String arg1, String arg2, String arg3) {
                    reportFailure(payChannel);
                }
            });
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError e) {
            reportFailure(payChannel);
        } catch (Exception e) {
            reportFailure(payChannel);
        }
    }

    private void reportFailure(int payChannel) {
        callback.showCountdown("", payChannel);
    }

    public void queryOrderDetail(Context context, HttpRequestParams params, final int payChannel) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                BookOrderVSTDetailResponse response = JsonUtils.fromJson(responseStr, BookOrderVSTDetailResponse.class);
                if (response == null || response.getCode() != 1 || response.getData() == null) {
                    PaymentHelper.this.callback.resetView(payChannel);
                } else {
                    PaymentHelper.this.callback.onOrderDetailLoaded(response.getData(), payChannel);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                PaymentHelper.this.callback.resetView(payChannel);
            }
        };
        paymentApi.orderPayChannel(context, params, callback);
    }

    public void queryPassStatus(Context context) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                DecidePassBean appBaseBean = JsonUtils.fromJson(responseStr, DecidePassBean.class);
                if (appBaseBean == null || appBaseBean.data == null) {
                    PaymentHelper.this.callback.setCheckedState(false, "");
                } else if (appBaseBean.data.bool) {
                    PaymentHelper.this.callback.showToast(appBaseBean.data.mobileNumber);
                } else {
                    PaymentHelper.this.callback.setCheckedState(true, appBaseBean.data.mobileNumber);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                PaymentHelper.this.callback.setCheckedState(false, "");
            }
        };
        paymentApi.setDepositPassword(context, cb);
    }

    // operateType 0 sends the value as "orderType", anything else as "queryType"
    private HttpRequestParams buildOrderParams(String orderId, String payType, String subId, int operateType) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        if (operateType == 0) {
            params.addParam("orderType", payType);
        } else {
            params.addParam("queryType", payType);
        }
        if (!TextUtils.isEmpty(subId)) {
            params.addParam("subOrderId", subId);
        }
        return params;
    }

    public void submitPayment(Context context, String orderId, String payType, String subId, final int paymentMethod, String generateType, final boolean unlockFlag) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                callback.showInvalid(paymentMethod, responseStr);
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showRetry(paymentMethod, "网络出错，请稍后再试");
            }
        };

        HttpRequestParams params = buildOrderParams(orderId, payType, subId, 0);
        params.addParam("paymentType", OrderPayUtils.getPaymentTypeName(paymentMethod));
        if (!TextUtils.isEmpty(generateType)) {
            params.addParam("presaleOrderId", generateType);
        }
        params.addBooleanParam("presaleFlag", unlockFlag);
        paymentApi.orderBasePay(context, params, cb);
    }

    public void submitBaiTiaoPay(Context context, String orderId, String payType, String subId, String payMode, int periodCount, String generateType, final boolean presale) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                callback.showAddress(responseStr);
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showTitle("网络出错，请稍后再试");
            }
        };

        HttpRequestParams params = buildOrderParams(orderId, payType, subId, 0);
        params.addParam("paymentType", "baiTiaoPay");
        params.addParam("accountType", payMode);
        params.addIntParam("installTotalCnt", periodCount);
        params.addParam("deviceInfo", PhoneInfoUtils.getPhoneInfoJson(context));
        if (!TextUtils.isEmpty(generateType)) {
            params.addParam("presaleOrderId", generateType);
        }
        params.addBooleanParam("presaleFlag", presale);
        paymentApi.orderBasePay(context, params, cb);
    }

    public void queryPayStatus(Context context, String orderId, String payType, String subId) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                callback.showNotice(responseStr);
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showAmount("网络出错，请稍后再试");
            }
        };

        HttpRequestParams params = buildOrderParams(orderId, payType, subId, 1);
        paymentApi.orderBonusPay(context, params, cb);
    }

    public void payWithGiftCard(Context context, String orderId, String payType, String subId) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                GiftCardPayModel responseModel = JsonUtils.fromJson(responseStr, GiftCardPayModel.class);
                callback.dismissLoading();
                if (responseModel == null || 1 != responseModel.getCode() || responseModel.data == null) {
                    if (responseModel != null) {
                        int code = responseModel.getCode();
                        String localizedMessage = responseModel.getMessage();
                        String errorMessage = responseModel.getErrorMessage();
                        if (StringUtils.isNotEmpty(localizedMessage)) {
                            errorMessage = localizedMessage;
                        }
                        switch (code) {
                            case -10000:
                                callback.onOrderCanceled(errorMessage);
                                break;
                            case -10001:
                                callback.onPayStatusResult(localizedMessage);
                                break;
                            default:
                                callback.showPhone(TextUtils.isEmpty(localizedMessage) ? "网络出错，请稍后再试" : localizedMessage);
                                break;
                        }
                    } else {
                        callback.showPhone("网络出错，请稍后再试");
                    }
                } else if (responseModel.data.orderStatus) {
                    callback.onPayStatusResult("orderStatus");
                } else {
                    callback.onAmusementPaySuccess();
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.dismissLoading();
                callback.showPhone("网络出错，请稍后再试");
            }
        };
        HttpRequestParams params = buildOrderParams(orderId, payType, subId, 1);
        paymentApi.orderCashPay(context, params, cb);
    }

    public void checkPayPassword(Context context, String password, final int payChannel) {
        ApiCallback cb = new ApiCallback() {
            @Override
            public void onSuccess(String responseStr) {
                CheckPayPassWord appBaseBean = JsonUtils.fromJson(responseStr, CheckPayPassWord.class);
                if (appBaseBean == null || appBaseBean.data == null) {
                    callback.onPayPasswordChecked(payChannel, null);
                } else if (appBaseBean.data.pass) {
                    callback.onPayPasswordChecked(payChannel, "PASS");
                } else {
                    String apiMsg = appBaseBean.getMessage();
                    apiMsg = TextUtils.isEmpty(apiMsg) ? appBaseBean.getErrorMessage() : apiMsg;
                    callback.onPayPasswordChecked(payChannel, apiMsg);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.onPayPasswordChecked(payChannel, "网络出错，请稍后再试");
            }
        };

        HttpRequestParams params = new HttpRequestParams();
        try {
            params.addParam("passWordStr", Md5Utils.md5Lower(password));
        } catch (Exception e) {
            params.addParam("passWordStr", password);
        }
        paymentApi.checkPayPassword(context, params, cb);
    }

    public void payWithCash(Context context, double money, String orderId, String payType, String subId, String password, String paymentTgrid, String payChannel, String token, String securecode, final boolean presale) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                CashPayBean baseBean = JsonUtils.fromJson(responseStr, CashPayBean.class);
                callback.dismissLoading();
                if (baseBean == null || 1 != baseBean.getCode() || baseBean.data == null || !baseBean.data.success) {
                    if (baseBean != null) {
                        int code = baseBean.getCode();
                        String localizedMessage = baseBean.getMessage();
                        String errorMessage = baseBean.getErrorMessage();
                        if (StringUtils.isNotEmpty(localizedMessage)) {
                            errorMessage = localizedMessage;
                        }
                        switch (code) {
                            case -10:
                                callback.showWindControlBlocked(errorMessage, 1);
                                break;
                            case -9:
                                callback.requestSmsVerify();
                                break;
                            case -10000:
                                callback.onOrderCanceled(errorMessage);
                                break;
                            case -10001:
                                callback.onPayStatusResult(localizedMessage);
                                break;
                            default:
                                callback.showOrderId(TextUtils.isEmpty(localizedMessage) ? "网络出错，请稍后再试" : localizedMessage);
                                break;
                        }
                    } else {
                        callback.showOrderId("网络出错，请稍后再试");
                    }
                } else if (presale) {
                    callback.onPayStatusResult("orderStatus");
                } else {
                    callback.hideLoading();
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.dismissLoading();
                callback.showOrderId("网络出错，请稍后再试");
            }
        };

        HttpRequestParams params = buildOrderParams(orderId, payType, subId, 1);
        String formattedMoney = StringUtils.formatAmount(money + "");
        try {
            params.addParam("signature", Md5Utils.md5Lower(orderId + payChannel + formattedMoney + token + securecode + CommonRequestParams.getUserId(context) + paymentTgrid));
            params.addParam("password", Md5Utils.md5Lower(password));
        } catch (NoSuchAlgorithmException e) {
            params.addParam("password", password);
        }
        params.addParam("amount", formattedMoney);
        paymentApi.orderAccountCashPay(context, params, cb);
    }

    public void submitGiftCardPay(Context context, String orderId, String payType, String subId, String cardNumber, List<String> secureCodes) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                GiftCardPayModel responseModel = JsonUtils.fromJson(responseStr, GiftCardPayModel.class);
                callback.dismissLoading();
                if (responseModel == null || 1 != responseModel.getCode() || responseModel.data == null) {
                    if (responseModel != null) {
                        int code = responseModel.getCode();
                        String localizedMessage = responseModel.getMessage();
                        String errorMessage = responseModel.getErrorMessage();
                        if (StringUtils.isNotEmpty(localizedMessage)) {
                            errorMessage = localizedMessage;
                        }
                        switch (code) {
                            case -10000:
                                callback.onOrderCanceled(errorMessage);
                                break;
                            case -10001:
                                callback.onPayStatusResult(localizedMessage);
                                break;
                            default:
                                callback.onGiftCardPayFailed(TextUtils.isEmpty(localizedMessage) ? "网络出错，请稍后再试" : localizedMessage);
                                break;
                        }
                    } else {
                        callback.onGiftCardPayFailed("网络出错，请稍后再试");
                    }
                } else if (responseModel.data.orderStatus) {
                    callback.onPayStatusResult("orderStatus");
                } else {
                    callback.onGiftCardPaySuccess();
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.dismissLoading();
                callback.onGiftCardPayFailed("网络出错，请稍后再试");
            }
        };
        paymentApi.requestGiftCardPay(context, orderId, payType, subId, cardNumber, secureCodes, false, cb);
    }

    public void submitGiftCardPayPresale(Context context, String orderId, String payType, String subId, String amount, List<String> payBytes) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                GiftCardPayModel responseModel = JsonUtils.fromJson(responseStr, GiftCardPayModel.class);
                callback.dismissLoading();
                if (responseModel == null || 1 != responseModel.getCode() || responseModel.data == null) {
                    if (responseModel != null) {
                        int code = responseModel.getCode();
                        String localizedMessage = responseModel.getMessage();
                        String errorMessage = responseModel.getErrorMessage();
                        if (StringUtils.isNotEmpty(localizedMessage)) {
                            errorMessage = localizedMessage;
                        }
                        switch (code) {
                            case -10:
                                callback.showWindControlBlocked(errorMessage, 2);
                                break;
                            case -10000:
                                callback.onOrderCanceled(errorMessage);
                                break;
                            case -10001:
                                callback.onPayStatusResult(localizedMessage);
                                break;
                            default:
                                callback.onGiftCardPayFailed(TextUtils.isEmpty(localizedMessage) ? "网络出错，请稍后再试" : localizedMessage);
                                break;
                        }
                    } else {
                        callback.onGiftCardPayFailed("网络出错，请稍后再试");
                    }
                } else if (responseModel.data.orderStatus) {
                    callback.onPayStatusResult("orderStatus");
                } else {
                    callback.onGiftCardPaySuccess();
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.dismissLoading();
                callback.onGiftCardPayFailed("网络出错，请稍后再试");
            }
        };
        paymentApi.requestGiftCardPay(context, orderId, payType, subId, amount, payBytes, true, cb);
    }

    public void queryPayResult(Context context, String requestUrl) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                BaseModel baseModel = JsonUtils.fromJson(responseStr, BaseModel.class);
                if (baseModel != null) {
                    int code = baseModel.getCode();
                    String localizedMessage = baseModel.getMessage();
                    String errorMessage = baseModel.getErrorMessage();
                    if (StringUtils.isNotEmpty(localizedMessage)) {
                        errorMessage = localizedMessage;
                    }
                    switch (code) {
                        case -10:
                            callback.onPayError(3, localizedMessage);
                            break;
                        case -10000:
                            callback.onPayError(0, errorMessage);
                            break;
                        case -10001:
                            callback.onPayError(1, localizedMessage);
                            break;
                        default:
                            callback.onPayError(2, errorMessage);
                            break;
                    }
                } else {
                    callback.showProgress();
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showProgress();
            }
        };
        paymentApi.requestPlainUrl(context, requestUrl, cb);
    }

    public void requestMobileNotice(Context context) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                BaseModel baseModel = JsonUtils.fromJson(responseStr, BaseModel.class);
                if (baseModel != null && baseModel.getCode() != 1) {
                    String localizedMessage = baseModel.getMessage();
                    String errorMessage = TextUtils.isEmpty(localizedMessage) ? baseModel.getErrorMessage() : localizedMessage;
                    callback.showMessage(errorMessage);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showMessage("网络出错，请稍后再试");
            }
        };

        HttpRequestParams httpParams = new HttpRequestParams();
        httpParams.addParam("mobile", CommonRequestParams.getBindMobile(context));
        httpParams.addParam("ip", NetworkUtils.getLocalIpAddress());
        paymentApi.windControlGetMsgAuthCode(context, httpParams, cb);
    }

    public void verifySmsCode(Context context, String verificationCode, final int paymentMethod) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                BaseModel baseModel = JsonUtils.fromJson(responseStr, BaseModel.class);
                if (baseModel != null && baseModel.getCode() == 1) {
                    callback.onSmsCodeChecked(true, paymentMethod);
                } else {
                    callback.onSmsCodeChecked(false, paymentMethod);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.onSmsCodeChecked(false, paymentMethod);
            }
        };
        HttpRequestParams httpParams = new HttpRequestParams();
        httpParams.addParam("mobile", CommonRequestParams.getBindMobile(context));
        httpParams.addParam("msgAuthCode", verificationCode);
        paymentApi.windControlVerifyMsgAuthCode(context, httpParams, cb);
    }

    public void fetchFirstSwimPayUrl(Context context, String orderId, String payType) {
        ApiCallback cb = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                NsFirstSwimPayUrlBean responseModel = JsonUtils.fromJson(responseStr, NsFirstSwimPayUrlBean.class);
                if (responseModel != null && responseModel.getCode() == 1 && responseModel.data != null && !TextUtils.isEmpty(responseModel.data.url)) {
                    callback.showDialog(responseModel.data.url, "", 0);
                } else if (responseModel != null) {
                    String localizedMessage = responseModel.getMessage();
                    String errorMessage = TextUtils.isEmpty(localizedMessage) ? responseModel.getErrorMessage() : localizedMessage;
                    callback.showDialog("", errorMessage, 1);
                } else {
                    callback.showDialog("", "网络出错，请稍后再试", 1);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable error) {
                callback.showDialog("", "网络出错，请稍后再试", 1);
            }
        };

        HttpRequestParams httpParams = buildOrderParams(orderId, payType, null, 1);
        paymentApi.firstSwimPay(context, httpParams, cb);
    }
}
