/*
 * Holds one cabin row of the ship order screen and drives its adult and child counters. createView
 * inflates the row, looks up its views and tags the root with this holder. bindCabinInfo then
 * fills the name, price, image, area, deck, occupant range and facility text, and keeps the prices
 * and quantity limits for later use; bindOptionClicks wires the four counter buttons. A button
 * click checks occupancy rules and either shows a toast or calls requestRoomPrice with a code: 1
 * adult add, 2 adult reduce, 3 child add, 4 child reduce. saveCabinSelection writes the current
 * choice into the map handed in through bindCabinInfo and posts it on EventBus; the context given
 * to createView must be a BaseFragMentActivity, since it is cast to one for dialogs and toasts.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.event.CommType;
import com.tellevio.android.ship.model.RopShipProductResponse;
import com.tellevio.android.ship.model.ShipBarnItemModel;
import com.tellevio.android.ship.model.ShipOrderGoodsCabinModel;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ShipBarnItemHoldView {
    /**
     * Package-private counts read by the click rules and copied into the saved selection by
     * saveCabinSelection.
     */
    int adultNum;
    int childNum;
    /**
     * Taken from the last goods entry in bindCabinInfo and sent as strings in the price request.
     */
    int maxQuantity, minQuantity;
    private TextView adultTypeView;
    private RelativeLayout childLayout;
    ShipBarnItemModel itemModel;
    private TextView branchNameView;
    TextView priceView;
    TextView roomCountView;
    private ImageView photoView;
    private TextView areaView;
    private TextView deckFloorView;
    private TextView occupantRangeView;
    /**
     * The cabin's occupant number from bindCabinInfo. Values 1 and 4 select their own click rules,
     * and a value below 2 hides the child row.
     */
    int occupantNumber = 0;
    int roomCount = 0;
    LinearLayout clickLayout;
    ImageView option1Button;
    TextView adultCountView;
    ImageView option2Button;
    ImageView option3Button;
    TextView childCountView;
    ImageView option4Button;

    private LinearLayout infoLayout;
    TextView facilityDetailView;
    TextView facilityNoteView;
    ImageView facilityIconView;
    private Context context;
    /**
     * Holds the same number as occupantNumber, kept as text. The click handlers parse it and block
     * on 1, so bindCabinInfo must set it before any click.
     */
    private String maxNumText;
    /**
     * These three prices come from the last time-price entry of the last goods entry and are sent
     * unchanged as request params.
     */
    private String oneTwoPrice;
    private String threeFourAdultPrice;
    private String threeFourChildPrice;
    int defaultAdultNum;
    int childCount;
    /**
     * Sent as the adultQty and childQty request params.
     */
    String adultQty;
    String childQty;
    double sellPrice;

    /**
     * Each tap on clickLayout flips the info layout between shown and gone.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    private String suppGoodsId;
    String branchName;
    int roomNum;
    String unusedText;
    int unusedCountA;
    int unusedCountB;
    int unusedCountC;
    private String goodsType;
    private String productId;
    double totalPrice;
    double firstPriceYuan;
    double basePriceYuan;
    ShipOrderGoodsCabinModel cabinModel;

    /**
     * Reads the four paddings first and reapplies them after the image change, so the icon keeps
     * its insets whichever background is chosen.
     */
    private void setImageResourceKeepPadding(ImageView imageView, int resId) {
        int paddingBottom = imageView.getPaddingBottom();
        int paddingTop = imageView.getPaddingTop();
        int paddingLeft = imageView.getPaddingLeft();
        int paddingRight = imageView.getPaddingRight();
        imageView.setImageResource(resId);
        imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * position keys this cabin in the shared map and becomes the CommType type; sortOrder becomes
     * its index.
     */
    private int position;
    private int sortOrder;
    private int minOccupant;
    private int maxOccupant;

    public ShipBarnItemHoldView(int position) {
        this.position = position;
        S.log("ShipBarnItemHoldView position:" + position);
    }

    /**
     * Must run before the bind methods, which write to the views found here. The tag on the root
     * lets an adapter get this holder back from a recycled view.
     */
    public View createView(Context context) {
        this.context = context;
        cabinModel = new ShipOrderGoodsCabinModel();
        View rootView = LayoutInflater.from(context).inflate(2130903701, null);

        branchNameView = (TextView) rootView.findViewById(R.id.ship_order_cabin_name);
        priceView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_price);
        roomCountView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_room);

        option1Button = (ImageView) rootView.findViewById(R.id.ship_create_order_cabin_adult_reduce);
        adultCountView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_adult_count);
        option2Button = (ImageView) rootView.findViewById(R.id.ship_create_order_cabin_adult_add);
        option3Button = (ImageView) rootView.findViewById(R.id.ship_create_order_cabin_child_reduce);
        childCountView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_child_count);
        option4Button = (ImageView) rootView.findViewById(R.id.ship_create_order_cabin_child_add);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.ship_create_order_cabin_info);

        photoView = (ImageView) rootView.findViewById(R.id.ship_create_order_cabin_img);
        adultTypeView = (TextView) rootView.findViewById(R.id.ship_order_cabin_adult_type);
        childLayout = (RelativeLayout) rootView.findViewById(R.id.ship_create_order_cabin_child_layout_1);
        areaView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_area);
        deckFloorView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_deckfloor);
        occupantRangeView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_occupant);
        facilityDetailView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_facility);
        facilityNoteView = (TextView) rootView.findViewById(R.id.ship_create_order_cabin_note);
        facilityIconView = (ImageView) rootView.findViewById(R.id.ship_create_order_cabin_note_icon);
        clickLayout = (LinearLayout) rootView.findViewById(R.id.ship_create_order_cabin_info_layout);
        clickLayout.setOnClickListener(layoutClickListener);
        rootView.setTag(this);
        return rootView;
    }

    /**
     * cabinModelMap and sortOrder are stored here for saveCabinSelection, which posts them later.
     */
    public void bindCabinInfo(Context context, RopShipProductResponse.CabinInfo cabinInfo, int pos, int sortOrder, HashMap<Integer, ShipOrderGoodsCabinModel> cabinModelMap) {


        // A null cabinInfo leaves the row unbound and cabinModelMap unset.
        if (cabinInfo != null) {
            // The caller's own map object is kept, so an entry saveCabinSelection adds is visible
            // to every holder bound with that map.
            this.cabinModelMap = cabinModelMap;
            this.sortOrder = sortOrder;
            goodsType = cabinInfo.goodsType;
            productId = cabinInfo.productId;

            branchName = cabinInfo.branchName;//舱型名称
            minOccupant = cabinInfo.min_occupant_number;
            maxOccupant = cabinInfo.max_occupant_number;
            branchNameView.setText(cabinInfo.branchName);
            firstPriceYuan = cabinInfo.firstGoodsSellPriceYuan;//第一对的价格
            priceView.setText("\u00a5" + StringUtils.formatPrice(String.valueOf(firstPriceYuan)));//每间价格

            basePriceYuan = firstPriceYuan;
            roomCountView.setVisibility(View.VISIBLE);
            roomCountView.setText("(" + roomCount + "间)");

            String imageUrl = null;
            // Each pass reads entry 0, so imageUrl ends as the first image's URL. A missing or
            // empty list leaves it null, and the placeholder shows.
            if (cabinInfo.branchImageList != null && cabinInfo.branchImageList.size() > 0) {
                for (int i = 0; i < cabinInfo.branchImageList.size(); i++) {
                    imageUrl = cabinInfo.branchImageList.get(0).photoUrl;
                }
            }
            ImageCache.displayImage2(imageUrl, photoView, Integer.valueOf(2130837860));
            String area = cabinInfo.area;
            areaView.setText(area + "㎡");
            String deckFloor = cabinInfo.deckFloor;
            deckFloorView.setText(deckFloor);
            occupantNumber = cabinInfo.occupantNumer;
            occupantRangeView.setText(minOccupant + "-" + maxOccupant + "人");

            if (!StringUtils.isEmpty(String.valueOf(occupantNumber))) {
                // Example: an occupant number of 1 hides the child row and labels the adult row as
                // adults only.
                if (occupantNumber < 2) {
                    childLayout.setVisibility(View.GONE);
                    adultTypeView.setText("成人");
                }

                maxNumText = String.valueOf(cabinInfo.occupantNumer);
                String facility = cabinInfo.window + "," + cabinInfo.balcony + "," + cabinInfo.bedType + "," + cabinInfo.cabinDescription;
                facilityDetailView.setText("舱房设施：" + facility);
                // The detail and note views get the same facility text, joined from window,
                // balcony, bed type and description with commas.
                facilityNoteView.setText("舱房设施：" + facility);
                // Queued after the text is set, so the background choice uses the height of the
                // new facility text.
                postLayoutFix(facilityDetailView, facilityIconView);

                // Each pass overwrites the same fields, so the last goods entry wins; for example,
                // entries with maxQuantity 2 and then 4 leave 4. The list must be non-null, and
                // the adult count shows 0 after binding.
                for (int i = 0; i < cabinInfo.ropShipGoodsBaseList.size(); i++) {
                    suppGoodsId = cabinInfo.ropShipGoodsBaseList.get(i).suppGoodsId;
                    childCount = cabinInfo.ropShipGoodsBaseList.get(i).child;
                    childCountView.setText(String.valueOf(childCount));//儿童数量
                    maxQuantity = cabinInfo.ropShipGoodsBaseList.get(i).maxQuantity;
                    minQuantity = cabinInfo.ropShipGoodsBaseList.get(i).minQuantity;
                    adultCountView.setText("0");//成人数量
                    // The inner loop likewise keeps only the three prices of the last time-price
                    // entry.
                    for (int j = 0; j < cabinInfo.ropShipGoodsBaseList.get(i).ropShipBaseTimePriceList.size(); j++) {
                        oneTwoPrice = cabinInfo.ropShipGoodsBaseList.get(i).ropShipBaseTimePriceList.get(j).fstPrice;
                        threeFourAdultPrice = cabinInfo.ropShipGoodsBaseList.get(i).ropShipBaseTimePriceList.get(j).secPrice;
                        threeFourChildPrice = cabinInfo.ropShipGoodsBaseList.get(i).ropShipBaseTimePriceList.get(j).childPrice;
                        S.log("ShipBarnItemHoldView:" + oneTwoPrice + "," + threeFourAdultPrice + "," + threeFourChildPrice);
                    }
                }

            }
        }
    }

    // 按文字高度重设下方的背景图
    private void postLayoutFix(final TextView facilityDetailView, final ImageView facilityIconView) {
        // Posting defers the height read until the view has been laid out; read directly after
        // setText, it could still be the old or zero height. Example: a height of 95 picks the
        // middle image.
        facilityDetailView.post(new Runnable() {
            @Override
            public void run() {
                int disPlayHeight = facilityDetailView.getHeight();
                // Below 80 picks the short image, 80 to 119 the middle and 120 or more the high.
                if (disPlayHeight < 80) {
                    setImageResourceKeepPadding(facilityIconView, R.drawable.img_item_background_short);
                } else if (disPlayHeight < 120) {
                    setImageResourceKeepPadding(facilityIconView, R.drawable.img_item_background_middle);
                } else {
                    setImageResourceKeepPadding(facilityIconView, R.drawable.img_item_background_high);
                }
            }
        });
    }


    /**
     * All four buttons share one listener that dispatches on view id. Call this after createView,
     * since the buttons are null before it.
     */
    public void bindOptionClicks() {
        option1Button.setOnClickListener(optionClickListener);
        option2Button.setOnClickListener(optionClickListener);
        option3Button.setOnClickListener(optionClickListener);
        option4Button.setOnClickListener(optionClickListener);
    }

    /**
     * Shows the loading dialog, then sends the current counts, limits and prices to the room price
     * URL. It hands this holder, false and the click code to RoomPriceResponseHandler.
     */
    private void requestRoomPrice(final int type) {//选择舱房获得价格
        ((BaseFragMentActivity) context).showLoadingDialog(true);

        RequestParams params = new RequestParams();
        params.put("adultQty", adultQty);
        params.put("childQty", childQty);
        params.put("maxNum", maxNumText);
        params.put("oneTwoPrice", oneTwoPrice);
        params.put("threeFourAdultPrice", threeFourAdultPrice);
        params.put("threeFourChildPrice", threeFourChildPrice);
        params.put("maxQuantity", String.valueOf(maxQuantity));
        params.put("minQuantity", String.valueOf(minQuantity));
        LvmmBusiness.request(context, UrlEnum.SHIP_ROOM_PRICE_V71, params, new RoomPriceResponseHandler(this, false, type));
    }

    /**
     * Builds a fresh model on each call and replaces this cabin's entry under position;
     * bindCabinInfo must already have set cabinModelMap.
     */
    final void saveCabinSelection() {
        CommType type = new CommType();
        ShipOrderGoodsCabinModel spec = new ShipOrderGoodsCabinModel();
        spec.shipItemAdultNum = adultNum;
        spec.shipItemChildNum = childNum;
        spec.shipItemMoney = sellPrice;
        spec.shipItemRoomNum = roomNum;
        spec.shipItemCabinName = branchName;
        spec.shipItemgoodsType = goodsType;
        spec.shipItemproductId = productId;
        spec.shipItemsuppGoodsId = suppGoodsId;
        spec.shipItemMoney = totalPrice;
        spec.occupantNumer=occupantNumber;
        cabinModelMap.put(position, spec);
        type.setIndex(sortOrder);
        type.setType(position);
        type.setCabins(cabinModelMap);
        // The whole map is posted, so a subscriber sees the latest choice of every cabin in it,
        // not only this one.
        EventBus.getDefault().post(type);
    }

    HashMap<Integer, ShipOrderGoodsCabinModel> cabinModelMap;
    /**
     * Every branch either shows a toast and returns without a request, or calls requestRoomPrice
     * with its click code.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ship_create_order_cabin_adult_reduce://成人减
                    // maxNumText is parsed on each click, and a value of 1 blocks adult reduce,
                    // adult add and child add alike.
                    if (Integer.valueOf(maxNumText) == 1) {
                        ((BaseFragMentActivity) context).showToast("客房入住人数已达2人/2人上限,请前往独立房间入住");
                        return;
                    }
                    // A reduce is requested only while at least one adult is counted.
                    if (adultNum <= 0) {
                        ((BaseFragMentActivity) context).showToast("没有住客哟～");
                        return;
                    }
                    requestRoomPrice(2);
                    break;
                case R.id.ship_create_order_cabin_adult_add://成人加
                    if (Integer.valueOf(maxNumText) == 1) {
                        ((BaseFragMentActivity) context).showToast("客房入住人数已达2人/2人上限,请前往独立房间入住");
                        return;
                    }
                    // Case 1 has no break, so when its own check passes, control goes on into case
                    // 4's check. Other occupant numbers add an adult without further checks.
                    switch (occupantNumber) {
                        case 1://双人房
                            if (adultNum <= 1 && childNum == 1) {
                                ((BaseFragMentActivity) context).showToast("双人房间已无位置,请前往独立房间入住~");
                                return;
                            }
                        case 4:
                            // For example, 2 adults and 2 children are blocked.
                            if (adultNum <= 3 && childNum > 1) {
                                ((BaseFragMentActivity) context).showToast("双人房间已无位置,请前往独立房间入住~");
                                return;
                            }
                            break;
                        default:
                            break;
                    }

                    requestRoomPrice(1);
                    break;
                case R.id.ship_create_order_cabin_child_reduce://儿童减
                    // Child reduce skips the occupant number check and only needs at least one
                    // child.
                    if (childNum <= 0) {
                        ((BaseFragMentActivity) context).showToast("没有儿童入住哟～");
                        return;
                    }
                    requestRoomPrice(4);
                    break;
                case R.id.ship_create_order_cabin_child_add://儿童加
                    if (Integer.valueOf(maxNumText) == 1) {
                        ((BaseFragMentActivity) context).showToast("客房入住人数已达2人/2人上限,请前往独立房间入住");
                        return;
                    }
                    // Case 1 again falls into case 4's checks. Example for 4: 1 adult with 1 child
                    // is blocked by the first check, and 0 adults with 0 children by the second;
                    // any other occupant number, say 3, only needs one adult.
                    switch (occupantNumber) {
                        case 1://双人房
                            if (adultNum < 1 && childNum < 1) {
                                ((BaseFragMentActivity) context).showToast("双人房间至少一个成人入住~");
                                return;
                            }
                            if (adultNum == 1 && childNum == 1) {
                                ((BaseFragMentActivity) context).showToast("双人房间最多入住两名~");
                                return;
                            }
                        case 4:
                            if (adultNum <= 1 && childNum == 1) {
                                ((BaseFragMentActivity) context).showToast("双人或四人房间每间最多只能带一名儿童~");
                                return;
                            }
                            if (adultNum == 0) {
                                ((BaseFragMentActivity) context).showToast("儿童不能单独入住~");
                                return;
                            }
                            break;
                        default:
                            if (adultNum < 1) {
                                ((BaseFragMentActivity) context).showToast("儿童不能单独入住~");
                                return;
                            }
                            break;
                    }
                    requestRoomPrice(3);
                    break;
            }

        }
    };
}
