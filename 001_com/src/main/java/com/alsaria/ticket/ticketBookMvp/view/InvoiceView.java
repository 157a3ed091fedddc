/*
 * Renders the invoice section of a ticket booking form and carries the invoice choices into order
 * requests. bind reads the order's defaults and decides whether the section shows. Tapping the
 * title opens a fill-in screen by schema, and its result is copied into the fields by
 * onFillInResult and redrawn by refreshView. hasInvoice, addExpressGoodsParam and addInvoiceParams
 * read those same fields when the caller builds requests. bind must run before any of them or a
 * tap, since they dereference orderVo and callback.
 */
package com.alsaria.ticket.ticketBookMvp.view;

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
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class InvoiceView extends DividerLinearLayout {

    private TextView invoiceArrowView;
    private TextView nameView;
    private TextView addressView;
    private TextView feeView;
    private Space spaceView;

    /**
     * Invoice state starts from bind's defaults and is replaced by each fill-in result.
     */
    private InvoiceAddressVo invoiceAddress;
    private InvoiceItem invoiceItem;
    private String invoiceType;
    private String invoiceMail;
    private String invoiceContent;
    private String invoiceProjectName;
    private String invoiceFee;
    private String invoiceFeeId;
    private String invoiceFeeCategoryId;
    private TicketInputOrderVo orderVo;
    private TicketBookCallback callback;

    public InvoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        setOrientation(VERTICAL);
        // Hidden until bind finds that the order both shows and allows invoices.
        setVisibility(GONE);
        DisplayUtils.setPadding(this, 14, 0, 14, 0, true);
        inflate(getContext(), R.layout.ticket_book_invoice_view, this);
        invoiceArrowView = (TextView) findChild(R.id.invoice_arrow);
        nameView = (TextView) findChild(R.id.name_view);
        addressView = (TextView) findChild(R.id.address_view);
        feeView = (TextView) findChild(R.id.fee_view);
        spaceView = (Space) findChild(R.id.space);
        // Type "0" means no invoice, as getInvoiceTypeText and refreshView read it; other codes
        // come from the fill-in screen.
        invoiceType = "0";

        View view = findChild(R.id.title_layout);
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The fill-in screen opens only when the callback reports the booking selection
                // valid; otherwise the tap is only tracked.
                if (!callback.isSelectionValid()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The current state goes out as extras so the fill-in screen starts from what is
                // already chosen; invoiceUsedFor is fixed to "submit".
                Intent intent = new Intent();
                intent.putExtra("invoiceAddress", invoiceAddress);
                intent.putExtra("invoiceItem", invoiceItem);
                intent.putExtra("invoiceType", invoiceType);
                intent.putExtra("invoiceMail", invoiceMail);
                intent.putExtra("invoiceCategoryId", orderVo.bizCategoryId);
                intent.putExtra("invoiceProjectName", invoiceProjectName);
                intent.putExtra("invoiceFee", invoiceFee);
                intent.putExtra("invoiceFeeId", invoiceFeeId);
                intent.putExtra("invoiceFeeCategoryId", invoiceFeeCategoryId);
                intent.putExtra("invoiceUsedFor", "submit");

                // getContext() must be a FragmentActivity for this cast; every result is handed to
                // onFillInResult without looking at the result or request code.
                new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(intent, "comminfo/FillInInvoiceActivity",
                        4355, new ActivityResultRequester.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, int requestCode, Intent data) {
                                onFillInResult(data);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bind(TicketInputOrderVo vo, TicketBookCallback callback) {
        this.orderVo = vo;
        this.callback = callback;

        // Both flags must hold for the section to show; otherwise it is hidden and the fields keep
        // whatever they held.
        if (vo.showInvoice && vo.allowApply) {
            setVisibility(VISIBLE);
            // Server defaults prefill the selection; without them the fields stay as they are and
            // refreshView draws from the current type.
            if (vo.invoiceBasicInfoVo != null) {
                InvoiceBasicInfoVo basicVo = vo.invoiceBasicInfoVo;
                invoiceAddress = basicVo.getAddressVo();
                invoiceItem = basicVo.getInvoiceVo();
                invoiceContent = basicVo.content;
                invoiceMail = basicVo.receiverEmail;
                invoiceFee = basicVo.expressAmountYuan;
            }
            refreshView();
        } else {
            setVisibility(GONE);
        }
    }

    public void addExpressGoodsParam(HttpRequestParams params) {
        // Sends the fee id from the fill-in screen; bind never sets it, so it stays null until a
        // result arrives.
        params.addParam("invoiceExpressGoodsId", invoiceFeeId);
    }

    public boolean hasInvoice() {
        // True only when invoices are allowed and a title or an address has been chosen, either by
        // bind or by the fill-in screen.
        return orderVo.allowApply && (invoiceItem != null || invoiceAddress != null);
    }

    public void addInvoiceParams(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo, HttpRequestParams params) {
        // Without price info nothing is added, not even the express ids.
        if (priceInfoVo == null) {
            return;
        }
        List<String> expressIds = priceInfoVo.getExpress4CreateOrder();
        if (orderVo.allowApply) {
            if (invoiceItem != null) {
                params.addParam("invoiceTitle", invoiceItem.getTitle());
                // Title type "1" maps to personal purchase; every other value, null included, maps
                // to company.
                params.addParam("invoicePurchaseWay", "1".equals(invoiceItem.getTitleType()) ? "personal" : "company");
                params.addParam("invoiceTaxNumber", invoiceItem.getTaxNumber());
                params.addParam("invoiceBuyerAddress", invoiceItem.getRegisterAddress());
                params.addParam("invoiceBuyerTelephone", invoiceItem.getRegisterPhone());
                params.addParam("invoiceBankAccount", invoiceItem.getBank());
                params.addParam("invoiceAccountBankAccount", invoiceItem.getAccount());
            }
            if (invoiceAddress != null) {
                params.addParam("invoiceProvince", invoiceAddress.province);
                params.addParam("invoiceCity", invoiceAddress.city);
                params.addParam("invoiceDistrict", invoiceAddress.district);
                params.addParam("invoiceStreet", invoiceAddress.street);
                params.addParam("invoicePostalCode", invoiceAddress.postCode);
                params.addParam("invoiceFullName", invoiceAddress.receiverName);
                params.addParam("invoiceMobile", invoiceAddress.receiverPhone);
            }
            // Content, email and type are sent whenever invoices are allowed, even if no title or
            // address was chosen.
            params.addParam("invoiceContent", invoiceContent);
            params.addParam("invoiceReceiverEmail", invoiceMail);
            params.addParam("invoiceType", invoiceType);
            // The invoice fee id is merged into the express goods ids. With ids ["e1"] and fee id
            // "f9", the list sent is ["e1","f9"]; with no ids, only "f9" is sent as a single
            // value.
            if (!CollectionUtils.isEmpty(expressIds)) {
                expressIds.add(invoiceFeeId);
                params.addListParam("expressGoodsIds", expressIds);
            } else {
                params.addParam("expressGoodsIds", invoiceFeeId);
            }
        } else {
            // When invoices are not allowed, only the express ids from the price info are sent.
            params.addListParam("expressGoodsIds", expressIds);
        }
    }

    private void onFillInResult(Intent data) {
        // A null address in the result keeps the previous one, while every other field is
        // overwritten, null included.
        InvoiceAddressVo address = (InvoiceAddressVo) data.getSerializableExtra("invoiceAddress");
        if (address != null) {
            invoiceAddress = address;
        }
        invoiceItem = (InvoiceItem) data.getSerializableExtra("invoiceItem");
        invoiceType = data.getStringExtra("invoiceType");
        invoiceMail = data.getStringExtra("invoiceMail");
        invoiceContent = data.getStringExtra("invoiceProjectName");
        invoiceProjectName = data.getStringExtra("invoiceProjectName");
        invoiceFee = data.getStringExtra("invoiceFee");
        invoiceFeeId = data.getStringExtra("invoiceFeeId");
        invoiceFeeCategoryId = data.getStringExtra("invoiceFeeCategoryId");

        // The view is redrawn before the callback is told, with false passed to checkInsurance.
        refreshView();
        callback.checkInsurance(false);
    }

    private void refreshView() {
        invoiceArrowView.setText(getInvoiceTypeText());

        // All detail rows are hidden first so each branch turns on only what its type needs.
        nameView.setVisibility(GONE);
        addressView.setVisibility(GONE);
        feeView.setVisibility(GONE);
        spaceView.setVisibility(GONE);

        // Type "0" shows only the label. Type "1" shows receiver, postal address and fee. Any
        // other type shows the email in the address row.
        if ("0".equals(invoiceType)) {
            // do nothing
        } else if ("1".equals(invoiceType)) {
            if (invoiceAddress == null) {
                // With no address for type "1", every detail row stays hidden.
                return;
            }
            nameView.setVisibility(VISIBLE);
            nameView.setText(joinNonEmpty(invoiceAddress.receiverName, invoiceAddress.receiverPhone));
            addressView.setVisibility(VISIBLE);
            addressView.setText(joinNonEmpty(invoiceAddress.province, invoiceAddress.city, invoiceAddress.district, invoiceAddress.street));
            // Example: fee "12" gives "运费 ¥12"; an empty fee keeps the fee row hidden.
            if (!TextUtils.isEmpty(invoiceFee)) {
                feeView.setVisibility(VISIBLE);
                feeView.setText(String.format("运费 %s%s", "\u00A5", invoiceFee));
            }
            spaceView.setVisibility(VISIBLE);
        } else {
            // For any type other than "0" and "1", an empty email leaves every detail row hidden.
            if (TextUtils.isEmpty(invoiceMail)) {
                return;
            }
            addressView.setVisibility(VISIBLE);
            addressView.setText(invoiceMail);
            spaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Concatenates without a separator, skipping empty values and the literal text "null":
     * ("Name", "null", "Phone") gives "NamePhone".
     */
    private String joinNonEmpty(String... strings) {
        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                builder.append(str);
            }
        }
        return builder.toString();
    }

    /**
     * Maps the type code to its label: "0", "1" and "2" each have their own, and any other code,
     * null included, gets the generic one.
     */
    private String getInvoiceTypeText() {
        String bizName = "";
        if ("0".equals(invoiceType)) {
            bizName = "不需要";
        } else if ("1".equals(invoiceType)) {
            bizName = "普通发票";
        } else if ("2".equals(invoiceType)) {
            bizName = "电子发票";
        } else {
            bizName = "其他发票";
        }
        return bizName;
    }
}
