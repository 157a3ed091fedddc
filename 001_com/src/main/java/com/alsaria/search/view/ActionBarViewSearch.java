/*
 * Builds a white search bar by inflating a fixed layout into itself and handing its child views to
 * callers, who attach text watchers and click handlers. The cancel, voice and delete icons are
 * shown or hidden from three flags. The flags only reach the screen when updateVisibility runs, so
 * each setter must be followed by that call. All three icons are hidden after construction. The
 * station name and its divider line become visible as soon as the name is read or written.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.search.R;

public class ActionBarViewSearch extends RelativeLayout {

    /**
     * Used by init to get the layout inflater; each constructor sets it before calling init.
     */
    private Context context;

    private EditText searchEdit;

    private TextView stationNameView;

    private TextView cancelView;

    private TextView toSearchView;

    private ImageView deleteView;

    private ImageView voiceView;

    private ImageView barIcon;

    private View stationNameLine;

    private boolean deleteVisible = false;
    private boolean cancelVisible = false;
    /**
     * Starts true, but init sets it to false before the first updateVisibility, so the voice icon
     * begins hidden.
     */
    private boolean voiceVisible = true;

    public ActionBarViewSearch(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ActionBarViewSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ActionBarViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root and attach set to true puts the layout's children
        // inside this RelativeLayout, so the findViewById lookups below only work after this line.
        mInflater.inflate(R.layout.search_v5_index_search_actionbar, this, true);
        stationNameView = (TextView) findViewById(R.id.search_stationName);
        stationNameLine = findViewById(R.id.search_stationName_line);
        barIcon = (ImageView) findViewById(R.id.bar_icon);
        searchEdit = (EditText) findViewById(R.id.seacher_edit);
        voiceView = (ImageView) findViewById(R.id.voice);
        cancelView = (TextView) findViewById(R.id.cancel);
        deleteView = (ImageView) findViewById(R.id.delete);
        toSearchView = (TextView) findViewById(R.id.tv_tosearch);
        voiceVisible = false;
        updateVisibility();
    }

    public String getStationName() {
        // Reading the name also makes the name and its divider visible, so even a plain query
        // shows the station area.
        stationNameView.setVisibility(VISIBLE);
        stationNameLine.setVisibility(VISIBLE);
        return stationNameView.getText().toString();
    }

    public void setStationName(String tvString) {
        stationNameView.setVisibility(VISIBLE);
        stationNameLine.setVisibility(VISIBLE);
        stationNameView.setText(tvString);
    }

    public void setStationClickListener(OnClickListener stationClick) {
        stationNameView.setOnClickListener(stationClick);
    }

    public ImageView getBarIcon() {
        return barIcon;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getToSearchView() {
        return toSearchView;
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

    public TextView getStationNameView() {
        return stationNameView;
    }

    /**
     * Only stores the flag; call updateVisibility afterwards to show or hide the delete icon.
     */
    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    /**
     * Applies each flag to its view, using GONE rather than INVISIBLE so that hidden icons give up
     * their space in the layout.
     */
    public void updateVisibility() {
        if (cancelVisible) {
            cancelView.setVisibility(VISIBLE);
        } else {
            cancelView.setVisibility(GONE);
        }

        if (voiceVisible) {
            voiceView.setVisibility(VISIBLE);
        } else {
            voiceView.setVisibility(GONE);
        }
        if (deleteVisible) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }
    }

    /**
     * Clears the voice flag whatever isEmpty holds; the icon stays as it is until updateVisibility
     * runs.
     */
    public void hideVoice(boolean isEmpty) {
        voiceVisible = false;
    }

}
