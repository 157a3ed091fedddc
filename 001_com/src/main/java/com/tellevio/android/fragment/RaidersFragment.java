/*
 * Builds the main guides screen: a title bar, a scroll view with fourteen fixed recommended-city
 * slots, and two entries that open the full domestic and foreign lists. onCreateView attaches the
 * scroll view and binds the slot views by id before loading data, since showCityItems writes into
 * those slot arrays by index. Recommended cities come from the RAIDERS cache when present,
 * otherwise from a GOSPEL_DESTINATION request; a GOSPEL_RAIDERSCHINAFOREIGN request is sent on
 * every load as well. Cached text goes through loadFromCache, which parses a RaidersModel, copies
 * its blocks into cityItems and fills the slots; showCache opens that path to other classes in the
 * package.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.RaidersCityInfo;
import com.tellevio.android.model.RaidersItem;
import com.tellevio.android.model.RaidersModel;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.LocalStorage;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.util.CacheConstants;
import com.tellevio.android.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略
 * 
 *
 */
public class RaidersFragment extends BaseFragment {
	Context context;
	
	private ScrollView scrollView;
	
	/**
	 * Tappable entries leading to the full domestic and foreign lists; they take the two listeners
	 * declared after bindCityViews.
	 */
	private LinearLayout chinaLayout, foreignLayout;
	
	// 推荐城市视图
	private int cityCount = 14;
	/**
	 * The three arrays share one index per slot, sized by cityCount (14). Indices 0 to 6 are
	 * domestic slots and 7 to 13 foreign ones, as bindCityViews fills them. cityCount has to stay
	 * declared above these arrays, because field initializers run in textual order.
	 */
	private RelativeLayout[] cityLayouts = new RelativeLayout[cityCount];
	private TextView[] cityNames = new TextView[cityCount];
	private ImageView[] cityImages = new ImageView[cityCount];
	
	private String cachedData;
	/**
	 * Blocks from the last parsed RaidersModel; cityItems is a separate list holding the same
	 * elements.
	 */
	List<RaidersItem> items;
	List<RaidersItem> cityItems;
	private LoadingLayout1 loadingLayout;
	private LayoutInflater inflater;
	
	private LinearLayout rootLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		this.inflater = inflater;
		rootLayout = (LinearLayout) this.inflater.inflate(
				R.layout.raiders_first_layout, container, false);
		loadingLayout = (LoadingLayout1) rootLayout
				.findViewById(R.id.raiders_container_layout);

		initTitleBar();
		// The scroll view must be in place before bindCityViews, which looks up every slot inside
		// it.
		scrollView = (ScrollView) this.inflater.inflate(R.layout.raiders_layout, null);
		loadingLayout.addView(scrollView);

