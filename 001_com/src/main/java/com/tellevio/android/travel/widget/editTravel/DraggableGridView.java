/*
 * Lays out child views in a grid of equal cells and lets them be reordered, or moved between
 * grids, by dragging. A long press on a child that implements DragView starts a drag and publishes
 * a DragEvent through the DragParent. The DropTarget callbacks then shift the other children with
 * short translate animations. Meanwhile the positions list records which child sits in which cell
 * and where the empty cell is. onLayout places children from that list, and onDrop moves the
 * dragged view into this grid and resets the list to plain child order. onMeasure sizes the cells
 * by stretch mode and derives the row count unless a drag has pinned it.
 */
package com.tellevio.android.travel.widget.editTravel;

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

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A view that shows items in a drag-and-drop-capable grid.</p>
 * 
 * <p>It is capable of intercepting long presses and initiating a drag-action when one occurs.<br />
 * A drag event is only handed on when a {@link DragParent} is set on the {@link DraggableGridView}.</p>
 * 
 * <p>{@link DraggableGridAdapter} instances are used to populate new views with data.</p>
 */
@NBSInstrumented
public class DraggableGridView extends ViewGroup
implements View.OnClickListener, View.OnLongClickListener,
DropTarget {
	/**
	 * A callback that is invoked when an item in the {@link DraggableGridView} has been clicked.
	 * 
	 * @see DraggableGridView#setOnItemClickListener
	 * @see DraggableGridView#setOnClickListener
	 */
	public interface OnItemClickListener {
		/**
		 * Receives the clicked child and its cell index, which is found from the last touch
		 * position.
		 */
		public abstract void onItemClick(View itemView, int position);
	}
	
	/**
	 * Cell size in pixels; onMeasure widens itemWidth in stretch modes 1 and 2, and mode 2 also
	 * rescales itemHeight.
	 */
	protected int itemWidth;
	
	protected int itemHeight;

	protected int spacingHorizontal;
	
	protected int spacingVertical;
	
	protected int columns;
	
	/**
	 * Recomputed in onMeasure from the child count while autoRows is true; otherwise it keeps the
	 * value onDragEnter or onDragExit set.
	 */
	protected int rows;
	
	/**
	 * 0 keeps sizes, 1 widens items to fill the width, 2 also scales their height, and 3 widens
	 * the horizontal spacing instead; see onMeasure.
	 */
	protected int stretchMode;
	
	protected int itemCount;
	
	protected DraggableGridAdapter adapter = null;
	/**
	 * The latest callbacks posted by the drag handlers, kept so that onDrop can cancel them before
	 * they run.
	 */
	private Runnable enterRunnable = null;
	private Runnable exitRunnable = null;
	private Runnable hoverRunnable = null;
	
	protected DragParent dragParent = null;
	
	protected View draggedView = null;
	
	boolean dragOver;
	
	/**
	 * Touch point relative to the dragged cell's origin; it is copied into the DragEvent.
	 */
	protected int dragOffsetX;
	
	protected int dragOffsetY;

	
	private View.OnClickListener userClickListener = null;
	
	protected OnItemClickListener itemClickListener = null;
	
	/** Maps each cell to the index of the child shown there; -1 marks the empty cell. */
	private List<Integer> positions = new ArrayList<Integer>();
	/**
	 * The cell moveItems last moved the drag to. A value of -1 sends the next moveItems call down
	 * its first-move path.
	 */
	private int dragPosition = -1;
	
	protected int targetPosition = -1;
	
	/**
	 * Last touch point in this view's coordinates, stored by onTouchEvent so that the later click
	 * and long-click callbacks can find the cell under the finger.
	 */
	protected int touchX = -1;
	
	protected int touchY = -1;

	protected boolean dragEnabled = true;
	
	protected boolean touching;
	
	/**
	 * Like dragOver, reordering and dropped are cleared in onDragEnter and set true in onDrop.
	 */
	boolean reordering;
	
	boolean dropped;
	
	protected Context context;
	
	/**
	 * When true, onMeasure derives rows from the child count. Drag enter and exit set it false to
	 * keep a row they added or removed.
	 */
	protected boolean autoRows = true;
	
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
		
		// The super call is required because this class overrides setOnClickListener to store a
		// user listener. Registering this view as its own platform click listener is what lets
		// onClick run at all.
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}
	
	/**
	 * Each column spans its item plus half a gap on either side, with strict bounds. For example,
	 * with itemWidth 100 and spacing 10, column 0 covers (-5, 105) and column 1 covers (105, 215).
	 * An x of exactly 105, or any x beyond the last column, returns -1.
	 */
	private int getColumnAt(float x) {
		float relativeX = x - getPaddingLeft();
		int column;
		for (column = 0; column < columns; column++) {
			int columnEnd = (spacingHorizontal + itemWidth) * (column + 1) - spacingHorizontal/2;
			int columnStart = columnEnd - spacingHorizontal - itemWidth;
			if (relativeX < columnEnd && relativeX > columnStart) {
				return column;
			}
		}
		return -1;
	}
	
	/**
	 * Uses the same rule as getColumnAt, applied to rows with the vertical spacing.
	 */
	private int getRowAt(float y) {
		float relativeY = y - getPaddingTop();
		int row;
		for (row = 0; row < rows; row++) {
			int rowEnd = (spacingVertical + itemHeight) * (row + 1) - spacingVertical/2;
			int rowStart = rowEnd - spacingVertical - itemHeight;
			if (relativeY < rowEnd && relativeY > rowStart) {
				return row;
			}
		}
		return -1;
	}
	
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DraggableGridview, defStyle, 0);
		
		columns = a.getInt(R.styleable.DraggableGridview_numColumns, 1);
		spacingHorizontal = a.getDimensionPixelSize(R.styleable.DraggableGridview_horizontalSpacing, getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_horizontal));
		spacingVertical = a.getDimensionPixelSize(R.styleable.DraggableGridview_verticalSpacing, getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_vertical));
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// default item size: screen width split evenly across the columns
		int defaultItemSize = (mWindowManager.getDefaultDisplay().getWidth() - (columns-1)*spacingHorizontal) / columns;
		// With a 1080-pixel screen, 3 columns and 10-pixel spacing, the default is (1080 - 20) / 3
		// = 353. It serves as both width and height, so cells are square unless attributes
		// override it.
		itemWidth = a.getDimensionPixelSize(R.styleable.DraggableGridview_itemWidth, defaultItemSize);
		itemHeight = a.getDimensionPixelSize(R.styleable.DraggableGridview_itemHeight, defaultItemSize);
		stretchMode = a.getInt(R.styleable.DraggableGridview_stretchMode, 0);
		
		a.recycle();
	}
	
	private boolean startDrag(int position) {
		// Refuses when dragging is disabled, when the touch is outside every cell, and when the
		// cell has no child.
		if (!dragEnabled || (position == -1) || (position >= getChildCount())) return false;
		
		dragPosition = -1;
		draggedView = getChildAt(position);
		
		// Any other child clears draggedView and returns false, so the long press is not consumed.
		if (draggedView instanceof DragView) {
			
			Point cellOrigin = getCellOrigin(position);
			// For example, a touch at (130, 40) on cell 1, with no padding, width 100 and spacing
			// 10, has origin (110, 0) and gives offset (20, 40).
			dragOffsetX = touchX - cellOrigin.x;
			dragOffsetY = touchY - cellOrigin.y;
			
			// Without a DragParent no event is published, but the long press still counts as
			// handled.
			if (dragParent != null) {
				DragEvent dragEvent = new DragEvent();
				dragEvent.source = this;
				dragEvent.view = (DragView)draggedView;
				dragEvent.offsetX = dragOffsetX;
				dragEvent.offsetY = dragOffsetY;
				dragEvent.item = getItemAt(position);
				dragEvent.dragData = getDragData();
				dragParent.setDragEvent(dragEvent);
			}
			
			return true;
		} else {
			draggedView = null;
		}
		return false;
	}
	
	@Override
	public boolean acceptsDrop(DragEvent dragEvent) {
		return true;
	}
	
	@Override
	public void addView(View child) {
		// Gives the new child a new last cell that holds the index it is about to receive.
		positions.add(getChildCount());
		super.addView(child, getChildCount());
	}
	
	@Override
	public void addView(View child, int index) {
		// Inserts a cell at index that names the child by the child count taken before the add.
		positions.add(index, getChildCount());
		super.addView(child, index);
	}
	
	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
	}
	
	/**
	 * Shifts children one cell at a time so that the empty cell travels from dragPosition to
	 * targetPosition, animating each step and updating positions. A -1 read from a cell is treated
	 * as the child whose index equals that cell.
	 */
	protected void moveItems(int targetPosition, DragEvent dragEvent) {
		int childCount = getChildCount();
		
		LogUtil.log("targetPosition" + targetPosition + "    up " + dragPosition);
		if (dragPosition == -1) {
			if (dragEvent.source == this) {
				//direction unknown, rebuild to be safe
				rebuildPositions();
			} else {
				if (targetPosition != -1) {
					//from another GridView, insert extra empty space and shuffle items
					positions.set(targetPosition, -1);
					for (int i = childCount; i > targetPosition; i--) {
						int p = positions.get(i-1);
						if (p == -1) p = i-1;
						
						View child = getChildAt(p);
						animateMove(child, getCellOrigin(i-1), getCellOrigin(i));
						positions.set(i, p);
					}
				}
			}
		} else if (dragPosition > targetPosition) {
			// A target of -1 means the pointer left the grid. The items after dragPosition close
			// the gap, and the empty cell moves to the last cell. That cell is childCount - 1 for
			// this grid's own item, and childCount when onDragEnter appended a cell for a foreign
			// one.
			if (targetPosition == -1) {
				int childEnd = dragEvent.source == this ? getChildCount() - 1 : getChildCount();
				for (int i = dragPosition; i < childEnd; i++) {
					int p = positions.get(i+1);
					if (p == -1) p = i+1;
					animateMove(getChildAt(p), getCellOrigin(i+1), getCellOrigin(i));
					positions.set(i, p);
					
				}
				positions.set(childEnd, -1);
				dragPosition = childEnd;
				for (int j = 0; j < positions.size(); j++) {
					LogUtil.log(positions.get(j) + "  ,  ");
				}
				return;
			}
			// Moving backward, each item from targetPosition up to dragPosition steps forward one
			// cell. For example, [0,1,2,3] with dragPosition 3 and target 1 ends as [0,-1,1,2].
			for (int i = dragPosition; i > targetPosition; i--) {
				int p = positions.get(i-1);
				if (p == -1) p = i-1;
				
				View child = getChildAt(p);
				animateMove(child, getCellOrigin(i-1), getCellOrigin(i));
				positions.set(i, p);
			}
			positions.set(targetPosition, -1);
		} else {
			// Moving forward, each item after the empty cell steps back one cell, so the -1 mark
			// rises to targetPosition. For example, [0,-1,2,3] with dragPosition 1 and target 3
			// ends as [0,2,3,-1].
			for (int i = dragPosition; i < targetPosition; i++) {
				int p = positions.get(i+1);
				if (p == -1) p = i+1;
				
				View child = getChildAt(p);
				Point originFrom = getCellOrigin(i+1);
				Point originTo = getCellOrigin(i);
				positions.set(i, p);
				positions.set(i+1, -1);
				
				animateMove(child, originFrom, originTo);
			}
		}
		
		if (targetPosition != -1) {
			dragPosition = targetPosition;
		}
	}
	
	private void animateMove(View view, Point from, Point to) {
		if (view == null) return;
		// TranslateAnimation ABSOLUTE values are offsets from the view's laid-out position, so the
		// cell origins are made relative to getLeft and getTop.
		from = new Point(from.x - view.getLeft(), from.y - view.getTop());
		to = new Point(to.x - view.getLeft(), to.y - view.getTop());
		TranslateAnimation animation = new TranslateAnimation(
			Animation.ABSOLUTE, from.x,
			Animation.ABSOLUTE, to.x,
			Animation.ABSOLUTE, from.y,
			Animation.ABSOLUTE, to.y);
		animation.setDuration(150);
		animation.setFillEnabled(true);
		// Keeps the view drawn at its end offset after 150 ms, even though its layout position has
		// not changed, until onDrop clears the animation.
		animation.setFillAfter(true);
		// Cancels any move still running so that a new one starts cleanly.
		view.clearAnimation();
		view.startAnimation(animation);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	protected Point getCellOrigin(int position) {
		// For example, position 5 in 3 columns is column 2, row 1, at x = padding + 2 * (itemWidth
		// + spacingHorizontal).
		int colIndex = position % columns;
		int rowIndex = position / columns;
		
		int x = getPaddingLeft() + colIndex*(itemWidth + spacingHorizontal);
		int y = getPaddingTop() + rowIndex*(itemHeight + spacingVertical);
		return new Point(x, y);
	}
	
	public PointF toLocalCoords(int x, int y) {
		ViewParent p = getParent();
		int left = getLeft();
		int top = getTop();
		// Adds the offsets of this view and each ancestor up to, but not including, the nearest
		// DragParent. The result converts x and y from that parent's coordinates into this grid's
		// coordinates.
		while (!(p == null || p instanceof DragParent)) {
			left += ((View)p).getLeft();
			top += ((View)p).getTop();
			p = p.getParent();
		}
		PointF coords = new PointF();
		coords.x = x - left;
		coords.y = y - top;
		return coords;
	}
	
	protected Object getItemAt(int position) {
		// Returns null here. startDrag copies the result into DragEvent.item, which
		// DraggableGridAdapter.refresh compares to hide the dragged item.
		return null;
	}
	
	public DragParent getDragParent() {
		return dragParent;
	}
	
	/**
	 * Returns null here; startDrag copies the result into DragEvent.dragData.
	 */
	protected Object getDragData() {
		return null;
	}
	
	public int getPositionUnderTouch() {
		return getPositionAt(true, touchX, touchY);
	}
	
	public int getPositionAt(boolean includeGaps, float x, float y) {
		int col = getColumnAt(x);
		int row = getRowAt(y);
		if (col == -1 || row == -1) {
			// out of bounds
			return -1;
		}
		
		int position = col + row*columns;
		int childCount = getChildCount();
		// With includeGaps true, only occupied cells count. With false, the one free cell just
		// past the last child is also accepted.
		if (includeGaps) {
			if (position >= childCount) {
				return -1;
			}
		} else {
			if (position >= (childCount + 1)) {
				return -1;
			}
		}
		if (position < 0) {
			return -1;
		}
		return position;
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Reads the cell from the stored touch point. The item listener runs first, then any
		// listener passed to setOnClickListener.
		int position = getPositionUnderTouch();
		if (position != -1) {
			if (itemClickListener != null) {
				View itemView = getChildAt(position);
				itemClickListener.onItemClick(itemView, position);
			}
		}
		if (userClickListener != null) {
			userClickListener.onClick(view);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onDragEnter(DragEvent dragEvent) {
		dropped = false;
		reordering = false;
		dragOver = false;
		autoRows = true;
		
		if (dragEvent.source != this) {
			int childCount = getChildCount();
			// This grows the grid only when every row is full and no extra row exists yet. For
			// example, 6 children in 3 columns with 2 rows becomes 3 rows, and autoRows stays off
			// so onMeasure keeps that count.
			if ((childCount % columns) == 0 && rows <= (childCount + columns-1)/columns) {
				rows++;
				autoRows = false;
				requestLayout();
			}
			
			// Appends an empty cell for the incoming item so that moveItems has a slot to shift
			// into.
			positions.add(-1);
		}
		
		enterRunnable = new EnterRunnable(this, dragEvent);
		// Enter handling runs 150 ms later; onDrop cancels it if the drop arrives first.
		postDelayed(enterRunnable, 150);
		
		requestLayout();
	}
	
	@Override
	public void onDragExit(DragEvent dragEvent) {
		autoRows = true;
		if (dragEvent.source == this && dragEvent.target != this) {
			// When this grid's own item leaves for another target and the remaining children fill
			// whole rows, the row that held only the dragged item is dropped. For example, 7
			// children in 3 columns go from 3 rows to 2.
			if ((getChildCount()-1) % columns == 0) {
				rows--;
				autoRows = false;
			}
			requestLayout();
		}
		
		exitRunnable = new ExitRunnable(this, dragEvent);
		postDelayed(exitRunnable, 150);
		postDelayed(new ResetRunnable(this), 150);
	}
	
	@Override
	public void onDragHover(DragEvent dragEvent) {
		PointF localCoords = toLocalCoords(dragEvent.x, dragEvent.y);
		// This grid's own drag may target only occupied cells. A foreign drag may also target the
		// cell just past the last child.
		int targetPosition = getPositionAt(dragEvent.source == this, localCoords.x, localCoords.y);
		// Nothing is posted when the pointer is outside every cell and no previous target needs
		// undoing.
		if (this.targetPosition != -1 || targetPosition != -1) {
			hoverRunnable = new HoverRunnable(this, targetPosition, dragEvent);
			postDelayed(hoverRunnable, 150);
		}
	}
	
	@Override
	public boolean onDrop(DragEvent dragEvent) {
		boolean handled = true;
		if (dragEvent != null && dragEvent.view != null) {
			View view = (View) dragEvent.view;
			PointF localCoords = toLocalCoords(dragEvent.x, dragEvent.y);
			// Cancels pending enter, hover and exit work so that it cannot reshuffle cells after
			// the children change below.
			removeCallbacks(enterRunnable);
			removeCallbacks(hoverRunnable);
			removeCallbacks(exitRunnable);
			
			dropped = true;
			reordering = true;
			dragOver = true;
			
			((ViewGroup) dragEvent.source).removeView(view);
			
			// The view has already been removed from its source, which must be a ViewGroup, so
			// childCount and the target cell exclude it.
			int childCount = getChildCount();
			targetPosition = getPositionAt(dragEvent.view == this, localCoords.x, localCoords.y);
			if (targetPosition == -1) {
				addView(view, childCount);
			} else {
				addView(view, targetPosition);
			}
			
			// Resets the cells to plain child order, because the view now has a real child index.
			rebuildPositions();
			
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
			// Clears the fill-after offsets left by animateMove, which would otherwise draw
			// children away from their new layout.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.clearAnimation();
			}
			
			dragPosition = -1;
			targetPosition = -1;
			draggedView = null;
		} else {
			handled = false;
		} 
		return handled;
	}
	
	@Override
	public void onDropFinished(DragEvent dragEvent, boolean dropTarget) {
		dragPosition = -1;
		targetPosition = -1;
		draggedView = null;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// A child not listed in positions, such as the dragged one, is placed in the empty
			// cell.
			int p = positions.indexOf(i);
			if (p == -1) p = positions.indexOf(-1);
			
			Point origin = getCellOrigin(p);
			View child = getChildAt(i);
			child.layout(origin.x, origin.y, origin.x + itemWidth, origin.y + itemHeight);
		}
	}
	
	@Override
	public boolean onLongClick(View view) {
		// The returned value tells the platform whether the long press was consumed.
		return startDrag(getPositionUnderTouch());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adapter == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Falls back to the current width when the spec carries no size.
		if (width <= 0) width = getWidth();
		int w = getPaddingLeft() + getPaddingRight();
		int h = getPaddingTop() + getPaddingBottom();
		
		// With no usable width, every stretch mode falls back to mode 0.
		switch (width > 0 ? stretchMode : 0) {
			case 0:
				// no stretching
				columns = Math.max(1, columns);
				break;
			case 1:
				// stretch columns - recalculated column width
				itemWidth += (width - (w+(itemWidth*columns) + (spacingHorizontal*(columns-1))))/columns;
				break;
			case 2: {
				// stretch columns - recalculated column width, height scaled along with it
				int oldItemWidth = itemWidth;
				itemWidth += (width - (w+(itemWidth*columns) + (spacingHorizontal*(columns-1))))/columns;
				// The height is scaled by the same ratio, so in the example above 100 becomes 160.
				itemHeight = (int)(itemHeight * 1.0f * itemWidth / oldItemWidth);
				break;
			}
			case 3:
				// stretch spacing only - recalculated horizontal spacing
				spacingHorizontal += (width - (w+(itemWidth*columns) + (spacingHorizontal*(columns-1))))/columns;
				break;
		}
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child is forced to exactly one cell's size.
			child.measure(
				MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		}
		itemCount = getChildCount();
		
		if (columns > 0) {
			// The row count is the ceiling of items over columns. For example, 7 items in 3
			// columns give 3 rows.
			if (autoRows) {
				if (itemCount % columns == 0) {
					rows = itemCount / columns;
				} else {
					rows = itemCount / columns + 1;
				}
			}
			
			rows = Math.max(1, rows);
			
			// Requests an exact size that covers all cells, gaps and padding. For example, 3
			// columns of 160 with spacing 10 and no padding give a width of 500.
			super.onMeasure(
				MeasureSpec.makeMeasureSpec(
					columns*itemWidth + w + (columns - 1)*spacingHorizontal,
					MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
						rows*itemHeight + h + (rows - 1)*spacingVertical,
						MeasureSpec.EXACTLY));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
			default:
				break;
		}
		// Passing the event on keeps the platform's click and long-click detection working, and
		// those callbacks read the stored touch point.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		rebuildPositions();
	}
	
	@Override
	public void removeView(View view) {
		super.removeView(view);
		// After any removal, positions returns to plain child order.
		rebuildPositions();
	}
	
	@Override
	public void removeViewAt(int index) {
		// Routed through removeView so that positions is rebuilt; an index of -1 is ignored.
		if (index != -1) removeView(getChildAt(index));
	}
	
	private void rebuildPositions() {
		positions.clear();
		for (int i = 0; i < getChildCount(); i++) {
			positions.add(i);
		}
	}
	
	/**
	 * Set the {@link DraggableGridAdapter} to provide the data shown by this {@link DraggableGridView}.
	 * 
	 * @param adapter The new adapter to provide the data shown by this {@link DraggableGridView}
	 */
	public void setAdapter(DraggableGridAdapter adapter) {
		// Setting the same adapter again does nothing. Setting null keeps the existing children.
		if (adapter != this.adapter) {
			this.adapter = adapter;
			if (this.adapter != null) {
				this.adapter.attachGridView(this);
				this.adapter.refresh();
			}
		}
	}
	
	public void setAutoRows(boolean autoRows) {
		// DraggableGridAdapter.refresh calls this with true.
		this.autoRows = autoRows;
	}
	
	public void setDragParent(DragParent dragParent) {
		this.dragParent = dragParent;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Stores the listener instead of registering it, so onClick can call it after the item
		// listener.
		userClickListener = listener;
	}
	
	/**
	 * Set a callback that is invoked when an item in the {@link DraggableGridView} has been clicked.
	 * 
	 * @param listener The {@link OnItemClickListener} that will be invoked.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
