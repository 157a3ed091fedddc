/*
 * Lays out up to four rows of four ChannelItemLayout cells, one row per entry of
 * componentData.cList. Entries 0 to 2 fill the channel2 cells and entry 3 fills the channel3
 * cells. A row shows only when its eList has at least two elements; otherwise its four cells are
 * set to GONE. Each shown row takes the next sectionIndex value, which is why top rows are set up
 * before the bottom row.
 */
package com.alsaria.android.lego.themenav3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeNav3Component extends LegoBaseComponent {
	
	/**
	 * createView fills these fields, so bindItemView writes to these views and never reads its
	 * view argument.
	 */
	private View root;
	private ChannelItemLayout channel2Item1;
	private ChannelItemLayout channel2Item2;
	private ChannelItemLayout channel2Item3;
	private ChannelItemLayout channel2Item4;
	private ChannelItemLayout channel2Item5;
	private ChannelItemLayout channel2Item6;
	private ChannelItemLayout channel2Item7;
	private ChannelItemLayout channel2Item8;
	private ChannelItemLayout channel2Item9;
	private ChannelItemLayout channel2Item10;
	private ChannelItemLayout channel2Item11;
	private ChannelItemLayout channel2Item12;

	private ChannelItemLayout channel3Item1;
	private ChannelItemLayout channel3Item2;
	private ChannelItemLayout channel3Item3;
	private ChannelItemLayout channel3Item4;

	/**
	 * Incremented once per populated row and reset to 0 on each bind. Skipped rows take no index.
	 */
	private int sectionIndex;

	@Override
	public View createView(ViewGroup parent, int position) {
		root = LayoutInflater.from(context).inflate(R.layout.lego_themenav3, parent, false);
		channel2Item1 = (ChannelItemLayout) root.findViewById(R.id.channel2_1);
		channel2Item2 = (ChannelItemLayout) root.findViewById(R.id.channel2_2);
		channel2Item3 = (ChannelItemLayout) root.findViewById(R.id.channel2_3);
		channel2Item4 = (ChannelItemLayout) root.findViewById(R.id.channel2_4);

		channel2Item5 = (ChannelItemLayout) root.findViewById(R.id.channel2_5);
		channel2Item6 = (ChannelItemLayout) root.findViewById(R.id.channel2_6);
		channel2Item7 = (ChannelItemLayout) root.findViewById(R.id.channel2_7);
		channel2Item8 = (ChannelItemLayout) root.findViewById(R.id.channel2_8);

		channel2Item9 = (ChannelItemLayout) root.findViewById(R.id.channel2_9);
		channel2Item10 = (ChannelItemLayout) root.findViewById(R.id.channel2_10);
		channel2Item11 = (ChannelItemLayout) root.findViewById(R.id.channel2_11);
		channel2Item12 = (ChannelItemLayout) root.findViewById(R.id.channel2_12);

		channel3Item1 = (ChannelItemLayout) root.findViewById(R.id.channel3_1);
		channel3Item2 = (ChannelItemLayout) root.findViewById(R.id.channel3_2);
		channel3Item3 = (ChannelItemLayout) root.findViewById(R.id.channel3_3);
		channel3Item4 = (ChannelItemLayout) root.findViewById(R.id.channel3_4);

		return root;
	}

	@Override
	public void bindItemView(View view, int position, ViewGroup parent) {
		// Without a first entry nothing changes, and every cell keeps whatever state an earlier
		// bind left.
		if (componentData == null || componentData.cList == null || componentData.cList.size() < 1 || componentData.cList.get(0) == null) {
			return;
		}

		// Resetting here, then binding the top rows before the bottom row, keeps numbering dense.
		// For example, if entries 0 and 2 show and 1 does not, they get 0 and 1, and the bottom
		// row gets 2.
		sectionIndex = 0;
		setupTopRows();

		setupBottomRow();

	}

	private void setupTopRows() {
		if (componentData == null || componentData.cList == null || componentData.cList.size() < 1) {
			return;
		}

		List<ChannelItemLayout> channels;
		// Needs two or more elements; a one-element row is hidden like an empty one.
		if (componentData.cList.get(0).eList != null && componentData.cList.get(0).eList.size() > 1) {
			//第一行
			channels = new ArrayList<>();
			channels.add(channel2Item1);
			channels.add(channel2Item2);
			channels.add(channel2Item3);
			channels.add(channel2Item4);

			// The normal size is reapplied on every bind, so the larger 274 from an earlier bind
			// does not persist.
			channel2Item1.applySize(242);
			channel2Item2.applySize(242);
			channel2Item3.applySize(242);
			channel2Item4.applySize(242);

			//若第二、三行没数据而第四行有数据，则第一行高度变高
			if (componentData.cList.size() > 3) {
				// Rows 1 and 2 count as empty only with zero elements, while the bottom row needs
				// two. So if entry 1 holds one element, that row is hidden, yet the first row
				// stays at 242.
				boolean item6empty = componentData.cList.get(1).eList == null
					|| componentData.cList.get(1).eList.size() < 1;
				boolean item10empty = componentData.cList.get(2).eList == null
					|| componentData.cList.get(2).eList.size() < 1;
				boolean item11empty = componentData.cList.get(3).eList == null
					|| componentData.cList.get(3).eList.size() < 2;

				if (item6empty && item10empty && !item11empty) {
					channel2Item1.applySize(274);
					channel2Item2.applySize(274);
					channel2Item3.applySize(274);
					channel2Item4.applySize(274);
				}
			}

			bindChannels(channels, componentData.cList.get(0).eList, 0, sectionIndex);
			sectionIndex++;

		} else {
			// Uses GONE, unlike the INVISIBLE that bindChannels gives unfilled cells, so a skipped
			// row takes no space.
			setViewsVisible(false, channel2Item1, channel2Item2, channel2Item3, channel2Item4);
		}

		// 第二行
		if (componentData.cList.size() > 1
				&& componentData.cList.get(1).eList != null && componentData.cList.get(1).eList.size() > 1) {
			channels = new ArrayList<>();
			channels.add(channel2Item5);
			channels.add(channel2Item6);
			channels.add(channel2Item7);
			channels.add(channel2Item8);

			bindChannels(channels, componentData.cList.get(1).eList, 1, sectionIndex);
			sectionIndex++;
		} else {
			setViewsVisible(false, channel2Item5, channel2Item6, channel2Item7, channel2Item8);
		}

		//第三行
		if (componentData.cList.size() > 2
				&& componentData.cList.get(2).eList != null && componentData.cList.get(2).eList.size() > 1) {
			channels = new ArrayList<>();
			channels.add(channel2Item9);
			channels.add(channel2Item10);
			channels.add(channel2Item11);
			channels.add(channel2Item12);

			bindChannels(channels, componentData.cList.get(2).eList, 2, sectionIndex);
			sectionIndex++;
		} else {
			setViewsVisible(false, channel2Item9, channel2Item10, channel2Item11, channel2Item12);
		}
	}

	private void setupBottomRow() {
		List<ChannelItemLayout> channels;

		// Skipped when cList has fewer than four entries or entry 3 has fewer than two elements.
		if (componentData.cList.size() > 3 && componentData.cList.get(3).eList != null && componentData.cList.get(3).eList.size() > 1) {
			channels = new ArrayList<>();
			channels.add(channel3Item1);
			channels.add(channel3Item2);
			channels.add(channel3Item3);
			channels.add(channel3Item4);

			bindChannels(channels, componentData.cList.get(3).eList, 3, sectionIndex);
			sectionIndex++;

		} else {
			setViewsVisible(false, channel3Item1, channel3Item2, channel3Item3, channel3Item4);
		}
	}

	/**
	 * Each cell is set INVISIBLE first and made VISIBLE only if its element exists, so a
	 * three-element row keeps its fourth cell's space empty. A null cell ends the loop and leaves
	 * the later cells untouched.
	 */
	private void bindChannels(List<ChannelItemLayout> itemViews, List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> dataList, int columnIndex, int rowIndex) {
		for (int i = 0; i < itemViews.size(); i++) {
			if (itemViews.get(i) == null) {
				return;
			}
			itemViews.get(i).setVisibility(View.INVISIBLE);
			if (i < dataList.size()) {
				itemViews.get(i).setVisibility(View.VISIBLE);

				// i + 1 + 4 * columnIndex numbers the cells 1 to 16 across the entries. For
				// example, the third cell (i = 2) of entry 2 gets 2 + 1 + 8 = 11. rowIndex carries
				// sectionIndex, not the entry index.
				itemViews.get(i).bind(LegoCrumbMapper.toCrumbInfo(dataList.get(i)), i + 1 + 4 * columnIndex, rowIndex, componentData);
			}
		}
	}

	/**
	 * Every call in this class passes false, collapsing the given cells with GONE.
	 */
	private void setViewsVisible(boolean isVisible, View... views) {
		if (views == null) {
			return;
		}
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}


}
