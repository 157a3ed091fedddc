/*
 * Search bar header with a station label, a search box that cannot be typed into, a voice icon and
 * a back area, inflated from a layout into this RelativeLayout. The getters hide the view they
 * return, and setStation adds a drop-down arrow to the station label.
 */
package com.tellevio.android.webview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class SearchLableView extends RelativeLayout {
    private TextView stationView;
    private EditText searchEdit = null;
    private ImageView voiceView;
    private LinearLayout searchEditContainer;
    private LinearLayout backView;

    public SearchLableView(Context context) {
        super(context);
        initView();
    }

    public SearchLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchLableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Every constructor calls this; it inflates the layout into this view and binds the children
     * by id, so the ids must exist in that layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.main_action_bar_search_lable_layout, this);
        setBackgroundColor(Color.WHITE);
        searchEditContainer = (LinearLayout) findViewById(R.id.ll_search_edit_v7);
        searchEdit = (EditText) findViewById(R.id.seacher_edit);
        voiceView = (ImageView) findViewById(R.id.voice);
        // With focus off and TYPE_NULL input, no keyboard opens and no text can be typed, so the
        // box only shows its hint.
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

    public void setStation(String string) {
        // An empty or null name keeps the label's current text, but the 4dp padding and the arrow
        // drawable are still applied.
        if (!TextUtils.isEmpty(string)) {
            stationView.setText(string);
        }
        stationView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 4));
        stationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
    }

    public void setStationClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (null != onClickListener) {
            stationView.setOnClickListener(onClickListener);
        }
    }

    public EditText getSearchEdit() {
        // Each getter sets its view to GONE before returning it, so calling a getter hides that
        // element.
        searchEdit.setVisibility(View.GONE);
        return searchEdit;
    }

    public ImageView getVoiceView() {
        voiceView.setVisibility(View.GONE);
        return voiceView;
    }

    public LinearLayout getBackView() {
        backView.setVisibility(View.GONE);
        return backView;
    }
}
