/*
 * Lays out fragments as a horizontal row of items, each a third of the screen wide, and lets the
 * user pick several of them to drag out. A tap toggles an item's selection mark, stored in its tag
 * as "1" or "0". A long press collects the selected items plus the touched one, slides the
 * selected ones onto the touched one and hands a RelevancePoiDrag to the pick listener. The picked
 * items are hidden after the 300ms slide, and resolvePick later deletes or restores them. Child i
 * must show fragments.get(i), because localPosition links each picked fragment back to its child.
 */
package com.alsaria.travelnote.fuck.widget.relevancePoi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableTextView;

import java.util.ArrayList;
import java.util.List;

public class RelevancePoiView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    public interface OnPoiPickListener {
        void onPicked(RelevancePoiDrag pick);
    }

    private OnPoiPickListener pickListener = null;
    private OnPoiChangeListener countListener = null;

    private Context context = null;

    private TextView numberBadge = null;
    private List<fragment> fragments = null;
    /**
     * Fragments of the current pick in ascending child order; emptied by resolvePick.
     */
    private List<fragment> pickedFragments = new ArrayList<>();

    private int itemWidth = 0, slotHeight = 0;
    private int contentSize = 0;
    /**
     * Last touch point in this view's coordinates, read by getTouchedChild and startPick.
     */
    private float touchX, touchY;

    /**
     * True from a pick until clearPickedViews has hidden the picked items.
     */
    private boolean picking = false;

    public RelevancePoiView(Context context) {
        super(context);
        initView(context);
    }

    public RelevancePoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // E.g. a 1080px screen gives itemWidth 360, slotHeight 360 plus 5dp and contentSize 360
        // minus 5dp.
        itemWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;
        slotHeight = itemWidth + DisplayUtils.dpToPx(context, 5);
        contentSize = itemWidth - DisplayUtils.dpToPx(context, 5);

        // Long press and tap are handled on the row itself; getTouchedChild maps the stored touch
        // point to a child.
        this.setOnLongClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        return startPick();
    }

    private boolean startPick() {
        View touchedChild = getTouchedChild();
        if (touchedChild == null) {
            return false;
        }

        //状态集合(RelevancePoiDrag对象)不只拿touchedChild一项,而是整个集合
        RelevancePoiDrag pickedPoi = new RelevancePoiDrag();

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            fragment f = fragments.get(i);
            if (childView != null) {
                // Selected items other than the touched one slide onto it; the touched one is
                // added without animation.
                if (childView.getTag().equals("1") && touchedChild != childView) { //被选中
                    if (f != null) {
                        // localPosition records the child index, which clearPickedViews,
                        // resolvePick and undoPick use later.
                        f.localPosition = i;
                        pickedFragments.add(f);
                    }
                    animateMove(childView,
                            new Point(childView.getLeft(), childView.getTop()),
                            new Point(touchedChild.getLeft(), touchedChild.getTop()));
                } else if (touchedChild == childView) {
                    f.localPosition = i;
                    pickedPoi.pickedFragment = f;
                    pickedFragments.add(f);
                }
            }
        }

        pickedPoi.owner = this; //RelevancePoiView本身
        // Built after the loop, so the badge counts every picked item: selected items 0 and 2 plus
        // touched item 1 give 3.
        pickedPoi.anchorView = createPickedView(pickedPoi.pickedFragment);
        pickedPoi.pendingFragments.addAll(pickedFragments);
        // Offset of the finger inside the touched item, so the floating copy keeps the same grip.
        pickedPoi.offsetX = (int) (touchX - touchedChild.getLeft());
        pickedPoi.offsetY = (int) (touchY - touchedChild.getTop());

        picking = true;
        if (pickListener != null) {
            pickListener.onPicked(pickedPoi);
        }

        //动画结束后隐藏被选中的子View
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPickedViews();
            }
        }, 300);
        return true;
    }

    /**
     * 清除被选中子View的动画并隐藏它们
     */
    private void clearPickedViews() {
        for (int i = 0; i < pickedFragments.size(); i++) {
            fragment f = pickedFragments.get(i);
            View view = null;
            if (f != null && f.localPosition != -1) {
                view = getChildAt(f.localPosition); //Picked List的位置存着刚才的子View的position
            }
            // Clearing the fill-after translation before hiding puts the item back at its own
            // slot; INVISIBLE keeps its space, so child indices stay valid until resolvePick.
            view.clearAnimation();
            view.setVisibility(INVISIBLE);
        }
        picking = false;
    }

    public void resolvePick(boolean needDelete) {
        // A drop within the 300ms delay arrives before the delayed hide, so the items are hidden
        // here first.
        if (picking) {
            clearPickedViews();
        }

        // Walks from the highest index down, so removing a view does not shift the children still
        // to be removed; e.g. 2, then 1, then 0.
        for (int i = pickedFragments.size() - 1; i >= 0; i--) { //刚才合并的数据
            fragment f = pickedFragments.get(i);
            View view = null;
            if (f != null && f.localPosition != -1) {
                view = getChildAt(f.localPosition); //刚才的view
            }

            if (needDelete) {
                removeView(view);
                fragments.removeAll(pickedFragments);
            } else {
                view.setVisibility(VISIBLE);
                // Resetting localPosition marks the fragment as no longer picked.
                f.localPosition = -1;
            }
            // Hides each item's count badge.
            view.findViewById(R.id.number).setVisibility(GONE);
        }

        if (countListener != null) {
            // Counts children after any removals, so the listener sees the row's new size.
            if (getChildCount() == 0) {
                countListener.onEmpty();
            } else {
                countListener.onCountChanged(getChildCount());
            }
        }
        invalidate();
        // Empties the pick so the next long press starts fresh.
        pickedFragments.clear();
    }

    @Override
    public void onClick(View v) {
        View childView = getTouchedChild();
        if (childView == null) {
            return;
        }

        View chooseMarker = childView.findViewById(R.id.choose);
        if (chooseMarker.getVisibility() == View.VISIBLE) {
            // The tag is what startPick reads to find selected items.
            childView.setTag("0");
            chooseMarker.setVisibility(GONE);
        } else {
            childView.setTag("1");
            chooseMarker.setVisibility(VISIBLE);
        }
    }

    private View getTouchedChild() {
        // With itemWidth 360, touchX 500 gives sn 1, then 2, so index 1; a touch past the last
        // child returns null.
        int sn = (int) (touchX / itemWidth);
        if (touchX % itemWidth >= 0) { //[0, itemWidth) ~~ 1, [itemWidth, itemWidth * 2) ~~ 2
            sn++;
            if (sn > getChildCount()) {
                return null;
            }
        }

        int index = sn - 1;
        if (index != -1) {
            return getChildAt(index); //从0开始
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { //记录触摸点, 供getTouchedChild()使用
        // Stored before super handles the event, so the click and long-click handlers see this
        // point.
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    private void animateMove(View view, Point src, Point dst) {
        if (view == null) {
            return;
        }

        // TranslateAnimation works in deltas from the view's own position, so a view at left 720
        // moving to a touched item at 360 slides x from 0 to -360.
        Point srcBasedViewLayout = new Point(src.x - view.getLeft(), src.y - view.getTop());
        Point dstBasedViewLayout = new Point(dst.x - view.getLeft(), dst.y - view.getTop());

        TranslateAnimation tAnim = new TranslateAnimation(
                Animation.ABSOLUTE, srcBasedViewLayout.x, Animation.ABSOLUTE,
                dstBasedViewLayout.x, Animation.ABSOLUTE, srcBasedViewLayout.y,
                Animation.ABSOLUTE, dstBasedViewLayout.y);
        tAnim.setDuration(300);
        tAnim.setFillEnabled(true);
        // Fill-after keeps the view at the destination until clearPickedViews clears the
        // animation.
        tAnim.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(tAnim);
    }

    public void setPickListener(OnPoiPickListener l) {
        pickListener = l;
    }

    public void setCountListener(OnPoiChangeListener l) {
        countListener = l;
    }

    /**
     * 创建拖动时显示的view, 并显示被选中的数量
     *
     * @param fragment 选中的fragment对象
     * @return 拖动时显示的view
     */
    private View createPickedView(fragment fragment) {
        View baseView = createItemView(fragment);

        numberBadge = (TextView) baseView.findViewById(R.id.number);
        numberBadge.setVisibility(VISIBLE);
        // Reads pickedFragments.size(), so it must run after startPick has filled that list.
        numberBadge.setText(pickedFragments.size() + "");
        return baseView;
    }

    @Override
    public void addView(View child) {
        // Every child gets the same itemWidth by slotHeight slot, including items that undoPick
        // reinserts by index.
        LayoutParams params = new LayoutParams(itemWidth, slotHeight);
        child.setLayoutParams(params);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        LayoutParams params = new LayoutParams(itemWidth, slotHeight);
        child.setLayoutParams(params);
        super.addView(child, index);
    }

    public List<fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<fragment> fragments) {
        this.fragments = fragments;
    }

    public View createItemView(fragment f) {
        View convertView = inflate(context, R.layout.poi_item_layout, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

        // The content is a contentSize square, 5dp smaller than the item; images load with
        // NO_CACHE.
        if (f.type.equals("text")) {
            DraggableTextView textView = (DraggableTextView) convertView.findViewById(R.id.content);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.height = contentSize;
            params.width = contentSize;
            textView.setLayoutParams(params);
            textView.setText(f.text);
            textView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = contentSize;
            params.width = contentSize;
            imageView.setLayoutParams(params);
            TravelUtils.loadImageWithCache(imageView, f.image, 1, TravelConstant.CacheType.NO_CACHE);
        }
        return convertView;
    }

    public interface OnPoiChangeListener {
        void onEmpty();

        void onCountChanged(int number);
    }
}
