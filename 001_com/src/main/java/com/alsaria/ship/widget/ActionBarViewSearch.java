/*
 * A search action bar whose layout is inflated into this view. It hands its child views to callers
 * through getters, so callers attach their own listeners. Three flags decide whether the cancel,
 * voice and delete views show. setShowCancel and setShowDelete only store a flag, so call
 * refreshVisibility afterwards for the change to appear on screen. No shown code sets showVoice to
 * true, so the voice view is GONE after every refresh.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.ship.R;

/**
 * 搜索面板
 *
 */
public class ActionBarViewSearch extends RelativeLayout {
    /**
     * initViews reads this field to get the inflater, so each constructor assigns it before
     * calling initViews.
     */
    private Context context;
    //搜索
    private EditText searchEdit;
    //取消
    private TextView cancelView;
    //语音
    private ImageView voiceView;
    //城市
    private TextView stationNameView;
    private View stationNameLine;
    private boolean showVoice;
    //删除输入框内容
    private ImageView deleteView;
    private ImageView barIconView;
    /**
     * Both flags default to false, so the cancel and delete views start out GONE after the refresh
     * in initViews.
     */
    private boolean showDelete;
    private boolean showCancel;

    public ActionBarViewSearch(Context ctx) {
        super(ctx);
        // This must come before initViews, which reads context to get the LayoutInflater.
        context = ctx;
        initViews();
    }

    public ActionBarViewSearch(Context ctx, AttributeSet attrs, int style) {
        super(ctx, attrs, style);
        context = ctx;
        initViews();
    }

    public ActionBarViewSearch(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {

        setBackgroundColor(getResources().getColor(R.color.color_fafafa));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this view, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.ship_v5_index_search_actionbar, this, true);

        stationNameView = (TextView) findViewById(R.id.search_stationName);
        stationNameLine = findViewById(R.id.search_stationName_line);
        barIconView = (ImageView) findViewById(R.id.bar_icon);
        searchEdit = (EditText) findViewById(R.id.seacher_edit);
        voiceView = (ImageView) findViewById(R.id.voice);
        cancelView = (TextView) findViewById(R.id.cancel);
        deleteView = (ImageView) findViewById(R.id.delete);

        showVoice = false;
        // Applies the defaults at once: all three flags are false here, so the cancel, voice and
        // delete views all start GONE.
        refreshVisibility();
    }

    public ImageView getBarIconView() {
        return barIconView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public ImageView getVoiceView() {
        return voiceView;
    }

    public ImageView getDeleteView() {
        return deleteView;
    }

    public void setShowDelete(boolean showDelete) {
        // Only stores the flag; nothing on screen changes until refreshVisibility runs.
        this.showDelete = showDelete;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    /**
     * Each flag maps to VISIBLE when true and GONE when false. GONE also frees the view's space in
     * the bar, unlike INVISIBLE.
     */
    public void refreshVisibility() {
        if (showCancel) {
            cancelView.setVisibility(VISIBLE);
        } else {
            cancelView.setVisibility(GONE);
        }

        if (showVoice) {
            voiceView.setVisibility(VISIBLE);
        } else {
            voiceView.setVisibility(GONE);
        }
        if (showDelete) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }

    }

    public void hideVoice(boolean hide) {
        showVoice = false;
    }
}
