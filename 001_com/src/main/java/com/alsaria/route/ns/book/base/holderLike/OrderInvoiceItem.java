/*
 * Shows the order's invoice row and edits it through a separate invoice form screen. A click packs
 * the current invoice into an Intent and opens "comminfo/FillInInvoiceActivity" for a result. The
 * result handler copies the returned fields into the held OrderInvoiceDTO, raises needsBind and
 * calls notifyDataChange, and the next bindViewHolder redraws the row once before clearing the
 * flag. invoiceType is shared by all three steps: it picks the "no need" or the content layout,
 * goes out with each request and decides whether getInvoice hands the invoice to callers.
 */
package com.alsaria.route.ns.book.base.holderLike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.OrderInvoiceDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderInvoiceItem extends AdapterChainNode implements View.OnClickListener {
    /**
     * Stays null until a result with a non-"0" invoiceType arrives; once created it is kept and
     * updated, even if a later result sets the type back to "0".
     */
    private OrderInvoiceDTO invoice;
    /**
     * Starts true so the first bind fills the views; the result handler sets it again so the next
     * bind redraws, and bindViewHolder clears it.
     */
    private boolean needsBind = true;
    private String invoiceType = "0"; // "0" 表示不需要发票
    /**
     * Sent unchanged as the "invoiceCategoryId" extra with each form request; replace it through
     * setInvoiceCategoryId before the row is clicked.
     */
    private String invoiceCategoryId  = "18";

    public void setInvoiceCategoryId(String invoiceCategoryId) {
        this.invoiceCategoryId = invoiceCategoryId;
    }

    public OrderInvoiceItem(int itemType) {
        super();
        getTypes().add(itemType);
    }

    @Override
    public void getItemOffsets2(@NotNull Rect outRect, int viewType, int typePosition) {
        // Only the horizontal insets are set, 4dp on each side; top and bottom keep whatever the
        // outRect already holds.
        outRect.left = DisplayUtils.dp2px(4);
        outRect.right = DisplayUtils.dp2px(4);
    }

    @Override
    public int resolveItemType(int viewType, int typePosition) {
        // Records viewType against typePosition in the adapter's item-type table and returns
        // viewType + 1, so a node registered with type 7 reports 8.
        adapter.getItemTypes().put(viewType, typePosition);
        return viewType + 1;
    }

    public OrderInvoiceDTO getInvoice() {
        // Callers get null while no invoice is wanted, even if an OrderInvoiceDTO from an earlier
        // choice is still held.
        return "0".equals(invoiceType) ? null : invoice;
    }

    @Nullable
    @Override
    public SimpleHolder createViewHolder(@NotNull Context context, @NotNull ViewGroup viewGroup, int viewType) {
        SimpleHolder holder = new SimpleHolder(context, R.layout.ns_hp_order_invoice, viewGroup);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void bindViewHolder(@NotNull Context context, @NotNull SimpleHolder holder, int position) {
        // Skips the view lookups on every bind except the first one and the one after a result.
        if (needsBind) {
            needsBind = false;
            TextView noNeed = holder.itemView.findViewById(R.id.tv_no_need);
            TextView email = holder.itemView.findViewById(R.id.tv_email);
            TextView type = holder.itemView.findViewById(R.id.tv_type);
            LinearLayout llContent = holder.itemView.findViewById(R.id.ll_content);
            if ("0".equals(invoiceType)) {
                noNeed.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            } else {
                noNeed.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                email.setText(invoice == null ? "" : invoice.email);
                type.setText(invoice == null ? "" : "电子发票");
            }
        }
    }

    private void handleInvoiceResult(int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra makes invoiceType null, which fails the "0" test and is handled as
            // an invoice being wanted.
            invoiceType = data.getStringExtra("invoiceType");
            if (!"0".equals(invoiceType)) {
                if (invoice == null) {
                    invoice = new OrderInvoiceDTO();
                }
            }
            // With type "0" and no invoice held, nothing is copied and no rebind is requested.
            if (invoice != null) {
                invoice.item = data.getStringExtra("invoiceProjectName");
                InvoiceItem invoiceItem = (InvoiceItem) data.getSerializableExtra("invoiceItem");
                // Billing details are overwritten, and type set to "1", only when the form
                // returned an InvoiceItem; the item name and email are taken either way.
                if (invoiceItem != null) {
                    invoice.address = invoiceItem.getRegisterAddress();
                    invoice.phone = invoiceItem.getRegisterPhone();
                    invoice.bankName = invoiceItem.getBank();
                    invoice.bankNum = invoiceItem.getAccount();
                    invoice.taxNum = invoiceItem.getTaxNumber();
                    invoice.billingName = invoiceItem.getTitle();
                    invoice.billingType = invoiceItem.getTitleType();
                    invoice.type = "1";
                }
                invoice.email = data.getStringExtra("invoiceMail");
                needsBind = true;
                // needsBind is raised before notifying so that the coming bind actually redraws
                // the row.
                notifyDataChange(invoice, 0);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent();
        // Without a held invoice only the type, category and fixed flags are sent, with no billing
        // details or email.
        if (invoice != null) {
            InvoiceItem invoiceItem = new InvoiceItem();
            invoiceItem.setRegisterAddress(invoice.address);
            invoiceItem.setRegisterPhone(invoice.phone);
            invoiceItem.setBank(invoice.bankName);
            invoiceItem.setAccount(invoice.bankNum);
            invoiceItem.setTaxNumber(invoice.taxNum);
            invoiceItem.setTitle(invoice.billingName);
            invoiceItem.setTitleType(invoice.billingType);
            intent.putExtra("invoiceItem", invoiceItem);
            intent.putExtra("invoiceMail", invoice.email);
        }
        intent.putExtra("invoice_fee_switch", true);
        intent.putExtra("invoiceType", invoiceType);
        intent.putExtra("invoiceCategoryId", invoiceCategoryId);
        intent.putExtra("invoiceUsedFor", "submit");
        // adapter.getContext() must be a FragmentActivity or the cast throws; every result goes to
        // handleInvoiceResult, which does not check the request code 10.
        new ActivityResultRequester((FragmentActivity) adapter.getContext()).startForResultBySchema(intent, "comminfo/FillInInvoiceActivity", 10, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
               handleInvoiceResult(resultCode, data);
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
