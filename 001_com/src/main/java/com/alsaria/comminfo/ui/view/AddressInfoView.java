/*
 * Callbacks a presenter uses to hand address-related screens their data: person, invoice and
 * address lists, plus plain messages and error text.
 */
package com.alsaria.comminfo.ui.view;

import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.user.AddressItem;

import java.util.List;

/**
 * Address info view
 *
 */
public interface AddressInfoView {
    void showMessage(String msg);

    void showError(String msg);

    void showPersons(List<PersonItem> persons);

    void showInvoices(List<InvoiceItem> invoices);

    void showAddresses(List<AddressItem> addresses);
}
