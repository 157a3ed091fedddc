/*
 * Shows one tab and one page per hotel group passed in the launching intent, and on confirm
 * returns a package detail for each page to the caller. onCreate reads every extra first, because
 * the action bar and views branch on isHotelPackage and justShow. setupPager then builds one
 * fragment per group from several parallel lists, where index i of each list feeds page i. The
 * fragments list is shared by the pager adapter and the confirm handler. The adapter swaps in the
 * instances the fragment manager actually shows, so confirm reads live pages and maps each page's
 * goods id back to a detail through buildDetailVo.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.hotel.HolidayChangeHotelFragmentNewer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任选酒店详情页面
 */
public class HolidayHotelDetailActivity extends LvmmBaseActivity{

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TextView confirmButton;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Tab titles by page index; may be null or shorter than packageGroups, in which case a page's
	 * title is the empty string.
	 */
	private ArrayList<String> stayList;

	private boolean isHotelPackage = false;

	/**
	 * One page per package group in group order, so page i and packageGroups index i always
	 * describe the same group, which buildDetailVo relies on.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private List<ProdPackageGroupVo> packageGroups;
	/**
	 * These lists run parallel to packageGroups; any of them may be null or shorter, and a missing
	 * entry just leaves that key out of the page's arguments.
	 */
	private List<Integer> counts;
	private List<String> suppIdList;
	private List<Double> defaultPrices;
	private List<Long> categoryIds;
	private List<String> groupTypes;
	private List<String> stayInfos;

