/*
 * Builds the views for one day of a travel route. Each day is shown as a titled card with a list
 * of sub-entries, one per item in the day's groups. bindViewHolder walks every group and every
 * item in it, turns each item's fields into labelled strings, and hands them by position to one of
 * two row builders. createItemView fills the one-line layout used for vehicle, scenic and hotel
 * items. createTextItemView fills the five-slot text layout used for meal, activity, shopping and
 * recommendation items. In both builders, any text that comes out empty hides its view. Durations
 * written as "hours:minutes" are turned into hour and minute text by formatDuration.
 */
package com.alsaria.special.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.R;
import com.alsaria.special.model.ProdLineRouteDetailVoList;
import com.alsaria.special.model.ProdRouteDetailActivityList;
import com.alsaria.special.model.ProdRouteDetailGroupList;
import com.alsaria.special.model.ProdRouteDetailHotelList;
import com.alsaria.special.model.ProdRouteDetailMealList;
import com.alsaria.special.model.ProdRouteDetailRecommendList;
import com.alsaria.special.model.ProdRouteDetailScenicList;
import com.alsaria.special.model.ProdRouteDetailShoppingList;
import com.alsaria.special.model.ProdRouteDetailVehicleList;

import java.math.BigDecimal;

public class SpecialTravelDetailHolder {
    /**
     * Every inflation in this class uses this Context.
     */
    private Context context;
    public SpecialTravelDetailHolder(Context mContext){
        context=mContext;
    }
    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
     * Attaching it here would make the add fail.
     */
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view=LayoutInflater.from(context).inflate(R.layout.special_travel_detail_holder,parent,false);
        DetailViewHolder holder=new DetailViewHolder(view);
        return holder;
    }

    /**
     * Fills one day card. It sets the "day N" title, toggles the bottom line, then rebuilds all
     * sub-entry rows from scratch. Rows come in group order and, within a group, in list order.
     */
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder,ProdLineRouteDetailVoList prodLineRouteDetailVoList,boolean isLastPostion) {
        DetailViewHolder detailViewHolder=(DetailViewHolder)holder;
        // The title is the day number wrapped in the day prefix and suffix, then two spaces, then
        // the day's title.
        detailViewHolder.title.setText("第"+prodLineRouteDetailVoList.nDay+"天  "+prodLineRouteDetailVoList.title);
        detailViewHolder.line.setVisibility(isLastPostion?View.GONE:View.VISIBLE);
        // Holders are recycled, so rows left from the previous day bound to this card must be
        // cleared before new ones are added. Without this, entries from several days would pile
        // up.
        detailViewHolder.baseLayout.removeAllViews();
        // A null or empty group list leaves the card with only its title and no rows.
        if(prodLineRouteDetailVoList.getProdRouteDetailGroupList()!=null&&prodLineRouteDetailVoList.getProdRouteDetailGroupList().size()>0){
            // Each group is checked against every module type in turn. Since moduleType is one
            // string, a group matches at most one branch. A group with an unknown type adds
            // nothing.
            for (ProdRouteDetailGroupList prodRouteDetailGroupList:prodLineRouteDetailVoList.getProdRouteDetailGroupList()){
                if("VEHICLE".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailVehicleList()!=null&&prodRouteDetailGroupList.getProdRouteDetailVehicleList().size()>0){
                        for(ProdRouteDetailVehicleList detailVehicleList:prodRouteDetailGroupList.getProdRouteDetailVehicleList()){
                            // Arguments reach createItemView by position. The label goes to the
                            // name view, null hides name_supply, the duration goes to attach, and
                            // the description goes to desc.
                            String trafficWay="交通："+detailVehicleList.vehicleName;
                            String duration="";
                            if(!StringUtils.isEmpty(detailVehicleList.vehicleTime)){
                                duration="行驶时间：约"+formatDuration(detailVehicleList.vehicleTime);
                            }
                            // Only the exact flag "Y" picks templateText. Any other value, null
                            // included, uses the item's own description.
                            String desc = "Y".equals(detailVehicleList.useTemplateFlag)?detailVehicleList.templateText:detailVehicleList.vehicleDesc;
                            View view=createItemView("VEHICLE",trafficWay,null,duration,desc,"");
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("SCENIC".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailScenicList()!=null&&prodRouteDetailGroupList.getProdRouteDetailScenicList().size()>0){
                        for(ProdRouteDetailScenicList detailScenicList:prodRouteDetailGroupList.getProdRouteDetailScenicList()){
                            String scenicName="";
                            String label="";
                            // A "或" relation puts a marked label plus the name on the name line
                            // and leaves the second line empty. "和" shows just the name. Anything
                            // else, empty included, shows the generic heading with the name on the
                            // second line. Any non-empty relation also makes the icon invisible.
                            if(!StringUtils.isEmpty(detailScenicList.logicRelateionName)&&"或".equals(detailScenicList.logicRelateionName)){
                                label="（或）"+detailScenicList.scenicName;
                            }else if(!StringUtils.isEmpty(detailScenicList.logicRelateionName)&&"和".equals(detailScenicList.logicRelateionName)){
                                label=detailScenicList.scenicName;
                            }else{
                                label="景点";
                                scenicName=detailScenicList.scenicName;
                            }
                            String duration="";
                            if(!StringUtils.isEmpty(detailScenicList.visitTime)){
                                duration="游览时间："+formatDuration(detailScenicList.visitTime);
                            }
                            String desc = "Y".equals(detailScenicList.useTemplateFlag)?detailScenicList.templateText:detailScenicList.scenicDesc;
                            // Here the label goes to name, scenicName goes to name_supply, the
                            // duration goes to attach, and the description goes to desc.
                            View view=createItemView("SCENIC",label,scenicName,duration,desc,detailScenicList.logicRelateionName);
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("HOTEL".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailHotelList()!=null&&prodRouteDetailGroupList.getProdRouteDetailHotelList().size()>0){
                        for(ProdRouteDetailHotelList hotelList:prodRouteDetailGroupList.getProdRouteDetailHotelList()){
                            String hotelName="";
                            String label="";
                            // Uses the same relation rules as scenic items: the marked label for
                            // "或", the bare name for "和", otherwise the generic heading with the
                            // name below it.
                            if(!StringUtils.isEmpty(hotelList.logicRelateionName)&&"或".equals(hotelList.logicRelateionName)){
                                label="（或）"+hotelList.hotelName;
                            }else if(!StringUtils.isEmpty(hotelList.logicRelateionName)&&"和".equals(hotelList.logicRelateionName)){
                                label=hotelList.hotelName;
                            }else{
                                label="住宿";
                                hotelName=hotelList.hotelName;
                            }
                            String travelTime="";
                            if(!StringUtils.isEmpty(hotelList.travelTime)){
                                travelTime="行驶时间：约"+formatDuration(hotelList.travelTime);
                            }
                            // Distance is added after any travel time, with a separator only when
                            // both exist. For example, "1:30" and "80" give the hour/minute text,
                            // then the separator, then the 80 distance text. A distance on its own
                            // is shown without the separator.
                            if(!StringUtils.isEmpty(hotelList.distanceKM)){
                                if(!StringUtils.isEmpty(travelTime)){
                                    travelTime+="；";
                                }
                                travelTime+="行驶距离："+hotelList.distanceKM+"公里";
                            }
                            String desc = "Y".equals(hotelList.useTemplateFlag)?hotelList.templateText:hotelList.hotelDesc;
                            // The order here differs from the other createItemView calls. The
                            // description lands in attach, and the time/distance text lands in
                            // desc, where it is trimmed.
                            View view=createItemView("HOTEL",label,hotelName,desc,travelTime,hotelList.logicRelateionName);
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("MEAL".equals(prodRouteDetailGroupList.moduleType)) {
                    if (prodRouteDetailGroupList.getProdRouteDetailMealList() != null && prodRouteDetailGroupList.getProdRouteDetailMealList().size() > 0) {
                        for (ProdRouteDetailMealList mealList : prodRouteDetailGroupList.getProdRouteDetailMealList()) {
                            // Meal rows use the text layout. The heading goes to name, the
                            // duration to attach1, the price to attach2, the place to attach3,
                            // null hides attach4, and the description goes to attach5.
                            String trafficWay = "餐饮：" + mealList.mealName;
                            String duration = "";
                            if (!StringUtils.isEmpty(mealList.mealTime)) {
                                duration = "用餐时间：约" + formatDuration(mealList.mealTime);
                            }
                            String priceText = "";
                            // new BigDecimal throws NumberFormatException if the price text is not
                            // a number, and that ends the whole bind.
                            if(!StringUtils.isEmpty(mealList.price)){
                                // The price is a numeric string in cents. It is shown in whole
                                // units with the cents kept, e.g. "2550" gives 25.5 and "2500" gives 25.
                                priceText="餐费标准："+new BigDecimal(mealList.price).movePointLeft(2).stripTrailingZeros().toPlainString()+mealList.currency;
                            }
                            String mealPlace = "";
                            if(!StringUtils.isEmpty(mealList.mealPlace)){
                                mealPlace="用餐地点："+formatDuration(mealList.mealPlace);
                            }
                            String desc = "Y".equals(mealList.useTemplateFlag)?mealList.templateText:mealList.mealDesc;
                            View view = createTextItemView("MEAL", trafficWay, duration, priceText, mealPlace, null, desc, "");
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("OTHER_ACTIVITY".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailActivityList()!=null&&prodRouteDetailGroupList.getProdRouteDetailActivityList().size()>0){
                        for(ProdRouteDetailActivityList activityList:prodRouteDetailGroupList.getProdRouteDetailActivityList()){
                            // The heading is the group's startTime. When the activity has a name,
                            // a space and the name are added after it.
                            String trafficWay=prodRouteDetailGroupList.startTime;
                            if(!StringUtils.isEmpty(activityList.activityName)){
                                trafficWay+=" "+activityList.activityName;
                            }
                            String duration="";
                            if(!StringUtils.isEmpty(activityList.visitTime)){
                                duration="活动时间：约"+formatDuration(activityList.visitTime);
                            }
                            String travelTime="";
                            if(!StringUtils.isEmpty(activityList.travelTime)){
                                travelTime="驾驶时间："+formatDuration(activityList.travelTime);
                            }
                            // Joined the same way as the hotel distance: the separator is used
                            // only when a driving time is already present.
                            if(!StringUtils.isEmpty(activityList.distanceKm)){
                                if(!StringUtils.isEmpty(travelTime)){
                                    travelTime+="；";
                                }
                                travelTime+="行驶距离："+activityList.distanceKm+"公里";
                            }
                            String desc = "";
                            if(!StringUtils.isEmpty(activityList.activityDesc)){
                                desc = "活动内容："+activityList.activityDesc;
                            }
                            // The heading goes to name, the duration to attach1, and time/distance
                            // to attach2. Both nulls hide attach3 and attach4, and the description
                            // goes to attach5.
                            View view=createTextItemView("OTHER_ACTIVITY",trafficWay,duration,travelTime,null,null,desc,"");
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("SHOPPING".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailShoppingList()!=null&&prodRouteDetailGroupList.getProdRouteDetailShoppingList().size()>0){
                        for(ProdRouteDetailShoppingList shoppingList:prodRouteDetailGroupList.getProdRouteDetailShoppingList()){
                            // An entry with any non-empty relation name gets an empty heading,
                            // which hides its name view. Its icon is also made invisible in
                            // createTextItemView.
                            String trafficWay=prodRouteDetailGroupList.startTime+" 购物";
                            if(!StringUtils.isEmpty(shoppingList.logicRelationName)){
                                trafficWay="";
                            }
                            String shopName="";
                            if(!StringUtils.isEmpty(shoppingList.shoppingName)){
                                // The "或" marker is added only when there is a shop name to put
                                // after it. Without a name, the shop line stays empty.
                                if(!StringUtils.isEmpty(shoppingList.logicRelationName)&&"或".equals(shoppingList.logicRelationName)){
                                    shopName="（或）";
                                }
                                shopName+="购物地点："+shoppingList.shoppingName;
                            }
                            String address="";
                            if(!StringUtils.isEmpty(shoppingList.address)){
                                address="地址："+shoppingList.address;
                            }
                            String mainProducts="";
                            if(!StringUtils.isEmpty(shoppingList.mainProducts)){
                                mainProducts="主营产品："+shoppingList.mainProducts;
                            }
                            String visitTime="";
                            if(!StringUtils.isEmpty(shoppingList.visitTime)){
                                visitTime="参观时间："+formatDuration(shoppingList.visitTime);
                            }
                            String shoppingDesc="";
                            // Same "Y" rule as the other items, but the label is added only when
                            // the chosen text is non-empty. An empty template or description
                            // therefore hides attach5.
                            if("Y".equals(shoppingList.useTemplateFlag)){
                                if(!StringUtils.isEmpty(shoppingList.templateText)){
                                    shoppingDesc="购物说明："+shoppingList.templateText;
                                }
                            }else{
                                if(!StringUtils.isEmpty(shoppingList.shoppingDesc)){
                                    shoppingDesc="购物说明："+shoppingList.shoppingDesc;
                                }
                            }
                            // The heading goes to name, the shop to attach1, the address to
                            // attach2, the products to attach3, the visit time to attach4, and the
                            // shopping text to attach5.
                            View view=createTextItemView("SHOPPING",trafficWay,shopName,address,mainProducts,visitTime,shoppingDesc,shoppingList.logicRelationName);
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("FREE_ACTIVITY".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailActivityList()!=null&&prodRouteDetailGroupList.getProdRouteDetailActivityList().size()>0){
                        for(ProdRouteDetailActivityList activityList:prodRouteDetailGroupList.getProdRouteDetailActivityList()){
                            // Unlike other activities, the heading here is always startTime plus
                            // the fixed free-activity suffix, with no item name.
                            String trafficWay=prodRouteDetailGroupList.startTime+" 自由活动";
                            String duration = "";
                            if(!StringUtils.isEmpty(activityList.visitTime)){
                                duration = "自由时间：约"+formatDuration(activityList.visitTime);
                            }
                            String travelTime="";
                            if(!StringUtils.isEmpty(activityList.travelTime)){
                                travelTime="驾驶时间："+formatDuration(activityList.travelTime);
                            }
                            if(!StringUtils.isEmpty(activityList.distanceKm)){
                                if(!StringUtils.isEmpty(travelTime)){
                                    travelTime+="；";
                                }
                                travelTime+="行驶距离："+formatDuration(activityList.distanceKm)+"公里";
                            }
                            String desc = "";
                            if(!StringUtils.isEmpty(activityList.activityDesc)){
                                desc = "活动内容："+activityList.activityDesc;
                            }
                            // Uses the same slot layout as the other-activity rows: duration in
                            // attach1, time/distance in attach2, and the description in attach5.
                            View view=createTextItemView("FREE_ACTIVITY",trafficWay,duration,travelTime,null,null,desc,"");
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
                if("RECOMMEND".equals(prodRouteDetailGroupList.moduleType)){
                    if(prodRouteDetailGroupList.getProdRouteDetailRecommendVoList()!=null&&prodRouteDetailGroupList.getProdRouteDetailRecommendVoList().size()>0){
                        for(ProdRouteDetailRecommendList recommendList:prodRouteDetailGroupList.getProdRouteDetailRecommendVoList()){
                            String trafficWay=prodRouteDetailGroupList.startTime+" 推荐项目";
                            String duration = "";
                            if(!StringUtils.isEmpty(recommendList.recommendName)){
                                duration = "推荐项目："+recommendList.recommendName;
                            }
                            String travelTime="";
                            if(!StringUtils.isEmpty(recommendList.address)){
                                travelTime="地点："+formatDuration(recommendList.address);
                            }
                            String price="";
                            if(!StringUtils.isEmpty(recommendList.referencePrice)){
                                // Reference price is shown exactly as given. Unlike the meal
                                // price, it is not shifted two places.
                                price="参考价格："+recommendList.referencePrice+recommendList.currency;
                            }
                            String time = "";
                            if(!StringUtils.isEmpty(recommendList.visitTime)){
                                time = "时间："+formatDuration(recommendList.visitTime);
                            }
                            String desc = "";
                            if(!StringUtils.isEmpty(recommendList.recommendDesc)){
                                desc = "项目说明："+recommendList.recommendDesc;
                            }
                            // The heading goes to name, the project name to attach1, the place to
                            // attach2, the price to attach3, the time to attach4, and the
                            // description to attach5.
                            View view=createTextItemView("RECOMMEND",trafficWay,duration,travelTime,price,time,desc,"");
                            detailViewHolder.baseLayout.addView(view);
                        }
                    }
                }
            }
        }
    }
    /**
     * Inflates a fresh one-line row each time, without a parent, and then sets it up. Parameters
     * fill views by position, and each caller decides which text goes where. Because there is no
     * parent, the layout attributes on the XML root are not applied.
     */
    private View createItemView(String type,String trafficWay,String duration,String desc,String travelTime,String logicRelateionName) {
        View view=LayoutInflater.from(context).inflate(R.layout.special_travel_detail_item,null);
        ImageView iconImageView = view.findViewById(R.id.icon);
        TextView trafficWayTV = view.findViewById(R.id.name);
        TextView durationTV = view.findViewById(R.id.name_supply);
        TextView descTV = view.findViewById(R.id.attach);
        TextView travelTimeTV = view.findViewById(R.id.desc);
        // A type outside these branches keeps whatever icon the layout defines.
        if("HOTEL".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_hotel_item);
        }else if("VEHICLE".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_vehicle_item);
        }else if("SCENIC".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_scenic_item);
        }else if("MEAL".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_hotel_meal);
        }else if("OTHER_ACTIVITY".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_other_item);
        }
        iconImageView.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the icon's space. The text therefore stays in the same
        // column as rows that show an icon.
        if(!StringUtils.isEmpty(logicRelateionName)){
            iconImageView.setVisibility(View.INVISIBLE);
        }
        if(!StringUtils.isEmpty(trafficWay)){
            trafficWayTV.setText(trafficWay);
            trafficWayTV.setVisibility(View.VISIBLE);
        }else{
            trafficWayTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(duration)){
            durationTV.setText(duration);
            durationTV.setVisibility(View.VISIBLE);
        }else{
            durationTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(desc)){
            descTV.setText(desc);
            descTV.setVisibility(View.VISIBLE);
        }else{
            descTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(travelTime)){
            // Only this slot is trimmed before display, so leading or trailing spaces from callers
            // are dropped here alone.
            travelTimeTV.setText(travelTime.trim());
            travelTimeTV.setVisibility(View.VISIBLE);
        }else{
            travelTimeTV.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Inflates a fresh row from the five-slot text layout. Parameter names do not match what
     * callers pass. Each caller puts its own strings in these positions, and any empty or null
     * slot is hidden with GONE.
     */
    private View createTextItemView(String type,String title,String content,String time,String address,String desc,String travelTime,String logicRelateionName) {
        View view=LayoutInflater.from(context).inflate(R.layout.special_travel_detail_item_text,null);
        ImageView iconImageView = view.findViewById(R.id.icon);
        TextView titleTV = view.findViewById(R.id.name);
        TextView contentTV = view.findViewById(R.id.attach1);
        TextView timeTV = view.findViewById(R.id.attach2);
        TextView addressTV = view.findViewById(R.id.attach3);
        TextView descTV = view.findViewById(R.id.attach4);
        TextView travelTimeTV = view.findViewById(R.id.attach5);
        // OTHER_ACTIVITY and MEAL have branches here too. Any other type keeps the layout's
        // default icon.
        if("SHOPPING".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_shopping_item);
        }else if("FREE_ACTIVITY".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_free_activity_item);
        }else if("RECOMMEND".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_recommend_item);
        }else if("OTHER_ACTIVITY".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_other_activity_item);
        }else if("MEAL".equals(type)){
            iconImageView.setBackgroundResource(R.drawable.comm_hotel_meal);
        }
        iconImageView.setVisibility(View.VISIBLE);
        if(!StringUtils.isEmpty(logicRelateionName)){
            iconImageView.setVisibility(View.INVISIBLE);
        }
        if(!StringUtils.isEmpty(title)){
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
        }else{
            titleTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(content)){
            contentTV.setText(content);
            contentTV.setVisibility(View.VISIBLE);
        }else{
            contentTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(time)){
            timeTV.setText(time);
            timeTV.setVisibility(View.VISIBLE);
        }else{
            timeTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(address)){
            addressTV.setText(address);
            addressTV.setVisibility(View.VISIBLE);
        }else{
            addressTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(desc)){
            descTV.setText(desc);
            descTV.setVisibility(View.VISIBLE);
        }else{
            descTV.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(travelTime)){
            travelTimeTV.setText(travelTime);
            travelTimeTV.setVisibility(View.VISIBLE);
        }else{
            travelTimeTV.setVisibility(View.GONE);
        }
        return view;
    }
    // Turns "hours:minutes" into hour/minute text; values without ':' are returned as they are.
    private String formatDuration(String time) {
        // Examples: "2:30" gives 2 hours then 30 minutes, "0:45" gives only 45 minutes, and "3:0"
        // gives only 3 hours.
        String hour = "";
        // A null time would throw here. Every caller checks isEmpty first.
        if(time.indexOf(":")>-1){
            String[] timeStrings = time.split(":");
            // split drops trailing empty parts, so "3:" yields one part and shows 3 hours. ":"
            // yields no parts and returns "".
            if(timeStrings.length==1){
                hour = timeStrings[0]+"小时";
            }else if(timeStrings.length==2){
                // Parts that are empty or exactly "0" are skipped, so "0:0" gives "". Three or
                // more parts, like "1:2:3", match neither branch and also give "".
                if(!StringUtils.isEmpty(timeStrings[0])&&!"0".equals(timeStrings[0])){
                    hour+=timeStrings[0]+"小时";
                }
                if(!StringUtils.isEmpty(timeStrings[1])&&!"0".equals(timeStrings[1])){
                    hour+=timeStrings[1]+"分钟";
                }
            }
            return hour;
        }
        // Text without a colon, such as "90", is returned unchanged with no unit added.
        return time;
    }
    /**
     * Looks up the title, the row container and the bottom line once per inflated card, so
     * rebinding does not repeat those searches.
     */
    private class DetailViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private LinearLayout baseLayout;
        private View line;
        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            baseLayout=itemView.findViewById(R.id.base_layout);
            line=itemView.findViewById(R.id.line);
        }
    }
}
