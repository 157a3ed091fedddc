/*
 * Builds the "more" tab. onCreateView inflates the layout and wires the feedback, start-city,
 * help, about and two phone rows to the static listener classes below. It also sends one GET for
 * the recommendation list, with this fragment as the callback, and the response comes back through
 * requestFinished or requestFailure, told apart by the request key string. onResume shows the
 * saved start city each time the tab returns. Recommendations fill four fixed slots held in
 * parallel arrays of title views, image views and item layouts, plus two lists of image and target
 * URLs whose indexes match those slots.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.activity.HolidayOutsetCityActivity;
import com.tellevio.android.activity.MoreAboutActivity;
import com.tellevio.android.activity.MoreFeedBackActivity;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.model.MineMoreAppData;
import com.tellevio.android.model.MineMoreAppDataItems;
import com.tellevio.android.model.MineMoreAppModel;
import com.tellevio.android.view.MyAlertDialog;
import com.tellevio.android.view.UpPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多Tab
 */
public class MoreFragment extends BaseFragment {

	Context context;
	
	TextView cityText;
	/** 出行城市名称 */
	private String city;
	/** 标题-推荐 */
	private TextView recommendLabel;
	/** 横线--推荐*/
	private View recommendDivider;
	
	/** 最多显示推荐个数*/
	private int maxRecommendCount = 4;
	/** 标题--推荐  */
	private TextView[] recommendTitleViews = new TextView[maxRecommendCount];
	/** 图片--推荐*/
	ImageView[] recommendImageViews = new ImageView[maxRecommendCount];
	/** 单个推荐内容布局 */
	private LinearLayout[] recommendItemLayouts = new LinearLayout[maxRecommendCount];
	/** 推荐图片地址集合 */
	private List<String> recommendImageUrls = new ArrayList<String>();
	
	UpPopupWindow popupWindow;
	 