		bindCityViews();
		loadData();
		AppLogger.log("RaidersFragment.......onCreateView()...");
		return rootLayout;
	}
	
	@Override
	public void onDestroy() {
		// Finishes the host activity, drops the slot arrays and asks the VM for a collection
		// before the base teardown.
		getActivity().finish();
		cityLayouts = null;
		cityNames = null;
		cityImages = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * 初始化活动标题
	 */
	private void initTitleBar() {
		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.init();
		titleBar.getTitleText().setText("攻略");
		// INVISIBLE hides the left button but keeps its space in the bar.
		titleBar.getLeftButton().setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定城市信息并添加点击事件
	 */
	private void bindCityViews() {
		// 国内城市
		cityLayouts[0] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image50);
		// Each slot's name and image are looked up inside that slot's own layout, so the shared
		// ids raiders_cityname and raiders_cityimage resolve once per slot.
		cityNames[0] = (TextView) cityLayouts[0]
				.findViewById(R.id.raiders_cityname);
		cityImages[0] = (ImageView) cityLayouts[0]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[1] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image51);
		cityNames[1] = (TextView) cityLayouts[1]
				.findViewById(R.id.raiders_cityname);
		cityImages[1] = (ImageView) cityLayouts[1]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[2] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image52);
		cityNames[2] = (TextView) cityLayouts[2]
				.findViewById(R.id.raiders_cityname);
		cityImages[2] = (ImageView) cityLayouts[2]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[3] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image53);
		cityNames[3] = (TextView) cityLayouts[3]
				.findViewById(R.id.raiders_cityname);
		cityImages[3] = (ImageView) cityLayouts[3]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[4] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image54);
		cityNames[4] = (TextView) cityLayouts[4]
				.findViewById(R.id.raiders_cityname);
		cityImages[4] = (ImageView) cityLayouts[4]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[5] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image55);
		cityNames[5] = (TextView) cityLayouts[5]
				.findViewById(R.id.raiders_cityname);
		cityImages[5] = (ImageView) cityLayouts[5]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[6] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allchina_image56);
		cityNames[6] = (TextView) cityLayouts[6]
				.findViewById(R.id.raiders_cityname);
		cityImages[6] = (ImageView) cityLayouts[6]
				.findViewById(R.id.raiders_cityimage);

		// 国外城市
		cityLayouts[7] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image40);
		// Slot 7 starts the foreign block; its layout ids run from raiders_allforeign_image40 to
		// 46, while the domestic ones ran from raiders_allchina_image50 to 56.
		cityNames[7] = (TextView) cityLayouts[7]
				.findViewById(R.id.raiders_cityname);
		cityImages[7] = (ImageView) cityLayouts[7]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[8] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image41);
		cityNames[8] = (TextView) cityLayouts[8]
				.findViewById(R.id.raiders_cityname);
		cityImages[8] = (ImageView) cityLayouts[8]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[9] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image42);
		cityNames[9] = (TextView) cityLayouts[9]
				.findViewById(R.id.raiders_cityname);
		cityImages[9] = (ImageView) cityLayouts[9]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[10] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image43);
		cityNames[10] = (TextView) cityLayouts[10]
				.findViewById(R.id.raiders_cityname);
		cityImages[10] = (ImageView) cityLayouts[10]
				.findViewById(R.id.raiders_cityimage);
		cityLayouts[11] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image44);
		cityNames[11] = (TextView) cityLayouts[11]
				.findViewById(R.id.raiders_cityname);
		cityImages[11] = (ImageView) cityLayouts[11]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[12] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image45);
		cityNames[12] = (TextView) cityLayouts[12]
				.findViewById(R.id.raiders_cityname);
		cityImages[12] = (ImageView) cityLayouts[12]
				.findViewById(R.id.raiders_cityimage);

		cityLayouts[13] = (RelativeLayout) scrollView
				.findViewById(R.id.raiders_allforeign_image46);
		cityNames[13] = (TextView) cityLayouts[13]
				.findViewById(R.id.raiders_cityname);
		cityImages[13] = (ImageView) cityLayouts[13]
				.findViewById(R.id.raiders_cityimage);

		// 添加点击事件
		chinaLayout = (LinearLayout)scrollView.findViewById(R.id.raiders_allchina_image57);
		foreignLayout = (LinearLayout)scrollView.findViewById(R.id.raiders_allforeign_image47);
		
		chinaLayout.setOnClickListener(chinaClickListener);
		foreignLayout.setOnClickListener(foreignClickListener);

	}

	/**
	 * Field initializers run when the fragment is constructed, so both listeners exist before
	 * onCreateView calls bindCityViews, even though they are declared below it.
	 */
	private View.OnClickListener chinaClickListener = new RaidersAllChinaClickListener(this);
	
	private View.OnClickListener foreignClickListener = new RaidersAllForeignClickListener(this);

	/**
	 * 请求数据
	 */
	private void loadData() {
		
		try {
			cachedData = LocalStorage.getInstance().get(CacheConstants.CacheKey.RAIDERS.name());  //获取部分缓存数据
			AppLogger.log("...getcachepart: "+ cachedData);

			// Only null counts as missing here; any non-null stored string goes to loadFromCache,
			// and no destination request is made.
			if(null==cachedData){
				
				// 获取主要的数据
				loadingLayout.startLoadingRequest(
						CmsConstants.ApiEndpointType.GOSPEL_DESTINATION,
						null, new RaidersDestinationRequestCallback(this));
				
			}else{
				loadFromCache(cachedData);
			}
			
			// Sent whether or not the cache hit, through RequestSender rather than the loading
			// layout.
			RequestSender.sendRequest(context,
					CmsConstants.ApiEndpointType.GOSPEL_RAIDERSCHINAFOREIGN, null,
					new RaidersAllDataRequestCallback(this));
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadFromCache(String str){
		// 解析并显示数据
		try {
			// If parsing yields null, storeItems does nothing and showCityItems gets the previous
			// cityItems, which is null on a first load and then throws inside its own catch.
			RaidersModel item = JsonUtil.fromJson(str, RaidersModel.class);
			storeItems(item);
			showCityItems(cityItems);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// 供回调类载入数据
	static void showCache(RaidersFragment fragment, String str) {
		// Static so other classes in the package can run the private loadFromCache on a given
		// instance.
		fragment.loadFromCache(str);
	}

	/**
	 * 保存所有数据和部分城市的数据
	 * 
	 * @param response
	 */
	private void storeItems(RaidersModel response) {
		if (response != null) {
			try {
				// A null list from getDatas sets items to null and keeps the old cityItems.
				// Otherwise cityItems is rebuilt with every block, in the same order.
				items = response.getDatas();
				if (items != null) {
					cityItems = new ArrayList<RaidersItem>();
					for (int i = 0; i < items.size(); i++) {
						cityItems.add(items.get(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示部分城市数据
	 */
	private void showCityItems(List<RaidersItem> cityItems) {
		try {
			// All blocks are flattened into one list of cities, which then fills the slots in
			// order.
			List<RaidersCityInfo> data = new ArrayList<RaidersCityInfo>();
			if (cityItems.size() > 0) {
				RaidersItem cityItem;

				for (int i = 0; i < cityItems.size(); i++) {
					cityItem = cityItems.get(i);
					// Blocks of type "5" are inserted at the front, and all others are appended.
					// Example: block A (type 3, cities a1, a2) and then block B (type 5, cities
					// b1, b2, b3) gives b1, b2, b3, a1, a2. Two type-5 blocks end up in reverse
					// block order, since each one goes to index 0.
					if (cityItem.getBlockType().equals("5")) {// 城市列表
						data.addAll(0, cityItem.getData());
					} else {
						data.addAll(cityItem.getData());
					}
				}

			}
			// City i fills slot i. With more than 14 cities, index 14 throws and the outer catch
			// ends the loop, leaving slots 0 to 13 bound. With fewer cities, the remaining slots
			// are left untouched.
			for (int i = 0; i < data.size(); i++) {
				AppLogger.log("...城市名："+ data.get(i).getRecommendTitle());
				cityNames[i].setText(data.get(i).getRecommendTitle());
				// Caught on its own so a failed image load still lets this slot get its name
				// already set and its click listener below.
				try {
					ImageLoader2.displayImage(
							data.get(i).getAbsoluteRecommendImageUrl(),
							cityImages[i],
							Integer.valueOf(R.drawable.coverdefault_any));
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Each listener receives the whole city list and its own slot index.
				cityLayouts[i].setOnClickListener(new RaidersCityClickListener(this, data, i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
