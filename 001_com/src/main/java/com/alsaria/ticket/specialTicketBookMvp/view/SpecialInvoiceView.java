/*
 * Shows the invoice row of a booking form and collects the invoice details sent with an order.
 * bindOrder stores the order data and callback, decides visibility and pre-fills saved buyer
 * details. Tapping the title opens a separate fill-in screen through a schema route, but only when
 * the callback reports selected goods. Its result overwrites the fields, redraws the summary and
 * notifies the callback. The fields are shared state that fillOrderParams and fillInvoiceParam
 * write into requests, so bindOrder must run before clicks or either of those calls.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.InvoiceBasicInfoVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SpecialInvoiceView extends DividerLinearLayout {
    private TextView arrowView;
    private TextView nameView;
    private TextView addressView;
    private TextView feeView;
    private Space spaceView;
    private InvoiceItem invoiceItem;
    private InvoiceAddressVo invoiceAddress;
    private String invoiceContent;
    private String invoiceProjectName;
    private String invoiceFee;
    private String invoiceMail;
    /**
     * A code: "0" is set in initAttributes, "1" shows a postal address, and other values show an
     * email. Only the fill-in result changes it.
     */
    private String invoiceType;
    private String invoiceFeeCategoryId;
    /**
     * Stays null until the fill-in screen returns a fee id; bindOrder does not set it.
     */
    private String invoiceExpressGoodsId;
    /**
     * Dereferenced without null checks by the click handler, hasInvoice and fillOrderParams.
     */
    private RopTicketInputOrderResponse.RopTicketInputOrderData orderData;
    private BookingActions callback;

    public SpecialInvoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        setOrientation(VERTICAL);
        setVisibility(GONE);
        DisplayUtils.setPadding(this, 14, 0, 14, 0, true);
        inflate(getContext(), R.layout.specialticket_book_invoice_view, this);
        arrowView = (TextView) findChild(R.id.invoice_arrow);
        nameView = (TextView) findChild(R.id.name_view);
        addressView = (TextView) findChild(R.id.address_view);
        feeView = (TextView) findChild(R.id.fee_view);
        spaceView = (Space) findChild(R.id.space);
        invoiceType = "0";
        findChild(R.id.title_layout).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without selected goods, the tap is tracked but nothing opens.
                if (!callback.hasSelectedGoods()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent gotoIntent = new Intent();
                gotoIntent.putExtra("invoiceAddress", invoiceAddress);
                gotoIntent.putExtra("invoiceItem", invoiceItem);
                gotoIntent.putExtra("invoiceType", invoiceType);
                gotoIntent.putExtra("invoiceMail", invoiceMail);
                gotoIntent.putExtra("invoiceCategoryId", orderData.bizCategoryId);
                gotoIntent.putExtra("invoiceProjectName", invoiceProjectName);
                gotoIntent.putExtra("invoiceFee", invoiceFee);
                gotoIntent.putExtra("invoiceFeeId", invoiceExpressGoodsId);
                gotoIntent.putExtra("invoiceFeeCategoryId", invoiceFeeCategoryId);
                gotoIntent.putExtra("invoiceUsedFor", "submit");
                gotoIntent.putExtra("invoice_fee_switch", false);
                ActivityResultRequester arr = new ActivityResultRequester((FragmentActivity) getContext());
                // The result handler runs without checking resultCode, so a cancelled screen still
                // overwrites the fields with whatever extras the intent carries.
                arr.startForResultBySchema(gotoIntent, "comminfo/FillInInvoiceActivity", 4355, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent resultIntent) {
                        onFillInResult(resultIntent);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The order data and callback are stored even when the row is hidden. The row shows only if
     * both showInvoice and invoice are true. Pre-fill happens only when saved invoice info exists,
     * and it never changes invoiceType.
     */
    public void bindOrder(RopTicketInputOrderResponse.RopTicketInputOrderData orderData, BookingActions callback) {
        this.orderData = orderData;
        this.callback = callback;
        if (!orderData.showInvoice || !orderData.invoice) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        InvoiceBasicInfoVo invoiceInfo = orderData.orderPersonInvoiceInfoVo;
        if (invoiceInfo != null) {
            invoiceAddress = invoiceInfo.getAddressVo();
            invoiceItem = invoiceInfo.getInvoiceVo();
            invoiceContent = invoiceInfo.content;
            invoiceMail = invoiceInfo.receiverEmail;
            invoiceFee = invoiceInfo.expressAmountYuan;
        }
        refreshView();
    }

    public void fillInvoiceParam(HttpRequestParams params) {
        // Added even when no fee id has been chosen, so the value may be null.
        params.addParam("invoiceExpressGoodsId", invoiceExpressGoodsId);
    }

    /**
     * Requires the order's invoice flag plus at least one of a title or an address.
     */
    public boolean hasInvoice() {
        if (!orderData.invoice) {
            return false;
        }
        if (invoiceItem == null && invoiceAddress == null) {
            return false;
        }
        return true;
    }

    /**
     * A null priceData adds nothing. With invoicing disabled, only the express goods list is sent.
     * Otherwise, title and address fields are added when present, and content, email and type are
     * always added. The fee id is sent alone if the list is empty; otherwise it is appended to the
     * list obtained from priceData, for example ["E1"] plus "E9" gives ["E1","E9"].
     */
    public void fillOrderParams(RopTicketCountPriceResponse.ClientPriceInfoVo priceData, HttpRequestParams requestParams) {
        if (priceData == null) {
            return;
        }
        List<String> list = priceData.getExpress4CreateOrder();
        if (!orderData.invoice) {
            requestParams.addListParam("expressGoodsIds", list);
            return;
        }
        if (invoiceItem != null) {
            requestParams.addParam("title", invoiceItem.getTitle());
            // A titleType of "1" maps to personal; any other value, including null, maps to
            // company.
            requestParams.addParam("purchaseWay", "1".equals(invoiceItem.getTitleType()) ? "personal" : "company");
            requestParams.addParam("taxNumber", invoiceItem.getTaxNumber());
            requestParams.addParam("buyerAddress", invoiceItem.getRegisterAddress());
            requestParams.addParam("buyerTelephone", invoiceItem.getRegisterPhone());
            requestParams.addParam("bankAccount", invoiceItem.getBank());
            requestParams.addParam("accountBankAccount", invoiceItem.getAccount());
        }
        if (invoiceAddress != null) {
            requestParams.addParam("fullName", invoiceAddress.receiverName);
            requestParams.addParam("mobile", invoiceAddress.receiverPhone);
            requestParams.addParam("postalCode", invoiceAddress.postCode);
            requestParams.addParam("province", invoiceAddress.province);
            requestParams.addParam("city", invoiceAddress.city);
            requestParams.addParam("district", invoiceAddress.district);
            requestParams.addParam("street", invoiceAddress.street);
        }
        requestParams.addParam("content", invoiceContent);
        requestParams.addParam("receiverEmail", invoiceMail);
        requestParams.addParam("invoiceType", invoiceType);
        if (CollectionUtils.isEmpty(list)) {
            requestParams.addParam("expressGoodsIds", invoiceExpressGoodsId);
            return;
        }
        list.add(invoiceExpressGoodsId);
        requestParams.addListParam("expressGoodsIds", list);
    }

    private void onFillInResult(Intent resultIntent) {
        // A missing address keeps the previous one. Every other field below is overwritten, even
        // with null.
        InvoiceAddressVo invoiceAddress = (InvoiceAddressVo) resultIntent.getSerializableExtra("invoiceAddress");
        if (invoiceAddress != null) {
            this.invoiceAddress = invoiceAddress;
        }
        invoiceItem = (InvoiceItem) resultIntent.getSerializableExtra("invoiceItem");
        invoiceType = resultIntent.getStringExtra("invoiceType");
        invoiceMail = resultIntent.getStringExtra("invoiceMail");
        // Content and project name are both taken from the same project-name extra.
        invoiceContent = resultIntent.getStringExtra("invoiceProjectName");
        invoiceProjectName = resultIntent.getStringExtra("invoiceProjectName");
        invoiceFee = resultIntent.getStringExtra("invoiceFee");
        invoiceExpressGoodsId = resultIntent.getStringExtra("invoiceFeeId");
        invoiceFeeCategoryId = resultIntent.getStringExtra("invoiceFeeCategoryId");
        refreshView();
        callback.submitChecked(false);
    }

    /**
     * All detail views are hidden first, so each redraw starts from a blank state. Type "0" shows
     * only the label. Type "1" needs an address and then shows name and phone, the joined address
     * and, if present, the freight fee. Other types show the email when it is non-empty.
     */
    private void refreshView() {
        arrowView.setText(getInvoiceTypeText());
        nameView.setVisibility(GONE);
        addressView.setVisibility(GONE);
        feeView.setVisibility(GONE);
        spaceView.setVisibility(GONE);
        if ("0".equals(invoiceType)) {
            return;
        }
        if ("1".equals(invoiceType)) {
            if (invoiceAddress == null) {
                return;
            }
            nameView.setVisibility(VISIBLE);
            nameView.setText(joinNonEmpty(invoiceAddress.receiverName, invoiceAddress.receiverPhone));
            addressView.setVisibility(VISIBLE);
            addressView.setText(joinNonEmpty(invoiceAddress.province, invoiceAddress.city, invoiceAddress.district, invoiceAddress.street));
            if (!TextUtils.isEmpty(invoiceFee)) {
                feeView.setVisibility(VISIBLE);
                feeView.setText(String.format("运费 %s%s", "¥", invoiceFee));
            }
            spaceView.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(invoiceMail)) {
            addressView.setVisibility(VISIBLE);
            addressView.setText(invoiceMail);
            spaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Concatenates with no separator, skipping empty strings, null and the literal text "null".
     * For example, ("a", null, "null", "b") gives "ab".
     */
    private String joinNonEmpty(String... items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (!(TextUtils.isEmpty(item) || "null".equals(item))) {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * Maps "0", "1" and "2" to their labels; any other code, including null, gets the generic
     * fallback label.
     */
    private String getInvoiceTypeText() {
        if ("0".equals(invoiceType)) {
            return "不需要";
        }
        if ("1".equals(invoiceType)) {
            return "普通发票";
        }
        if ("2".equals(invoiceType)) {
            return "电子发票";
        }
        return "其他发票";
    }
}
