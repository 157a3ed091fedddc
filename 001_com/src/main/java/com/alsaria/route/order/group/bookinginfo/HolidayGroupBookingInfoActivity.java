/*
 * Shows booking notes for a group holiday as swipeable tabs, built from a
 * ClientCostStatementInnerVo passed in the intent under "costStatement". initTabs adds a
 * travel-warning text tab, a cost tab and a change/cancellation text tab, in that order, each only
 * when its data is present, and keeps titles and fragments in two parallel lists. collectCostItems
 * supplies the cost rows: it reads the include and exclude structs by reflection and turns each
 * labelled, non-empty String field into a row, sorted by the label's numeric suffix. When at least
 * one tab exists, the ViewPager gets an adapter and the TabLayout is linked and its tabs resized;
 * otherwise the tab bar is hidden.
 */
package com.alsaria.route.order.group.bookinginfo;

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
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCostStatementInnerVo;
import com.alsaria.route.bean.CostInfoBean;
import com.alsaria.route.common.HolidayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class HolidayGroupBookingInfoActivity extends BaseActivity {

  // 字段名 -> "标签_排序序号"
  private static final Map<String, String> includeLabels = new HashMap<>();

  static {
    // Keys are the include struct's field names as declared, and a field with no key here is
    // skipped. The part after the underscore is the display order, so "住宿_3" sorts after "当地用车_2"
    // and is shown as "住宿".
    includeLabels.put("larTraffic", "交通_1");
    includeLabels.put("localTraffic", "当地用车_2");
    includeLabels.put("stayStr", "住宿_3");
    includeLabels.put("ticketStr", "门票_4");
    includeLabels.put("dinnerStr", "用餐_5");
    includeLabels.put("tourGuideService", "导游服务_6");
    includeLabels.put("chilStan", "儿童价标准_7");
    includeLabels.put("childCostInclude", "儿童价包含_8");
    includeLabels.put("ciOther", "其他_9");
  }

  /**
   * Same scheme for the exclude struct; its order numbers restart at 1 because the two groups are
   * sorted separately.
   */
  private static final Map<String, String> excludeLabels = new HashMap<>();

  static {
    excludeLabels.put("roomBala", "单房差_1");
    excludeLabels.put("ownExpense", "自理项目_2");
    excludeLabels.put("giftFee", "赠送项目_3");
    excludeLabels.put("insuranceStr", "保险_4");
    excludeLabels.put("ceOther", "其他_5");
  }

  private TabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * Assigned from the intent in initParams; if it is null, initTabs builds nothing.
   */
  private ClientCostStatementInnerVo costStatement;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Drops the window background so that it is not drawn beneath the layout.
    getWindow().setBackgroundDrawable(null);

    // Runs after super.onCreate and reads costStatement, tabLayout and viewPager, which are
    // assigned in initParams and initView.
    initTabs();
  }

  @Override public int getLayoutId() {
    return R.layout.holiday_group_booking_info_activity;
  }

  @Override public void initParams() {
    costStatement = (ClientCostStatementInnerVo) getIntent().getSerializableExtra("costStatement");
  }

  @Override protected void initView() {
    ((LvmmToolBarView) findView(R.id.toolBar)).setTitle("预订须知");
    tabLayout = (TabLayout) findView(R.id.tabLayout);
    viewPager = (ViewPager) findView(R.id.viewPager);
  }

  @Override public void initData() {
  }

  private void initTabs() {
    // With no cost statement, no tab is built and setTabsVisible is never called.
    if (costStatement != null) {
      final List<String> tabTitles = new ArrayList<>();
      final List<Fragment> fragments = new ArrayList<>();

      //出行警示
      if(StringUtils.isNotEmpty(costStatement.travelWarning)){
        tabTitles.add("出行警示");
        HolidayGroupBookingInfoFragment fragment = new HolidayGroupBookingInfoFragment();
        fragment.setText7(costStatement.travelWarning);
        fragments.add(fragment);
      }

      //费用说明(费用包含/不包含)
      if (costStatement.costIncludeStruct != null || costStatement.costExcludeStruct != null
            || StringUtils.isNotEmpty(costStatement.feeIncludeExtra) || !TextUtils
            .isEmpty(costStatement.costExplanation)) {
        //重新整理费用说明数据；
        final List<CostInfoBean> costItems =  collectCostItems();
        //根据costItems中是否只有标题判断是否显示费用说明
        Observable.from(costItems)
            .filter(new Func1<CostInfoBean, Boolean>() {
              // Keeps only non-heading rows, so isEmpty emits true when every row was a heading.
              // For example, an include struct with all fields empty and no extra note yields just
              // ["费用包含"], and no cost tab is added.
              @Override public Boolean call(CostInfoBean costInfoBean) {
                return costInfoBean.type != 1;
              }
            })
            .isEmpty()
            .subscribe(new Action1<Boolean>() {
              // Observable.from over a list with no scheduler runs synchronously. This callback
              // therefore adds the cost tab before the change-rules tab below, which keeps the tab
              // order and the two lists aligned.
              @Override public void call(Boolean allTitle) {
                //只有当costItems里面不全是标题才显示商品信息
                if(!allTitle){
                  tabTitles.add("费用说明");
                  HolidayGroupBookingInfo2Fragment fragment2 = new HolidayGroupBookingInfo2Fragment();
                  fragment2.setCostItems(costItems);
                  fragments.add(fragment2);
                }
              }
            });
      }

      //退改规则
      if(StringUtils.isNotEmpty(costStatement.changeAndCancellationInstructions)){
        tabTitles.add("退改规则");
        HolidayGroupBookingInfoFragment fragment = new HolidayGroupBookingInfoFragment();
        fragment.setText7(costStatement.changeAndCancellationInstructions);
        fragments.add(fragment);
      }

      //显示tabLayout
      if(CollectionUtils.isNotEmpty(fragments)){
        setPagerAdapter(fragments, tabTitles);
        setTabsVisible(true);
      }else{
        setTabsVisible(false);
      }
    }
  }

  /**
   * Builds the cost rows in display order: the include heading, the include extra note, the sorted
   * include rows, then the exclude heading and its sorted rows. The free-text costExplanation is
   * added only when neither struct exists. Both pipelines finish synchronously, so items is
   * complete on return.
   */
  private List<CostInfoBean> collectCostItems() {
    final List<CostInfoBean> items = new ArrayList<>();
    if (costStatement.costIncludeStruct != null) {
      items.add(new CostInfoBean(1, "", "费用包含"));
    }
    if (StringUtils.isNotEmpty(costStatement.feeIncludeExtra)) {     //费用包含补充说明
      items.add(new CostInfoBean(2, "", costStatement.feeIncludeExtra));
    }
    if (costStatement.costIncludeStruct != null) {
      // getDeclaredFields returns fields in no fixed order, hence the sort below; only fields
      // declared on the struct's own runtime class are read.
      Observable.from(costStatement.costIncludeStruct.getClass().getDeclaredFields())
          .filter(new Func1<Field, Boolean>() {
            @Override public Boolean call(Field field) {
              try {
                // A field passes only if it has a label and a non-empty value, with the value cast
                // to String. If reading it throws IllegalAccessException, the stack trace is
                // printed and the field is dropped.
                return StringUtils.isNotEmpty(includeLabels.get(field.getName()))
                    && StringUtils.isNotEmpty((String) field.get(costStatement.costIncludeStruct));
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              }
              return false;
            }
          })
          .map(new Func1<Field, CostInfoBean>() {
            @Override public CostInfoBean call(Field field) {
              CostInfoBean costInfoBean = null;
              try {
                costInfoBean = new CostInfoBean(3,
                    includeLabels.get(field.getName()),
                    (String) field.get(costStatement.costIncludeStruct));
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              }
              return costInfoBean;
            }
          })
          .filter(new Func1<CostInfoBean, Boolean>() {
            @Override public Boolean call(CostInfoBean costInfoBean) {
              return costInfoBean != null;
            }
          })
          .toSortedList(new Func2<CostInfoBean, CostInfoBean, Integer>() {
            // Compares by the order number after the underscore: "门票_4" against "交通_1" gives 4 - 1
            // = 3, so 交通 comes first. Titles still carry their suffix at this point and lose it
            // only after sorting.
            @Override public Integer call(CostInfoBean p1, CostInfoBean p2) {
              String[] strs1 = p1.title.split("_");
              String[] strs2 = p2.title.split("_");
              return HolidayUtils.parseIntOrZero(strs1[1]) - HolidayUtils.parseIntOrZero(strs2[1]);
            }
          })
          .flatMap(new Func1<List<CostInfoBean>, Observable<CostInfoBean>>() {
            // Unpacks the sorted list so that each row's title can be shortened one at a time.
            @Override public Observable<CostInfoBean> call(List<CostInfoBean> objects) {
              return Observable.from(objects);
            }
          })
          .map(new Func1<CostInfoBean, CostInfoBean>() {
            @Override public CostInfoBean call(CostInfoBean costInfoBean) {
              // Strips the order suffix, so "用餐_5" becomes "用餐".
              costInfoBean.title = costInfoBean.title.split("_")[0];
              return costInfoBean;
            }
          })
          .toList()
          .subscribe(new Action1<List<CostInfoBean>>() {
            @Override public void call(List<CostInfoBean> costInfoBeen) {
              // Appends after the heading and the extra note already in items, if present.
              items.addAll(costInfoBeen);
            }
          });
    }
    if (costStatement.costExcludeStruct != null) {
      // The exclude heading is added even when no exclude field passes the filter.
      items.add(new CostInfoBean(1, "", "费用不包含"));
      Observable.from(costStatement.costExcludeStruct.getClass().getDeclaredFields())
          .filter(new Func1<Field, Boolean>() {
            @Override public Boolean call(Field field) {
              try {
                return StringUtils.isNotEmpty(excludeLabels.get(field.getName()))
                    && StringUtils.isNotEmpty((String) field.get(costStatement.costExcludeStruct));
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              }
              return false;
            }
          })
          .map(new Func1<Field, CostInfoBean>() {
            @Override public CostInfoBean call(Field field) {
              CostInfoBean costInfoBean = null;
              try {
                costInfoBean = new CostInfoBean(3,
                    excludeLabels.get(field.getName()),
                    (String) field.get(costStatement.costExcludeStruct));
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              }
              return costInfoBean;
            }
          })
          .filter(new Func1<CostInfoBean, Boolean>() {
            @Override public Boolean call(CostInfoBean costInfoBean) {
              return costInfoBean != null;
            }
          })
          .toSortedList(new Func2<CostInfoBean, CostInfoBean, Integer>() {
            @Override public Integer call(CostInfoBean p1, CostInfoBean p2) {
              String[] strs1 = p1.title.split("_");
              String[] strs2 = p2.title.split("_");
              return HolidayUtils.parseIntOrZero(strs1[1]) - HolidayUtils.parseIntOrZero(strs2[1]);
            }
          })
          .flatMap(new Func1<List<CostInfoBean>, Observable<CostInfoBean>>() {
            @Override public Observable<CostInfoBean> call(List<CostInfoBean> objects) {
              return Observable.from(objects);
            }
          })
          .map(new Func1<CostInfoBean, CostInfoBean>() {
            @Override public CostInfoBean call(CostInfoBean costInfoBean) {
              costInfoBean.title = costInfoBean.title.split("_")[0];
              return costInfoBean;
            }
          })
          .toList()
          .subscribe(new Action1<List<CostInfoBean>>() {
            @Override public void call(List<CostInfoBean> costInfoBeen) {
              items.addAll(costInfoBeen);
            }
          });
    }
    //无费用包含/不包含结构时显示费用说明文本
    if (costStatement.costIncludeStruct == null && costStatement.costExcludeStruct == null
        && !TextUtils.isEmpty(costStatement.costExplanation)) {
      // This is a note row, not a heading, so on its own it is still enough for the cost tab to
      // appear.
      items.add(new CostInfoBean(2, "", costStatement.costExplanation));
    }
    return items;
  }

  public void setTabsVisible(boolean visible){
    if(visible){
      // setupWithViewPager takes tab titles from the adapter's getPageTitle, which is why initTabs
      // calls setPagerAdapter first.
      tabLayout.setupWithViewPager(viewPager);
      setupTabWidths(tabLayout);
    }else{
      // Only the tab bar is hidden; the ViewPager is left with no adapter.
      tabLayout.setVisibility(View.GONE);
    }
  }

  public void setupTabWidths(final TabLayout tabLayout){
    // Posted so that it runs after the tabs have been laid out.
    tabLayout.post(new Runnable() {
      @Override public void run() {

        try {
          LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
          for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            //mTextView
            Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
            mTextViewField.setAccessible(true);
            TextView mTextView = (TextView) mTextViewField.get(tabView);

            tabView.setPadding(0, 0, 0, 0);

            int width = 0;
            // The tab's width becomes exactly the pixel width of its title text.
            width = (int) mTextView.getPaint().measureText(mTextView.getText().toString());

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = width;
            params.weight = 0;
            // Spreads the free screen width evenly as side margins, using this tab's width for
            // every tab. On a 1080 px screen with 3 tabs of 200 px, (1080 - 600) / 6 = 80 px goes
            // on each side.
            params.leftMargin = params.rightMargin = (DisplayUtils.getScreenWidth(
                HolidayGroupBookingInfoActivity.this) - tabStrip.getChildCount() * width) / (tabStrip.getChildCount() * 2);
            tabView.setLayoutParams(params);

            tabView.invalidate();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public void setPagerAdapter(final List<Fragment> fragments, final List<String> titles){
    // Returns the prebuilt fragments by position, so titles must match fragments in size and
    // order.
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override public int getCount() {
        return fragments.size();
      }

      @Override public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    };
    viewPager.setAdapter(pagerAdapter);
  }

}
