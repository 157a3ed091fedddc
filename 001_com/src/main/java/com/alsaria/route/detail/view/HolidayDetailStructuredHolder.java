/*
 * Builds the rows for one day of a structured holiday itinerary inside a RecyclerView item.
 * createViewHolder inflates a day card, and its TitleViewHolder exposes a title TextView and a
 * vertical container. bindData sets the title, clears the container and walks the day's groups in
 * order, turning the details of each recognised module type into rows through createItemView
 * (icon, text lines and a scenic image grid) or createTextItemView (icon plus up to six text
 * lines). Tapping a scenic image calls requestScenicDetail, which fetches that spot's details and
 * opens HolidayScenePopActivity with the raw response. The shared context must be an
 * LvmmBaseActivity for that request path to work.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.Meal;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.bean.ProdRouteDetailActivityList;
import com.alsaria.route.bean.ProdRouteDetailGroupList;
import com.alsaria.route.bean.ProdRouteDetailHotelList;
import com.alsaria.route.bean.ProdRouteDetailMealList;
import com.alsaria.route.bean.ProdRouteDetailRecommendList;
import com.alsaria.route.bean.ProdRouteDetailScenicList;
import com.alsaria.route.bean.ProdRouteDetailShoppingList;
import com.alsaria.route.bean.ProdRouteDetailVehicleList;
import com.alsaria.route.detail.activity.HolidayScenePopActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 元组行程详情的viewholder
 */
public class HolidayDetailStructuredHolder {

    /**
     * The only state the class keeps. It is used for every inflation and for the network request,
     * and it is cast to LvmmBaseActivity in requestScenicDetail, so a tap on a scenic image throws
     * ClassCastException unless this is that activity.
     */
    private Context context;

    /**
     * Stores the context and holds no views, so one instance can create and bind any number of day
     * cards.
     */
    public HolidayDetailStructuredHolder(Context context) {
        this.context = context;
    }

