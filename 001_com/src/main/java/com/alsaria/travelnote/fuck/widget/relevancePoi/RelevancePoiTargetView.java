/*
 * Shows one slot per target POI and takes over dragged fragments when a drop lands on a slot.
 * onDrop finds the slot under the point, shows the touched fragment there, appends every picked
 * fragment to that POI's segments and pushes the drag onto a stack. undoPick pops the latest drag,
 * reinserts its fragments into the source view, removes them from the POI, and uses what remains
 * on the stack to choose what the slot shows next. Child i and poiList entry i describe the same
 * POI, so setPoiList must be called before any drop.
 */
package com.alsaria.travelnote.fuck.widget.relevancePoi;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.DestinationPagerAdapter;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;
import java.util.Stack;

/**
 * 接收被拖放POI片段的目标视图
 */
public class RelevancePoiTargetView extends LinearLayout implements RelevancePoiGroupView.OnDropListener {
    private List<Poi> poiList = null;
    /**
     * Drops in the order they happened; the top is the one undoPick reverts next.
     */
    private Stack<RelevancePoiDrag> pickedStack = new Stack<>();

    private OnTargetChangeListener changeListener = null;

    /**
     * Static, so every instance shares it and the last one constructed sets it.
     */
    public static int itemSize = 0;
    public RelevancePoiTargetView(Context context) {
        super(context);
        initItemSize(context);
    }

