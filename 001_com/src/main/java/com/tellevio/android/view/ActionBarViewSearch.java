/*
 * A search bar that inflates its layout into itself and keeps references to the back icon, input,
 * clear, tip and voice views. Visibility of the tip, clear and voice views follows three flags,
 * but only when updateViews runs. The defaults are clear shown and tip and voice hidden.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;

public class ActionBarViewSearch extends RelativeLayout{

    /**
     * Kept so initView can get the inflater service; every constructor sets it before calling
     * initView.
     */
    public Context context;
	public RelativeLayout rootView;
	public ImageView searchIcon;
	private ExpandOrderTabView tabView;
	public EditText searchInput;
	public ImageView clearIcon;
	public TextView tipView;
	public ImageView  voiceIcon;
	private boolean showVoice,showTip,showClear;
	
	public ActionBarViewSearch(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public ActionBarViewSearch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.initView();
	}

	public ActionBarViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void initView(){
        LayoutInflater inflater = 
            (LayoutInflater) this.context.getSystemService
              (Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns the root passed in, which is this view,
        // so the cast to RelativeLayout holds.
        this.rootView = (RelativeLayout) inflater
        	.inflate(R.layout.view_actionbar_layout_search, this, true);
        //返回图标
		this.searchIcon = (ImageView) rootView.findViewById(R.id.home_icon);
		this.searchInput = (EditText) rootView.findViewById(R.id.search_input);
		this.clearIcon = (ImageView) this.rootView.findViewById(R.id.search_clear);
		//默认显示关闭图标
		this.showClear = true;
		
		this.tipView = (TextView) this.rootView.findViewById(R.id.show_tip_btn);
		//默认不显示语音图标
		this.voiceIcon = (ImageView) this.rootView.findViewById(R.id.btn_voice_search);
		//排序弹出框
		this.tabView = (ExpandOrderTabView) rootView.findViewById(R.id.expand_dropdown); 
		// Applies the default flags once at construction.
		updateViews();
	}
	
	public ImageView getSearchIcon() {
		return searchIcon;
	}

	public TextView getTipView() {
		return tipView;
	}
	
	public EditText getSearchInput() {
		return searchInput;
	}

	public ImageView getClearIcon() {
		return clearIcon;
	}
	
	public ImageView getVoiceIcon() {
		return voiceIcon;
	}
	
	/**
	 * The setters only store flags; call updateViews afterwards for the change to show.
	 */
	public void setShowVoice(boolean showVoice){
		this.showVoice = showVoice;
	}
	
	public void setShowTip(boolean showTip){
		this.showTip = showTip;
	}
	
	public void updateViews(){
		if(showTip){
			this.tipView.setVisibility(View.VISIBLE);
		}else{
			this.tipView.setVisibility(View.GONE);
		}
		
		if(showClear){
			this.clearIcon.setVisibility(View.VISIBLE);
		}else{
			this.clearIcon.setVisibility(View.GONE);
		}
		
		if(showVoice){
			this.voiceIcon.setVisibility(View.VISIBLE);
		}else{
			this.voiceIcon.setVisibility(View.GONE);
		}
	}
	
	public void setShowClear(boolean showClear){
		this.showClear = showClear;
	}
}
