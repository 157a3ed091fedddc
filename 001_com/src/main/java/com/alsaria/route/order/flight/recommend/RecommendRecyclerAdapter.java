/*
 * Shows recommended combinations as a flat list of group header rows, each followed by its flight
 * leg rows, and turns a tap into a selection. items drives positions and view types, while
 * groupItems maps each header to its leg rows so a selection can reach them. Both come from
 * RecommendFlightController as given. A tap clears every row's flag, marks the group, rebuilds the
 * combination's leg list and reports it to the listener. Binding frames the selected group with
 * the side lines of its legs and the bottom line of its last leg.
 */
package com.alsaria.route.order.flight.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;
import com.alsaria.route.bean.RecommendCombModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecommendRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<RecommendListItem> items;
	private LinkedHashMap<RecommendGroupItem,List<RecommendFlightItem>> groupItems ;
	private RecyclerView recyclerView;
	private RecommendGroupItem selectedGroup;
	private OnRecommendClickListener listener;
	/**
	 * When true, leg taps are ignored and group prices are hidden. Header taps are still handled.
	 */
	private boolean readOnly= false;
	
	public RecommendRecyclerAdapter(RecyclerView recyclerView,List<RecommendListItem> items
			,LinkedHashMap<RecommendGroupItem,List<RecommendFlightItem>> groupItems,RecommendGroupItem selectedGroup){
		this.recyclerView= recyclerView;
		this.items= items;
		this.groupItems= groupItems;
		this.selectedGroup = selectedGroup;
	}
	public void setReadOnly(boolean readOnly){
		this.readOnly = readOnly;
	}
	public void setListener(OnRecommendClickListener listener) {
		this.listener = listener;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if(viewType== RecommendFlightItem.TYPE_ITEM){
	        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_change_flight_recommend_item, parent, false);
	        itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClick(view);
				}
			});
	        viewHolder = new RecommendItemViewHolder(itemView);
	    }
		if(viewType== RecommendGroupItem.TYPE_GROUP){
	        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_change_flight_recommend_group, parent, false);
	        itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onGroupClick(view);
				}
			});
	        viewHolder = new RecommendGroupViewHolder(itemView);
	    }
	    return viewHolder;
	}
		
	private void onGroupClick(View view) {
		// getChildAdapterPosition indexes items directly. The cast holds because only header rows
		// get this listener.
		int position = recyclerView.getChildAdapterPosition(view);
		RecommendGroupItem group= (RecommendGroupItem) items.get(position );
		selectGroup(group);
	}
	private void onItemClick(View view){
		if(readOnly)return;
		int position = recyclerView.getChildAdapterPosition(view);
		RecommendFlightItem flightItem= (RecommendFlightItem) items.get(position );
		// A leg tap selects the whole group the leg belongs to.
		RecommendGroupItem group = flightItem.getGroup();
		selectGroup(group);
		
	}
	/**
	 * Order matters here. clearSelection resets every row before this group is marked, so only one
	 * group stays selected. Each leg whose model has at least one seat gets its seat name copied
	 * from the first seat and is collected; legs without a model or seat are left out. The
	 * collected list replaces the combination's own leg list before the listener sees it, so a
	 * later tap on the same group starts from that shorter list.
	 */
	private void selectGroup(RecommendGroupItem group) {
		selectedGroup = group;
		clearSelection();
		group.setSelected(true);
		List<RecommendFlightItem> flightItems = groupItems.get(group);
		List<HolidayFlightModel> trafficVos = new ArrayList<HolidayFlightModel>();
		for(RecommendFlightItem item : flightItems){
			// Sets the row's own flag, but RecommendFlightItem.isSelected still reports the
			// group's flag.
			item.setSelected(true);
			HolidayFlightModel flight = item.getFlight();
			if(flight== null || (flight.getSeats()== null || flight.getSeats().size()<1)){
				continue;
			}
			HolidayFlightSeatModel seatModel= (HolidayFlightSeatModel) flight.getSeats().get(0);
			if(seatModel!= null){
				flight.setSeatName(seatModel.getSeatClassName());
			}
			trafficVos.add(flight);
		}
		// A full refresh is needed so the previous group's border disappears and the new one is
		// drawn.
		notifyDataSetChanged();
		
		RecommendCombModel combModel= group.getCombModel();
		combModel.setTrafficVos(trafficVos);
		if(listener != null){
			listener.onClick(combModel );
		}
	}
	private void clearSelection() {
		for(RecommendListItem item : items){
			item.setSelected(false);
		}
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof RecommendGroupViewHolder){
			RecommendGroupItem group= (RecommendGroupItem) items.get(position );
			RecommendGroupViewHolder holderTemp = (RecommendGroupViewHolder) holder;
			holderTemp.title.setText(group.getTitle());
			holderTemp.price.setText(group.getPrice()+ "");
			holderTemp.topLine.setVisibility(group.isSelected()? View.VISIBLE: View.GONE);
			if(readOnly){
				holderTemp.price.setVisibility(View.GONE);
			}
		}
		if (holder instanceof RecommendItemViewHolder){
			RecommendFlightItem item= (RecommendFlightItem) items.get(position );
			RecommendItemViewHolder holderTemp = (RecommendItemViewHolder) holder;
			holderTemp.flightDate.setText(item.getFlightDate());
            ImageLoader.display(item.getLogoUrl(), holderTemp.airlineLogo, null);
            
            // Joins the non-empty parts with " | ". For example, airline "A", no flight number,
            // seat "Y" and plane "P" gives "A | Y | P". When the airline is empty, the text starts
            // with the separator.
            StringBuilder sb= new StringBuilder();
            String airlineName = item.getAirlineName();
            String flightNo = item.getFlightNo();
            String seatClassName2= item.getSeatClassName2();
            String planeCode= item.getPlaneCode();
            if(!TextUtils.isEmpty(airlineName)){
            	sb.append(airlineName);
            }
            if(!TextUtils.isEmpty(flightNo)){
            	sb.append(" | ");
            	sb.append(flightNo);
            }
            if(!TextUtils.isEmpty(seatClassName2)){
            	sb.append(" | ");
            	sb.append(seatClassName2);
            }
            if(!TextUtils.isEmpty(planeCode)){
            	sb.append(" | ");
            	sb.append(planeCode);
            }
            holderTemp.flightInfo.setText(sb.toString());
            
            holderTemp.fromCity.setText(item.getFromCityName());
            holderTemp.toCity.setText(item.getToCityName());
            holderTemp.takeoffTime.setText(item.getTakeoffTime());
            holderTemp.landingTime.setText(item.getLandingTime());
            holderTemp.flightTime.setText(item.getRuntime());
            // A non-empty through description switches to the stop icon and shows the description.
            // Otherwise the no-stop icon is used and the text is hidden.
            String throughDesc = item.getThroughDesc();
            if(TextUtils.isEmpty(throughDesc)){
            	holderTemp.stopFlag.setImageResource(R.drawable.holiday_order_traffic_no_stop);
            	holderTemp.stopInfo.setVisibility(View.GONE);
            }else {
            	holderTemp.stopFlag.setImageResource(R.drawable.holiday_order_traffic_stop);
            	holderTemp.stopInfo.setVisibility(View.VISIBLE);
            	holderTemp.stopInfo.setText(throughDesc);
            }
            
            // Positive day offsets show as "+N", so "1" gives "+1", while zero or a negative value
            // shows nothing. The value must parse as an integer.
            if (Integer.parseInt(item.getIntervalDays()) > 0) {
            	holderTemp.nextDay.setText("+"+item.getIntervalDays());
            }else {
            	holderTemp.nextDay.setText("");
            }
            holderTemp.takeoffAirport.setText(item.getFromAirport());
            holderTemp.landingAirport.setText(item.getToAirport());
            
            // Side lines on each selected leg, plus the bottom line on the last one only, frame
            // the selected group together with the header's top line.
            holderTemp.leftLine.setVisibility(item.isSelected()? View.VISIBLE: View.GONE);
            holderTemp.rightLine.setVisibility(item.isSelected()? View.VISIBLE: View.GONE);
            holderTemp.bottomLine.setVisibility(item.isSelected() && item.isLast() ? View.VISIBLE: View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	@Override
	public int getItemViewType(int position) {
		// Returns TYPE_GROUP or TYPE_ITEM, the two values onCreateViewHolder handles.
		return items.get(position).getItemType();
	}
	
	public static class RecommendItemViewHolder extends RecyclerView.ViewHolder {
		public View leftLine;
		public View rightLine;
		public View bottomLine;
		public ImageView trafficTypeIcon;
		public TextView flightDate;
		public ImageView airlineLogo;
		public TextView flightInfo;
		public TextView fromCity;
		public TextView takeoffTime;
		public TextView flightTime;
		public ImageView stopFlag;
		public TextView landingTime;
		public TextView toCity;
		public TextView nextDay;
		public TextView takeoffAirport;
		public TextView stopInfo;
		public TextView landingAirport;
		
		public RecommendItemViewHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}
		private void bindViews(View itemView) {
			leftLine= itemView.findViewById(R.id.leftLine);
			bottomLine= itemView.findViewById(R.id.bottomLine);
			rightLine= itemView.findViewById(R.id.rightLine);
			trafficTypeIcon= (ImageView) itemView.findViewById(R.id.ivTrafficType);
			flightDate= (TextView) itemView.findViewById(R.id.tvFlightDate);
			airlineLogo= (ImageView) itemView.findViewById(R.id.ivLogo);
			flightInfo= (TextView) itemView.findViewById(R.id.tvFlightInfo);
			fromCity= (TextView) itemView.findViewById(R.id.tvFromCity);
			toCity= (TextView) itemView.findViewById(R.id.tvToCity);
			takeoffTime= (TextView) itemView.findViewById(R.id.tvTakeoffTime);
			flightTime= (TextView) itemView.findViewById(R.id.tvFlightTime);
			stopFlag= (ImageView) itemView.findViewById(R.id.ivStopFlag);
			landingTime= (TextView) itemView.findViewById(R.id.tvLandingTime);
			nextDay= (TextView) itemView.findViewById(R.id.tvNextDay);
			takeoffAirport= (TextView) itemView.findViewById(R.id.tvTakeoffAirport);
			stopInfo= (TextView) itemView.findViewById(R.id.tvStopInfo);
			landingAirport= (TextView) itemView.findViewById(R.id.tvLandingAirport);
		}
		
	}
	public static class RecommendGroupViewHolder extends RecyclerView.ViewHolder{
		public View topLine;
		public TextView title;
		public TextView price;
		
		
		public RecommendGroupViewHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}
		private void bindViews(View itemView) {
			topLine= itemView.findViewById(R.id.groupTopLine);
			title= (TextView) itemView.findViewById(R.id.tvRecommendTitle);
			price= (TextView) itemView.findViewById(R.id.tvTrafficPrice);
		}
		
		
	}
	
	/**
	 * Implemented by RecommendFlightController, which receives the combination with its leg list
	 * already reduced to legs that have a seat.
	 */
	public interface OnRecommendClickListener{
		void onClick(RecommendCombModel combModel);
	}
}
