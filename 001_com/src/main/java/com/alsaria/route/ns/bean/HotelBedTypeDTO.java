/*
 * Holds one hotel's rooms and counts them. A room counts as remarked when its remark is non-empty,
 * and as remarkable when it has more than one room type name. Instance methods filter or count
 * this hotel's roomBedList, and the compute methods also store their count in remarkRoomCount or
 * hasBedTypeRoomCount. Static helpers aggregate a list of hotels and return 0 or an empty list for
 * null or empty input; the counting helpers rewrite the stored field on every hotel they visit.
 */
package com.alsaria.route.ns.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelBedTypeDTO implements Serializable {
    /**
     * remarkPosition starts at -1 until it is set; the size of hotelRoomTypeName decides whether
     * the room is remarkable.
     */
    public static class HotelRoomBedDTO implements Serializable {
        public String roomId;
        public int remarkPosition = -1;
        public String hotelRoomName;
        public List<String> hotelRoomTypeName;
        public String remark;

        public String temRemark;
    }

    public String hotelId;
    public String hotelName;
    public String checkDate;
    /**
     * Cached results of the two compute methods; they keep old values until one of those methods
     * runs again.
     */
    public int remarkRoomCount;
    public int hasBedTypeRoomCount;

    public static class RemarkHotelList implements Serializable {
        public List<HotelBedTypeDTO> hotelBedTypes;
    }

    /**
     * Returns a new list, empty when roomBedList is null, so callers can change it without
     * touching this hotel.
     */
    public List<HotelRoomBedDTO> getRemarkedBedTypeList(){
        List<HotelRoomBedDTO> list = new ArrayList<>();
        if (roomBedList != null) {
            for (HotelRoomBedDTO bed : roomBedList) {
                if (!TextUtils.isEmpty(bed.remark)) {
                    list.add(bed);
                }
            }
        }
        return list;
    }

    /**
     * Example: rooms with 2, 1 and 3 type names yield the first and third; a room with a null type
     * list is skipped.
     */
    public List<HotelRoomBedDTO> getRemarkableBedTypeList(){
        List<HotelRoomBedDTO> list = new ArrayList<>();
        if (roomBedList != null) {
            for (HotelRoomBedDTO bed : roomBedList) {
                if (bed.hotelRoomTypeName != null && bed.hotelRoomTypeName.size() > 1) {
                    list.add(bed);
                }
            }
        }
        return list;
    }

    /**
     * Same rule as getRemarkableBedTypeList, but counted and saved; the example above gives 2.
     */
    public int computeHasBedTypeRoomCount() {
        int count = 0;
        if (roomBedList != null && roomBedList.size() > 0) {
            for (HotelRoomBedDTO bed : roomBedList) {
                if (bed.hotelRoomTypeName != null && bed.hotelRoomTypeName.size() > 1) {
                    count++;
                }
            }
        }
        hasBedTypeRoomCount = count;
        return count;
    }

    public int computeRemarkBedTypeRoomCount() {
        int count = 0;
        if (roomBedList != null && roomBedList.size() > 0) {
            for (HotelRoomBedDTO bed : roomBedList) {
                if (!TextUtils.isEmpty(bed.remark)) {
                    count++;
                }
            }
        }
        remarkRoomCount = count;
        return count;
    }

    /**
     * Sums remarked rooms across all hotels: hotels with 1 and 2 remarked rooms give 3.
     */
    public static int getRemarkedHotelCount(List<HotelBedTypeDTO> hotels) {
        int count = 0;
        if (hotels == null || hotels.size() == 0) {
            return count;
        }
        for (HotelBedTypeDTO hotel : hotels) {
            int i = hotel.computeRemarkBedTypeRoomCount();
            count += i;
        }
        return count;
    }

    /**
     * Keeps hotels with at least one remarked room; the filter builds a new list per hotel and
     * does not update remarkRoomCount.
     */
    public static List<HotelBedTypeDTO> getRemarkedHotelList(List<HotelBedTypeDTO> hotels) {
        List<HotelBedTypeDTO> list = new ArrayList<>();
        if (hotels == null || hotels.size() == 0) {
            return list;
        }
        for (HotelBedTypeDTO hotel : hotels) {
            if (hotel.getRemarkedBedTypeList().size() > 0) {
                list.add(hotel);
            }
        }
        return list;
    }


    public static List<HotelBedTypeDTO> getRemarkableHotelList(List<HotelBedTypeDTO> hotels) {
        List<HotelBedTypeDTO> list = new ArrayList<>();
        if (hotels == null || hotels.size() == 0) {
            return list;
        }
        for (HotelBedTypeDTO hotel : hotels) {
            if (hotel.getRemarkableBedTypeList().size() > 0) {
                list.add(hotel);
            }
        }
        return list;
    }

    /**
     * Sums remarkable rooms across hotels and refreshes each hotel's hasBedTypeRoomCount.
     */
    public static int getRemarkableRoomCount(List<HotelBedTypeDTO> hotels) {
        int count = 0;
        if (hotels == null || hotels.size() == 0) {
            return count;
        }
        for (HotelBedTypeDTO hotel : hotels) {
            int i = hotel.computeHasBedTypeRoomCount();
            count += i;
        }
        return count;
    }

    /**
     * Counts every room of every hotel regardless of remark or type list; a hotel with a null
     * roomBedList adds nothing.
     */
    public static int getHotelTypeCount(List<HotelBedTypeDTO> hotels) {
        int count = 0;
        if (hotels == null || hotels.size() == 0) {
            return count;
        }
        for (HotelBedTypeDTO hotel : hotels) {
            if(hotel.roomBedList != null) {
                count += hotel.roomBedList.size();
            }
        }
        return count;
    }

    /**
     * Counts hotels, not rooms: a hotel with 2 remarkable rooms adds 1, and one with none adds 0.
     */
    public static int getRemarkableHotelCount(List<HotelBedTypeDTO> hotels) {
        int count = 0;
        if (hotels == null || hotels.size() == 0) {
            return count;
        }
        for (HotelBedTypeDTO hotel : hotels) {
            int i = hotel.computeHasBedTypeRoomCount();
            if(i > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Read by every method above; it may be null, and each of them treats null as no rooms.
     */
    public List<HotelRoomBedDTO> roomBedList;
}
