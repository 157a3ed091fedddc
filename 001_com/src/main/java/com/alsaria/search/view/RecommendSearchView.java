/*
 * Builds one titled group of recommended search words. The constructor stores the group and
 * inflates the layout straight away, so the group's name, icon URL and word list must already be
 * filled in; wordList is iterated directly and must be non-null. Each word becomes a tag added to
 * a FlowLayout and styled by its highlight flag. A tap on a tag is forwarded to the
 * OnHotWordClickListener registered through the setter.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.SearchRecommendBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RecommendSearchView extends LinearLayout {
    private Context context;
    private SearchRecommendBean.DataBean.RecommendGroupListBean group;
    private TextView titleView;
    private ImageView iconView;
    private FlowLayout flowLayout;
    /**
     * Read only when a word is tapped, not during setup, so it can be registered after
     * construction. It is called without a null check, so set it before the view can be tapped.
     */
    private OnHotWordClickListener listener;

    public RecommendSearchView(Context context, SearchRecommendBean.DataBean.RecommendGroupListBean group) {
        super(context);
        this.context = context;
        this.group = group;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.search_recommend_view, this);
        titleView = (TextView) findViewById(R.id.search_recommend_title);
        iconView = (ImageView) findViewById(R.id.search_recommend_title_icon);
        flowLayout = (FlowLayout) findViewById(R.id.search_recommend_flow);
        // With no name the title keeps the layout's default text and style. The icon and the words
        // below are filled in either way.
        if (group.name != null) {
            titleView.setText(group.name);
            if (group.name.equals("")) {
                titleView.setTextColor(Color.parseColor(""));
                titleView.setBackgroundResource(R.drawable.solid_ff8800_conner);
            } else {
                titleView.setTextColor(Color.parseColor(""));
                titleView.setBackgroundResource(R.drawable.solid_ffcf7d_conner);
            }

        }
        ImageLoader.display(group.imageUrl, iconView, null);
        for (final SearchRecommendBean.DataBean.HotWordListBean word : group.wordList) {
            // View.inflate with flowLayout as root adds the item to flowLayout and returns the
            // root, not the item. The new tag is therefore fetched as the last child, which relies
            // on hot_search_item's root being a TextView.
            View.inflate(context, R.layout.hot_search_item, flowLayout);
            final TextView childAt = (TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 1);
            childAt.setText(word.title);
            // Highlighted words also get the filled background. Other words keep the layout's
            // default background.
            if (word.highlight) {
                childAt.setTextColor(Color.parseColor(""));
                childAt.setBackgroundResource(R.drawable.solid_ffcf7d_conner);
            } else {
                childAt.setTextColor(Color.parseColor(""));
            }
            // Fixes the text at 13dp, overriding any size declared in hot_search_item.
            childAt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            // word is final, so each listener captures its own iteration's bean. A tap reports
            // that bean and then records the click with SensorsData.
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View view) {
                    listener.onHotWordClick(word);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    public interface OnHotWordClickListener {
        void onHotWordClick(SearchRecommendBean.DataBean.HotWordListBean hotWord);
    }

}
