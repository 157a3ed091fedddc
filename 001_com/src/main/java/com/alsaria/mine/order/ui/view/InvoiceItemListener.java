/*
 * Callback fired when an invoice entry is tapped, carrying the clicked view, two position indices
 * and the entry's bean.
 */
package com.alsaria.mine.order.ui.view;

import android.view.View;

import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;

public interface InvoiceItemListener {

    void onInvoiceClick(View view, int order, int groupPosition, InvoiceBasicInfoVoListBean invoiceBasicInfoVoListBean);
}
