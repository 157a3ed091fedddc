package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelData;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.webview.activity.WebViewActivity;
import com.alsaria.android.imageloader.ImageLoaderHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Despite the name this is a vertical LinearLayout, not a Fragment. Each constructor fills it once
 * with a titled text block, a play-info table, a transport block or a WebView.
 */
public class TravelDetailiInfoIntroductionItemFragment extends LinearLayout {

    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private View titleLeftLine;
    private View titleRightLine;

    Context context;

    public TravelDetailiInfoIntroductionItemFragment(Context context, int pW, String title, String c) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        addTitledItem(context, pW, title, c);
    }

    /**
     * fromType picks the content: "play", "tran" or "simple". Any other value, including null,
     * leaves the layout empty.
     */
    public TravelDetailiInfoIntroductionItemFragment(Context context, int pW, TravelData travelData, String fromType){
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		if("play".equals(fromType)){ showPlayInfo(context, pW, travelData); }
		else if("tran".equals(fromType)){ showTransInfo(context,pW, travelData); }
        else if ("simple".equals(fromType)) {
            showSimpleInfo(context,travelData);
        }
	}

    public void showSimpleInfo(Context context,TravelData travelData) {
        WebView webView = new WebView(context);
        // fully transparent white
        webView.setBackgroundColor(0x00FFFFFF);
        WebSettings settings= webView.getSettings();
        // Wide viewport together with overview mode scales the HTML to fit the view width.
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL(null,travelData.simple,"text/html","utf-8",null);
        webView.setWebViewClient(new IntroWebViewClient(this));
        addView(webView);
    }

	/** 添加游玩信息 */
	private void showPlayInfo(Context context, int pW, TravelData travelData) {
		// These locals hide the fields of the same name, so in play mode the fields stay null.
		View rootView = View.inflate(context, R.layout.travel_play_info, TravelDetailiInfoIntroductionItemFragment.this);

		TextView titleView = (TextView)rootView.findViewById(R.id.title);
        View titleLeftLine = rootView.findViewById(R.id.title_left_line);
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.ll);
        View titleRightLine = rootView.findViewById(R.id.title_right_line);
        // index is incremented before each insert, so rows go in at positions 1, 2, 3 and so on.
        // Whatever ll already holds at position 0 stays on top, and themes, addresses and times
        // follow in that order.
        int index = 0;
        titleView.setText("游玩信息");

		if(travelData.them != null && travelData.them.size()>0){
			LinearLayout.LayoutParams treLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			treLP.leftMargin = DisplayUtils.dpToPx(this.context, 10);
            treLP.rightMargin = DisplayUtils.dpToPx(this.context, 10);
			for (int i = 0; i < travelData.them.size(); i++) {
				LinearLayout tre = new LinearLayout(this.context);
                tre.setOrientation(LinearLayout.HORIZONTAL);
				tre.setLayoutParams(treLP);
				
				TextView tv1 = new TextView(this.context);
	            LinearLayout.LayoutParams tvlp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            // Both cells are MATCH_PARENT wide, so the negative leftover width is shared by
	            // weight. That reverses the split: with a parent 500px wide, tv1 gets 500 - 400 =
	            // 100px and tv2 gets 500 - 100 = 400px, so the label takes 1/5 and the value 4/5.
	            tvlp1.weight = 4;
	            tv1.setLayoutParams(tvlp1);
	            TextView tv2 = new TextView(this.context);
	            LinearLayout.LayoutParams tvlp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            tvlp2.weight = 1;
	            tv2.setLayoutParams(tvlp2);
				
				// Only the first row of a group carries the label. Later rows keep tv1 empty so
				// their values line up under the first one.
				if(i == 0){
                    tv1.setText("主题:");
				}
                tv2.setText(travelData.them.get(i).subject_name.trim());

	            tre.addView(tv1);
	            tre.addView(tv2);
	            index++;
	            ll.addView(tre,index);
			}
		}
		if(travelData.address != null && travelData.address.size()>0){
			LinearLayout.LayoutParams addLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addLP.leftMargin = DisplayUtils.dpToPx(this.context, 10);
            addLP.rightMargin = DisplayUtils.dpToPx(this.context, 10);
			for (int i = 0; i < travelData.address.size(); i++) {
				LinearLayout add = new LinearLayout(this.context);
                add.setOrientation(LinearLayout.HORIZONTAL);
				add.setLayoutParams(addLP);
				
				TextView tv1 = new TextView(this.context);
	            LinearLayout.LayoutParams tvlp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            tvlp1.weight = 4;
	            tv1.setLayoutParams(tvlp1);
	            TextView tv2 = new TextView(this.context);
	            LinearLayout.LayoutParams tvlp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            tvlp2.weight = 1;
	            tv2.setLayoutParams(tvlp2);
				
				if(i == 0){
                    tv1.setText("地址:");
				}
                tv2.setText(travelData.address.get(i).address.trim());
	            add.addView(tv1);
	            add.addView(tv2);
	            index++;
	            ll.addView(add,index);
			}
		}
		if(travelData.time != null && travelData.time.size()>0){
			LinearLayout.LayoutParams timeLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			timeLP.leftMargin = DisplayUtils.dpToPx(this.context, 10);
            timeLP.rightMargin = DisplayUtils.dpToPx(this.context, 10);
			for (int i = 0; i < travelData.time.size(); i++) {
				LinearLayout time = new LinearLayout(this.context);
                time.setOrientation(LinearLayout.HORIZONTAL);
				time.setLayoutParams(timeLP);
				
				TextView tv1 = new TextView(this.context);
	            LinearLayout.LayoutParams tvlp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            tvlp1.weight = 4;
	            tv1.setLayoutParams(tvlp1);
	            TextView tv2 = new TextView(this.context);
	            LinearLayout.LayoutParams tvlp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            tvlp2.weight = 1;
	            tv2.setLayoutParams(tvlp2);
				
				if(i == 0){
                    tv1.setText("游玩时间:");
				}
                // Shown as "start-end". The memo goes on its own line only when it is non-empty.
                tv2.setText(travelData.time.get(i).start_time.trim()+ "-"+travelData.time.get(i).end_time.trim()+ (!TextUtils.isEmpty(travelData.time.get(i).memo) ? "\n"+travelData.time.get(i).memo : ""));
	            time.addView(tv1);
	            time.addView(tv2);
	            index++;
	            ll.addView(time,index);
			}
		}
        // A 0 spec is UNSPECIFIED, so this gives the title's natural text width before layout has
        // run.
        titleView.measure(0, 0);// 通知其自己根据情况计算自己View的宽高  
        int viewWidth = titleView.getMeasuredWidth();
        int margin = DisplayUtils.dpToPx(context, 5);
        // The two side lines split the width left after the title, 20dp of padding and two 5dp
        // gaps. At density 3 with pW = 1080 and a 200px title: (1080 - 200 - 60 - 30) / 2 = 395px
        // each. A title wider than pW makes this negative.
        int lineWidth = (pW - viewWidth - DisplayUtils.dpToPx(context, 20) - margin * 2) / 2;
        LayoutParams llp = (LayoutParams) titleLeftLine.getLayoutParams();
        llp.width = lineWidth;
        llp.rightMargin = margin;
        titleLeftLine.setLayoutParams(llp);
        llp = (LayoutParams) titleRightLine.getLayoutParams();
        llp.width = lineWidth;
        llp.leftMargin = margin;
        titleRightLine.setLayoutParams(llp);
	}
	
	/** 添加交通信息 */
	private void showTransInfo(Context context,
			int pW, TravelData travelData) {
		// tran must be non-null. Each entry gets its own inflated title and content
		// views.
		for (int i = 0; i < travelData.tran.size(); i++) {
			rootView = LayoutInflater.from(context).inflate(R.layout.microtravel_detaili_info_introduction_item, this, false);
			addView(rootView);
			titleView = (TextView)rootView.findViewById(R.id.title);
			contentView = (TextView)rootView.findViewById(R.id.text);
			titleLeftLine = rootView.findViewById(R.id.title_left_line);
			titleRightLine = rootView.findViewById(R.id.title_right_line);
			bindItemContent(context,pW, travelData.tran.get(i).trans_name, travelData.tran.get(i).memo, null);
		}
	}
	
	private void addTitledItem(Context context,
			int pW, String t, String c) {

		rootView = View.inflate(context, R.layout.microtravel_detaili_info_introduction_item, this);
		titleView = (TextView)rootView.findViewById(R.id.title);
		contentView = (TextView)rootView.findViewById(R.id.text);
        titleLeftLine = rootView.findViewById(R.id.title_left_line);
        titleRightLine = rootView.findViewById(R.id.title_right_line);
		bindItemContent(context,pW, t, c, null);
	}

	/**
	 * c must be non-null because it is trimmed. An empty u means no image is shown.
	 */
	private void bindItemContent(final Context context, int pW, String t, String c, final String u) {
        titleView.setText(t);
        // Blank content leaves contentView with the visibility set in the layout.
        if (!TextUtils.isEmpty(c.trim())) {
            contentView.setVisibility(VISIBLE);
			Spanned spanned = Html.fromHtml(c.trim());
            contentView.setText(spanned);
            // Without LinkMovementMethod, ClickableSpans never receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = contentView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) contentView.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans drops every span, bold and other styling included. Only the links are
				// put back, as WebLinkSpan, so taps open WebViewActivity instead of the default
				// URLSpan handling.
				style.clearSpans();// should clear old spans
				for (URLSpan url : urls) {
					WebLinkSpan myURLSpan = new WebLinkSpan(url.getURL());
					// Offsets come from sp, because style no longer holds any spans.
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				contentView.setText(style);
			}
		}
        titleView.measure(0, 0);// 通知其自己根据情况计算自己View的宽高  
        int viewWidth = titleView.getMeasuredWidth();
        int margin = DisplayUtils.dpToPx(context, 5);
        int lineWidth = (pW - viewWidth - DisplayUtils.dpToPx(context, 20) - margin * 2) / 2;
        LayoutParams llp = (LayoutParams) titleLeftLine.getLayoutParams();
        llp.width = lineWidth;
        llp.rightMargin = margin;
        titleLeftLine.setLayoutParams(llp);
        llp = (LayoutParams) titleRightLine.getLayoutParams();
        llp.width = lineWidth;
        llp.leftMargin = margin;
        titleRightLine.setLayoutParams(llp);
        if (!TextUtils.isEmpty(u)) {
            ImageView imgView = (ImageView) rootView.findViewById(R.id.iv);
            imgView.setVisibility(VISIBLE);
            ImageLoader2.displayImage(TravelUtils.buildImageUrl(u), imgView, null, R.drawable.coverdefault);
            imgView.setOnClickListener(new ImageClickListener(this, context,u));
        }
	}

    @NBSInstrumented
	private class WebLinkSpan extends ClickableSpan {
		private String url;

		WebLinkSpan(String url) {
			this.url = url;
		}
		
		@Override
		public void onClick(View widget) {
			// The enter and exit trace calls must stay paired around the click body.
			NBSEventTraceEngine.onClickEventEnter(widget, this);
			Intent intent=new Intent();  
		    intent.setClass(TravelDetailiInfoIntroductionItemFragment.this.context, WebViewActivity.class);  
		    intent.putExtra("url", url);
		    TravelDetailiInfoIntroductionItemFragment.this.context.startActivity(intent);  
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
