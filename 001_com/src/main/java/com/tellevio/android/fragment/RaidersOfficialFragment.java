/*
 * Shows the official guide summary for one place: a name, an update time, up to four focus images
 * and a favorite toggle. onCreateView builds the title bar and views, then loadData asks the
 * server whether the place is already favorited and gets the full list of inside and outside
 * cities, from local storage when a copy is cached and from the network otherwise. requestFinished
 * sorts responses by api id: the favorite status goes to the FavoriteUtil, and full data is cached
 * and parsed. parseModel finds the city whose id equals placeId and hands its name, time, images
 * and favorite item info to the views, so the views must exist before any parse.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.model.RaidersChinaCityInfo;
import com.tellevio.android.model.RaidersChinaModel;
import com.tellevio.android.model.RaidersOfficialIscang;
import com.loopj.android.http.RequestParams;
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
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.List;

/** 
 * 官方攻略 
 * */
@SuppressLint("ValidFragment")
public class RaidersOfficialFragment extends BaseFragment {
	private Resources resources;
	private Context context;
	private ScrollView scrollView;
	private LayoutInflater inflater;
	/**
	 * Set only by the constructor; when it is empty, loadData sends no request and the screen
	 * stays unfilled.
	 */
	String placeId; 
	/**
	 * Fixed four slots; loadImages puts focus image i into slot i.
	 */
	private ImageView []imageViews = new ImageView[4];
	private TextView nameText;
	private TextView nameTextThree;
	private ImageView readButton;
	private ImageView collectImage;
	private LoadingLayout1 loadingLayout;
	private String cityName;
	/**
	 * Image paths that loadImages appends to IMAGE_BASE_URL; the first one also becomes the
	 * favorite thumbnail.
	 */
	private String[] focusIds;
	private String updateTime;
	/**
	 * Raw JSON read from local storage in loadData; null means nothing was cached, and
	 * requestFinished checks this to decide whether a network full-data response is parsed.
	 */
	private String cachedData;
	private FavoriteUtil favoriteUtil;

	/**
	 * The class-level lint suppression covers this constructor, which takes placeId directly
	 * instead of through fragment arguments.
	 */
	public RaidersOfficialFragment(String placeId) {
		super();
		this.placeId = placeId; 
		AppLogger.log(".............placeID: "+placeId);
	}

	/**
	 * Order matters: loadingLayout is found first because initViews looks up its children there,
	 * and initViews runs before loadData because a cached parse writes to those views and to
	 * favoriteUtil at once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		resources = context.getResources();
		this.inflater = inflater;
		scrollView = (ScrollView) inflater.inflate(R.layout.raiders_official_fragment_layout, container,
				false);
		loadingLayout = (LoadingLayout1) scrollView.findViewById(R.id.raiders_official_loadinglayout);
		initTitleBar();
		initViews();
		loadData();
		return scrollView;
	}

	@Override
	public void onDestroy() {
		// Leaving this fragment also finishes its host activity.
		getActivity().finish();
		imageViews = null;
		System.gc();
		super.onDestroy();
	}

	/**导航条*/
	private void initTitleBar() {
		TitleBar commonHeaderView = new TitleBar((BaseActivity) getActivity(), true);
		commonHeaderView.init();
		commonHeaderView.getTitleView().setText("官方攻略");
		commonHeaderView.getRightView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		imageViews[0] = (ImageView) loadingLayout.findViewById(R.id.official_image_one);
		imageViews[1] = (ImageView) loadingLayout.findViewById(R.id.official_image_two);
		imageViews[2] = (ImageView) loadingLayout.findViewById(R.id.official_image_three);
		imageViews[3] = (ImageView) loadingLayout.findViewById(R.id.official_image_four);
		nameText = (TextView) loadingLayout.findViewById(R.id.official_name_text);
		nameTextThree = (TextView) loadingLayout.findViewById(R.id.official_name_textthree);
		readButton = (ImageView) loadingLayout.findViewById(R.id.official_yuedu_image);
		collectImage = (ImageView) loadingLayout.findViewById(R.id.official_shoucang_image);
		//阅读攻略按钮点击事件
		readButton.setOnClickListener(new ReadButtonClickListener(this));
		initFavorite();
	}

