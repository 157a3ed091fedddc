/*
 * Search bar header with a back button, a city selector, a search field and a voice button,
 * inflated into this RelativeLayout by every constructor. The search field cannot take focus or
 * text input, so it works as a button whose taps go to the listener from setSearchClickListener.
 * Hosts fill the bar through the setters, which skip empty text and null listeners.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;

public class SearchLableView extends RelativeLayout {


    /**
     * 搜索输入框
     */
    private EditText searchEdit = null;

    /**
     * 语音搜索按钮
     */
    private ImageView voiceButton;
    /**
     * 当前城市
     */
    private TextView stationView;
    /**
     * 返回按钮区域
     */
    private LinearLayout backButton;
    /**
     * 搜索框容器
     */
    private LinearLayout searchContainer;

    public SearchLableView(Context context) {
        super(context);
        initView();
    }

    public SearchLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.route_action_bar_search_lable_layout, this);
        // The white background covers the whole bar behind the inflated layout.
        setBackgroundColor(Color.WHITE);
        searchContainer = findViewById(R.id.ll_search_edit_v7);
        searchEdit = findViewById(R.id.seacher_edit);
        voiceButton = findViewById(R.id.voice);
        // The field is not focusable and its input type is TYPE_NULL, so a tap does not raise the
        // keyboard. The hint stays the default until setSearchHint replaces it.
        searchEdit.setFocusable(false);
        searchEdit.setHint("输入目的地或关键字");
        searchEdit.setInputType(EditorInfo.TYPE_NULL);
        stationView = findViewById(R.id.station);
        backButton = findViewById(R.id.back);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setSearchHint(String text) {
        if (!TextUtils.isEmpty(text)) {
            searchEdit.setHint(text);
        }
    }

    /**
     * The arrow icon and its 4dp padding are applied on every call, even when the text is empty
     * and the old name stays.
     */
    public void setStation(String text){
        if (!TextUtils.isEmpty(text)) {
            stationView.setText(text);
        }
        stationView.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 4));
        stationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_select_city_arrow, 0);
    }

    /**
     * A null listener is skipped, so these setters cannot clear a listener once it is set.
     */
    public void setSearchClickListener(View.OnClickListener listener) {
        if (listener != null) {
            searchEdit.setOnClickListener(listener);
        }
    }

    public void setVoiceClickListener(View.OnClickListener listener) {
        if (listener != null) {
            // The voice view is looked up by id again here rather than through the field.
            findViewById(R.id.voice).setOnClickListener(listener);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        if (listener != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setStationClickListener(View.OnClickListener listener) {
        if (listener != null) {
            stationView.setOnClickListener(listener);
        }
    }

}