    /**
     * Inflates with the parent so its layout params apply, but with attachToRoot false because
     * RecyclerView attaches item views itself. The returned holder is the type that bindData casts
     * back to.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent){

        View contentview = LayoutInflater.from(context).inflate(R.layout.holiday_detail_structured_holder, parent, false);
        return new TitleViewHolder(contentview);
    }

    /**
     * Fills one day card. Rows are appended in group order, and within a group in detail order.
     * The holder must come from createViewHolder or the cast below throws ClassCastException.
     */
    public void bindData(RecyclerView.ViewHolder holder, ProdLineRouteDetailVoList prodLineRouteDetailVoList){
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.titleText.setText(prodLineRouteDetailVoList.nDay + "" + prodLineRouteDetailVoList.title);
        // A recycled holder still carries the rows of the day it last showed. Without this clear,
        // rows would pile up on every rebind.
        viewHolder.container.removeAllViews();

        // A null or empty group list leaves the card with only its title and an empty container.
        if (prodLineRouteDetailVoList.getProdRouteDetailGroupList() != null && prodLineRouteDetailVoList.getProdRouteDetailGroupList().size() > 0) {

            // Each branch below compares moduleType with a distinct constant, so at most one
            // branch builds rows for a given group.
            for (ProdRouteDetailGroupList data : prodLineRouteDetailVoList.getProdRouteDetailGroupList()) {

                // Vehicle rows carry a name, an optional travel-time line from formatTime and the
                // description. An empty image list is passed, so the image grid stays hidden.
                if ("VEHICLE".equals(data.moduleType) && data.getProdRouteDetailVehicleList() != null && data.getProdRouteDetailVehicleList().size() > 0) {

                    for (ProdRouteDetailVehicleList detail : data.getProdRouteDetailVehicleList()) {

                        String name = detail.vehicleName + "";
                        String attach = "";
                        if (!StringUtils.isEmpty(detail.vehicleTime)) {
                            attach = "行驶时间：约" + formatTime(detail.vehicleTime);
                        }
                        List<String> imgList = new ArrayList<>();
                        String desc = "";
                        // The flag test chooses between templateText and the vehicle's own
                        // description. The same choice recurs for scenic, hotel, meal and shopping
                        // rows.
                        if ("".equals(detail.useTemplateFlag)) {
                            desc = detail.templateText;
                        } else {
                            desc = detail.vehicleDesc ;
                        }
                        // nameSupply is null and relation is empty here, so the supplementary line
                        // is hidden and the vehicle icon stays visible.
                        View view = createItemView("VEHICLE", name, null, attach, desc, "", imgList, "", "");
                        viewHolder.container.addView(view);
                    }

                }


                // Scenic rows are the only ones that pass a real image list and a scenic id, and
                // these enable the clickable image grid in createItemView.
                if ("SCENIC".equals(data.moduleType) && data.getProdRouteDetailScenicList() != null && data.getProdRouteDetailScenicList().size() > 0) {

                    for (ProdRouteDetailScenicList detail : data.getProdRouteDetailScenicList()) {

                        String name = "";
                        String nameSupply = "";

                        // These branches decide whether scenicName goes on the name line or on the
                        // supplementary line. The relation name is passed on as well, and when it
                        // is non-empty it makes the row's icon invisible.
                        if (!StringUtils.isEmpty(detail.logicRelateionName) && "".equals(detail.logicRelateionName)) {

                            name = detail.scenicName + "";

                        } else if (StringUtils.isEmpty(detail.logicRelateionName) || !"".equals(detail.logicRelateionName)) {

                                nameSupply =  detail.scenicName;

                        } else {

                            name = detail.scenicName;
                        }

                        String attach = "";
                        if (!StringUtils.isEmpty(detail.visitTime)) {
                            attach = "" + formatTime(detail.visitTime);
                        }

                        // Passed as given. createItemView shows one to four of these images, hides
                        // the grid for an empty list, and shows no image slots for five or more.
                        List<String> imgList = detail.imageUrl;
                        String desc = "";
                        if ("".equals(detail.useTemplateFlag)) {
                            desc = detail.templateText;
                        } else {
                            desc = detail.scenicDesc ;
                        }
                        View view = createItemView("SCENIC", name, nameSupply, attach, desc, detail.logicRelateionName, imgList, detail.scenicNameId, detail.scenicName);
                        viewHolder.container.addView(view);
                    }

                }

                // A non-empty hotelTemplateText produces a single row and the hotel list is then
                // ignored. Per-hotel rows are built only when that text is empty.
                if ("HOTEL".equals(data.moduleType)) {
                    if (!StringUtils.isEmpty(data.hotelTemplateText)) {
                        // The template text goes in the attach slot, so it appears in the attach
                        // TextView with no name line, no description and no images.
                        View view = createItemView("HOTEL", "", "", data.hotelTemplateText, "", "", new ArrayList<String>(), "", "");
                        viewHolder.container.addView(view);

                    } else if (data.getProdRouteDetailHotelList() != null && data.getProdRouteDetailHotelList().size() > 0) {

                        for (ProdRouteDetailHotelList detail : data.getProdRouteDetailHotelList()) {

                            //酒店
                            String name = "";
                            String nameSupply = "";

                            if (!StringUtils.isEmpty(detail.logicRelateionName) && "".equals(detail.logicRelateionName)) {

                                name = detail.hotelName + "";

                            } else if (StringUtils.isEmpty(detail.logicRelateionName) || !"".equals(detail.logicRelateionName)) {

                                    nameSupply = detail.hotelName;

                            } else {

                                name = detail.hotelName;
                            }

                            String attach = "";
                            // Travel time comes first and distanceKM is appended after it, so both
                            // end up in one string.
                            if (!StringUtils.isEmpty(detail.travelTime)) {
                                attach = "行驶时间：约" + formatTime(detail.travelTime);
                            }
                            if (!StringUtils.isEmpty(detail.distanceKM)) {

                                if (!StringUtils.isEmpty(attach)) {
                                    attach = attach + "";
                                }

                                attach = attach + "" + detail.distanceKM + "";
                            }
                            List<String> imgList = new ArrayList<>();

                            String desc = "";

                            if ("".equals(detail.useTemplateFlag)) {
                                desc = detail.templateText;
                            } else {
                                desc = detail.hotelDesc;
                            }
                            // Here the description is passed in the attach slot and the
                            // time/distance text in the attach2 slot. As a result the description
                            // shows in the attach TextView, and the time/distance text shows,
                            // trimmed, in the desc TextView.
                            View view = createItemView("HOTEL", name, nameSupply, desc, attach, detail.logicRelateionName, imgList, "", "");
                            viewHolder.container.addView(view);
                        }
                    }

                }

                // Meal rows use the text-only layout: meal names on the top line, then time, price
                // and place, with the description in the fifth line.
                if ("MEAL".equals(data.moduleType) && data.getProdRouteDetailMealList() != null && data.getProdRouteDetailMealList().size() > 0) {

                    for (ProdRouteDetailMealList detail : data.getProdRouteDetailMealList()) {

                        String name = "";
                        // Each mealName is followed by "|" and the final character is then cut, so
                        // ["A","B"] becomes "A|B|" and then "A|B". The substring runs only after
                        // at least one name has been added. A null mealName throws at concat.
                        if (detail.meals != null && detail.meals.size() > 0) {
                            for (Meal meal : detail.meals) {

                                name = name + meal.mealName.concat("|");
                            }
                            name = name.substring(0, name.length() - 1);
                        }

                        String attach = "";
                        if (!StringUtils.isEmpty(detail.mealTime)) {
                            attach = "用餐时间：约" + formatTime(detail.mealTime);
                        }

                        String attach1 = "";
                        if (!StringUtils.isEmpty(detail.price)) {
                            // price must parse as an int or NumberFormatException escapes
                            // bindData. Integer division drops the remainder, so "12345" gives
                            // 123, and the currency is appended after it.
                            attach1 = "" + Integer.parseInt(detail.price) / 100 + detail.currency;
                        }

                        String attach2 = "";
                        if (!StringUtils.isEmpty(detail.mealPlace)) {
                            // mealPlace also goes through formatTime, so a place without ':' is
                            // shown unchanged.
                            attach2 = "" + formatTime(detail.mealPlace);
                        }

                        String desc = "";

                        if ("".equals(detail.useTemplateFlag)) {
                            desc = detail.templateText;
                        } else {
                            desc = detail.mealDesc;
                        }
                        // Slot order in createTextItemView: meal names on top, then meal time,
                        // price and place, an empty fourth slot, and the description in the fifth.
                        // The empty relation keeps the icon visible.
                        View view = createTextItemView("MEAL", name, attach, attach1, attach2, null, desc, "");
                        viewHolder.container.addView(view);


                    }
                }

                // OTHER_ACTIVITY and FREE_ACTIVITY both read getProdRouteDetailActivityList; only
                // moduleType decides which layout of lines is used.
                if ("OTHER_ACTIVITY".equals(data.moduleType) && data.getProdRouteDetailActivityList() != null && data.getProdRouteDetailActivityList().size() > 0) {


                    for (ProdRouteDetailActivityList detail : data.getProdRouteDetailActivityList()) {

                        // The time comes from the group, not the detail, so every activity in one
                        // group shows the same start time.
                        String name = data.startTime;
                        if (!StringUtils.isEmpty(detail.activityName)) {
                            name = name + " " + detail.activityName ;
                        }

                        String attach = "";
                        if (!StringUtils.isEmpty(detail.visitTime)) {
                            attach = ""+formatTime(detail.visitTime);
                        }

                        // Travel time and distanceKm are combined into one string, which becomes
                        // the second detail line.
                        String nameSupply = "";
                        if (!StringUtils.isEmpty(detail.travelTime)) {
                            nameSupply =  ""+ formatTime(detail.travelTime);
                        }
                        if (!StringUtils.isEmpty(detail.distanceKm)) {

                            if (!StringUtils.isEmpty(nameSupply)) {
                                nameSupply = nameSupply + "";
                            }

                            nameSupply = nameSupply + "" + detail.distanceKm + "";
                        }


                        String desc = "";
                        if (!StringUtils.isEmpty(detail.activityDesc)) {
                            desc =  "" +  detail.activityDesc;
                        }
                        // Lines in order: start time plus activity name, visit time, then
                        // travel/distance, with the description in the fifth slot.
                        View view = createTextItemView("OTHER_ACTIVITY", name, attach, nameSupply, null, null, desc, "");
                        viewHolder.container.addView(view);


                    }

                }

                // Shopping is the only text-row type that passes a relation, so a shopping detail
                // with logicRelationName gets an invisible icon and, from the next lines, no time
                // line.
                if ("SHOPPING".equals(data.moduleType) && data.getProdRouteDetailShoppingList() != null && data.getProdRouteDetailShoppingList().size() > 0) {


                    for (ProdRouteDetailShoppingList detail : data.getProdRouteDetailShoppingList()) {

                        String start_time = data.startTime + "";
                        // A non-empty logicRelationName clears the start time, so a linked
                        // shopping stop shows no time line at all.
                        if (!StringUtils.isEmpty(detail.logicRelationName)) {
                            start_time = "";
                        }

                        String name = "";

                        if (!StringUtils.isEmpty(detail.shoppingName)) {
                            if (!StringUtils.isEmpty(detail.logicRelationName) && "".equals(detail.logicRelationName)) {
                                name = "";
                            }

                            name = name + "" + detail.shoppingName;

                        }


                        // address, mainProducts and the formatted visitTime fill the second to
                        // fourth detail lines.
                        String attach1 = "";
                        if (!StringUtils.isEmpty(detail.address)) {
                            attach1 = "" + detail.address;
                        }

                        String attach2 = "";
                        if (!StringUtils.isEmpty(detail.mainProducts)) {
                            attach2 = "" + detail.mainProducts;
                        }

                        String attach3 = "";
                        if (!StringUtils.isEmpty(detail.visitTime)) {
                            attach3 = "" + formatTime(detail.visitTime);
                        }

                        String desc = "";
                        // The flag chooses between templateText and shoppingDesc. Either one is
                        // used only when it is non-empty; otherwise the description line is
                        // hidden.
                        if ("".equals(detail.useTemplateFlag)) {
                            if (!StringUtils.isEmpty(detail.templateText)) {
                                desc = "" + detail.templateText;
                            }
                        } else {
                            if (!StringUtils.isEmpty(detail.shoppingDesc)) {
                                desc = "" + detail.shoppingDesc;
                            }
                        }

                        View view = createTextItemView("SHOPPING", start_time, name, attach1, attach2, attach3, desc, detail.logicRelationName);
                        viewHolder.container.addView(view);


                    }

                }


                // Free-activity rows put the group's startTime on the top line and the formatted
                // visit time as the main line, followed by travel and distance.
                if ("FREE_ACTIVITY".equals(data.moduleType) && data.getProdRouteDetailActivityList() != null && data.getProdRouteDetailActivityList().size() > 0) {


                    for (ProdRouteDetailActivityList detail : data.getProdRouteDetailActivityList()) {

                        String start_time = data.startTime + "";

                        String name = "";
                        if (!StringUtils.isEmpty(detail.visitTime)) {
                            name = "自由时间：约" + formatTime(detail.visitTime);
                        }

                        String attach1 = "";
                        if (!StringUtils.isEmpty(detail.travelTime)) {
                            attach1 = ""+ formatTime(detail.travelTime);
                        }
                        if (!StringUtils.isEmpty(detail.distanceKm)) {
                            if (!StringUtils.isEmpty(attach1)) {
                                attach1 = attach1 + "";
                            }

                            // Unlike the OTHER_ACTIVITY branch, distanceKm here goes through
                            // formatTime before it is appended.
                            attach1 = attach1 + "" + formatTime(detail.distanceKm) + "";
                        }

                        String desc = "";
                        if (!StringUtils.isEmpty(detail.activityDesc)) {
                            desc =  "" +  detail.activityDesc;
                        }

                        View view = createTextItemView("FREE_ACTIVITY", start_time, name, attach1, null, null, desc, "");
                        viewHolder.container.addView(view);


                    }

                }


                // Recommendation rows show start time, name, address (through formatTime),
                // reference price with currency, visit time and the description. The price is
                // shown as given, unlike the meal price, which is divided by 100.
                if ("RECOMMEND".equals(data.moduleType) && data.getProdRouteDetailRecommendVoList() != null && data.getProdRouteDetailRecommendVoList().size() > 0) {


                    for (ProdRouteDetailRecommendList detail : data.getProdRouteDetailRecommendVoList()) {

                        String start_time = data.startTime + "";
                        String name = "";
                        if (!StringUtils.isEmpty(detail.recommendName)) {
                            name = "" + detail.recommendName;
                        }
                        String attach1 = "";
                        if (!StringUtils.isEmpty(detail.address)) {
                            attach1 = "" + formatTime(detail.address);
                        }
                        String attach2 = "";
                        if (!StringUtils.isEmpty(detail.referencePrice)) {
                            attach2 = "" + detail.referencePrice + detail.currency;
                        }
                        String attach3 = "";
                        if (!StringUtils.isEmpty(detail.visitTime)) {
                            attach3 = "" + formatTime(detail.visitTime);
                        }
                        String desc = "";
                        if (!StringUtils.isEmpty(detail.recommendDesc)) {
                            desc = "" + detail.recommendDesc;
                        }

                        View view = createTextItemView("RECOMMEND", start_time, name, attach1, attach2, attach3, desc, "");
                        viewHolder.container.addView(view);


                    }

                }

            }

        }

    }

