/*
 * Defines the MVP contract for the invoice fill-in screen. The model interface submits an invoice
 * or queries its fee and reports back through a RequestCallback. The view interface covers
 * loading, error and content states, shows the address, invoice item and fee, and gives access to
 * the intent and activity actions. The abstract presenter base extends ComponentHost with these
 * two types and passes the model up through its constructor.
 */
package com.alsaria.comminfo.invoice;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.comminfo.bean.InvoiceFeeModel;

public interface FillInInvoiceContract {
    /**
     * Although named a presenter, this extends MvpModel and is the model type held by the base
     * presenter; each request method takes the calling context and a callback for the result.
     */
    interface FillInInvoicePresenter extends MvpModel {
        /**
         * Takes the same parameters as submitInvoice, plus a remark placed just before the
         * callback.
         */
        void submitInvoiceWithType(Context activity, InvoiceAddressVo invoiceAddressVo, InvoiceItem invoiceItem, String tourType, String categoryId, String invoiceId, String invoiceContent, String usedFor, String submitInvoiceType, String orderId, String elecInvoiceMail, String flag, String remark, RequestCallback requestCallback);
        void submitInvoice(Context activity, InvoiceAddressVo invoiceAddressVo, InvoiceItem invoiceItem, String tourType, String categoryId, String invoiceId, String invoiceContent, String usedFor, String submitInvoiceType, String orderId, String elecInvoiceMail, String flag, RequestCallback requestCallback);
        void queryFee(Context activity, String feeSuppGoodsId, String categoryId, String orderId, RequestCallback requestCallback);
    }
    interface FillInInvoiceView extends MvpView {
        void showProgress();
        void hideProgress();
        void showContent();
        void showError();

        LoadingLayout getLoadingLayout();

        void showMessage(String message);

        void showInvoiceAddress(InvoiceAddressVo addressVo, boolean isUser);
        void showInvoiceItem(InvoiceItem invoiceItem, boolean isUser);
        void showInvoiceFee(InvoiceFeeModel.Data invoiceFee);
        void finish();

        /** Reads the screen's own settings from the intent that opened it. */
        void initParams(Intent intent);

        Intent getIntent();
        void startActivity(Intent intent);
        void dismissDialog();

        void showTip(String fillInTip, boolean b);
    }

    abstract static class FillInInvoiceBasePresenter extends ComponentHost<FillInInvoiceContract.FillInInvoicePresenter, FillInInvoiceContract.FillInInvoiceView> {

        /**
         * Passes the model to ComponentHost, so every subclass must supply it when constructed.
         */
        public FillInInvoiceBasePresenter(FillInInvoiceContract.FillInInvoicePresenter model) {
            super(model);
        }
    }
}
