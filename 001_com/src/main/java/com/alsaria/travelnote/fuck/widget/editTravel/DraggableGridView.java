/*
 * Arranges its children in equal cells, filled row by row, and acts as a drop target for drag and
 * drop. A long press on a DragView child builds a DragItem and passes it to the DragContainer. The
 * DropTarget callbacks then post shiftItems after 150 ms, the same length as the slide animations,
 * to open an empty cell under the pointer. childOrder maps cells to children and drives onLayout;
 * handleDrop cancels pending work, moves the real view and resets that order. onMeasure derives
 * the cell size, the row count and the grid's exact size.
 */
package com.alsaria.travelnote.fuck.widget.editTravel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Multi-column view with animation when add/remove/move child views
 */
public class DraggableGridView extends ViewGroup implements View.OnClickListener, DropTarget, View.OnLongClickListener {

    // child settings
    protected int verticalSpacing;
    protected int horizontalSpacing;
    protected int columnWidth;
    protected int columnHeight;

    // scale
    protected int numColumns;
    /**
     * Normally derived from the child count in onMeasure. Drag enter and exit set it directly and
     * turn autoRowCount off so the next measure keeps their value.
     */
    protected int rowCount;
    protected int stretchMode;
    protected int measuredChildCount;

    @SuppressWarnings("rawtypes")
	protected DraggableGridAdapter adapter = null;

    // post runnable
    boolean dropped;
    boolean exited;
    boolean hovered;
    private Runnable enterRunnable = null;
    private Runnable exitRunnable = null;
    private Runnable hoverRunnable = null;
    
    // drag
    protected DragContainer dragListener = null;
    protected View draggedView = null;
    protected int dragOffsetX;
    protected int dragOffsetY;
    /**
     * Cell under the pointer as last computed by the drag callbacks, or -1 outside every valid
     * cell.
     */
    protected int targetIndex = -1;

    // event
    private OnClickListener clickListener = null;
    protected OnItemClickListener itemClickListener = null;

    // views and positions
    private List<Integer> childOrder = new ArrayList<Integer>();
    /**
     * Cell currently held empty for the dragged item, or -1 while none has been opened in this
     * drag.
     */
    private int dragPosition = -1;
    protected int touchX = -1;
    protected int touchY = -1;

    protected boolean dragEnabled = true;
    protected boolean touching = false;
    protected boolean autoRowCount = true;
    
    protected Context context;

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        
        readAttributes(context, attrs, defStyle);
        // setOnClickListener is overridden to only store the caller's listener, so the grid
        // registers itself through super. onClick then serves item clicks first and forwards the
        // click to that listener.
        super.setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void addView(View child) {
        // Appends the new child's index, which is the count before adding, so onLayout can find
        // it.
        childOrder.add(getChildCount());
        super.addView(child, getChildCount());
    }