    public RelevancePoiTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItemSize(context);
    }

    private void initItemSize(Context context) {
        int width = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Three items across after 50dp of margin: a 1080px screen at density 3 gives (1080 - 150)
        // / 3 = 310.
        itemSize = (width - DisplayUtils.dpToPx(context, 50)) / 3;
    }

    /**
     * 把drop的所有数据转成相关的数据模式
     */
    @Override
    public boolean onDrop(RelevancePoiDrag pick, int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            //判断命中了哪个子View
            int offsetX = ((HorizontalScrollView) getParent()).getScrollX();
            // The rectangle takes the child's horizontal span but the grandparent's top and
            // bottom, so x alone decides which slot is hit.
            Rect hitRect = new Rect(v.getLeft(), ((View) getParent().getParent()).getTop(), v.getRight(), ((View) getParent().getParent()).getBottom());
            if (hitRect.contains(x + offsetX, y)) {
                RelevancePoiDrag droppedPoi = pick;

                //把命中的view填入Drop信息中
                droppedPoi.position = i;

                //把命中的view的数据显示在UI上
                bindItemView(droppedPoi.pickedFragment, v, getTypeIconRes(poiList.get(i).poiType));

                //把数据重新保存起来
                List<fragment> fragmentList = droppedPoi.pendingFragments;
                poiList.get(i).segments.addAll(fragmentList);

                // Kept so undoPick can revert this drop.
                pickedStack.push(droppedPoi);

                // true makes the group view tell the source to delete the picked items.
                return true;
            }
        }
        return false;
    }


    /**
     * 撤销最近一次拖放：
     * 1. 栈空则直接返回
     * 2. 弹出栈顶的拖放记录，把其中的数据放回RelevancePoiView
     * 3. 根据栈和目标POI的剩余数据，重新显示该位置的内容
     */
    public void undoPick() {
        if (pickedStack.size() == 0) {
            return;
        }

        //首先出栈, 根据保存的pendingFragments和position重新找回数据
        RelevancePoiDrag top = pickedStack.pop();
        List<fragment> pendingFragments = top.pendingFragments;
        RelevancePoiView pickedSegments = top.owner;
        int pos = top.position;


        //获取当前view对象,并复现刚从这pos位置弹出的数据, 最后更新UI
        View view = getChildAt(pos);
        fragment picked;
        List<fragment> fragments = pickedSegments.getFragments();
        for (int i = 0; i < pendingFragments.size(); i++) {
            fragment f = pendingFragments.get(i);
            // pendingFragments is in ascending child order, so inserting each at its recorded
            // index rebuilds the source in its old order; e.g. indices 0, 1, 2 land back at 0, 1,
            // 2.
            fragments.add(f.localPosition, f);
            pickedSegments.addView(pickedSegments.createItemView(f), f.localPosition);
        }

        //把这组数据从目标POI中移除
        List<fragment> listTargets = poiList.get(pos).segments;
        listTargets.removeAll(pendingFragments);

        // When no drag is left or the POI has no segments, the slot shows a blank fragment or the
        // first remaining segment.
        if (pickedStack.size() == 0 || listTargets.size() == 0) {
            //目标POI的数据已清空时显示空内容
            if (listTargets.size() == 0) {
                picked = new fragment();
            } else {
                picked = listTargets.get(0); //尝试往后顺一个
            }

            // onEmpty fires only when the whole stack is empty, not when a single POI runs out.
            if (changeListener != null && pickedStack.size() == 0) { //空
                changeListener.onEmpty();
            }
        } else {
            //继续获取栈中以前的对象,判断是否跟上次填入对象处于同一个view
            RelevancePoiDrag topView = pickedStack.peek();
            // An earlier drag into the same slot is now on top, so its touched fragment is shown
            // again.
            if (topView.position == pos) { //处于同一个Drag对象中
                picked = topView.pickedFragment;
            } else {
                picked = findPickedFragment(pos); //遍历栈，找到上次数据
                if (picked == null) {
                    picked = listTargets.get(0); //尝试往后顺一个
                }
            }
        }
        bindItemView(picked, view, getTypeIconRes(poiList.get(pos).poiType));


        // Reports the source view's fragment count after the reinsertion.
        if (changeListener != null && fragments != null) {
            changeListener.onCountChanged(fragments.size());
        }
    }

    /**
     * 遍历找到原先存着的值
     */
    private fragment findPickedFragment(int position) {
        // Scans from the top down, so the most recent drop at that slot wins; returns null when
        // none remains.
        for (int i = pickedStack.size() - 1; i >= 0; i--) {
            RelevancePoiDrag drag = pickedStack.get(i);
            if (drag.position == position) {
                return drag.pickedFragment;
            }
        }
        return null;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    private void bindItemView(fragment f, View v, int typeIcon){
        //初始化字段
        ImageView imageView = (ImageView) v.findViewById(R.id.poiPictures);
        TextView textView = (TextView) v.findViewById(R.id.word);

        // Both branches size the shown child to an itemSize square; text fragments show their
        // text, and all others load f.image with the POI's type icon.
        if(f.type.equals("text")){
            ViewGroup.LayoutParams params;
            params = new LinearLayout.LayoutParams(itemSize, itemSize);
            textView.setLayoutParams(params);
            textView.setText(f.text);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams params;
            params = new LinearLayout.LayoutParams(itemSize, itemSize);
            imageView.setLayoutParams(params);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            TravelUtils.loadImage(imageView, f.image, typeIcon);
        }
    }

    public void setChangeListener(OnTargetChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnTargetChangeListener {
        void onEmpty();

        void onCountChanged(int number);
    }

    /**
     * type must be non-null; it is matched case-insensitively against the first five TYPES
     * entries, and any other value falls back to the viewspot icon, the same as entry 0.
     */
    public static int getTypeIconRes(String type) {

        int c = R.drawable.destination_viewspot;

        if (type.equalsIgnoreCase(DestinationPagerAdapter.TYPES[0])) {
            c = R.drawable.destination_viewspot;
        } else if (type.equalsIgnoreCase(DestinationPagerAdapter.TYPES[1])) {
            c = R.drawable.destination_play;
        } else if (type.equalsIgnoreCase(DestinationPagerAdapter.TYPES[2])) {
            c = R.drawable.destination_restaurant;
        } else if (type.equalsIgnoreCase(DestinationPagerAdapter.TYPES[3])) {
            c = R.drawable.destination_hotel;
        } else if (type.equalsIgnoreCase(DestinationPagerAdapter.TYPES[4])) {
            c = R.drawable.destination_shop;
        }
        return c;
    }
}
