/*
 * Serves as the shared base for holiday route product detail screens. It reads the launch extras,
 * builds the header pager pages from the product's images and first video, and offers the top-bar
 * menu popup. It also provides the customer-contact dialog, the coupon row, phone calls and
 * sharing. A subclass is expected to call initParams, load productVoData and then call
 * initPagerList, which also starts requestShareState. The pager pages are kept in pagerList and
 * served by pagerAdapter. Nearly every method reads productVoData; several return early when it is
 * null, while postRefer, showGiftPromotions and callPhone read it directly and so expect it to be
 * set. In the share flow, the builder from the share callback is stored in mShareOption and may
 * trigger the share bubble; tapping the bubble calls share, which fills that same builder through
 * buildShareParams.
 */
package com.alsaria.route.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.bean.ShareStatusModel;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.share.pbc.service.ShareCallback;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.ShareStateRequester;
import com.alsaria.mine.service.ContactService;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientShareInfoVo;
import com.alsaria.route.bean.MediaVideoVo;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.alsaria.route.bean.ProductTagModel;
import com.alsaria.route.bean.ProductUsableCouponVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.view.TagClickListener;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HolidayBaseDetailActivity extends LvmmBaseActivity implements ShareStateRequester{
	/**
	 * Compressed picture URLs of every product image in order, not capped like the pager pages.
	 * Rebuilt by initPagerList, passed whole to the gallery, and its first entry is the share
	 * poster image.
	 */
	protected List<String> imageList;
	/**
	 * Id of the product's first video, or empty; when it is non-empty the first image page becomes
	 * a video cover page.
	 */
	protected String videoId;
	/**
	 * Views served by pagerAdapter; created in onCreate, so initPagerList and the adapter must not
	 * run before onCreate.
	 */
	protected List<View> pagerList;
	/**
	 * Product detail data set by the subclass; most methods below read it, so it must be assigned
	 * before pages, share or analytics calls.
	 */
	protected ClientRouteProductVo.ClientRouteProductVoData productVoData;
	protected String productId;
	/**
	 * Popup asking before playing video when not on Wi-Fi; a new one replaces it on each tap, and
	 * its listeners read this field, so they dismiss the most recent one.
	 */
	protected SlideAnimPopupWindow telPop;
	protected String reqPageId;
    protected TagLabelLayout usableCouponLayout;
    protected Space favourSpace;
	/**
	 * Either the raw model string from the extras or, for the static marker, the response taken
	 * from HolidayDetailActivity's cache.
	 */
	protected String detailModel;
	protected String tailCodeStr;
	/**
	 * Share builder supplied by the share service callback or created lazily in buildShareParams;
	 * the same instance is reused, so channels are added to whatever it already holds.
	 */
	private ShareProvider.ShareBuilder mShareOption;
	/**
	 * Share bubble popup, created once on first show and reused afterwards.
	 */
	protected PopupWindow sharePopupWindow;

	protected GradientTopBar gradientTopBar;
    /**
     * Share service resolved lazily through ServiceLocator by requestShareState or share; it stays
     * null if the lookup throws.
     */
    protected ShareProvider shareService = null;
	protected boolean isLosc;
	/**
	 * Category id sent with the share-state request; buildShareParams puts it into the share
	 * detail, so it is null until requestShareState has reached its request.
	 */
	private String categoryIdShare;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pagerList is created here rather than at declaration, so the pager adapter only works
		// after onCreate.
		pagerList = new ArrayList<>();
	}


	protected void initParams() {
		// All inputs arrive inside a nested bundle under "bundle"; without it the activity
		// finishes and every field read below stays null.
		Bundle extras = getIntent().getBundleExtra("bundle");
		if (extras == null) {
			finish();
			return;
		}
		productId = extras.getString("productId");
		detailModel = extras.getString("hotel_detail_model");
		// The marker "responseStatic" means the response was handed over through a static field
		// instead of the intent. The field is cleared right after reading, so a later launch
		// cannot pick up stale data and the string is not kept alive.
		if ("responseStatic".equals(detailModel)) {
			detailModel = HolidayDetailActivity.responseCache;
			HolidayDetailActivity.responseCache = "";
		}
		isLosc = extras.getBoolean("is_losc", false);
		tailCodeStr = extras.getString("tailCode");
		reqPageId = extras.getString("reqPageId");
	}

	protected void initPagerList(ClientRouteProductVo.ClientRouteProductVoData data) {
		// Same as the two-argument form without the trailing page that shows the total image
		// count.
		initPagerList(data, false);
	}

	protected void initPagerList(ClientRouteProductVo.ClientRouteProductVoData data, boolean hasShowLeft) {
		// Share state is requested first; requestShareState returns at once when productVoData is
		// null, so the caller should assign productVoData before calling.
		requestShareState();
		// Cleared so that calling this again rebuilds the pages instead of appending to the old
		// ones.
		pagerList.clear();
		List<ClientImageBaseVo> list = data.getClientImageBaseVos();
		imageList = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(list)) {
			for (ClientImageBaseVo vo : list) {
				imageList.add(vo.getCompressPicUrl());
			}
		}

		// Reset before reading so a product without videos does not keep a previous product's
		// video id.
		videoId = "";
		List<MediaVideoVo> videoVoList = data.getVideos();
		if (videoVoList != null && data.getVideos().size() > 0) {
			videoId = data.getVideos().get(0).videoCcId;
		}

		// With no images a single placeholder page without a click handler is shown, and
		// hasShowLeft has no effect.
		if (list == null || list.size() <= 0) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			display(view, null, R.drawable.comm_coverdefault);
			pagerList.add(view);
		} else {
			List<String> list1= new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				// Only the first 8 images become pages. For example, 12 images give 8 pages, plus
				// a trailing page showing 12 when hasShowLeft is set.
				if (i < 8) {
					list1.add(list.get(i).getCompressPicUrl());
					// A plain image page is used unless a video exists and this is index 0, in
					// which case the first image serves as the video cover.
					if (StringUtils.isEmpty(videoId) || i != 0) {
						// The index is captured for the gallery; imageList is built in the same
						// order from the same list, so the index points at the same picture there.
						final int finalI = i;
						ImageView img = new ImageView(this);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						img.setLayoutParams(param);
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						display(img, list.get(i).getCompressPicUrl(), R.drawable.comm_coverdefault);
						pagerList.add(img);
						
						img.setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								Intent intent = new Intent(HolidayBaseDetailActivity.this,
										ImageGalleryActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArray("images", imageList.toArray(new String[imageList.size()]));
								bundle.putInt("position", finalI);
								intent.putExtra("bundle", bundle);
								startActivity(intent);
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
					} else {
						// Video cover page built from its own layout, with the image shown as the
						// cover.
						View viewGroup = LayoutInflater.from(this).inflate(R.layout.holiday_double_imageview, null);
						ImageView imgView = (ImageView) viewGroup.findViewById(R.id.image);
						display(imgView, list.get(i).getCompressPicUrl(), R.drawable.comm_coverdefault);
						viewGroup.setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								// Off Wi-Fi the user must confirm through a bottom popup before
								// playback; on Wi-Fi the video starts directly.
								if (!NetworkUtils.isWifiConnected(HolidayBaseDetailActivity.this)) {
									View phoneView = View.inflate(HolidayBaseDetailActivity.this,
											R.layout.holiday_pop_media, null);
									// Tapping the popup's root area closes it without playing.
									phoneView.setOnClickListener(new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											telPop.dismiss();
											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});
									phoneView.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											telPop.dismiss();
											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});

									// The confirm button closes the popup and then plays the first
									// video.
									phoneView.findViewById(R.id.tel_view).setOnClickListener(new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											telPop.dismiss();
											playVideo(videoId);
											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});

									telPop = new SlideAnimPopupWindow(HolidayBaseDetailActivity.this,
											R.anim.slide_in_from_bottom,
											R.anim.slide_out_to_bottom, phoneView);
									telPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									playVideo(videoId);
								}
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
						pagerList.add(viewGroup);
					}
				}
			}
			
			// The trailing page shows the total image count from imageList, which can exceed the 8
			// pages built above.
			if (hasShowLeft) {
				View viewGroup = LayoutInflater.from(this).inflate(R.layout.holiday_last_page_view, null);
				TextView text = (TextView) viewGroup.findViewById(R.id.text);
				text.setText(Integer.toString(imageList.size()));
				pagerList.add(viewGroup);
			}
		}
	}

	/**
	 * Opens the media player screen with the given video id as its only extra.
	 */
	private void playVideo(String videoId) {
		Intent intent = new Intent(this, MediaPlayerActivity.class);
		intent.putExtra("videoId", videoId);
		startActivity(intent);
	}

	/**
	 * Relative image paths get the image host base URL prepended. Anything starting with "http",
	 * which includes https, passes through unchanged, as do null and empty values; res is handed
	 * to the image loader with the URL.
	 */
	protected void display(ImageView view, String url, int res) {
		if (!StringUtils.isEmpty(url)
				&& !url.startsWith("http")) {
			url = "http://pics.images.example/pics/" + url;
		}
		ImageLoader.display(url, view, res);
	}

	/**
	 * Each page object is the view itself, so isViewFromObject compares them by identity.
	 * instantiateItem adds the stored view, and destroyItem removes it without discarding it, so
	 * pages are reused from pagerList.
	 */
	protected PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pagerList.get(position), 0);
			return pagerList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	};

	/**
	 * Holds the activity only weakly, so queued messages do not keep a closed activity in memory;
	 * a message that arrives after the activity is collected is dropped.
	 */
	protected static class ActivityHandler extends Handler {

		private WeakReference<HolidayBaseDetailActivity> activityRef;

		protected ActivityHandler(HolidayBaseDetailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HolidayBaseDetailActivity activity = activityRef.get();
			if (activity != null) {
				activity.delayMessage(msg);
			}
		}

	}

	/**
	 * Hook for messages from ActivityHandler; it does nothing here, and subclasses override it.
	 */
	protected void delayMessage(Message message) {
	}

	/**
	 * The order of the entries must match the cases of topBarItemClick: home, contact, favorites,
	 * history, and optionally the questionnaire at position 4. The fifth entry is added only when
	 * the "QuestionnaireSwitch" preference is true, and the popup adapter calls this method anew
	 * for each count and row.
	 */
	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<>();
		Map<String, Object> map = new HashMap<>();
		map.put("title", "回到首页");
		map.put("img", R.drawable.comm_pop_back_main);
		list.add(map);
		map = new HashMap<>();
		map.put("title", "联系客服");
		map.put("img", R.drawable.comm_pop_telephone);
		list.add(map);
		map = new HashMap<>();
		map.put("title", "我的关注");
		map.put("img", R.drawable.comm_pop_collect);
		list.add(map);
		map = new HashMap<>();
		map.put("title", "历史记录");
		map.put("img", R.drawable.comm_pop_history);
		list.add(map);
		if (SharedPrefsUtil.getBoolean2(this, "QuestionnaireSwitch")) {
			map = new HashMap<>();
			map.put("title", "有奖问卷");
			map.put("img", R.drawable.comm_pop_questionnaire);
			list.add(map);
		}
		return list;
	}

	/**
	 * Posts the page refer with the product and destination ids, then sends a detail-view
	 * analytics event; the hotel-combo category selects the free-tour event and page name, and
	 * every other category selects the vacation ones.
	 */
	protected void postRefer(String pageCode, String productDestId) {
		Map<String, String> map = new HashMap<>();
		map.put("productId", productId);
		map.put("productDestId", productDestId);
		ReferHandler.postRefer(this, pageCode, map);
		// bizCategoryId is cast to long so it boxes as a Long, the same form compared against
		// getKey() elsewhere in this class.
		if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals((long) productVoData.bizCategoryId)) {
			senserPoint(RouteCollecter.Event.FreetourDetailView.getName(), RouteCollecter.PageName.CombDetailPage.getName(),null,null);
		} else {
			senserPoint(RouteCollecter.Event.VactionDetailView.getName(), RouteCollecter.PageName.RouteDetailPage.getName(),null,null);
		}
	}

	public void topBarItemClick(int position) {
		topBarItemClick(position, null);
	}

	/**
	 * position is the row index from the menu popup; any value outside 0 to 4 does nothing.
	 */
	public void topBarItemClick(int position, View view) {
		Intent intent = new Intent();
		switch (position) {
			case 0:
				HolidayUtils.launchMainActivity(HolidayBaseDetailActivity.this, intent,0);
				break;
			case 1:
				initUpPopunWindow();
				break;
			case 2:
				// With a view the favorite toggle hook aboutFavorite runs; from the menu popup the
				// view is null, so the favorites list opens filtered to type "holiday".
				if (view != null) {
					aboutFavorite(view);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("favorite_type", "holiday");
					intent.putExtra("bundle", bundle);
					SchemaRouter.openSchemaWithIntent(HolidayBaseDetailActivity.this, "mine/MineFavorite2Activity", intent);
				}
				break;
			case 3:
				SchemaRouter.openSchemaWithIntent(HolidayBaseDetailActivity.this, "mine/MineHistoryActivity", intent);
				break;
			// Opens the questionnaire in the web view; this row exists only when getData added the
			// fifth entry.
			case 4:
				intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
				intent.putExtra("title", "调查问卷");
				SchemaRouter.openSchemaWithIntent(HolidayBaseDetailActivity.this, "hybrid/WebViewActivity", intent);
				break;
		}
	}


	/**
	 * Returns the index of the first route line whose five-day group date list is non-empty, or 0
	 * when none is. For example, lines with [null, empty, 3 dates] return 2, so a result of 0 can
	 * mean either the first line or no match.
	 */
	protected int multiProductShow(List<ProdLineRouteVoList> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getGroupDateVoInFive() != null && list.get(i).getGroupDateVoInFive().size() > 0) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Always reports RESULT_OK to the caller and logs the page event before the activity closes.
	 */
	@Override
	public void finish() {
		setResult(RESULT_OK);
		StatisticFacade.logPage("3XagQ");
		super.finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics are only sent once product data is loaded, so a resume before loading logs
		// nothing.
		if (productVoData != null) {
			Map<String, String> param = getCollecterMap(productVoData);
			param.put("pn", productVoData.getProductName());
			param.put("ss", "false");
			param.put("sp", productVoData.getSellPrice());
			// The market price falls back to the sell price when it is empty; on the next line the
			// departure name falls back to the nationwide label when missing.
			param.put("msp", TextUtils.isEmpty(productVoData.getMarketPrice()) ? productVoData.getSellPrice() : productVoData.getMarketPrice());
			param.put("fd", productVoData.productDestId);
			param.put("fdn", !TextUtils.isEmpty(productVoData.getFromDest()) ? productVoData.getFromDest() : "全国");
			StatisticFacade.logEvent(param, "forward", "3XagQ");
		}
	}

	/**
	 * An empty subCategoryId counts as 0; a non-numeric one makes parseLong throw, which reaches
	 * the caller.
	 */
	protected Map<String, String> getCollecterMap(ClientRouteProductVo.ClientRouteProductVoData data) {
		long subCategoryId = StringUtils.isEmpty(data.subCategoryId) ? 0 : Long.parseLong(data.subCategoryId);
		return HolidayOrderUtils.buildTrackParams(data.getRouteBizType(), data.bizCategoryId, subCategoryId, data.getProductId(), "", false);
	}
	
	/**
	 * Shows the contact dialog only when product data exists and at least one of the target name,
	 * chat number or product name is present.
	 */
	public void showCustomerDialog(final String toName) {
		if (productVoData == null)
			return;
		if (TextUtils.isEmpty(toName) && TextUtils.isEmpty(productVoData.weiChatNumber)
				&& TextUtils.isEmpty(productVoData.getProductName())) {
			return;
		}

		// Any exception, such as a non-numeric subCategoryId or a failed service lookup, is
		// printed and the dialog is simply not shown.
		try {
			long categoruId = productVoData.bizCategoryId;
			long subCategoryId = StringUtils.isEmpty(productVoData.subCategoryId) ? 0 : Long.parseLong(productVoData.subCategoryId);
			ContactService.ContactCallback callback = new ContactService.ContactCallback() {
				@Override
				public void onClick(String type) {
					// Only the "weixin" contact type is handled here, and only when a chat URL
					// exists; it then opens that URL in the web view.
					if ("weixin".equals(type) && StringUtils.isNotEmpty(productVoData.weiChatUrl)) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", productVoData.weiChatUrl);
						SchemaRouter.openSchemaWithIntent(HolidayBaseDetailActivity.this, "hybrid/WebViewActivity", intent);
					}
				}
			};

			String id = "产品ID：" + productId;
			String name = getCategoryLabel(categoruId, subCategoryId);
			String shareImage = productVoData.getShareImageUrl();
			String shareTitle = "";
			String shareContent = "";
			String shareUrl = "";
			// The first share info, when present, supplies the title, content, URL and also
			// replaces the product's share image; otherwise those three stay empty.
			if (productVoData.getShareInfoVos() != null && !productVoData.getShareInfoVos().isEmpty()) {
				ClientShareInfoVo shareInfoVo = productVoData.getShareInfoVos().get(0);
				if (shareInfoVo != null) {
					shareTitle = shareInfoVo.getShareTitle();
					shareContent = shareInfoVo.getShareContent();
					shareImage = shareInfoVo.getShareImageUrl();
					shareUrl = shareInfoVo.getWapUrl();
				}
			}
			String cmProductRangeType = productVoData.cmProductRangeType;
			// The event code depends on the route line and the category, with "0" when no branch
			// matches. For example, an inbound group product gives "32050" when its range type is
			// "短线" and "35146" otherwise; an inbound hotel combo stays "0".
			String eventCode = "0";
			if (HolidayUtils.isAroundLine(productVoData.routeBizType)) {
				if (EnumCategoryCodeType.category_route_group.getKey().equals(categoruId)) {
					eventCode = "32050";
				} else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoruId)) {
					eventCode = "31068";
				} else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoruId)) {
					eventCode = "31068";
				}
			} else if (HolidayUtils.isInboundLine(productVoData.routeBizType)) {
				if (EnumCategoryCodeType.category_route_group.getKey().equals(categoruId)) {
					eventCode = "短线".equals(cmProductRangeType) ? "32050" : "35146";
				} else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoruId)) {
					eventCode = "35146";
				} else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoruId)) {
					eventCode = "32050";
				}
			} else if (HolidayUtils.isOutboundLine(productVoData.routeBizType)) {
				if (EnumCategoryCodeType.category_route_group.getKey().equals(categoruId)) {
					eventCode = "30109";
				} else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoruId)) {
					eventCode = "30109";
				} else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoruId)) {
					eventCode = "30109";
				}
			}

			// When a chat URL exists, the marker "LvmmToUrl" is passed in place of the chat
			// number, and the callback above opens the URL.
			ServiceLocator.getService(ContactService.class)
					.showContactDialog(HolidayBaseDetailActivity.this,
							eventCode, toName, productId, StringUtils.isNotEmpty(productVoData.weiChatUrl) ?
									"LvmmToUrl" : productVoData.weiChatNumber, callback, shareTitle, name,
							shareContent, id, shareImage, shareUrl, 0L, 0L);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The wine-plus-scenery subcategory is checked first and wins over any main category. The two
	 * traffic subcategories are checked only after all main categories fail to match, and an
	 * unmatched pair returns an empty label.
	 */
	private String getCategoryLabel(long categoryId, long subCategoryId) {
		String name = "";
		if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryId)) {
			name = "酒+景";
		} else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
			name = "酒店套餐";
		} else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
			name = "跟团游";
		} else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
			name = "当地游";
		} else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
			name = "自由行";
		} else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategoryId)) {
			name = "交通+服务";
		} else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategoryId)) {
			name = "机+酒";
		}
		return name;
	}
	
	/**
	 * Shows the menu as a 160dp-wide dropdown 2dp below the anchor; choosing a row calls
	 * topBarItemClick without a view and closes the popup.
	 */
	protected void showPopWindow(View view, final Context context) {
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(DisplayUtils.dpToPx(160));
		View convertView = LayoutInflater.from(context).inflate(R.layout.route_popup_window, null);
		ListView list = (ListView) convertView.findViewById(R.id.popup_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				topBarItemClick(position);
				popupWindow.dismiss();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return getData().size();
			}

			@Override
			public Object getItem(int position) {
				return getData().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Row views are reused when the list supplies one and inflated only otherwise.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.route_popup_item, null);
				}
				((ImageView) convertView.findViewById(R.id.popup_img)).setBackgroundResource((Integer) getData().get(position).get("img"));
				((TextView) convertView.findViewById(R.id.popup_txt)).setText(getData().get(position).get("title").toString());
				return convertView;
			}

		};
		list.setAdapter(adapter);
		// A background drawable is set together with outside-touchable and focusable, which lets
		// taps outside the popup and the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(convertView);
		popupWindow.showAsDropDown(view, 0, DisplayUtils.dpToPx(2));
	}

	/**
	 * 初始化上拉popunwindow
	 */
	public void initUpPopunWindow() {
	}
	/**
	 * Favorite toggle hook; it does nothing here, and subclasses override it.
	 */
	public void aboutFavorite(View view){};

	/**
	 * Fetches usable coupons for the product and shows the coupon row only on a successful
	 * response with data; the row is hidden first, and on failure it stays hidden.
	 */
	public void showGiftPromotions() {
		if (usableCouponLayout == null || favourSpace == null) return;
		usableCouponLayout.setVisibility(View.GONE);
		HttpRequestParams httpParam = new HttpRequestParams();
		// The request category is the subcategory for free-tour products and the main category
		// otherwise; an empty subCategoryId counts as 0.
		long subCategoryId = StringUtils.isEmpty(productVoData.subCategoryId) ? 0 : Long.parseLong(productVoData.subCategoryId);
		httpParam.addLongParam("categoryId", EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(productVoData.bizCategoryId)) ? subCategoryId : productVoData.bizCategoryId);
		httpParam.addParam("productType", productVoData.productType);
		httpParam.addParam("productId", productVoData.getProductId());
		httpParam.addParam("goodsIds", "");
		ApiProvider.request(this, ((ApiEndpoint) ArchmageRouter.lookup("coupon/url", "GET_PRODUCT_USABLE_COUPON")), httpParam, new ApiCallback(false) {
			@Override
			public void onSuccess(String response) {
				CommonModel<ProductUsableCouponVo> usableVo = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<ProductUsableCouponVo>>() {}.getType());
				if (usableVo != null && usableVo.isDataExist() ) {
					usableCouponLayout.setVisibility(View.VISIBLE);
					favourSpace.setVisibility(View.VISIBLE);
					final String hongBaoUrl = usableVo.data.hongBaoUrl;
					// With received 1 and totalCount 3 the text reads "已领1/3"; with nothing
					// received yet it reads "可领3个".
					String numberText = usableVo.data.received > 0 ? String.format(Locale.getDefault(), "已领%d/%d", usableVo.data.received, usableVo.data.totalCount) : String.format(Locale.getDefault(), "可领%d个", usableVo.data.totalCount);
					List<String> tags = new ArrayList<>();
					for (ProductTagModel tag : usableVo.data.userCouponsProductResponse) {
						tags.add(tag.getName());
					}
					usableCouponLayout.setTitle("领        券")
							.setAppearanceRes(R.style.style_14_333333)
							.setTagStyle(R.drawable.hongbao_border)
							.setTags(tags)
							.setLabelStyle(4)
							.setNumberText(numberText)
							.setClickListener(new TagClickListener() {
								@Override
								public void onTagClicked() {
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("url",hongBaoUrl);
									intent.putExtra("title", "领红包");
									intent.putExtra("isShowActionBar", false);
									SchemaRouter.openSchemaWithIntent(HolidayBaseDetailActivity.this, "hybrid/WebViewActivity", intent);
								}
							})
							.render();
				}
			}

			@Override
			public void onFailure(int errorCode, Throwable error) {

			}
		});
	}

	/**
	 * Dials one of two service numbers, chosen by whether the route business type is
	 * "OUTBOUNDLINE", ignoring case.
	 */
	public void callPhone() {
		DisplayUtils.dial(HolidayBaseDetailActivity.this, "OUTBOUNDLINE".equalsIgnoreCase(productVoData.getRouteBizType()) ? "4001234567" : "10101234");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 is handled here as the phone permission result: a grant places the call,
		// and a denial shows a toast. Other codes go to the base class.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callPhone();
			} else {
				ToastUtils.showMessage(this, "Permission Denied", false);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    @Override
    public void requestShareState() {
        if (productVoData == null) return;
        if (shareService == null) {
            try {
                shareService = ServiceLocator.getService(ShareProvider.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (shareService == null) return;
        HttpRequestParams httpParam = new HttpRequestParams();
        // A non-null subcategory is sent as is, even when empty; only a null one falls back to the
        // main category. categoryIdShare mirrors whichever value is sent.
        if (productVoData.subCategoryId != null) {
            httpParam.addParam("categoryId", productVoData.subCategoryId);
            categoryIdShare = productVoData.subCategoryId;
        } else {
            httpParam.addIntParam("categoryId", productVoData.bizCategoryId);
            categoryIdShare = String.valueOf(productVoData.bizCategoryId);
        }
        httpParam.addParam("productType", productVoData.productType);
        httpParam.addParam("producTourtTypeName", productVoData.producTourtTypeName);
        shareService.shareWith(this, httpParam, new ShareCallback() {
            @Override
            public void onShareConfigured(ShareProvider.ShareBuilder shareBuilder) {
                // The callback can arrive after the user has left, so it is ignored once the
                // activity is finishing.
                if (isFinishing()) {
					return;
				}
                mShareOption = shareBuilder;
				ShareStatusModel shareStatusModel = (ShareStatusModel) shareBuilder.getExtras().get("shareStatus");
				// The bubble is posted to the more button so it is shown after layout, when the
				// anchor's measured height used for the offset is known.
				if (shareStatusModel.canShowBubble()) {
					gradientTopBar.getMoreButton().post(new Runnable() {
						@Override public void run() {
							showSharePopWindow();
						}
					});
				}
            }
        });
    }

	/**
	 * Creates the bubble once; it is neither focusable nor outside-touchable, so it stays up until
	 * its close button is tapped. It is anchored below the more button and shifted right by half
	 * the button's height, and the top bar is given the popup.
	 */
	protected void showSharePopWindow() {
		if (sharePopupWindow == null) {
			sharePopupWindow = new PopupWindow(this);
			sharePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			sharePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			View convertView = LayoutInflater.from(this).inflate(R.layout.route_share_popup_window, null);
			convertView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					sharePopupWindow.dismiss();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Tapping the bubble body starts sharing but leaves the bubble open.
					share();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			sharePopupWindow.setOutsideTouchable(false);
			sharePopupWindow.setFocusable(false);
			sharePopupWindow.setContentView(convertView);
		}
		sharePopupWindow.showAsDropDown(gradientTopBar.getMoreButton(), gradientTopBar.getMoreButton().getMeasuredHeight() / 2, DisplayUtils.dpToPx(2));
		gradientTopBar.setPopupWindow(sharePopupWindow);
	}

	/**
	 * Safe to call at any time; it only dismisses a bubble that exists and is showing.
	 */
	protected void dismissSharePopWindow() {
		if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
			sharePopupWindow.dismiss();
		}
	}

    /**
     * Fills the share builder from the product's share infos and hands it to the share service; it
     * does nothing without product data or a service.
     */
    protected void share() {
        if (productVoData == null) return;
        if (shareService == null) {
            try {
                shareService = ServiceLocator.getService(ShareProvider.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (shareService == null) return;
        shareService.shareWithParams(buildShareParams(productVoData.getShareInfoVos()));
    }

	/**
	 * Adds one channel per share info whose type matches a known share type, copying its title,
	 * image, URL and content; unknown types are skipped. A null list counts as empty. The QR URL
	 * ends up as the WAP URL of the last entry, whatever its type, and stays empty for no entries.
	 */
	ShareProvider.ShareBuilder buildShareParams(List<ClientShareInfoVo> shareInfoVos) {
        if (mShareOption == null)
            mShareOption = new ShareProvider.ShareBuilder(this);
        String qUrl = "";
        mShareOption.setProductTypeName(PRODUCTYPE.HOLIDAY.getCnName());
        for (ClientShareInfoVo shareInfoVo : CollectionUtils.emptyIfNull(shareInfoVos)) {
            qUrl = shareInfoVo.getWapUrl();
            if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareWeixin)
                        .setWxTitle(shareInfoVo.getShareTitle())
                        .setWxImage(shareInfoVo.getShareImageUrl())
                        .setUrl(shareInfoVo.getWapUrl())
                        .setWeixinContent(shareInfoVo.getShareContent())
                        .setWxMiniUserName(StringUtils.isBlank(productVoData.getWxMiniUserName()) ? "" : productVoData.getWxMiniUserName())
                        .setSharePath(StringUtils.isBlank(productVoData.getWxMiniPath()) ? "" : productVoData.getWxMiniPath());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareWeixinTimeLine)
                        .setWxMomentsTitle(shareInfoVo.getShareTitle())
                        .setWxMomentsImage(shareInfoVo.getShareImageUrl())
                        .setWxMomentsUrl(shareInfoVo.getWapUrl())
                        .setWxMomentsContent(shareInfoVo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFAVORITE.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareWeixinFavourite)
                        .setWxFavTitle(shareInfoVo.getShareTitle())
                        .setImageUrl(shareInfoVo.getShareImageUrl())
                        .setUrl(shareInfoVo.getWapUrl())
                        .setWxFavContent(shareInfoVo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.MICROBLOG.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareWeibo)
                        .setWeiboTitle(shareInfoVo.getShareTitle())
                        .setWeiboImage(shareInfoVo.getShareImageUrl())
                        .setWeiboLink(shareInfoVo.getWapUrl())
                        .setWeiboContent(shareInfoVo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.QQ.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareQQ)
                        .setQqTitle(shareInfoVo.getShareTitle())
                        .setQqImage(shareInfoVo.getShareImageUrl())
                        .setUrl(shareInfoVo.getWapUrl())
                        .setQqContent(shareInfoVo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.SHORTMESSAGE.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareMessage)
                        .setSmsTitle(shareInfoVo.getShareTitle())
                        .setImageUrl(shareInfoVo.getShareImageUrl())
                        .setSmsUrl(shareInfoVo.getWapUrl())
                        .setSmsContent(shareInfoVo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.COPYURL.name().equals(shareInfoVo.getShareType())) {
                mShareOption.addChannel(ShareWhich.ShareLink)
                        .setCopyTitle(shareInfoVo.getShareTitle())
                        .setImageUrl(shareInfoVo.getShareImageUrl())
                        .setCopyUrl(shareInfoVo.getWapUrl())
                        .setCopyContent(shareInfoVo.getShareContent());
            }
        }
        // The share detail carries the product name, rating, price, type, the category from
        // requestShareState, and the first image as the poster image, or an empty string when
        // there are no images.
        mShareOption.setQrUrl(qUrl)
				.setDetail(new ShareDetailVo.Builder()
						.setDetailName(productVoData.getProductName())
						.setCommentGood(productVoData.getCommentGood())
						.setSellPrice(productVoData.getSellPrice())
						.setFrom(ShareDetailVo.SHARE_FROM.route)
						.setProductType(productVoData.productType)
						.setCategoryId(categoryIdShare)
						.setSharePosterImageUrl(CollectionUtils.isNotEmpty(imageList) ? imageList.get(0) : "")
						.build());
		return mShareOption;
	}
    /**
     * Sends a product analytics event for the given page and optional package; it does nothing
     * when product data is missing. The second category is the main category id as text, and the
     * starting price is parsed from the sell price.
     */
    protected void senserPoint(String eventName, String currentPage,String packageID,String packageName) {
        if (productVoData == null) return;
        new PointEvent.PointEventBuilder()
                .setEventName(eventName)
                .setCurrentPage(currentPage)
                .setProductName(productVoData.getProductName())
                .setProductId(productVoData.getProductId())
                .setProductFirstCategory("线路")
                .setProductSecondCategory(productVoData.bizCategoryId + "")
                .setProductStartingPrice(ArithmeticUtils.parseDouble(productVoData.getSellPrice()))
                .setPackageId(packageID)
                .setPackageName(packageName)
                .build()
                .send();
    }
}
