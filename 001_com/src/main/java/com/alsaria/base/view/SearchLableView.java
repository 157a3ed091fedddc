/*
 * Wraps an inflated search bar made of a back button, a station label, a search field and a voice
 * icon, and exposes setters for their text and click handlers. The search field is made
 * non-focusable with no input type, so tapping it only fires its click listener and opens no
 * keyboard.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class SearchLableView extends RelativeLayout {
    // 搜索框
    private EditText searchEdit = null;
    private ImageView voiceView ;
    private TextView stationView;
    private LinearLayout backView;

    public SearchLableView(Context context) {
        super(context);
        initViews();
    }

    public SearchLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchLableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * All views are looked up right after inflating into this layout, so every setter and getter
     * relies on these ids being present in that layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.action_bar_search_lable_layout, this);

        searchEdit = (EditText) findViewById(R.id.seacher_edit);
        voiceView = (ImageView) findViewById(R.id.voice);
        searchEdit.setFocusable(false);
        searchEdit.setHint("输入目的地或关键字");
        searchEdit.setInputType(InputType.TYPE_NULL);
        stationView = (TextView) findViewById(R.id.station);


        backView = (LinearLayout) findViewById(R.id.back);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置在未输入时的提示信息
     *
     * @param hint
     */
    public void setHint(String hint) {
        // Null or empty hints are ignored, which keeps the default hint set in initViews.
        if (!TextUtils.isEmpty(hint)) {
            searchEdit.setHint(hint);
        }
    }

    /**
     * The text is replaced only when non-empty, but the arrow drawable and its 4dp padding are
     * applied on every call.
     */
    public void setStation(String station) {
        if (!TextUtils.isEmpty(station)) {
            stationView.setText(station);
        }
        stationView.setCompoundDrawablePadding(DisplayUtils.dp2px(getContext(), 4));
        stationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
    }

    /**
     * A null listener is ignored rather than clearing an existing one; the other listener setters
     * follow the same rule.
     */
    public void setSearchClickListener(OnClickListener l) {
        if (l != null) {
            searchEdit.setOnClickListener(l);
        }
    }

    public void setVoiceClickListener(OnClickListener l) {
        if (l != null) {
            // Looks the voice view up by id again; it is the same view that voiceView holds.
            findViewById(R.id.voice).setOnClickListener(l);
        }
    }

    public void setBackClickListener(OnClickListener l) {
        if (l != null) {
            backView.setOnClickListener(l);
        }
    }

    public void setStationClickListener(OnClickListener l) {
        if (l != null) {
            stationView.setOnClickListener(l);
        }
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public ImageView getVoiceView() {
        return voiceView;
    }

    /**
     * Hides with GONE so the view also gives up its space, and returns it so the caller can
     * configure it further.
     */
    public EditText hideSearchEdit(){
        searchEdit.setVisibility(GONE);
        return searchEdit;
    }

    public ImageView hideVoiceView(){
        voiceView.setVisibility(GONE);
        return voiceView;
    }

    public LinearLayout hideBackView(){
        backView.setVisibility(GONE);
        return backView;
    }

    public TextView getStationView() {
        return stationView;
    }
}
