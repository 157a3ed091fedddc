/*
 * Shows the products of one package group as an always-expanded list from which the user picks
 * ticket goods, and records the picked supplier goods IDs in suppIdList. Arguments are read first,
 * then the package details are grouped by product, with the group that holds an existing selection
 * placed first. Each group shows at most three details until its "more" row is tapped. A tap on a
 * goods row rewrites suppIdList and selectedGroup/selectedChild, then redraws. getSuppIdList hands
 * that same list to callers.
 */
package com.alsaria.route.order.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RecyclerList;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HolidayChangeTicketFragment2 extends LvmmBaseFragment {
	private Context activity;
	private ProdPackageGroupVo packageGroup;
	private List<ProdPackageDetailVo> packageDetails;
	private long categoryId;
	/**
	 * Supplier goods IDs currently chosen; every "selected" check scans this list, and the click
	 * handlers clear and refill it in place.
	 */
	private List<String> suppIdList;
	/**
	 * Maps a package detailId (as a string) to supplier goods IDs. The click handler searches it
	 * first when it picks the complementary adult or child goods.
	 */
	private Map<String, List<String>> goodsMap;
	private String adultDate, childDate;
	private int adultCount, childCount;
	/**
	 * Stored as whole numbers and divided by 100 before they are compared with prices from
	 * getPrice.
	 */
	private int adultLowestPrice, childLowestPrice;
	private String changeTips;
	/**
	 * Group and child positions of the row that holds the current selection, within the adapter's
	 * current childGroups. They are recomputed by locateSelected and kept as they are when nothing
	 * matches.
	 */
	private int selectedGroup, selectedChild;
	private ExpandableListView listView;
	// 按产品ID分组的套餐明细
	private Map<String, List<ProdPackageDetailVo>> detailsByProduct;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_order_wine_scene_change_fragment, container, false);
		activity = getActivity();
		initArguments();
		initView(view);
		return view;
	}

	/**
	 * Each dateList/countList entry must be "value_flag". A flag above zero marks the adult value
	 * and any other flag the child value; entries that do not split into exactly two parts are
	 * skipped, and later entries overwrite earlier ones.
	 */
	private void initArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			packageGroup = (ProdPackageGroupVo) bundle.getSerializable("prodPackageGroupVo");
			packageDetails = packageGroup.prodPackageDetails;
			categoryId = packageGroup.categoryId;

			suppIdList = bundle.getStringArrayList("suppIdList");
			if (suppIdList == null) {
				suppIdList = new ArrayList<String>();
			}
			List<String> dateList = bundle.getStringArrayList("dateList");
			List<String> countList = bundle.getStringArrayList("countList");
			goodsMap = (Map) bundle.getSerializable("goodsMap");
			if (CollectionUtils.isNotEmpty(dateList)) {
				int size = dateList.size();
				for (int i = 0; i < size; i++) {
					// For example, "d_1" sets adultDate to "d" and "d_0" sets childDate to "d".
					// For countList, "2_1" gives adultCount 2.
					String[] split = dateList.get(i).split("_");
					if (split.length == 2) {
						if (HolidayUtils.parseIntOrZero(split[1]) > 0) {
							adultDate = split[0];
						} else {
							childDate = split[0];
						}
					}
				}
			}
			if (CollectionUtils.isNotEmpty(countList)) {
				int size = countList.size();
				for (int i = 0; i < size; i++) {
					String[] split = countList.get(i).split("_");
					if (split.length == 2) {
						if (HolidayUtils.parseIntOrZero(split[1]) > 0) {
							adultCount = HolidayUtils.parseIntOrZero(split[0]);
						} else {
							childCount = HolidayUtils.parseIntOrZero(split[0]);
						}
					}
				}
			}
		}
		// Only parseIntOrZero is applied here, so the values keep the hundredths unit that the row
		// prices later divide out.
		adultLowestPrice = HolidayUtils.parseIntOrZero(packageGroup.adultLowestPrice);
		childLowestPrice = HolidayUtils.parseIntOrZero(packageGroup.childLowestPrice);
		// 切换的提示
		changeTips = packageGroup.changeTips;

	}

	private void initView(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.elvTicket);
		setupExpandableList(packageGroup);
	}

	/**
	 * Builds detailsByProduct in its display order, turns it into collapsed group lists, finds the
	 * selected row, then attaches the adapter.
	 */
	private void setupExpandableList(ProdPackageGroupVo packageGroup) {
		List<String> titleList = new ArrayList<String>();
		detailsByProduct = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
		List<ProdPackageDetailVo> list = packageGroup.prodPackageDetails;
		// This local map shadows the goodsMap field; it holds the details grouped by the productId
		// of their first branch, in first-seen order.
		Map<String, List<ProdPackageDetailVo>> goodsMap = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
		String suppGoodsId = "";
		for (int i = 0; i < list.size(); i++) {
			ProdPackageDetailVo packageDetailVo = list.get(i);
			if (packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0) {
				String productId = packageDetailVo.productBranchList.get(0).productId;
				boolean goods = hasSelectedGoods(packageDetailVo.productBranchList.get(0).goodsBaseVoList);

				if (goods) {
					// If several products hold selected goods, the last one found is the one moved
					// to the front.
					suppGoodsId = productId;
				}
				if (goodsMap.get(productId) == null) {
					List<ProdPackageDetailVo> goodsList = new ArrayList<ProdPackageDetailVo>();
					goodsList.add(packageDetailVo);
					goodsMap.put(productId, goodsList);
				} else {
					goodsMap.get(productId).add(packageDetailVo);
				}

			}
		}
		// With no selection suppGoodsId stays "", so nothing is moved first unless some product ID
		// is itself empty.
		if (goodsMap.containsKey(suppGoodsId)) {
			detailsByProduct.put(suppGoodsId, goodsMap.get(suppGoodsId));
		}
		goodsMap.remove(suppGoodsId);
		Iterator it = goodsMap.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, List<ProdPackageDetailVo>> set = (Map.Entry<String, List<ProdPackageDetailVo>>) it.next();
			detailsByProduct.put(set.getKey(), set.getValue());
		}
		List<List<ProdPackageDetailVo>> packageDetailList;
		// Passing true trims every group to its first three details, so the list opens collapsed.
		packageDetailList = buildGroups(true);
		if (CollectionUtils.isNotEmpty(packageDetailList)) {
			locateSelected(packageDetailList);

			// Every map entry starts with one detail and pickVisibleDetails keeps a non-empty list
			// non-empty, so titleList and packageDetailList stay index-aligned.
			for (List<ProdPackageDetailVo> branchList : packageDetailList) {
				if (CollectionUtils.isNotEmpty(branchList)) {
					titleList.add(branchList.get(0).productBranchList.get(0).productName);
				}
			}
		}
		TicketListAdapter2 adapter = new TicketListAdapter2(titleList, packageDetailList);
		listView.setAdapter(adapter);
		// 打开所有分组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		// 保持一直打开，要屏蔽点击事件
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			@SensorsDataInstrumented
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, i);
				return true;
			}
		});
	}

	/**
	 * 判断goods列表中是否有已选中的suppGoodsId
	 * 
	 * @param goodsBaseList
	 * @return
	 */

	private boolean hasSelectedGoods(List<GoodsBaseVo> goodsBaseList) {
		// Returns true as soon as any goods in the list has a suppGoodsId found in suppIdList; an
		// empty or null list gives false.
		if (CollectionUtils.isNotEmpty(goodsBaseList)) {
			int size = goodsBaseList.size();
			for (int i = 0; i < size; i++) {
				GoodsBaseVo goodsBaseVo = goodsBaseList.get(i);
				if (isSuppIdSelected(goodsBaseVo.suppGoodsId)) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * Linear scan where null entries count as "". A null suppGoodsId never matches.
	 */
	private boolean isSuppIdSelected(String suppGoodsId) {
		boolean isChange = false;
		int size = suppIdList.size();
		for (int j = 0; j < size; j++) {
			String suppId = suppIdList.get(j);
			if (StringUtils.nullToEmpty(suppId).equals(suppGoodsId)) {
				isChange = true;
				break;
			}
		}
		return isChange;
	}

	// 定位默认选中
	private void locateSelected(List<List<ProdPackageDetailVo>> saleBaseLists) {
		// Scans every row of every group, so if several rows hold selected goods the last one
		// wins.
		int size = saleBaseLists.size();
		for (int i = 0; i < size; i++) {
			List<ProdPackageDetailVo> saleBaseList = saleBaseLists.get(i);
			if (CollectionUtils.isNotEmpty(saleBaseList)) {
				int s = saleBaseList.size();
				for (int j = 0; j < s; j++) {
					ProdPackageDetailVo prodPackageDetailVo = saleBaseList.get(j);
					if (CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList)) {
						if (CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList)) {
							if (hasSelectedGoods(prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList)) {
								this.selectedGroup = i;
								this.selectedChild = j;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds one list per detailsByProduct entry, with details holding selected goods moved to
	 * the front. The flag is passed on to pickVisibleDetails, where true yields the three-item
	 * view and false the full view.
	 */
	private List<List<ProdPackageDetailVo>> buildGroups(boolean isGroupExpanded) {
		List<List<ProdPackageDetailVo>> groupLists = new ArrayList<List<ProdPackageDetailVo>>();
		Iterator<Map.Entry<String, List<ProdPackageDetailVo>>> iterator = detailsByProduct.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, List<ProdPackageDetailVo>> set = iterator.next();
			List<ProdPackageDetailVo> detailVos = set.getValue();
			List<ProdPackageDetailVo> details = new ArrayList<ProdPackageDetailVo>();
			if (CollectionUtils.isNotEmpty(detailVos)) {
				int size = detailVos.size();
				for (int i = 0; i < size; i++) {
					ProdPackageDetailVo prodPackageDetailVo = detailVos.get(i);
					// 获取这个分类下面是否有已经选的
					boolean goods = hasSelectedGoods(prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList);
					if (goods) {
						details.add(0, prodPackageDetailVo);
					} else {
						details.add(prodPackageDetailVo);
					}
				}
			}
			// Also sets the isVisible flag on the returned details, which controls the "more" row.
			details = pickVisibleDetails(details, isGroupExpanded);
			groupLists.add(details);
		}

		return groupLists;
	}

	/**
	 * The product is identified by the first detail's first branch, and its full list is looked up
	 * again in detailsByProduct.
	 */
	private List<ProdPackageDetailVo> pickVisibleDetails(List<ProdPackageDetailVo> packageDetails, boolean isGroupExpanded) {
		List<ProdPackageDetailVo> visibleDetails = packageDetails;
		List<ProdPackageDetailVo> details;
		if (CollectionUtils.isNotEmpty(visibleDetails)) {
			details = new ArrayList<ProdPackageDetailVo>();
			String productId = visibleDetails.get(0).productBranchList.get(0).productId;
			if (detailsByProduct != null && detailsByProduct.size() > 0) {
				details = detailsByProduct.get(productId);
			}
			if (isGroupExpanded) {
				// A group with 5 details becomes its first 3 of the reordered list; a group of 3
				// or fewer is left as is.
				if (visibleDetails.size() > 3) {
					visibleDetails = visibleDetails.subList(0, 3);
				}
			} else {
				// The full view is the stored detailsByProduct list itself, so it follows
				// first-seen order rather than the selected-first order built above.
				if (CollectionUtils.isNotEmpty(details))
					visibleDetails = details;
			}
			// The "more" row appears only when the product has more than three details in all,
			// whether the group is currently trimmed or full.
			if (CollectionUtils.isNotEmpty(details) && details.size() > 3) {
				markVisibility(visibleDetails, true);
			} else
				markVisibility(visibleDetails, false);
		}
		return visibleDetails;

	}

	private void markVisibility(List<ProdPackageDetailVo> packageDetails, boolean visible) {
		if (CollectionUtils.isNotEmpty(packageDetails)) {
			int size = packageDetails.size();
			for (int i = 0; i < size; i++) {
				ProdPackageDetailVo packageDetailVo = packageDetails.get(i);
				// The flag lives on the shared detail objects. Each call resets every entry and
				// then sets only the last visible one, so the "more" row sits under the last shown
				// row. For example, with 3 of 5 shown, index 2 carries it.
				packageDetailVo.isVisible = false;
				if (visible) {
					if (i == size - 1) {
						packageDetailVo.isVisible = true;
					}
				}

			}
		}
	}

	/**
	 * Output follows the order of suppIds, taking for each ID the first non-null goods with that
	 * suppGoodsId. IDs with no match add nothing.
	 */
	private List<GoodsBaseVo> filterGoodsBySuppIds(List<String> suppIds, List<GoodsBaseVo> goods) {
		List<GoodsBaseVo> list = new ArrayList<GoodsBaseVo>();
		if (CollectionUtils.isNotEmpty(suppIds) && CollectionUtils.isNotEmpty(goods)) {
			for (int i = 0, size = suppIds.size(); i < size; i++) {
				String suppId = suppIds.get(i);
				for (int j = 0, S = goods.size(); j < S; j++) {
					GoodsBaseVo goodsBaseVo = goods.get(j);
					if (goodsBaseVo == null)
						continue;
					if (StringUtils.nullToEmpty(suppId).equals(goodsBaseVo.suppGoodsId)) {
						list.add(goodsBaseVo);
						break;
					}
				}
			}
		}
		return list;
	}

	/**
	 * 寻找含有成人或者儿童的goods
	 * 
	 * @param isAdult
	 * @param goodsList
	 * @return
	 */
	private String findFirstSuppGoodsId(boolean isAdult, List<GoodsBaseVo> goodsList) {
		// Returns the suppGoodsId of the first goods with a positive adult count, or a positive
		// child count when isAdult is false. It returns "" when none qualifies.
		if (CollectionUtils.isNotEmpty(goodsList)) {
			int size = goodsList.size();
			for (int i = 0; i < size; i++) {
				GoodsBaseVo goodsBaseVo = goodsList.get(i);
				if (isAdult) {
					if (goodsBaseVo.adult > 0) {
						return goodsBaseVo.suppGoodsId;
					}
				} else {
					if (goodsBaseVo.child > 0) {
						return goodsBaseVo.suppGoodsId;
					}
				}
			}
		}
		return "";
	}

	/**
	 * 切换时要移除掉已选的选项
	 * 
	 * @param isAdult
	 * @param goodsList
	 */
	private void removeSelectedGoods(boolean isAdult, List<GoodsBaseVo> goodsList) {
		// Removes at most one ID from suppIdList: the first one whose goods in goodsList has the
		// same ticket type as isAdult. Goods with an adult count above zero count as adult, all
		// others as child. IDs not found in goodsList are skipped.
		if (CollectionUtils.isNotEmpty(suppIdList) && CollectionUtils.isNotEmpty(goodsList)) {
			for (Iterator<String> iterator = suppIdList.iterator(); iterator.hasNext();) {
				String suppId = iterator.next();
				GoodsBaseVo goodsBaseVo = findGoodsById(suppId, goodsList);
				if (goodsBaseVo != null) {
					if (goodsBaseVo.adult > 0) {
						if (isAdult) {
							iterator.remove();
							break;
						}
					} else {
						if (!isAdult) {
							iterator.remove();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 到goodsList中根据suppGoodsId找到对应的goods
	 * 
	 * @param suppId
	 * @param goodsList
	 * @return
	 */
	private GoodsBaseVo findGoodsById(String suppId, List<GoodsBaseVo> goodsList) {
		// Matches a null suppGoodsId as "", so a null suppId never finds anything.
		if (CollectionUtils.isNotEmpty(goodsList)) {
			int size = goodsList.size();
			for (int i = 0; i < size; i++) {
				GoodsBaseVo goodsBaseVo = goodsList.get(i);
				if (StringUtils.nullToEmpty(goodsBaseVo.suppGoodsId).equals(suppId)) {
					return goodsBaseVo;
				}
			}
		}
		return null;
	}

	/**
	 * A group counts as expanded when it shows as many details as its full product list. Groups of
	 * three or fewer therefore always read as expanded, but their "more" row is hidden anyway.
	 */
	private boolean isGroupExpanded(List<ProdPackageDetailVo> packageDetails) {
		boolean isGroupExpanded = false;
		if (CollectionUtils.isNotEmpty(packageDetails)) {
			String productId = packageDetails.get(0).productBranchList.get(0).productId;
			if (detailsByProduct != null && detailsByProduct.size() > 0) {
				List<ProdPackageDetailVo> details = detailsByProduct.get(productId);
				if (CollectionUtils.isNotEmpty(details) && details.size() == packageDetails.size()) {
					isGroupExpanded = true;
				}
			}
		}
		return isGroupExpanded;
	}

	/**
	 * 获取指定“Date”的“price”
	 * <p/>
	 * 如果Date没有价格返回0,
	 */
	private double getPrice(String date, GoodsBaseVo goods) {

		// An empty date falls back to the first entry of the sorted date keys. Prices are map
		// values in hundredths, so a value of "12800" on the matching key returns 128.0.
		if (StringUtils.isEmpty(date)) {
			List<String> dates = getSortedDates(goods);
			if (CollectionUtils.isNotEmpty(dates)) {
				date = dates.get(0);
			}
		}

		Map<String, String> map = goods.selectPriceMap;
		if (map != null) {

			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			Map.Entry<String, String> set;
			while (iterator.hasNext()) {
				set = iterator.next();
				if (set.getKey().equals(date)) {
					double p = 0.0f;
					try {
						p = Double.parseDouble(set.getValue());
					} catch (Exception e) {
						e.printStackTrace();
						// A value that fails to parse makes the scan move on, so that date ends up
						// priced at 0.
						continue;
					}
					return p / 100.0;
				}
			}
		}
		return 0f;

	}

	// 根据goodsBaseVo获取日期的List，并且按照日期排序
	public static List<String> getSortedDates(GoodsBaseVo goodsBaseVo) {
		// Collects the distinct non-empty date keys of selectPriceMap and sorts them as
		// "yyyy-MM-dd" strings. A null goods or an empty map gives an empty list.
		List<String> dates = new ArrayList<String>();
		if (goodsBaseVo != null && goodsBaseVo.selectPriceMap != null && goodsBaseVo.selectPriceMap.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = goodsBaseVo.selectPriceMap.entrySet().iterator();
			Map.Entry<String, String> set;
			while (iterator.hasNext()) {
				set = iterator.next();
				if (!TextUtils.isEmpty(set.getKey()) && !dates.contains(set.getKey())) {
					dates.add(set.getKey());
				}
			}
			HolidayOrderUtils.sortDateStrings(dates, "yyyy-MM-dd");
		}

		return dates;

	}

	/**
	 * Returns the live list that the click handlers edit, so it reflects the current choice.
	 */
	public List<String> getSuppIdList() {
		return suppIdList;
	}

	/**
	 * Adapter over the group titles and the current group lists. The "more" row replaces
	 * childGroups, while the titles stay fixed because detailsByProduct keeps its order.
	 */
	public class TicketListAdapter2 extends BaseExpandableListAdapter {

		private List<String> groupTitles;
		private List<List<ProdPackageDetailVo>> childGroups;
		/**
		 * Pool of goods item views shared by all rows. It is built when the adapter is
		 * constructed, so activity must already be set, which onCreateView does before initView.
		 */
		private RecyclerList recycler = new RecyclerList(activity, R.layout.holiday_ticket_goods_item);

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
		}

		public TicketListAdapter2(List<String> titleList, List<List<ProdPackageDetailVo>> packageDetailList) {
			this.groupTitles = titleList;
			this.childGroups = packageDetailList;
		}

		@Override
		public int getGroupCount() {
			return groupTitles == null ? 0 : groupTitles.size();
		}

		@Override
		public int getChildrenCount(int i) {
			if (CollectionUtils.isNotEmpty(childGroups.get(i)))
				return childGroups.get(i).size();
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupTitles.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childGroups.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A fresh header TextView is made on every call; convertView is not reused.
			TextView textView = new TextView(activity);
			TextViewUtils.setTextSize(textView, 16.0F);
			textView.setTextColor(activity.getResources().getColor(R.color.color_333333));
			textView.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
			textView.setText(groupTitles.get(groupPosition));
			textView.setBackground(activity.getResources().getDrawable(R.color.color_ffffff));
			return textView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			final List<GoodsBaseVo> goodsList;
			final ProdPackageDetailVo packageDetailVo = (ProdPackageDetailVo) getChild(groupPosition, childPosition);
			List<ProductBranchBaseVo> productBranchList = packageDetailVo.productBranchList;
			goodsList = productBranchList.get(0).goodsBaseVoList;

			final ViewHolder2 holder;

			// Rows are reused through the ViewHolder2 tag; the goods sub-views inside are then
			// fitted to the current goods count.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(activity).inflate(R.layout.holiday_ticket_item, null);
				holder.branchName = (TextView) convertView.findViewById(R.id.tvBranchName);
				holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.llGoodsContainerLayout);
				holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.llMore);
				holder.moreText = (TextView) convertView.findViewById(R.id.tvMore);
				holder.divider = convertView.findViewById(R.id.line);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			String branchName = "";
			if (CollectionUtils.isNotEmpty(productBranchList)) {
				branchName = packageDetailVo.productBranchList.get(0).branchName;
			}
			holder.branchName.setText(branchName);

			if (CollectionUtils.isNotEmpty(goodsList)) {
				// Extra item views are taken from index 0 into the recycler, and missing ones are
				// pulled from it and inserted at index 0. This leaves exactly one item view per
				// goods before binding. For example, 4 views for 2 goods returns 2 to the pool.
				int count = holder.goodsContainer.getChildCount();
				int sSize = goodsList.size();
				if (count > sSize) {
					for (int i = 0, s = (count - sSize); i < s; i++) {
						recycler.add(holder.goodsContainer.getChildAt(0));
						holder.goodsContainer.removeViewAt(0);
					}
				} else if (count < sSize) {
					for (int i = 0, s = (sSize - count); i < s; i++) {
						View view = recycler.get();
						holder.goodsContainer.addView(view, 0);
					}
				}

				for (int i = 0, s = goodsList.size(); i < s; i++) {
					final GoodsBaseVo goodsBaseVo = goodsList.get(i);
					View subLayout = null;
					if (i > -1 && i < holder.goodsContainer.getChildCount()) {
						subLayout = holder.goodsContainer.getChildAt(i);
					}

					if (subLayout != null) {
						TextView tvTicketType = (TextView) subLayout.findViewById(R.id.tvTicketType);
						TextView goodsName = (TextView) subLayout.findViewById(R.id.tvGoodsName);
						TextView branchValidityTime = (TextView) subLayout.findViewById(R.id.tvValidityTime);
						TextView branchPrice = (TextView) subLayout.findViewById(R.id.tvPrice);
						final ImageView ivCheck = (ImageView) subLayout.findViewById(R.id.ivCheck);

						// Goods with adult plus child above one are shown as a package ticket;
						// otherwise the label shows adult or child by the adult count.
						if (goodsBaseVo.adult + goodsBaseVo.child > 1) {
							tvTicketType.setText("套票");
						} else {
							if (goodsBaseVo.adult > 0) {
								tvTicketType.setText("成人");
							} else {
								tvTicketType.setText("儿童");
							}
						}

						// Every goods row shows the validity of the detail's first goods, and an
						// empty or "0" value is shown as 1 day.
						String certValidDay = goodsList.get(0).certValidDay;
						if (StringUtils.isEmpty(certValidDay) || certValidDay.equals("0")){
							certValidDay = "1";
						}
						branchValidityTime.setText(certValidDay + "天内有效");
						goodsName.setText(goodsBaseVo.goodsName);

						double distance = 0;
						int count1 = 0;

						if (goodsBaseVo.adult > 0) {
							// The row shows the difference from the group's lowest price. For
							// example, a price of 150.0 against a lowest of 12000 (120.0) gives a
							// difference of +30, shown as "+¥…" followed by " x " and the adult
							// count.
							distance = getPrice(adultDate, goodsBaseVo) - adultLowestPrice / 100.0;
							count1 = adultCount;
						} else {
							distance = getPrice(childDate, goodsBaseVo) - childLowestPrice / 100.0;
							count1 = childCount;
						}
						String flag = "+";
						if (distance < 0) {
							flag = "-";
						}
						String price = flag + "¥" + StringUtils.formatPrice(Math.abs(distance) + "");
						String format = price + " x " + count1;

						SpannableStringBuilder ssb = new SpannableStringBuilder(format);
						// Only the signed price part is colored; the " x count" suffix keeps the
						// default color.
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#D30775")), 0, price.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						branchPrice.setText(ssb);

						if (isSuppIdSelected(goodsBaseVo.suppGoodsId)) {
							ivCheck.setImageResource(R.drawable.comm_pay_choose_ischeck);
						} else {
							ivCheck.setImageResource(R.drawable.comm_pay_choose_nocheck);
						}

						subLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								// Tapping inside the row already holding the selection swaps only
								// the same-type goods: the matching adult or child ID is removed
								// and the tapped one is added.
								if (selectedGroup == groupPosition && selectedChild == childPosition) {
									// 点击的是已选的
									boolean isAdult = goodsBaseVo.adult > 0;
									removeSelectedGoods(isAdult, goodsList);
									suppIdList.add(goodsBaseVo.suppGoodsId);
								} else {
									// 点击的是别的选项
									if (StringUtils.isNotEmpty(changeTips)) {
										String suppGoodsId = findFirstSuppGoodsId(false, goodsList);
										if (StringUtils.isNotEmpty(suppGoodsId)) {
											AppToast.showShort(activity, changeTips);
										}
										
									}

									// A tap on another row drops all earlier choices before the
									// tapped goods and its complement are added.
									suppIdList.clear();
									suppIdList.add(goodsBaseVo.suppGoodsId);
									String suppGoodsId = "";
									if (goodsMap != null) {
										List<String> supperIds = goodsMap.get(packageDetailVo.detailId + "");
										// The complement has the opposite type: tapping goods with
										// adults looks for child goods, otherwise for adult goods.
										// It is taken first from this detail's goodsMap IDs, then
										// from all its goods.
										boolean isAdult = goodsBaseVo.adult > 0 ? false : true;
										suppGoodsId = findFirstSuppGoodsId(isAdult, filterGoodsBySuppIds(supperIds, goodsList));
									}
									if (StringUtils.isEmpty(suppGoodsId)) {
										boolean isAdult = goodsBaseVo.adult > 0 ? false : true;
										suppGoodsId = findFirstSuppGoodsId(isAdult, goodsList);
									}
									if (StringUtils.isNotEmpty(suppGoodsId)) {
										suppIdList.add(suppGoodsId);
									}

									// Remembers the new row so the next tap there takes the
									// same-row path above.
									selectedGroup = groupPosition;
									selectedChild = childPosition;
								}
								notifyDataSetChanged();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});

						// Only the two ticket categories make the goods name a tappable link
						// (listener types 3 and 4); for other categories the name is shown in
						// grey.
						if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
							HotelBranchClickListener listener=new HotelBranchClickListener(3, goodsBaseVo.suppGoodsId,null, goodsBaseVo.cancelStrategyContent,getActivity());
							goodsName.setOnClickListener(listener);
							listener.setGoodsId(true);
							goodsName.setTextColor(activity.getResources().getColor(R.color.color_66B7fb));
						} else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
							HotelBranchClickListener listener=new HotelBranchClickListener(4, goodsBaseVo.suppGoodsId,null, goodsBaseVo.cancelStrategyContent,getActivity());
							goodsName.setOnClickListener(listener);
							listener.setGoodsId(true);
							goodsName.setTextColor(activity.getResources().getColor(R.color.color_66B7fb));
						} else {
							goodsName.setTextColor(activity.getResources().getColor(R.color.color_999999));
						}
					}
				}
			}

			// A divider follows the last row of each group except the final group.
			if (childPosition == childGroups.get(groupPosition).size() - 1 && groupPosition != (groupTitles.size() - 1)) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
			// isVisible was set by markVisibility, so only the last shown row of a product with
			// more than three details gets the toggle.
			if (packageDetailVo.isVisible) {
				holder.moreLayout.setVisibility(View.VISIBLE);
			} else {
				holder.moreLayout.setVisibility(View.GONE);
			}
			// The label is computed per group, but tapping it rebuilds all groups with this
			// group's state inverted. Expanded groups are trimmed to three and collapsed groups
			// are shown in full.
			final boolean isGroupExpanded = isGroupExpanded(childGroups.get(groupPosition));
			if (isGroupExpanded) {
				holder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
				holder.moreText.setText("收起");
			} else {
				holder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
				holder.moreText.setText("查看更多");
			}
			holder.moreLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					childGroups = buildGroups(isGroupExpanded);
					// Positions change when groups are trimmed or extended, so the selected row is
					// located again before redrawing.
					locateSelected(childGroups);
					notifyDataSetChanged();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		class ViewHolder2 {
			TextView branchName;
			LinearLayout goodsContainer;
			TextView moreText;
			LinearLayout moreLayout;
			View divider;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {

		}

		@Override
		public void onGroupCollapsed(int groupPosition) {

		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return 0;
		}

	}
}
