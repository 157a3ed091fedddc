/*
 * Shows a popup that lists the refund and change policies for each hotel room, hotel package and
 * ticket in an order, optionally scrolled to one entry. fillContent styles the popup's title,
 * close icon and button. It then builds the Adapter from the order and anchor key that subclasses
 * supply through getOrderDetail and getAnchorKey. The Adapter flattens the order's three lists
 * into one list of PolicyItem rows up front, gives each row a key such as hotel_0_1, and notes the
 * position of the first row whose key equals the requested anchor. That position is scrolled to
 * once the list is in place.
 */
package com.alsaria.route.ns.book.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.uikit.popup.SimpleTitlePopupWindow;
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.SubOrderDetailDTO;
import com.alsaria.route.ns.bean.SubOrderHotelDTO;
import com.alsaria.route.ns.bean.SubOrderHotelPackageDTO;
import com.alsaria.route.ns.bean.SubOrderTicketDTO;
import com.alsaria.route.ns.bean.SuborderHotelResponse;
import com.alsaria.route.ns.bean.SuborderTicketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply the order and the anchor key; both are read only when fillContent runs.
 */
public abstract class NsOrderRefundPolicyWindow extends SimpleTitlePopupWindow {

    protected NsOrderRefundPolicyWindow(Context context, String title, int maxHeight) {
        super(context, title, maxHeight);
    }

