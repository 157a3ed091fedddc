/*
 * Search header bar that inflates its layout into itself on white. The search field is
 * display-only: it cannot take focus, has no input type and shows a fixed hint. A station label
 * can be given text, a trailing arrow and a click listener. Each getter hides the view it returns.
 */
package com.alsaria.android.hybrid;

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

import com.alsaria.android.foundation.utils.DisplayUtils;

public class SearchLableView extends RelativeLayout {

    private LinearLayout searchBar;

    private LinearLayout backButton;
    private ImageView voiceView;
    private EditText searchEdit = null;

    private TextView stationView;

    public SearchLableView(Context context) {
        super(context);
        init();
    }

    public SearchLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchLableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated children directly, so the findViewById calls
        // below must follow it.
        inflate(getContext(), R.layout.main_action_bar_search_lable_layout, this);

        this.setBackgroundColor(Color.WHITE);

        searchBar = (LinearLayout) findViewById(R.id.ll_search_edit_v7);

        searchEdit = (EditText) findViewById(R.id.seacher_edit);
        voiceView = (ImageView) findViewById(R.id.voice);
        // Not focusable, with TYPE_NULL input, so taps bring up no keyboard and the field acts
        // like a label.
        searchEdit.setFocusable(false);
        searchEdit.setHint("输入目的地或关键字");
        searchEdit.setInputType(InputType.TYPE_NULL);

        stationView = (TextView) findViewById(R.id.station);

        backButton = (LinearLayout) findViewById(R.id.back);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setStationText(String name) {
        // A null or empty name keeps the current text, but the padding and arrow below are applied
        // either way.
        if (!TextUtils.isEmpty(name))
            stationView.setText(name);

        // Sets 4 dp, converted to pixels, between the text and the right-hand arrow drawable.
        stationView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 4));
        stationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_select_city_arrow, 0);
    }

    public void setStationClickListener(View.OnClickListener l) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (l != null) {
            stationView.setOnClickListener(l);
        }
    }

    public EditText getSearchEdit() {
        // Fetching the field also sets it to GONE, so callers wanting it visible must show it
        // again.
        searchEdit.setVisibility(View.GONE);
        return searchEdit;
    }

    public ImageView getVoiceView() {
        // Like the other getters, this hides the view as a side effect.
        voiceView.setVisibility(View.GONE);
        return voiceView;
    }

    public LinearLayout getBackButton() {
        // Hides the back button on each call before returning it.
        backButton.setVisibility(View.GONE);
        return backButton;
    }
}