	/**
	 * Reassigned to each data group in requestFinished, so after that loop it holds the items of
	 * the last group in the response.
	 */
	List<MineMoreAppDataItems> recommendItems;
	/** 推荐内容的跳转URL集合 */ 
	List<String> recommendUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.mine_more_app, container,false);
		RelativeLayout feedback_Layout = (RelativeLayout)view.findViewById(R.id.app_feedback_Layout);
		TextView feedback_txt = (TextView)view.findViewById(R.id.mine_feedback_txt);
		feedback_Layout.setOnClickListener(new OpenMoreFeedBack(this));
		feedback_txt.setOnClickListener(new OpenMoreFeedBack(this));
		
		cityText = (TextView)view.findViewById(R.id.startCityTxt);
		
		recommendLabel = (TextView)view.findViewById(R.id.lvfeng_recommend_label);
		recommendDivider = (View)view.findViewById(R.id.lvfeng_recommend_divider);
		
		RelativeLayout styleLayout = (RelativeLayout)view.findViewById(R.id.startCityLayout);
		styleLayout.setOnClickListener(new SetStartingPoint(this));

		RelativeLayout helpLayout = (RelativeLayout)view.findViewById(R.id.app_help_Layout);
		TextView help_txt = (TextView)view.findViewById(R.id.mine_help_txt);
		helpLayout.setOnClickListener(new helpWebView(this));
		help_txt.setOnClickListener(new helpWebView(this));
		
		RelativeLayout aboutLayout = (RelativeLayout)view.findViewById(R.id.app_about_Layout);
		TextView about_txt = (TextView)view.findViewById(R.id.mine_about_txt);
		aboutLayout.setOnClickListener(new OpenAbout(this));
		about_txt.setOnClickListener(new OpenAbout(this));
		
		RelativeLayout callphoneLayout = (RelativeLayout)view.findViewById(R.id.call_phone_layout);
		TextView call_txt = (TextView)view.findViewById(R.id.more_001);
		call_txt.setText("4000-000-000");
		callphoneLayout.setOnClickListener(new CallHotlineListener(this));
		
		RelativeLayout callhotLayout = (RelativeLayout)view.findViewById(R.id.call_hotline_layout);
		TextView call_txt2 = (TextView)view.findViewById(R.id.more_003);
		call_txt2.setText("4000-000-001");
		callhotLayout.setOnClickListener(new CallBookingListener(this));
		
		// Slot 3 is the fourth entry and the one that requestFinished turns into the "更多" entry
		// when there are too many recommendations.
		recommendTitleViews[0] = (TextView)view.findViewById(R.id.lvfeng_recommend_title_1);
		recommendTitleViews[1] = (TextView)view.findViewById(R.id.lvfeng_recommend_title_2);
		recommendTitleViews[2] = (TextView)view.findViewById(R.id.lvfeng_recommend_title_3);
		recommendTitleViews[3] = (TextView)view.findViewById(R.id.lvfeng_recommend_title_o);
		
		recommendImageViews[0] = (ImageView)view.findViewById(R.id.lvfeng_recommend_bg_1);
		recommendImageViews[1] = (ImageView)view.findViewById(R.id.lvfeng_recommend_bg_2);
		recommendImageViews[2] = (ImageView)view.findViewById(R.id.lvfeng_recommend_bg_3);
		recommendImageViews[3] = (ImageView)view.findViewById(R.id.lvfeng_recommend_bg_o);
		
		recommendItemLayouts[0] = (LinearLayout)view.findViewById(R.id.lvfeng_recommend_1);
		recommendItemLayouts[1] = (LinearLayout)view.findViewById(R.id.lvfeng_recommend_2);
		recommendItemLayouts[2] = (LinearLayout)view.findViewById(R.id.lvfeng_recommend_3);
		recommendItemLayouts[3] = (LinearLayout)view.findViewById(R.id.lvfeng_recommend_o);
		
		/** 请求推荐列表数据 */
		HttpUtils.getInstance().doGet(null, "api.com.recommend.getClientRecommend", 0, null, this);
		return view;
	}

		View.OnClickListener feedBackListener = new FeedBackClickListener(this);
		View.OnClickListener callListener = new SetStartingPointClickListener(this);
		
		@Override
	public void onResume() {
		// Read on every resume rather than once, so a city saved under "outsetCity" while the tab
		// was away shows when the user comes back; "上海" is shown when no city has been saved.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		city = sp.getString("outsetCity", "上海");
		cityText.setText(city);
		super.onResume();
	}
	
	public void requestFailure(Throwable error, String url) {
		// Only the recommendation request is handled here; the section keeps what the layout shows
		// and the stack trace is printed.
		if (url.equals("api.com.recommend.getClientRecommend")) {
			NetworkUtils.isNetworkAvailable(getActivity());
			error.printStackTrace();
		}
	}

	public void requestFinished(String json,String url) {
		// A null body is ignored, leaving the recommendation section as it was.
		if(json != null){
			if(url.equals("api.com.recommend.getClientRecommend")) {
				MineMoreAppModel mineMoreModel = JsonUtil.parseJson(json, MineMoreAppModel.class);
				if (mineMoreModel != null) {
					List<MineMoreAppData> lMineMoreModel = mineMoreModel.getDatas();
					if (lMineMoreModel != null && lMineMoreModel.size() > 0) {
						// Each group with items clears both URL lists and rewrites the slots from
						// index 0, so later groups overwrite earlier ones; an empty group hides
						// the label and divider, and the last group decides their final
						// visibility.
						for (int i = 0; i < lMineMoreModel.size(); i++) {
							recommendItems = lMineMoreModel.get(i).getData();
							if(recommendItems != null && recommendItems.size() > 0) {
								recommendLabel.setVisibility(View.VISIBLE);
								recommendDivider.setVisibility(View.VISIBLE);
								recommendImageUrls.clear();
								recommendUrls.clear();
								
								// With more items than slots, only the first three are shown and
								// the fourth slot gets fixed text, its own icon and
								// MoreRecommendListener: for 6 items j runs 0 to 2, both lists end
								// with 3 URLs, and slot 3 never gets an image URL.
								if(recommendItems.size() > maxRecommendCount) {
									for (int j = 0; j < maxRecommendCount-1; j++) {
										String title = recommendItems.get(j).getRecommendTitle();
										recommendTitleViews[j].setText(title);
										String imageUrl = recommendItems.get(j).getAbsoluteRecommendImageUrl();
										recommendImageUrls.add(imageUrl);
										recommendUrls.add(recommendItems.get(j).getUrl());
										
									}
									recommendTitleViews[maxRecommendCount-1].setText("更多");
									recommendImageViews[maxRecommendCount-1].setBackgroundResource(R.drawable.lvfeng_view_icon_more);
									recommendItemLayouts[maxRecommendCount-1].setOnClickListener(new MoreRecommendListener(this));
								} else {
									// With four or fewer items every item gets its own slot, e.g.
									// 2 items fill slots 0 and 1 and both lists hold 2 URLs.
									for (int j = 0; j < recommendItems.size(); j++) {
										String title = recommendItems.get(j).getRecommendTitle();
										recommendTitleViews[j].setText(title);
										String imageUrl = recommendItems.get(j).getAbsoluteRecommendImageUrl();
										recommendImageUrls.add(imageUrl);
										recommendUrls.add(recommendItems.get(j).getUrl());
									}
								}
							} else {
								recommendLabel.setVisibility(View.GONE);
								recommendDivider.setVisibility(View.GONE);
							}
						}
						// Images are loaded and item listeners bound only after the group loop,
						// for as many slots as URLs were collected, at most four, so the view
						// arrays are never indexed past their length. In the six-item case slot 3
						// keeps the listener set above, and an exception stops this loop and is
						// only printed.
						List<String> lImageUrl = recommendImageUrls;
						try {
							if(lImageUrl.size() > 0) {
								for (int i = 0; i < lImageUrl.size(); i++) {
									// The image callback and the click listener are both given the
									// slot index i, which lines up with recommendUrls and the view
									// arrays.
									ImageCache.display(null, lImageUrl.get(i), recommendImageViews[i],
											new RecommendImageCallback(this,i), R.drawable.image_default_2);
									recommendItemLayouts[i].setOnClickListener(new RecommendItemClickListener(this,i));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							
						}
					}
				}
			}
		}
	}

	public static class LogoutListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Builds the confirmation dialog, sets its title and button labels after construction,
			// and hands the confirm action to LogoutConfirmListener.
			MyAlertDialog dia2 = new MyAlertDialog(fragment.getActivity(),"您确认要退出登录吗？",new LogoutConfirmListener(this));
			dia2.getTitleView().setText("退出登录");
			dia2.getCancelButton().setText("取消");
		    dia2.getConfirmButton().setText("确定");
			dia2.show();
		}
		MoreFragment fragment;
	}

	public static class OpenAbout implements View.OnClickListener{

		/**
		 * Each listener keeps the fragment it was created with and uses it both for the Activity
		 * context and to start the next screen, so onClick relies on that fragment still having an
		 * Activity.
		 */
		public OpenAbout(MoreFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "K005");//点击关于
			Intent intent=new Intent();
			intent.setClass(fragment.getActivity(), MoreAboutActivity.class);
			fragment.startActivity(intent);
		}
		final MoreFragment fragment;
	}

	public static class OpenMoreFeedBack implements View.OnClickListener{

		public OpenMoreFeedBack(MoreFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "K003");//点击意见反馈
			Intent intent=new Intent();
			intent.setClass(fragment.getActivity(), MoreFeedBackActivity.class);
			fragment.startActivity(intent);
		}
		final MoreFragment fragment;

	}

	public static class SetStartingPoint implements
			View.OnClickListener {

		public SetStartingPoint(MoreFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "K001");//点击设置出行城市
			Intent intent=new Intent();
			intent.setClass(fragment.getActivity(), HolidayOutsetCityActivity.class);
			fragment.startActivity(intent);
		}
		final MoreFragment fragment;
	}

	public static class helpWebView implements View.OnClickListener{
	 
		public helpWebView(MoreFragment fragment) {
			super();
			this.fragment=fragment;
		}

		@Override
		public void onClick(View v) {
			M.e(fragment.getActivity(), "K004");//点击帮助
			// The page address and a title are handed to WebViewActivity as the "url" and "title"
			// extras.
			Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
			intent.putExtra("url", "http://api3g.example/clutter/app/bangzhu.html");
			intent.putExtra("title","帮助");
			fragment.startActivity(intent);
		}
	
		final MoreFragment fragment;

	}
}