	/**
	 * Read from the "index" extra with getInt, so it is 0 when the key is absent; it picks the tab
	 * and page shown first.
	 */
	private int selectedIndex;
	/**
	 * When true the page is view-only: confirm is hidden and the flag is handed to every fragment.
	 */
	private boolean justShow = false;
	private int productNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_detail_hotel);
		// Must run before initActionBar and initViews, which read isHotelPackage and justShow set
		// here.
		readIntent();
		getWindow().setBackgroundDrawable(null);

		initActionBar() ;
		initViews();
		setupPager();
	}

	private void initActionBar(){
		ActionBarView actionBar;
		actionBar = new ActionBarView(this, true);
		String title = isHotelPackage ? "查看酒店套餐" : "查看酒店";
		actionBar.showTitle().setText(title);
        actionBar.showIcon();
		actionBar.showMenuOne().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		tabLayout = (TabLayout)findViewById(R.id.tabLayout);
		viewPager = (ViewPager)findViewById(R.id.pager);

		confirmButton = (TextView)findViewById(R.id.tvConfirm);
		TextView notice = (TextView)findViewById(R.id.notice);
		if (isHotelPackage) {
			notice.setVisibility(View.GONE);
		} else {
			notice.setVisibility(View.VISIBLE);
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				List<ProdPackageDetailVo> detailVoList = new ArrayList<>();
				// Builds one entry per page in page order; an entry is null when buildDetailVo
				// finds no match, so positions still line up with the groups.
				int size = fragments.size();
				for (int i = 0;i < size; i++) {
					// The cast holds because setupPager only ever adds
					// HolidayChangeHotelFragmentNewer instances, and instantiateItem restores the
					// same type.
					HolidayChangeHotelFragmentNewer fragmentNewer = (HolidayChangeHotelFragmentNewer)fragments.get(i);
					String suppGoodsId = fragmentNewer.getFirstSuppGoodsId();
					ProdPackageDetailVo detailVo = buildDetailVo(i, suppGoodsId);
					detailVoList.add(detailVo);
				}
				Intent data = new Intent();
				// The ArrayList itself is Serializable, so the list travels intact inside the
				// result intent.
				data.putExtra("detailVoList", (Serializable)detailVoList);
				setResult(RESULT_OK, data);
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		if (justShow) {
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	private void readIntent() {
        Intent intent = getIntent();
		if (intent != null) {
			justShow = intent.getBooleanExtra("justShow", false);
			packageGroups = (List<ProdPackageGroupVo>)intent.getSerializableExtra("hotelList");
			stayList = intent.getStringArrayListExtra("stayList");
			suppIdList = intent.getStringArrayListExtra("suppIdList");
			categoryIds = (List<Long>)intent.getSerializableExtra("categoryIdList");
			groupTypes = intent.getStringArrayListExtra("groupTypeList");
			counts = intent.getIntegerArrayListExtra("countList");
			defaultPrices = (List<Double>)intent.getSerializableExtra("defaultPriceList");
			stayInfos = (List<String>)intent.getSerializableExtra("stayInfoList");
			selectedIndex = intent.getExtras().getInt("index");
			productNum = intent.getIntExtra("productNum", 0);
			isHotelPackage = intent.getBooleanExtra("isHotelPackage", false);
		}
    }

	private void setupPager() {
		if (getIntent() != null) {

			if (CollectionUtils.isNotEmpty(packageGroups)) {
				int size = packageGroups.size();
				for (int i = 0;i < size; i++) {
					String tabName = "";
					if (CollectionUtils.isNotEmpty(stayList) && i >= 0 && i < stayList.size()) {
						tabName = stayList.get(i);
					}
					// setupWithViewPager later rebuilds the tabs from the adapter's getPageTitle,
					// which applies the same empty-title fallback as here.
					boolean select = (i == selectedIndex);
					tabLayout.addTab(tabLayout.newTab().setText(tabName), select);

					HolidayChangeHotelFragmentNewer fragment = new HolidayChangeHotelFragmentNewer();
					Bundle bundle = new Bundle();
					if (CollectionUtils.isNotEmpty(packageGroups) && i >= 0 && i < packageGroups.size()) {
						ProdPackageGroupVo prodPackageGroupVo = packageGroups.get(i);
						bundle.putSerializable("prodPackageGroupVo", prodPackageGroupVo);
					}
					if (CollectionUtils.isNotEmpty(suppIdList) && i >= 0 && i < suppIdList.size()) {
						String suppId = suppIdList.get(i);
						bundle.putString("suppId", suppId);
					}
					if (CollectionUtils.isNotEmpty(categoryIds) && i >= 0 && i < categoryIds.size()) {
						long categoryId = categoryIds.get(i);
						bundle.putLong("categoryId", categoryId);
					}
					if (CollectionUtils.isNotEmpty(groupTypes) && i >= 0 && i < groupTypes.size()) {
						String groupType = groupTypes.get(i);
						bundle.putString("groupType", groupType);
					}
					if (CollectionUtils.isNotEmpty(counts) && i >= 0 && i < counts.size()) {
						bundle.putInt("count", counts.get(i));
					}
					if (CollectionUtils.isNotEmpty(defaultPrices) && i >= 0 && i < defaultPrices.size()) {
						Double defaultPrice = defaultPrices.get(i);
						// Stored as a Serializable rather than with putDouble, so a null Double in
						// the list is passed as null instead of failing on unboxing.
						bundle.putSerializable("defaultPrice", defaultPrice);
					}
					if (CollectionUtils.isNotEmpty(stayInfos) && i >= 0 && i < stayInfos.size()) {
						String stayInfo = stayInfos.get(i);
						bundle.putSerializable("stayInfo", stayInfo);
					}
					// These two values are the same for every page, unlike the per-index entries
					// above.
					bundle.putBoolean("justShow", justShow);
					bundle.putInt("productNum", productNum);
					fragment.setArguments(bundle);
					fragments.add(fragment);
				}
			}

			pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return fragments.get(position);
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// After recreation the manager hands back the restored page, so keep that instance
					Fragment fragment = (Fragment) super.instantiateItem(container, position);
					// The confirm handler walks the fragments list, so it must hold the on-screen
					// instance rather than a fresh one the manager never attached.
					fragments.set(position, fragment);
					return fragment;
				}

				@Override
				public int getCount() {
					return fragments == null ? 0 : fragments.size();
				}

				@Override
				public CharSequence getPageTitle(int position) {
					// stayList may be missing or shorter than the page list, like the tab names above
					if (stayList == null || position < 0 || position >= stayList.size()) {
						return "";
					}
					return stayList.get(position);
				}
			};

			viewPager.setAdapter(pagerAdapter);
			// Setting the limit to the page count keeps every page alive, so instantiateItem has
			// run for every position before confirm is tapped. With no pages the value 0 is raised
			// by ViewPager to its minimum of 1.
			viewPager.setOffscreenPageLimit(fragments == null ? 1 : fragments.size());
			// Set before setupWithViewPager so the rebuilt tabs start on the selected page.
			viewPager.setCurrentItem(selectedIndex);
			tabLayout.setupWithViewPager(viewPager);
		}
	}

	/**
	 * Takes the group at index and scans every detail's product branches, comparing the goods id
	 * with the first goods entry of each branch; a null goods id is compared as "". It returns
	 * null when there are no groups or nothing matches.
	 */
	private ProdPackageDetailVo buildDetailVo(int index, String suppGoodsId) {
		ProdPackageDetailVo result = null;
		if (CollectionUtils.isNotEmpty(packageGroups)) {
			ProdPackageGroupVo groupVo = packageGroups.get(index);
			List<ProdPackageDetailVo> detailVoList = groupVo.prodPackageDetails;
			if (CollectionUtils.isNotEmpty(detailVoList)) {
				// the last matching detail wins
				for (ProdPackageDetailVo detailVo : detailVoList) {
					// The break only stops this detail's branch loop. For example, if details A
					// and B both hold a branch whose first goods id is "12", the outer loop goes
					// on and B is returned.
					for (ProductBranchBaseVo baseVo : detailVo.productBranchList) {
						// Reads element 0 of goodsBaseVoList, so each branch is expected to carry
						// at least one goods entry.
						if (StringUtils.nullToEmpty(suppGoodsId).equals(baseVo.goodsBaseVoList.get(0).suppGoodsId)) {
							result = detailVo;
							break;
						}
					}
				}
			}
		}
		return result;
	}

}
