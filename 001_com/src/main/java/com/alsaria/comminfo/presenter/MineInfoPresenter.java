/*
 * Presenter that runs contact, address, city-list and invoice-voucher requests through one
 * MineInfoApi and turns each response into calls on a view. Each constructor stores a single view
 * type, so a presenter serves only the methods that use that view. The three list loads need
 * AddressInfoView, contact edits need ProgressView, address edits need LoadableView and voucher
 * edits need PlainLoadView. The city list needs the ToastView that the ProgressView and
 * LoadableView constructors also store. Every public method builds a fresh ApiCallback and calls
 * the matching MineInfoApi method; the write callbacks parse the JSON reply into a model and treat
 * a code of 1 as success.
 */
package com.alsaria.comminfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comminfo.api.MineInfoApi;
import com.alsaria.comminfo.bean.AddressModel;
import com.alsaria.comminfo.bean.InvoiceModel;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.mine.commoninfo.bean.ContactAddModel;
import com.alsaria.comminfo.ui.view.AddressInfoView;
import com.alsaria.comminfo.ui.view.LoadableView;
import com.alsaria.comminfo.ui.view.PlainLoadView;
import com.alsaria.comminfo.ui.view.ProgressView;
import com.alsaria.comminfo.ui.view.ToastView;

import java.util.ArrayList;
import java.util.Map;

public class MineInfoPresenter {

    /**
     * Created by every constructor and shared by all requests; MineInfoApi holds no state of its
     * own.
     */
    private MineInfoApi contactApi;
    /**
     * Only one of these four view fields is set, by whichever constructor is used; the rest stay
     * null.
     */
    private AddressInfoView addressInfoView;
    private ProgressView contactEditView;
    private LoadableView addressView;
    /**
     * Set by the ProgressView and LoadableView constructors from the same object they store, so
     * those view types must be ToastView subtypes; the other two constructors leave it null.
     */
    private ToastView voucherView;
    private PlainLoadView invoiceView;

    public MineInfoPresenter(AddressInfoView addressInfoView) {
        this.addressInfoView = addressInfoView;
        contactApi = new MineInfoApi();
    }

    public MineInfoPresenter(ProgressView contactView) {
        this.contactEditView = contactView;
        contactApi = new MineInfoApi();
        this.voucherView = contactView;
    }

    public MineInfoPresenter(LoadableView addressView) {
        this.addressView = addressView;
        contactApi = new MineInfoApi();
        this.voucherView = addressView;
    }

    public MineInfoPresenter(PlainLoadView invoiceView) {
        this.invoiceView = invoiceView;
        contactApi = new MineInfoApi();
    }

