/*
 * Shows one visa product: it reads a goods id from the fragment arguments, asks the server for the
 * detail through the loading layout, and on the reply fills the header, the favourite button, the
 * tracking calls and a three-page pager. onCreate builds the action bar with its back, favourite
 * and share buttons before any view exists. onCreateView inflates the layout, looks up the views
 * and then starts the request. DetailCallback hands the response to requestFinished, which parses
 * it into visaDetail; the share and buy listeners read that field and productName, so they return
 * early until the reply has arrived. Tab clicks move the pager, and PageChangeListener keeps the
 * tab colours and underlines in step with currentPage.
 */
package com.tellevio.android.visa.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.view.MyViewPager;
import com.tellevio.android.visa.activity.VisaDateSelectActivity;
import com.tellevio.android.visa.adapter.VisaPagerAdapter;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.util.UtilityTool;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.Urls;
import com.alsaria.base.mine.favorite.FavoriteUtil;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisaDetailsFragment extends LvmmBaseFragment {
	private View rootView;
	private ActionBarView actionBar;
	private ImageView topImage;
	private TextView titleView;
	private TextView addressView;
	private TextView priceView;
	private TextView tipView;
	private TextView newMoneyView;
	private TextView detailTab, dataTab, needKnowTab;
	private View detailTabLine, dataTabLine, needKnowTabLine;
	/**
	 * Created in setupFavorite during onCreate, so it already exists when updateFavorite runs on
	 * the server reply.
	 */
	private FavoriteUtil favoriteUtil;
	private MyViewPager viewPager;
	/**
	 * Taken in onCreateView; setupPager builds the pager adapter on it.
	 */
	private FragmentManager fragmentManager;
 
	
	/**
	 * Stays null until a reply parses; the share and reload listeners test it to tell whether the
	 * detail has arrived.
	 */
	VisaDetail visaDetail;
	LoadingLayout1 loadingLayout;
	String goodsId;
	/**
	 * Set only by bindHeader and only when the reply's name is non-empty; the buy listener treats
	 * an empty value as "not ready".
	 */
	String productName;
	HashMap<String, String> extraParams = new HashMap<String, String>();
	/**
	 * Index of the last selected page, starting at 0 to match setCurrentItem(0) in setupPager;
	 * PageChangeListener reads it as the previous page before overwriting it.
	 */
	private int currentPage = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initActionBar();
	}

	private void initParams() {
		Bundle b = getArguments();
		if (b != null) {
			goodsId = b.getString("goodsId");
			if (StringUtils.isEmpty(goodsId)) {
				// An empty goods id leaves the page through the activity's back handling, since no
				// detail could be requested; a null arguments bundle skips this check and leaves
				// goodsId null.
				getActivity().onBackPressed();
			} else {
				LogUtil.log("VisaDetailsFragment initParam goodsId:" + goodsId);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against
		// container; the fragment system attaches the returned view.
		rootView = inflater.inflate(R.layout.visa_detail, null);
		fragmentManager = getFragmentManager();
		// findViews must run before loadDetail, because loadDetail uses loadingLayout, which
		// findViews assigns.
		findViews();
		loadDetail();
		return rootView;
	}

	/*
	 * 进入页面后加载数据
	 */
	private void loadDetail() {
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		// The callback keeps a reference to this fragment and passes the reply to requestFinished
		// only while the fragment still has an activity.
		loadingLayout.get(Urls.UrlEnum.VISA_DETAILE, params, new DetailCallback(this));

	}
	

	public void requestFinished(String content, String method) {
		// Only a reply tagged with the detail method is handled; DetailCallback always passes that
		// same method.
		if (method.equals(Urls.UrlEnum.VISA_DETAILE.getMethod())) {
			LogUtil.log("VisaDetailsFragment requestFinished:" + content);
			if (!StringUtils.isEmpty(content)) {

				visaDetail = JsonUtils.fromJson(content, VisaDetail.class);
				if (visaDetail != null) {
					// The pager is set up whenever the outer object parses, even if its data is
					// null; everything below needs data.
					setupPager(visaDetail);
				}
				if(visaDetail != null && visaDetail.data != null){
					String productId = visaDetail.data.productId;
					// Stored under the shared key "productId", replacing whatever product was
					// saved before.
					SharedPrefsUtil.putString(getActivity(), "productId", productId);
					// The control string is a fixed prefix plus the product id, e.g. id 123 gives
					// "签证_出境_常规_123"; both tracking calls receive it.
					String control = "签证_出境_常规_" + productId;
					CmViewTracker.trackPageView(getActivity(), CmViews.ADABROAD_DETAIL_NEWPAV790,
							null, null, "ProductPage",
							"Visa", control);
					String buName ="";
					// buName wins when non-empty; otherwise bu is passed as it stands, empty or
					// not.
					if(!TextUtils.isEmpty(visaDetail.data.buName)){
						buName = visaDetail.data.buName;
					}else {
						buName = visaDetail.data.bu;
					}
					CmViewTracker.trackProductView(getActivity(), CmViews.VISADETAIL_PRODUCT792, 
							visaDetail.data.productName, visaDetail.data.price, 
							null, null, buName,
							control, control);
					// bindHeader and updateFavorite both read fields of data.map, so the reply
					// must carry that map.
					bindHeader(visaDetail.data);
					updateFavorite(visaDetail.data);
					trackProduct(visaDetail.data);
				}
			}
		}
	}

	/**
	 * 顶部基础信息区域绑定
	 */
	protected void bindHeader(VisaDetail.VisaData sightDetail) {
		// With an empty name the title keeps its layout text and productName stays null, which
		// keeps the buy button from doing anything.
		if (!StringUtils.isEmpty(sightDetail.productName)) {
			titleView.setText(sightDetail.productName);
			productName = sightDetail.productName;
		}

		String imageUrl = sightDetail.imageUrl;
		if (!StringUtils.isEmpty(imageUrl)) {
			// The scale type changes only when there is an image; otherwise the layout's defaults
			// remain.
			topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.displayImage(imageUrl, topImage, R.drawable.coverdefault_170);
		}

		String price = sightDetail.price;
		// The price text goes into newMoneyView, while an empty price hides the separate
		// priceView.
		if (!StringUtils.isEmpty(price)) {
			newMoneyView.setText(price);
		} else {
			priceView.setVisibility(View.GONE);
		}
		String visa_range = sightDetail.map.visa_range;
		if (!StringUtils.isEmpty(visa_range)) {
			addressView.setText(visa_range);
		} else {
			addressView.setVisibility(View.GONE);
		}

		String visa_ahead_days = sightDetail.map.visa_ahead_days;
		if (!StringUtils.isEmpty(visa_ahead_days)) {
			// For visa_ahead_days "5" the tip reads "(需提前5天预订)", asking to book five days ahead.
			String tip = "(需提前" + visa_ahead_days + "天预订)";
			tipView.setText(tip);
		} else {
			tipView.setVisibility(View.GONE);
		}

	}
	/**
	 * 产品跟踪
	 */
	private void trackProduct(VisaDetail.VisaData v){
		if(v != null){
			AppInfo.recordVisa(v);
		}
	}

	/**
	 * 服务器返回后,更新收藏按钮状态
	 */
	private void updateFavorite(VisaDetail.VisaData sightDetail) {
		if (sightDetail != null) {
			// The favourite entry is keyed by goodsId, with fixed type values, and carries the
			// same name, image, price, range and lead days shown in the header.
			favoriteUtil.setVisaFavoriteInfo(goodsId, "4", "签证",FavoriteUtil.ObjectType.VISA.getCode(),
					sightDetail.productName, 
					sightDetail.imageUrl, sightDetail.price, 
					sightDetail.map.visa_range, sightDetail.map.visa_ahead_days,
					sightDetail.mobileRebate);
			// The button's initial state comes from the reply's hasIn flag.
			favoriteUtil.setCollected(sightDetail.hasIn);
		}
	}

	/**
	 * 收藏
	 */
	private void setupFavorite() {
		// The share view is hidden here; initActionBar later gives it a background and a listener
		// without changing its visibility.
		actionBar.getShareView().setVisibility(View.GONE);
		// The same FavoriteUtil instance is both the holder of the favourite data and the
		// favourite view's click listener.
		favoriteUtil = new FavoriteUtil(getActivity(), actionBar.getFavoriteView());
		actionBar.getFavoriteView().setOnClickListener(favoriteUtil);
	}

	/**
	 * 顶部actionBar初始化
	 */
	private void initActionBar() {
		// The host activity must be an LvmmBaseActivity, or this cast throws ClassCastException.
		actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBar.getBackButton().setOnClickListener(new BackClickListener(this));
		actionBar.getTitleView().setText("签证详情");
		setupFavorite();
		DisplayUtils.setBackground(actionBar.getShareView(), R.drawable.v7_share_bar);
		actionBar.getShareView().setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * 初始化各个view
	 */
	private void findViews() {

		loadingLayout = (LoadingLayout1) rootView
				.findViewById(R.id.visa_detail_loadingLayout);
		topImage = (ImageView) rootView
				.findViewById(R.id.visa_detailes_top_image);
		titleView = (TextView) rootView
				.findViewById(R.id.visa_detaile_top_title);
		addressView = (TextView) rootView
				.findViewById(R.id.visa_detaile_top_address);
		priceView = (TextView) rootView
				.findViewById(R.id.visa_detaile_top_price);
		tipView = (TextView) rootView.findViewById(R.id.visa_detaile_top_tip);
		RelativeLayout detailLayout = (RelativeLayout) rootView.findViewById(R.id.visa_detail_4detail_parent);
		detailTab = (TextView) rootView.findViewById(R.id.visa_detaile_4detail);
		detailTabLine = rootView.findViewById(R.id.visa_detaile_4detail_line);
		
		RelativeLayout dataLayout = (RelativeLayout) rootView.findViewById(R.id.visa_detaile_4data_parent);
		dataTab = (TextView) rootView.findViewById(R.id.visa_detaile_4data);
		dataTabLine = rootView.findViewById(R.id.visa_detaile_4data_line);
		
		RelativeLayout needKnowLayout = (RelativeLayout) rootView.findViewById(R.id.visa_detaile_4needkown_parent);
		needKnowTab = (TextView) rootView.findViewById(R.id.visa_detaile_4needkown);
		needKnowTabLine = rootView.findViewById(R.id.visa_detaile_4needkown_line);
		
		newMoneyView = (TextView) rootView.findViewById(R.id.visa_detail_newMoney);
		viewPager = (MyViewPager) rootView.findViewById(R.id.visa_viewPager);
		
		
		// Tab indices 0, 1 and 2 match the order in which setupPager adds the page fragments.
		detailLayout.setOnClickListener(new TabClickListener(0));
		dataLayout.setOnClickListener(new TabClickListener(1));
		needKnowLayout.setOnClickListener(new TabClickListener(2));
		
		Button buyButton = (Button) rootView.findViewById(R.id.visa_buy);
		Button telCallButton = (Button)  rootView.findViewById(R.id.visa_tel_call);
		
		// Both listeners are field initialisers, so they already exist when findViews runs.
		buyButton.setOnClickListener(buyListener);
		telCallButton.setOnClickListener(telCallListener);
	}

	/**
	 * 安装viewpager
	 * @param visaDetail
	 */
	private void setupPager(VisaDetail visaDetail){
		// Each page gets the same goods id and the whole parsed detail.
		VisaDetail4DetailFragment visaDetail4DetailFragment = new VisaDetail4DetailFragment(goodsId, visaDetail);
		VisaDetail4MaterialFragment visaDetail4MaterialFragment = new VisaDetail4MaterialFragment(goodsId, visaDetail);
		VisaDetail4KnowFragment visaDetail4KnowFragment = new VisaDetail4KnowFragment(goodsId, visaDetail);
		List<LvmmBaseFragment> fragments  = new ArrayList<LvmmBaseFragment>();
		fragments.add(visaDetail4DetailFragment);
		fragments.add(visaDetail4MaterialFragment);
		fragments.add(visaDetail4KnowFragment);
		VisaPagerAdapter visaPagerAdapter = new VisaPagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(visaPagerAdapter);
		// The limit equals the page count, three, so every page stays alive and switching tabs
		// does not rebuild them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(0);
		// The listener is added only after setCurrentItem(0), so the first tab is styled here by
		// hand.
		highlightTab(detailTab, getActivity().getResources().getColor(R.color.color_d30775));
		showTabLine(detailTabLine, true);
		viewPager.addOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * 突出显示tab
	 * @param textView
	 * @param textViewColor
	 */
	private void highlightTab(TextView textView,int textViewColor){
		if(textView!=null){
			// All three tabs are reset to the normal colour before the given one is coloured;
			// passing the normal colour therefore dims every tab.
			int sunShineColor = getNormalColor();
			detailTab.setTextColor(sunShineColor);
			dataTab.setTextColor(sunShineColor);
			needKnowTab.setTextColor(sunShineColor);
			textView.setTextColor(textViewColor);
		}
	}
	
	protected void showTabLine(View lineView , boolean isShow){
		// With isShow false nothing changes; with true, only the given line stays visible.
		if(lineView!=null&&isShow){
			detailTabLine.setVisibility(View.GONE);
			dataTabLine.setVisibility(View.GONE);
			needKnowTabLine.setVisibility(View.GONE);
			lineView.setVisibility(View.VISIBLE);
		}
	}
	
	private int getNormalColor(){
		return getActivity().getResources().getColor(R.color.color_666666);
	}
	
	private int getSelectedColor(){
		return getActivity().getResources().getColor(R.color.color_d30775);
	}
	
	private View.OnClickListener buyListener = new BuyClickListener(this);
	
	View.OnClickListener clickListener = new ClickListener(this);
	
	private View.OnClickListener telCallListener = new TelCallClickListener(this);
	
	
	@NBSInstrumented
	private class TabClickListener implements View.OnClickListener{
		int index = 0;
		TabClickListener(int index){
			this.index = index;
		}
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Switching pages fires PageChangeListener, which restyles the tabs; the click itself
			// only moves the pager and logs an event.
			viewPager.setCurrentItem(index);
			switch (index) {
			case 0:
				SortTracker.onEvent(getActivity(), "VISA041");
				break;
			case 1:
				SortTracker.onEvent(getActivity(), "VISA042");
				break;
			case 2:				
				SortTracker.onEvent(getActivity(), "VISA043");
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	@NBSInstrumented
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
	    public void onPageScrollStateChanged(int i) {

	    }

	    public void onPageScrolled(int i, float v, int i1) {

	    }

	    public void onPageSelected(int i) {
	    	NBSEventTraceEngine.onPageSelectedEnter(i, this);
	    	Animation animationLine = null;
	    	int normalColor = getNormalColor();
	    	int selectedColor = getSelectedColor();
	        // For each target page, the previous tab is dimmed first, then the target gets the
	        // selected colour and its underline. For example, going from 0 to 2: detailTab is
	        // dimmed, the false line call does nothing, then needKnowTab turns selected and its
	        // line shows.
	        switch (i) {
	            case 0:
	            	if(currentPage==1){
	            		animationLine = new TranslateAnimation(0, 0, 0, 0);
	            		highlightTab(dataTab, normalColor);
	            		showTabLine(dataTabLine,false);
	            	}else if(currentPage==2){
	            		animationLine = new TranslateAnimation(0, 0, 0, 0);
	            		highlightTab(needKnowTab, normalColor);
	            		showTabLine(needKnowTabLine,false);
					}
	            	highlightTab(detailTab,selectedColor);
	            	showTabLine(detailTabLine, true);
	                break;
	            case 1:
	            	if(currentPage==0){
	            		animationLine = new TranslateAnimation(0, 0, 0, 0);
	            		highlightTab(detailTab, normalColor);
	            		showTabLine(detailTabLine,false);
	            	}else if(currentPage==2){
	            		animationLine = new TranslateAnimation(0, 0, 0, 0);
	            		highlightTab(needKnowTab, normalColor);
	            		showTabLine(needKnowTabLine,false);
					}
	            	highlightTab(dataTab,selectedColor);
	            	showTabLine(dataTabLine, true);
	                break;
	            case 2:
	            	if(currentPage==0){
	            		animationLine = new TranslateAnimation(0, 0, 0, 0);
	            		highlightTab(detailTab, normalColor);
	            		showTabLine(detailTabLine,false);
	            	}else if(currentPage==1){
	            		animationLine = new TranslateAnimation(0, 0, 0, 0);
	            		highlightTab(dataTab, normalColor);
	            		showTabLine(dataTabLine,false);
					}
	            	highlightTab(needKnowTab,selectedColor);
	            	showTabLine(needKnowTabLine, true);
	            default:
	                break;
	        }
	        // Updated after the switch, so the branches above still see the page being left.
	        currentPage = i;
	        if(animationLine!=null){
	        	animationLine.setFillAfter(true);
		        animationLine.setDuration(300);
	        }
	        NBSEventTraceEngine.onPageSelectedExit();
	    }
	}

	/** The detail's reply, handed to requestFinished under its method. */
	static class DetailCallback extends HttpCallback {
		private final VisaDetailsFragment fragment;

		DetailCallback(VisaDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			// A detached fragment has no activity, so a late reply is dropped instead of reaching
			// requestFinished.
			if (fragment.getActivity() != null) {
				fragment.requestFinished(response, Urls.UrlEnum.VISA_DETAILE.getMethod());
			}
		}
	}

	/** The title bar's back: leaves the detail. */
	static class BackClickListener implements View.OnClickListener {
		private final VisaDetailsFragment fragment;

		BackClickListener(VisaDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Back closes the whole host activity instead of popping this fragment.
			fragment.getActivity().finish();
		}
	}

	/** Shares the visa's page through the app's share service, once the detail is in. */
	static class ShareClickListener implements View.OnClickListener {
		private final VisaDetailsFragment fragment;

		ShareClickListener(VisaDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Before a detail with data has arrived there is nothing to share, so the click is
			// ignored.
			if (fragment.visaDetail == null || fragment.visaDetail.data == null) {
				return;
			}
			VisaDetail.VisaData data = fragment.visaDetail.data;
			// Only the Weixin channel is added, with the share title used as both title and Weixin
			// title and the product name as the text.
			ServiceLocator.getService(ShareProvider.class).shareWithParams(new ShareProvider.ShareBuilder(fragment.getActivity())
					.addChannel(ShareWhich.ShareWeixin).setTitle(data.shareTitle).setWxTitle(data.shareTitle)
					.setContent(data.productName).setImageUrl(data.imageUrl).setUrl(data.wapUrl));
		}
	}

	/** 立即预订: the date and copies page of this visa, once its name is known. */
	static class BuyClickListener implements View.OnClickListener {
		private final VisaDetailsFragment fragment;

		BuyClickListener(VisaDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// productName is filled only by bindHeader, so booking waits until the header has been
			// bound.
			if (StringUtils.isEmpty(fragment.productName)) {
				return;
			}
			SortTracker.onEvent(fragment.getActivity(), "VISA044");
			Bundle bundle = new Bundle();
			// The date page receives goodsId and the title inside a nested bundle under the extra
			// "bundle".
			bundle.putString("goodsId", fragment.goodsId);
			bundle.putString("detailtitle", fragment.productName);
			Intent intent = new Intent(fragment.getActivity(), VisaDateSelectActivity.class);
			intent.putExtra("bundle", bundle);
			fragment.startActivity(intent);
		}
	}

	/** The header's clicks: the picture reloads a detail that did not come. */
	static class ClickListener implements View.OnClickListener {
		private final VisaDetailsFragment fragment;

		ClickListener(VisaDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// A reload happens only while no reply has parsed; once visaDetail is set, clicks do
			// nothing.
			if (fragment.visaDetail == null) {
				fragment.loadDetail();
			}
		}
	}

	/** 电话咨询: the dialler with the service number. */
	static class TelCallClickListener implements View.OnClickListener {
		private final VisaDetailsFragment fragment;

		TelCallClickListener(VisaDetailsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The number comes from UtilityTool.SERVICE_PHONE; the dialling is handed to
			// DisplayUtils.callPhone.
			DisplayUtils.callPhone(fragment.getActivity(), UtilityTool.SERVICE_PHONE);
		}
	}
}