    @Override
    public void fillContent(ViewGroup parentView) {
        ((TextView) getView(R.id.ok_view)).setText("我知道了");
        TextView titleView = (TextView)getView(R.id.simple_title_view);
        // The title is set to fixed text here, replacing whatever title the constructor received.
        titleView.setText("退改政策");
        titleView.setTextColor(Color.parseColor("#222222"));
        ImageView closeView = (ImageView)getView(R.id.simple_close_view);
        closeView.setImageResource(R.drawable.solid_close_ic);

        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View orderRefundPolicy = inflater.inflate(R.layout.ns_hp_order_refund_policy, parentView, false);
        final AnchorPointRecyclerView recyclerView = orderRefundPolicy.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // context here is the popup's inherited field, used for both the layout manager and the
        // Adapter.
        Adapter adapter = new Adapter(context, getOrderDetail(), getAnchorKey());
        recyclerView.setAdapter(adapter);
        // Read right after construction, because buildItems has already run; with no match or a
        // null key it stays 0, the top of the list.
        int anchorPosition = adapter.getAnchorPosition();
        parentView.addView(recyclerView);
        // Posting delays the scroll until after the current message, when the list has been
        // attached to parentView and can be laid out.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.moveToPosition(anchorPosition, true);
            }
        });
    }

    public abstract SubOrderDetailDTO getOrderDetail();

    public abstract String getAnchorKey();


    /**
     * Builds its row list once in the constructor; nothing here rebuilds it if the order changes
     * later.
     */
    public static class Adapter extends RecyclerView.Adapter {
        Context context;
        SubOrderDetailDTO orderDetail;

        public Adapter(Context context, SubOrderDetailDTO orderDetail, String anchorKey) {
            this.context = context;
            this.orderDetail = orderDetail;
            this.anchorKey = anchorKey;
            // With a null order all three lists stay null and buildItems produces an empty list.
            if (orderDetail != null) {
                hotelResponses = orderDetail.getHotelResponse();
                hotelPackages = orderDetail.getSubOrderHotelPackageList();
                ticketResponses = orderDetail.getTicketResponse();
            }
            buildItems();
        }

        List<SuborderHotelResponse> hotelResponses;
        List<SubOrderHotelPackageDTO> hotelPackages;
        List<SuborderTicketResponse> ticketResponses;
        List<PolicyItem> items;


        /**
         * One row of the popup: type 1 is a group header with only a title, type 2 a room or
         * ticket line with subtitle and refund texts, and type 3 a hotel package line that carries
         * its own title as well as the refund texts.
         */
        private static class PolicyItem {
            int type;
            private String title;
            private String subTitle;
            private String refundType;
            private String refundContent;
            private String anchorKey;
        }

        private void buildItems() {
            items = new ArrayList<>();
            // anchorIdx always equals items.size() - 1 after each add, so it is the position to
            // remember when a key matches; anchorFound keeps the first match and ignores later
            // ones.
            int anchorIdx = -1;
            boolean anchorFound = false;
            if (hotelResponses != null && hotelResponses.size() > 0) {
                for (int i = 0; i < hotelResponses.size(); i++) {
                    SuborderHotelResponse suborderHotelResponse = hotelResponses.get(i);
                    List<SubOrderHotelDTO> subOrderHotelDTOList = suborderHotelResponse.getSubOrderHotelDTOList();
                    // Hotels without rooms add no rows, but i still advances, so keys keep the
                    // hotel's index in the response list. Example: hotels A with 2 rooms, B with
                    // none and C with 1 room give hotel_0, hotel_0_0, hotel_0_1, hotel_2,
                    // hotel_2_0 at positions 0 to 4, so anchor hotel_2_0 yields position 4.
                    if ( subOrderHotelDTOList!= null && subOrderHotelDTOList.size() > 0) {
                        PolicyItem title = new PolicyItem();
                        title.type = 1;
                        title.title = suborderHotelResponse.getHotelName();
                        title.anchorKey = "hotel_" + i;
                        items.add(title);
                        anchorIdx++;
                        if (!anchorFound && title.anchorKey.equals(anchorKey)) {
                            anchorPosition = anchorIdx;
                            anchorFound = true;
                        }

                        for (int j = 0; j < subOrderHotelDTOList.size(); j++) {
                            SubOrderHotelDTO subOrderHotelDTO = subOrderHotelDTOList.get(j);
                            PolicyItem policyItem = new PolicyItem();
                            policyItem.type = 2;
                            policyItem.subTitle = subOrderHotelDTO.getHotelRoomName();
                            policyItem.refundType = subOrderHotelDTO.getRefundType();
                            policyItem.refundContent = subOrderHotelDTO.getRefundContent();
                            policyItem.anchorKey = "hotel_" + i + "_" + j;
                            items.add(policyItem);
                            anchorIdx++;
                            if (!anchorFound && policyItem.anchorKey.equals(anchorKey)) {
                                anchorPosition = anchorIdx;
                                anchorFound = true;
                            }
                        }
                    }
                }
            }
            // Packages come after all hotel rows and get no header; each becomes one type 3 row
            // keyed hotelPackage_ plus its index.
            if (hotelPackages != null && hotelPackages.size() > 0) {
                for (int i = 0; i < hotelPackages.size(); i++) {
                    SubOrderHotelPackageDTO hotelPackage = hotelPackages.get(i);
                    PolicyItem policyItem = new PolicyItem();
                    policyItem.type = 3;
                    policyItem.title = hotelPackage.getName();
                    policyItem.subTitle = hotelPackage.getPackageName();
                    policyItem.refundType = hotelPackage.getRefundType();
                    policyItem.refundContent = hotelPackage.getRefundContent();
                    policyItem.anchorKey = "hotelPackage_" + i;
                    items.add(policyItem);
                    anchorIdx++;
                    if (!anchorFound && policyItem.anchorKey.equals(anchorKey)) {
                        anchorPosition = anchorIdx;
                        anchorFound = true;
                    }
                }
            }
            // Tickets follow the packages and repeat the hotel layout: a type 1 header from the
            // POI name, then one type 2 row per ticket, with empty groups skipped but still
            // counted in i.
            if (ticketResponses != null && ticketResponses.size() > 0) {
                for (int i = 0; i < ticketResponses.size(); i++) {
                    SuborderTicketResponse ticketResponse = ticketResponses.get(i);
                    List<SubOrderTicketDTO> subOrderTicketDTOList = ticketResponse.getSubOrderTicketDTOList();
                    if (subOrderTicketDTOList != null && subOrderTicketDTOList.size() > 0) {
                        PolicyItem title = new PolicyItem();
                        title.type = 1;
                        title.title = ticketResponse.getPoiName();
                        title.anchorKey = "ticket_" + i;
                        items.add(title);
                        anchorIdx++;
                        if (!anchorFound && title.anchorKey.equals(anchorKey)) {
                            anchorPosition = anchorIdx;
                            anchorFound = true;
                        }
                        for (int j = 0; j < subOrderTicketDTOList.size(); j++) {
                            SubOrderTicketDTO subOrderTicketDTO = subOrderTicketDTOList.get(j);
                            PolicyItem policyItem = new PolicyItem();
                            policyItem.type = 2;
                            policyItem.subTitle = subOrderTicketDTO.getName();
                            policyItem.refundType = subOrderTicketDTO.getRefundType();
                            policyItem.refundContent = subOrderTicketDTO.getRefundContent();
                            policyItem.anchorKey = "ticket_" + i + "_" + j;
                            items.add(policyItem);
                            anchorIdx++;
                            if (!anchorFound && policyItem.anchorKey.equals(anchorKey)) {
                                anchorPosition = anchorIdx;
                                anchorFound = true;
                            }
                        }
                    }

                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The stored type doubles as the RecyclerView view type, which createHolder maps to a
            // layout.
            PolicyItem policyItem = items.get(position);
            return policyItem.type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // createHolder always returns a SimpleHolder, so this cast holds for every holder this
            // adapter creates.
            bindHolder((SimpleHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleHolder simpleHolder;
            // Type 1 uses item1 and type 2 uses item3; type 3 and any unknown type share item2.
            switch (viewType) {
                case 1:
                    simpleHolder = new SimpleHolder(parent.getContext(), R.layout.ns_hp_order_refund_policy_item1, parent);
                    break;
                case 3:
                    simpleHolder = new SimpleHolder(parent.getContext(), R.layout.ns_hp_order_refund_policy_item2, parent);
                    break;
                case 2:
                    simpleHolder = new SimpleHolder(parent.getContext(), R.layout.ns_hp_order_refund_policy_item3, parent);
                    break;
                default:
                    simpleHolder = new SimpleHolder(parent.getContext(), R.layout.ns_hp_order_refund_policy_item2, parent);
                    break;
            }
            return simpleHolder;
        }

        public void bindHolder( @NonNull SimpleHolder holder, int position) {
            PolicyItem policyItem = items.get(position);
            // Types other than 1, 2 and 3 leave the holder's views untouched.
            switch (policyItem.type) {
                case 1: {
                    TextView nameV = holder.itemView.findViewById(R.id.tv_name);
                    nameV.setText(policyItem.title);
                } break;
                // Package rows fill the name view too, because no header row above them names
                // them.
                case 3: {
                    TextView subNameV = holder.itemView.findViewById(R.id.tv_second_name);
                    TextView refundTypeV = holder.itemView.findViewById(R.id.tv_refundType);
                    TextView refundContentV = holder.itemView.findViewById(R.id.tv_refundContent);
                    TextView nameV = holder.itemView.findViewById(R.id.tv_name);
                    subNameV.setText(policyItem.subTitle);
                    refundTypeV.setText(policyItem.refundType);
                    refundContentV.setText(policyItem.refundContent);
                    nameV.setText(policyItem.title);
                }break;
                // Room and ticket rows leave the name to the type 1 header row above them.
                case 2: {
                    TextView subNameV = holder.itemView.findViewById(R.id.tv_second_name);
                    TextView refundTypeV = holder.itemView.findViewById(R.id.tv_refundType);
                    TextView refundContentV = holder.itemView.findViewById(R.id.tv_refundContent);
                    subNameV.setText(policyItem.subTitle);
                    refundTypeV.setText(policyItem.refundType);
                    refundContentV.setText(policyItem.refundContent);
                }break;
            }
        }

        /**
         * Package-private; fillContent reads it right after construction.
         */
        int getAnchorPosition() {
            return anchorPosition;
        }

        /**
         * Set only by buildItems; without a match it keeps Java's default of 0.
         */
        private int anchorPosition;

        /**
         * Each row key is compared to this value with equals, so a null key never matches any row.
         */
        private String anchorKey;

    }
}
