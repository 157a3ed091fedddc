/*
 * A row of three sort tabs that turns taps into sort code strings and reports each new code
 * through No7OnSortClickListener. The current code is kept as the tag of the last selected tab
 * layout, which starts as the first tab with the empty string. Each click resets all tab icons,
 * marks the tapped tab, derives the next code from the current one and youLunEnabled, stores it
 * and notifies the listener. Tapping the first tab, or the third with the flag off, while its code
 * is already current marks the tab again but sends nothing.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class No7VSTTabSortView extends LinearLayout implements View.OnClickListener {

    public No7VSTTabSortView(Context context){
        super(context);
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
        initView(context);
    }
    public No7VSTTabSortView(Context context,AttributeSet atts){
        super(context,atts);
        initView(context);
    }
    
    /**
     * 分类排序点击监听器接口
     */
    public interface No7OnSortClickListener{
    	void onSortChanged(String sort);
    }
    
    private Context context;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    
    private FrameLayout tab1Layout;
    private FrameLayout tab2Layout;
    private FrameLayout tab3Layout;
    
    /**
     * Picks between the two sets of sort codes and statistics events in onClick, and the icon used
     * for the third tab.
     */
    private boolean youLunEnabled = false;
    
    /**
     * Its tag holds the sort code now in effect; onClick reads it to decide toggles and repeats.
     */
    private FrameLayout selectedLayout;
    
    /**
     * May stay null; onClick then only updates the tabs.
     */
    private No7OnSortClickListener sortClickListener;

    
    private void initView(Context context) {
    	this.context = context;
    	this.setOrientation(LinearLayout.VERTICAL);
	    LayoutInflater inflater = LayoutInflater.from(this.context);
	    inflater.inflate(R.layout.no7vst_tab_sort_layout, this,true);
	    tab1Layout = (FrameLayout) findViewById(R.id.tab_1_layout);
	    tab1Layout.setOnClickListener(this);
	    tab2Layout = (FrameLayout) findViewById(R.id.tab_2_layout);
	    tab2Layout.setOnClickListener(this);
	    tab3Layout = (FrameLayout) findViewById(R.id.tab_3_layout);
	    tab3Layout.setOnClickListener(this);
	    tab1Text = (TextView) findViewById(R.id.tab_1_tv);
	    tab2Text = (TextView) findViewById(R.id.tab_2_tv);
	    tab3Text = (TextView) findViewById(R.id.tab_3_tv);
	    
	    String defaultSortString = "" ; //默认排序
	    setSelectedLayout(tab1Layout, defaultSortString);
    }
    
    /**
     * 重置Tab按钮的图标
     */
    private void updateTabIcons(){
    	Drawable descDrawable = context.getResources().getDrawable(R.drawable.tab_desc_nocheck);
 	    Drawable accentDrawable = context.getResources().getDrawable(R.drawable.tab_desc_2_nocheck);
 	    setTabState(tab1Text, descDrawable, false);
 	    setTabState(tab2Text, accentDrawable, false);
 	    if(youLunEnabled){
 	    	setTabState(tab3Text, accentDrawable, false);
 	    }else{
 	    	setTabState(tab3Text, descDrawable, false);
 	    }
    }

    /**
     * 设置Tab按钮的状态
     * @param tv
     * @param d
     * @param isSelect
     */
    private void setTabState(TextView tv,Drawable d,boolean isSelect){
	    if(isSelect){
	    	tv.setTextColor(context.getResources().getColor(R.color.color_d30775));
	    }else{
	    	tv.setTextColor(context.getResources().getColor(R.color.color_666666));
	    }
	    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
    }
    
    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
    	// In the shown code only the three tab layouts get this listener; any other view exits
    	// with the trace closed.
    	if(!(v instanceof FrameLayout)){
    	    NBSEventTraceEngine.onClickEventExit();
    		return;
    	}
	    updateTabIcons();
    	// The code comes from the previous selection, whichever tab it was on. Leaving the third
    	// tab at 27 and tapping the second gives 3, since 27 is not 3.
    	String sort = (String) selectedLayout.getTag();
    	LogUtil.debug("VSTTab onClick() sort: "+sort);
    	if(v.getId() == R.id.tab_1_layout) {
    	    Drawable mSharpWhiteCheckDrawable = context.getResources().getDrawable(R.drawable.tab_desc_yescheck);
    	    setTabState(tab1Text, mSharpWhiteCheckDrawable, true);
    	    if("".equals(sort)){ //点击当前tab则不再排序
	    		NBSEventTraceEngine.onClickEventExit();
    	        return;
			}
    	    sort =  "";
    	    if(youLunEnabled){
    		    StatisticsUtil.onEvent(context, "YL008");
    		}
	    }else if(v.getId() == R.id.tab_2_layout) {
	    	Drawable mSharpWhiteCheckDrawable = context.getResources().getDrawable(R.drawable.tab_desc_2_yescheck);
		    Drawable mSharpWhiteCheckDrawable1 = context.getResources().getDrawable(R.drawable.tab_ascen_2_yescheck);
		    // The second tab alternates 18 and 19 with the flag on, or 3 and 2 without it. Any
		    // other current code, including one from another tab, starts at 18 or 3 with the
		    // tab_ascen_2_yescheck icon.
		    if(youLunEnabled){
		    	StatisticsUtil.onEvent(context, "YL008");
		    	if(!StringUtils.isEmpty(sort) && sort.equals("18")){
			    	StatisticsUtil.onEvent(context, "YL009");
		    		sort = "19";
		    		setTabState(tab2Text, mSharpWhiteCheckDrawable, true);
		    		LogUtil.debug("VSTTab onClick() Tab2 邮轮...高到低  sort: "+sort);
		    	}else{
		    		StatisticsUtil.onEvent(context, "YL010");
			    	sort = "18";
		    		setTabState(tab2Text, mSharpWhiteCheckDrawable1, true);
		    		LogUtil.debug("VSTTab onClick() Tab2 邮轮...低到高  sort: "+sort);
		    	}
		    }else{
		    	if(!StringUtils.isEmpty(sort) && sort.equals("3")){
		    		sort = "2";
		    		setTabState(tab2Text, mSharpWhiteCheckDrawable, true);
		    		LogUtil.debug("VSTTab onClick() Tab2 门票、线路...高到低  sort: "+sort);
		    	}else{
		    		sort = "3";
		    		setTabState(tab2Text, mSharpWhiteCheckDrawable1, true);
		    		LogUtil.debug("VSTTab onClick() Tab2 门票、线路...低到高  sort: "+sort);
		    	}
		    }
	    }else if(v.getId() == R.id.tab_3_layout){
    	    //当前tab为3 则是邮轮或门票和线路，如果是邮轮则还要排好价且判定高到底还是低到高，否则就是默认顺序
    	     LogUtil.debug("VSTTab onClick() Tab3 isYouLun "+youLunEnabled);
			if(youLunEnabled){
				Drawable mSharpWhiteCheckDrawable = context.getResources().getDrawable(R.drawable.tab_desc_2_yescheck);
			    Drawable mSharpWhiteCheckDrawable1 = context.getResources().getDrawable(R.drawable.tab_ascen_2_yescheck);
				LogUtil.debug("VSTTab onClick() Tab3 邮轮... srart sort : "+sort);
			    // With the flag on, the third tab alternates 21 and 20, starting at 21 from any
			    // other code.
			    if(!StringUtils.isEmpty(sort) && sort.equals("21")){
			    	sort = "20";
			    	setTabState(tab3Text, mSharpWhiteCheckDrawable1, true);
			    	LogUtil.debug("VSTTab onClick() Tab3 邮轮...低到高   sort: "+sort);
			    }else{
			    	StatisticsUtil.onEvent(context, "YL011");
			    	sort = "21";
			    	setTabState(tab3Text, mSharpWhiteCheckDrawable, true);
			    	LogUtil.debug("VSTTab onClick() Tab3 邮轮...高到低   sort: "+sort);
			    }
			}else{
			    LogUtil.debug("VSTTab onClick() Tab3 门票、线路... sort : "+sort);
			    Drawable mSharpWhiteCheckDrawable = context.getResources().getDrawable(R.drawable.tab_desc_yescheck);
			    setTabState(tab3Text, mSharpWhiteCheckDrawable, true);
			    // With the flag off, the third tab always means 27, so tapping it again changes
			    // nothing.
			    if("27".equals(sort)){
				    NBSEventTraceEngine.onClickEventExit();
		    		return;
			    }
			    sort = "27";
			}
			LogUtil.debug("VSTTab onClick() tab3 sort : "+sort);
		}
    	// The new code becomes the current one before the listener is told.
    	setSelectedLayout((FrameLayout) v,sort);
		if(sortClickListener!=null){
			sortClickListener.onSortChanged(sort);
		}
		// Every return path above also closes the click trace begun at entry.
		NBSEventTraceEngine.onClickEventExit();
    }
    
    private void setSelectedLayout(FrameLayout fl,String sort) {
    	this.selectedLayout = fl;
    	this.selectedLayout.setTag(sort);
	}

    public void setSortClickListener(No7OnSortClickListener sortClickListener) {
    	this.sortClickListener = sortClickListener;
    }
	
}
