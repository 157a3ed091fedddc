/*
 * Holds the selection on the exchange screen and is shared by the presenter, the activity and the
 * adapter. The presenter stores the loaded group, the capacity total, the hotel flag and the
 * restored price here. The activity reads capacity for the adult check and asks for the selected
 * hotel on confirm. The methods walk the hotels and rooms of the stored group, judging a room as
 * chosen by its count or its checked flag depending on the mode. They write the room total into
 * the label view, which must be set before any count update.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.view.View;
import android.widget.TextView;

import com.alsaria.route.ns.bean.HotelDockGoodsTimePriceDto;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.HotelRoomDTO;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;

import java.util.List;

/**
 * 类描述:封装换酒店/房型页的选中状态与相关 UI 的同步逻辑。
 */
public class SelectionState {
	private TextView countView;   // "已选 X 间" 文本控件
	private boolean multipleRooms; // 是否多房模式（决定按间数还是按勾选判断房型是否选中）
	/**
	 * Capacity of the chosen rooms, the sum of count times maxPerson; the activity compares it
	 * with the adult count.
	 */
	private int personCount;
	/**
	 * Price of the first price entry of the last room restored by the presenter.
	 */
	private String selectedId;
	private boolean multipleHotels = false;
	private boolean multipleRoomMode; // 多房模式标志（为 true 时恢复已选房型不设置勾选）
	/**
	 * Group from the latest reply; until it is set, the walking methods return early or return
	 * null.
	 */
	private ResourceTimeSegmentGroupDTO segmentGroup;
	private HsHotelExChangeAdapter adapter;

	/** 设置当前展示的 segmentGroup */
	public void setSegmentGroup(ResourceTimeSegmentGroupDTO segmentGroup) {
		this.segmentGroup = segmentGroup;
	}

