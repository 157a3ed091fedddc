/*
 * Lets the user pick ticket search filters and sends them back to the calling activity. onCreate
 * takes the condition list from the "ticket_search_conditions" argument and sets up the title bar.
 * onCreateView shows the list through an ExpandEntityAdapter with multiple selection and opens
 * every group. Reset clears the adapter's selection, while OK returns the adapter's conditions
 * under the same key with result code 2 and closes the activity.
 */
package com.tellevio.android.ticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.tellevio.android.R;
import com.tellevio.android.adapter.ExpandEntityAdapter;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.RopGroupbuyQueryConditions;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class TicketFilterFragment extends BaseFragment implements View.OnClickListener {
	private ArrayList<RopGroupbuyQueryConditions> conditions;
	private ExpandEntityAdapter adapter;
	private ExpandableListView listView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present and carry the list; initViews later calls conditions.size(),
		// so a missing list fails there.
		this.conditions = (ArrayList<RopGroupbuyQueryConditions>) getArguments().get(
				"ticket_search_conditions");
		initTitleBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ticket_search_filter, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initTitleBar() {
		// The cast needs the host to be a BaseActivity; after setup the right-hand view is hidden,
		// leaving only the back control and the title.
		TitleBar bar = new TitleBar((BaseActivity) getActivity(), true);
		bar.getTitleView().setText("筛选");
		bar.setup();
		bar.getRightView().setVisibility(View.INVISIBLE);
	}

	private void initViews(View rootView) {
		rootView.findViewById(R.id.reset_view).setOnClickListener(this);
		rootView.findViewById(R.id.ok_view).setOnClickListener(this);

		listView = (ExpandableListView) rootView.findViewById(R.id.mListview);

		adapter = new ExpandEntityAdapter(getActivity(), conditions);
		adapter.setMultiSelect(true);
		listView.setAdapter(adapter);
		
		// Expands indexes 0 to size - 1 so each group starts open.
		for (int i = 0; i < conditions.size(); i++) {
			listView.expandGroup(i);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the whole switch for the tracing engine.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.reset_view: {
				adapter.resetSelection();
				break;
			}
			case R.id.ok_view: {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Using the same key as the input lets the caller read the result the same way it
				// passed the conditions in.
				bundle.putSerializable("ticket_search_conditions", adapter.getConditions());
				AppLogger.log("...TicketFilterFragment...onClick()...size: " + adapter.getConditions());
				intent.putExtras(bundle);
				// setResult stores code 2 and the intent for the activity that started this one
				// for a result, and finish then closes this screen.
				getActivity().setResult(2, intent);
				getActivity().finish();
				break;
			}
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
