/*
 * Shows a package's ticket options as an always-expanded two-level list and returns the one the
 * user picks to the calling screen. initParams reads the package group, the current selection, the
 * date, a baseline price and the adult and child counts from the launching intent. initViews then
 * builds the list from those values, so the extras must be read before the views are set up. The
 * package details are split into lists by PackageGrouper, and each list becomes one group headed
 * by its first entry. Picking an option sends it back as a RESULT_OK result and closes the screen,
 * while tapping its info text opens a detail view in place.
 */
package com.alsaria.route.order.group.change.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.group.change.base.PackageGrouper;
import com.alsaria.route.order.group.detail.ticket.HolidayGroupTicketDetail;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class HolidayGroupChangeTicketActivity extends BaseActivity {
    private ExpandableListView ticketListView;
    private ProdPackageGroupVo packageGroup;
    //已选的景点门票
    private ProdPackageDetailVo selectedTicket;

    private double currentPrice;
    private String currentDate;
    private int adultCount;
    private int childCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout's own views paint the screen behind the
        // list.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_ticket_activity;
    }

    @Override
    protected void initViews() {
        ((LvmmToolBarView) findView(R.id.toolBar)).setTitle("更换景点门票");
        ticketListView = (ExpandableListView) findView(R.id.elv_ticket);
        // Depends on initParams having already stored packageGroup, along with the price, date and
        // counts that are handed to the adapter below.
        loadTicketGroups(packageGroup);
    }

    @Override
    public void initParams() {
        // These keys are the contract with the caller, and select_ticket is also the key under
        // which the chosen option is sent back. Absent numeric extras default to 0, and an adult
        // or child count of 0 makes the group rows show 0 tickets.
        packageGroup = (ProdPackageGroupVo) getIntent().getSerializableExtra("ticket");
        selectedTicket = (ProdPackageDetailVo) getIntent().getSerializableExtra("select_ticket");
        currentPrice = getIntent().getDoubleExtra("current_price", 0);
        currentDate = getIntent().getStringExtra("current_date");
        adultCount = getIntent().getIntExtra("adultCount", 0);
        childCount = getIntent().getIntExtra("childCount", 0);
    }

    @Override
    public void loadData() {

    }

    private void loadTicketGroups(ProdPackageGroupVo packageGroup) {
        final List<ProdPackageDetailVo> childs = packageGroup.prodPackageDetails;

        // With no package details the method returns before any adapter is set, which leaves the
        // list blank.
        if (!CollectionUtils.isNotEmpty(childs)) {
            return;
        }

        final List<ProdPackageDetailVo> groups = new ArrayList<>();
        final List<List<ProdPackageDetailVo>> childList = new ArrayList<>();

        // Observable.from over a list with no scheduler emits synchronously, so groups and
        // childList are fully filled when this call returns and the adapter below sees complete
        // data. Each emitted list adds one header (its first entry) and keeps the whole list as
        // that group's children, so the two lists stay index-aligned.
        Observable.from(PackageGrouper.groupByProductId(childs)).subscribe(new Action1<List<ProdPackageDetailVo>>() {
            @Override
            public void call(List<ProdPackageDetailVo> tickets) {
                addTicketGroup(tickets);
            }

            public void addTicketGroup(List<ProdPackageDetailVo> tickets) {
                groups.add(tickets.get(0));
                childList.add(tickets);
            }
        });

        HolidayGroupChangeTicketAdapter adapter = new HolidayGroupChangeTicketAdapter(
                this, groups, childList, selectedTicket
        );

        // These values drive each group's ticket count and each option's price difference, and
        // they must be set before the adapter is attached and its rows are drawn.
        adapter.setCurrentDate(currentDate);
        adapter.setCurrentPrice(currentPrice);
        adapter.setAdultCount(adultCount);
        adapter.setChildCount(childCount);

        adapter.setListener(new HolidayGroupChangeTicketAdapter.TicketActionListener() {
            @Override
            public void onSelect(ProdPackageDetailVo ticket) {
                // Sends the chosen detail back under the same select_ticket key the caller
                // supplied, then finishes so the caller receives it in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("select_ticket", ticket);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDetail(ProdPackageDetailVo ticket) {
                // Opens this option's details without leaving the screen or changing the
                // selection.
                new HolidayGroupTicketDetail(HolidayGroupChangeTicketActivity.this)
                        .loadFromPackage(ticket);
            }
        });

        ticketListView.setAdapter(adapter);

        // 展开所有组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ticketListView.expandGroup(i);
        }

        // 不允许用户点击列表组时收起列表
        ticketListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default collapse toggle never runs.
                return true;
            }
        });
    }
}
