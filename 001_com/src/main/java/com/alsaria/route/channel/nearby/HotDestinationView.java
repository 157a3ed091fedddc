/*
 * A vertical block for hot destinations: a title, a row of equal-width word tags and a recycler
 * list of destination images. The homeMode flag decides the item layout, the image corner radius,
 * whether item titles show, and where clicks lead. Every call to setHomeMode builds a fresh
 * adapter, so showItems should follow the latest setHomeMode. showWords rebuilds the tag row each
 * time and may add a trailing "more" marker entry. onInterceptTouchEvent tracks each gesture to
 * decide whether the parent may take it over or must leave it to this view.
 */
package com.alsaria.route.channel.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.textview.DrawRectTextView;
import com.alsaria.route.R;
import com.alsaria.route.common.HolidayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotDestinationView extends LinearLayout {

    /**
     * Starts true, and init applies it through setHomeMode. Bind code and click listeners read it
     * when they run, so a later change also affects rows that are already bound.
     */
    private boolean homeMode = true;

    private DrawRectTextView titleView;
    private LinearLayout wordsLayout;
    private RecyclerView recyclerView;

    /**
     * Replaced on every setHomeMode call. The new adapter is not given the previous items, so
     * items shown before a mode change must be sent again through showItems.
     */
    private BaseRVAdapter adapter;
    private String source;

    public HotDestinationView(Context context) {
        this(context, null);
    }

    public HotDestinationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotDestinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.route_layout_home_hot_destination, this);
        titleView = (DrawRectTextView) findViewById(R.id.id_home_category_title);
        wordsLayout = (LinearLayout) findViewById(R.id.id_home_hot_destination_words);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Only the first item gets left spacing, and every item gets right spacing. Each gap
        // between items is then one spacing wide, and both ends of the list are padded equally.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.space_8);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = spacing;
                }
                outRect.right = spacing;
            }
        });

        // Runs after recyclerView is found, because setupAdapter attaches the new adapter to it.
        setHomeMode(homeMode);
    }

    private void setupAdapter() {
        adapter = new BaseRVAdapter<CrumbInfoModel.Info>(getContext(), getItemLayout()) {
            @Override
            public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info info) {
                // Two sevenths of the screen width minus 32dp, using integer math. For example,
                // with a 1080 px screen and 32dp equal to 96 px, the width is (1080 - 96) * 2 / 7
                // = 281 px. The cast needs this view to be created with an Activity context.
                holder.getItemView().setLayoutParams(new ViewGroup.LayoutParams(
                        (DisplayUtils.getScreenWidth((Activity) HotDestinationView.this.getContext())
                                - DisplayUtils.dpToPx(32)) * 2 / 7, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The corner radius is 20 in home mode and 3 in nearby mode. Only nearby items get
                // a title text.
                holder.loadRoundedImage(R.id.imageView, R.drawable.comm_coverdefault, homeMode ? 20 : 3, info.getLarge_image());
                if (!homeMode) {
                    holder.setText2(R.id.textView, info.getTitle());
                }
                holder.setOnClickListener2(R.id.imageView, new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Home mode opens the channel page for the item. Nearby mode first logs a
                        // click with the item title, then opens the item with the "nearby"
                        // argument.
                        if (homeMode) {
                            HybridNavigator.launchChannelActivity(HotDestinationView.this.getContext(), info);
                        } else {
                            trackClick("m3", "hotsk", "", info.getTitle(), "", "", "zbym3hos");
                            HybridNavigator.startActivityWithInfo(HotDestinationView.this.getContext(), info, "", "nearby");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private int getItemLayout() {
        return homeMode ? R.layout.route_layout_home_hot_destination_item : R.layout.route_layout_nearby_hot_destination_item;
    }

    /**
     * A null list is ignored. A non-null list replaces the contents of whichever adapter the
     * latest setHomeMode created.
     */
    public void showItems(List<CrumbInfoModel.Info> infos) {
        if (infos == null) {
            return;
        }
        adapter.replaceAll2(infos);
    }

    /**
     * Builds one tag view per entry into wordsLayout. The list is copied first, so the trimming
     * and the added marker entry never touch the caller's list.
     */
    public void showWords(List<CrumbInfoModel.Info> infos) {
        if (infos == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking tags onto the old ones.
        wordsLayout.removeAllViews();
        infos = new ArrayList<CrumbInfoModel.Info>(infos);
        if (homeMode) {
            // Home mode with 6 entries keeps 4 and adds the marker, giving 5 tags. With exactly 4
            // entries it adds the marker, also giving 5. With 3 or fewer entries there is no
            // marker.
            if (infos.size() >= 5) {
                infos = infos.subList(0, 4);
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setIsMoreObject(true);
                if (homeMode) {
                    info.setKeyword("更多");
                } else {
                    info.setTitle("更多");
                }
                // The marker goes into the local copy, so the caller's list is left as it was.
                infos.add(info);
            } else if (infos.size() == 4) {
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setIsMoreObject(true);
                if (homeMode) {
                    info.setKeyword("更多");
                } else {
                    info.setTitle("更多");
                }
                infos.add(info);
            }
        } else {
            // Nearby mode always adds a marker. For example, 6 entries give 4 plus the marker, and
            // 2 entries give 2 plus the marker.
            if (infos.size() >= 5) {
                infos = infos.subList(0, 4);
            }

            CrumbInfoModel.Info info = new CrumbInfoModel.Info();
            info.setIsMoreObject(true);
            info.setTitle("更多");
            infos.add(info);
        }
        // Each tag gets zero width and weight 1, so the tags share the row width equally whatever
        // their count.
        for (int i = 0, size = infos.size(); i < size; i++) {
            final CrumbInfoModel.Info info = infos.get(i);
            TextView textView = new TextView(getContext());
            textView.setLines(1);
            // Home mode shows the keyword and nearby mode shows the title. This matches the field
            // that the marker label is written to in each mode.
            textView.setText(homeMode ? info.getKeyword() : info.getTitle());
            textView.setBackgroundResource(R.drawable.route_index_hot_destination_tag);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A normal entry goes to its destination. The marker entry opens a web page in
                    // nearby mode, or the main activity with index 2 in home mode.
                    if (!info.isMoreObject()) {
                        if (homeMode) {
                            HybridNavigator.launchChannelActivity(getContext(), info);
                        } else {
                            trackClick("m3", "hotsk", "", info.getTitle(), "", "", "zbym3hos");
                            HybridNavigator.startActivityWithInfo(getContext(), info, "", "nearby");
                        }
                    } else {
                        if (!homeMode) {
                            trackClick("m3", "hotsk", "", info.getTitle(), "", "", "zbym3hos");
                            openWebView(getContext(), "https://m.travelsite.example/lvyou/mdd", "目的地", true, true);
                        } else {
                            HolidayUtils.launchMainActivity(((Activity) getContext()), new Intent(), 2);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            wordsLayout.addView(textView, params);
        }
    }

    /**
     * The position of the latest ACTION_DOWN. ACTION_MOVE measures its distances from here.
     */
    private int downX, downY;
    private VelocityTracker mVelocityTracker = null;

    /**
     * Steers only the parent's interception and returns the default result. The velocity tracker
     * is obtained or cleared on DOWN and recycled on UP or CANCEL.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.getParent() != null) {
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            //判断是否滑动的变化值
            int deltaX = 0;
            int deltaY = 0;
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // Claims the gesture as soon as it starts. The parent can get it back only
                    // through the checks in ACTION_MOVE.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    } else {
                        mVelocityTracker.clear();
                    }
                    mVelocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = x - downX;
                    deltaY = y - downY;
                    mVelocityTracker.addMovement(ev);
                    // A unit of 1000 gives velocities in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    float velocityY = mVelocityTracker.getYVelocity();
                    //初步判断为上下滑动
                    if (Math.abs(velocityX) < Math.abs(velocityY) || Math.abs(deltaX) < Math.abs(deltaY) || Math.abs(deltaX) <= 10) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                // UP falls through to CANCEL, so both release the parent and recycle the tracker.
                case MotionEvent.ACTION_UP:
                    //还原事件拦截的范围..
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
            }

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Rebuilds the adapter because the item layout is fixed when the adapter is created.
     */
    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;
        setupAdapter();
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @param showActionBar 是否显示头部导航栏
     */
    private static void openWebView(Context context, String url, String title, boolean showActionBar, boolean NearBy4ABTest) {
        // NEW_TASK lets a context that is not an Activity start the page. The page is opened
        // through the schema router with the url, title and flags as extras.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", showActionBar);
        intent.putExtra("NearBy4ABTest", NearBy4ABTest);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * Sends the six properties as a "click" event. The pit code is not in the map; it is set on
     * the facade just before logging.
     */
    void trackClick(String ml, String mt, String tabName, String sk, String url, String pname, String pitCode) {
        Map<String, String> properties = new HashMap<>();
        properties.put("ml", ml);
        properties.put("mt", mt);
        properties.put("tabName", tabName);
        properties.put("sk", sk);
        properties.put("url", url);
        properties.put("pname", pname);
        StatisticFacade.setPitCode(getContext(), pitCode);
        StatisticFacade.logEvent(properties, "click", "3PinDuau");
    }
}
