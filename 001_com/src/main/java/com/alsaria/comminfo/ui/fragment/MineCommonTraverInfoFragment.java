/*
 * Shows the user's saved travelers in a list and opens CommonTraverActivity to add or edit one.
 * showPersons copies incoming contacts into both the travelers list and the adapter. While laying
 * out each row, bind records on each PersonItem whether its certificate data is incomplete, and
 * the item-click handler later passes that flag to the edit screen. Add and edit both start the
 * activity with request code 4097, so onActivityResult handles both: it reloads the data and
 * reports the saved traveler's id to onTravelerSaved, unless the result marks a deletion.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.comminfo.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.comminfo.base.CertUtils;
import com.alsaria.comminfo.ui.activity.CommonTraverActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MineCommonTraverInfoFragment extends MineCommonInfoBaseFragment {

    /**
     * Backing list read by the adapter's bind and by the click handler; adapter positions index
     * into it, so it must stay in step with the adapter, as showPersons keeps it.
     */
    protected List<PersonItem> travelers = new ArrayList<>();
    protected BaseRVAdapter<PersonItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_traver_info;
    }

    @Override
    protected View.OnClickListener createAddClickListener() {
        // Starts the editor in add mode, since the "bundle" extra carries no "isEdit" flag or
        // contact.
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Analytics.logEvent(context, "");
                MineCommonTraverInfoFragment.this.trackEvent("", "新增常用游客");
                Intent intent = new Intent(context, CommonTraverActivity.class);
                intent.putExtra("bundle", new Bundle());
                // Uses the same request code as the edit path, so onActivityResult refreshes after
                // either one.
                MineCommonTraverInfoFragment.this.startActivityForResult(intent, 4097);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        // Each row shows the name, the masked mobile, a certificate or email line, and a notice
        // when data is missing; bind also writes isNeedCompletion onto the item, so the flag
        // reflects the last time that row was bound.
        adapter = new BaseRVAdapter<PersonItem>(context, travelers, R.layout.mine_common_traver_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position, PersonItem traveler) {
                holder.findView(R.id.iv_check).setVisibility(View.GONE);
                holder.setText(R.id.tv_name, traveler.getReceiverName());
                holder.setText(R.id.tv_mobile, CertUtils.maskMobile(traveler.getMobileNumber()));
                final TextView idNumberTextView = (TextView) holder.findView(R.id.tv_id);
                TextView idTextView = (TextView) holder.findView(R.id.tv_id_title);
                // The last row hides its divider; e.g. with 3 travelers, only position 2 has no
                // bottom line.
                if (position == travelers.size() - 1) {
                    holder.findView(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                // With no mobile number, the mobile line is replaced by the notice.
                if(TextUtils.isEmpty(traveler.getMobileNumber())) {
                    holder.findView(R.id.ll_mobile).setVisibility(View.GONE);
                    holder.findView(R.id.tv_notice).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.ll_mobile).setVisibility(View.VISIBLE);
                    holder.findView(R.id.tv_notice).setVisibility(View.GONE);
                }
                String cert_type = traveler.getCertType();
                // A certificate type is present: the label and number are shown only when both the
                // type's display name and the certificate number exist; otherwise the traveler is
                // marked as needing completion.
                if (!TextUtils.isEmpty(cert_type.trim())) {
                    String type_name = CERT_TYPE.getCnName(cert_type);
                    if (TextUtils.isEmpty(type_name.trim()) || TextUtils.isEmpty(traveler.getCertNo())) {
                        idTextView.setVisibility(View.GONE);
                        idNumberTextView.setVisibility(View.GONE);
                        traveler.isNeedCompletion = true;
                    } else {
                        idTextView.setVisibility(View.VISIBLE);
                        idNumberTextView.setVisibility(View.VISIBLE);
                        idTextView.setText(type_name + ":");
                        // The masking rule depends on the type code; see maskCertNo.
                        idNumberTextView.setText(maskCertNo(cert_type, traveler.getCertNo()));
                        traveler.isNeedCompletion = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(traveler.getEmail())) {
                        idTextView.setVisibility(View.VISIBLE);
                        idNumberTextView.setVisibility(View.VISIBLE);
                        idTextView.setText("");
                        idNumberTextView.setText(traveler.getEmail());
                    } else {
                        idTextView.setVisibility(View.GONE);
                        idNumberTextView.setVisibility(View.GONE);
                    }
                }
                // This final check decides the notice's visibility and overrides the one set
                // above: the notice stays hidden only when the mobile, a named certificate type
                // and a certificate number are all present.
                if (!TextUtils.isEmpty(traveler.getMobileNumber())
                        && !TextUtils.isEmpty(CERT_TYPE.getCnName(cert_type))
                        && !TextUtils.isEmpty(traveler.getCertNo())){
                    holder.findView(R.id.tv_notice).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.tv_notice).setVisibility(View.VISIBLE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Analytics.logEvent(context, "");
                Intent intent = new Intent(context, CommonTraverActivity.class);
                Bundle b = new Bundle();
                // The position comes from the adapter and indexes travelers; isNeedCompletion
                // holds the value set during the last bind of that row.
                PersonItem traveler = travelers.get(position);
                b.putBoolean("isEdit", true);
                b.putSerializable("contact", traveler);
                b.putBoolean("NeedCompletion", travelers.get(position).isNeedCompletion);
                intent.putExtra("bundle", b);
                MineCommonTraverInfoFragment.this.startActivityForResult(intent, 4097);
            }
        });
        return adapter;
    }

    /**
     * Picks a masking rule by certificate type code: ID cards, the two residence permit types, and
     * all other types each use their own CertUtils mask. bind calls this only after cert_type has
     * passed a non-empty check.
     */
    private String maskCertNo(String cert_type, String cert_no) {
        if (cert_type.equals(CERT_TYPE.ID_CARD.getCode())) {
            return CertUtils.maskIdCard(cert_no);
        } else if (cert_type.equals(CERT_TYPE.GANGAORESIDENCE.getCode())
                || cert_type.equals(CERT_TYPE.TAIBAORESIDENCE.getCode())) {
            return CertUtils.maskPermitNo(cert_no);
        } else {
            return CertUtils.maskOtherCertNo(cert_no);
        }
    }

    @Override
    protected String getTitle() {
        return "新增常用游客";
    }

    @Override
    protected int getFragmentType() {
        return 256;
    }

    @Override
    public void showPersons(List<PersonItem> contacts) {
        // The base class handles the contacts first; then the local list and the adapter are both
        // replaced with the same contacts before the loading view is hidden.
        super.showPersons(contacts);
        this.travelers.clear();
        this.travelers.addAll(contacts);
        this.adapter.replaceAll(contacts);
        this.loadingLayout.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor, leave the list unchanged.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            // Reloads after any successful add, edit or delete, before the callback below runs.
            refreshData();
            if (data != null) {
                Bundle b = data.getBundleExtra("bundle");
                if (b != null && b.getSerializable("personItem") != null) {
                    // A delete result still reloads the list but does not call onTravelerSaved.
                    if (!b.getBoolean("isDelete")) {
                        PersonItem traveler = (PersonItem) b.getSerializable("personItem");
                        // Falls back to an empty id if the cast yields null.
                        onTravelerSaved(traveler != null ? traveler.getReceiverId() : "");
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses, called with the id of an added or edited traveler after a successful
     * result; it does nothing here.
     */
    protected void onTravelerSaved(String savedTravelerId) {
    }
}
