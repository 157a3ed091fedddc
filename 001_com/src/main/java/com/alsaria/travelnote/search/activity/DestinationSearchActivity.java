/*
 * Searches destinations as the user types and returns the tapped result to the caller. Each text
 * change trims the input into keyword; a non-empty keyword swaps the left search icon for a right
 * clear icon and asks the presenter to search with the current searchType, while an empty one
 * restores the search icon and empties the list. searchType comes from the launching intent in
 * initPresenter and defaults to dest. The adapter colors the keyword inside each name and, for
 * searches other than dest, picks a row icon from the item's type; touching the right icon clears
 * the text.
 */
package com.alsaria.travelnote.search.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.search.contract.DestinationContract;
import com.alsaria.travelnote.search.presenter.SearchPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class DestinationSearchActivity extends BaseMvpActivity implements View.OnClickListener,
        DestinationContract.DestinationView {

    private EditText searchEdit;

    private Drawable clearIcon;

    private Drawable searchIcon;

    private TextView cancelView;

    /**
     * Last trimmed search text; bind reads it when coloring names, so rows show the keyword
     * current at bind time.
     */
    private String keyword;

    private LoadingLayout1 loadingLayout;

    private Adapter adapter;

    //dest 目的地搜索，其他值为景点或其他类型数据搜索
    private String searchType = "dest";

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return initPresenter();
    }

    @Override
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchEdit = (EditText) findViewById(R.id.et_search);
        loadingLayout = findViewById(R.id.loading_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        adapter = new Adapter(getContext(), R.layout.item_destination_search);
        // Hides the keyboard, then finishes with result code 4 and the tapped Destination under
        // the extra key destination.
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                DisplayUtils.hideKeyboard(DestinationSearchActivity.this);
                Destination destination = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("destination", destination);
                setResult(4, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        clearIcon = loadIconDrawable(R.drawable.icon_search_delete);
        searchIcon = loadIconDrawable(R.drawable.icon_search);
    }

    @Nullable
    public SearchPresenter initPresenter() {
        SearchPresenter searchPresenter = new SearchPresenter();
        Intent intent = getIntent();
        if (intent != null) {
            String searchIdentifier = intent.getStringExtra("searchType");
            if(!TextUtils.isEmpty(searchIdentifier)){
                searchType = searchIdentifier;
            }
        }

        return searchPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destination_search;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        cancelView.setOnClickListener(this);
        // afterTextChanged fires for every edit, including the setText("") done by the clear icon,
        // so clearing also empties the list.
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnTouchListener(new ClearTextTouchListener());
    }

    @Override
    public void showProgress() {
       // The loading layout is shown and its animation started together; hideProgress only hides
       // the layout.
       loadingLayout.showLoading();
       loadingLayout.startLoadingAnimation();
    }

    @Override
    public void showDestinations(List<Destination> destinations) {
        adapter.clear();
        if (destinations != null) {
            adapter.addAll(destinations);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        loadingLayout.hideLoading();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs on each text change, so a search request is sent for every edit with no delay.
     */
    private void onSearchTextChanged() {
        keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // The right slot holds clearIcon only while there is text, and ClearTextTouchListener
            // checks that slot.
            searchEdit.setCompoundDrawables(null, null, clearIcon,null);
            ((SearchPresenter) getPresenter()).searchDestinations(keyword, searchType);
        }else{
            searchEdit.setCompoundDrawables(searchIcon, null, null, null);
            showDestinations(null);
        }
    }

    public class Adapter extends BaseRVAdapter<Destination> {

        private Adapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bind(CommonViewHolder holder, int position, Destination item) {
            // keyword stays null until the first text change, so it is replaced by an empty string
            // before indexOf.
            if (keyword == null) {
                keyword = "";
            }
            // Colors only the first match. Example: name Shanghai, keyword hai gives start 5, end
            // 8. With no match, or an empty keyword, both bounds become 0, an empty span that
            // colors nothing.
            int start = item.getDestName().indexOf(keyword);
            int end = start != -1 ? start + keyword.length() : -1;
            SpannableString spannableString = new SpannableString(item.getDestName());
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(DestinationSearchActivity.this.getContext(),
                    R.color.color_fe3c71)),
                    start == -1 ? 0 : start,
                    end == -1 ? 0 : end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView titleView = (TextView) holder.findView(R.id.tv_dest_name);
            titleView.setText(spannableString);

            holder.setText2(R.id.tv_parent_name, item.getParentName());

            // Dest searches always use the destination icon; other searches map the item's
            // destType to an icon, and a type not listed keeps the destination icon.
            int iconResId = R.drawable.icon_destaination;
            if (!"dest".equals(searchType) && searchType != null) {
               if ("VIEWSPOT".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_scenic_spots;
               } else if ("SCENIC_ENTERTAINMENT".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_scenic_entertainment;
               } else if ("RESTAURANT".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_restaurant;
               } else if ("HOTEL".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_hotel;
               } else if ("SHOP".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_shopping;
               } else if ("LANDMARK".equals(item.getDestType())) {
                    iconResId = R.drawable.icon_landmark;
               } else if ("BUSINESS_AREA".equals(item.getDestType())) {
                    iconResId = R.drawable.icon_bussiness_area;
               } else if ("AIRPORT".equals(item.getDestType())) {
                    iconResId = R.drawable.icon_ariport;
               } else if ("TRAIN".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_railway;
               } else if ("BUS".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_bus;
               } else if ("RAILWAY".equals(item.getDestType())) {
                   iconResId = R.drawable.icon_metro;
               }
            } else {
                iconResId = R.drawable.icon_destaination;
            }
            holder.setImageResource(R.id.iv_type, iconResId);
        }
    }

    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onSearchTextChanged();
        }

    }

    private class ClearTextTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 is the right-hand drawable, null when the field is empty, so touches then do
            // nothing. The hit test spans the icon's width left of the right padding: width 600,
            // padding 20, icon 40 accepts x between 540 and 580.
            Drawable drawable = searchEdit.getCompoundDrawables()[2];
            //如果右侧有图标，则判断是否点击了图标
            if (drawable != null && event.getX() > searchEdit.getWidth() - drawable.getIntrinsicWidth() - searchEdit.getPaddingRight()
                    && event.getX() < searchEdit.getWidth() - searchEdit.getPaddingRight()) {
                searchEdit.setText("");
            }
            // Returns false so the EditText still handles the touch itself, keeping cursor
            // placement and focus.
            return false;
        }

    }

    /**
     * Bounds are set here because setCompoundDrawables draws only drawables that already have
     * bounds; a null drawable is returned unchanged.
     */
    private Drawable loadIconDrawable(int iconResId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconResId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }
}
