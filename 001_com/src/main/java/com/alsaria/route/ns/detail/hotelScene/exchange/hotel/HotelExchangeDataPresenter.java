/*
 * Loads the hotel list for one time segment and carries the user's earlier room choice over to it.
 * loadHotelList asks the Model for the list, and on success it parses the reply and takes its
 * first segment group. Rooms checked in the group given at construction are then matched by id and
 * their counts copied onto the new rooms. The group is stored in the shared SelectionState before
 * the view is told to show it, and that state also receives the capacity totals, the
 * multiple-hotel flag and the restored price.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.route.ns.bean.HotelDockGoodsTimePriceDto;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.HotelRoomDTO;
import com.alsaria.route.ns.bean.NsHotelExChangeBean;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelExchangeDataPresenter extends HotelExchangeContract.Presenter{
	private Context context;
	private HotelExchangeContract.View2 view;
	/**
	 * Group handed in by the activity; its checked rooms are the choice to restore.
	 */
	private ResourceTimeSegmentGroupDTO segmentGroup;
	private boolean hasMultipleRooms;
	/**
	 * Room id to chosen count, filled by collectCheckedRooms; totalRoomCount and totalMaxPerson
	 * sum the same rooms.
	 */
	private Map<String,Integer> checkedRoomCounts = new HashMap<>();
	private int totalRoomCount;
	private int totalMaxPerson;
	private SelectionState selectionState;

	public HotelExchangeDataPresenter(Context context, HotelExchangeContract.View2 view,ResourceTimeSegmentGroupDTO segmentGroup,SelectionState selectionState) {
		super(new HotelExchangeRequest());
		this.context = context;
		this.view = view;
		this.segmentGroup = segmentGroup;
		this.selectionState =  selectionState;
	}
	
	@Override
	public void onDetach() {
		
	}

	@Override 
	void loadHotelList(LoadingLayout1 loadingLayout1, String productId, String hotelProductId, String usingStartDate, String usingEndDate, String productSegmentTimeId, int adultNum, int childNum) {
		getModel().requestHotelList(context,loadingLayout1,productId,hotelProductId, usingStartDate,usingEndDate,productSegmentTimeId,adultNum,childNum, new ApiCallback() {
			@Override
			public void onSuccess(String s) {
				NsHotelExChangeBean bean = JsonUtils.fromJson(s, NsHotelExChangeBean.class);
				// A null bean, null data or empty group list ends the callback without touching
				// the view.
				if (bean != null && bean.data != null){
					List<ResourceTimeSegmentGroupDTO> segmentGroupDTOS = bean.data.resourceTimeSegmentGroupDTOS;
					if (segmentGroupDTOS != null && segmentGroupDTOS.size()>0){
						ResourceTimeSegmentGroupDTO groupDTO = segmentGroupDTOS.get(0);
						if (groupDTO.getHotelInfoDTOs()!=null && groupDTO.getHotelInfoDTOs().size() > 1){
							selectionState.setMultipleHotels(true);
						}
						// Restoring runs before setSegmentGroup and showSegmentGroup, so the
						// stored group already holds the restored counts and hasMultipleRooms is
						// set by the time the view reads it.
						applyCheckedRooms(segmentGroup,groupDTO);
						selectionState.setSegmentGroup(groupDTO);
						view.showSegmentGroup(groupDTO);
					}
				}
			}

			@Override
			public void onFailure(int code, Throwable error) {

			}
		});
	}
	/**
	 * Copies counts from the first group onto rooms of the second that share an id, and rooms
	 * whose id is not in the map keep their own values. In multiple-room mode only the count is
	 * set; otherwise the room is also checked. Each match stores the price of its first price
	 * entry as the selected id, so the last matching room wins.
	 */
	public void applyCheckedRooms(ResourceTimeSegmentGroupDTO resourceTimeSegmentGroup07DTO,ResourceTimeSegmentGroupDTO resourceTimeSegmentGroupDTO) {
		Map<String, Integer> checkedRooms = collectCheckedRooms(resourceTimeSegmentGroup07DTO);
		if (resourceTimeSegmentGroupDTO != null) {
			List<HotelResourceDTO> hotelInfoDTOs = resourceTimeSegmentGroupDTO.getHotelInfoDTOs();
			if (hotelInfoDTOs != null && hotelInfoDTOs.size() > 0) {
				for (int i = 0; i < hotelInfoDTOs.size(); i++) {
					HotelResourceDTO hotelResourceDTO = hotelInfoDTOs.get(i);
					if (hotelResourceDTO == null) {
						continue;
					}
					if (hotelResourceDTO.getHotelRoomDTOList() != null && hotelResourceDTO.getHotelRoomDTOList().size() > 0) {
						List<HotelRoomDTO> hotelRoomDTOList = hotelResourceDTO.getHotelRoomDTOList();
						// Any hotel with more than one room type marks the list as multi-room;
						// nothing in this class clears the flag.
						if (hotelRoomDTOList.size() > 1) {
							hasMultipleRooms = true;
						}
						for (int j = 0; j < hotelRoomDTOList.size(); j++) {
							HotelRoomDTO hotelRoomDTO = hotelRoomDTOList.get(j);
							String id = hotelRoomDTO.getId();
							if (checkedRooms.containsKey(id)) {
								hotelRoomDTO.setCheckRoomCount(checkedRooms.get(id));
								if (!selectionState.isMultipleRoomMode()){
									hotelRoomDTO.setChecked(true);
								}
								if (hotelRoomDTO.getHotelGoodsTimePriceDtoList()!=null&& hotelRoomDTO.getHotelGoodsTimePriceDtoList().size()>0){
									HotelDockGoodsTimePriceDto priceDto = hotelRoomDTO.getHotelGoodsTimePriceDtoList().get(0);
									selectionState.setSelectedId(priceDto.getPrice());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sums only checked rooms: the count adds to the room total, and count times the first price
	 * entry's maxPerson adds to capacity. For example, counts 2 and 1 with maxPerson 2 and 3 give
	 * 3 rooms and 7 persons. The totals reach SelectionState only when the group has hotels.
	 */
	public Map<String, Integer> collectCheckedRooms(ResourceTimeSegmentGroupDTO group) {
		if (group != null) {
			List<HotelResourceDTO> hotelInfoDTOs = group.getHotelInfoDTOs();
			if (hotelInfoDTOs != null && hotelInfoDTOs.size() > 0) {
				for (int i = 0; i < hotelInfoDTOs.size(); i++) {
					HotelResourceDTO hotelResourceDTO = hotelInfoDTOs.get(i);
					if (hotelResourceDTO == null) {
						continue;
					}
					if (hotelResourceDTO.getHotelRoomDTOList() != null && hotelResourceDTO.getHotelRoomDTOList().size() > 0) {
						List<HotelRoomDTO> hotelRoomDTOList = hotelResourceDTO.getHotelRoomDTOList();
						for (int j = 0; j < hotelRoomDTOList.size(); j++) {
							HotelRoomDTO hotelRoomDTO = hotelRoomDTOList.get(j);
							if (hotelRoomDTO == null) {
								continue;
							}
							if (hotelRoomDTO.isChecked()) {
								int checkRoomCount = hotelRoomDTO.getCheckRoomCount();
								// A repeated id replaces the earlier count in the map, but both
								// counts still add to the totals.
								checkedRoomCounts.put(hotelRoomDTO.getId(),checkRoomCount);
								totalRoomCount +=checkRoomCount;
								if (hotelRoomDTO.getHotelGoodsTimePriceDtoList()!=null && hotelRoomDTO.getHotelGoodsTimePriceDtoList().size()>0){
									HotelDockGoodsTimePriceDto priceDto = hotelRoomDTO.getHotelGoodsTimePriceDtoList().get(0);
									int maxPerson = priceDto.getMaxPerson();
									totalMaxPerson += maxPerson*checkRoomCount;
								}
							}
						}
					}
				}
				selectionState.setSelectedCounts(totalRoomCount,totalMaxPerson);
			}
		}
		return checkedRoomCounts;
	}

	public boolean hasMultipleRooms() {
		return hasMultipleRooms;
	}
}
