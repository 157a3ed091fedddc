/*
 * Renders a trip detail screen as a mixed RecyclerView list of ItemMain entries. Each entry's type
 * field, 0 to 3, chooses both the layout made in onCreateViewHolder and the bind method in
 * onBindViewHolder: section title, flight, hotel or day plan. Flight and hotel rows fill fixed
 * TextViews from push order data. A day row rebuilds its container from the day's route groups,
 * adding one custom view per entry by moduleType. Callers grow the shared list with prependItems
 * or appendItems, which never notify, and can hide the outbound and return icon through
 * setShowFlightIcon.
 */
package com.tellevio.android.message.travelassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.ItemMain;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailActivityVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailMealVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailRecommendVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailScenicVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo;
import com.tellevio.android.message.travelassistant.bean.PushRouteOrderResponse.DataBean.FlightPushVo;
import com.tellevio.android.message.travelassistant.bean.PushRouteOrderResponse.DataBean.HotelPushVo;
import com.tellevio.android.message.travelassistant.view.ActiveView;
import com.tellevio.android.message.travelassistant.view.HotelView;
import com.tellevio.android.message.travelassistant.view.MealView;
import com.tellevio.android.message.travelassistant.view.RecommendView;
import com.tellevio.android.message.travelassistant.view.ScenicView;
import com.tellevio.android.message.travelassistant.view.ShoppingView;
import com.tellevio.android.message.travelassistant.view.VehicleView;

import java.util.ArrayList;
import java.util.List;

public class TravelMainAdapter extends RecyclerView.Adapter {


    /**
     * This is the one list every method reads. prependItems and appendItems mutate it in place,
     * and getItems hands out the same instance, so outside edits change what the adapter shows.
     */
    private List<ItemMain> items = new ArrayList<>();

    private Context context;
    private final LayoutInflater inflater;
    /**
     * True by default, so flight rows show the type icon unless a caller turns it off; it is read
     * only in bindFlight.
     */
    private boolean showFlightIcon = true;

    public void setShowFlightIcon(boolean showFlightIcon) {
        this.showFlightIcon = showFlightIcon;
    }

