/*
 * Shows a keyword search screen: a grid of preset keywords from a string array resource, a search
 * box, a clear button and a locate row. onCreate gets the system LocationManager, onCreateView
 * finds the views, and onActivityCreated loads the keywords, builds the grid adapter and attaches
 * the listeners. Tapping a grid keyword marks it selected and opens TicketActivity with that
 * keyword. hasGpsProvider reports whether the device lists a GPS provider.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.activity.TicketActivity;
import com.tellevio.android.adapter.TicketFindGridViewAdapter;
import com.tellevio.android.view.MyGridView;

import java.util.List;

public class TicketFindFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * 关键字网格View.
	 */
	private MyGridView gridView;
	/**
	 * 关键字网格View Adapter.
	 */
	private TicketFindGridViewAdapter adapter;
	/**
	 * 关键字搜索输入框
	 */
	EditText keywordEdit;
	/**
	 * 清除搜索框按钮.
	 */
	private ImageView clearButton;
	/**
	 * 定位布局
	 */
	private RelativeLayout locateLayout;
	/**
	 * 关键字搜索页背景View.
	 */
	private RelativeLayout backgroundLayout;
	/**
	 * 当前定位城市
	 */
	private String city;
	/**
	 * 关键字数组
	 */
	private String[] keywords;
	/**
	 * 定位管理器
	 */
	LocationManager locationManager;

	/**
	 * Listener.点击关键字启动查询.
	 */
	private View.OnClickListener keywordClickListener = new FindKeywordClickListener(
			this);

	/**
	 * Listener.点击清除按钮清除当前搜索关键字
	 */
	private View.OnClickListener clearClickListener = new FindClearClickListener(
			this);

	/**
	 * Listener.软键盘删除清除键.
	 */
	public View.OnKeyListener keyListener = new FindKeyListener(this);

	/**
	 * Listener.定位点击事件
	 */
	private View.OnClickListener locateClickListener = new FindLocateClickListener(
			this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate the layout
		View root = inflater.inflate(R.layout.ticket_find, null);
		gridView = (MyGridView) (root.findViewById(R.id.id_find_gridView));
		keywordEdit = (EditText) root.findViewById(R.id.et_ticket_key);
		clearButton = (ImageView) root.findViewById(R.id.iv_key_clear);
		locateLayout = (RelativeLayout) root.findViewById(R.id.location_layout);
		backgroundLayout = (RelativeLayout) root.findViewById(R.id.search_layout);
		return root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SDKUtil.setBackground(backgroundLayout, getActivity().getResources().getDrawable(R.drawable.background));
		// keywords is filled here and indexed by grid position in onItemClick, so the grid must be
		// built from this same array for positions to match.
		keywords = getActivity().getResources().getStringArray(R.array.keywords);
		adapter = new TicketFindGridViewAdapter(getActivity(), keywords, city);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		keywordEdit.setOnClickListener(keywordClickListener);
		clearButton.setOnClickListener(clearClickListener);
	    locateLayout.setOnClickListener(locateClickListener);
	}
	
	/**
	 * 关键字搜索查询.
	 * 
	 * @param keyword
	 *            查询的关键词
	 */
	final void startTicketActivity(String keyword) {
		// The keyword travels in a Bundle stored under the extra key "bundle", the same wrapping
		// these fragments use for productId.
		Intent intent = new Intent(getActivity(), TicketActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 判断是否支持GPS定位
	 */
	public final boolean hasGpsProvider() {
		// Returns false when there is no LocationManager or no provider list. Otherwise it is true
		// only if the list holds the GPS provider name; getAllProviders also lists disabled
		// providers, so true does not mean GPS is on.
		boolean hasGpsProvider = false;
		if (locationManager != null) {
			List<String> ids = locationManager.getAllProviders();
			if (ids != null) {
				hasGpsProvider = ids.contains(LocationManager.GPS_PROVIDER);
			}
		}
		return hasGpsProvider;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The same keywords[position] value is passed to M.e, set as the adapter's selected item
		 // and used as the search keyword.
		 M.e(getActivity(),"B001",keywords[position]);
		 adapter.setSelectedItem(keywords[position]);
		 startTicketActivity(keywords[position]);
	}
}
