/*
 * Lets the user pick, for each remarkable room bed, either no requirement or one preferred room
 * type, and saves the picks when the button is tapped. fillContent filters the subclass's hotel
 * list. It then builds either a single grid for the first bed of the first hotel, or a nested list
 * of hotels, rooms and type grids. Every grid uses HotelRoomTypeAdapter, which stages a tap in the
 * bed's temRemark and remarkPosition and adds the bed to modifiedBeds. The button set up in
 * onContentReady runs commitRemarks, which copies each staged choice into remark, and then
 * dismisses the popup.
 */
package com.alsaria.route.ns.book.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.uikit.popup.SimpleTitlePopupWindow;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelBedTypeDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RemarkPopWindow extends SimpleTitlePopupWindow {

    /**
     * Set in fillContent before either builder runs; both builders and the outer adapter index
     * into it.
     */
    private List<HotelBedTypeDTO> remarkableHotels;

    /**
     * Beds the user has tapped in this popup. Membership decides whether a grid shows the staged
     * temRemark or the saved remark, and it relies on HotelRoomBedDTO's equals and hashCode.
     */
    private Set<HotelBedTypeDTO.HotelRoomBedDTO> modifiedBeds = new HashSet<>();

    protected RemarkPopWindow(Context context, String title, int drawableSource) {
        super(context, title, drawableSource);
    }

    @Override
    public void fillContent(ViewGroup contentLayout_) {
        // 过滤出有备注内容的列表
        remarkableHotels = HotelBedTypeDTO.getRemarkableHotelList(getHotelList());

        TextView titleView = getView(R.id.simple_title_view);
        titleView.setText("备注");
        titleView.setTextColor(Color.parseColor("#222222"));

        ImageView close = getView(R.id.simple_close_view);
        close.setImageResource(R.drawable.solid_close_ic);


        // isSingleWindow picks between the single grid and the nested hotel list.
        contentLayout_.addView(isSingleWindow() ? buildSingleRemarkView(contentLayout_) : buildMultiTypeView(contentLayout_));
    }

    @Override
    public void onContentReady() {
        // The button text is a two-line styled label from buildSaveHint.
        TextView okView = getView(R.id.ok_view);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Staged choices are copied into remark before the popup is dismissed.
                commitRemarks();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 保存
        okView.setText(buildSaveHint());

    }

    /**
     * Moves each staged value into remark and clears temRemark. A bed set to no requirement ends
     * up with a null remark, and beds that were never tapped keep their remark.
     */
    private void commitRemarks() {
        for (HotelBedTypeDTO.HotelRoomBedDTO bed : modifiedBeds) {
            bed.remark = bed.temRemark;
            bed.temRemark = null;
        }
    }

    private View buildSingleRemarkView(ViewGroup nested) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ns_hp_order_remark_single_window, nested, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));


        // Needs at least one filtered hotel with at least one remarkable bed; an empty list makes
        // get(0) throw.
        HotelBedTypeDTO hotelBedTypeDTO = remarkableHotels.get(0);
        HotelBedTypeDTO.HotelRoomBedDTO hotelRoomBedDTO = hotelBedTypeDTO.getRemarkableBedTypeList().get(0);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With three columns, adapter positions 1, 4, 7 and so on are the middle column.
                // That column gets 10dp on both sides so it is spaced from its neighbours, and
                // every cell gets 10dp on top. This grid adds no bottom offset, unlike the nested
                // grids.
                if (parent.getChildAdapterPosition(view) % 3 == 1) {
                    // 中间
                    outRect.set(DisplayUtil.dip2Px(context, 10), DisplayUtil.dip2Px(context, 10), DisplayUtil.dip2Px(context, 10), 0);
                } else {
                    outRect.set(0, DisplayUtil.dip2Px(context, 10), 0, 0);
                }
            }
        });

        recyclerView.setAdapter(new HotelRoomTypeAdapter(context, hotelRoomBedDTO));


        return rootView;
    }

    private View buildMultiTypeView(ViewGroup nested) {
        // The cast requires the inflated layout's root view to be a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.ns_hp_order_remark_multitype_window, nested, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter() {


            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SimpleHolder(context, R.layout.ns_hp_order_remark_multitype_hotel_item, parent);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
                SimpleHolder holder = (SimpleHolder) holder_;

                // One outer row per hotel. Its room list gets a new layout manager and adapter on
                // every bind.
                HotelBedTypeDTO hotelBedTypeDTO = remarkableHotels.get(position);
                TextView hotelNameView = holder.itemView.findViewById(R.id.tv_hotel_name);
                hotelNameView.setText(hotelBedTypeDTO.hotelName);

                RecyclerView roomRecyclerView = holder.itemView.findViewById(R.id.recyclerView);
                roomRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Declared final so the inner adapter can capture it.
                final List<HotelBedTypeDTO.HotelRoomBedDTO> roomBeds = hotelBedTypeDTO.getRemarkableBedTypeList();

                roomRecyclerView.setAdapter(new RecyclerView.Adapter() {

                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        return new SimpleHolder(context, R.layout.ns_hp_order_remark_multitype_room_item, parent);
                    }

                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
                        SimpleHolder holder = (SimpleHolder) holder_;
                        HotelBedTypeDTO.HotelRoomBedDTO bed = roomBeds.get(position);
                        // Set visible on every bind, so a recycled holder never stays hidden.
                        holder.itemView.setVisibility(View.VISIBLE);

                        TextView roomNameView = holder.itemView.findViewById(R.id.tv_room_name);
                        roomNameView.setText(bed.hotelRoomName);

                        RecyclerView typeRecyclerView = holder.itemView.findViewById(R.id.recyclerView);

                        typeRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

                        // Recycled holders keep their decorations, so without this check every
                        // rebind would add another decoration and the offsets would pile up.
                        if (typeRecyclerView.getItemDecorationCount() == 0) typeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                if (parent.getChildAdapterPosition(view) % 3 == 1) {
                                    // 中间
                                    outRect.set(DisplayUtil.dip2Px(context, 10), DisplayUtil.dip2Px(context, 10), DisplayUtil.dip2Px(context, 10), DisplayUtil.dip2Px(context, 10));
                                } else {
                                    // 两侧
                                    outRect.set(0, DisplayUtil.dip2Px(context, 10), 0, DisplayUtil.dip2Px(context, 10));
                                }
                            }
                        });
                        // A new adapter on each bind re-reads remarkPosition from the staged
                        // or saved remark.
                        typeRecyclerView.setAdapter(new HotelRoomTypeAdapter(context, bed));
                    }

                    @Override
                    public int getItemCount() {
                        // Counts only the beds that getRemarkableBedTypeList returns for this
                        // hotel.
                        return roomBeds.size();
                    }
                });


            }

            @Override
            public int getItemCount() {
                // Needs remarkableHotels to be set, which fillContent does before building this
                // view.
                return remarkableHotels.size();
            }
        });

        return recyclerView;
    }

    /**
     * @return the index of current room remark in the hotelRoomTypeName list
     */
    public static int indexOfRemark(List<String> remarkContents, String value) {
        // Returns -1 for an empty value, for a null or empty list, or for a value not in the list.
        // Otherwise it returns the first matching index; for example, ["A","B"] with "B" gives 1.
        if (TextUtils.isEmpty(value) || remarkContents == null || remarkContents.size() <= 0 || !remarkContents.contains(value)) {
            return -1;
        }
        int i = -1;
        for (String item : remarkContents) {
            i++;
            if (value.equals(item)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * An inner class, so it can reach modifiedBeds. Row 0 is the no-requirement option, and row
     * p≥1 stands for hotelRoomTypeName[p-1]. remarkPosition holds that name index, or -1 for none.
     */
    public class HotelRoomTypeAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * The bed object is shared with the caller's data, so remarkPosition and temRemark are
         * written straight onto it.
         */
        private HotelBedTypeDTO.HotelRoomBedDTO roomBed;

        HotelRoomTypeAdapter(Context context, @NonNull HotelBedTypeDTO.HotelRoomBedDTO value) {
            this.context = context;
            this.roomBed = value;

            // 设定原始数据 怎么显示
            initRemarkPosition();
        }

        private void initRemarkPosition() {
            // Derived from temRemark when this bed has a staged choice, otherwise from the saved
            // remark, so a rebound row keeps the choice that save will commit.
            roomBed.remarkPosition = indexOfRemark(roomBed.hotelRoomTypeName, modifiedBeds.contains(roomBed) ? roomBed.temRemark : roomBed.remark);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleHolder(context, R.layout.ns_hp_order_remark_item, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
            bindHolder((SimpleHolder) holder_, position);
        }

        public void bindHolder(@NonNull SimpleHolder holder, final int position) {
            TextView roomTypeView = (TextView) holder.itemView;

            // 展示
            roomTypeView.setText(position == 0 ? "无需求" : "尽量" + roomBed.hotelRoomTypeName.get(position - 1));
            // Row 0 matches when remarkPosition is -1; row p matches when remarkPosition is p-1.
            roomTypeView.setSelected(((position - 1) == roomBed.remarkPosition));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping the row that is already selected changes nothing, apart from the
                    // tracking call below.
                    if (!v.isSelected()) {

                        // Recording the bed here makes later adapters for it read temRemark
                        // instead of remark.
                        modifiedBeds.add(roomBed);

                        roomBed.remarkPosition = position - 1; // 第一个是 无需求
                        // The notifyDataSetChanged below rebinds every row, which clears the old
                        // selection and shows the new one.
                        roomBed.temRemark = (position == 0 ? null : roomBed.hotelRoomTypeName.get(position - 1));

                        // 后续改变 才刷新
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // When the name list is null, no rows are shown, not even the no-requirement row.
            return roomBed.hotelRoomTypeName == null ? 0 : roomBed.hotelRoomTypeName.size() + 1;// 尺寸需要 +1， 无需求
        }
    }

    /**
     * True selects the single-grid layout for the first bed; false selects the nested hotel list.
     */
    public abstract boolean isSingleWindow();

    /**
     * The raw hotel list. fillContent filters it down to the hotels that have remark options.
     */
    public abstract List<HotelBedTypeDTO> getHotelList();

    /**
     * The label is two characters, the newline sits at offset 2, and the sentence is fourteen
     * characters, so the text ends at 17. The 12dp normal span over 2–17 covers the newline and
     * the sentence, so changing either text means adjusting these offsets.
     */
    private SpannableStringBuilder buildSaveHint() {
        // 保存
        // 您的特殊需求，我们会尽量满足
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("保存");
        stringBuilder.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("\n");
        stringBuilder.append("您的特殊需求，我们会尽量满足");
        stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 2, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 2, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