    /**
     * Always asks for receiversType CONTACT. When isShowGangaotai is true it also sends showGANGAO
     * and showTAIWAN as true, and when it is false it omits both keys rather than sending false.
     */
    public void loadContacts(Context context, boolean isShowGangaotai) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        if (isShowGangaotai) {
            params.addBooleanParam("showGANGAO", true);
            params.addBooleanParam("showTAIWAN", true);
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body and a failed request both end in showMessage with an empty string.
                // A parsed model with null or zero-length data still calls showPersons with an
                // empty list, and then showError gets the hint text.
                if (!TextUtils.isEmpty(response)) {
                    ContactModel contactModel = JsonUtils.fromJson(response, ContactModel.class);
                    if (contactModel != null && contactModel.getData() != null && contactModel.getData().size() > 0) {
                        addressInfoView.showPersons(contactModel.getData());
                    } else {
                        addressInfoView.showPersons(new ArrayList<>());
                        addressInfoView.showError("亲，您还没有常用游客哦~\n请点击上方的“新增常用游客”进行添加哦~");
                    }
                } else {
                    addressInfoView.showMessage("");
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                addressInfoView.showMessage("");
            }
        };
        contactApi.getContacts(context, params, callback);
    }

    public void loadAddresses(Context context) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Same three outcomes as loadContacts: a non-empty list, an empty list followed by
                // the hint through showError, or an empty showMessage for a blank body or a failed
                // request.
                if (!TextUtils.isEmpty(response)) {
                    AddressModel addressModel = JsonUtils.fromJson(response, AddressModel.class);
                    if (addressModel != null && addressModel.getData() != null && addressModel.getData().size() > 0) {
                        addressInfoView.showAddresses(addressModel.getData());
                    } else {
                        addressInfoView.showAddresses(new ArrayList<>());
                        addressInfoView.showError("亲，您还没有常用地址哦~\n请点击上方的“新增常用地址”进行添加哦~");
                    }
                } else {
                    addressInfoView.showMessage("");
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                addressInfoView.showMessage("");
            }
        };
        contactApi.getAddresses(context, callback);
    }

    /**
     * On code 1 the ProgressView's showLoading runs. On any other code isSuccess shows the server
     * text instead, and a request failure goes to showError with the Throwable.
     */
    public void deleteContact(Context context, String id, String type) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                ContactAddModel contactModel = JsonUtils.fromJson(response, ContactAddModel.class);
                if (isSuccess(contactModel)) {
                    contactEditView.showLoading();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                contactEditView.showError(t);
            }
        };

        contactApi.deleteContact(context, id, type, callback);
    }

    /**
     * Same handling as deleteContact, except that code 1 maps to hideLoading and failures go to
     * showRetryError.
     */
    public void updateContact(Context context, Map<String, String> attrs) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                ContactAddModel contactModel = JsonUtils.fromJson(response, ContactAddModel.class);
                if (isSuccess(contactModel)) {
                    contactEditView.hideLoading();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                contactEditView.showRetryError(t);
            }
        };

        contactApi.updateContact(context, attrs, callback);
    }

    public void createContact(Context context, Map<String, String> attrs) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                ContactAddModel contactModel = JsonUtils.fromJson(response, ContactAddModel.class);
                // Success here needs both code 1 and a non-null data object, because the new
                // receiverId is read from it and passed to showMessage. Otherwise
                // showProgressMessage gets the fixed fallback text when parsing gave null, or else
                // the model's errorMessage, which is not checked for emptiness.
                if (contactModel != null && contactModel.getData() != null && contactModel.getCode() == 1) {
                    contactEditView.showMessage(contactModel.getData().getReceiverId());
                } else {
                    contactEditView.showProgressMessage(contactModel == null ? "小驴找不到妈妈了" : contactModel.getErrorMessage());
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                contactEditView.showFailure(t);
            }
        };

        contactApi.addContact(context, attrs, callback);
    }

    /**
     * Hands the raw response string to showToast without parsing, and a failure prints the stack
     * trace and calls dismissDialog. It needs voucherView, so only a presenter built with a
     * ProgressView or LoadableView can call it.
     */
    public void loadAddressCities(Context context) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                voucherView.showToast(response);
            }

            @Override
            public void onFailure(int code, Throwable t) {
                t.printStackTrace();
                voucherView.dismissDialog();
            }
        };
        contactApi.getAddressCities(context, callback);
    }

    /**
     * Returns true only for a non-null model with code 1. For any other model it shows one text
     * through showProgressMessage, preferring errorMessage and falling back to message. It shows
     * nothing when both are empty or the model is null, and it uses contactEditView, so its
     * callers need the ProgressView constructor.
     */
    private boolean isSuccess(BaseModel contactModel) {
        if (contactModel != null && contactModel.getCode() == 1) {
            AppLogger.logInfo("add contact is code 1");
            return true;
        } else if (contactModel != null && !TextUtils.isEmpty(contactModel.getErrorMessage())) {
            contactEditView.showProgressMessage(contactModel.getErrorMessage());

        } else if (contactModel != null && !TextUtils.isEmpty(contactModel.getMessage())) {
            contactEditView.showProgressMessage(contactModel.getMessage());
        }

        return false;
    }

    public void deleteAddress(final Context context, String addressNo) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                // The server message is shown when the code is not 1. The view's showLoading (the
                // address deleted) still runs for every successful request, whatever the code.
                reportError(response);
                addressView.showLoading();
            }

            @Override
            public void onFailure(int code, Throwable t) {
                addressView.showError(t);
            }
        };

        contactApi.deleteAddress(context, addressNo, callback);
    }

    public void updateAddress(Context context, Map<String, String> attrs) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                // Code 1 calls hideLoading. Any other code, or a reply that parses to null, calls
                // dismissDialog after reportError has shown any server message.
                if (reportError(response)) {
                    addressView.hideLoading();
                } else {
                    addressView.dismissDialog();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                addressView.showRetryError(t);
            }
        };

        contactApi.updateAddress(context, attrs, callback);
    }

    public void addAddress(Context context, Map<String, String> attrs) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                // Same shape as updateAddress, but code 1 calls showEmpty. Delete always uses
                // showLoading, update uses hideLoading and add uses showEmpty on success.
                if (reportError(response)) {
                    addressView.showEmpty();
                } else {
                    addressView.dismissDialog();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                addressView.showFailure(t);
            }
        };

        contactApi.addAddress(context, attrs, callback);
    }

    /**
     * Shows the message only when the code is not 1 and errorMessage is non-empty. A null model
     * shows nothing. Returns whether the code is 1, the address saved.
     */
    private boolean reportError(String response) {
        BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
        if (baseModel != null && baseModel.getCode() != 1 && !StringUtils.isEmpty(baseModel.getErrorMessage())) {
            addressView.showMessage(baseModel.getErrorMessage());
        }
        return baseModel != null && baseModel.getCode() == 1;
    }

    public void loadInvoiceVouchers(Context context) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    InvoiceModel invoiceModel = JsonUtils.fromJson(response, InvoiceModel.class);
                    // Unlike the contact and address loads, a non-null userInvoiceList is shown
                    // even when it is empty, so the hint text appears only when data or the list
                    // itself is missing.
                    if (invoiceModel != null && invoiceModel.data != null && invoiceModel.data.userInvoiceList != null) {
                        addressInfoView.showInvoices(invoiceModel.data.userInvoiceList);
                    } else {
                        addressInfoView.showInvoices(new ArrayList<>());
                        addressInfoView.showError("亲，您还没有报销凭证哦~\n可点击上方的“新增抬头”进行添加哦~");
                    }
                } else {
                    addressInfoView.showMessage("");
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                addressInfoView.showMessage("");
            }
        };
        contactApi.getInvoiceVouchers(context, callback);
    }

    public void removeInvoiceVoucher(final Context context, String voucherId) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                // Three outcomes: a code other than 1 with a non-empty errorMessage shows that
                // message, and code 1 calls showLoading. Anything else, such as a null model or a
                // failing code with no errorMessage, leaves the view untouched.
                BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                if (baseModel != null && baseModel.getCode() != 1 && !StringUtils.isEmpty(baseModel.getErrorMessage())) {
                    invoiceView.showMessage(baseModel.getErrorMessage());
                } else if (baseModel != null && baseModel.getCode() == 1) {
                    invoiceView.showLoading();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                invoiceView.showError(t);
            }
        };

        contactApi.removeInvoiceVoucher(context, voucherId, callback);
    }

    public void updateInvoiceVoucher(Context context, Map<String, String> attrs) {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                // Same rules as removeInvoiceVoucher, with hideLoading as the success call.
                BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                if (baseModel != null && baseModel.getCode() != 1 && !StringUtils.isEmpty(baseModel.getErrorMessage())) {
                    invoiceView.showMessage(baseModel.getErrorMessage());
                } else if (baseModel != null && baseModel.getCode() == 1) {
                    invoiceView.hideLoading();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                invoiceView.showRetryError(t);
            }
        };

        contactApi.updateInvoiceVoucher(context, attrs, callback);
    }

    public void addInvoiceVoucher(Context context, Map<String, String> attrs) {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("add contact is:" + response);
                // Same rules again, with showEmpty as the success call.
                BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                if (baseModel != null && baseModel.getCode() != 1 && !StringUtils.isEmpty(baseModel.getErrorMessage())) {
                    invoiceView.showMessage(baseModel.getErrorMessage());
                } else if (baseModel != null && baseModel.getCode() == 1) {
                    invoiceView.showEmpty();
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                invoiceView.showFailure(t);
            }
        };

        contactApi.addInvoiceVoucher(context, attrs, callback);
    }

}
