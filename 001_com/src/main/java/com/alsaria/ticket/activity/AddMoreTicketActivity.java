/*
 * Shows a list of ticket types so the user can add more tickets, then hands the list back to the
 * calling screen. The list is read from the intent's "bundle" extra under "select_list" and shown
 * in a RecyclerView. Tapping the OK view returns that same list object to the caller.
 * readIntentData must run before setupActionBar and the list setup, because a missing bundle
 * finishes the activity and onCreate then stops early.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.addMoreTicket.adapter.TicketGoodsAdapter;
import com.alsaria.ticket.addMoreTicket.adapter.TicketTypeAdapter;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class AddMoreTicketActivity extends LvmmBaseActivity {

    /**
     * The same list instance is given to the adapter and put into the result, so the caller gets
     * whatever state the list holds when OK is tapped.
     */
    private List<TicketTypeVo> ticketTypes;

    private void readIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // finish() only marks the activity as finishing, so onCreate checks isFinishing()
        // afterwards to skip building the screen.
        if (bundle == null) {
            finish();
            return;
        }

        // Unchecked cast: the caller must store a List of TicketTypeVo under "select_list".
        ticketTypes = (List<TicketTypeVo>) bundle.getSerializable("select_list");
    }

    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("添加更多门票");
        // INVISIBLE hides the right button but keeps its space in the bar.
        actionBarView.showRightButton().setVisibility(View.INVISIBLE);

        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("bundle", bundle);

                EventTracker.trackEvent(AddMoreTicketActivity.this, EventIdsVo.MP053);

                // Casting back to Serializable is sound because the list came from
                // getSerializable.
                bundle.putSerializable("select_list", (Serializable) ticketTypes);
                // The reply uses the same "bundle" and "select_list" keys that readIntentData
                // reads, with result code 106.
                setResult(106, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ticket_addmore_layout);

        readIntentData();
        if (isFinishing()) {
            return;
        }
        setupActionBar();

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ticket_list_view);
		findViewById(R.id.gradient_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);

				// The first item gets 6dp of top space, the last gets 2dp top and 6dp bottom, and
				// the rest get 2dp top; with a single item the first branch wins, so it gets no
				// bottom space.
				if (position == 0) {
					outRect.set(0, DisplayUtils.dp(6), 0, 0);
				} else if (position == parent.getAdapter().getItemCount() - 1) {
					outRect.set(0, DisplayUtils.dp(2), 0, DisplayUtils.dp(6));
				} else {
					outRect.set(0, DisplayUtils.dp(2), 0, 0);
				}
			}
		});

		// With several types, the adapter shows them grouped by type; with one type, the goods of
		// that type are listed directly.
		if (ticketTypes.size() > 1) {
			recyclerView.setAdapter(new TicketTypeAdapter(this, ticketTypes));
		} else {
		    recyclerView.setAdapter(new TicketGoodsAdapter(this, ticketTypes.get(0).itemDatas, true));
		}
	}
}
