/*
 * Builds a scrollable row of nearby-city radio buttons under the title "周边城市" from the
 * comma-separated keyword of the first item given to setCities. Clicking a button centres it,
 * records two click events and opens TicketNearbyCitiesActivity for a result, passing every label
 * and the button's index. The result returns through onCityResult, which checks and centres the
 * child at the returned index. Buttons are looked up by child position, so the children must stay
 * in the order they were added between the click and the result.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketNearbyCitiesActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AroundDestView extends LinearLayout {
    private HorizontalScrollView scrollView;
    private ViewGroup choiceGroup;
    /**
     * Holds the list last bound; setCities compares the next list with it by reference to skip
     * rebuilding the same list.
     */
    private List<CrumbInfoModel.Info> cities;

    public AroundDestView(Context context) {
        super(context);
        init();
    }

    public AroundDestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        addTitle();
        addChoiceGroup();
    }

    private void addTitle() {
        // Both inflates attach to this view in call order, so the title sits above the choice row.
        inflate(getContext(), R.layout.item_center_title_layout, this);
        TextView titleNameView = (TextView) findViewById(R.id.title_name_view);
        titleNameView.setText("周边城市");
    }

    private void addChoiceGroup() {
        inflate(getContext(), R.layout.single_choice_layout, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        choiceGroup = (ViewGroup) findViewById(R.id.choice_group);
    }

    /**
     * 以第一项的关键字（逗号分隔）生成城市选项
     */
    public void setCities(List<CrumbInfoModel.Info> cities) {
        // A non-empty list that is the same object as the stored one is ignored, so an adapter
        // rebind with unchanged data keeps the buttons and the scroll position.
        if (!CollectionUtils.isEmpty(cities)) {
            if (cities == this.cities) return;
        }
        this.cities = cities;
        scrollView.fullScroll(View.FOCUS_LEFT);// 每次都会使焦点恢复最初初始状态
        choiceGroup.removeAllViews();
        CrumbInfoModel.Info info = cities.get(0);
        // Only the first item's keyword is used. A keyword with no comma adds no buttons: "A"
        // gives none, while "A,B" gives two.
        if (StringUtils.isEmpty(info.getKeyword())) return;
        if (!info.getKeyword().contains(",")) return;
        // 添加标签
        String[] labels = info.getKeyword().split(",");
        for (String label : labels) {
            addCityItem(labels, label);
        }
    }

    private void addCityItem(final String[] cities, final String cityName) {
        if (StringUtils.isEmpty(cityName)) return;
        inflate(getContext(), R.layout.ticket_channel_city_item, choiceGroup);
        // The button just inflated is the last child, so index is its child position in
        // choiceGroup, which onCityResult later uses to find it again.
        final int index = choiceGroup.getChildCount() - 1;
        final RadioButton radioButton = (RadioButton) choiceGroup.getChildAt(index);
        radioButton.setText(cityName);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                scrollToButton((RadioButton) v);
                // 事件记录
                trackModuleClick();
                //神策事件
                Map<String, Object> attribute = new HashMap();
                attribute.put("current_page", "门票频道页");
                attribute.put("module_name", "周边城市");
                attribute.put("button_name", cityName);
                // The event index is 1-based (third button gives "3"), while the activity receives
                // the 0-based index.
                attribute.put("button_index", Integer.toString(index + 1));
                SensorsFacade.track("ModuleClick", attribute);
                // 城市内容页面
                Intent intent = new Intent(getContext(), TicketNearbyCitiesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("searchAroundCities", cities);
                bundle.putInt("selected_index", index);
                intent.putExtra("bundle", bundle);
                // The context must be a FragmentActivity for this cast. The request uses code
                // 4368, and the callback passes on only the result code and data.
                new ActivityResultRequester((FragmentActivity) getContext())
                        .startForResult(intent, 4368, new ActivityResultRequester.ResultCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                onCityResult(resultCode, data);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void trackModuleClick() {
        EventTracker.trackEvent(getContext(), EventIdsVo.MP105);
    }

    private void scrollToButton(RadioButton radioButton) {
        int itemWidth = radioButton.getMeasuredWidth();
        int preTotalWidth = radioButton.getLeft();
        // Computes the scroll offset that puts the button's centre at the screen's centre. With
        // left 600, width 200 and screen width 1080, the offset is 600 + 100 − 540 = 160. A
        // negative result, such as left 100 giving −390, leaves the row at its start, because the
        // scroll view clamps the offset to its range.
        int touchScroll = preTotalWidth + itemWidth / 2 - DisplayUtils.getScreenWidth(getContext()) / 2;
        scrollView.smoothScrollTo(touchScroll, 0);
    }

    public void onCityResult(int resultCode, Intent data) {
        // Acts only on RESULT_OK with non-null data, extras present, and a "comefrom" extra equal
        // to this class's simple name "AroundDestView". Any other result leaves the selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            Bundle bundleExtra = data.getExtras();
            if (bundleExtra == null) return;
            String class_name = bundleExtra.getString("comefrom");
            if (!AroundDestView.class.getSimpleName().equals(class_name))
                return;
            int selectIndex = bundleExtra.getInt("selected_index");
            // selected_index is used as a child position in choiceGroup; extras without that key
            // read as 0, the first button.
            RadioButton selectedRadio = (RadioButton) choiceGroup.getChildAt(selectIndex);
            selectedRadio.setChecked(true);
            scrollToButton(selectedRadio);
        }
    }

}
