/*
 * White search bar whose edit field cannot take focus or typed input, so it only shows its fixed
 * hint. Each constructor inflates the layout and binds the station, voice, back and search views.
 */
package com.alsaria.android.lego.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.lego.R;

/**
 * 搜索
 */
public class SearchLableView extends RelativeLayout {
    private LinearLayout backLayout, searchEditLayout;
    private TextView stationText;
    private ImageView voiceView;
    private EditText searchEdit = null;

    /**
     * All three constructors call initViews directly rather than chaining to one another.
     */
    public SearchLableView(Context context) {
        super(context);
        initViews();
    }

    public SearchLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SearchLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.nearby_action_bar_search_lable_layout, this);
        setBackgroundColor(Color.WHITE);
        searchEditLayout = (LinearLayout) findViewById(R.id.ll_search_edit_v7);
        searchEdit = (EditText) findViewById(R.id.seacher_edit);
        voiceView = (ImageView) findViewById(R.id.voice);
        // Turning off focus and setting InputType.TYPE_NULL keeps the field from opening the soft
        // keyboard or accepting typing.
        searchEdit.setFocusable(false);
        searchEdit.setHint("航线、邮轮或邮轮公司");
        searchEdit.setInputType(InputType.TYPE_NULL);
        stationText = (TextView) findViewById(R.id.station);
        backLayout = (LinearLayout) findViewById(R.id.back);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
