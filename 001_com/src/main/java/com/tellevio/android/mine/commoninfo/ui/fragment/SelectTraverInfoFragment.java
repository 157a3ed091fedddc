/*
 * Reuses the traveller list to pick people and return them to the calling activity. The arguments
 * are a source tag, the number of people to pick and any previously selected receiver ids. They
 * are read before the base class sets up the screen, because getTitle depends on the tag, and
 * HOTEL changes the toolbar and add-button wording. The selection is a list of receiver ids: with
 * sum 1 a tap replaces it, otherwise taps toggle ids up to sum. When a list loads, ids not present
 * in it are dropped. confirmSelection returns both the chosen people and all people, and
 * notifySelectionChanged posts both on the default EventBus.
 */
package com.tellevio.android.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.holiday.bus.EventBusUpdatePlayPeople;
import com.tellevio.android.mine.commoninfo.ui.view.ISelectCommonInfoView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SelectTraverInfoFragment extends MineCommonTraverInfoFragment implements ISelectCommonInfoView {
    String from;
    /**
     * Stays 0 when there are no arguments or no sum key. Then any tap on an unselected person
     * shows the over-limit toast, since size() >= 0 always holds.
     */
    private int sum;// 总共需选择的人数
    List<String> selectedIds = new ArrayList<>();

    public SelectTraverInfoFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read before super so that from is already set when showLoading, inside super, calls
        // getTitle for the add button.
        readArguments();
        super.onActivityCreated(savedInstanceState);
        initToolbar();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            from = arguments.getString("from");
            sum = arguments.getInt("sum");
            if (arguments.containsKey("selectedList") && arguments.getSerializable("selectedList") != null) {
                // The cast is unchecked, so the stored Serializable must really be a list of
                // receiver-id strings.
                selectedIds = (List<String>) arguments.getSerializable("selectedList");
            }
        }
    }

    private void initToolbar() {
        LvmmToolBarView toolbar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        if ("HOTEL".equals(from)) {
            toolbar.setTitle("选择入住人");
        } else {
            toolbar.setTitle("选择游客");
        }
        toolbar.setRightText("完成");
        toolbar.setRightClickListener(new SelectTraverToolbarListener(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_select_traver_info;
    }

    @Override
    protected String getTitle() {
        // Falls back to the traveller title unless from is HOTEL. The comparison works when from
        // is null because the constant is on the left.
        return "HOTEL".equals(from) ? "新增入住人" : super.getTitle();
    }

    @Override
    protected View.OnClickListener getAddClickListener() {
        return new SelectTraverAddClickListener(this);
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        adapter = new SelectTraverAdapter(this, context, persons, R.layout.mine_common_traver_item);
        adapter.setOnItemClickListener(new SelectTraverItemListener(this));
        return adapter;
    }

    private void selectPerson(int position) {
        PersonItem clickedPerson = persons.get(position);
        // With sum 1 a tap always replaces the selection, even when the tapped person is already
        // selected, so a single-pick list is not emptied by tapping.
        if (sum == 1) {
            selectedIds.clear();
            selectedIds.add(clickedPerson.getReceiverId());
        } else {
            if (clickedPerson != null) {
                if (!selectedIds.contains(clickedPerson.getReceiverId())) {
                    // Example: with sum 3 and three ids selected, tapping a fourth person shows a
                    // toast and returns before the adapter refresh, while tapping a selected
                    // person still removes them.
                    if (selectedIds.size() >= sum) {
                        if ("HOTEL".equals(from)) {
                            ToastUtil.showToast(context, R.drawable.face_fail, "已超过需选择的入住人数", 0);
                        } else {
                            ToastUtil.showToast(context, R.drawable.face_fail, "已超过预订的游玩人数", 0);
                        }
                        return;
                    }
                    selectedIds.add(clickedPerson.getReceiverId());
                } else {
                    // Removes by the String id as an object, not by index.
                    selectedIds.remove(clickedPerson.getReceiverId());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPersonList(List<PersonItem> list) {
        super.showPersonList(list);
        // Runs after super has refilled persons, so pruning compares against the new list.
        pruneSelection();
    }

    /**
     * Drops selected ids that have no matching person in the loaded list. Example: a selection of
     * [a, b] with loaded persons a and c leaves [a].
     */
    private void pruneSelection() {
        if (selectedIds != null) {
            List<String> idList = new ArrayList<>();
            for (PersonItem item : persons) {
                idList.add(item.getReceiverId());
            }
            // The iterator's own remove is used because removing from selectedIds inside a
            // for-each loop would throw ConcurrentModificationException.
            ListIterator<String> iterator = selectedIds.listIterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                if (!idList.contains(id)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 调用者可以通过这两个key获得返回结果：
     * 1. key="list", val="已选 PersonItem 的List"
     * 2. key="all_person_item_list", val="全部 PersonItem 的List"
     */
    public void confirmSelection() {
        List<PersonItem> selectedList = new ArrayList<>();
        for (PersonItem personItem : persons) {
            // The result keeps the order of persons, not the order in which people were picked.
            if (personItem != null && selectedIds.contains(personItem.getReceiverId())) {
                selectedList.add(personItem);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The casts rely on the lists being Serializable: selectedList is an ArrayList, and
        // persons is the ArrayList created in the parent class.
        bundle.putSerializable("list", (Serializable) selectedList);
        // 全部游客信息一并返回给外层页面
        bundle.putSerializable("all_person_item_list", (Serializable) persons);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    @Override
    public void notifySelectionChanged() {
        List<PersonItem> itemList = new ArrayList<>();
        for (PersonItem personItem : persons) {
            if (personItem != null && selectedIds.contains(personItem.getReceiverId())) {
                itemList.add(personItem);
            }
        }
        // Posts the full list and the selected subset, in persons order, so subscribers can update
        // without the activity finishing.
        EventBus.getDefault().post(new EventBusUpdatePlayPeople(persons, itemList));
    }
}