    /**
     * Builds one row that can carry images. Each text argument shows in its own TextView only when
     * non-empty; otherwise that view is GONE, so unused lines take no space. The icon follows
     * bussinessType, and a non-empty relation makes it INVISIBLE, which keeps its space, rather
     * than GONE.
     */
    private View createItemView(final String bussinessType, String name, String nameSupply, String attach, String attach2,
                                String relation, List<String> imageUrl, final String scenicId, final String scenicName) {

        // Inflated with a null root, so the layout's root params are dropped. The container's
        // addView then supplies default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_detail_structured_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        TextView nameSupplyText = (TextView) view.findViewById(R.id.name_supply);
        TextView attachText = (TextView) view.findViewById(R.id.attach);
        TextView descText = (TextView) view.findViewById(R.id.desc);


        ConstraintLayout images = (ConstraintLayout) view.findViewById(R.id.img_layout);
        ImageView imgBig = (ImageView) view.findViewById(R.id.img_big);
        ImageView img1 = (ImageView) view.findViewById(R.id.img1);
        ImageView img2 = (ImageView) view.findViewById(R.id.img2);
        ImageView img3 = (ImageView) view.findViewById(R.id.img3);
        ImageView img4 = (ImageView) view.findViewById(R.id.img4);
        TextView txtBig = (TextView) view.findViewById(R.id.txt_big);
        TextView txt1 = (TextView) view.findViewById(R.id.txt1);
        TextView txt2 = (TextView) view.findViewById(R.id.txt2);
        TextView txt3 = (TextView) view.findViewById(R.id.txt3);
        TextView txt4 = (TextView) view.findViewById(R.id.txt4);

        // A type not listed here keeps whatever icon background the layout defines.
        if("HOTEL".equals(bussinessType)){
            imageView.setBackgroundResource(R.drawable.comm_hotel_item);

        }else if("VEHICLE".equals(bussinessType)){
            imageView.setBackgroundResource(R.drawable.comm_vehicle_item);

        }else if ("SCENIC".equals(bussinessType)) {
            imageView.setBackgroundResource(R.drawable.comm_scenic_item);

        }else if ("MEAL".equals(bussinessType)) {
            imageView.setBackgroundResource(R.drawable.comm_hotel_meal);

        }else if ("OTHER_ACTIVITY".equals(bussinessType)) {
            imageView.setBackgroundResource(R.drawable.comm_other_item);
        }
        imageView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(relation)) {
            imageView.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(name)) {
            nameText.setText(name);
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(nameSupply)) {
            nameSupplyText.setText(nameSupply);
            nameSupplyText.setVisibility(View.VISIBLE);
        } else {
            nameSupplyText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(attach)) {
            attachText.setText(attach);
            attachText.setVisibility(View.VISIBLE);
        } else {
            attachText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(attach2)) {
            // Only this line is trimmed before display. It shows in the desc TextView even though
            // the parameter is named attach2.
            descText.setText(attach2.trim());
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

        // The grid appears only for a non-empty list. Every image and label is hidden first, and
        // the switch below turns on just the slots for that count.
        if (CollectionUtils.isNotEmpty(imageUrl)) {

            images.setVisibility(View.VISIBLE);
            imgBig.setVisibility(View.GONE);
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            txtBig.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
            txt4.setVisibility(View.GONE);

            // Every label gets the same scenicName, so whichever slots are shown all carry the
            // spot's name.
            txtBig.setText(scenicName);
            txt1.setText(scenicName);
            txt2.setText(scenicName);
            txt3.setText(scenicName);
            txt4.setText(scenicName);

            // All five images request the same scenicId. Listeners are attached even to slots that
            // stay GONE, and a GONE view receives no taps.
            imgBig.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    requestScenicDetail(scenicId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    requestScenicDetail(scenicId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    requestScenicDetail(scenicId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    requestScenicDetail(scenicId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    requestScenicDetail(scenicId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Slot layout by count: 1 uses the big image; 2 uses img1 and img2; 3 uses the big
            // image plus img1 and img2; 4 uses img1 to img4. Five or more match no case, so the
            // grid container stays visible with every slot GONE, and list entries beyond the
            // fourth are never shown.
            switch (imageUrl.size()) {
                case 1:
                    imgBig.setVisibility(View.VISIBLE);
                    // comm_coverdefault_180 is passed to ImageLoader as the default image for this
                    // slot. The same drawable is used for every slot.
                    ImageLoader.display(imageUrl.get(0), imgBig, R.drawable.comm_coverdefault_180);
                    txtBig.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    img1.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(0), img1, R.drawable.comm_coverdefault_180);
                    img2.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(1), img2, R.drawable.comm_coverdefault_180);
                    txt1.setVisibility(View.VISIBLE);
                    txt2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    imgBig.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(0), imgBig, R.drawable.comm_coverdefault_180);
                    img1.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(1), img1, R.drawable.comm_coverdefault_180);
                    img2.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(2), img2, R.drawable.comm_coverdefault_180);
                    txtBig.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.VISIBLE);
                    txt2.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    img1.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(0), img1, R.drawable.comm_coverdefault_180);
                    img2.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(1), img2, R.drawable.comm_coverdefault_180);
                    img3.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(2), img3, R.drawable.comm_coverdefault_180);
                    img4.setVisibility(View.VISIBLE);
                    ImageLoader.display(imageUrl.get(3), img4, R.drawable.comm_coverdefault_180);
                    txt1.setVisibility(View.VISIBLE);
                    txt2.setVisibility(View.VISIBLE);
                    txt3.setVisibility(View.VISIBLE);
                    txt4.setVisibility(View.VISIBLE);
                    break;

            }
         
        } else {

            // With no images the whole grid collapses.
            images.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Shows the activity's dialog, then requests scenic details for the id. Both callbacks dismiss
     * the dialog before doing anything else. The context must be an LvmmBaseActivity, because it
     * is cast here and in both callbacks.
     */
    private void requestScenicDetail(String id) {

        ((LvmmBaseActivity) context).dialogShow(true);

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("", id);
        ApiProvider.request(context, Urls.UrlEnum.HOLIDAY_GET_SCENIC_DETAIL, params, new ApiCallback() {


            @Override
            public void onSuccess(String response) {
                ((LvmmBaseActivity) context).dialogDismiss();


                // The raw response string is passed on unparsed under the key
                // "hotel_detail_model", inside a Bundle stored as the "bundle" extra.
                // HolidayScenePopActivity has to read it from that nesting.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, HolidayScenePopActivity.class);
                bundle.putString("hotel_detail_model", response);
                intent.putExtra("bundle", bundle);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the pop activity is already in the task, the
                // activities above it are closed and it is brought to the top instead of another
                // copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((LvmmBaseActivity) context).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);

            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                ((LvmmBaseActivity) context).dialogDismiss();

                // Every failure, whatever the errorCode, shows the same network-failure toast with
                // the fail face icon.
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
            }
        });
    }


    /**
     * Text-only row: date goes to the name TextView and desc1 to desc5 go to attach1 to attach5,
     * each shown only when non-empty. Callers fill the slots in a different order for each type,
     * so what a slot means depends on the type. A non-empty relation hides the icon, as in
     * createItemView.
     */
    private View createTextItemView(String type, String date, String desc1, String desc2, String desc3, String desc4, String desc5, String relation) {

        // Also inflated with a null root; the container's addView supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_detail_structured_item_text, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView dateText = (TextView) view.findViewById(R.id.name);
        TextView desc1Text = (TextView) view.findViewById(R.id.attach1);
        TextView desc2Text = (TextView) view.findViewById(R.id.attach2);
        TextView desc3Text = (TextView) view.findViewById(R.id.attach3);
        TextView desc4Text = (TextView) view.findViewById(R.id.attach4);
        TextView desc5Text = (TextView) view.findViewById(R.id.attach5);


        // An unlisted type keeps the layout's default icon background.
        if("SHOPPING".equals(type)){
            imageView.setBackgroundResource(R.drawable.comm_shopping_item);

        }else if ("FREE_ACTIVITY".equals(type)) {
            imageView.setBackgroundResource(R.drawable.comm_free_activity_item);

        }else if ("RECOMMEND".equals(type)) {
            imageView.setBackgroundResource(R.drawable.comm_recommend_item);

        }else if ("OTHER_ACTIVITY".equals(type)) {
            imageView.setBackgroundResource(R.drawable.comm_other_activity_item);

        }else if ("MEAL".equals(type)) {
            imageView.setBackgroundResource(R.drawable.comm_hotel_meal);

        }
        imageView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the text lines keep their
        // position.
        if (!StringUtils.isEmpty(relation)) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(date)) {

            dateText.setText(date);
            dateText.setVisibility(View.VISIBLE);

        } else {
            dateText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(desc1)) {

            desc1Text.setText(desc1);
            desc1Text.setVisibility(View.VISIBLE);

        } else {
            desc1Text.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(desc2)) {
            desc2Text.setText(desc2);


            desc2Text.setVisibility(View.VISIBLE);

        } else {
            desc2Text.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(desc3)) {
            desc3Text.setText(desc3);

            desc3Text.setVisibility(View.VISIBLE);

        } else {
            desc3Text.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(desc4)) {

            desc4Text.setText(desc4);
            desc4Text.setVisibility(View.VISIBLE);

        } else {
            desc4Text.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(desc5)) {

            desc5Text.setText(desc5);
            desc5Text.setVisibility(View.VISIBLE);

        } else {
            desc5Text.setVisibility(View.GONE);
        }
        return view;
    }

    // Splits a "first:second" value and drops empty or zero parts; values without ':' are returned unchanged
    private String formatTime(String time) {

        // s keeps its initial value when the split yields no parts or more than two; for example
        // "1:2:3" splits into three parts and matches neither branch.
        String s = "";
        // Every caller checks isEmpty before calling; a null argument would throw at indexOf.
        if (time.indexOf(":") > -1) {
            String[] time1 = time.split(":");
            // String.split drops trailing empty strings, so "3:" yields a single part, and only
            // that part is used.
            if (time1.length == 1) {
                s = time1[0] + "";
            } else if (time1.length == 2) {
                // A part that is empty or equal to "0" is skipped, so "0:45" keeps only the second
                // part "45", and "0:0" adds neither part.
                if (!StringUtils.isEmpty(time1[0]) && !"0".equals(time1[0])) {
                    s = time1[0] + "";
                }
                if (!StringUtils.isEmpty(time1[1]) && !"0".equals(time1[1])) {
                    s = s + time1[1] + "";
                }
            }
        } else {
            s = time;
        }
        return s;
    }

    /**
     * Holds the day's title and the LinearLayout that bindData fills with rows. It is private, so
     * only this class creates and binds it.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout container;

        public TitleViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.title);
            // base_layout must be a LinearLayout in holiday_detail_structured_holder, or this
            // assignment throws ClassCastException.
            container = view.findViewById(R.id.base_layout);
        }
    }



}
