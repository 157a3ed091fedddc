/*
 * Builds a white vertical section around a HeaderFooterRecyclerView of special sale items, with a
 * text footer, even item spacing and an over-scroll listener set up once in initView. setItems
 * installs a new LimitBuyAdapter for the given list or hides the section when the list is null. A
 * click on the more_limit_buy view records two tracking events and starts SpecialSaleMainActivity.
 * createItemClickListener builds per-item listeners bound to a sale and its position.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.android.ui.layout.OverScrollLayout;
import com.alsaria.base.view.recyclerview.HeaderFooterRecyclerView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.tellevio.android.groupon.activity.SpecialSaleMainActivity;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * The NBS trace engine calls in onClick bracket the click handling for instrumentation.
 */
@NBSInstrumented
public class HomeLimitTimeBuyView extends LinearLayout implements View.OnClickListener {
    private HeaderFooterRecyclerView limitBuyList;
    String                           sectionTitle;
    /**
     * Both constructors assign this before initView, which uses it to inflate and build views.
     */
    Context                          context;
    private String                   sectionId;

    public HomeLimitTimeBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HomeLimitTimeBuyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.layout_home_limit_buy_layout, this);
        OverScrollLayout scrollLayout = (OverScrollLayout) findViewById(R.id.overscrollView);
        limitBuyList = (HeaderFooterRecyclerView) findViewById(R.id.recyclerView);
        TextView footView = new TextView(context);
        // The footer label is split by newlines so it reads one character per line.
        footView.setText("查\n看\n更\n多");
        footView.setCompoundDrawablePadding(10);
        footView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_more, 0, 0, 0);
        footView.setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams are used because the footer becomes a child of the recycler;
        // full height with content width lets the label fill the row height.
        footView.setLayoutParams(new RecyclerView.LayoutParams
            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        limitBuyList.addFooterView(footView);
        // Tells the RecyclerView that adapter changes do not change its own size.
        limitBuyList.setHasFixedSize(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.space_8);
        // The same space_8 value pads the list vertically and is handed to the item decoration, so
        // edge and item spacing match.
        limitBuyList.setPadding(0, padding, 0, padding);

        limitBuyList.addItemDecoration(new SpacingItemDecoration(this, padding));
        findViewById(R.id.more_limit_buy).setOnClickListener(this);
        // The whole section is also a click target, but onClick acts only on more_limit_buy, so
        // other clicks only pass through the trace calls.
        setOnClickListener(this);
        scrollLayout.setOnOverScrollListener(new OverScrollListener(this));
    }

    public void setItems(final List<SpecialSaleInfo> saleModels) {
        // Only null hides the section; an empty list still shows it with an empty adapter.
        if (saleModels == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        limitBuyList.setAdapter(new LimitBuyAdapter(this, context, saleModels, R.layout
            .layout_home_limit_time_buy_item));
    }

    final View.OnClickListener createItemClickListener(SpecialSaleInfo saleModel, int position) {
        return new LimitBuyItemClickListener(this, saleModel, position);
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.more_limit_buy:
                openMoreActivity();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final void openMoreActivity() {
        // Records the event id first, then a view event whose label ends with the section id, so
        // setSectionId should be called before clicks; a null id is concatenated as "null".
        CmViewTracker.onEvent(context, EventIdsVo.HOMEE002);
        CmViewTracker.onCmViewEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID,
            "_首页_", getSectionId() + "_J区_更多");
        context.startActivity(new Intent(context, SpecialSaleMainActivity.class));
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
