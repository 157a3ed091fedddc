/*
 * Builds a tabbed pager of related-comment lists once the fragment's view exists and the fragment
 * is visible. lazyLoad reads a RelatedCommentCountModel and a comment type from the arguments and
 * turns them into parallel title and type lists. setupTabs turns each title and type pair into a
 * CommentListFragment page, which receives this fragment's arguments plus its own name and type.
 * It then binds the tab indicator to the pager and makes the checked tab's text bold.
 * getScrollableView hands the current page's scrollable view to the sticky-scroll container.
 */
package com.alsaria.comment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.indicator.TabIndicator;
import com.alsaria.comment.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RelatedCommentPagerFragment extends ScrollableContainerFragment {

    private ViewPager viewPager;
    private TabIndicator tabIndicator;
    private FragmentPagerAdapter pagerAdapter;

    public static RelatedCommentPagerFragment newInstance(Bundle args) {
        RelatedCommentPagerFragment fragment = new RelatedCommentPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.related_comment_pager_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only looks up the views and marks the view as created; lazyLoad builds the tabs, and it
        // returns early here if the fragment is not yet visible.
        tabIndicator = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.tab_comment_pager);
        created = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Tabs are built at most once, and only after the view exists and the fragment is visible,
        // so this is safe to call repeatedly. lazyLoaded is set before the model is read, so a
        // missing count model is not retried later.
        if (!created || !userVisible) {
            return;
        }
        if (lazyLoaded) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        lazyLoaded = true;

        Bundle args = getArguments();
        final RelatedCommentCountModel commentCount = (RelatedCommentCountModel) getArguments()
                .getSerializable("relatedCommentCount");
        final String commentType = args.getString("commentType");
        if (commentCount == null) {
            return;
        }

        List<String> titles = new ArrayList<>();
        List<String> relatedCommentTypes = new ArrayList<>();
        // A SHIP comment type adds a type but no title, so setupTabs takes its empty-titles path
        // and builds one page named "相关其他" with relatedCommentType SHIP. Otherwise a tab is added
        // for each count above zero: routeCount 3, ticketCount 0 and hotelCount 5 give tabs 线路 and
        // 酒店 with types ROUTE and HOTEL.
        if (!StringUtils.isEmpty(commentType) && commentType.contains("SHIP")) {
            relatedCommentTypes.add("SHIP");

        } else {
            if (commentCount.routeCount > 0) {
                titles.add("线路");
                relatedCommentTypes.add("ROUTE");
            }
            if (commentCount.ticketCount > 0) {
                titles.add("景点");
                relatedCommentTypes.add("TICKET");
            }
            if (commentCount.hotelCount > 0) {
                titles.add("酒店");
                relatedCommentTypes.add("HOTEL");
            }
        }

        setupTabs(viewPager, tabIndicator, titles, relatedCommentTypes);
    }

    private void setupTabs(ViewPager pager, TabIndicator tabIndicator, List<String> titles,
                           List<String> relatedCommentTypes) {
        final List<Fragment> fragments = new ArrayList<>();
        tabIndicator.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < titles.size(); i++) {
            Bundle args = new Bundle();
            // Each page gets all of this fragment's arguments, so relatedCommentCount and
            // commentType reach CommentListFragment too; name and relatedCommentType are then set
            // per page.
            args.putAll(getArguments());
            args.putString("name", titles.get(i));
            args.putString("relatedCommentType", relatedCommentTypes.get(i));
            fragments.add(CommentListFragment.newInstance(args, "related"));
        }
        // With no titles, a single "相关其他" page is built from the first related type (none if
        // the list is empty), and the indicator stays hidden.
        if (titles.isEmpty()) {
            // 设置为空的话无分类
            tabIndicator.setVisibility(View.GONE);
            titles.add("相关其他");
            Bundle args = new Bundle();
            args.putAll(getArguments());
            args.putString("name", titles.get(0));
            args.putString("relatedCommentType", relatedCommentTypes.isEmpty() ? null : relatedCommentTypes.get(0));
            fragments.add(CommentListFragment.newInstance(args, "related"));
        }
        // The adapter reads the titles and fragments lists captured here, so both must stay
        // index-aligned; after the empty-titles branch each list holds exactly one entry.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Keeps every page alive, so three tabs give a limit of two. A single page gives 0, which
        // ViewPager raises to its default of one.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter.notifyDataSetChanged();

        // The code below casts the indicator's children to TextView and RadioButton, so every
        // child that setViewPager creates must be a RadioButton. The first tab starts bold as the
        // selected one, and each check change then makes the checked tab bold and the unchecked
        // one regular.
        tabIndicator.setViewPager(pager);
        // 选中的标签文字加粗
        if (tabIndicator.getChildCount() > 0) {
            ((TextView) tabIndicator.getChildAt(0)).getPaint().setFakeBoldText(true);
            for (int i = 0; i < tabIndicator.getChildCount(); i++) {
                ((RadioButton) tabIndicator.getChildAt(i)).setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                buttonView.getPaint().setFakeBoldText(isChecked);
                                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                            }
                        });
            }
        }

        tabIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the pager to the page that the indicator reports as selected.
                pager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public View getScrollableView() {
        // pagerAdapter is assigned only in setupTabs, so this works only after lazyLoad has built
        // the tabs, and each page must be a ScrollableContainerFragment for the cast to hold.
        int currentItem = viewPager.getCurrentItem();
        return ((ScrollableContainerFragment) pagerAdapter.getItem(currentItem)).getScrollableView();
    }

}
