/*
 * Builds one section of a travel detail page as a vertical LinearLayout, picking its content by an
 * exact match on the type string. "play" inflates a layout and inserts theme, address and time
 * rows. "tran" inflates one titled item per transport entry. "simple" shows HTML in a WebView, and
 * any other type, including null, leaves the view empty. In the "tran" path, initTranView points
 * the shared view fields at each freshly inflated item before bindTransItem reads them, so the two
 * must run in that order per entry.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelData;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TravelDetailiInfoIntroductionItemFragment extends LinearLayout {
	/**
	 * These fields always refer to the most recently inflated transport item; bindTransItem works
	 * only on whatever they hold at call time.
	 */
	private TextView titleView;
	private TextView textView;
	private Context context;
	private View titleLeftLine;
	private View titleRightLine;
	private View rootView;
	/**
	 * screenWidth is only used to size the decorative lines on either side of the section title.
	 */
	public TravelDetailiInfoIntroductionItemFragment(Context context,int screenWidth,TravelData travelData,String type) {
		super(context);
		this.context=context;
		setOrientation(VERTICAL);
		if("play".equals(type)){
			initPlayView(context, screenWidth, travelData);
		}else if("tran".equals(type)){
			initTranView(context, screenWidth, travelData);
		}else if("simple".equals(type)){
			initSimpleView(context,travelData);
		}
	}
	public void initSimpleView(Context context,TravelData travelData ){
		WebView simpleText=new WebView(context);
		// 0xffffff has a zero alpha byte, so this makes the WebView background fully transparent
		// rather than white.
		simpleText.setBackgroundColor(0xffffff);
		WebSettingsHelper.applyDefaults(simpleText.getSettings());
		simpleText.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				SchemaRouter.openSchemaWithIntent(TravelDetailiInfoIntroductionItemFragment.this.context, "hybrid/WebViewActivity", intent);
				return true;
			}
		});
		// resumeTimers acts on every WebView in the process, not just this one.
		simpleText.resumeTimers();
		// travelData.simple is loaded as UTF-8 HTML with no base URL, so relative links in it have
		// nothing to resolve against.
		SensorsDataAutoTrackHelper.loadDataWithBaseURL(simpleText,null, travelData.simple, "text/html", "utf-8", null);
		addView(simpleText);
	}
	private void initPlayView(Context context, int width, TravelData travelData){
		// Because this is passed as the root, the layout is attached here and the lookups below
		// search this view.
		View view = inflate(context, R.layout.travel_play_info, this);
		TextView title= (TextView) view.findViewById(R.id.title);
		View lineLeft = view.findViewById(R.id.title_left_line);
		LinearLayout ll= (LinearLayout) view.findViewById(R.id.ll);
		View lineRight = view.findViewById(R.id.title_right_line);
		title.setText("游玩信息");
		// One params object is shared by every row, so all rows get the same 10dp side margins.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin=DisplayUtils.dpToPx(10);
		layoutParams.rightMargin=DisplayUtils.dpToPx(10);
		// k counts inserted rows, and ++k places them at indices 1, 2, ... of ll, after its first
		// child, in theme, address, time order. For example, 2 themes and 1 address land at
		// indices 1, 2 and 3.
		int k=0;
		//主题模块
		if(travelData.them!=null&&travelData.them.size()>0){
			for(int i=0;i<travelData.them.size();i++){
				LinearLayout timeItem=new LinearLayout(context);
				timeItem.setOrientation(HORIZONTAL);
				timeItem.setLayoutParams(layoutParams);
				TextView timeTitle=new TextView(context);
				LayoutParams timeTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Both children are MATCH_PARENT in a horizontal layout, so the negative leftover
				// space is shared by weight. The title column ends up with 1/5 of the row and the
				// text with 4/5, the inverse of the weights.
				timeTitleParams.weight=4;
				timeTitle.setLayoutParams(timeTitleParams);
				TextView timeText=new TextView(context);
				LayoutParams timeTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				timeTextParams.weight=1;
				timeText.setLayoutParams(timeTextParams);
				// Only the first row of a group gets a label; later rows leave the label column
				// blank and read as continuations.
				if(i==0){
					timeTitle.setText("主题:");
				}
				// subject_name must be non-null, or trim throws.
				timeText.setText(travelData.them.get(i).subject_name.trim());
				timeItem.addView(timeTitle);
				timeItem.addView(timeText);
				ll.addView(timeItem,++k);
			}
		}
		//地址
		if(travelData.address!=null&&travelData.address.size()>0){
			for(int i=0;i<travelData.address.size();i++){
				LinearLayout timeItem=new LinearLayout(context);
				timeItem.setOrientation(HORIZONTAL);
				timeItem.setLayoutParams(layoutParams);
				TextView timeTitle=new TextView(context);
				LayoutParams timeTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				timeTitleParams.weight=4;
				timeTitle.setLayoutParams(timeTitleParams);
				TextView timeText=new TextView(context);
				LayoutParams timeTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				timeTextParams.weight=1;
				timeText.setLayoutParams(timeTextParams);
				if(i==0){
					timeTitle.setText("地址:");
				}
				timeText.setText(travelData.address.get(i).address.trim());
				timeItem.addView(timeTitle);
				timeItem.addView(timeText);
				ll.addView(timeItem,++k);
			}
		}
		//游玩时间列表
		if(travelData.time!=null&&travelData.time.size()>0){
			for(int i=0;i<travelData.time.size();i++){
				LinearLayout timeItem=new LinearLayout(context);
				timeItem.setOrientation(HORIZONTAL);
				timeItem.setLayoutParams(layoutParams);
				TextView timeTitle=new TextView(context);
				LayoutParams timeTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				timeTitleParams.weight=4;
				timeTitle.setLayoutParams(timeTitleParams);
				TextView timeText=new TextView(context);
				LayoutParams timeTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				timeTextParams.weight=1;
				timeText.setLayoutParams(timeTextParams);
				if(i==0){
					timeTitle.setText("游玩时间:");
				}
				// The row reads "start-end", plus the memo on a second line when the memo is
				// non-empty. For example, start "9" and end "17" with no memo gives "9-17".
				DisplayUtils.setText(timeText, travelData.time.get(i).start_time.trim()+"-"+travelData.time.get(i).end_time.trim()+(TextUtils.isEmpty(travelData.time.get(i).memo)?"":"\n"+travelData.time.get(i).memo));
				timeItem.addView(timeTitle);
				timeItem.addView(timeText);
				ll.addView(timeItem,++k);
			}
		}
		// measure(0, 0) uses UNSPECIFIED for both dimensions, which gives the title's natural text
		// width before any layout pass.
		title.measure(0, 0);
		int titleWidth = title.getMeasuredWidth();
		int margin = DisplayUtils.dpToPx(5);
		// The space left beside the title is split between the two lines. For example, width 1080,
		// title 240, dpToPx(20) 60 and margin 15 give (1080-240-90)/2 = 375 px per line.
		int lineWidth=(width-titleWidth-(DisplayUtils.dpToPx(20)+margin*2))/2;
		LayoutParams lineLeftParams = (LayoutParams) lineLeft.getLayoutParams();
		lineLeftParams.width=lineWidth;
		lineLeftParams.rightMargin=margin;
		lineLeft.setLayoutParams(lineLeftParams);
		LayoutParams lineRightParams = (LayoutParams) lineRight.getLayoutParams();
		lineRightParams.width=lineWidth;
		lineRightParams.leftMargin=margin;
		lineRight.setLayoutParams(lineRightParams);
	}

	private void initTranView(Context context,int screenWidth,TravelData travelData){
		// tran must be non-null. Every entry gets its own inflated item with its own title and
		// text views.
		for (int i = 0; i < travelData.tran.size(); i++) {
			// attachToRoot is false, so inflate returns the item itself and the lookups find this
			// item's views. Attaching here would return this, and findViewById would keep finding
			// the first item.
			rootView= LayoutInflater.from(context).inflate(
					R.layout.microtravel_detaili_info_introduction_item, this, false);
			addView(rootView);
			titleView = (TextView) rootView.findViewById(R.id.title);
			textView = (TextView) rootView.findViewById(R.id.text);
			titleLeftLine=rootView.findViewById(R.id.title_left_line);
			titleRightLine=rootView.findViewById(R.id.title_right_line);
			// imageUrl is null here, so the image branch in bindTransItem is skipped for transport
			// items.
			bindTransItem(context, screenWidth, travelData.tran.get(i).trans_name,travelData.tran.get(i).memo,null);
		}
	}

	/**
	 * memo must be non-null because it is trimmed. A blank memo leaves the text view's visibility
	 * as the layout defines it.
	 */
	private void bindTransItem(Context context, int screenWidth,String title, String memo,final String imageUrl) {
			titleView.setText(title);
			if (!TextUtils.isEmpty(memo.trim())) {
				textView.setVisibility(View.VISIBLE);
				Spanned spanned=Html.fromHtml(memo.trim());
				textView.setText(spanned);

				// Without LinkMovementMethod, taps never reach the ClickableSpans set below.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				CharSequence text = textView.getText();
				if(text instanceof Spannable){
					int end = text.length();
					Spannable sp = (Spannable) textView.getText();
					URLSpan[] urlSpans = sp.getSpans(0,end,URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					// clearSpans drops every span from the copy, including styling from the HTML.
					// Only the link ranges get a span again, as ClickableUrlSpan, so taps open the
					// in-app screen instead of the default URLSpan handling.
					style.clearSpans();
					for(URLSpan urlSpan: urlSpans){
						ClickableUrlSpan clickableSpan = new ClickableUrlSpan(urlSpan.getURL());
						style.setSpan(clickableSpan, sp.getSpanStart(urlSpan),
								sp.getSpanEnd(urlSpan),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					textView.setText(style);
				}
			}
			titleView.measure(0, 0);
			int titleWidth = titleView.getMeasuredWidth();
			int margin = DisplayUtils.dpToPx(5);
			int lineWidth=(screenWidth-titleWidth-(DisplayUtils.dpToPx(20)+margin*2))/2;
			LayoutParams lineLeftParams = (LayoutParams) titleLeftLine.getLayoutParams();
			lineLeftParams.width=lineWidth;
			lineLeftParams.rightMargin=margin;
			titleLeftLine.setLayoutParams(lineLeftParams);
			LayoutParams lineRightParams = (LayoutParams) titleRightLine.getLayoutParams();
			lineRightParams.width=lineWidth;
			lineRightParams.leftMargin=margin;
			titleRightLine.setLayoutParams(lineRightParams);
			// The only caller in this file passes null, so this runs only if a non-empty URL is
			// supplied.
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageView imageView = (ImageView) rootView.findViewById(R.id.iv);
				imageView.setVisibility(View.VISIBLE);
				// The image is shown from TravelUtils.toFullUrl(imageUrl), with
				// R.drawable.comm_coverdefault given as its default.
				ImageLoader.displayLocalFile(TravelUtils.toFullUrl(imageUrl), imageView, null, R.drawable.comm_coverdefault);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View arg0) {
						// The gallery is opened with a one-element "images" array and "position"
						// 0, both wrapped in a Bundle under the "bundle" extra.
						Intent intent = new Intent(context, ImageGalleryActivity.class);
						Bundle bundle = new Bundle();
						List<String> imageUrlList=new ArrayList<String>();
						String fomartImageUrl=TextUtils.isEmpty(imageUrl)?"":imageUrl;
						imageUrlList.add(fomartImageUrl);
						if (imageUrlList.size() > 0) {
							String[] array = imageUrlList.toArray(new String[imageUrlList.size()]);
							bundle.putStringArray("images", array);
							bundle.putInt("position", 0);
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
					}
				});
			}
		}

	/**
	 * Holds one link target. On tap it routes to the hybrid web view screen with the "url" extra
	 * and reports the click to SensorsData.
	 */
	private class ClickableUrlSpan extends ClickableSpan{

		private String url;

		ClickableUrlSpan(String url) {
			this.url = url;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.putExtra("url", url);
			SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}
	}
}
