/*
 * Lets the user pick at most one refund insurance and at most one accident insurance from lists
 * passed in by the caller. Each list is shown with a title header only when it has items, and the
 * caller's current choice is preselected by matching suppGoodsId. Tapping a row selects it, and
 * tapping it again clears it. The OK button returns both choices with result code 106, using a
 * placeholder insurance when nothing is selected.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketInsuranceAdapter;
import com.alsaria.ticket.bean.TicketInsuranceVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

/**
 * 更多保险
 */
public class TicketMoreInsuranceActivity extends LvmmBaseActivity {

    private ListView retirementListView;
    private ListView accidentListView;
    private TicketInsuranceAdapter retirementAdapter;
    private TicketInsuranceAdapter accidentAdapter;

    private List<TicketInsuranceVo> retirementList;
    private List<TicketInsuranceVo> accidentList;
    private TicketInsuranceVo retirementInfo;// 当前的退票险
    private TicketInsuranceVo accidentInfo;// 当前的意外险

    private void initData() {
        // Without the "bundle" extra the activity finishes. The lists and current choices
        // otherwise stay null and may individually be null even when the bundle exists.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        retirementList = (List<TicketInsuranceVo>) bundle.getSerializable("retirement_list");
        accidentList = (List<TicketInsuranceVo>) bundle.getSerializable("accident_list");
        retirementInfo = (TicketInsuranceVo) bundle.getSerializable("retirement");
        accidentInfo = (TicketInsuranceVo) bundle.getSerializable("accident");
        // The two adapters differ only in the boolean flag; each keeps its own selectedPosition,
        // and -1 means nothing is chosen.
        retirementAdapter = new TicketInsuranceAdapter(this, true);
        accidentAdapter = new TicketInsuranceAdapter(this, false);
    }

    private void initActionBar() {
        ActionBarView actionbar = new ActionBarView(this, true);
        actionbar.showIcon();
        TextView mTitleText = actionbar.showTitle();
        mTitleText.setText("保险选择");
        View menuArea = actionbar.showRightButton();
        menuArea.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_choose_insurance_layout);
        initData();
        initActionBar();

        retirementListView = (ListView) findViewById(R.id.retirement_list_view);
        accidentListView = (ListView) findViewById(R.id.accident_list_view);

        // A header is added only to a non-empty list. setupList hides empty lists, so every list
        // that can be tapped has exactly one header row at position 0.
        if (retirementList != null && !retirementList.isEmpty()) {
            ViewGroup header = (ViewGroup) View.inflate(this, R.layout.insurance_title_layout, null);
            ((TextView) header.getChildAt(0)).setText("退票险");
            retirementListView.addHeaderView(header, null, false);
        }
        if (accidentList != null && !accidentList.isEmpty()) {
            ViewGroup header = (ViewGroup) View.inflate(this, R.layout.insurance_title_layout, null);
            ((TextView) header.getChildAt(0)).setText("景区意外险");
            accidentListView.addHeaderView(header, null, false);
        }
        // setupList runs after the headers are added, so addHeaderView is called before setAdapter
        // on each list.
        setupList(retirementListView, retirementAdapter, retirementList, retirementInfo);
        setupList(accidentListView, accidentAdapter, accidentList, accidentInfo);
        bindItemClick(retirementListView, retirementAdapter);
        bindItemClick(accidentListView, accidentAdapter);

        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int index1 = retirementAdapter.selectedPosition;
                int index2 = accidentAdapter.selectedPosition;

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("bundle", bundle);
                // selectedPosition is an adapter index, not a list row, so getItem(index1) needs
                // no header adjustment.
                if (index1 > -1) {
                    bundle.putSerializable("retirement", (Serializable) retirementAdapter.getItem(index1));
                } else {
                    // When nothing is selected, a fresh insurance with suppGoodsId set to "" is
                    // returned instead of null, so both keys are always present in the result
                    // bundle.
                    bundle.putSerializable("retirement", createEmptyInsurance());
                }
                if (index2 > -1) {
                    bundle.putSerializable("accident", (Serializable) accidentAdapter.getItem(index2));
                } else {
                    bundle.putSerializable("accident", createEmptyInsurance());
                }
                // Callers must check for result code 106 to read "retirement" and "accident" from
                // the returned bundle.
                setResult(106, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private TicketInsuranceVo createEmptyInsurance() {
        TicketInsuranceVo insurance = new TicketInsuranceVo();
        insurance.suppGoodsId = "";
        return insurance;
    }

    private void bindItemClick(ListView listView, final TicketInsuranceAdapter adapter) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = adapter.selectedPosition;
                // 去掉列表头所占的位置
                int itemPosition = position - 1;
                // Tapping the row that is already selected clears the selection; tapping any other
                // row moves the selection to it.
                if (index == itemPosition) {
                    adapter.selectedPosition = -1;
                } else {
                    adapter.selectedPosition = itemPosition;
                }
                // Invalidating forces the rows to be rebuilt, so the old and new selection states
                // are redrawn.
                adapter.notifyDataSetInvalidated();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void setupList(ListView listView, TicketInsuranceAdapter adapter, List<TicketInsuranceVo> list, TicketInsuranceVo info) {
        if (list == null || list.isEmpty()) {// 不显示
            listView.setVisibility(View.GONE);
        } else {
            listView.setAdapter(adapter);
            // Items are appended to the adapter's list after it is attached. The adapter is new
            // and used for only one list, so this is its entire content.
            adapter.getItems().addAll(list);
            if (info != null) {
                // Preselects the first item whose suppGoodsId equals the caller's current choice.
                // For example, with ids A, B, C and a current choice of B, selectedPosition
                // becomes 1, which appears on row 2 below the header. With no match the selection
                // stays as the adapter set it.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (info.suppGoodsId.equals(((TicketInsuranceVo) adapter.getItem(i)).suppGoodsId)) {
                        adapter.selectedPosition = i;
                        break;
                    }
                }
            }
        }
    }
}
