/*
 * A block that shows hot destinations either as a list in a RecyclerView or as one row of word
 * tags, chosen by the tag code of the data passed to bindDatas. homeStyle picks the item layout
 * and whether a tag shows its keyword or its title. setHomeStyle builds a new adapter for the
 * chosen style. onInterceptTouchEvent keeps the parent from taking horizontal drags but hands
 * vertical ones back to it.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.ui.textview.DrawRectTextView;

import java.util.ArrayList;
import java.util.List;

public class HotDestinationView extends LinearLayoutCompat {
    private DrawRectTextView categoryTitle;
    private LinearLayout wordsContainer;
    private RecyclerView destinationList;
    private BaseRVAdapter adapter;
    /**
     * Defaults to true and is read by getItemLayout and fillWordTags; set it through setHomeStyle
     * so that the adapter is rebuilt.
     */
    boolean homeStyle = true;
    /**
     * Touch position at ACTION_DOWN; each move is measured from this point, not from the previous
     * move.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker = null;
    private String keyword;

    public HotDestinationView(Context context) {
        this(context, null);
    }

    public HotDestinationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotDestinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_home_hot_destination, this);
        categoryTitle = (DrawRectTextView) findViewById(R.id.id_home_category_title);
        wordsContainer = (LinearLayout) findViewById(R.id.id_home_hot_destination_words);
        destinationList = (RecyclerView) findViewById(R.id.recyclerView);
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.space_8);
        destinationList.addItemDecoration(new SpacingDecoration(this, spaceSize));
        // Builds the first adapter with the default home style, so setItems works right after
        // construction.
        setHomeStyle(homeStyle);
    }

    /**
     * Each call installs a new adapter built with the current item layout, and later setItems
     * calls go to it.
     */
    private void bindAdapter() {
        adapter = new HotDestinationAdapter(this, getContext(), getItemLayout());
        destinationList.setAdapter(adapter);
    }

    private int getItemLayout() {
        return homeStyle ? R.layout.layout_home_hot_destination_item : R.layout.layout_nearby_hot_destination_item;
    }

    public void setItems(List<CrumbInfoModel.Info> models) {
        // A null list is ignored and the current items stay.
        if (models != null) {
            adapter.setData(models);
        }
    }

    public void fillWordTags(List<CrumbInfoModel.Info> infos) {
        if (infos == null) {
            return;
        }
        wordsContainer.removeAllViews();
        // Copying leaves the caller's list unchanged and lets add work even if the caller's list
        // cannot grow.
        infos = new ArrayList<CrumbInfoModel.Info>(infos);
        // Home style examples: 7 infos give the first 4 plus a 更多 tag, 4 infos give 5 tags, and 3
        // infos give 3 tags with no 更多.
        if (homeStyle) {
            if (infos.size() >= 5) {
                // subList is a view of the local copy. Adding to it inserts the extra entry
                // into that copy at index 4.
                infos = infos.subList(0, 4);
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setIsMoreObject(true);
                if (homeStyle) {
                    info.setKeyword("更多");
                } else {
                    info.setTitle("更多");
                }
                infos.add(info);
            } else if (infos.size() == 4) {
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setIsMoreObject(true);
                if (homeStyle) {
                    info.setKeyword("更多");
                } else {
                    info.setTitle("更多");
                }
                infos.add(info);
            }
        } else {
            // Nearby style: the list is capped at 4 entries and a "更多" entry is always appended.
            // Below 5 entries, it is appended straight to the local copy.
            if (infos.size() >= 5) {
                infos = infos.subList(0, 4);
            }
            // For example, 7 infos give 4 tags plus 更多, and 2 infos give 3 tags.
            CrumbInfoModel.Info info = new CrumbInfoModel.Info();
            info.setIsMoreObject(true);
            info.setTitle("更多");
            infos.add(info);
        }

        final int size = infos.size();
        for (int i = 0; i < size; i++) {
            CrumbInfoModel.Info info = infos.get(i);
            TextView textView = new TextView(getContext());
            textView.setLines(1);
            // Home style shows the keyword and nearby style the title, which is why the 更多 entry
            // fills the field that matches the style.
            textView.setText(homeStyle ? info.getKeyword() : info.getTitle());
            textView.setBackgroundResource(R.drawable.u_biz_index_hot_destination_tag);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new HotDestinationItemClickListener(this, info, i));
            // Width 0 with weight 1 splits the row equally, so five tags each take a fifth.
            wordsContainer.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void bindDatas(CrumbInfoModel.Datas data) {
        // Null or empty data hides the whole block.
        if (data == null || data.getInfos() == null || data.getInfos().size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Photo tag codes fill the title and the list, and word tag codes fill the tag row.
            // Any other code leaves the block visible and unchanged.
            if ("RMMD_PHOTO".equals(data.getTag_code()) || "ZB_RMMDD".equals(data.getTag_code())) {
                categoryTitle.setText(data.getTag_name());
                setItems(data.getInfos());
            } else {
                if ("RMMD_WORD".equals(data.getTag_code()) || "ZBRMMD_WORD".equals(data.getTag_code())) {
                    fillWordTags(data.getInfos());
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only changes whether the parent may intercept. The result always comes from the
        // superclass, so this view does not intercept on its own.
        if (getParent() != null) {
            final int action = ev.getAction();
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = x;
                    lastTouchY = y;
                    // Claims the gesture from the parent until a move shows that it is vertical.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final int xDiff = x - lastTouchX;
                    final int yDiff = y - lastTouchY;
                    velocityTracker.addMovement(ev);
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    // Hands the gesture back when vertical speed or vertical distance wins, or
                    // when the horizontal distance is 10 px or less. For example, dx 30 and dy 5
                    // with faster horizontal motion keeps the gesture, while dx 8 releases it.
                    if (Math.abs(velocityTracker.getXVelocity()) < Math.abs(velocityTracker.getYVelocity())
                            || Math.abs(xDiff) < Math.abs(yDiff) || Math.abs(xDiff) <= 10) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The gesture is over, so the parent may intercept again and the tracker is
                    // released.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setHomeStyle(boolean homeStyle) {
        this.homeStyle = homeStyle;
        // Only hides the line; passing true does not show it again.
        if (!this.homeStyle) {
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        bindAdapter();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