    @Override
    public void addView(View child, int index) {
        childOrder.add(index, getChildCount());
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public boolean accepts(DragItem dragItem) {
        return true;
    }
    
    /**
     * Moves the empty cell to targetPosition by sliding each child between it and dragPosition one
     * cell over, animating the slide and rewriting childOrder. Example: order [0,1,2,3],
     * dragPosition 1, target 3. Child 2 slides to cell 1 and child 3 to cell 2, giving [0,2,3,-1],
     * and child 1, now without an entry, is laid out in cell 3.
     */
    protected void shiftItems(int targetPosition, final DragItem dragItem) {
        int childCount = getChildCount();
        
        AppLogger.logInfo("targetPosition" + targetPosition + "    up " + dragPosition);
        // No cell is open yet. For a drag from this grid the dragged child already sits in its own
        // cell, so only the order is reset. For an outside item, every child from targetPosition
        // on slides right into the slot appended by onDragEnter.
        if (dragPosition == -1) {
            if (dragItem.origin == this) {
                resetChildOrder();
            } else if (targetPosition != -1) {
                childOrder.set(targetPosition, -1);
                for (int k = childCount; k > targetPosition; k--) {
                    final int index = k - 1;
                    int i = childOrder.get(index);
                    if (i == -1) {
                        i = index;
                    }
                    animateMove(getChildAt(i), getCellPosition(index), getCellPosition(k));
                    childOrder.set(k, i);
                }
            }
        } else if (dragPosition > targetPosition) {
            // The pointer left the grid, so later children slide one cell left and the empty cell
            // is parked at the end: at the last child for an own drag, or at the extra slot for an
            // outside one.
            if (targetPosition == -1) {
                int firstIndex = dragPosition;
                int lastIndex = dragItem.origin == this ? getChildCount() - 1 : getChildCount();
                for (int k = firstIndex; k < lastIndex; k++) {
                    final int index = k + 1;
                    int i = childOrder.get(index);
                    if (i == -1) {
                        i = index;
                    }
                    animateMove(getChildAt(i), getCellPosition(index), getCellPosition(k));
                    childOrder.set(k, i);
                }
                childOrder.set(lastIndex, -1);
                dragPosition = lastIndex;
                
                for (int i = 0; i < childOrder.size(); i++) {
                	AppLogger.logInfo(childOrder.get(i) + "  ,  ");
                }
                return;
            }
            // Moving back: children from the target up to the empty cell slide one cell right, and
            // the target becomes empty.
            for (int k = dragPosition; k > targetPosition; k--) {
                final int index = k - 1;
                int i = childOrder.get(index);
                if (i == -1) {
                    i = index;
                }
                animateMove(getChildAt(i), getCellPosition(index), getCellPosition(k));
                childOrder.set(k, i);
            }
            childOrder.set(targetPosition, -1);
        } else {
            // Moving forward: each child after the empty cell slides one cell left, and the -1
            // entry steps along with it up to targetPosition.
            for (int k = dragPosition; k < targetPosition; k++) {
                final int index = k + 1;
                int i = childOrder.get(index);
                if (i == -1) {
                    i = index;
                }
                final View child = getChildAt(i);
                final Point moveFrom = getCellPosition(index);
                final Point movesTo = getCellPosition(k);
                
                childOrder.set(k, i);
                childOrder.set(index, -1);
                
                animateMove(child, moveFrom, movesTo);
            }
        }
        if (targetPosition != -1) {
            dragPosition = targetPosition;
        }
    }

    /**
     * Both cells become offsets from the child's current laid-out position, so the child appears
     * to slide between them wherever onLayout last put it. Fill-after keeps it drawn at the end
     * cell until its animation is cleared. A null child, which getChildAt returns past the last
     * index, is skipped.
     */
    private void animateMove(final View child, final Point movesFrom, final Point movesTo) {
    	if (child == null) {
    		return;
    	}
    	
        Point start = new Point(movesFrom.x-child.getLeft(), movesFrom.y-child.getTop());
        Point end = new Point(movesTo.x-child.getLeft(), movesTo.y-child.getTop());
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, start.x,
                Animation.ABSOLUTE, end.x, Animation.ABSOLUTE, start.y, 
                Animation.ABSOLUTE, end.y);
        translate.setDuration(150);
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        
        child.clearAnimation();
        child.startAnimation(translate);
    }
    
    /**
     * Each column owns its width plus half the spacing on each side, with both ends excluded.
     * Example: width 100, spacing 10 gives column 0 at -5 < x < 105 and column 1 at 105 < x < 215
     * after padding. So x of exactly 105, or x past the last column, gives -1.
     */
    private int getColumn(float x) {
        float left = x - this.getPaddingLeft();
        for (int k = 0; k < numColumns; k++) {
            int right = (horizontalSpacing + columnWidth) * (k + 1) - horizontalSpacing / 2;
            int rightLast = right - horizontalSpacing - columnWidth;
            if (left < right && left > rightLast) {
                return k;
            }
        }
        return -1;
    }
    
