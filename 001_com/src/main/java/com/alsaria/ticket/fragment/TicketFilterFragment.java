/*
 * Shows the search conditions passed in under "ticket_search_conditions" as a selectable, fully
 * expanded list and hands the chosen conditions back to the calling activity. onCreate reads the
 * conditions before onCreateView builds the list, so the adapter always receives them. Reset
 * clears selections through the adapter, and confirm returns the adapter's conditions with result
 * code 2 and finishes the activity.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TitleBar;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketFilterAdapter;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class TicketFilterFragment extends LvmmBaseFragment implements OnClickListener{
	
	private ArrayList<RopGroupbuyQueryConditions> conditions;
	
	private ExpandableListView filterList;
	
	private TicketFilterAdapter adapter;
	
	public TicketFilterFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment needs an arguments bundle holding this key. If the key is missing,
		// conditions is null and initViews fails at conditions.size().
		conditions = (ArrayList<RopGroupbuyQueryConditions>) getArguments().get("ticket_search_conditions");
		initTitleBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ticket_search_filter, container, false);
		initViews(v);
		return v;
	}
	
	private void initTitleBar(){
		// The cast requires the host activity to be an LvmmBaseActivity.
		TitleBar titleBar = new TitleBar((LvmmBaseActivity) getActivity(),true);
		titleBar.getTitleView().setText("筛选");
        titleBar.init();
        // INVISIBLE hides the right button but keeps its space in the title bar.
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}
	
	private void initViews(View v){
		v.findViewById(R.id.reset_view).setOnClickListener(this);
		v.findViewById(R.id.ok_view).setOnClickListener(this);
		
		filterList = (ExpandableListView)v.findViewById(R.id.mListview);
		adapter = new TicketFilterAdapter(getActivity(), conditions);
		adapter.setSelectable(true);
		filterList.setAdapter(adapter);
		// The loop expands group indices 0 to conditions.size()-1, so it must run after the
		// adapter is set.
		for(int i=0;i<conditions.size();i++){
			filterList.expandGroup(i);
		}
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v.getId() == R.id.reset_view){
			//重置
			adapter.reset();
		}else if(v.getId() == R.id.ok_view){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The result uses the same key as the input, so the caller can read it the same way.
			bundle.putSerializable("ticket_search_conditions", adapter.getConditions());
			LogUtil.d("...TicketFilterFragment...onClick()...size: "+adapter.getConditions());
			intent.putExtras(bundle);
			// The caller must check for result code 2 to pick up the selections.
			getActivity().setResult(2, intent);
			getActivity().finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
