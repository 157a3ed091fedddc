/*
 * Carries one drag from source row to target: the floating view, the pressed fragment, every
 * fragment moved with it, the touch offsets, the source view, and the index of the drop slot.
 */
package com.tellevio.android.travel.widget.relevancePoi;

import android.view.View;

import com.tellevio.android.travel.bean.fragment;

import java.util.ArrayList;
import java.util.List;

public class PoiViewObject {

	// 选中以后的view,被拖动的view
	public View dragView = null;
	// 当前view在数组里面的位置
	public int index = -1;
	// 当前view对应得片段
	public fragment fragment = null;
	// 拖动的play
	public List<fragment> fragments = new ArrayList<fragment>();
	// x的偏移量
	public int offsetX = -1;
	// y的偏移量
	public int offsetY = -1;

	public RelevancePoiView relevanceView = null;
}
