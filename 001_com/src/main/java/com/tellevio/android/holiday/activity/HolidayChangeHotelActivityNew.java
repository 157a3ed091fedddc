/*
 * Lets the user swap the hotel, or the line for hotel packages, in each group of a package. Each
 * group from the intent's "hotelList" extra gets its own tab and its own
 * HolidayChangeHotelFragmentNew page. The other intent lists line up by index with those groups
 * and feed each page's arguments. Tab clicks, page changes and the confirm button are handled by
 * listener objects built with this activity. selectTab keeps the highlighted tab in step with the
 * page, and findPackageDetail looks up a chosen item by tab index and goods ID.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeHotelFragmentNew;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 更换酒店或线路的容器Activity
 */
public class HolidayChangeHotelActivityNew extends LvmmBaseActivity {

	private LinearLayout tabContainer;// top布局容器
	private TextView confirmButton;// 确定按钮
	ViewPager hotelPager;
	/**
	 * The lists below run parallel to prodPackageGroups. Index j in each list belongs to the tab
	 * and page at position j.
	 */
	private  ArrayList<String> stayList;//每个场次的名称
	private  List<String> suppIdList;
	private  List<Long> categoryIdList;
	private  List<String> groupTypeList;
	private  List<Integer> countList;
	private  List<Double> defaultPriceList;//每个场次的默认价
	private  List<String> stayInfoList;//每个场次的默认描述
	private List<ProdPackageGroupVo> prodPackageGroups;//外层 酒店列表
	 /**
	  * sceneTabs and checkViews are filled together in initData, so the same index refers to the
	  * same tab in both. selectTab depends on this.
	  */
	 private List<TextView> sceneTabs = new ArrayList<TextView>();
	 private List<View> checkViews = new ArrayList<View>();
	 
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * One page per group, in tab order. They are built in initData before the adapter is set.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_order_wine_scene_change_hotel);
		initTopBar();
		initViews();
		initData();
	}

	/**
	 * 顶部的标题
	 *
	 */
	private void initTopBar() {
		TopBarHelper topBar = new TopBarHelper(this, true);
		Intent intent = getIntent();
		// A missing intent or extra counts as "not a hotel package", which gives the hotel-or-room
		// title.
		boolean isHotelPackage = intent != null ? intent.getBooleanExtra("isHotelPackage", false) : false;
		String title =  isHotelPackage?"更换线路":"更换酒店或房间";
		topBar.getTitleView().setText(title);
		topBar.init();
		// INVISIBLE hides the right button but keeps its space, so the title layout does not
		// shift.
		topBar.getRightButton().setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		tabContainer = (LinearLayout) findViewById(R.id.llTopContainer);
		hotelPager = (ViewPager) findViewById(R.id.vpHotel);
		confirmButton = (TextView) findViewById(R.id.tvConfirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serializable = intent.getSerializableExtra("hotelList");
			prodPackageGroups = (List<ProdPackageGroupVo>) serializable;
			stayList = intent.getStringArrayListExtra("stayList");
			suppIdList = intent.getStringArrayListExtra("suppIdList");
			categoryIdList = (List<Long>) intent.getSerializableExtra("categoryIdList");
			groupTypeList = intent.getStringArrayListExtra("groupTypeList");
			countList = intent.getIntegerArrayListExtra("countList");
			defaultPriceList = (List<Double>) intent.getSerializableExtra("defaultPriceList");
			stayInfoList = (List<String>) intent.getSerializableExtra("stayInfoList");
			if (CollectionUtils.isNotEmpty(prodPackageGroups)) {
				int size = prodPackageGroups.size();
				for (int j = 0; j < size; ++j) {
					View sceneTab = LayoutInflater.from(this)
							.inflate(R.layout.holiday_order_wine_scene_change_ticket_top_item, tabContainer,
									false);
					TextView tvScene = (TextView) sceneTab.findViewById(R.id.tvScene);
					View checkView = sceneTab.findViewById(R.id.checkView);
					// The first tab starts highlighted to match setCurrentItem(0) below.
					if (j == 0) {
						tvScene.setTextColor(getResources().getColor(R.color.theme_color));
						checkView.setVisibility(View.VISIBLE);
					}
					else {
						tvScene.setTextColor(getResources().getColor(R.color.color_666666));
						checkView.setVisibility(View.GONE);
					}
					tvScene.setOnClickListener(new SceneClickListener(this, j));
					sceneTabs.add(tvScene);
					checkViews.add(checkView);
					String sceneName = "";
					// A short or missing stayList leaves the tab text empty. For example, three
					// groups with two stay names give a blank third tab.
					if (CollectionUtils.isNotEmpty(stayList) && j >= 0 && j <stayList.size() ){
						sceneName=stayList.get(j);
					}
					tvScene.setText(sceneName);
					tabContainer.addView(sceneTab);
					HolidayChangeHotelFragmentNew fragment = new HolidayChangeHotelFragmentNew();
					Bundle bundle = new Bundle();
					// Each key is added only when its list holds an entry at j. Otherwise that
					// page's fragment receives no value under the key.
					if( CollectionUtils.isNotEmpty(prodPackageGroups)&& j >= 0 && j <prodPackageGroups.size()){
						bundle.putSerializable("prodPackageGroupVo",prodPackageGroups.get(j) );
					}
					if( CollectionUtils.isNotEmpty(suppIdList)&& j >= 0 && j <suppIdList.size()){
						bundle.putString("suppId", suppIdList.get(j));
					}
					if( CollectionUtils.isNotEmpty(categoryIdList)&& j >= 0 && j <categoryIdList.size()){
						bundle.putLong("categoryId", categoryIdList.get(j));
					}
					if( CollectionUtils.isNotEmpty(groupTypeList)&& j >= 0 && j <groupTypeList.size()){
						bundle.putString("groupType", groupTypeList.get(j));
					}
					if( CollectionUtils.isNotEmpty(countList)&& j >= 0 && j <countList.size()){
						bundle.putInt("count", countList.get(j));
					}
					if( CollectionUtils.isNotEmpty(defaultPriceList)&& j >= 0 && j <defaultPriceList.size()){
						bundle.putSerializable("defaultPrice", defaultPriceList.get(j));
					}
					if( CollectionUtils.isNotEmpty(stayInfoList)&& j >= 0 && j <stayInfoList.size()){
						bundle.putSerializable("stayInfo", stayInfoList.get(j));
					}
					fragment.setArguments(bundle);
					fragments.add(fragment);
				}
			}
			pagerAdapter = new HotelPagerAdapter(HolidayChangeHotelActivityNew.this, getSupportFragmentManager());
			hotelPager.setAdapter(pagerAdapter);
			hotelPager.setCurrentItem(0);
			// Keeps every page alive, so switching tabs does not rebuild the fragments. For
			// example, three groups give a limit of 3.
			hotelPager.setOffscreenPageLimit(fragments == null ? 1 : fragments.size());
			hotelPager.setOnPageChangeListener(new PagerChangeListener(this));
		}
	}

	/**
	 * Resets every tab to grey with its marker hidden, then highlights sceneIndex. sceneIndex must
	 * be below the number of tabs, or the lookup throws.
	 */
	final void selectTab(int sceneIndex) {
		int size = sceneTabs.size();
		for (int i = 0; i < size; ++i) {
			TextView tvScene = sceneTabs.get(i);
			View checkView = checkViews.get(i);
			
			tvScene.setTextColor(getResources().getColor(R.color.color_666666));
			checkView.setVisibility(View.GONE);
		}
		TextView tvScene = sceneTabs.get(sceneIndex);
		View checkView = checkViews.get(sceneIndex);
		
		tvScene.setTextColor(getResources().getColor(R.color.theme_color));
		checkView.setVisibility(View.VISIBLE);
	}

	/**
	 * 通过tab index和suppId在对应场次的列表中找到所选的item
	 */
	final ProdPackageDetailVo findPackageDetail(int tabIndex ,String suppId) {
		if (CollectionUtils.isNotEmpty(prodPackageGroups )) {
			ProdPackageGroupVo prodPackageGroupVo= prodPackageGroups.get(tabIndex);
			List<ProdPackageDetailVo> prodPackageDetails = prodPackageGroupVo.prodPackageDetails;
			if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
				for (ProdPackageDetailVo prodPackageDetailVo : prodPackageDetails) {
					if (StringUtils.nullToEmpty(suppId).equals(prodPackageDetailVo.getSuppGoodsId())) {
						return prodPackageDetailVo;
					}
				}
			}
		}
		return null;
	}
}
