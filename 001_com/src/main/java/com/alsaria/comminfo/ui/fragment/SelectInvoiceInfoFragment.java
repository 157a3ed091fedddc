/*
 * Lets the user pick one saved invoice title and return it to the caller. It extends the parent
 * invoice fragment and reuses its invoices list and adapter; the arguments supply the calling
 * source, an allowUnLogin flag and previously selected ids. bind draws each invoice with its tax
 * fields, a validity tip, and a check box driven by selectedIds. Row taps set the single
 * selection, and the edit area opens CommonInvoiceActivity with request code 4099. The toolbar's
 * right button either returns the chosen invoice as JSON through loadData or, when nothing is
 * selected, just finishes.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.CertUtils;
import com.alsaria.comminfo.ui.activity.CommonInvoiceActivity;
import com.alsaria.comminfo.util.InputValidator;
import com.alsaria.comminfo.widget.CommonToolBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectInvoiceInfoFragment extends MineCommonInvoiceInfoFragment {

    /**
     * Ids of the chosen invoice; after any row tap, selectInvoice leaves exactly one.
     */
    private List<String> selectedIds = new ArrayList<>();
    private boolean allowUnLogin;
    private String fromSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_invoice_info;
    }

    @Override
    protected View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonInvoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from",fromSource);
                intent.putExtra("bundle", bundle);
                SelectInvoiceInfoFragment.this.startActivityForResult(intent, 4099);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        // Replaces the parent's adapter; each row shows the title, a type icon text, tax fields
        // with a validity tip, and a check box.
        invoiceAdapter = new BaseRVAdapter<InvoiceItem>(context, invoices, R.layout.mine_invoice_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position, final InvoiceItem invoice) {
                // Title type codes "0" and "2" are rewritten before the branch below, and the
                // rewritten value also becomes the text of the type icon.
                String invoiceType = invoice.getTitleType();
                if (invoiceType.equals("0")) {
                    invoiceType = "";
                } else if (invoiceType.equals("2")){
                    invoiceType = "";
                }
                // In this branch the tax label and tax number are shown, and the invoice is
                // checked for validity.
                if (invoiceType.equals("")) {
                    holder.findView(R.id.invoice_tax_number).setVisibility(View.VISIBLE);
                    holder.findView(R.id.invoice_tax).setVisibility(View.VISIBLE);

                    holder.setText(R.id.invoice_tax, "");
                    holder.setText(R.id.invoice_tax_number, invoice.getTaxNumber());

                    // Valid means each of title and tax number is either empty or passes its
                    // InputValidator check; e.g. an empty title with a tax number that fails
                    // isIdCardNumber shows the error tip.
                    boolean isValid = (CertUtils.isEmpty(invoice.getTitle()) || InputValidator.isPersonName(invoice.getTitle())) &&
                            (CertUtils.isEmpty(invoice.getTaxNumber()) || InputValidator.isIdCardNumber(invoice.getTaxNumber()));

                    if (!isValid) {
                        holder.findView(R.id.invoice_error_tip).setVisibility(View.VISIBLE);
                    } else {
                        holder.findView(R.id.invoice_error_tip).setVisibility(View.GONE);
                    }
                } else if (invoiceType.equals("")) {
                    holder.findView(R.id.invoice_tax_number).setVisibility(View.GONE);
                    holder.findView(R.id.invoice_tax).setVisibility(View.GONE);
                }
                holder.setText(R.id.invoice_name, invoice.getTitle());
                holder.setText(R.id.invoice_type_icon, invoiceType);
                // The last row hides its divider.
                if (position == invoices.size() - 1) {
                    holder.findView(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                View.OnClickListener onEdit = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommonInvoiceActivity.class);
                        Bundle b = new Bundle();
                        // Reads the list at the position captured when the row was bound; the
                        // title type is taken from the bound invoice.
                        InvoiceItem i = invoices.get(position);
                        b.putBoolean("isEdit", true);
                        b.putString("titleType",invoice.getTitleType());
                        b.putSerializable("contact", i);
                        b.putString("from",fromSource);
                        intent.putExtra("bundle", b);
                        SelectInvoiceInfoFragment.this.startActivityForResult(intent, 4099);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                };
                holder.findView(R.id.invoice_edit_ll).setOnClickListener(onEdit);
                ImageView check = (ImageView) holder.findView(R.id.iv_check);
                // The check box state follows membership of the invoice id in selectedIds, and the
                // content description records that state as text.
                if (selectedIds.contains(invoice.getInvoiceId())) {
                    check.setImageResource(R.drawable.comm_checkbox_checked);
                    check.setContentDescription("1");
                } else {
                    check.setImageResource(R.drawable.comm_checkbox_nochcek);
                    check.setContentDescription("0");
                }
            }
        };
        invoiceAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // A row tap only selects; editing goes through the edit area.
                selectInvoice(position);
            }
        });
        return invoiceAdapter;
    }

    private void selectInvoice(int position) {
        // Unlike the address screen, no invoice is refused: the previous choice is always replaced
        // by this one and every row is redrawn.
        InvoiceItem invoice = invoices.get(position);
        selectedIds.clear();
        selectedIds.add(invoice.getInvoiceId());
        invoiceAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitle() {
        return "";
    }
    @Override
    public void showError(String msg) {
        // The incoming message is ignored in favor of a fixed empty-list text.
        super.showError("亲，您还没有报销凭证哦" + "\n" + "可点击上方的“新增抬头”进行添加哦");
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set before initViews, which also builds the toolbar.
        context = getContext();
        initViews();
    }

    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        fromSource = bundle.getString("from");
        allowUnLogin = bundle.getBoolean("allowUnLogin");
        // A missing or null "selectedList" keeps the empty default list.
        if (bundle.containsKey("selectedList")) {
            if (bundle.getSerializable("selectedList") != null) {
                selectedIds = (List<String>) bundle.getSerializable("selectedList");
            }
        }
        // The toolbar is set up only when arguments exist, because the early return above skips
        // this call.
        initToolBar();
    }

    private void initToolBar() {
        CommonToolBarView toolBarView = (CommonToolBarView) rootView.findViewById(R.id.toolBar);
        toolBarView.setTitle("");
        toolBarView.setTitleColor(R.color.color_333333);
        toolBarView.setTitleSize(18);
        toolBarView.setRightText("");
        toolBarView.setRightTextColor(R.color.color_666666);
        toolBarView.setRightTextSize(14);
        toolBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With nothing selected, the screen closes without setting a result; otherwise
                // loadData returns the choice.
                if (selectedIds.size() != 0) {
                    loadData();
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public void loadData() {
        InvoiceItem reulstInvoice = null;
        // Skips null entries; if several invoices match, the last one is returned.
        for (InvoiceItem invoice : invoices) {
            if (invoice != null && selectedIds.contains(invoice.getInvoiceId())) {
                reulstInvoice = invoice;
            }
        }
        Intent intent=new Intent();
        Bundle bundle = new Bundle();
        // If the selected id is absent from the current list, the bundle goes back empty but still
        // with RESULT_OK.
        if (reulstInvoice != null) {
            bundle.putString("tansfre_invoice_item" , new Gson().toJson(reulstInvoice));
        }
        intent.putExtra("bundle",bundle);
        // Needs the fragment to be attached, since getActivity() is dereferenced directly.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

}