    public TravelMainAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Maps type 0 to title, 1 to flight, 2 to hotel and 3 to day detail. Any other viewType leaves
     * holder null, so ItemMain.type must stay within 0 to 3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_travel_title, parent, false);
                holder = new TitleHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_travel_plane, parent, false);
                holder = new FlightHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_travel_hotel, parent, false);
                holder = new HotelHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_travel_daily_detail, parent, false);
                holder = new DailyContainerHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type again from the item so each cast matches the holder class that
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindTitle((TitleHolder) holder, position);
                break;
            case 1:
                bindFlight((FlightHolder) holder, position);
                break;
            case 2:
                bindHotel((HotelHolder) holder, position);
                break;
            case 3:
                bindDailyDetail((DailyContainerHolder) holder, position);
                break;
        }
    }

    /**
     * If the item or its day is null nothing is touched, so a recycled holder keeps the previous
     * day's views.
     */
    private void bindDailyDetail(DailyContainerHolder holder, int position) {
        ItemMain item = items.get(position);
        if (item != null && item.day != null) {
            ClientProdLineRouteDetailVo day = item.day;
            // Child views are created on every bind, not reused, so clearing first stops a
            // recycled row from stacking an old day's views above the new ones.
            holder.containerLayout.removeAllViews();
            {
                // Inflated with a null parent, so layout params from the XML root are dropped and
                // addView gives it the container's defaults. For nDay 2 and title T the title
                // reads "第2天  T".
                View view = inflater.inflate(R.layout.item_travel_daily_title, null);
                TextView titleView = (TextView) view.findViewById(R.id.tv_travel_title);
                titleView.setText("第" + day.nDay + "天  " + day.title);
                holder.containerLayout.addView(view);
            }
            // Groups are handled in list order, so their views appear in that order below the
            // title. A null group adds nothing.
            if (day.prodRouteDetailGroupList != null && day.prodRouteDetailGroupList.size() != 0) {
                for (int i = 0; i < day.prodRouteDetailGroupList.size(); i++) {
                    ClientProdDetailGroupVo groupVo = day.prodRouteDetailGroupList.get(i);
                    if (groupVo != null) {

                        // moduleType is matched case-sensitively, and an unknown type adds
                        // nothing. FREE_ACTIVITY and OTHER_ACTIVITY read the same list field and
                        // differ only in the moduleType passed on. MEAL and VEHICLE get no
                        // startTime, and HOTEL passes the whole group.
                        if (TextUtils.equals(groupVo.moduleType, "SCENIC")) {
                            // 景点
                            addScenicViews(groupVo.prodRouteDetailScenicList, groupVo.startTime, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "HOTEL")) {
                            // 住宿
                            addHotelView(groupVo, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "VEHICLE")) {
                            // 交通
                            addVehicleViews(groupVo.prodRouteDetailVehicleList, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "MEAL")) {
                            // 餐
                            addMealViews(groupVo.prodRouteDetailMealList, groupVo.startTime, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "SHOPPING")) {
                            // 购物
                            addShoppingViews(groupVo.prodRouteDetailShoppingList, groupVo.startTime, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "FREE_ACTIVITY")) {
                            // 自由活动
                            addActivityViews(groupVo.prodRouteDetailActivityList, groupVo.startTime, groupVo.moduleType, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "OTHER_ACTIVITY")) {
                            // 其他活动
                            addActivityViews(groupVo.prodRouteDetailActivityList, groupVo.startTime, groupVo.moduleType, holder);

                        } else if (TextUtils.equals(groupVo.moduleType, "RECOMMEND")) {
                            // 推荐
                            addRecommendViews(groupVo.ProdRouteDetailRecommendVoList, groupVo.startTime, holder);

                        }

                    }
                }
            }

        }
    }

    /**
     * Like the other list helpers, this returns at once on a null or empty list. Otherwise it
     * appends one new view per entry after the container's existing children, each bound with the
     * group's shared startTime.
     */
    private void addRecommendViews(List<ClientLineGroupDetailRecommendVo> recommendVoList, String startTime, DailyContainerHolder holder) {
        if (recommendVoList == null || recommendVoList.size() == 0) {
            return;
        }
        for (int i = 0; i < recommendVoList.size(); i++) {
            RecommendView recommendView = new RecommendView(context);
            recommendView.bindData(recommendVoList.get(i), startTime);
            holder.containerLayout.addView(recommendView);
        }
    }

    /**
     * moduleType is forwarded so that both activity kinds share this path; every entry in a group
     * gets the same startTime.
     */
    private void addActivityViews(List<ClientLineGroupDetailActivityVo> activityVoList, String startTime, String moduleType, DailyContainerHolder holder) {
        if (activityVoList == null || activityVoList.size() == 0) {
            return;
        }
        for (int i = 0; i < activityVoList.size(); i++) {
            ActiveView activeView = new ActiveView(context);
            activeView.bindData(activityVoList.get(i), startTime, moduleType);
            holder.containerLayout.addView(activeView);
        }
    }

    private void addShoppingViews(List<ClientLineGroupDetailShoppingVo> shoppingVoList, String startTime, DailyContainerHolder holder) {
        if (shoppingVoList == null || shoppingVoList.size() == 0) {
            return;
        }

        for (int i = 0; i < shoppingVoList.size(); i++) {
            ShoppingView shoppingView = new ShoppingView(context);
            shoppingView.bindData(shoppingVoList.get(i), startTime);
            holder.containerLayout.addView(shoppingView);
        }

    }

    /**
     * Meal views bind from the entry alone; the group's startTime is not passed here.
     */
    private void addMealViews(List<ClientLineGroupDetailMealVo> mealVoList, String startTime, DailyContainerHolder holder) {
        if (mealVoList == null || mealVoList.size() == 0) {
            return;
        }
        for (int i = 0; i < mealVoList.size(); i++) {
            MealView mealVoView = new MealView(context);
            mealVoView.bindData(mealVoList.get(i));
            holder.containerLayout.addView(mealVoView);
        }


    }

    /**
     * Called without a startTime; each vehicle view binds from its entry alone.
     */
    private void addVehicleViews(List<ClientLineGroupDetailVehicleVo> vehicleVoList, DailyContainerHolder holder) {
        if (vehicleVoList == null || vehicleVoList.size() == 0) {
            return;
        }

        for (int i = 0; i < vehicleVoList.size(); i++) {
            VehicleView vehicleVoView = new VehicleView(context);
            vehicleVoView.bindData(vehicleVoList.get(i));
            holder.containerLayout.addView(vehicleVoView);
        }
    }

    /**
     * Adds a single HotelView for the whole group rather than one per entry; the null test repeats
     * the caller's.
     */
    private void addHotelView(ClientProdDetailGroupVo groupVo, DailyContainerHolder holder) {
        if (groupVo != null) {
            HotelView hotelVoView = new HotelView(context);
            hotelVoView.bindData(groupVo);
            holder.containerLayout.addView(hotelVoView);
        }

    }

    private void addScenicViews(List<ClientLineGroupDetailScenicVo> scenicVoList, String startTime, DailyContainerHolder holder) {
        if (scenicVoList == null || scenicVoList.size() == 0) {
            return;
        }

        for (int i = 0; i < scenicVoList.size(); i++) {
            ScenicView sightView = new ScenicView(context);
            sightView.bindData(scenicVoList.get(i), startTime);
            holder.containerLayout.addView(sightView);
        }

    }


    /**
     * Skips when the item or its hotel is null, which leaves the recycled row's old text. Fields
     * are joined by string concatenation, so address A shows "酒店地址：A" and a null phone shows
     * "酒店电话：null". Arrival X and departure Y give "入店及离店时间：X至Y".
     */
    private void bindHotel(HotelHolder holder, int position) {
        ItemMain item = items.get(position);
        if (item != null && item.hotel != null) {
            HotelPushVo hotel = item.hotel;
            holder.nameView.setText(hotel.productName);
            holder.addressView.setText(String.valueOf("酒店地址：" + hotel.productAddress));
            holder.phoneView.setText(String.valueOf("酒店电话：" + hotel.telPhone));
            holder.timeView.setText("入店及离店时间：" + hotel.arriveDate + "至" + hotel.leaveDate);
        }

    }

    /**
     * The dividers link consecutive flight rows. The left one is hidden when the row comes first
     * or follows a title (type 0), and the right one shows when the next row is a title or this is
     * the last row. For [title, flight, flight, title], row 1 gets both dividers hidden and row 2
     * gets both shown.
     */
    private void bindFlight(FlightHolder holder, int position) {
        if (position > 0 && position < items.size() - 1) {
            ItemMain preItem = items.get(position - 1);
            holder.leftDivider.setVisibility(preItem.type == 0 ? View.GONE : View.VISIBLE);
            ItemMain nextItem = items.get(position + 1);
            holder.rightDivider.setVisibility(nextItem.type == 0 ? View.VISIBLE : View.GONE);
        } else {
            // Edge rows land here: position == 0 short-circuits before get(position - 1), and the
            // last row never reads get(position + 1), which would be out of range.
            holder.leftDivider.setVisibility(position == 0 || items.get(position - 1).type == 0 ? View.GONE : View.VISIBLE);
            holder.rightDivider.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        }
        ItemMain item = items.get(position);
        if (item != null && item.traffic != null) {
            FlightPushVo traffic = item.traffic;
            // flightType 1 and 2 pick the outbound and return icons. Any other value, or
            // showFlightIcon set to false, makes the icon INVISIBLE so it still keeps its space.
            if (showFlightIcon) {
                if (traffic.flightType == 1) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.icon_travel_go);
                } else if (traffic.flightType == 2) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.icon_travel_back);
                } else {
                    holder.typeIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.typeIcon.setVisibility(View.INVISIBLE);
            }

            holder.arriveTimeView.setText(traffic.arriveTimeStr);
            holder.companyView.setText(traffic.companyName);
            holder.flightNoView.setText(traffic.flightNo);
            holder.fromCityView.setText(traffic.fromCityName);
            holder.toCityView.setText(traffic.toCityName);
            holder.fromAirportView.setText(traffic.fromAirPort);
            holder.toAirportView.setText(traffic.toAirPort);
            holder.runtimeView.setText(traffic.runtime);
            holder.dayTitleView.setText(traffic.goDate);
            holder.goTimeView.setText(traffic.goTimeStr);
            // A positive intervalDays shows as a suffix, such as "+1" for 1. Zero or a negative
            // value writes an empty string, so a recycled row loses its old suffix.
            holder.intervalView.setText(
                    traffic.intervalDays > 0 ?
                            (("+") + traffic.intervalDays) : "");
        }


    }


    /**
     * iconType 0, 1 and 2 pick the traffic, hotel and travel drawables, and any other value falls
     * back to R.mipmap.icon. The reference label shows only for iconType 2, and the top divider is
     * hidden on the first row.
     */
    private void bindTitle(TitleHolder holder, int position) {
        ItemMain item = items.get(position);
        if (item != null) {
            int icon = R.mipmap.icon;
            switch (item.iconType) {
                case 0:
                    icon = R.drawable.icon_travel_traffic;
                    break;
                case 1:
                    icon = R.drawable.icon_travel_hotel;
                    break;
                case 2:
                    icon = R.drawable.icon_travel_travel;
                    break;
            }
            holder.iconView.setImageResource(icon);
            holder.titleView.setText(item.title);
            holder.referenceView.setVisibility(
                    item.iconType == 2 ? View.VISIBLE : View.GONE);


            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the stored type untouched; it drives both onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<ItemMain> getItems() {
        return items;
    }

    /**
     * Inserts the whole batch at the front and keeps its order, so items [C] plus [A, B] become
     * [A, B, C]. Null or empty input is ignored, and since nothing is notified the caller must
     * refresh the view.
     */
    public void prependItems(List<ItemMain> children2) {
        if (children2 != null && children2.size() > 0) {
            items.addAll(0, children2);
        }
    }

    /**
     * Appends at the end, with the same null and empty handling and the same need for the caller
     * to refresh.
     */
    public void appendItems(List<ItemMain> children) {
        if (children != null && children.size() > 0) {
            items.addAll(children);
        }
    }

    /**
     * divider is the line above a title; bindTitle hides it for the first row.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView referenceView;
        public View divider;

        public TitleHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            referenceView = (TextView) itemView.findViewById(R.id.tv_reference);
            divider = itemView.findViewById(R.id.divider_1);
        }
    }

    /**
     * leftDivider and rightDivider come from divider_1 and divider_2; bindFlight sets their
     * visibility from the neighbouring rows.
     */
    static class FlightHolder extends RecyclerView.ViewHolder {
        public ImageView typeIcon;
        public TextView dayTitleView;
        public TextView companyView;
        public TextView flightNoView;
        public TextView fromCityView;
        public TextView goTimeView;
        public TextView fromAirportView;
        public TextView runtimeView;
        public TextView toCityView;
        public TextView arriveTimeView;
        public TextView toAirportView;
        public TextView intervalView;
        public View leftDivider;
        public View rightDivider;

        public FlightHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_flight_type);
            dayTitleView = (TextView) itemView.findViewById(R.id.tv_day_and_title);
            companyView = (TextView) itemView.findViewById(R.id.tv_company_name);
            flightNoView = (TextView) itemView.findViewById(R.id.tv_flight_no);
            fromCityView = (TextView) itemView.findViewById(R.id.tv_from);
            goTimeView = (TextView) itemView.findViewById(R.id.tv_go_time);
            fromAirportView = (TextView) itemView.findViewById(R.id.tv_from_air_port);
            runtimeView = (TextView) itemView.findViewById(R.id.tv_runtime);
            toCityView = (TextView) itemView.findViewById(R.id.tv_to);
            arriveTimeView = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            toAirportView = (TextView) itemView.findViewById(R.id.tv_to_air_port);
            intervalView = (TextView) itemView.findViewById(R.id.tv_interval_days);
            leftDivider = itemView.findViewById(R.id.divider_1);
            rightDivider = itemView.findViewById(R.id.divider_2);
        }
    }

    /**
     * Holds four text fields, all written by bindHotel, each with a label prefix except the name.
     */
    static class HotelHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView phoneView;
        public TextView timeView;

        public HotelHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_product_address);
            phoneView = (TextView) itemView.findViewById(R.id.tv_tel_phone);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_in_out);

        }
    }

    /**
     * Holds only the container; bindDailyDetail fills it with every child on each bind.
     */
    static class DailyContainerHolder extends RecyclerView.ViewHolder {

        public LinearLayout containerLayout;

        public DailyContainerHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_travel_daily_container);
        }
    }

}
