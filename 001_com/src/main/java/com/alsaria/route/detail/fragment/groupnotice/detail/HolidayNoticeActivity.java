/*
 * Shows the booking notices as tabs over a ViewPager, with one page per tab. initParams reads the
 * notice list, the product property list, an alert and a starting page index from the Intent.
 * setupTabs turns these into two parallel lists, titles and fragments. setupPager hands these
 * lists to a FragmentStatePagerAdapter, and showTabs binds that adapter to the TabLayout. Notice
 * pages show NoticeItem rows through HolidayNoticeFragment, and property pages load a url through
 * HolidayNotice2Fragment. The two lists must keep the same length and order, because the adapter
 * reads each page's title by that page's position.
 */
package com.alsaria.route.detail.fragment.groupnotice.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ListNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 预定 - 出行须知 详情 Activity
 */
public class HolidayNoticeActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<ListNotice> notices;
    private List<ClientProdProductPropBaseVos> propVos;
    private AlertVo alert;
    /**
     * Position in the built page list, not in the notices list, of the page to select first. It
     * defaults to 0 when the extra is absent.
     */
    private int index;
    /**
     * Activity创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // setupTabs reads notices, propVos, tabLayout and viewPager, so initParams and initView
        // must already have run before this line.
        setupTabs();
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_notice_detail_activity;
    }

    /**
     * 获取启动参数
     */
    @Override
    public void initParams() {
        Intent intent = getIntent();
        // The casts are unchecked, so a list extra holding another element type fails only when
        // its elements are read. A missing extra leaves the field null.
        notices = (List<ListNotice>) intent.getSerializableExtra("listNotice");
        propVos = (List<ClientProdProductPropBaseVos>) intent.getSerializableExtra("clientProdProductPropBaseVoses");
        alert = (AlertVo) intent.getSerializableExtra("alert");
        index = intent.getIntExtra("index",0);
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initView() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) findView(R.id.toolBar);
        toolBarView.setTitle("预订须知");
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);
    }


    /**
     * 初始化UI数据
     */
    @Override
    public void initData() {

    }

    // 设置tabs
    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        final List<Fragment> pages = new ArrayList<>();

        // Each notice with the change-and-cancellation code becomes its own tab holding a single
        // content row with no alert, so two such notices give two tabs with the same title.
        // Observable.from with no scheduler emits synchronously, so titles and pages are filled
        // before the code below runs.
        if (CollectionUtils.isNotEmpty(notices)) {
            // 退改规则
            Observable.from(notices)
                    .filter(new Func1<ListNotice, Boolean>() {
                        @Override
                        public Boolean call(ListNotice notice) {
                            return "change_and_cancellation_instructions".equals(notice.code);
                        }
                    }).subscribe(new Action1<ListNotice>() {
                @Override
                public void call(ListNotice notice) {
                    titles.add("退改规则");

                    HolidayNoticeFragment fragment = new HolidayNoticeFragment();
                    NoticeItem item = new NoticeItem();
                    item.type = NoticeDetailAdapter.TYPE_CONTENT;
                    item.text = notice.value;

                    List<NoticeItem> items = new ArrayList<>();
                    items.add(item);
                    fragment.setItems(items);

                    pages.add(fragment);
                }
            });

            // 出行提示
            List<NoticeItem> items = buildNoticeItems();
            // The warning tab gathers every kept important, legal-provision and warning notice
            // into one page. It is added only when buildNoticeItems returns at least one row, and
            // only inside this notices branch.
            if (CollectionUtils.isNotEmpty(items)) {
                titles.add("出行警示");
                HolidayNoticeFragment fragment = new HolidayNoticeFragment();
                fragment.setItems(items);
                pages.add(fragment);
            }
        }

        if (CollectionUtils.isNotEmpty(propVos)) {
            // Properties with any other code, or with an empty url, add nothing. Matching ones add
            // web tabs after all notice tabs, in arrival order. For example, one change rule, one
            // warning and a shopping-help property give the tabs 退改规则, 出行警示 and 购物说明, and index 2
            // opens the shopping page.
            Observable.from(propVos).subscribe(new Action1<ClientProdProductPropBaseVos>() {
                @Override
                public void call(ClientProdProductPropBaseVos propBaseVos) {
                    if ("recommended_items".equals(propBaseVos.code) && !TextUtils.isEmpty(propBaseVos.url)) {
                        titles.add("推荐项目");

                        HolidayNotice2Fragment fragment = new HolidayNotice2Fragment();
                        fragment.setUrl(propBaseVos.url);
                        pages.add(fragment);
                    } else if ("shopping_help".equals(propBaseVos.code) && !TextUtils.isEmpty(propBaseVos.url)) {
                        titles.add("购物说明");

                        HolidayNotice2Fragment fragment = new HolidayNotice2Fragment();
                        fragment.setUrl(propBaseVos.url);
                        pages.add(fragment);
                    }
                }
            });
        }

        // With no pages, the tab strip is hidden and the pager never receives an adapter.
        if (CollectionUtils.isNotEmpty(pages)) {
            setupPager(pages, titles);
            showTabs(true);
        } else {
            showTabs(false);
        }
    }

    /**
     * Returns warning-tab rows in notice order: for each kept notice, a title row with its name,
     * then a content row with its value. For example, [important, legal_provision] yields title,
     * content, content, so three rows in all. The result is an empty list, never null, when
     * nothing matches.
     */
    private List<NoticeItem> buildNoticeItems() {
        List<NoticeItem> items = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(notices)) {
            Observable.from(notices)
                    .filter(new Func1<ListNotice, Boolean>() {
                        @Override
                        public Boolean call(ListNotice notice) {
                            // The null check sits in this first filter, so the later filter and
                            // the subscriber only see non-null notices.
                            if (notice != null &&
                                    ("important".equals(notice.code) || "legal_provision".equals(notice.code) || "warning".equals(notice.code))) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    })
                    .filter(new Func1<ListNotice, Boolean>() {
                        @Override
                        public Boolean call(ListNotice notice) {
                            // A notice with an empty value is dropped even when its code matches,
                            // so no title row appears without its content.
                            return !TextUtils.isEmpty(notice.code) && !TextUtils.isEmpty(notice.value);
                        }
                    })
                    .subscribe(new Action1<ListNotice>() {
                        @Override
                        public void call(ListNotice notice) {
                            // Legal provisions get only a content row, with no title above it.
                            if (!"legal_provision".equals(notice.code)) {
                                NoticeItem titleItem = new NoticeItem();
                                titleItem.type = NoticeDetailAdapter.TYPE_TITLE;
                                titleItem.text = notice.name;
                                items.add(titleItem);
                            }

                            NoticeItem item = new NoticeItem();
                            item.type = NoticeDetailAdapter.TYPE_CONTENT;
                            if ("warning".equals(notice.code)) {
                                // Only warning rows carry the alert, which NoticeDetailAdapter
                                // turns into a clickable link appended to the text. With a null
                                // alert, the row shows plain text.
                                item.alert = alert;
                            }
                            item.text = notice.value;
                            items.add(item);
                        }
                    });
        }

        return items;
    }


    /**
     * setupWithViewPager builds one tab per adapter page from getPageTitle, so it has to follow
     * setupPager, as it does in setupTabs.
     */
    public void showTabs(boolean show) {
        if (show) {
            tabLayout.setupWithViewPager(viewPager);
            styleTabWidths(tabLayout);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void styleTabWidths(final TabLayout tabLayout) {
        // Posted so the resizing runs on a later pass of the main thread, after the current tab
        // setup has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout ll_tab = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        // The tab's text view is read through reflection from the private field
                        // mTextView of the tab view class.
                        Field field = child.getClass().getDeclaredField("mTextView");
                        field.setAccessible(true);
                        TextView textView = (TextView) field.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = (int) textView.getPaint().measureText(textView.getText().toString());
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        params.weight = 0;
                        // Each tab is made exactly as wide as its text, with equal left and right
                        // margins of (screen width − n × its own width) / (2n), using integer
                        // division. For a 1080 px screen, 3 tabs and a 120 px text: (1080 − 360) /
                        // 6 = 120 px per side. When titles measure differently, each margin is
                        // computed as though every tab had that tab's width.
                        params.leftMargin = params.rightMargin = (DisplayUtils.getScreenWidth(HolidayNoticeActivity.this) - ll_tab.getChildCount() * width) / (ll_tab.getChildCount() * 2);
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setupPager(final List<Fragment> pages, final List<String> titles) {
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

        };
        viewPager.setAdapter(adapter);
        // ViewPager clamps the index into the page range, so an index past the last page selects
        // the last page.
        viewPager.setCurrentItem(index);
    }
}
