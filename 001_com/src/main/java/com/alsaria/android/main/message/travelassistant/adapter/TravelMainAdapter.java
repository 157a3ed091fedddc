/*
 * Shows a mixed travel itinerary from a list of ItemMain, where each item's type picks one of four
 * row kinds: 0 section title, 1 flight, 2 hotel, 3 day detail. getItemViewType returns that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the holder to the
 * bind method for the same type. Day-detail rows are rebuilt on every bind by clearing a
 * LinearLayout and adding a day title plus custom views chosen by each group's moduleType. Flight
 * rows choose their top and bottom dividers from the types of the neighbouring items. Items are
 * added through prependItems and appendItems, which change one list shared with getItems.
 */
package com.alsaria.android.main.message.travelassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.ItemMain;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;
import com.alsaria.android.main.message.travelassistant.bean.PushRouteOrderResponse;
import com.alsaria.android.main.message.travelassistant.view.ActiveView;
import com.alsaria.android.main.message.travelassistant.view.HotelView;
import com.alsaria.android.main.message.travelassistant.view.MealView;
import com.alsaria.android.main.message.travelassistant.view.RecommendView;
import com.alsaria.android.main.message.travelassistant.view.ScenicView;
import com.alsaria.android.main.message.travelassistant.view.ShoppingView;
import com.alsaria.android.main.message.travelassistant.view.VehicleView;

import java.util.ArrayList;
import java.util.List;

public class TravelMainAdapter extends RecyclerView.Adapter{

    private final LayoutInflater inflater;
    private Context context;

    /**
     * Changed in place by prependItems and appendItems and returned as is by getItems, so every
     * caller sees the same list.
     */
    private List<ItemMain> items = new ArrayList<>();
    /**
     * Defaults to true. When false, every flight row keeps its type icon INVISIBLE whatever its
     * flightType.
     */
    private boolean showFlightIcon = true;

