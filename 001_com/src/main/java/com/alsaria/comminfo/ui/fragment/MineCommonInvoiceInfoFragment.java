/*
 * Lists saved invoice entries inside MineCommonInfoBaseFragment and opens CommonInvoiceActivity to
 * add or edit one. Because getFragmentType returns 258, the base class loads invoices, and
 * showInvoices copies them into the invoices list that bind and item clicks read. bind uses each
 * entry's title type to decide whether the tax fields show. When they do, it checks the title, tax
 * number, registered phone and account with InputValidator to show or hide an error tip. Both
 * launch paths use request code 4099, and a RESULT_OK for it reloads the list.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.CertUtils;
import com.alsaria.comminfo.ui.activity.CommonInvoiceActivity;
import com.alsaria.comminfo.util.InputValidator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用发票信息列表
 */
public class MineCommonInvoiceInfoFragment extends MineCommonInfoBaseFragment {

    /**
     * Shared by the adapter, bind's last-row check and the click handler, so its order must match
     * the adapter's rows.
     */
    protected List<InvoiceItem> invoices = new ArrayList<InvoiceItem>();

    protected BaseRVAdapter<InvoiceItem> invoiceAdapter;

    @Override
    protected View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                trackEvent("", "");
                Intent kindItent = new Intent(context, CommonInvoiceActivity.class);
                Bundle bundle = new Bundle();
                // For an add, the bundle is sent empty; editing instead sets isEdit, contact and
                // titleType.
                kindItent.putExtra("bundle", bundle);
                // onActivityResult matches 4099 before reloading.
                startActivityForResult(kindItent, 4099);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        invoiceAdapter = new BaseRVAdapter<InvoiceItem>(context, invoices,
                R.layout.mine_invoice_item) {

            @Override
            public void bind(CommonViewHolder holder, int position, InvoiceItem commonInfoBean) {
                // The check icon in the shared item layout is always hidden in this list.
                holder.findView(R.id.iv_check).setVisibility(View.GONE);
                // getTitleType must not be null, because equals is called on it directly.
                String titleTypeForInvoice = commonInfoBean.getTitleType();
                // Title types "0" and "2" are rewritten before the branch below, and the rewritten
                // value is also what invoice_type_icon displays.
                if (titleTypeForInvoice.equals("0")) {
                    titleTypeForInvoice = "";
                } else if (titleTypeForInvoice.equals("2")) {
                    titleTypeForInvoice = "";
                }
                if (titleTypeForInvoice.equals("")) {
                    holder.findView(R.id.invoice_tax_number).setVisibility(View.VISIBLE);
                    holder.findView(R.id.invoice_tax).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.invoice_tax, "");
                    holder.setText2(R.id.invoice_tax_number, commonInfoBean.getTaxNumber());
                    // Each field passes if it is empty or valid under its own validator: title as
                    // a person name, tax number as an ID card number, phone as a phone number,
                    // account as a letter-digit code. All four must pass to hide the tip. For
                    // example, a filled title that fails isPersonName shows the tip even when the
                    // other three fields are empty.
                    if ((CertUtils.isEmpty(commonInfoBean.getTitle()) || InputValidator.isPersonName(commonInfoBean.getTitle()))
                            && (CertUtils.isEmpty(commonInfoBean.getTaxNumber()) || InputValidator.isIdCardNumber(commonInfoBean.getTaxNumber()))
                            && (CertUtils.isEmpty(commonInfoBean.getRegisterPhone()) || InputValidator.isPhoneNumber(commonInfoBean.getRegisterPhone()))
                            && (CertUtils.isEmpty(commonInfoBean.getAccount()) || InputValidator.isLetterDigitCode(commonInfoBean.getAccount()))) {
                        holder.findView(R.id.invoice_error_tip).setVisibility(View.GONE);
                    } else {
                        holder.findView(R.id.invoice_error_tip).setVisibility(View.VISIBLE);
                    }
                } else if (titleTypeForInvoice.equals("")) {
                    holder.findView(R.id.invoice_tax_number).setVisibility(View.GONE);
                    holder.findView(R.id.invoice_tax).setVisibility(View.GONE);
                }

                // The title and type text are set whichever branch ran above.
                holder.setText2(R.id.invoice_name, commonInfoBean.getTitle());
                holder.setText2(R.id.invoice_type_icon, titleTypeForInvoice);

                // The divider is hidden only on the last row; for example, with 2 invoices,
                // position 1 shows no bottom line.
                if (position == invoices.size() - 1) {
                    holder.findView(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
            }
        };

        invoiceAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Intent intent = new Intent(context, CommonInvoiceActivity.class);
                Bundle bundle = new Bundle();
                // The click position indexes invoices directly, which relies on that list holding
                // the adapter's current rows.
                InvoiceItem invoice = invoices.get(position);
                bundle.putBoolean("isEdit", true);
                bundle.putSerializable("contact", invoice);
                // The title type is sent as its own extra as well as inside the serialized
                // invoice.
                bundle.putString("titleType", invoice.getTitleType());
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 4099);
            }
        });
        return invoiceAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_invoice_info;
    }

    @Override
    public void showInvoices(List<InvoiceItem> results) {
        // The base call only logs. The list is then refilled in place, the adapter gets the same
        // results, and the loading view that loadData showed is hidden.
        super.showInvoices(results);
        invoices.clear();
        invoices.addAll(results);
        invoiceAdapter.replaceAll2(results);
        loadingLayout.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results launched with 4099 that return RESULT_OK reload the list.
        if (requestCode == 4099 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected int getFragmentType() {
        // In the base class's loadData, 258 selects loadInvoiceVouchers.
        return 258;
    }

    @Override
    protected String getTitle() {
        return "";
    }
}
