/*
 * Turns a list of package details into a grouped, partly collapsible list of hotel room choices
 * and tracks which room the user picks. loadPackages groups packages by the first branch's
 * productId into HotelRoomGroup headers with HotelRoomItem rows. It marks the row whose first
 * goods id matches the initial selectedSuppGoodsId and puts that row's group first. refreshItems
 * then flattens groupedRooms into displayItems for the adapter, and the adapter reports taps back
 * through onRoomSelected and onClick, which change the selection or expansion and redraw. The
 * setters for room count, day count, price, category and bizType must run before loadPackages,
 * because their values are copied into each item and group as it is built.
 */
package com.alsaria.route.order.hotel;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProductBranchBaseVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller for holiday hotel change panel, using RecyclerView.
 * 使用 RecyclerView 的酒店换房控制器。
 */
public class HolidayHotelChangeController implements HotelExpandListener, HotelRoomSelectListener {

    /** RecyclerView that shows the hotel rooms / 展示酒店房型的 RecyclerView 实例 */
    private RecyclerView recyclerView;
    /** Adapter that renders hotel room groups and items inside the RecyclerView / 在 RecyclerView 内渲染酒店分组和房型项的适配器 */
    private HolidayChangeHotelRecyclerAdapter adapter;
    /**
     * Flattened rows in display order: a HotelRoomGroup header, then its visible HotelRoomItem
     * rows, then a HotelExpandItem when the group has more than three rooms. This is the list
     * object given to the adapter, and refreshItems clears and refills this same object rather
     * than replacing it.
     */
    private ArrayList<Object> displayItems = new ArrayList<>();
    /**
     * Groups in display order, with the group holding the initially selected room inserted first.
     * HotelRoomGroup does not override equals, so keys match by identity.
     */
    private LinkedHashMap<HotelRoomGroup, ArrayList<HotelRoomItem>> groupedRooms = new LinkedHashMap<>();
    /**
     * Reference price that each room's difference text is computed against. loadPackages may
     * replace it with the first package's lowest daily price.
     */
    private double dailyLowestPrice;
    private int roomCount;
    private int dayCount;
    /**
     * When true, onRoomSelected ignores taps and the adapter hides its actions.
     */
    private boolean locked = false;
    /**
     * Compared with the suppGoodsId of each branch's first goods entry to find the room that is
     * selected on load.
     */
    private String selectedSuppGoodsId;
    /** Currently selected hotel room item / 当前选中的酒店房间项 */
    private HotelRoomItem selectedRoom;
    /** Android context used to create the adapter and layout manager / 创建适配器和布局管理器所需的 Android 上下文 */
    private Context context;
    /** Product category identifier used to determine price display logic / 用于判断价格展示逻辑的产品分类标识 */
    private long productCategory;
    /** Business type identifier used to determine price display logic / 用于判断价格展示逻辑的业务类型标识 */
    private String bizType;

    /**
     * @param selectedSuppGoodsId suppGoodsId of the goods that is selected initially /
     *                            初始选中商品的 suppGoodsId
     */
    public HolidayHotelChangeController(Context context, RecyclerView recyclerView,
                                         String selectedSuppGoodsId) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.selectedSuppGoodsId = selectedSuppGoodsId;
        adapter = new HolidayChangeHotelRecyclerAdapter(context, recyclerView);

        adapter.setItems(displayItems);
        // The controller registers itself for both callbacks, so taps on room rows reach
        // onRoomSelected and taps on expand rows reach onClick.
        adapter.setOnExpandListener(this);
        adapter.setOnRoomSelectListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setLocked(boolean lock) {
        locked = lock;
        adapter.setHideActions(lock);
    }

