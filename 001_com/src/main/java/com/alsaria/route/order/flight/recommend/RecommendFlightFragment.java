/*
 * Hosts the recommended-flight list. The owner passes rates, discounts, combinations, the
 * preselected goods id and read-only mode through the setters. onCreateView copies them into a new
 * RecommendFlightController and attaches the adapter it builds to a vertical RecyclerView. The
 * setters must run before the view is created, because later changes are not passed on. combs must
 * be non-null, since createAdapter reads its size.
 */
package com.alsaria.route.order.flight.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.bean.RecommendCombModel;

import java.util.List;

public class RecommendFlightFragment extends Fragment {
	private RecyclerView recyclerView;
	private RecommendFlightController controller;
	private boolean readOnly = false;
	private int adultRate;
	private int childRate;
	private double []discounts;
	private String selectedGoodsId;
	private List<RecommendCombModel> combs;
	public void setReadOnly(boolean readOnly){
		this.readOnly= readOnly;
	}
	public void setAdultRate(int adultRate){
		this.adultRate= adultRate;
	}
	public void setChildRate(int childRate){
		this.childRate= childRate;
	}
	public void setDiscounts(double []discounts){
		this.discounts= discounts;
	}
	public void setCombs(List<RecommendCombModel> combs) {
		this.combs = combs;
	}
	
	public void setSelectedGoodsId(String selectedGoodsId){
		this.selectedGoodsId= selectedGoodsId;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The controller receives the hosting activity, which it finishes with a result once a
		// combination is chosen.
		controller= new RecommendFlightController(getActivity());
		controller.setAdultRate(adultRate);
		controller.setChildRate(childRate);
		controller.setDiscounts(discounts);
		View view= inflater.inflate(R.layout.holiday_fragment_recommend_flight, container, false);
		recyclerView= (RecyclerView) view.findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager= new LinearLayoutManager(container.getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter( controller.createAdapter(recyclerView, combs, selectedGoodsId, readOnly));
		return view;
	}

}
