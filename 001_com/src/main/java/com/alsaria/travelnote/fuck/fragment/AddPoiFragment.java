/*
 * Searches destinations by keyword and shows the results in a ViewPager under a row of RadioButton
 * tabs, one per poi_tabs entry. Typing, Enter, or a stored city at start calls searchPoi, which
 * resets to the first tab, posts the keyword and replaces the pager adapter with the parsed
 * result. Tabs and pages stay in step: checking a tab sets the page, and selecting a page clicks
 * the tab. An indicator line slides to the checked tab and is scaled against the first tab's text
 * width, with indicatorLeft and previousScale carrying where the last animation ended.
 * onCreateView must build the action bar and views before onViewCreated attaches rootView and
 * searches.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.DestinationPagerAdapter;
import com.alsaria.travelnote.fuck.bean.RelevanceTravelDestinationMode;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.view.ActionBarViewSearch;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

/**
 * 日记搜索景点
 */
public class AddPoiFragment extends BaseTravelFragment {

    private EditText searchEditText = null;
    private ActionBarViewSearch searchBar = null;

    /**
     * Attached to the cancel view in initActionBar. setText("") first fires the text watcher,
     * which shows cancel; the setShowCancel(false) that follows overrides it, so both buttons end
     * hidden and the keyboard closes.
     */
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            searchEditText.clearFocus();
            searchEditText.setText("");
            DisplayUtils.hideKeyboard(getActivity());
            searchBar.setShowDelete(false);
            searchBar.setShowCancel(false);
            searchBar.disableVoice(false);
            searchBar.updateVisibility();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Attached to the delete view in initActionBar. It empties and unfocuses the box but leaves
     * the keyboard open and cancel visible.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            searchEditText.clearFocus();
            searchEditText.setText("");
            searchBar.setShowDelete(false);
            searchBar.setShowCancel(true);
            searchBar.updateVisibility();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Taken in onCreate because initActionBar, run from onCreateView, casts and uses it before any
     * later callback.
     */
    private Activity activity = null;

    private ImageView rightActionView = null;
    private TextView clearButton = null;

    private View rootView = null;

    private HttpRequestParams requestParams = null;

    private HorizontalScrollView tabScrollView = null;
    private RadioGroup tabRadioGroup = null;
    private ImageView indicatorImage = null;
    private ViewPager viewPager = null;