    /**
     * Same banding for rows; only rows below rowCount can match.
     */
    private int getRow(float y) {
        float top = y - this.getPaddingTop();
        for (int k = 0; k < this.rowCount; k++) {
            int bottom = (this.verticalSpacing + this.columnHeight) * (k + 1) - this.verticalSpacing / 2;
            int topLast = bottom - this.verticalSpacing - this.columnHeight;
            if (top < bottom && top > topLast) {
                return k;
            }
        }
        return -1;
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Example: with 3 columns, index 4 is column 1, row 1.
     */
    protected Point getCellPosition(int index) {
        int column = index % this.numColumns;
        int row = index / this.numColumns;
        return new Point(this.getPaddingLeft() + column * (this.columnWidth + this.horizontalSpacing), 
                this.getPaddingTop() + row * (this.columnHeight + this.verticalSpacing));
    }

    /**
     * Converts coordinates in the nearest DragContainer ancestor's space into this view's space.
     * It subtracts the left and top of this view and of every ancestor below that container.
     */
    public PointF toLocalPoint(int x, int y) {
        ViewParent parent = this.getParent();
        int left = this.getLeft(), top = this.getTop();
        while (parent != null && !(parent instanceof DragContainer)) {
            View v = (View)parent;
            left += v.getLeft();
            top += v.getTop();
            parent = parent.getParent();
        }
        PointF point = new PointF();
        point.x = x - left;
        point.y = y - top;
        return point;
    }
    
    public DragContainer getDragListener() {
		return dragListener;
	}
      
    protected Object getDragKey() {
    	return null;
    }
    
    public int getTouchedPosition() {
        return getPositionAt(true, touchX, touchY);
    }
        
    /**
     * inChildrenBounds true limits results to existing children. False also allows the cell just
     * past the last child, where an outside item can land.
     */
    public int getPositionAt(boolean inChildrenBounds, float x, float y) {
        int column = getColumn(x);
        int row = getRow(y);
        int index = column + row * numColumns;
        int upLimit = inChildrenBounds ? getChildCount() : getChildCount() + 1;
        if (column == -1 || row == -1 || index >= upLimit || index < 0) {
            return -1;
        }
        return index;
    }  

    protected Object getItemKey(int position) {
    	return null;
    }
    
    @Override
    @SensorsDataInstrumented
	public void onClick(View v) {
        // A click carries no position, so the point recorded by onTouchEvent is used.
        int position = getTouchedPosition();
        if (position != -1 && this.itemClickListener != null) {
            itemClickListener.onItemClick(getChildAt(position), position);
        }
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDrop(DragItem dragItem, boolean success) {
        dragPosition = -1;
        targetIndex = -1;
        draggedView = null;
    }

    @Override
    public void onDragEnter(final DragItem dragItem) {
        // Clears the flags handleDrop sets, so this drag's posted runnables may run.
        dropped = false;
        hovered = false;
        exited = false;
        autoRowCount = true;
        
        if (dragItem.origin != this) {
            int childCount = getChildCount();
            // An outside item needs one more cell. When the children fill whole rows, a row is
            // added and autoRowCount is turned off so onMeasure keeps it. Example: 3 columns, 6
            // children, rowCount 2. Since 6 % 3 == 0 and 2 <= 8 / 3 == 2, rowCount becomes 3.
            if (childCount % numColumns == 0 && rowCount <= (childCount + numColumns - 1) / numColumns) {
                rowCount++;
                autoRowCount = false;
                requestLayout();
            }
            // Extra slot that shiftItems can open for the incoming item.
            childOrder.add(-1);
        }
        
        enterRunnable = new Runnable() {
            @Override
            public void run() {
                if (!dropped) {
                    PointF localPoint = toLocalPoint(dragItem.posX, dragItem.posY);
                    targetIndex = getPositionAt(dragItem.origin == DraggableGridView.this, localPoint.x, localPoint.y);
                    shiftItems(targetIndex, dragItem);
                }
            }
        };
        postDelayed(enterRunnable, 150);
        
        requestLayout();
    }

    @Override
    public void onDragExit(final DragItem dragItem) {
        autoRowCount = true;
        // Own item moving to another target: one child fewer, so a row is dropped if the rest fill
        // whole rows. Example: 3 columns, 7 children gives 6 % 3 == 0, so rowCount goes from 3 to
        // 2.
        if (dragItem.origin == this && dragItem.target != this) {
            int childCount = getChildCount() - 1;
            if (childCount % numColumns == 0) {
                rowCount--;
                autoRowCount = false;
            }
            requestLayout();
        }
        
        exitRunnable = new Runnable() {
            @Override
            public void run() {
                if (!exited) {
                    shiftItems(-1, dragItem);
                }
            }
        };
        postDelayed(exitRunnable, 150);
        
        // Runs after the slides and clears their fill-after animations, so children are drawn at
        // their laid-out cells again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                DraggableGridView.this.invalidate();
                for (int k = 0; k < DraggableGridView.this.getChildCount(); k++) {
                    getChildAt(k).clearAnimation();
                }
            }
        }, 150);
    }

    @Override
    public void onDragOver(final DragItem dragItem) {
        //post the hover runnable
        final PointF localPoint = toLocalPoint(dragItem.posX, dragItem.posY);
        final int position = getPositionAt(dragItem.origin == this, localPoint.x, localPoint.y);
        // Nothing to do while the pointer is off the grid and no cell was targeted. Once a target
        // exists, a -1 position is still posted so the gap can close.
        if (targetIndex == -1 && position == -1) {
            return;
        }
        // Each hover posts its own runnable; setting hovered in handleDrop makes those still
        // queued do nothing.
        hoverRunnable = new Runnable() {
            @Override
            public void run() {
                if (!hovered) {
                    targetIndex = position;
                    shiftItems(targetIndex, dragItem);
                }
            }
        };
        postDelayed(hoverRunnable, 150);
    }

    @Override
    public boolean handleDrop(DragItem dragItem) {
        if (dragItem == null || dragItem.view == null) {
            return false;
        }
        View v = (View)dragItem.view;
        PointF localPoint = toLocalPoint(dragItem.posX, dragItem.posY);
        
        removeCallbacks(enterRunnable);
        removeCallbacks(hoverRunnable);
        removeCallbacks(exitRunnable);
        
        this.dropped = true;
        this.hovered = true;
        this.exited = true;

        ((ViewGroup)dragItem.origin).removeView(v);

        // Taken after the removal, so with no target cell the view is appended as the last child.
        int childCount = getChildCount();
        
        targetIndex = getPositionAt(dragItem.view == this, localPoint.x, localPoint.y);
        if (targetIndex == -1) {
            addView(v, childCount);
        } else {
            addView(v, targetIndex);
        }
        // The drop is now part of the real child order, so the order returns to identity and each
        // child is laid out at its own index.
        resetChildOrder();

        v.clearAnimation();
        v.setVisibility(VISIBLE);
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).clearAnimation();
        }
        dragPosition = -1;
        targetIndex = -1;
        draggedView = null;

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int k = 0; k < childCount; k++) {
            // A child with no entry is the dragged one and goes in the -1 cell.
            int position = childOrder.indexOf(k);
            if (position == -1) {
                position = childOrder.indexOf(-1);
            }
            Point cell = getCellPosition(position);
            getChildAt(k).layout(cell.x, cell.y, cell.x+columnWidth, cell.y+columnHeight);
        }
    }

    public boolean onLongClick(View v) {
        return startDrag(getTouchedPosition());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return ;
        }
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width spec has size 0, so the current width is used instead.
        if (width <= 0) {
            width = getWidth();
        }

        // Mode 0 keeps the configured sizes. Mode 1 widens columns to fill the width, mode 2 also
        // scales the height by the same ratio, and mode 3 widens the spacing instead. While no
        // width is known yet, the configured sizes are kept.
        switch(width > 0 ? this.stretchMode : 0) {
        case 0:
            this.numColumns = Math.max(1, numColumns);
            break;
        case 1:
            // Example: width 1000, no padding, 3 columns of 300, spacing 10 gives (1000 - 920) / 3
            // = 26, so columns become 326 wide. Mode 2 then scales a height of 300 to 326.
            this.columnWidth += (width-(this.numColumns*this.columnWidth
            + this.getPaddingLeft() + this.getPaddingRight() 
            + this.horizontalSpacing*(this.numColumns-1))) / this.numColumns;
            break;
        case 2:
            int old = this.columnWidth;
            this.columnWidth += (width-(this.numColumns*this.columnWidth 
            + this.getPaddingLeft() + this.getPaddingRight()
            + this.horizontalSpacing*(this.numColumns-1))) / this.numColumns;
            this.columnHeight = (int)(this.columnHeight*1.0f*this.columnWidth/old);
            break;
        case 3:
            this.horizontalSpacing += (width - 
                    (this.numColumns*this.columnWidth 
                            + this.getPaddingLeft() + this.getPaddingRight()
                            + this.horizontalSpacing* (this.numColumns-1))) /this.numColumns;
            break;
        }

        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).measure(MeasureSpec.makeMeasureSpec(this.columnWidth, 
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                            this.columnHeight, MeasureSpec.EXACTLY));
        }
        measuredChildCount = getChildCount();
        
        if (this.numColumns <= 0) {
            return;
        }
        
        // The child count divided by columns, rounded up; for example 7 children in 3 columns need
        // 3 rows. When a drag callback turned autoRowCount off, its row count is kept.
        if (this.autoRowCount) {
            if (measuredChildCount % numColumns == 0) {
                this.rowCount = measuredChildCount / this.numColumns;
            } else {
                this.rowCount = measuredChildCount / this.numColumns + 1;
            }
        }
        this.rowCount = Math.max(1, rowCount);

        int viewWidthSize = this.getPaddingLeft() + this.getPaddingRight() 
                + this.numColumns * this.columnWidth + (this.numColumns - 1) * this.horizontalSpacing;
        int viewHeightSize = this.getPaddingTop() + this.getPaddingBottom() 
                + this.rowCount * this.columnHeight + (this.rowCount - 1) * this.verticalSpacing;

        int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.EXACTLY); 
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(viewHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Kept for onClick and onLongClick, which receive no position.
        this.touchX = (int)event.getX();
        this.touchY = (int)event.getY();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.touching = true;
            break;
        case MotionEvent.ACTION_UP:
            this.touching = false;
            break;
        }
        
        return super.onTouchEvent(event);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DraggableGridview, defStyle, 0);
        this.numColumns = array.getInt(R.styleable.DraggableGridview_numColumns, 1);
        this.horizontalSpacing = array.getDimensionPixelSize(R.styleable.DraggableGridview_spacingHorizontal,
                getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_horizontal));
        this.verticalSpacing = array.getDimensionPixelSize(R.styleable.DraggableGridview_spacingVertial,
                getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_vertical));
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The fallback size splits the display width into equal columns after the spacing, and
        // serves as both width and height. Example: a 1080 px display, 3 columns and spacing 15
        // give (1080 - 30) / 3 = 350.
        int defaultSize = (wm.getDefaultDisplay().getWidth() - (this.numColumns - 1) * this.horizontalSpacing) / this.numColumns;
        
        this.columnWidth = array.getDimensionPixelSize(R.styleable.DraggableGridview_columnWidth, defaultSize);
        this.columnHeight = array.getDimensionPixelSize(R.styleable.DraggableGridview_columnHeight, defaultSize);
        this.stretchMode = array.getInt(R.styleable.DraggableGridview_stretchMode, 0);
        array.recycle();
    }
    
    public void removeAllViews() {
        super.removeAllViews();
        resetChildOrder();
    }
    
    @Override
    public void removeView(View view) {
        super.removeView(view);
        resetChildOrder();
    }

    @Override
    public void removeViewAt(int index) {
        // -1 removes nothing; removal goes through removeView, so childOrder is reset.
        if (index != -1) {
            removeView(getChildAt(index));
        }
    }
    
    private void resetChildOrder() {
        childOrder.clear();
        for (int i = 0; i < getChildCount(); i++) {
            childOrder.add(i);
        }
    }
    
    @SuppressWarnings("rawtypes")
	public void setAdapter(DraggableGridAdapter adapter) { 
    	// Setting the same adapter again is a no-op. A null adapter is stored but leaves the
    	// existing children as they are.
    	if (adapter == this.adapter) {
    		return;
    	}
    	
        this.adapter = adapter;
        if (this.adapter == null) {
            return;
        }
        
        this.adapter.setGridView(this);
        this.adapter.refresh();
    }
    
    public void setAutoRowCount(boolean autoRowCount) {
		this.autoRowCount = autoRowCount;
	}
    
    public void setDragListener(DragContainer dragListener) {
        this.dragListener = dragListener;
    }
    
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }
    
    public void setItemClickListener(OnItemClickListener l) {
    	this.itemClickListener = l;
    }
    
    private boolean startDrag(int position) {
    	if (dragEnabled && position != -1 && position < getChildCount()) {
    		// Cleared so the first shiftItems of this drag resets the order rather than sliding
    		// from an old cell.
    		dragPosition = -1;
    		draggedView = this.getChildAt(position);
    		
    		if (draggedView instanceof DragView) {
    			Point point = getCellPosition(position);
    			dragOffsetX = touchX - point.x;
       			dragOffsetY = touchY - point.y;	    		

    			
    			if (dragListener != null) {
    				DragItem dragItem = new DragItem();
    	            dragItem.origin = this;
                	dragItem.view = (DragView) draggedView;
                	dragItem.offsetX = dragOffsetX;
                	dragItem.offsetY = dragOffsetY;
                	// data and extra come from getItemKey and getDragKey, which return null here.
                	dragItem.data = getItemKey(position);
                
                	dragItem.extra = getDragKey();
                	dragListener.startDrag(dragItem);    		
    			}
    			
    			// A DragView child counts as a started drag even when no dragListener is set.
    			return true;
    		} else {
    			draggedView = null;
    		}
    	}
    	
    	return false;
    }
    
    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
