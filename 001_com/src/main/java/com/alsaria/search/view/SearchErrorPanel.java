/*
 * Wires two grids of suggested words inside a supplied root view and can hide their two containing
 * layouts. The constructor looks up both layouts and both grids, then gives each grid its own
 * ErrorSearchAdapter. The hot grid's adapter copies a tapped word into the keyword input. The
 * relative grid's adapter hands the tapped word to its error-search type. setInputView must run
 * before a hot word is tapped, because that click writes straight into keywordInput.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alsaria.search.R;
import com.alsaria.search.bean.HomeSearchAutoListModel;
import com.alsaria.search.bean.V7HomeAutoSearchModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchErrorPanel {

    /** root view. */
    private View rootView;

    /** searched words view. */
    private View errorLayout1;

    /** relative business*/
    private View errorLayout2;

    private ErrorSearchAdapter hotAdapter;

    private ErrorSearchAdapter relativeAdapter;

    private EditText keywordInput;


    /**
     * Grid adapter over a list of word beans that starts empty; fillInput picks which of two click
     * actions its rows perform.
     */
    private class ErrorSearchAdapter extends BaseAdapter {

        private Context context;

        private List<V7HomeAutoSearchModel.AutoCompeletWordBean> words;

        /**
         * True makes a tap copy the row text into keywordInput; false makes it open the word's
         * error-search target.
         */
        private boolean fillInput;

        @Override
        public Object getItem(int position) {
            return getWord(position);
        }

        public ErrorSearchAdapter(Context context) {
            this.context = context;
            this.words = new ArrayList<V7HomeAutoSearchModel.AutoCompeletWordBean>();
        }


        public ErrorSearchAdapter(Context context, boolean fillInput) {
            this(context);
            this.fillInput = fillInput;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        public V7HomeAutoSearchModel.AutoCompeletWordBean getWord(int position) {
            return words.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the row layout's root must be a TextView,
            // since both the text setter and the click handler cast it.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.error_search_item, null);
            }
            ((TextView) convertView).setText(getWord(position).title);
            // A fresh listener is set on every bind so that a recycled row captures the current
            // position, not the one it was first inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (fillInput) {
                        keywordInput.setText(((TextView) v).getText().toString());
                        // Puts the cursor after the copied text, so a 5-character word leaves the
                        // selection at index 5.
                        keywordInput.setSelection(keywordInput.getText().toString().length());
                    } else {
                        V7HomeAutoSearchModel.AutoCompeletWordBean word = getWord(position);
                        // The word itself decides which ErrorSearchType handles the tap, and that
                        // type's errorSearchIntent receives the context and the word.
                        V7HomeAutoSearchModel.ErrorSearchType.getSearchType(word).errorSearchIntent(context, word);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    public SearchErrorPanel(Context context, View rootView) {
        // The field is still null on a new instance, so this runs for any non-null rootView; with
        // a null rootView nothing is looked up and every view field stays null.
        if (this.rootView != rootView) {
            this.rootView = rootView;
            errorLayout1 = rootView.findViewById(R.id.error_layout1);
            errorLayout2 = rootView.findViewById(R.id.error_layout2);
            
            GridView hotLayout = (GridView) rootView.findViewById(R.id.hot_activity_layout);
            GridView relativeLayout = (GridView) rootView.findViewById(R.id.relative_business_layout);

            hotAdapter = new ErrorSearchAdapter(context, true);
            hotLayout.setAdapter(hotAdapter);

            relativeAdapter = new ErrorSearchAdapter(context);
            relativeLayout.setAdapter(relativeAdapter);
        }
    }


    public void setInputView(EditText input) {
        this.keywordInput = input;
    }

    /**
     * Sets both layouts to GONE, so they also give up their space in the parent.
     */
    public void hideErrorLayouts(HomeSearchAutoListModel result) {
        errorLayout1.setVisibility(View.GONE);
        errorLayout2.setVisibility(View.GONE);

    }
}
