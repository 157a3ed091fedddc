/*
 * Models home auto-complete search suggestions and turns each one into a filled list row and a
 * navigation target. AutoSearchType maps a suggestion's type string to a constant. That constant
 * sets the row's icon, title, count or promotion text and recommended products, then binds one
 * shared click listener to the title and to every visible recommendation view. On click, the
 * listener saves the keyword to search history and records analytics. It then opens the
 * suggestion's web page, the result list, or a product screen chosen by the clicked view's id.
 * ErrorSearchType sends a fallback suggestion to a web page or a category screen, and the nested
 * beans hold the parsed fields both enums read.
 */
package com.tellevio.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.search.adapter.V7HomeAutoSearchAdapter.MatchViewHolder;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.app.BaseApplication;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.search.HomeAutoSearchModel;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.constant.Constant;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.router.PageRouter;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmUtil;
import com.alsaria.base.util.SearchHistoryUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the parsed search response as public fields, plus the enums and beans that interpret each
 * suggestion.
 */
public class V7HomeAutoSearchModel {

	public V7HomeAutoSearchModel() {
		// 引用 AntilazyLoad，避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * 错误搜索返回类型
	 *
	 */
	public enum ErrorSearchType{
		
		/**
		 * Every constant except UNKNOWN ignores a null bean and prefers a non-empty h5Url over its
		 * native screen.
		 */
		TICKET("景点门票") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				// Only this constant also sets the not-return-to-main flag on the page cache,
				// after either branch. It casts the application context to BaseApplication, so the
				// running application must be one.
				if(bean != null){
					if(!StringUtils.isEmpty(bean.h5Url)){
						WebNavigator.openUrl(context, bean.h5Url, bean.title,false);
					}else{
						PageRouter.openTicket(context);
					}
					
					((BaseApplication) context.getApplicationContext()).pageDataCache.setNotReturnMainActivity(true);
				}
			}
		},
		AROUND("周边游") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				if(bean != null){
					if(!StringUtils.isEmpty(bean.h5Url)){
						WebNavigator.openUrl(context, bean.h5Url, bean.title,false);
					}else{
						PageRouter.openAround(context);
					}
				}
			}
		},
		HOTEL("度假酒店") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				// Delegates to the shared helper with no target class name.
				errorSearchIntent(context, bean, null);
			}
		},
		INLAND("国内游") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				if(bean != null){
					if(!StringUtils.isEmpty(bean.h5Url)){
						WebNavigator.openUrl(context, bean.h5Url, bean.title,false);
					}else{
						PageRouter.openInland(context);
					}
				}
			}
		},
		ABROAD("出境游") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				if(bean != null){
					if(!StringUtils.isEmpty(bean.h5Url)){
						WebNavigator.openUrl(context, bean.h5Url, bean.title,false);
					}else{
						PageRouter.openExit(context);
					}
				}
			}
		},
		SHIP("邮轮") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				// Passes a route path to the shared helper, which uses it only when h5Url is
				// empty.
				errorSearchIntent(context, bean, "ship/YouLunActivity");
			}
		},
		/**
		 * Fallback for unmatched types, and it does nothing.
		 */
		UNKNOWN("未知") {
			@Override
			public void errorSearchIntent(Context context,
					AutoCompeletWordBean bean) {
				
			}
		};
		
		/**
		 * The label argument is discarded, so lookup works on the constant name alone.
		 */
		private ErrorSearchType(String name){
		}
		
		/**
		 * Resolves by constant name, not label. A type of "HOTEL" gives HOTEL. An unmatched
		 * string, a null type (valueOf throws on null) or a null bean (bean.type throws) all land
		 * in the catch and give UNKNOWN.
		 */
		public static ErrorSearchType getSearchType(AutoCompeletWordBean bean){
			ErrorSearchType t;
			try{
				t = valueOf(bean.type);
			}catch(Exception e){
				t = UNKNOWN;
			}
			return t;
		}
		
		public abstract void errorSearchIntent(Context context,
				AutoCompeletWordBean bean);
		
		/**
		 * Shared path for constants without their own logic. A non-empty h5Url opens in the web
		 * navigator titled with bean.title; otherwise ActivityRouter.navigate opens clazz. A null
		 * bean is ignored.
		 */
		void errorSearchIntent(Context context,
				AutoCompeletWordBean bean,String clazz){
			if(bean != null){
				if(!StringUtils.isEmpty(bean.h5Url)){
					WebNavigator.openUrl(context, bean.h5Url, bean.title,false);
				}else{
					ActivityRouter.navigate(context, clazz);
				}
			}
		}
	}
	
	/**
	 * Each constant supplies a row icon and a detail route. The route only matters for
	 * recommendation clicks, because title clicks swap it for the result list. FLIGHT, TRAIN and
	 * GUIDE pass an empty route, so their recommendation clicks start no activity.
	 */
	public enum AutoSearchType{
		TICKET("景点门票") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_mp,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "ticket/TicketDetailActivity",autoCompleteView);
			}
		},
		FREETOUR("机+酒") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.air_tickets_hotel,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "route/HolidayDetailActivity",autoCompleteView);
			}
		},
		SCENICTOUR("景+酒") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.attractions_hotel,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "route/HolidayDetailActivity",autoCompleteView);
			}
		},
		FREESCENICTOUR("自由行") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_zyx,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "route/HolidayDetailActivity",autoCompleteView);
			}
		},
		GROUP("跟团游") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_gty,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "route/HolidayDetailActivity",autoCompleteView);
			}
		},
		LOCAL("当地游") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_ddy,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "route/HolidayDetailActivity",autoCompleteView);
			}
		},
		SHIP("邮轮") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_yl,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "ship/ShipDetailsFragmentActivity",autoCompleteView);
			}
		},
		HOTEL("酒店") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
					fillViewsData(context, holder, bean, R.drawable.search_jd,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "hotel/HotelDetailActivity",autoCompleteView);
			}
		},
		VISA("签证") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_qz,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "main/VisaDetailsActivity",autoCompleteView);
			}
		},
		FLIGHT("机票") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_jp,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "",autoCompleteView);
			}
		},
		TRAIN("火车票") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_hcp,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "",autoCompleteView);
			}
		},
		GUIDE("攻略") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
				fillViewsData(context, holder, bean, R.drawable.search_gl,autoCompleteView);
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return setOnClickListener(context, holder, bean, "",autoCompleteView);
			}
		},
		UNKNOWN("未知") {
			@Override
			public void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView) {
			}
			@Override
			View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView) {
				return null;
			}
		};
		/**
		 * Screen width in pixels, filled once by measureTextWidth. Enum constants live for the
		 * whole process, so the value is kept and shared by every row of that type.
		 */
		private int maxWidth;
		/**
		 * As in ErrorSearchType, the label is discarded.
		 */
		private AutoSearchType(String name){
		}
		
		/**
		 * Same name-based lookup as ErrorSearchType. A null or unmatched name yields UNKNOWN,
		 * whose methods fill nothing and return a null listener.
		 */
		public static AutoSearchType getSearchType(String name){
			AutoSearchType t;
			try{
				t = valueOf(name);
			}catch(Exception e){
				t = UNKNOWN;
			}
			return t;
		}
		
		/**
		 * 填充View数据
		 */
		public abstract void fillViewsData(Context context,MatchViewHolder holder,AutoCompeletWordBean bean,EditText autoCompleteView);
		/**
		 * 设置View的点击事件
		 */
		abstract View.OnClickListener setOnClickListener(final Context context,final MatchViewHolder holder,final AutoCompeletWordBean bean,final EditText autoCompleteView);
		
		/**
		 * Text measurer reused for recommendation button widths and created lazily. Its text size
		 * is reset from each button before measuring.
		 */
		private TextPaint mPaint;

		/**
		 * The steps run in this order because the final binding attaches listeners only to views
		 * the two fill steps left visible. That call dispatches to the constant's four-argument
		 * override, which supplies the route. A null holder or bean leaves the row untouched.
		 */
		void fillViewsData(final Context context,MatchViewHolder holder,AutoCompeletWordBean bean,int iconId,final EditText autoCompleteView) {
			if(holder == null || bean == null) return;
			fillTitleData(holder, bean, iconId);
			fillRecommendData(context,holder, bean);
			setOnClickListener(context,holder, bean,autoCompleteView);
		}

		private void fillTitleData(MatchViewHolder holder,AutoCompeletWordBean bean, int iconId) {
			// The tag icon is 50dp wide for the two combined-product types and 20dp for the rest.
			// The same width is later subtracted from the space left for recommendation buttons.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.titleTagView.getLayoutParams();
			if(FREETOUR.name().equals(bean.type) || SCENICTOUR.name().equals(bean.type)){
				params.width = DisplayUtils.dpToPx(50);
			}else{
				params.width = DisplayUtils.dpToPx(20);
			}
			holder.titleTagView.setLayoutParams(params);
			holder.titleTagView.setImageResource(iconId);
			holder.autoLayout.setVisibility(View.GONE);
			holder.titleView.setText(bean.completedWord);
			holder.countView.setText(bean.num);
			
			// Rows are recycled, so both branches set visibility explicitly. A non-empty
			// promotionDesc hides the count and shows the promotion text in its place.
			if(!StringUtils.isEmpty(bean.promotionDesc)){
				holder.countView.setVisibility(View.GONE);
				holder.promotionDescView.setVisibility(View.VISIBLE);
				holder.promotionDescView.setText(bean.promotionDesc);
			}else{
				holder.countView.setVisibility(View.VISIBLE);
				holder.promotionDescView.setVisibility(View.GONE);
			}
		}

		private void fillRecommendData(Context context, MatchViewHolder holder,AutoCompeletWordBean bean) {
			// A null or empty recPRDList hides the whole recommendation area.
			if(bean.recPRDList != null && bean.recPRDList.size() > 0){
				holder.recommendLayout.setVisibility(View.VISIBLE);
				// Ticket, hotel and visa rows show up to three inline buttons; all other types
				// show up to two stacked text rows.
				if(TICKET.name().equals(bean.type)
						|| HOTEL.name().equals(bean.type)
						|| VISA.name().equals(bean.type)){
					holder.productListLayout.setVisibility(View.GONE);
					holder.productGridLayout.setVisibility(View.VISIBLE);
					// Buttons are reset to INVISIBLE rather than GONE, so hidden ones keep their
					// place in the grid. The loop below reveals only those that fit.
					for(TextView view:holder.recommendButtons){
						view.setVisibility(View.INVISIBLE);
					}
					
					measureTextWidth(context);
					// Space for buttons is the screen width minus the tag icon width minus a 10dp
					// margin.
					int remainWidth = maxWidth  - holder.titleTagView.getLayoutParams().width - DisplayUtils.dpToPx(10);
					
					float len = 0;
					// 只显示在剩余宽度内放得下的推荐按钮
					for(int i = 0;i < bean.recPRDList.size() && i < 3;i ++){
						holder.recommendButtons[i].setText(bean.recPRDList.get(i).prdName);
						mPaint.setTextSize(holder.recommendButtons[i].getTextSize());
						// Width accumulates with a 10dp gap before each button after the first.
						// Example: remainWidth 990px, gap 30px, texts of 300, 400 and 350px give
						// totals 300, 730 and 1110, so the first two show and the loop breaks at
						// the third. After a break, no later button is tried even if it would fit.
						len += mPaint.measureText(holder.recommendButtons[i].getText().toString()) +
								DisplayUtils.dpToPx(i == 0?0:10);
						if(len < remainWidth){
							holder.recommendButtons[i].setVisibility(View.VISIBLE);
						}else{
							break;
						}
					}
					
				}else{
					holder.productListLayout.setVisibility(View.VISIBLE);
					holder.productGridLayout.setVisibility(View.GONE);
					// Every slot is reset before the first two products are shown, since a
					// recycled holder may still show rows from an earlier bean. recommendLines is
					// indexed by the length of recommendViews, so the two arrays pair up slot for
					// slot.
					for(int i = 0 ; i < holder.recommendViews.length ; i++){
						holder.recommendLines[i].setVisibility(View.GONE);
						holder.recommendViews[i].setVisibility(View.GONE);
					}
					for(int i = 0;i < bean.recPRDList.size() && i < 2;i ++){
						holder.recommendLines[i].setVisibility(View.VISIBLE);
						holder.recommendViews[i].setVisibility(View.VISIBLE);
						holder.recommendViews[i].setText(bean.recPRDList.get(i).prdName);
					}
				}
			}else{
				holder.recommendLayout.setVisibility(View.GONE);
			}
		}

		private void measureTextWidth(Context context) {
			// The width is captured only while the cached value is still zero and is reused on
			// every later call.
			if(maxWidth == 0){
				maxWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
			}
			
			if(mPaint == null){
				mPaint = new TextPaint();
			}
		}

		/**
		 * Builds the extras the result list reads. auto_search_type is added only when type is
		 * non-empty. The other three strings are put even when null, and homeSearch is always
		 * true.
		 */
		public static void resultListBundle(Bundle bundle,String type,String belong,String districtId,String keyword){
			if(!StringUtils.isEmpty(type)){
				bundle.putString("auto_search_type", type);
			}
			bundle.putString("word_belong", belong);
			bundle.putString("dest_id", districtId);
			bundle.putString("keyword",keyword);
			bundle.putBoolean("homeSearch", true);
		}
		
		/**
		 * 设置推荐的产品的bundle
		 */
		final boolean putRecommendBundleValue(Context context,Bundle bundle,List<RecommendPrdBean> list,int pos){
			RecommendPrdBean prdBean;
			// Returns true only when the product at pos exists and has no h5Url, meaning the
			// caller should go on to start its route. A null list or out-of-range pos returns
			// false with nothing done. A non-empty h5Url opens the web page here and also returns
			// false, so the caller stops.
			if(list != null && list.size() > pos){
				prdBean = list.get(pos);
			}else{
				return false;
			}
			if(!StringUtils.isEmpty(prdBean.h5Url)){
				WebNavigator.openUrl(context, prdBean.h5Url, prdBean.prdName,false);
				return false;
			}else{
				// The same prdId is stored under both productId and goodsId, and prdName goes
				// under hotel_name for every type.
				bundle.putString("productId", prdBean.prdId);
				bundle.putString("hotel_name", prdBean.prdName);
				bundle.putString("goodsId", prdBean.prdId);
				return true;
			}
		}
		
		/**
		 * The analytics map always carries sg=home. sk is added only for a non-empty keyword, and
		 * the map is then sent as a forward event.
		 */
		protected void collector(Context context,String keyWord) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sg", "home");
			if (StringUtils.isEmpty(keyWord)) {
			} else {
				map.put("sk", keyWord);
			}
			AnalyticsCollector.collect(context, map, "forward", "3SouS");
		}
		
		/**
		 * 设置View的点击事件
		 */
		View.OnClickListener setOnClickListener(final Context context,
				final MatchViewHolder holder,
				final AutoCompeletWordBean bean,
				final String clazz,final EditText autoCompleteView){
			
			// One listener instance serves the title and every recommendation view; what it does
			// is chosen by the clicked view's id.
			final View.OnClickListener  listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every return path below calls onClickEventExit to pair with this enter call.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// History is saved before any branch, so even clicks that end early, including
					// the keyword redirect below, record the keyword.
					saveHistory(context, autoCompleteView);
					String keyWord = getKeyWord(autoCompleteView);
					// For one fixed keyword literal, a title click with at least one recommended
					// product is redirected to the first recommend button's click. That click
					// reaches this listener again only if the button was visible when listeners
					// were bound.
					if("帐篷客".equals(keyWord) && (v.getId() == R.id.title_tag_view || v.getId() == R.id.title_layout) && holder.recommendButtons.length > 0 && bean.recPRDList != null && bean.recPRDList.size() > 0){
						holder.recommendButtons[0].performClick();
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					collector(context, keyWord);
					// Records the click under a label picked from bean.type; an unmatched or null
					// type records the default label.
					cmSearchResultClickBtn(context,bean.type);
					
					// Defaults to the constant's detail route; title clicks replace it with the
					// result list route.
					String bundleClazz = clazz;
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					// An id matching no case keeps the default route with an empty bundle.
					switch(v.getId()){
					case R.id.title_tag_view:
					case R.id.title_layout:
						// A non-empty h5Url opens the web page titled with completedWord and skips
						// the result list.
						if(!StringUtils.isEmpty(bean.h5Url)){
							WebNavigator.openUrl(context, bean.h5Url, bean.completedWord,false);
							NBSEventTraceEngine.onClickEventExit();
							return;
						}else{
							bundleClazz = "search/HolidayAbroadListActivity";
							resultListBundle(bundle, bean.type,bean.wordBelong,bean.districtId,bean.word);
						}
						
						break;
					case R.id.first_recommend_view:
					case R.id.first_recommend_btn:
						// Each case passes the product index matching its slot: first views and
						// buttons read item 0, second read 1, the third button reads 2.
						if(!putRecommendBundleValue(context, bundle, bean.recPRDList, 0)){
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						break;
					case R.id.second_recommend_view:
					case R.id.second_recommend_btn:
						if(!putRecommendBundleValue(context, bundle, bean.recPRDList, 1)){
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						break;
					case R.id.third_recommend_btn:
						if(!putRecommendBundleValue(context, bundle, bean.recPRDList, 2)){
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						break;
					}
					
					// An empty route starts nothing, which is what FLIGHT, TRAIN and GUIDE
					// recommendation clicks reach. The bundle travels nested under the single
					// extra key "bundle".
					if(!StringUtils.isEmpty(bundleClazz)){
						i.putExtra("bundle", bundle);//要传递的值
						ActivityRouter.startActivity(context, bundleClazz, i);
						
						// When the result list is opened and the stored comefrom value equals the
						// search marker, the marker is cleared and the current screen finished. On
						// this path context must be an Activity, or the cast throws.
						if("search/HolidayAbroadListActivity".equals(bundleClazz) && Constant.COME_FROM_SEARCH.equals(SharedPrefsUtil.getString(context, "comefrom"))){
							SharedPrefsUtil.putString(context, "comefrom", "");
							((Activity) context).finish();
						}
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			};
			// Hidden views get their listener cleared, not left alone, so a recycled holder does
			// not keep an earlier bean's listener on a slot that is now hidden.
			holder.titleTagView.setOnClickListener(listener);
			holder.titleLayout.setOnClickListener(listener);
			for(TextView view:holder.recommendViews){
				if(view.getVisibility() == View.VISIBLE)
					view.setOnClickListener(listener);
				else
					view.setOnClickListener(null);
			}
			for(TextView button:holder.recommendButtons){
				if(button.getVisibility() == View.VISIBLE)
					button.setOnClickListener(listener);
				else
					button.setOnClickListener(null);
			}
			// fillViewsData discards this return value; the bindings above are what take effect.
			return listener;
		}
		
		/**
		 * Prefers the typed text. When it is empty, the view's tag is used instead, and the tag
		 * must be a String or the cast throws. A null view returns null, while empty text with no
		 * tag returns the empty text itself.
		 */
		public static String getKeyWord(EditText autoCompleteView) {
			if(autoCompleteView == null){
				return null;
			}
			String keyWord = autoCompleteView.getText().toString();
			if(StringUtils.isEmpty(keyWord) && autoCompleteView.getTag() != null){
				keyWord = (String)autoCompleteView.getTag();
			}
			return keyWord;
		}
		
		/**
		 * Saves only non-empty keywords, each with an empty type.
		 */
		public static void saveHistory(Context context,EditText autoCompleteView) {
			String keyWords = getKeyWord(autoCompleteView);
			if (StringUtils.isEmpty(keyWords)) {
			} else {
				HomeAutoSearchModel homeSearchModel = new HomeAutoSearchModel();
				homeSearchModel.setKeyword(keyWords);
				homeSearchModel.setType("");
				SearchHistoryUtil.saveHistory(context, homeSearchModel, keyWords);
			}
		}
		
		/**
		 * Maps the constant name in type to a label for the button-click record. A null or
		 * unmatched type keeps the default label.
		 */
		final void cmSearchResultClickBtn(Context context, String type) {
			String eid = "未知";
			if ("GUIDE".equals(type)) {
				eid = "攻略";
			} else if ("TRAIN".equals(type)) {
				eid = "火车票";
			} else if ("FLIGHT".equals(type)) {
				eid = "机票";
			} else if ("FREETOUR".equals(type)) {
				eid = "机+酒";
			} else if ("GROUP".equals(type)) {
				eid = "跟团游";
			} else if ("SCENICTOUR".equals(type)) {
				eid = "酒+景";
			} else if ("LOCAL".equals(type)) {
				eid = "当地游";
			} else if ("TICKET".equals(type)) {
				eid = "景点门票";
			} else if ("HOTEL".equals(type)) {
				eid = "度假酒店";
			} else if ("VISA".equals(type)) {
				eid = "签证";
			} else if ("SHIP".equals(type)) {
				eid = "邮轮";
			} else if ("FREESCENICTOUR".equals(type)) {
				eid = "自由行";
			}
			requestCmData(context,eid);
		}
		
		private void requestCmData(Context context,String eid){
			CmUtil.recordButtonClick(context,CmViews.HOMESEARCH_RESULTLIST_BTNEID,eid);
		}
	}
	
	/**
	 * V7搜索类数据模型
	 *
	 */
	public static class RopHomeSearchWordBean implements Serializable {
		public String word;
		public String wordBelong;
		public String destId;
		public String keyWordAttr;
		public String districtId;
		public boolean isFirstWord;
		public List<AutoCompeletWordBean> recommendWordsList;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing V7HomeAutoSearchModel. The
	 * enums read type as a constant name and h5Url as an override that bypasses native screens.
	 * completedWord serves as the row title and web title, and word, wordBelong and districtId
	 * become result-list extras.
	 */
	public class AutoCompeletWordBean implements Serializable {
		public String type;
		public String h5Url;
		public String word;
		public String completedWord;
		public String wordBelong;
		// 目的地ID
		public String destId;
		public String title;
		/**
		 * Set directly as the count text, so it is shown exactly as received.
		 */
		public String num;

		public String districtId;
		public List<RecommendPrdBean> recPRDList;
		
		/**
		 * When non-empty, shown in place of num.
		 */
		public String promotionDesc;
	}
	
	/**
	 * Also a non-static inner class. When a recommendation is clicked, a non-empty h5Url is used
	 * instead of prdId.
	 */
	public class RecommendPrdBean{
		public String prdId;
		public String h5Url;
		public String prdName;
	}
	
	//热门品牌数据模型
	public static class RopHotelBrandResponse {

		public List<RopBrandInfo>   brandlist;
		public List<RopHotelAutoCompleteInfo>   hotelList;
	}

	public static class RopBrandInfo{

		public String brandId;
		public String brandName;
		public String hotelCount;
		public String cityDistrictId;
		public String displayWord;
		public String cityDistrictName;
		public String cityPinyin;
	}

	public static class RopHotelAutoCompleteInfo{
		public String hotelName;
		public String productId;
		public String cityDistrictId;
		public String sellPrice;
		public String distance;
		public String hotelDetailUrl;
	}
	/**
	 * Response fields have no initial values, so each stays null until assigned.
	 */
	public List<RopHomeSearchWordBean> wordList;
	public RopHomeSearchWordBean matchResult;
	public List<RopHotelAutoCompleteInfo> hotelList;
	public List<AutoCompeletWordBean> activities;
	public List<AutoCompeletWordBean> trafficList;
	public List<AutoCompeletWordBean> businesses;
	public RopHotelBrandResponse brandInfo;
}
