/*
 * Shows a vertical list of promotion entries received through the launching intent and offers a
 * single confirm button. readIntentExtras loads the list from the intent's "bundle" extra.
 * initViews then builds the action bar, the list spacing and a TicketPromotionAdapter over that
 * same list, and setListeners wires the button that initViews looked up. Because the adapter is
 * built from the promotions field and the listener is attached to okView, readIntentExtras must
 * run before initViews, and initViews before setListeners.
 */
package com.alsaria.ticket.ticketDetailMvp.view.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketPromotionAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TicketPromotionActivity extends BaseActivity {

    private List<ClientTicketProductVo.PromotionActivityVo> promotions;

    private TextView okView;

    @Override
    public int getLayoutId() {
        return R.layout.ticket_promotion_layout;
    }

    @Override
    public void readIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The list is read as a Serializable under "data_list" and cast without a check; the
        // adapter later holds this same reference.
        promotions = (List<ClientTicketProductVo.PromotionActivityVo>) bundle.getSerializable("data_list");
    }

    @Override
    protected void initViews() {
        initActionBar();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.promotion_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Every item gets 10dp above it and only the last one also gets 10dp below, so
                // with three items positions 0 and 1 get top space only and position 2 gets both,
                // ending the list with the same gap.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10));
                } else {
                    outRect.set(0, DisplayUtils.dp2px(10), 0, 0);
                }
            }
        });
        TicketPromotionAdapter promotionAdapter = new TicketPromotionAdapter(this, this.promotions);
        recyclerView.setAdapter(promotionAdapter);

        okView = (TextView) findViewById(R.id.ok_view);
        okView.setText("立即预订");
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon();
        TextView titleView = actionBarView.showTitle();
        titleView.setText("精彩活动");
    }

    @Override
    public void setListeners() {
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // No result data is attached, so the caller can only tell that the button was
                // pressed; the click is reported to Sensors analytics after the screen is
                // finished.
                setResult(RESULT_OK);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