	private void initFavorite(){
		// The FavoriteUtil gets the collect image and two drawables and is also its click
		// listener; it must exist before requestFinished sets the favorited state or
		// addToFavorites sets the item info.
		favoriteUtil = new FavoriteUtil(getActivity(), collectImage, R.drawable.official_scnormal, R.drawable.official_scpressed_no);
		collectImage.setOnClickListener(favoriteUtil);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		try {
			if (! StringUtils.isEmpty(placeId)) {//判断城市id是否为空
				RequestParams requestParams = new RequestParams();
				requestParams.put("objectId", placeId);//城市id
				// The favorite-status request is sent whether or not a cache exists; only the full
				// data is taken from the cache.
				RequestSender.request(getActivity(), CmsConstants.ApiEndpointType.GOSPEL_RAIDERSOFFICIALISCANG, requestParams,
						new FavoriteRequestListener(this));
				cachedData = LocalStorage.getInstance().getString(CacheConstants.CacheKey.RAIDERSALLDATA.name());
				AppLogger.log("....getcacheall = "+cachedData);
				if (cachedData == null) {//如果没有本地缓存，加载网络数据
					// Full data needs no parameters, so null is passed; this request goes through
					// the loading layout, unlike the favorite check.
					loadingLayout.requestData(CmsConstants.ApiEndpointType.GOSPEL_RAIDERSCHINAFOREIGN, null, new AllDataRequestListener(this));
				} else  {//如果有本地缓存，解析本地缓存
					parseModel(cachedData, placeId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求成功
	 */
	public void requestFinished(String responseBody, String apiid) {
		try {
			// The api id tells the two response kinds apart; a response with any other id is
			// ignored.
			if (apiid.equals(CmsConstants.ApiEndpointType.GOSPEL_RAIDERSOFFICIALISCANG.getApiId())) {
				AppLogger.log("是否被收藏过：" + responseBody);
				RaidersOfficialIscang officialIscang = JsonUtil.fromJson(responseBody, RaidersOfficialIscang.class);
				// When the body does not parse, the favorite state keeps its current value.
				if (officialIscang != null) {
					favoriteUtil.setFavorited(officialIscang.isData());
				}
			} else if (apiid.equals(CmsConstants.ApiEndpointType.GOSPEL_RAIDERSCHINAFOREIGN.getApiId())) {
					//解析所有数据，从中拿出相应的数据，比如名字等字段
					AppLogger.log("全部数据：" + responseBody);
					// A network response for the full data is stored (when it parses) and parsed
					// only when nothing was read from the cache at load time.
					if (cachedData == null) {//不存在本地缓存
						//存到本地缓存
						if (null != JsonUtil.fromJson(responseBody, RaidersChinaModel.class)) {
							// Only a body that parses as the model is cached, so a bad response is
							// not reused on the next load.
							LocalStorage.getInstance().putString(CacheConstants.CacheKey.RAIDERSALLDATA.name(), responseBody);
						}
						parseModel(responseBody, placeId);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求失败
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		// Any failed request replaces the content with the empty message and shows the same toast.
		showEmptyState();
		if (NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		}
	}
	
	private void showEmptyState() {
		// Guards against a callback that arrives before onCreateView has assigned the layout.
		if (loadingLayout != null) {
			loadingLayout.showEmpty("暂无当前阅读攻略数据 \n 请试试阅读其他攻略");
		}
	}
	
	/**
	 * Both lists are scanned to the end, and a later match overwrites an earlier one, so an id
	 * found in both lists takes the outside entry's values. When nothing matches, the fields keep
	 * their previous values, which are null on the first parse, so no text changes and no image
	 * loads.
	 */
	private void parseModel(String responseBody, String placeID) {
		try {
			AppLogger.log("dealForID: " + responseBody);
			RaidersChinaModel model = JsonUtil.fromJson(responseBody, RaidersChinaModel.class);
			AppLogger.log("model.getData(): " + model.getData()+",,ids: "+placeID);
			if (model != null && model.getData() != null) {
				List<RaidersChinaCityInfo> inSideList = model.getData().getInside();//国内
				List<RaidersChinaCityInfo> outSideList = model.getData().getOutside();//国外
				if (inSideList.size() > 0) {
					AppLogger.log("model.getData(): " + inSideList.size());
					for (int i=0; i<inSideList.size(); i++) {
						if (placeID.equals(inSideList.get(i).getId())) {
							cityName = inSideList.get(i).getName();
							updateTime = inSideList.get(i).getUpdatetime();
							focusIds = inSideList.get(i).getFocus();
							AppLogger.log("chinas000getname: "+cityName+",,"+"ids: "+inSideList.get(i).getId());
						}
					}
				}
				if (outSideList.size() > 0) {
					AppLogger.log("model.getData(): " + outSideList.size());
					for (int i=0; i<outSideList.size(); i++) {
						if (placeID.equals(outSideList.get(i).getId())) {
							cityName = outSideList.get(i).getName();
							updateTime = outSideList.get(i).getUpdatetime();
							focusIds = outSideList.get(i).getFocus();
							AppLogger.log("foreign000getname: "+cityName+",,"+"ids: "+outSideList.get(i).getId());
						}
					}
				}
				// The favorite item info is set even when no city matched, using whatever name and
				// images are stored.
				showNameAndTime(cityName, updateTime);
				loadImages(focusIds);
				addToFavorites();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addToFavorites() {
		// For focus ids {"a.jpg", "b.jpg"} the thumbnail is IMAGE_BASE_URL + "a.jpg"; with no
		// focus ids it is an empty string.
		String imageUrl = (focusIds != null && focusIds.length > 0)  ? (new StringBuffer().append(CmsConstants.IMAGE_BASE_URL).append(focusIds[0]).toString()) : "";
		favoriteUtil.setItemInfo(placeId, FavoriteUtil.ObjectType.GUIDE.getTypeName(), cityName, imageUrl, "0", "0");
	}
	
	private void showNameAndTime(String cityName, String updateTime) {
		//名字
		if (!StringUtils.isEmpty(cityName)) {
			nameText.setText(cityName);
		}
		//更新时间
		if (!StringUtils.isEmpty(updateTime)) {
			nameTextThree.setText(updateTime);
		}
	}

	/*
	 * 载入图片
	 */
	private void loadImages(String[] images) {
		try {
			if (images != null && images.length > 0) {
				// Each path is joined to IMAGE_BASE_URL and shown with coverdefault_180 as the
				// placeholder.
				for (int i=0; i<images.length; i++) {
					ImageLoader2.displayImage(new StringBuffer().append(CmsConstants.IMAGE_BASE_URL).append(images[i]).toString(),
							imageViews[i], R.drawable.coverdefault_180);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
