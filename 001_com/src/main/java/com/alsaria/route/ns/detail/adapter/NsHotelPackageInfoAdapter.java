/*
 * Renders the hotel part of a package as one row. The row holds the hotel and room heading,
 * address, phone, check-in and check-out times, check-in way, an optional child breakfast cost, an
 * optional description and a nested grid of room facilities. onBindViewHolder reads both
 * getHotelDTO() and getHotelRoomDTO() from the single HotelInfoDTO, so both must be non-null
 * whenever hotelInfo is set. The facility list is built from whichever room fields are non-empty
 * and handed to NsHotelPackageRoomItemAdapter, which lays them out two per line.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelFacilityImage;
import com.alsaria.route.ns.bean.HotelInfoDTO;
import com.alsaria.route.ns.bean.HotelRoomDTO;

import java.util.ArrayList;
import java.util.List;

public class NsHotelPackageInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * This object is the only source for the one row: getItemCount returns 1 while it is set and 0
     * when it is null.
     */
    HotelInfoDTO hotelInfo;

    public NsHotelPackageInfoAdapter(Context context, HotelInfoDTO hotelInfo){
        this.context=context;
        this.hotelInfo=hotelInfo;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_hotel_combine_info_item,parent,false);
        return new PackageInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackageInfoHolder packageInfoHolder=(PackageInfoHolder)holder;
        // The heading is written only when the hotel name is non-empty. Otherwise the TextView
        // keeps whatever text the layout or an earlier bind left in it.
        if(!TextUtils.isEmpty(hotelInfo.getHotelDTO().getName())){
            // With breakfast, the heading is name, two spaces, room name, breakfast in brackets, a
            // space, then stay length, so H, Twin, B and 2 give "H  Twin(B) 2". Without breakfast,
            // stay length follows the room name directly, giving "H  Twin2".
            if(!TextUtils.isEmpty(hotelInfo.getHotelRoomDTO().getBreakfast())){
                packageInfoHolder.name.setText(hotelInfo.getHotelDTO().getName()+"  "+hotelInfo.getHotelRoomDTO().getHotelRoomName()+"("+hotelInfo.getHotelRoomDTO().getBreakfast()+") "+hotelInfo.getHotelDTO().getStayLength());
            }else {
                packageInfoHolder.name.setText(hotelInfo.getHotelDTO().getName()+"  "+hotelInfo.getHotelRoomDTO().getHotelRoomName()+hotelInfo.getHotelDTO().getStayLength());
            }

        }
        packageInfoHolder.address.setText(hotelInfo.getHotelDTO().getHotelAddress());
        packageInfoHolder.tel.setText(hotelInfo.getHotelDTO().getTel());
        packageInfoHolder.lastCheckInTime.setText(hotelInfo.getHotelDTO().getLastCheckInTime());
        packageInfoHolder.lastCheckOutTime.setText(hotelInfo.getHotelDTO().getLastCheckOutTime());
        packageInfoHolder.checkInWay.setText(hotelInfo.getHotelDTO().getCheckInWay());
        // The child breakfast tag and value are shown or hidden as a pair so a label never appears
        // without its value. Both branches set visibility because the holder may be reused.
        if(!TextUtils.isEmpty(hotelInfo.getHotelRoomDTO().getChildBreakFastCost())){
            packageInfoHolder.childBreakfastTag.setVisibility(View.VISIBLE);
            packageInfoHolder.childBreakfastCost.setVisibility(View.VISIBLE);
            packageInfoHolder.childBreakfastCost.setText(hotelInfo.getHotelRoomDTO().getChildBreakFastCost());
        }else {
            packageInfoHolder.childBreakfastTag.setVisibility(View.GONE);
            packageInfoHolder.childBreakfastCost.setVisibility(View.GONE);
        }
        // The description text and its tag are also toggled together, on the same reasoning as the
        // child breakfast pair.
        if(!TextUtils.isEmpty(hotelInfo.getHotelDTO().getHotelDescription())){
            packageInfoHolder.description.setVisibility(View.VISIBLE);
            packageInfoHolder.descriptionTag.setVisibility(View.VISIBLE);
            packageInfoHolder.description.setText(hotelInfo.getHotelDTO().getHotelDescription());
        }else {
            packageInfoHolder.description.setVisibility(View.GONE);
            packageInfoHolder.descriptionTag.setVisibility(View.GONE);
        }
        // Room facilities shown as icon + text in a two-column grid
        List<HotelFacilityImage> facilities=new ArrayList<HotelFacilityImage>();
        // Entries are added in a fixed order: floor area, breakfast, max persons, window, bed, add
        // bed, internet. Any empty field is skipped, so later facilities move up into its grid
        // position instead of leaving a gap.
        HotelRoomDTO hotelRoomDTO=hotelInfo.getHotelRoomDTO();
        if(!StringUtils.isEmpty(hotelRoomDTO.getFloorArea())){
            HotelFacilityImage image=new HotelFacilityImage();
            // Floor area gets the ㎡ suffix, so a value of 25 is shown as "25㎡".
            image.facilityName=hotelRoomDTO.getFloorArea()+"㎡";
            image.imageResource= R.drawable.hotel_floor_area;
            facilities.add(image);
        }
        if(!StringUtils.isEmpty(hotelRoomDTO.getBreakfast())){
            HotelFacilityImage image=new HotelFacilityImage();
            image.facilityName=hotelRoomDTO.getBreakfast();
            image.imageResource= R.drawable.ns_hotel_breakfast;
            facilities.add(image);
        }
        if(!StringUtils.isEmpty(hotelRoomDTO.getMaxCheckInPerson())){
            HotelFacilityImage image=new HotelFacilityImage();
            // Max check-in persons gets the 人 suffix, so 2 becomes "2人".
            image.facilityName=hotelRoomDTO.getMaxCheckInPerson()+"人";
            image.imageResource= R.drawable.hotel_in_person;
            facilities.add(image);
        }
        if(!StringUtils.isEmpty(hotelRoomDTO.getWindowCn())){
            HotelFacilityImage image=new HotelFacilityImage();
            image.facilityName=hotelRoomDTO.getWindowCn();
            image.imageResource= R.drawable.hotel_window;
            facilities.add(image);
        }
        if(!StringUtils.isEmpty(hotelRoomDTO.getHotelBedTypeName())){
            HotelFacilityImage image=new HotelFacilityImage();
            // The bed text is type name, then width if present, then a space, bed count and 张.
            // Type T with width 1.8m and count 2 gives "T1.8m 2张", or "T 2张" when there is no
            // width.
            if(!TextUtils.isEmpty(hotelRoomDTO.getBedWidth())){
                image.facilityName=hotelRoomDTO.getHotelBedTypeName()+hotelRoomDTO.getBedWidth()+" "+hotelRoomDTO.getBedNum()+"张";
            }else {
                image.facilityName=hotelRoomDTO.getHotelBedTypeName()+" "+hotelRoomDTO.getBedNum()+"张";
            }

            image.imageResource= R.drawable.ns_hotel_bed;
            facilities.add(image);
        }
        if(!StringUtils.isEmpty(hotelRoomDTO.getAddBed())){
            HotelFacilityImage image=new HotelFacilityImage();
            image.facilityName=hotelRoomDTO.getAddBed();
            image.imageResource= R.drawable.hotel_add_bed;
            facilities.add(image);
        }
        if(!StringUtils.isEmpty(hotelRoomDTO.getInternetCn())){
            HotelFacilityImage image=new HotelFacilityImage();
            image.facilityName=hotelRoomDTO.getInternetCn();
            image.imageResource= R.drawable.hotel_wifi;
            facilities.add(image);
        }
        // A new nested adapter and a two-span GridLayoutManager are created on every bind. The
        // grid therefore always reflects the current hotelRoomDTO rather than whatever a recycled
        // holder last showed.
        NsHotelPackageRoomItemAdapter adapter=new NsHotelPackageRoomItemAdapter(context,facilities);
        GridLayoutManager layoutManager=new GridLayoutManager(context,2);
        packageInfoHolder.roomList.setLayoutManager(layoutManager);
        packageInfoHolder.roomList.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return hotelInfo==null?0:1;
    }
    /**
     * Caches the eleven views found in ns_hotel_combine_info_item, so each bind avoids repeated
     * findViewById lookups.
     */
    class PackageInfoHolder extends RecyclerView.ViewHolder{
        public RecyclerView roomList;
        public TextView name;
        public TextView address;
        public TextView tel;
        public TextView lastCheckInTime;
        public TextView lastCheckOutTime;
        public TextView checkInWay;
        public TextView childBreakfastTag;
        public TextView childBreakfastCost;
        public TextView descriptionTag;
        public TextView description;
        public PackageInfoHolder(View itemView) {
            super(itemView);
            roomList=(RecyclerView)itemView.findViewById(R.id.rl_ns_hotel_package_room);
            name = (TextView)itemView.findViewById(R.id.tv_combine_hotel_name);
            address = (TextView)itemView.findViewById(R.id.tv_hotel_address);
            tel = (TextView)itemView.findViewById(R.id.tv_hotel_package_tel);
            lastCheckInTime = (TextView)itemView.findViewById(R.id.tv_last_check_in_time);
            lastCheckOutTime = (TextView)itemView.findViewById(R.id.tv_last_check_out_time);
            checkInWay = (TextView)itemView.findViewById(R.id.tv_check_in_way);
            childBreakfastTag = (TextView)itemView.findViewById(R.id.tv_child_break_fast_tag);
            childBreakfastCost = (TextView)itemView.findViewById(R.id.tv_child_break_fast_cost);
            descriptionTag = (TextView)itemView.findViewById(R.id.tv_hotel_description_tag);
            description = (TextView)itemView.findViewById(R.id.tv_hotel_description);
        }
    }
}
