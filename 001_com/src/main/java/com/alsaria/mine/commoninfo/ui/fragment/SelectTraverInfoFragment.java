/*
 * Turns the traveler page into a picker for a set number of people. The arguments give the calling
 * page, how many to choose, the preselected receiver ids and a route type. Taps add or remove ids
 * within that limit, and a reload drops ids that are no longer in the list. submitSelection
 * returns the chosen travelers and all travelers in the result Intent before closing, while
 * postSelection broadcasts the same choice through EventBus. When the caller is "HOTEL", titles
 * and limit messages speak of check-in guests instead of travelers.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.event.PersonSelectionEvent;
import com.alsaria.mine.commoninfo.ui.view.InfoSelectorFragment;
import com.alsaria.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SelectTraverInfoFragment extends MineCommonTraverInfoFragment implements InfoSelectorFragment {

    String fromPage;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before super because the base's initViews calls getTitle, which
        // depends on fromPage. Read afterwards, the title would always use the traveler wording.
        readArguments();
        super.onActivityCreated(savedInstanceState);
        initToolbar();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getString("from");
            // getInt returns 0 when "sum" is absent.
            this.travelerCount = bundle.getInt("sum");
            if (bundle.containsKey("selectedList")) {
                Serializable serializable = bundle.getSerializable("selectedList");
                if (serializable != null) {
                    selectedReceiverIds = (List<String>) serializable;
                }
            }
            this.routeType = bundle.getString("routeType");
        }
    }

    private void initToolbar() {
        LvmmToolBarView toolBarView =(LvmmToolBarView)rootView.findViewById(R.id.toolBar);
        if ("HOTEL".equals(fromPage)) {
            toolBarView.setTitleText("选择入住人");
        } else {
            toolBarView.setTitleText("选择游客");
        }
        toolBarView.setRightText("完成");
        toolBarView.setRightClickListener(new SelectTravelerToolBarListener(this));
    }

    /**
     * Receiver ids of the chosen travelers. It starts empty and may be replaced by the caller's
     * "selectedList" argument.
     */
    List<String> selectedReceiverIds = new ArrayList<>();
    /**
     * How many travelers are to be chosen. A value of 1 switches toggleTraveler to replace mode.
     */
    private int travelerCount;
    String routeType;

    @Override protected int getLayoutRes() {
        return R.layout.fragment_select_traver_info;
    }

    @Override protected String getTitle() {
        return "HOTEL".equals(fromPage) ? "新增入住人" : "新增游客";
    }

    @Override protected View.OnClickListener createAddClickListener() {
        return new SelectTravelerAddClickListener(this);
    }

    @Override protected BaseRVAdapter createAdapter() {
        travelerAdapter = new TravelerSelectAdapter(this, context, travelers, R.layout.mine_common_traver_item);
        travelerAdapter.setItemListener(new SelectTravelerItemListener(this));
        return travelerAdapter;
    }

    // 只需一人时直接替换，否则切换选中状态且不超过所需人数
    private void toggleTraveler(int index) {
        // Example with travelerCount 2 and ids a and b chosen: tapping c shows the limit toast and
        // changes nothing, and tapping a leaves only b. With a count of 1, tapping c replaces the
        // whole selection with c. With a count of 0, every new pick hits the limit.
        PersonItem item = travelers.get(index);
        if (travelerCount == 1) {
            selectedReceiverIds.clear();
            selectedReceiverIds.add(item.getReceiverId());
        } else {
            if (item != null) {
                if (!selectedReceiverIds.contains(item.getReceiverId())) {
                    if (selectedReceiverIds.size() >= travelerCount) {
                        if ("HOTEL".equals(fromPage)) {
                            ToastUtil.showToast(context, R.drawable.face_fail, "已超过需选择的入住人数", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(context, R.drawable.face_fail, "已超过预订的游玩人数", Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    selectedReceiverIds.add(item.getReceiverId());
                } else {
                    selectedReceiverIds.remove(item.getReceiverId());
                }
            }
        }
        // Redraws every row so the shown checks match the id list.
        travelerAdapter.notifyDataSetChanged();
    }

    @Override public void onTravelersLoaded(List<PersonItem> personItems) {
        // super refills travelers first, and pruning depends on that refreshed list.
        super.onTravelersLoaded(personItems);
        pruneSelection();
    }

    // 移除已不在游客列表中的已选项
    private void pruneSelection() {
        if (selectedReceiverIds != null) {
            // Collects the current ids first. For example, chosen [a, x] with loaded travelers a
            // and b leaves [a]. The iterator's own remove lets the list shrink while it is being
            // walked.
            List<String> receiverIds = new ArrayList<>();
            for(PersonItem personItem: travelers) {
                receiverIds.add(personItem.getReceiverId());
            }
            ListIterator<String> iterator = selectedReceiverIds.listIterator();
            while(iterator.hasNext()) {
                String next = iterator.next();
                if (!receiverIds.contains(next)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override public void postSelection() {
        // Selected items follow the order of the loaded list, not the order in which they were
        // tapped.
        List<PersonItem> selectedItems = new ArrayList<>();
        for (PersonItem item : travelers) {
            if (item != null && selectedReceiverIds.contains(item.getReceiverId())) {
                selectedItems.add(item);
            }
        }
        EventBus.getDefault().post(new PersonSelectionEvent(travelers, selectedItems));
    }

    public void submitSelection() {
        List<PersonItem> personItems = new ArrayList<>();
        for (PersonItem item : travelers) {
            if (item != null && selectedReceiverIds.contains(item.getReceiverId())) {
                personItems.add(item);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both casts hold because personItems and the travelers field are both ArrayList
        // instances.
        bundle.putSerializable("list", (Serializable) personItems);
        bundle.putSerializable("all_person_item_list", (Serializable) travelers);
        // The result is nested the same way as in the address picker: the Intent's "bundle" extra
        // holds "list" with the chosen travelers and "all_person_item_list" with every loaded one.
        intent.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
