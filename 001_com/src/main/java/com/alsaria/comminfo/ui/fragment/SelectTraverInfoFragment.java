/*
 * Lets the user pick up to a set number of saved travelers from the list that the parent fragment
 * loads, and hands the picks back to the calling activity. The arguments supply the limit, any
 * preselected receiver ids and a list of per-slot data requirements. selectedIds keeps the picks
 * in the order they were made. That order drives the check marks, the counter label and, through
 * getTraverRequired, which requirement applies to each person. Row taps toggle a pick, and the
 * edit and add buttons open CommonTraverActivity with the matching requirement. A newly saved
 * traveler is auto-selected, a refreshed list drops stale picks, and the toolbar's right button
 * returns the result.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comminfo.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.comminfo.ui.activity.CommonTraverActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SelectTraverInfoFragment extends MineCommonTraverInfoFragment {
    /**
     * Label for the kind of person being picked; when set, it takes precedence over the
     * fromType-based label in initViews.
     */
    private String traverName;
    /**
     * Most people that may be selected; a value of 1 switches toggleSelection into single-choice
     * mode.
     */
    private int totalNum;
    /**
     * Receiver ids in the order they were picked, so an id's index is its slot for requirement
     * lookup; may be replaced by the list passed as "selectedList".
     */
    private List<String> selectedIds = new ArrayList<>();
    private TextView checkedNumView;
    private String fromType;
    private boolean showEngName;
    private String routeType;// 旅行类型
    /**
     * Requirements indexed by selection slot; when no "TraverRequiredS" argument is passed it
     * holds only the default, non-custom requirement.
     */
    private List<TraverRequired> traverRequiredList;
    private TraverRequired defaultTraverRequired; // 默认采集信息，不定制

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before super.onActivityCreated so fromType, traverName and totalNum
        // already hold their values when the overridden hooks such as getTitle and getFragmentType
        // read them.
        readArguments();

        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    @Override
    protected int getFragmentType() {
        // onSelected returns false for every input, so this method returns 259.
        if (onSelected(fromType))
            return 256;
        return 259;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments, every field keeps its initial value and the header views are left
        // unset.
        if (bundle == null) return;
        fromType = bundle.getString("from");
        traverName = bundle.getString("TRAVER_NAME");
        totalNum = bundle.getInt("sum");
        showEngName = bundle.getBoolean("transfer_chose_to_show_eng_name", false);
        // Both the key and a non-null value are required before replacing the empty default list,
        // so selectedIds is never null after this.
        if (bundle.containsKey("selectedList") && bundle.getSerializable("selectedList") != null)
            selectedIds = (List<String>) bundle.getSerializable("selectedList");
        routeType = bundle.getString("routeType");

        // These lookups dereference rootView, so the layout must already be inflated when
        // readArguments runs.
        TextView totalNumView = (TextView) rootView.findViewById(R.id.tv_total_num);
        checkedNumView = (TextView) rootView.findViewById(R.id.tv_checked_num);
        TextView txtViewTravType = (TextView) rootView.findViewById(R.id.tv_traver_type);
        // Header shows picked/total, e.g. "2" next to "/3" when two of three slots are filled.
        totalNumView.setText(String.valueOf("/" + totalNum));
        txtViewTravType.setText(initViews());
        checkedNumView.setText(String.valueOf(selectedIds.size()));

        traverRequiredList = bundle.getParcelableArrayList("TraverRequiredS");
        if (traverRequiredList == null) {
            traverRequiredList = new ArrayList<>();
            traverRequiredList.add(getDefaultTraverRequired());
        }
    }

    @SuppressWarnings("deprecation")
    protected void loadData() {
        // Sets up the toolbar: the title reuses the initViews label, and the right-hand button
        // confirms the selection.
        LvmmToolBarView toolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);

        toolBarView.setRightText("");
        toolBarView.getRightView().setTextColor(getResources().getColor(R.color.color_666666));
        toolBarView.getRightView().setTextSize(14);
        toolBarView.getRightView().setLeft(-10);
        String titleStr = "" + initViews();
        toolBarView.setTitle(titleStr);
        toolBarView.setTitleSize(18);
        toolBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_traver_info;
    }

    @Override
    protected String getTitle() {
        return "" + initViews();
    }

    @Override
    protected View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor for a new traveler, passing the requirement for the next free
                // slot; getTraverRequired wraps an index at or past totalNum back to slot 0.
                EventTracker.onEvent(context, "");
                Intent intent = new Intent(context, CommonTraverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", fromType);
                bundle.putString("nameType", initViews());
                bundle.putString("routeType", routeType);
                bundle.putBoolean("transfer_chose_to_show_eng_name", showEngName);
                bundle.putParcelable("TraverRequired", getTraverRequired(selectedIds.size()));
                intent.putExtra("bundle", bundle);
                // Request code 4097 is shared with the edit button.
                startActivityForResult(intent, 4097);
            }
        };
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        adapter = new BaseRVAdapter<PersonItem>(context, travelers, R.layout.mine_common_traver_item) {

            @Override
            public void bind(final CommonViewHolder holder, final int position, final PersonItem item) {
                // Binds one saved person: name, mobile, ID or email line, the check mark, and a
                // completion notice for people who are picked.
                holder.setText(R.id.tv_name, item.getReceiverName());
                holder.setText(R.id.tv_mobile, item.getMobileNumber());
                final TextView tv_id = (TextView) holder.findView(R.id.tv_id);
                final TextView tv_id_title = (TextView) holder.findView(R.id.tv_id_title);
                final TextView tv_notice = (TextView) holder.findView(R.id.tv_notice);

                // The divider is hidden only under the last row.
                if (position == travelers.size() - 1) {
                    holder.findView(R.id.bottom_line).setVisibility(View.GONE);

                } else {
                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(item.getMobileNumber())) {
                    holder.findView(R.id.ll_mobile).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.ll_mobile).setVisibility(View.VISIBLE);
                }

                String certType = item.getCertType();
                // With a cert type, the ID row appears only if the type maps to a non-empty name
                // and a cert number exists; without one, the email is shown in that row if
                // present.
                if (!TextUtils.isEmpty(certType.trim())) {
                    String certTypeName = CERT_TYPE.getCnName(certType);
                    if (!TextUtils.isEmpty(certTypeName.trim()) && !TextUtils.isEmpty(item.getCertNo())) {
                        tv_id_title.setVisibility(View.VISIBLE);
                        tv_id.setVisibility(View.VISIBLE);
                        tv_id_title.setText(certTypeName + ":");
                        tv_id.setText(item.getCertNo());
                        item.isNeedCompletion = false;
                    } else {
                        tv_id_title.setVisibility(View.GONE);
                        tv_id.setVisibility(View.GONE);
                        item.isNeedCompletion = true;
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getEmail())) {
                        tv_id_title.setVisibility(View.VISIBLE);
                        tv_id.setVisibility(View.VISIBLE);
                        tv_id_title.setText("");
                        tv_id.setText(item.getEmail());
                    } else {
                        tv_id_title.setVisibility(View.GONE);
                        tv_id.setVisibility(View.GONE);
                    }
                }
                // These scene overrides run after the visibility logic above, so for visa and
                // hotel they win regardless of the data.
                if ("from_visa".equals(fromType)) {//签证不带手机号
                    holder.findView(R.id.ll_mobile).setVisibility(View.GONE);
                } else if ("HOTEL".equals(fromType)) {
                    holder.findView(R.id.ll_mobile).setVisibility(View.GONE);
                    holder.findView(R.id.ll_id).setVisibility(View.GONE);
                }
                View.OnClickListener editListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onEvent(context, "");
                        Intent intent = new Intent(context, CommonTraverActivity.class);
                        Bundle bundle = new Bundle();
                        // The person is read from travelers at click time using the bound
                        // position, not the item captured at bind time.
                        PersonItem person = travelers.get(position);
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("nameType", initViews());
                        bundle.putSerializable("contact", person);
                        bundle.putString("from", fromType);
                        bundle.putBoolean("transfer_chose_to_show_eng_name", showEngName);
                        // isNeedCompletion here holds the value last set by the selection block
                        // below, which assigns it on both branches.
                        bundle.putBoolean("NeedCompletion", travelers.get(position).isNeedCompletion);
                        // A picked person gets the requirement for their own slot; an unpicked one
                        // gets the one for the next slot, e.g. with two ids picked, index 2.
                        if (selectedIds.contains(travelers.get(position).getReceiverId())) {
                            bundle.putParcelable("TraverRequired", getTraverRequired(selectedIds.indexOf(travelers.get(position).getReceiverId())));
                        } else {
                            bundle.putParcelable("TraverRequired", getTraverRequired(selectedIds.size()));
                        }
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 4097);
                    }
                };
                holder.findView(R.id.iv_edit).setOnClickListener(editListener);

                ImageView checkImg = (ImageView) holder.findView(R.id.iv_check);
                if (selectedIds.contains(item.getReceiverId())) {
                    checkImg.setImageResource(R.drawable.comm_checkbox_checked);
                    // The content description mirrors the check state as "1" or "0".
                    checkImg.setContentDescription("1");

                    //已选中的联系人，根据采集信息项是否完善显示补全提示
                    String hint = getCompletionHint(selectedIds.indexOf(item.getReceiverId()), position);
                    if (!TextUtils.isEmpty(hint)) {
                        tv_notice.setVisibility(View.VISIBLE);
                        tv_notice.setText(hint);
                        item.isNeedCompletion = true;
                    } else {
                        tv_notice.setVisibility(View.GONE);
                        item.isNeedCompletion = false;
                    }
                } else {
                    checkImg.setImageResource(R.drawable.comm_checkbox_nochcek);
                    checkImg.setContentDescription("0");
                    tv_notice.setVisibility(View.GONE);
                    // Unpicked people are always flagged as needing completion.
                    item.isNeedCompletion = true;
                }
            }
        };


        //点击列表项就是选择事件
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemV, View v, int pos) {
                // Delegates to the fragment's own onItemClick, which toggles the pick by receiver
                // id.
                SelectTraverInfoFragment.this.onItemClick(pos);
            }
        });
        return adapter;
    }

    /**
     * 列表项左侧补完信息提示,需要补完采集信息时通过此接口输出提示
     *
     * @param index           联系人选择的位置
     * @param contactPosition 联系人在列表中的位置
     */
    private String getCompletionHint(int index, int contactPosition) {
        // Checks run in a fixed order and the first failing one decides the returned text; the
        // caller shows the notice only for non-empty text.
        TraverRequired traverRequired = getTraverRequired(index);
        PersonItem item = travelers.get(contactPosition);
        // 检查必填项
        if (traverRequired.isCustom && traverRequired.isShowName && TextUtils.isEmpty(item.getReceiverName()))
            return "中文姓名待完善，请点击补充";
        if (traverRequired.isCustom && traverRequired.isShowMobile && (TextUtils.isEmpty(item.getMobileNumber()) || !StringUtils.isMobileNumber(item.getMobileNumber())))
            return "";
        if (traverRequired.isCustom && traverRequired.isShowCard && TextUtils.isEmpty(item.getCertNo()))
            return "";
        if (traverRequired.isCustom && traverRequired.isShowCard && !hasCardType(traverRequired, item.getCertType()))
            return "";

        // With showEngName, the English surname and given name are checked whenever the
        // requirement shows them; otherwise only for non-ID-card cert types or ticket products.
        if (showEngName) {
            if (traverRequired.isCustom && traverRequired.isShowLastName && (TextUtils.isEmpty(item.getLastName())
                    || !StringUtils.isEnglishName(item.getLastName())))
                return "";
            if (traverRequired.isCustom && traverRequired.isShowFirstName && (TextUtils.isEmpty(item.getFirstName())
                    || !StringUtils.isEnglishName(item.getFirstName())))
                return "";
        } else {
            //非身份证 或者 门票类产品时,英文姓名为必填
            if (traverRequired.isCustom && traverRequired.isShowLastName && (!isIdCardType(item.getCertType()) || isTicketProduct())
                    && (TextUtils.isEmpty(item.getLastName()) || !StringUtils.isEnglishName(item.getLastName())))
                return "";
            if (traverRequired.isCustom && traverRequired.isShowFirstName && (!isIdCardType(item.getCertType()) || isTicketProduct())
                    && ((TextUtils.isEmpty(item.getFirstName())) || !StringUtils.isEnglishName(item.getFirstName())))
                return "";
        }
        // Gender and birthday checks ignore isCustom and apply to every cert type that
        // isIdCardType rejects.
        if (!isIdCardType(item.getCertType()) && TextUtils.isEmpty(item.getReceiverGender())) {
            return "";
        }
        if (!isIdCardType(item.getCertType()) && TextUtils.isEmpty(item.getBirthday())) {
            return "出生日期待完善，请点击补充";
        }
        // 邮箱
        if (traverRequired.isCustom && traverRequired.isShowEmail && (TextUtils.isEmpty(item.getEmail()) || !StringUtils.isEmail(item.getEmail())))
            return "";
        return "";
    }

    /**
     * 是否是，或者需要身份证
     *
     * @param certType 当前证件类型
     */
    private boolean isIdCardType(String certType) {
        // TextUtils.equals tolerates null, so a null certType simply returns false.
        if (TextUtils.equals(certType, "ID_CARD")
                || TextUtils.equals(certType, CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name()))
            return true;
        return false;
    }

    private boolean isTicketProduct() {
        // True for the ticket product type and the group-ticket scene; the English-name rule in
        // getCompletionHint depends on this.
        if (PRODUCTYPE.TICKET.name().equals(fromType) || "from_group_ticket".equals(fromType))
            return true;

        return false;
    }

    /**
     * 检查指定的证件类型是否在要求的证件类型中
     *
     * @param certType  证件类型
     * @param traverReq 要求列表
     */
    private boolean hasCardType(TraverRequired traverReq, String certType) {
        // An empty cert type, a missing requirement or an empty card list all count as not
        // allowed.
        if (TextUtils.isEmpty(certType) || traverReq == null || traverReq.cardTypes == null || traverReq.cardTypes.size() < 1)
            return false;

        // Linear scan comparing the person's cert type with each allowed card type.
        for (TraverRequired.Card card : traverReq.cardTypes) {
            if (TextUtils.equals(card.cardType, certType))
                return true;
        }
        return false;
    }

    private void onItemClick(int pos) {
        PersonItem item = travelers.get(pos);
        // Rows with no person or no receiver id cannot be picked.
        if (item == null || TextUtils.isEmpty(item.getReceiverId())) return;

        toggleSelection(item.getReceiverId());
    }

    private void toggleSelection(String receiverId) {
        // Single-choice mode replaces any pick; tapping the already-picked person keeps them
        // picked.
        if (totalNum == 1) {
            selectedIds.clear();
            selectedIds.add(receiverId);
        } else {
            if (!selectedIds.contains(receiverId)) {
                // At the limit a toast is shown and nothing changes, e.g. a third pick when
                // totalNum is 2.
                if (selectedIds.size() >= totalNum) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "已超过所需选择的" + initViews(), 0);
                    return;
                } else {
                    selectedIds.add(receiverId);
                }
            } else {
                // Removing an id shifts later picks down one slot, so their requirement and hints
                // can change on the next bind.
                selectedIds.remove(receiverId);
            }
        }

        checkedNumView.setText(String.valueOf(selectedIds.size()));

        // A full rebind is needed because one toggle can change the slot index, and so the notice,
        // of other rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Replaces the parent's error text with an empty-list prompt that uses the initViews label
        // twice.
        super.showError("亲，您还没有常用" + initViews()
                + "\n请点击上方的“新增常用" + initViews() + "”进行添加吧");
    }

    protected String initViews() {
        // The TRAVER_NAME argument takes precedence; otherwise the label depends on fromType.
        if (!TextUtils.isEmpty(traverName))
            return traverName;

        if ("HOTEL".equals(fromType))
            return "";
        else if (PRODUCTYPE.TICKET.name().equals(fromType) || "from_group_ticket".equals(fromType))
            return "";
        return "";
    }


    @Override
    public void showPersons(List<PersonItem> persons) {
        super.showPersons(persons);
        // After the parent stores the new list, picks whose person is gone are removed.
        pruneSelection();
    }

    /**
     * 去除selectedIds中已不在travelers中的联系人
     */
    private void pruneSelection() {
        if (selectedIds == null) return;

        // Collects current receiver ids first, then removes unmatched picks through the iterator
        // so the list can shrink during the walk.
        List<String> all = new ArrayList<>();
        for (PersonItem item : travelers) {
            all.add(item.getReceiverId());
        }
        for (ListIterator<String> iter = selectedIds.listIterator(); iter.hasNext(); ) {
            String selected = iter.next();
            if (!all.contains(selected)) {
                iter.remove();
            }
        }

        checkedNumView.setText(String.valueOf(selectedIds.size()));
    }

    public void confirmSelection() {
        // Does nothing until isDataLoaded() reports true.
        if (!isDataLoaded()) return;

        ArrayList<PersonItem> selectedPerson = new ArrayList<>();
        // The outer loop walks selectedIds, so the result keeps pick order; every traveler whose
        // id matches is added.
        for (String receiverId : selectedIds) {
            for (PersonItem item : travelers) {
                if (TextUtils.equals(receiverId, item.getReceiverId())) {
                    selectedPerson.add(item);
                }
            }
        }
        returnResult(selectedPerson);
    }

    /**
     * 通过Activity的Result返回选择结果
     *
     * @param selectedPerson 已选择的联系人
     */
    protected void returnResult(ArrayList<PersonItem> selectedPerson) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returns both the picks and the full traveler list; the cast needs travelers to be
        // Serializable at runtime.
        bundle.putSerializable("list", selectedPerson);
        bundle.putSerializable("all_person_item_list", (Serializable) travelers);
        intent.putExtra("bundle", bundle);
        // Sets RESULT_OK and finishes the host activity, so the fragment closes with it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void onTravelerSaved(String receiverId) {
        super.onTravelerSaved(receiverId);
        // An empty id returned after a save is ignored.
        if (TextUtils.isEmpty(receiverId)) return;

        // 如果没有超过最大限额，自动勾选新增的联系人
        if (selectedIds.size() < totalNum && !selectedIds.contains(receiverId))
            toggleSelection(receiverId);
    }

    /**
     * 获取与选择数量对应的采集信息要求
     * 如果当前没有定制，则提供默认实现
     *
     * @param selectedNum 选择的数量
     * @return 该数量所对应的采集信息
     */
    private TraverRequired getTraverRequired(int selectedNum) {
        // 如果没有定制采集信息，直接返回默认的不定制的采集信息要求
        if (traverRequiredList == null || traverRequiredList.size() < 1) return getDefaultTraverRequired();

        // 总个数大于上限要求的话，按照个数为1的最初要求采集
        if (selectedNum >= totalNum) selectedNum = 0;
        // 选择个数大于定制的要求，采集最后一个的要求
        if (selectedNum >= traverRequiredList.size()) {
            return traverRequiredList.get(traverRequiredList.size() - 1);
        } else {
            return traverRequiredList.get(selectedNum);
        }
    }

    private TraverRequired getDefaultTraverRequired() {
        // Built once and cached, so every caller shares the same instance.
        if (defaultTraverRequired != null) return defaultTraverRequired;
        // 否则的话，返回默认的采集要求
        defaultTraverRequired = new TraverRequired();
        // isCustom false makes getCompletionHint skip every rule keyed to requirement fields.
        defaultTraverRequired.isCustom = false;
        defaultTraverRequired.initCardType();
        return defaultTraverRequired;
    }

    /**
     * 是否使用已选择的采集界面
     *
     * @param fromType 调起采集界面的场景
     */
    private boolean onSelected(String fromType) {
        return false;
    }

    /**
     * 可采集的联系人个数
     */
    protected int getTotalNum() {
        // Exposes the selection limit read from the "sum" argument.
        return totalNum;
    }

}
