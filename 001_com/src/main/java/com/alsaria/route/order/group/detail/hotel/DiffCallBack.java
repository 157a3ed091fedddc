/*
 * Compares an old and a new list of HotelDetail rows so DiffUtil can work out the changes between
 * them. A null list counts as empty. Rows match on viewType alone. Their contents are then
 * compared only through the fields that belong to that view type.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.support.v7.util.DiffUtil;

import java.util.List;

public class DiffCallBack extends DiffUtil.Callback{
    private List<HotelDetail> oldList;
    private List<HotelDetail> newList;

    public DiffCallBack(List<HotelDetail> oldDetails,List<HotelDetail> newDetails){
        this.oldList = oldDetails;
        this.newList = newDetails;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The view type is the only identity checked, so any two rows sharing a viewType are
        // paired even when their data differs. areContentsTheSame then decides whether the paired
        // row changed.
        return oldList.get(oldItemPosition).viewType == newList.get(newItemPosition).viewType;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean isSame = true;
        HotelDetail odlHotel = oldList.get(oldItemPosition);
        HotelDetail newHotel = newList.get(newItemPosition);
        // view types 0 and 1 are always treated as unchanged, unknown types as changed
        if(odlHotel.viewType == 2)isSame = odlHotel.personInfo.equals(newHotel.personInfo);
        else if(odlHotel.viewType == 3)isSame = odlHotel.invoiceInfo.equals(newHotel.invoiceInfo);
        else if(odlHotel.viewType == 4)isSame = odlHotel.otherInfo.equals(newHotel.otherInfo)&&odlHotel.otherExtra.equals(newHotel.otherExtra);
        else if(odlHotel.viewType != 0 && odlHotel.viewType != 1)isSame = false;

        return isSame;
    }
}
