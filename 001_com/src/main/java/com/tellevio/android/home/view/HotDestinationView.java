/*
 * Home section that shows either a titled photo list or a row of keyword tags, depending on the
 * tag code of the module bound to it. The constructor inflates the layout and wires a RecyclerView
 * to a HotDestinationAdapter with item decoration. bindDatas then either feeds that adapter or
 * builds the tag views. onInterceptTouchEvent keeps the enclosing parent from taking horizontal
 * swipes, so the inner list can scroll sideways inside a vertically scrolling page.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.ui.textview.DrawRectTextView;

import java.util.ArrayList;
import java.util.List;

public class HotDestinationView extends LinearLayoutCompat {
    // 记下上次滑动坐标
    private int touchStartX;
    private int touchStartY;
    /**
     * Obtained or cleared on each down and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker = null;

    private DrawRectTextView titleView;
    private LinearLayout wordsContainer;
    /**
     * Kept so setAdapterData can pass photo infos to the adapter created in initView.
     */
    private BaseRVAdapter adapter;

    public HotDestinationView(Context context) {
        this(context, null);
    }

    public HotDestinationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotDestinationView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayoutCompat.VERTICAL);
        // inflate attaches the layout as children of this view, so the findViewById calls below
        // search inside it.
        inflate(context, R.layout.layout_home_hot_destination, this);
        titleView = (DrawRectTextView) findViewById(R.id.id_home_category_title);
        wordsContainer = (LinearLayout) findViewById(R.id.id_home_hot_destination_words);

        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView);
        rv.setAdapter(adapter = new HotDestinationAdapter(this, getContext(), R.layout.layout_home_hot_destination_item));
        // The space_8 dimension in pixels is passed to the item decoration together with this
        // view.
        int drawableWH = getResources().getDimensionPixelSize(R.dimen.space_8);
        rv.addItemDecoration(new HotDestinationItemDecoration(this, drawableWH));
    }

    private void setAdapterData(List<CrumbInfoModel.Info> infos) {
        adapter.setData(infos);
    }

    private void showWords(List<CrumbInfoModel.Info> infos) {
        // Old tags are removed first, so binding again replaces the row rather than adding to it.
        wordsContainer.removeAllViews();
        infos = new ArrayList<CrumbInfoModel.Info>(infos);
        // Shows at most five tags: five or more infos become the first four plus a "更多" entry,
        // exactly four gain that entry, and three or fewer appear as they are with no extra entry.
        // For example, seven infos give four keywords and "更多", each taking one fifth of the row.
        if (infos.size() >= 5) {
            // The "更多" entry goes into a local copy, so the module's own list is left as it was.
            infos = infos.subList(0, 4);
            CrumbInfoModel.Info infoMore = new CrumbInfoModel.Info();
            // The extra entry carries only the more flag and the 更多 keyword.
            infoMore.setIsMoreObject(true);
            infoMore.setKeyword("更多");
            infos.add(infoMore);
        } else if (infos.size() == 4) {
            CrumbInfoModel.Info infoMore = new CrumbInfoModel.Info();
            infoMore.setIsMoreObject(true);
            infoMore.setKeyword("更多");
            infos.add(infoMore);
        }
        // The size is read once; the list is no longer changed inside the loop.
        for (int i = 0, l = infos.size(); i < l; i++) {
            final CrumbInfoModel.Info info = infos.get(i);
            final int index = i;
            TextView txtWord = new TextView(getContext());
            txtWord.setText(info.getKeyword());
            txtWord.setBackgroundResource(R.drawable.u_biz_index_hot_destination_tag);
            txtWord.setGravity(Gravity.CENTER);
            // Each listener gets its info and position, so the 更多 entry, when present, arrives
            // with index 4.
            txtWord.setOnClickListener(new HotWordClickListener(this, info, index));

            // Zero width with weight 1 gives every tag an equal share of the row's width.
            LinearLayout.LayoutParams paramsWord = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            wordsContainer.addView(txtWord, paramsWord);
        }

    }

    /**
     * Modules with any other tag code are ignored, and each branch leaves the other part of the
     * view as it was; module must be non-null because its tag code is read directly.
     */
    public void bindDatas(CrumbInfoModel.Datas module) {
        if ("RMMD_PHOTO".equals(module.getTag_code())) {
            titleView.setText(module.getTag_name());
            setAdapterData(module.getInfos());
        } else if ("RMMD_WORD".equals(module.getTag_code())) {
            showWords(module.getInfos());
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当view消费滑动事件，parentView将不会接受到滑动事件，所以当view滑动时，将父控件禁止拦截touch事件
        if (getParent() != null) {
            int action = ev.getAction();
            int currentX = (int) ev.getX();
            int currentY = (int) ev.getY();
            // The action is masked so that pointer index bits do not hide the action type.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = currentX;
                    touchStartY = currentY;
                    // Claiming the gesture at down stops the parent from intercepting before any
                    // move has been judged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (velocityTracker == null) {
                        // 获取VelocityTracker
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        // An existing tracker is cleared and reused instead of obtaining a new
                        // one.
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(ev);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On up or cancel the parent may intercept again, and the tracker goes back to
                    // the pool.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distances are measured from the down point, since touchStartX and
                    // touchStartY are set only on down.
                    int deltaX = currentX - touchStartX;// 得到滑动的距离
                    int deltaY = currentY - touchStartY;// 得到滑动的距离

                    velocityTracker.addMovement(ev);

                    velocityTracker.computeCurrentVelocity(1000);// 设置滑动的 单位 使用的是像素/秒。
                    float xV = velocityTracker.getXVelocity();// 计算x 的速度 正数 表示：正方向
                    // 正的表示：向右滑动
                    // 负的表示：向左滑动

                    float yV = velocityTracker.getYVelocity();// 计算y 的速度
                    // 正的表示：向下滑动
                    // 负的表示：向上滑动

                    boolean canScrollHorizontalMore = Math.abs(xV) >= Math
                            .abs(yV); // 横向速度大于 纵向速度

                    boolean canScrollmore = Math.abs(deltaX) >= Math
                            .abs(deltaY); // 横向滑动大于纵向滑动
                    boolean canMoveix = Math.abs(deltaX) > 10;
                    // All three tests must pass for the parent to stay blocked. For example, a
                    // move 30px right and 12px down at 800 and 200 px/s keeps the swipe here,
                    // while a move of 8px right fails the 10px test and lets the parent take the
                    // gesture.
                    if (canScrollHorizontalMore && canScrollmore && canMoveix) {// 左右滑动
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    break;
                default:
                    break;
            }

        }

        // The view keeps the default interception for itself; this method only decides whether the
        // parent may intercept.
        return super.onInterceptTouchEvent(ev);
    }

}
