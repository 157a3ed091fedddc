/*
 * Turns a list of recommended flight combinations into the row list and group map that
 * RecommendRecyclerAdapter displays, and hands the chosen combination back to the calling
 * activity. createAdapter orders the combinations, builds one group row followed by one row per
 * flight leg, and prices each group from the rates and discounts. The rate and discount setters
 * must therefore run before createAdapter. When a group is picked, the adapter calls onClick,
 * which puts the combination and its price into an activity result and finishes the activity.
 */
package com.alsaria.route.order.flight.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.RecommendCombModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecommendFlightController implements RecommendRecyclerAdapter.OnRecommendClickListener{
	private Activity activity;
	/**
	 * Multiplier in hundredths applied to each leg's adult amount: 100 counts the amount once, and
	 * 200 counts it twice.
	 */
	private int adultRate;
	private int childRate;
	/**
	 * Summed and subtracted once from each group total, not once per leg.
	 */
	private double[] discounts;
	
	public RecommendFlightController(Activity activity){
		this.activity= activity;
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
	public RecommendRecyclerAdapter createAdapter(RecyclerView recyclerView, List<RecommendCombModel> combs, String selectedGoodsId,boolean readOnly ){
		// Moves a combination whose goods id matches selectedGoodsId to the front. Each match is
		// inserted at index 0, so with several matches the last one seen ends up first. Empty ids
		// never match.
		List<RecommendCombModel> combs2= new ArrayList<RecommendCombModel>(combs.size());
		for(RecommendCombModel comb : combs){
			String goodsId = comb.getGoodsId();
			if(!TextUtils.isEmpty(goodsId)? goodsId.equals(selectedGoodsId): false){
				combs2.add(0,comb) ;
			}else{
				combs2.add(comb);
			}
		}
		
		
		// Kept in insertion order, so the first key is the first group shown. The adapter looks up
		// a group's flight rows here when the group is selected.
		LinkedHashMap<RecommendGroupItem, List<RecommendFlightItem>> groupItems = new LinkedHashMap<RecommendGroupItem,List<RecommendFlightItem>>();
		ArrayList<RecommendListItem> items= new ArrayList<>();
		RecommendGroupItem selectedGroup=null;
		
		for (int i = 0; i < combs2.size(); i++) {
			RecommendCombModel comb = combs2.get(i);
			RecommendGroupItem group = new RecommendGroupItem();
			
			String goodsId = comb.getGoodsId();
			boolean isSelected= false;
			if(!TextUtils.isEmpty(goodsId)? goodsId.equals(selectedGoodsId): false){
				isSelected= true;
				selectedGroup = group;
			}
			group.setCombModel(comb);
			group.setSelected(isSelected );
			// The title is a fixed prefix plus the 1-based position after reordering, so the
			// combination moved to the front is numbered 1.
			group.setTitle("推荐组合"+ (i+1));
			
			List<HolidayFlightModel> trafficVos = comb.getTrafficVos();
			group.setPrice(formatTotalPrice( trafficVos));
			items.add(group);
			
			List<RecommendFlightItem> flightItems= new ArrayList<RecommendFlightItem>();
			for(int flightIndex= 0; flightIndex < trafficVos.size(); flightIndex++){
				HolidayFlightModel flight = trafficVos.get(flightIndex);
				RecommendFlightItem flightItem = new RecommendFlightItem();
				// Marks the final leg so the adapter draws the closing bottom border under it.
				flightItem.setLast(flightIndex== trafficVos.size()-1? true: false);
				flightItem.setFlight(flight);
				flightItem.setGroup(group);
				// These are explicit times from originTime and destTime. If they are empty,
				// RecommendFlightItem falls back to the times in goTime and arriveTime.
				flightItem.setTakeoffTime(flight.getOriginTime());
				flightItem.setLandingTime(flight.getDestTime());
				flightItems.add(flightItem);
				items.add(flightItem);
			}
			groupItems .put(group, flightItems );
		}
		// With no match, the first group becomes the adapter's selected group, but its selected
		// flag stays false, so no border is drawn. With an empty list, selectedGroup stays null.
		if(selectedGroup== null){
			for(RecommendGroupItem group : groupItems.keySet()){
				selectedGroup= group;
				break;
			}
		}
		RecommendRecyclerAdapter adapter= new RecommendRecyclerAdapter(recyclerView, items,  groupItems,selectedGroup);
		adapter.setListener(this);
		adapter.setReadOnly(readOnly);
		return adapter;
	}
	/**
	 * Group price is the sum over legs of adultAmt*adultRate/100 + childAmt*childRate/100, minus
	 * all discounts, with a sign. Example: one leg with adult 500 at rate 200 and child 300 at
	 * rate 100 gives 1300. Discounts {50, 20} leave 1230, shown as "+¥" followed by
	 * StringUtils.formatPrice of "1230.0". Zero also gets "+".
	 */
	private String formatTotalPrice(List<HolidayFlightModel> trafficVos){
		double totalPrice=0;
		if(trafficVos!= null && trafficVos.size()>0){
			for (HolidayFlightModel info : trafficVos) {
				totalPrice = info.getAdultAmt() * adultRate /100.0d + info.getChildAmt() * childRate /100.0d+ totalPrice;
			}
		}
		//优惠菜单合计
		double discountsDouble=0;
		if(discounts!= null && discounts.length> 0){
			for (double as : discounts) {
				discountsDouble += as;
			}
		}
		double price= totalPrice- discountsDouble;
			String result = "";
			if(price < 0d){
			    result += "-";
			}else {
			    result += "+";
			}
			result += "¥" + StringUtils.formatPrice(Math.abs(price) + "");
			return result;
	}
	/**
	 * Uses the same computation as formatTotalPrice. It is applied in onClick to the leg list the
	 * adapter has just cut down to legs that have a seat.
	 */
	private String formatTotalPriceForResult(List<HolidayFlightModel> trafficVos){
		double totalPrice=0;
		if(trafficVos!= null && trafficVos.size()>0){
			for (HolidayFlightModel info : trafficVos) {
				totalPrice = info.getAdultAmt() * adultRate /100.0d + info.getChildAmt() * childRate /100.0d+ totalPrice;
			}
		}
		//优惠菜单合计
		double discountsDouble=0;
		if(discounts!= null && discounts.length> 0){
			for (double as : discounts) {
				discountsDouble += as;
			}
		}
		double price= totalPrice- discountsDouble;
			String result = "";
			if(price < 0d){
			    result += "-";
			}else {
			    result += "+";
			}
			result += "¥" + StringUtils.formatPrice(Math.abs(price) + "");
			return result;
		}
	@Override
	public void onClick(RecommendCombModel combModel) {
		Bundle data= new Bundle();
		Intent data2 = new Intent();
		List<HolidayFlightModel> trafficVos= combModel.getTrafficVos();
		// The adapter keeps only legs that have a seat, so a combination with no such legs
		// produces no result and leaves the activity open.
		if(trafficVos!= null && trafficVos.size()>0){
			data.putSerializable("recommendflight", combModel);
			data.putString("price", formatTotalPriceForResult(trafficVos));
			data.putBoolean("isRecommend", true);
			data2.putExtras(data);
			activity.setResult(Activity.RESULT_OK, data2);
			activity.finish();
		}
	}
}