    /**
     * Consumes only Enter key-up; every other key and action returns false, so the EditText still
     * handles it. The raw text is passed on, and searchPoi trims it.
     */
    public View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean fitler = false;
            switch (keyCode) {
                // Only key-up searches and is consumed; key-down
                // passes through, so one press searches once.
                case KeyEvent.KEYCODE_ENTER:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        DisplayUtils.hideKeyboard(getActivity());
                        String s = searchEditText.getText().toString();
                        searchPoi(s);
                        fitler = true;
                    }
                    break;
                default:
                    break;
            }
            return fitler;
        }
    };
    private LinearLayout indicatorLayout = null;

    private String[] tabTitles = null;
    /**
     * Left edge, in pixels, where the last indicator slide ended. It starts at 0 and is the from-x
     * of the next TranslateAnimation.
     */
    private int indicatorLeft;
    /**
     * One fifth of the screen width, set in initViews. On a 1080 px wide screen each tab is 216
     * px, so five tabs fill the row and any more scroll.
     */
    private int tabWidth;
    private Intent intent = null;
    private LocationInfoModel locationInfo = null;

    //输入关键词寻找POI
    private TextWatcher searchTextWatcher = new TextWatcher() {

        // Searches on each change whose trimmed text is non-empty and differs from the
        // ticket_find_edit string, and shows delete and cancel. Otherwise it only hides delete.
        // Each qualifying keystroke sends its own request.
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            if (!StringUtils.isEmpty(s.toString().trim()) && !getActivity().getResources().getString(R.string.ticket_find_edit).equals(s.toString().trim())) {
                searchPoi(s.toString().trim());
                searchBar.setShowDelete(true);
                searchBar.setShowCancel(true);
                searchBar.disableVoice(false);
                searchBar.updateVisibility();
            } else {
                searchBar.setShowDelete(false);
                searchBar.setShowCancel(true);
                searchBar.updateVisibility();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Measured text width of tab 0, the base for every scale ratio. previousScale and currentScale
     * are the indicator's horizontal scale, where 1.0 equals that width.
     */
    private int firstTabWidth;
    private float previousScale = 1.0f;
    private float currentScale = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept aside: onCreateView returns the base class's view,
        // and rootView is handed to addContent in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_add_destination_layout, null);
        initActionBar();
        initViews(inflater);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);
        // With no stored location the box stays empty and no search runs; otherwise the city fills
        // the box and is searched.
        locationInfo = LocationStore.loadLocation(activity);
        if (locationInfo != null) {
            searchEditText.setText(locationInfo.city);
            searchPoi(locationInfo.city);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Casts the host to LvmmBaseActivity, so any other host fails with ClassCastException. It
     * installs a search bar and wires the back icon, the key listener, the watcher and both side
     * buttons.
     */
    private void initActionBar() {
        ((LvmmBaseActivity) activity).getSupportActionBar().show();
        ActionBarView customActionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        searchBar = new ActionBarViewSearch(activity);
        customActionBar.addView(searchBar);
        searchBar.getBarIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                DisplayUtils.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchEditText = searchBar.getSearchEdit();
        searchEditText.setHint(getResources().getString(R.string.travel_search_hint));
        searchEditText.setOnKeyListener(enterKeyListener);
        searchEditText.setFocusable(true);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchBar.disableVoice(false);
        searchBar.updateVisibility();

        clearButton = searchBar.getCancelView();
        clearButton.setOnClickListener(clearClickListener);

        rightActionView = searchBar.getDeleteView();
        rightActionView.setOnClickListener(cancelClickListener);
    }

    /**
     * Does nothing for a null or empty keyword. Otherwise it resets pager and tabs to the first
     * item and sends the trimmed keyword as destName with pageSize 1000 through the base class's
     * loadingLayout. On success it builds a new adapter from the parsed data, dropping earlier
     * pages. It needs viewPager and tabRadioGroup, which exist once onCreateView returns.
     */
    private void searchPoi(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        viewPager.setCurrentItem(0);
        // If tab 0 is already checked, the click changes nothing, because a checked RadioButton
        // does not uncheck itself; no indicator animation runs.
        tabRadioGroup.getChildAt(0).performClick();
        requestParams = new HttpRequestParams();
        requestParams.addParam("destName", keyword.trim());
        requestParams.addParam("pageSize", "1000");
        loadingLayout.fetchData(Urls.UrlEnum.TRIP_DEST_LIST, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                RelevanceTravelDestinationMode destinationPOIListJson = JsonUtils.fromJson(content,
                        RelevanceTravelDestinationMode.class);
                viewPager.setAdapter(new DestinationPagerAdapter(destinationPOIListJson.data, activity));
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请求出错哦！", 0);
            }
        });

    }

    /**
     * The suppression covers the deprecated setOnPageChangeListener. tabWidth must be set before
     * initTabs, which gives every button that width.
     */
    @SuppressWarnings("deprecation")
    private void initViews(LayoutInflater inflater) {
        intent = getActivity().getIntent();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        tabWidth = outMetrics.widthPixels / 5;

        tabTitles = getResources().getStringArray(R.array.poi_tabs);
        tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.tab);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.lineLayout);
        indicatorImage = (ImageView) rootView.findViewById(R.id.line);
        // The indicator container is one tab wide, so sliding it to a tab's left edge lines it up
        // under that tab.
        ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
        layoutParams.width = tabWidth;
        indicatorLayout.setLayoutParams(layoutParams);

        tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        tabRadioGroup.setOnCheckedChangeListener(tabCheckedListener);
        initTabs(inflater);//初始化tab

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new OnPagerChangeListener());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchEditText != null)
            DisplayUtils.showKeyboard(searchEditText, getActivity());
    }

    /**
     * 初始化tabs，并动态计算出宽度，滑动横线的宽度
     */
    @SuppressLint("NewApi")
    private void initTabs(LayoutInflater inflater) {
        tabRadioGroup.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton_layout, null);
            // Each button's id is its index, so a checkedId doubles as both child index and pager
            // page; the listener and onPageSelected rely on this.
            radioButton.setId(i);
            radioButton.setText(tabTitles[i]);
            radioButton.setWidth(tabWidth);
            if (i == 0) {
                radioButton.setChecked(true);
                ViewGroup.LayoutParams layoutParams = indicatorImage.getLayoutParams();
                // Only tab 0 sets the indicator image width, using its own text width;
                // firstTabWidth keeps that width as the base for later scale ratios.
                layoutParams.width = measureTabWidth(radioButton);//计算第一个tab的宽度
                firstTabWidth = layoutParams.width;
                indicatorImage.setLayoutParams(layoutParams);
            }
            tabRadioGroup.addView(radioButton);
        }
    }

    /**
     * 计算出TextView显示文字所占的实际宽度（像素）
     */
    private int measureTabWidth(RadioButton radioButton) {
        // Takes the text width from the button's Paint and rounds it by adding 0.5 and truncating:
        // 47.6 becomes 48 and 47.4 becomes 47. Padding and drawables are not counted.
        return (int) (radioButton.getPaint().measureText(radioButton.getText().toString()) + 0.5);
    }

    private RadioGroup.OnCheckedChangeListener tabCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(RadioGroup arg0, int checkedId) {
            try {
                // When the checked id has no child, everything except tracking is skipped.
                if (tabRadioGroup != null && tabRadioGroup.getChildCount() > 0
                        && tabRadioGroup.getChildAt(checkedId) != null) {
                    indicatorLayout.clearAnimation();
                    indicatorImage.clearAnimation();
                    // Slides from the last stop to the new tab's left edge. fillAfter keeps the
                    // container there, and indicatorLeft below records that edge as the next
                    // start.
                    TranslateAnimation animation = new TranslateAnimation(indicatorLeft, ((RadioButton) tabRadioGroup.getChildAt(checkedId))
                            .getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);

                    int curWidth = measureTabWidth((RadioButton) arg0.getChildAt(checkedId));//计算这个checkedId的宽度
                    BigDecimal curbigDecimal = new BigDecimal(curWidth);
                    BigDecimal firstBigDecimal = new BigDecimal(firstTabWidth);
                    //参数2--->小数点后面的位数，参数3---> 舍入规则
                    currentScale = curbigDecimal.divide(firstBigDecimal, 2, BigDecimal.ROUND_HALF_DOWN).floatValue();
                    //开始缩放，previousScale(开始时的大小), currentScale(结束时的大小)，轴心在中心
                    ScaleAnimation scaleAnimation = new ScaleAnimation(previousScale, currentScale, 1.0f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    previousScale = currentScale;
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);
                    indicatorLeft = ((RadioButton) tabRadioGroup.getChildAt(checkedId)).getLeft();
                    indicatorLayout.startAnimation(animation);

                    indicatorImage.startAnimation(scaleAnimation);

                    // Setting the page fires onPageSelected, which clicks this same, already
                    // checked button, so the round trip stops there.
                    viewPager.setCurrentItem(checkedId);
                    // Keeps the checked tab two slots from the left edge: with 216 px tabs, tab 4
                    // at 864 minus tab 2 at 432 scrolls to 432. Tabs 0 and 1 give a negative
                    // target, which the scroll view clamps to 0.
                    int scrollX = checkedId > 1 ? ((RadioButton) tabRadioGroup.getChildAt(checkedId)).getLeft() : 0;
                    tabScrollView.smoothScrollTo(scrollX - ((RadioButton) tabRadioGroup.getChildAt(2)).getLeft(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(arg0, checkedId);
        }
    };

    /**
     * Sets RESULT_CANCELED with the host's own starting intent; it does not finish the activity.
     */
    public void returnResult() {
        activity.setResult(Activity.RESULT_CANCELED, intent);
    }

    public class OnPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * A swipe clicks the tab at the same index, which runs the checked-change listener to move
         * the indicator and scroll the tab row.
         */
        @Override
        public void onPageSelected(int arg0) {
            ((RadioButton) tabRadioGroup.getChildAt(arg0)).performClick();
        }
    }

}
