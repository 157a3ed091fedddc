/*
 * Container component that sizes a ViewPager to the screen and splits the first component list's
 * elements into begun and not-yet-begun pages. It also drives a countdown that ticks once per
 * second. Pages register CountdownItem objects keyed by page index, and each tick refreshes only
 * the item of the page currently shown. Ticks go through a WeakHandler, and all of them use what
 * 0, so setPaused and release2 can remove them. bindItemView must run first, since it sets
 * viewPager and, through splitByStatus, hasCountdown.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialContainerView extends LegoBaseComponent implements PageSwitchListener, CountdownController {
    private ViewPager viewPager;
    private boolean hasCountdown;
    /**
     * Keyed by pager page index; an item registered later for the same page replaces the earlier
     * one.
     */
    private Map<Integer, CountdownItem> itemMap = new HashMap<>();
    private boolean destroyed;
    private boolean paused;
    private final Handler handler = new WeakHandler(this);


    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.lego_special_container,
                parent, false);
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datas = componentData.cList.get(0).eList;
        viewPager = view.findViewById(R.id.viewpager);
        //动态设置高度
        int width = DisplayUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = width;
        // Keeps a 339:176 width-to-height ratio using integer division; for example, a width of
        // 1080 gives a height of 560.
        params.height = width * 176 / 339;
        viewPager.setLayoutParams(params);
        List<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> pages = splitByStatus(datas);
        SpecialContainerAdapter adapter = new SpecialContainerAdapter(context,componentData, pages, this, this);
        viewPager.setAdapter(adapter);
        startTicking();

    }




    /**
     * 倒计时刷新
     */
    private void refreshCountdown() {
        // A tick that arrives before bindItemView ends the chain, because it returns before
        // rescheduling.
        if (null == viewPager) {
            return;
        }
        int position = viewPager.getCurrentItem();
        CountdownItem item = itemMap.get(position);
        if (item != null && item.getTextView() != null && !paused) {
            if (StringUtils.isEmpty(item.getEndTime()) || StringUtils.isEmpty(item.getStartTime())) {
                //未设置时间
            } else {
                // Both strings must hold decimal epoch milliseconds, since Long.parseLong throws
                // on anything else. An empty result means the window has passed, and the last text
                // shown stays.
                String text = formatRemaining(Long.parseLong(item.getStartTime()), Long.parseLong(item.getEndTime()));
                if (!StringUtils.isEmpty(text)) {
                    item.getTextView().setText(text);
                }
            }
        }
        if (!destroyed) {
            // Message.obtain() carries what 0, the value setPaused and release2 remove by. While
            // paused, the tick still reschedules and only the text update is skipped.
            handler.sendMessageDelayed(Message.obtain(), 1000L);
        }

    }

    /**
     * Counts down to start while now is before start, otherwise to end, and returns an empty
     * string once now reaches end. Example: 90,061,000 ms left is 1 day, 1 hour, 1 minute and 1
     * second, giving "1天 1:01:01". 309,000 ms gives "0:05:09": the day part is dropped and hours
     * are not padded.
     */
    private String formatRemaining(long start, long end) {
        String str = "";
        long timeNow = new Date().getTime();
        end = timeNow < start ? start : end;
        if (timeNow >= end) {
            //已过时间
            return str;
        }
        //距离结束的时间
        long remainingTime = end - timeNow;
        //天
        long remainingDay = remainingTime / (24 * 60 * 60 * 1000);
        long remainingDayLeft = remainingTime - remainingDay * (24 * 60 * 60 * 1000);

        //时
        long remainingHours = remainingDayLeft / (60 * 60 * 1000);
        long remainingHoursLeft = remainingDayLeft - remainingHours * (60 * 60 * 1000);
        //分
        long remainingMinutes = remainingHoursLeft / (60 * 1000);
        long remainingMinutesLeft = remainingHoursLeft - remainingMinutes * (60 * 1000);
        //秒
        long remainingSeconds = remainingMinutesLeft / 1000;

        StringBuffer remainingTimeStr = new StringBuffer();

        if (0l != remainingDay) {
            remainingTimeStr.append(remainingDay).append("天 ");
        }
        remainingTimeStr.append(remainingHours).append(":");
        if (remainingMinutes < 10) {
            remainingTimeStr.append("0");
        }
        remainingTimeStr.append(remainingMinutes).append(":");
        if (remainingSeconds < 10) {
            remainingTimeStr.append("0");
        }
        remainingTimeStr.append(remainingSeconds);
        str = remainingTimeStr.toString();
        return str;
    }

    private void startTicking() {
        // Sends the first tick immediately; after that, refreshCountdown sends each tick one
        // second apart.
        if (hasCountdown) {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 按已过开抢/未过开抢分组
     */
    private List<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> splitByStatus(List
                                                                                                           <TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datas) {
        // Returns null for null or empty input, which the pager adapter counts as zero pages.
        // Otherwise the begun group comes first and empty groups are left out, giving one or two
        // pages.
        if (null == datas || datas.size() <= 0) {
            return null;
        }
        List<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> result = new ArrayList<>();
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> begin = new ArrayList<>();
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> notbegin = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // hasCountdown becomes true if any element has both sell times nonzero; nothing here
            // sets it back.
            if (datas.get(i).sellStartTime != 0 && datas.get(i).sellEndTime != 0) {
                hasCountdown = true;
            }
            if (datas.get(i).alreadyBegin()) {
                // Grouping uses each element's alreadyBegin(). Inserting at index 0 reverses the
                // source order within a group, so begun elements A, B, C become C, B, A.
                begin.add(0, datas.get(i));
            } else {
                notbegin.add(0, datas.get(i));
            }
        }
        if (begin.size() > 0) {
            result.add(begin);
        }
        if (notbegin.size() > 0) {
            result.add(notbegin);
        }

        return result;
    }


    @Override
    public void switchPage(int into) {
        if (viewPager != null) {
            viewPager.setCurrentItem(into);
        }
    }

    @Override
    public void registerItem(CountdownItem item) {
        // Registrations made before bindItemView are dropped.
        if (viewPager == null) {
            return;
        }
        if (item != null) {
            itemMap.put(item.getPosition(), item);
        }
    }

    /**
     * Holds the component only weakly, so queued ticks do not keep it alive, and ticks arriving
     * after it is collected are ignored. It uses the no-argument Handler constructor, so it runs
     * on the looper of the thread that creates the component.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<SpecialContainerView> reference;

        private WeakHandler(SpecialContainerView component) {
            reference = new WeakReference<>(component);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialContainerView component = reference.get();
            if (null != component) {
                component.refreshCountdown();
            }
        }
    }

    @Override
    public void setPaused(boolean pause) {
        paused = pause;
        // Pausing drops pending ticks. Resuming schedules one tick a second later, but only if
        // none is pending, so repeated resumes do not start parallel chains.
        if (paused) {
            handler.removeMessages(0);
        } else if (!handler.hasMessages(0)) {
            handler.sendMessageDelayed(Message.obtain(), 1000L);
        }
    }

    public void release2() {
        // destroyed stops a tick that is already running from rescheduling itself after the queue
        // is cleared.
        paused = true;
        destroyed = true;
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
    }
}