	/** 返回第一个含已选房型的酒店，若无返回 null */
	public HotelResourceDTO getSelectedHotel() {
		if (segmentGroup != null) {
			List<HotelResourceDTO> hotelInfoDTOs = segmentGroup.getHotelInfoDTOs();
			if (hotelInfoDTOs != null && hotelInfoDTOs.size() > 0) {
				for (int i = 0; i < hotelInfoDTOs.size(); i++) {
					HotelResourceDTO hotelResourceDTO = hotelInfoDTOs.get(i);
					if (hotelResourceDTO == null) {
						continue;
					}
					if (hotelResourceDTO.getHotelRoomDTOList() != null && hotelResourceDTO.getHotelRoomDTOList().size() > 0) {
						List<HotelRoomDTO> hotelRoomDTOList = hotelResourceDTO.getHotelRoomDTOList();
						// A hotel with more than one room type turns multipleRooms on in this
						// shared state, so rooms from here on are judged by count.
						if (hotelRoomDTOList.size() > 1) {
							multipleRooms = true;
						}
						for (int j = 0; j < hotelRoomDTOList.size(); j++) {
							HotelRoomDTO hotelRoomDTO = hotelRoomDTOList.get(j);
							// For example, in count mode a room with count 2 is chosen even if
							// unchecked; otherwise only the checked flag matters.
							boolean isChecked = multipleRooms ? hotelRoomDTO.getCheckRoomCount() > 0 : hotelRoomDTO.isChecked();
							if (hotelRoomDTO != null && isChecked) {
								return hotelResourceDTO;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据 checkRoomCount 是否大于 0 同步各房型的 isChecked。
	 */
	public void syncCheckedWithCount() {
		// Does nothing before the first reply has stored a group.
		if (segmentGroup == null) return;
		List<HotelResourceDTO> hotels = segmentGroup.getHotelInfoDTOs();
		if (hotels == null || hotels.size() <= 0) return;

		for (int i = 0; i < hotels.size(); i++) {
			HotelResourceDTO hotel = hotels.get(i);
			if (hotel == null || hotel.getHotelRoomDTOList() == null || hotel.getHotelRoomDTOList().size() <= 0) {
				continue;
			}
			List<HotelRoomDTO> rooms = hotel.getHotelRoomDTOList();
			for (int j = 0; j < rooms.size(); j++) {
				HotelRoomDTO room = rooms.get(j);
				// A count of zero or less unchecks the room.
				if (room.getCheckRoomCount() > 0) {
					room.setChecked(true);
				} else {
					room.setChecked(false);
				}

			}
		}
	}

	/**
	 * 清除选中状态：1 清除勾选与间数，2 只清除勾选，3 只清除间数。
	 */
	public void resetSelection(int scope) {
		if (segmentGroup == null) return;
		List<HotelResourceDTO> hotels = segmentGroup.getHotelInfoDTOs();
		if (hotels == null || hotels.size() <= 0) return;

		for (int i = 0; i < hotels.size(); i++) {
			HotelResourceDTO hotel = hotels.get(i);
			if (hotel == null || hotel.getHotelRoomDTOList() == null || hotel.getHotelRoomDTOList().size() <= 0) {
				continue;
			}
			List<HotelRoomDTO> rooms = hotel.getHotelRoomDTOList();
			for (int j = 0; j < rooms.size(); j++) {
				HotelRoomDTO room = rooms.get(j);
				// Any other scope value changes nothing.
				if (scope == 1 || scope == 2) {
					room.setChecked(false);
				}
				if (scope == 1 || scope == 3) {
					room.setCheckRoomCount(0);
				}
			}
		}
	}

	/**
	 * 记录已选房间的可住人数，并更新已选间数文案。
	 *
	 * @param totalRooms 已选总间数；0 时显示"尚未选择"，否则显示"已选 X 间"
	 * @param totalMaxPerson 已选房间的可住人数
	 */
	public void setSelectedCounts(int totalRooms, int totalMaxPerson) {
		// Unlike refreshSelectedCount, the totals are taken as given rather than recounted.
		personCount = totalMaxPerson;
		updateCountText(totalRooms);
	}

	/**
	 * 重新统计已选房型数量与住客人数，并更新已选文案。
	 */
	public void refreshSelectedCount() {
		// Capacity is reset even when no hotel is selected, and the label then shows the not-selected text.
		// Only rooms of the first selected hotel are counted. Counts 1 and 2 with maxPerson 2 and
		// 3 give 3 rooms and a personCount of 8.
		personCount = 0;
		HotelResourceDTO hotelResourceDTO = getSelectedHotel();
		if (hotelResourceDTO != null) {
			if (hotelResourceDTO.getHotelRoomDTOList() != null) {
				int selectedRoomCount = 0;
				for (int j = 0; j < hotelResourceDTO.getHotelRoomDTOList().size(); j++) {
					HotelRoomDTO hotelRoomDTO = hotelResourceDTO.getHotelRoomDTOList().get(j);
					if (hotelRoomDTO != null) {
						int checkRoomCount = hotelRoomDTO.getCheckRoomCount();
						if (checkRoomCount > 0) {
							selectedRoomCount += checkRoomCount;
							HotelDockGoodsTimePriceDto priceDto = hotelRoomDTO.getHotelGoodsTimePriceDtoList().get(0);
							personCount += priceDto.getMaxPerson()*checkRoomCount;
						}
					}
				}
				updateCountText(selectedRoomCount);
			}
		} else {
			updateCountText(0);
		}
	}

	/** 刷新列表适配器 */
	public void notifyAdapterChanged() {
		// Nothing happens until setAdapter has been called.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 内部：按间数更新 countView 文案并设为可见。
	 */
	private void updateCountText(int totalRooms) {
		if (totalRooms == 0) {
			countView.setText("尚未选择");
		} else {
			// For example, three rooms give 已选3间.
			countView.setText("已选" + totalRooms + "间");
		}
		countView.setVisibility(View.VISIBLE);
	}

	public void setCountView(TextView countView) {
		this.countView = countView;
	}

	public int getPersonCount() {
		return personCount;
	}

	public void setMultipleHotels(boolean multipleHotels) {
		this.multipleHotels = multipleHotels;
	}

	public boolean hasMultipleHotels() {
		return multipleHotels;
	}

	public void setSelectedId(String price) {
		this.selectedId = price;
	}

	public String getSelectedId() {
		return selectedId;
	}

	public void setMultipleRooms(boolean multipleRooms) {
		this.multipleRooms = multipleRooms;
	}

	public boolean hasMultipleRooms() {
		return multipleRooms;
	}

	public void setMultipleRoomMode(boolean multipleRoomMode) {
		this.multipleRoomMode = multipleRoomMode;
	}

	public boolean isMultipleRoomMode() {
		return multipleRoomMode;
	}

	public void setAdapter(HsHotelExChangeAdapter adapter) {
		this.adapter = adapter;
	}
}