    public TravelMainAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowFlightIcon(boolean showFlightIcon) {
        this.showFlightIcon = showFlightIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These viewType values must match the ItemMain.type values that getItemViewType returns
        // and the cases in onBindViewHolder; a mismatch would make the casts there fail.
        switch (viewType){
            case 0: // title
                View titleView = inflater.inflate(R.layout.item_travel_title, parent, false);
                return new TitleViewHolder(titleView);
            case 1: // flight
                View flightView = inflater.inflate(R.layout.item_travel_plane, parent, false);
                return new FlightViewHolder(flightView);
            case 2: // hotel
                View hotelView = inflater.inflate(R.layout.item_travel_hotel, parent, false);
                return new HotelViewHolder(hotelView);
            case 3: // daily detail
                View dailyView = inflater.inflate(R.layout.item_travel_daily_detail, parent, false);
                return new DailyContainerViewHolder(dailyView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on getItemViewType again, so each cast matches the holder class that
        // onCreateViewHolder made for the same type.
        switch (getItemViewType(position)){
            case 0:
                bindTitle((TitleViewHolder) holder, position);
                break;
            case 1:
                bindFlight((FlightViewHolder) holder, position);
                break;
            case 2:
                bindHotel((HotelViewHolder) holder, position);
                break;
            case 3:
                bindDailyDetail((DailyContainerViewHolder) holder, position);
                break;
        }
    }

    /**
     * Returns early for a null item or a null day, before the container is touched.
     */
    private void bindDailyDetail(DailyContainerViewHolder holder, int position) {
        ItemMain itemMain = items.get(position);
        if (itemMain == null){
            return;
        }

        OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo day = itemMain.day;
        if (day == null) {
            return;
        }

        // Holders are recycled, so the old day's views must be removed before rebuilding.
        // Otherwise the new content would be stacked under the old.
        holder.dailyContainer.removeAllViews();
        // The day title is always added as the first child, so a day without groups still shows
        // its title.
        View view = inflater.inflate(R.layout.item_travel_daily_title, null);
        TextView titleView = view.findViewById(R.id.tv_travel_title);
        // For example, nDay 2 with title "T" shows "第2天  T".
        titleView.setText("第" + day.nDay + "天  " + day.title);
        holder.dailyContainer.addView(view);
        // A null or empty group list leaves only the title row in the container.
        if (day.prodRouteDetailGroupList == null || day.prodRouteDetailGroupList.size() == 0){
            return;
        }
        for (int i = 0; i < day.prodRouteDetailGroupList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo groupVo = day.prodRouteDetailGroupList.get(i);
            // Null groups are skipped. The others add their views in list order, so the container
            // follows the order of the groups.
            if (groupVo == null) continue;

            // Each known moduleType adds views from its own list; an unknown or null moduleType
            // adds nothing. HOTEL passes the whole group, while the others pass only their list.
            // FREE_ACTIVITY and OTHER_ACTIVITY both use ActiveView, which is given the moduleType.
            if (TextUtils.equals(groupVo.moduleType, "SCENIC")){
                //景点
                addScenicViews(groupVo.prodRouteDetailScenicList, groupVo.startTime, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "HOTEL")){
                //酒店
                addHotelView(groupVo, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "VEHICLE")){
                //交通
                addVehicleViews(groupVo.prodRouteDetailVehicleList, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "MEAL")){
                //餐
                addMealViews(groupVo.prodRouteDetailMealList, groupVo.startTime, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "SHOPPING")){
                //购物
                addShoppingViews(groupVo.prodRouteDetailShoppingList, groupVo.startTime, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "FREE_ACTIVITY")){
                //活动
                addActivityViews(groupVo.prodRouteDetailActivityList, groupVo.startTime, groupVo.moduleType, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "OTHER_ACTIVITY")){
                //活动
                addActivityViews(groupVo.prodRouteDetailActivityList, groupVo.startTime, groupVo.moduleType, holder);
            }else if (TextUtils.equals(groupVo.moduleType, "RECOMMEND")){
                //推荐
                addRecommendViews(groupVo.ProdRouteDetailRecommendVoList, groupVo.startTime, holder);
            }
        }
    }

    /**
     * Adds one RecommendView per entry, in list order, and does nothing for a null or empty list.
     * Every view gets the same group startTime.
     */
    private void addRecommendViews(List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailRecommendVo> prodRouteDetailRecommendVoList, String startTime, DailyContainerViewHolder holder) {
        if (prodRouteDetailRecommendVoList == null || prodRouteDetailRecommendVoList.size() == 0){
            return;
        }

        for (int i = 0; i < prodRouteDetailRecommendVoList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailRecommendVo detailRecommendVo = prodRouteDetailRecommendVoList.get(i);
            RecommendView view = new RecommendView(context);
            view.setData(detailRecommendVo, startTime);
            holder.dailyContainer.addView(view);
        }
    }

    /**
     * Forwards moduleType to every ActiveView, since two module types share this path.
     */
    private void addActivityViews(List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailActivityVo> activityList, String startTime, String moduleType, DailyContainerViewHolder holder) {
        if (activityList == null || activityList.size() == 0){
            return;
        }

        for (int i = 0; i < activityList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailActivityVo detailActivityVo = activityList.get(i);
            ActiveView view = new ActiveView(context);
            view.setData(detailActivityVo, startTime, moduleType);
            holder.dailyContainer.addView(view);
        }
    }

    /**
     * Adds one ShoppingView per entry, each with the group's startTime; a null or empty list adds
     * nothing.
     */
    private void addShoppingViews(List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo> prodRouteDetailShoppingList, String startTime, DailyContainerViewHolder holder) {
        if (prodRouteDetailShoppingList == null || prodRouteDetailShoppingList.size() == 0){
            return;
        }

        for (int i = 0; i < prodRouteDetailShoppingList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo clientLineGroupDetailShoppingVo = prodRouteDetailShoppingList.get(i);
            ShoppingView view = new ShoppingView(context);
            view.setData(clientLineGroupDetailShoppingVo, startTime);
            holder.dailyContainer.addView(view);
        }
    }


    /**
     * Unlike scenic and shopping entries, meal views get no startTime; only the entry itself is
     * passed.
     */
    private void addMealViews(List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailMealVo> prodRouteDetailMealList, String startTime, DailyContainerViewHolder holder) {
        if (prodRouteDetailMealList == null || prodRouteDetailMealList.size() == 0){
            return;
        }

        for (int i = 0; i < prodRouteDetailMealList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailMealVo clientLineGroupDetailMealVo = prodRouteDetailMealList.get(i);
            MealView view = new MealView(context);
            view.setData(clientLineGroupDetailMealVo);
            holder.dailyContainer.addView(view);
        }
    }

    /**
     * Vehicle entries get no startTime and are filled through bindVehicle rather than setData.
     */
    private void addVehicleViews(List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo> vehicleVoList, DailyContainerViewHolder holder) {
        if (vehicleVoList == null || vehicleVoList.size() == 0){
            return;
        }

        for (int i = 0; i < vehicleVoList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo clientLineGroupDetailVehicleVo = vehicleVoList.get(i);

            VehicleView view = new VehicleView(context);
            view.bindVehicle(clientLineGroupDetailVehicleVo);
            holder.dailyContainer.addView(view);
        }
    }

    /**
     * Adds one HotelView for the whole group, whatever its lists hold. bindDailyDetail has already
     * skipped null groups, so this null check repeats that guard.
     */
    private void addHotelView(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo groupVo, DailyContainerViewHolder holder) {
        if (groupVo == null){
            return;
        }

        HotelView hotelView = new HotelView(context);
        hotelView.setData(groupVo);
        holder.dailyContainer.addView(hotelView);
    }

    /**
     * Adds one ScenicView per scenic entry, all sharing the group's startTime; a null or empty
     * list adds nothing.
     */
    private void addScenicViews(List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo> prodRouteDetailScenicList, String startTime, DailyContainerViewHolder holder) {
        if (prodRouteDetailScenicList == null || prodRouteDetailScenicList.size() == 0){
            return;
        }

        for (int i = 0; i < prodRouteDetailScenicList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo scenicVo = prodRouteDetailScenicList.get(i);

            ScenicView scenicView = new ScenicView(context);
            scenicView.setData(scenicVo, startTime);
            holder.dailyContainer.addView(scenicView);
        }
    }


    /**
     * Needs both the item and its hotel field; if either is null the row is left as it was.
     */
    private void bindHotel(HotelViewHolder holder, int position) {
        ItemMain item = items.get(position);
        if (item == null){
            return;
        }
        PushRouteOrderResponse.DataBean.HotelPushVo hotel = item.hotel;
        if (hotel == null){
            return;
        }

        holder.productName.setText(hotel.productName);
        holder.productAddress.setText("酒店地址：" + hotel.productAddress);
        holder.telPhone.setText("酒店电话：" + hotel.telPhone);
        // For example, arriveDate "A" and leaveDate "B" show "入店及离店时间：A至B".
        holder.timeInOut.setText("入店及离店时间：" + hotel.arriveDate + "至" + hotel.leaveDate);
    }

    /**
     * For a row between two others, the top divider is hidden after a title row and the bottom
     * divider is shown before one. The first and last rows fall to the else branch. There the top
     * divider is hidden at position 0, and the bottom divider shows only on the last row. Types
     * [0,1,1,0,1] give: row 1 none, row 2 both, row 4 bottom only.
     */
    private void bindFlight(FlightViewHolder holder, int position) {
        if (position > 0 && position < items.size() - 1){
            holder.divider1.setVisibility(items.get(position - 1).type == 0 ? View.GONE : View.VISIBLE);
            holder.divider2.setVisibility(items.get(position + 1).type == 0 ? View.VISIBLE : View.GONE);
        }else {
            holder.divider1.setVisibility(position == 0 || items.get(position - 1).type == 0 ? View.GONE : View.VISIBLE);
            holder.divider2.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        }
        // The dividers are set before these null checks, so they are updated even when the item
        // carries no flight data.
        ItemMain item = items.get(position);
        if (item == null){
            return;
        }
        PushRouteOrderResponse.DataBean.FlightPushVo flight = item.traffic;
        if (flight == null){
            return;
        }

        // flightType 1 shows the outbound icon and 2 the return icon. Any other value, or a false
        // showFlightIcon, makes it INVISIBLE, which keeps its space so the text stays aligned.
        if (showFlightIcon){
            if (flight.flightType == 1){
                holder.flightTypeIcon.setVisibility(View.VISIBLE);
                holder.flightTypeIcon.setImageResource(R.drawable.icon_travel_go);
            }else if (flight.flightType == 2){
                holder.flightTypeIcon.setVisibility(View.VISIBLE);
                holder.flightTypeIcon.setImageResource(R.drawable.icon_travel_back);
            }else {
                holder.flightTypeIcon.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.flightTypeIcon.setVisibility(View.INVISIBLE);
        }
        holder.arriveTime.setText(flight.arriveTimeStr);
        holder.companyName.setText(flight.companyName);
        holder.flightNo.setText(flight.flightNo);
        holder.fromCity.setText(flight.fromCityName);
        holder.toCity.setText(flight.toCityName);
        holder.fromAirPort.setText(flight.fromAirPort);
        holder.toAirPort.setText(flight.toAirPort);
        holder.runtime.setText(flight.runtime);
        holder.dayAndTitle.setText(flight.goDate);
        holder.goTime.setText(flight.goTimeStr);
        // Only a positive count is shown, with a plus sign, for example 1 shows "+1". Zero or a
        // negative value sets "", which also clears text left from a recycled row.
        holder.intervalDays.setText(flight.intervalDays > 0 ? "+" + flight.intervalDays : "");
    }

    /**
     * iconType 0, 1 and 2 pick the traffic, hotel and travel icons; any other value keeps the
     * launcher icon. The reference text shows only for iconType 2, and the first row hides its
     * divider.
     */
    private void bindTitle(TitleViewHolder holder, int position) {
        ItemMain item = items.get(position);
        if (item == null){
            return;
        }

        int iconResId = R.mipmap.comm_ic_launcher;
        switch (item.iconType){
            case 0: // traffic
                iconResId = R.drawable.icon_travel_traffic;
                break;
            case 1: // hotel
                iconResId = R.drawable.icon_travel_hotel;
                break;
            case 2: // travel
                iconResId = R.drawable.icon_travel_travel;
                break;
        }
        holder.icon.setImageResource(iconResId);
        holder.title.setText(item.title);
        holder.reference.setVisibility(item.iconType == 2 ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads type straight from the item, so the item at this position must not be null.
        return items.get(position).type;
    }

    /**
     * Returns the live list, not a copy, so changes made through it go straight into the adapter.
     */
    public List<ItemMain> getItems() {
        return items;
    }

    /**
     * Inserts the batch at the front, keeping its order; a null or empty batch is ignored. No
     * notify method is called here, so the RecyclerView learns of the change only when the caller
     * notifies it.
     */
    public void prependItems(List<ItemMain> items){
        if (items != null && items.size() > 0){
            this.items.addAll(0, items);
        }
    }

    /**
     * Adds the batch at the end. Like prependItems, it ignores null or empty input and calls no
     * notify method.
     */
    public void appendItems(List<ItemMain> items){
        if (items != null && items.size() > 0){
            this.items.addAll(items);
        }
    }

    /**
     * divider_1 is hidden by bindTitle on the first row only.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title;
        public TextView reference;
        public View divider;
        public TitleViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            reference = itemView.findViewById(R.id.tv_reference);
            divider = itemView.findViewById(R.id.divider_1);
        }
    }

    /**
     * Holds the two dividers that bindFlight sets from the neighbouring item types, along with the
     * flight's text fields.
     */
    static class FlightViewHolder extends RecyclerView.ViewHolder{
        public ImageView flightTypeIcon;
        public TextView dayAndTitle;
        public TextView companyName;
        public TextView flightNo;
        public TextView fromCity;
        public TextView toCity;
        public TextView fromAirPort;
        public TextView toAirPort;
        public TextView runtime;
        public TextView arriveTime;
        public TextView goTime;
        public TextView intervalDays;
        public View divider1, divider2;
        public FlightViewHolder(View itemView) {
            super(itemView);
            flightTypeIcon = itemView.findViewById(R.id.iv_flight_type);
            dayAndTitle = itemView.findViewById(R.id.tv_day_and_title);
            companyName = itemView.findViewById(R.id.tv_company_name);
            flightNo = itemView.findViewById(R.id.tv_flight_no);
            fromCity = itemView.findViewById(R.id.tv_from);
            goTime = itemView.findViewById(R.id.tv_go_time);
            fromAirPort = itemView.findViewById(R.id.tv_from_air_port);
            runtime = itemView.findViewById(R.id.tv_runtime);
            toCity = itemView.findViewById(R.id.tv_to);
            arriveTime = itemView.findViewById(R.id.tv_arrive_time);
            toAirPort = itemView.findViewById(R.id.tv_to_air_port);
            intervalDays = itemView.findViewById(R.id.tv_interval_days);
            divider1 = itemView.findViewById(R.id.divider_1);
            divider2 = itemView.findViewById(R.id.divider_2);

        }
    }

    static class HotelViewHolder extends RecyclerView.ViewHolder{
        public TextView productName;
        public TextView productAddress;
        public TextView telPhone;
        public TextView timeInOut;
        public HotelViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.tv_product_name);
            productAddress = itemView.findViewById(R.id.tv_product_address);
            telPhone = itemView.findViewById(R.id.tv_tel_phone);
            timeInOut = itemView.findViewById(R.id.tv_time_in_out);
        }
    }

    /**
     * Only the container is cached. Its children are removed and rebuilt by bindDailyDetail on
     * each bind.
     */
    static class DailyContainerViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout dailyContainer;
        public DailyContainerViewHolder(View itemView) {
            super(itemView);
            this.dailyContainer = itemView.findViewById(R.id.ll_travel_daily_container);
        }
    }


}