    /**
     * 获取当前选中的酒店房间项
     *
     * @return 当前选中的酒店房间项
     */
    public HotelRoomItem getSelectedRoom() {
        return selectedRoom;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setDailyLowestPrice(double dailyLowestPrice) {
        this.dailyLowestPrice = dailyLowestPrice;
    }

    public void setProductCategory(long productCategory) {
        this.productCategory = productCategory;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * 设置业务类型，用于价格展示逻辑判断
     *
     * @param bizType 业务类型标识
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
        // The business type also goes to the adapter as its keyword, besides being copied into
        // each item built later.
        adapter.setKeyword(bizType);
    }

    /**
     * Rebuilds groupedRooms from packageList in three passes: it buckets packages by productId,
     * builds a group and its items for each bucket, then reinserts the groups with the selected
     * one first. Null or empty input skips the build and only refreshes the display.
     */
    public void loadPackages(List<ProdPackageDetailVo> packageList) {
        Map<String, List<ProdPackageDetailVo>> map = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmpty(packageList)) {
            for (int i = 0; i < packageList.size(); i++) {
                ProdPackageDetailVo item = packageList.get(i);
                // Packages with no branches are dropped before grouping, so every package in a
                // bucket has a first branch.
                if (item == null || item.productBranchList == null
                        || item.productBranchList.size() < 1) {
                    continue;
                }

                // Only index 0 can reset the reference price, and only for hotel-combo products or
                // the CHANGE business type. If the first package was dropped above, the value from
                // setDailyLowestPrice stays.
                if (i == 0 && (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(productCategory)
                        || EnumCategoryCodeType.CHANGE.getCode().equals(bizType))) {
                    dailyLowestPrice = item.productBranchList.get(0).dailyLowestPriceYuan;
                }


                String productId = item.productBranchList.get(0).productId;
                // The LinkedHashMap keeps productIds in first-seen order, so packages A(p1),
                // B(p2), C(p1) give the buckets p1:[A,C] and p2:[B].
                if (map.get(productId) == null) {
                    List<ProdPackageDetailVo> tempList = new ArrayList<>();
                    tempList.add(item);
                    map.put(productId, tempList);
                } else {
                    map.get(productId)
                            .add(item);
                }
            }

            LinkedHashMap<HotelRoomGroup, ArrayList<HotelRoomItem>> tempGroupedRooms
                    = new LinkedHashMap<>();
            HotelRoomGroup selectedGroup = null;

            for (Map.Entry<String, List<ProdPackageDetailVo>> entry : map.entrySet()) {
                List<ProdPackageDetailVo> list = entry.getValue();
                HotelRoomGroup group = new HotelRoomGroup();
                ArrayList<HotelRoomItem> roomItemList = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    ProdPackageDetailVo vo = list.get(j);
                    // The group header takes its name, ids and cancel text from the first package
                    // in the bucket only.
                    if (j == 0 && vo != null && CollectionUtils.isNotEmpty(vo.productBranchList)) {
                        group.setName(vo.productBranchList.get(0).productName);
                        group.branchId = vo.productBranchList.get(0).productBranchId;
                        group.productId = vo.productBranchList.get(0).productId;

                        if (CollectionUtils.isNotEmpty(vo.productBranchList.get(0).goodsBaseVoList)) {
                            group.cancelStrategy = vo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                        }
                        group.productCategory = productCategory;
                    }

                    // A package without goods adds no row, but its bucket still becomes a group,
                    // possibly with an empty room list.
                    if (!CollectionUtils.isNotEmpty(vo.productBranchList.get(0).goodsBaseVoList)) {
                        continue;
                    }
                    HotelRoomItem goodsItem = new HotelRoomItem();
                    goodsItem.setRoomQuantity(roomCount);
                    goodsItem.setReferencePrice(dailyLowestPrice);
                    goodsItem.setProductCategory(productCategory);
                    goodsItem.setBizType(bizType);
                    goodsItem.setDayCount(dayCount);
                    // Branches without goods were skipped above, so setBranch and the lookup below
                    // see a non-empty goodsBaseVoList.
                    ProductBranchBaseVo branchVo = vo.productBranchList.get(0);
                    goodsItem.setBranch(branchVo);

                    // A matching room goes to index 0 of its group's list, so the collapsed view
                    // shows it first.
                    if (branchVo.goodsBaseVoList.get(0).suppGoodsId
                            .equals(selectedSuppGoodsId)) {
                        goodsItem.setSelected(true);
                        selectedRoom = goodsItem;
                        selectedGroup = group;
                    }
                    if (goodsItem.isSelected()) {
                        roomItemList.add(0, goodsItem);
                    } else {
                        roomItemList.add(goodsItem);
                    }
                }

                tempGroupedRooms.put(group, roomItemList);
            }

            // If no room matched, selectedGroup is null and a null key with a null list is put
            // first. refreshItems skips null groups, so this entry shows nothing.
            ArrayList<HotelRoomItem> rooms = tempGroupedRooms.get(selectedGroup);
            groupedRooms.put(selectedGroup, rooms);

            Set<HotelRoomGroup> keySet = tempGroupedRooms.keySet();
            // Removing through keySet removes the entry from tempGroupedRooms, so the loop below
            // adds every other group once, after the selected one.
            keySet.remove(selectedGroup);
            for (HotelRoomGroup group : keySet) {
                ArrayList<HotelRoomItem> arrayList = tempGroupedRooms.get(group);
                groupedRooms.put(group, arrayList);
            }
        }
        refreshItems(false);
    }

    /**
     * Rebuilds displayItems from groupedRooms and notifies the adapter. A group whose selected
     * flag is set is expanded and shows all its rooms; a collapsed group shows at most three. Any
     * group with more than three rooms gets an expand row after its rooms.
     */
    public void refreshItems(boolean fromUserClick) {
        displayItems.clear();
        for (Map.Entry<HotelRoomGroup, ArrayList<HotelRoomItem>> entry : groupedRooms.entrySet()) {
            HotelRoomGroup section = entry.getKey();
            if (section == null) {
                continue;
            }

            displayItems.add(section);

            ArrayList<HotelRoomItem> rooms = entry.getValue();
            // A group with no rooms still shows its header, but gets no rows and no expand row.
            if (rooms == null || rooms.size() < 1) {
                continue;
            }

            ArrayList<HotelRoomItem> tempItems = new ArrayList<>();
            HotelRoomItem selectedItem = null;
            for (int i = 0; i < rooms.size(); i++) {
                HotelRoomItem hotelGoodsItem = rooms.get(i);
                if (hotelGoodsItem.isSelected()) {
                    selectedItem = hotelGoodsItem;
                }
                tempItems.add(hotelGoodsItem);
            }


            if (section.isSelected()) {
                //如果展开，展示全部房型
                displayItems.addAll(tempItems);
            } else {
                //如果没展开，则只展示三个房型
                if (fromUserClick) {
                    // Example with five rooms: with the selection at index 1 the rows are rooms 1,
                    // 0, 2; with the selection at index 4 they are rooms 4, 0, 1, so collapsing
                    // keeps the selection on top. With nothing selected, indexOf gives -1 and
                    // index 0 is used.
                    int selectIndex = tempItems.indexOf(selectedItem);
                    if (selectIndex < 0 || selectIndex >= tempItems.size()) {
                        selectIndex = 0;
                    }
                    displayItems.add(tempItems.get(selectIndex));
                    if (selectIndex < 3) {
                        //选中的房型下标小于3直接展示3项
                        int length = tempItems.size() > 3 ? 3 : tempItems.size();
                        for (int i = 0; i < length; i++) {
                            if (i != selectIndex) {
                                HotelRoomItem hotelGoodsItem = tempItems.get(i);
                                displayItems.add(hotelGoodsItem);
                            }
                        }
                    } else {
                        //选中的超过3展示2个
                        for (int i = 0; i < 2; i++) {
                            HotelRoomItem hotelGoodsItem = tempItems.get(i);
                            displayItems.add(hotelGoodsItem);
                        }
                    }
                } else {
                    // On load the first three rooms are shown in list order, and loadPackages has
                    // already placed the selected room first.
                    for (int i = 0; i < tempItems.size(); i++) {
                        if (i == 3) {
                            break;
                        }
                        HotelRoomItem hotelGoodsItem = tempItems.get(i);
                        displayItems.add(hotelGoodsItem);
                    }
                }
            }

            if (tempItems.size() > 3) {
                HotelExpandItem hotelExpandItem = new HotelExpandItem();
                hotelExpandItem.setSection(section);
                displayItems.add(hotelExpandItem);
            }
        }

        //刷新adapter
        notifyAdapter();
    }

    @Override
    public void onRoomSelected(Object item) {
        // Taps are ignored while locked and when the same room is tapped again.
        if (locked) {
            return;
        }

        if (selectedRoom == item) {
            return;
        }
        // Only items currently in displayItems are cleared before the tapped one is marked.
        // displayItems is not rebuilt here, only redrawn.
        clearSelection();
        selectedRoom = (HotelRoomItem) item;
        selectedRoom.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clear the selection state of all items / 清除所有选项的选中状态
     */
    private void clearSelection() {
        for (Object o : displayItems) {
            if (o instanceof HotelRoomItem) {
                ((HotelRoomItem) o).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(Object section) {

        // The adapter passes the expand row. Its group's selected flag means expanded, so toggling
        // the flag and rebuilding with fromUserClick true switches the group between full and
        // three-row views.
        section = ((HotelExpandItem) section).getSection();
        ((HotelRoomGroup) section).setSelected(!((HotelRoomGroup) section).isSelected());
        refreshItems(true);
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }
}
