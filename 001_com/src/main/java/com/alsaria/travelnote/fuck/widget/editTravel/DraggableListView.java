package com.alsaria.travelnote.fuck.widget.editTravel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 
 * 自定义一个可以拖动的ListView
 *
 */
public class DraggableListView extends ListView implements DragContainer
{

	/**
	 * Drag state covers a single item at a time: startDrag replaces dragItem, and endDrag clears
	 * all of it even when passed null.
	 */
	private DragListener listener = null;
	//当前拖动的item
	protected DragItem dragItem = null;
	//当前拖动时候view在屏幕中显示的范围
	protected Rect dragRect = null;
	//自动滚动的信息控制模块
	private AutoScroller autoScroller = null;
	//当前拖动的目标位置信息
	protected DropTarget dropTarget = null;
	//滚动速度信息模块
	private SpeedCurve speedCurve = null;
	//悬停的目标位置
	private HoverTarget hoverTarget = null;
	
	/**
	 * Last touch position in content coordinates (event position plus scroll offset), written by
	 * both touch handlers. startDrag places the item here, so a drag only starts at a real
	 * position after a touch event has been seen.
	 */
	protected int lastTouchX = -1;
	protected int lastTouchY = -1;
	//是否拖动
	protected boolean dragging;
	protected boolean dragEnabled;
	protected boolean touchActive;

	/**
	 * Scroll area boundaries
	 */
	private int topLimit;
	private float topBoundary;
	private float topZone;
	/**
	 * With both ratios at one third, the top and bottom thirds of the padded height are
	 * auto-scroll zones and the middle third never scrolls.
	 */
	private float topRatio = 0.3333333F;
	private int bottomLimit;
	private float bottomBoundary;
	private float bottomZone;
	private float bottomRatio = 0.3333333F;

	/**
	 * Speed adjustments.
	 */
	private float speedFactor = 0.50F;

	public DraggableListView(Context context)
	{
		this(context, null);
	}

	public DraggableListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public DraggableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		dragItem = null;
		dragEnabled = true;
		touchActive = false;
		autoScroller = new AutoScroller();
		//匿名的内部类实现初始化速度参数
		speedCurve = new SpeedCurve()
		{
			@Override
			public float computeSpeed(float progress, long timeDx)
			{
				// Speed in pixels per millisecond grows linearly with how far the finger is into a
				// zone. Progress 0.5 gives 0.25, which over a 16 ms frame rounds to a 4 px scroll.
				// The second argument is not used.
				return speedFactor * progress;
			}
		};
	}

	/**
	 * 拖动时候的ListView的绘图区域
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		if (dragItem != null && dragging)
		{
			DragView dragView = dragItem.view;
			// The source view is hidden while its cached image is drawn at the finger instead.
			dragView.setVisibility(View.GONE);

			// Calculate the drag rectangle
			int left = dragItem.posX - dragItem.offsetX;
			int top = dragItem.posY - dragItem.offsetY;
			int width = dragView.getWidth();
			int height = dragView.getHeight();
			// The image is drawn 10 px larger on each side than the view: a 200x80 view at left
			// 50, top 100 covers (40, 90) to (260, 190). Each draw pass schedules the next one 10
			// ms later, whether or not a drag is running.
			dragRect = new Rect(left - 10, top - 10, left + width + 10, top + height + 10);
		}

		// Update position of dragged view
		if (dragRect != null)
			dragItem.view.drawDragImage(canvas, dragRect);

		// Get the next drawing pass
		postInvalidateDelayed(10);
	}

	/**
	 * Ends the current dragging task by triggering drop events and resetting
	 * the container.
	 * 
	 * @param item
	 *            The drag item to end.
	 */
	public void endDrag(DragItem item)
	{
		// A null item skips all callbacks but still resets the state below. Otherwise a target
		// under the last touch replaces the last entered one, consumed is false when there is no
		// target or it refuses, and the origin hears that result after the target.
		if (item != null)
		{
			// Trigger a drop event on the target
			
			//找到最新的滑动目标位置
			DropTarget target = findDropTarget(this, lastTouchX, lastTouchY);
			
			//如果找到的最新的目标不为空的话，则刷新目标位置
			if (target != null)
				item.target = target;
			
			//判断目标位置是否合法
			boolean consumed = item.target != null && item.target.accepts(item) ? item.target.handleDrop(dragItem) : false;
			
			//传递事件过去
			if (item != null && item.origin != null)
				item.origin.onDrop(item, consumed);

			// Reset dragged view object
			if (item.view != null)
			{
				// Undoes the hiding done in dispatchDraw and drops the cached image.
				item.view.setVisibility(View.VISIBLE);
				item.view.releaseCache();
			}

			if (listener != null)
				listener.onDragEnd(item);
		}

		// Reset state information 初始化拖动相关的数值
		dragging = false;
		// The touch position is reset to 0 here, not to its initial -1.
		dropTarget = null;
		dragItem = null;
		dragRect = null;
		lastTouchX = 0;
		lastTouchY = 0;

		// Trigger relayout of the list
		requestLayout();
		invalidate();
	}

	/**
	 * Searches the view hierarchy for a valid drop target based on the given
	 * coordinates.
	 * 
	 * @param layout
	 *            The layout to be searched
	 * @param x
	 *            The horizontal position.
	 * @param y
	 *            The vertical position.
	 * @return The drop target at the given coordinates, or null if none is
	 *         available.
	 */
	private DropTarget findDropTarget(ViewGroup layout, int x, int y)
	{
		// Loop through the view group's children and search for a valid drop
		// target
		int count = layout.getChildCount();
		
		for (int i = 0; i < count; i++)
		{
			View view = layout.getChildAt(i);
			// Child bounds are in the parent's coordinates, so the point is shifted by the child's
			// left and top before recursing. A DropTarget that is also a ViewGroup is not searched
			// inside, and the first match in child order wins.
			if (view instanceof DropTarget && view.getVisibility() == View.VISIBLE)
			{
				// Check if the drop point is inside the current view
				Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				if (rect.contains(x, y))
				{
					// Return the view that can take a drop
					return ((DropTarget) view);
				}
			}
			else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
			{
				// Look for a layout within the child view, and search it for a
				// valid drop target
				DropTarget target = findDropTarget((ViewGroup) view, x - view.getLeft(), y - view.getTop());
				if (target != null)
				{
					// Return the valid drop target found
					return target;
				}
			}
		}
		return null;
	}

	/**
	 * Searches the view hierarchy for a valid HoverTarget based on the given
	 * coordinates.
	 * 
	 * @param layout
	 *            The layout to be searched
	 * @param x
	 *            The horizontal position.
	 * @param y
	 *            The vertical position.
	 * @return The hover target at the given coordinates, or null if none is
	 *         available.
	 */
	private HoverTarget findHoverTarget(ViewGroup layout, int x, int y)
	{
		// Loop through the view group's children and search for a valid hover target
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View view = layout.getChildAt(i);
			//判断当前的view是否为悬停的目标位置
			if (view instanceof HoverTarget && view.getVisibility() == View.VISIBLE)
			{
				// Check if the hover point is inside the current view
				Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				if (rect.contains(x, y))
				{
					// Return the view that can be hovered
					return ((HoverTarget) view);
				}
			}
			// This is a separate if, not an else, so a HoverTarget that is a ViewGroup but misses
			// the point is still searched inside.
			if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
			{
				// Look for a layout within the child view, and search it for a valid hover target
				HoverTarget target = findHoverTarget((ViewGroup) view, x - view.getLeft(), y - view.getTop());
				if (target != null)
				{
					// Return the valid hover target found
					return target;
				}
			}
		}
		return null;
	}

	@Override
	public DragItem getDragItem()
	{
		return dragItem;
	}

	/**
	 * Starts or stops the auto scrolling depending on the touch position.
	 * 
	 * @param touchX
	 *            The horizontal touch position.
	 * @param touchY
	 *            The vertical touch position.
	 */
	private void updateAutoScroll(int touchX, int touchY)
	{
		// -1 means no scrolling, 0 up and 1 down, as in AutoScroller.getDirection. Scrolling
		// starts only when the finger moves further toward an edge while past its limit. A finger
		// resting in a zone yields -1, which leaves a running scroll alone.
		int direction = -1;

		// Adjust the scroll direction
		int oldDirection = autoScroller.getDirection();
		
		//如果滑动方式比原始的方式大，
		//并且滑动的位置也比滑动的最下方的位置大，说明已经到了底部
		if (touchY > lastTouchY && touchY > bottomLimit)
			//将方向置为下面
			direction = 1; // Downwards
		//滑动方式比原来的小,并且滑动的位置比滑动的最上方的位置小，说明已经到了顶部
		else if (touchY < lastTouchY && touchY < topLimit)
			//方向置为上方
			direction = 0; // Upwards

		// Start a new scrolling operation if needed
		if (direction != oldDirection)
		{
			if (direction != -1)
			{
				if (oldDirection != -1)
				{
					// start() does nothing while running, so the old scroll is stopped first to
					// let a reversal take effect.
					autoScroller.stop(true);
				}
				autoScroller.start(direction);
			}
			else if (touchY >= topLimit && touchY <= bottomLimit)
			{
				// We're back in the central area - stop scrolling
				if (autoScroller.isRunning())
					autoScroller.stop(true);
			}
		}
	}

	/**
	 * Updates the current bounds of the scrolling activation areas.
	 */
	private void updateBounds()
	{
		// Example: height 960 with 30 px top and bottom padding gives height 900, topBoundary 330,
		// bottomBoundary 630, and zones of 300 px each.
		int top = getPaddingTop();
		int height = getHeight() - top - getPaddingBottom();
		topBoundary = top + topRatio * height;
		bottomBoundary = top + (1 - bottomRatio) * height;
		topLimit = (int) topBoundary;
		bottomLimit = (int) bottomBoundary;
		topZone = topBoundary - top;
		bottomZone = top + height - bottomBoundary;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Get scaled coordinates depending on scroll position
		lastTouchX = (int) ev.getX() + getScrollX();
		lastTouchY = (int) ev.getY() + getScrollY();

		//判断是否在拖动
		if (dragItem != null || dragging)
		{
			switch (ev.getAction())
			{
			//按下时标记为正在触摸
			case MotionEvent.ACTION_DOWN:
				touchActive = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				autoScroller.stop(true);
			case MotionEvent.ACTION_UP:
				endDrag(dragItem);
				touchActive = false;
				break;
			}

			// While a drag item is set, every event is intercepted, so children no longer receive
			// touches.
			return true;
		}
		//否则直接执行这个，不需要先消耗touch事件
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		if (dragItem == null)
			return;

		// Drag directly with the list view on scrolling
		dragItem.posX += l - oldl;
		dragItem.posY += t - oldt;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateBounds();
	}

	/**
	 * 算是ListView的核心之一了
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int x = (int) ev.getX() + getScrollX();
		int y = (int) ev.getY() + getScrollY();

		//如果没有拖动的情况下
		if (dragItem == null && !dragging)
			return super.onTouchEvent(ev);
		
		//否则监听相关的点击的变化
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchActive = true;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			
			//通知当前的拖动目标离开
			if (dropTarget != null)
				dropTarget.onDragExit(dragItem);
			// Exit notifications go out before endDrag clears dropTarget and dragItem.
			dropTarget = null;
			if (dragging)
				autoScroller.stop(true);

			//通知之前的悬停目标离开
			HoverTarget newHoverTarget = findHoverTarget(this, x, y);
			if (hoverTarget != null)
			{
				// When no new hover target is under the finger, the target receives itself as the
				// exit argument.
				hoverTarget.onHoverExit(dragItem, (newHoverTarget == null ? hoverTarget : newHoverTarget));
				hoverTarget = null;
			}
			touchActive = false;
			
			//结束拖动
			endDrag(dragItem);
			break;

		case MotionEvent.ACTION_MOVE:
			
			//判断是否拖动
			if (dragging)
			{
				//更新滚动的方向
				updateAutoScroll(x, y);

				//通过坐标查找悬停目标
				newHoverTarget = findHoverTarget(this, x, y);
				
				//兼容悬停的方式，能够悬停的
				if (hoverTarget != newHoverTarget && newHoverTarget != null)
				{
					//能否悬停的逻辑判断
					if (hoverTarget != null)
					{
						// Hover changes only when another target is found. Over empty space the
						// current one stays hovered until release.
						hoverTarget.onHoverExit(dragItem, newHoverTarget);
					}
					newHoverTarget.onHoverEnter(dragItem, hoverTarget);
					hoverTarget = newHoverTarget;
				}

				//设置拖动的数据
				if (dragItem != null)
				{
					//设置拖动的位置
					dragItem.posX = x;
					dragItem.posY = y;
					invalidate();

					//找到当前拖动的目标位置
					DropTarget newDropTarget = findDropTarget(this, x, y);

					//如果滚动的目标位置不相同的话，则初始化相关的监听
					if (dropTarget != newDropTarget && newDropTarget != null)
					{
						//判断原始的拖动目标是否为空
						if (dropTarget != null)
						{
							// onDragMove is sent only when moving from one drop target to another,
							// not on every move.
							if (listener != null)
								listener.onDragMove(dragItem);
							dropTarget.onDragExit(dragItem);
						}
						//刷新相关的目标位置
						dragItem.target = newDropTarget;
						dropTarget = newDropTarget;
						dropTarget.onDragEnter(dragItem);
					}

					//通知目标拖动的item正在经过
					DropTarget target = newDropTarget != null ? newDropTarget
							: (dragItem.target != null ? dragItem.target : dragItem.origin);
					// Over no target, onDragOver goes to the last entered target, or to the origin
					// if none was entered.
					target.onDragOver(dragItem);
				}
			}
			break;
		}
		//记录最后的触摸位置
		lastTouchX = x;
		lastTouchY = y;
		return true;

	}

	public void setListener(DragListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void startDrag(DragItem item)
	{
		if (item == null)
			return;

		// Set the initial item position (hover effect)
		item.posX = lastTouchX;
		item.posY = lastTouchY;
		// dispatchDraw draws the image only once dragging is set at the end of this method.
		dragItem = item;
		if (listener != null)
			listener.onDragStart(item);

		//创建view的缓存
		if (item.view != null)
		{
			item.view.createCache();
		}
		invalidate();

		//找到当前的拖动的目标位置
		DropTarget target = findDropTarget(this, lastTouchX, lastTouchY);
		// A start point over a drop target enters it at once, so a release without any move still
		// has a target.
		if (target != null)
		{
			//设置拖动的目标
			dropTarget = target;
			item.target = target;
			dropTarget.onDragEnter(item);
		}

		//设置为正在拖动
		dragging = true;
	}

	public interface DragListener
	{
		public void onDragStart(DragItem item);

		public void onDragMove(DragItem item);

		public void onDragEnd(DragItem item);
	}

	public interface SpeedCurve
	{
		public float computeSpeed(float progress, long duration);
	}

	/**
	 * Listener object for the auto scrolling task.
	 */
	private class AutoScroller implements Runnable
	{

		/**
		 * Delta time between two animation frames.
		 */
		private float frameDelta;

		/**
		 * Stores the start time of the current scrolling operation.
		 */
		private long startTime;

		/**
		 * Stores the last frame start time of the current scrolling operation.
		 */
		private long lastFrameTime;

		/**
		 * Stores the last frame timestamp.
		 */
		private long now;

		/**
		 * Indicates the logical scrolling direction. Zero represents up and one
		 * down scrolling.
		 */
		private int direction;

		/**
		 * Indicates the current scroll speed depending on the speed curve.
		 */
		private float speed;

		/**
		 * The scroll delta of the current frame.
		 */
		private int scrollDelta;

		/**
		 * Indicates if the task is currently running.
		 */
		private boolean running;

		/**
		 * Notifies the task to mark as being cancelled.
		 */
		private boolean cancelled;

		/**
		 * Creates a new scroller that is not running.
		 */
		public AutoScroller()
		{
			// Runs on the UI thread through post(). Each run scrolls one frame and reposts itself
			// until cancelled or an end of the list is reached.
			running = false;
		}

		/**
		 * @return Returns TRUE if the task is currently running.
		 */
		public boolean isRunning()
		{
			return running;
		}

		/**
		 * Returns the current scroll direction, if the task is running.
		 * 
		 * @return Returns the running task's direction or -1 if it is not
		 *         running.
		 */
		public int getDirection()
		{
			return running ? direction : -1;
		}

		/**
		 * Starts a new scrolling operation for the given direction. Does
		 * nothing if an operation is running already.
		 * 
		 * @param dir
		 *            The scrolling direction. Zero represents up, one down.
		 */
		public void start(int dir)
		{
			if (!running)
			{
				cancelled = false;
				running = true;
				// The first frame's delta is the time from start to its first run.
				startTime = SystemClock.uptimeMillis();
				lastFrameTime = startTime;

				direction = dir;
				post(this);
			}
		}

		/**
		 * Stops the task. When the cancel flag is enabled, the task stops
		 * immediately without scrolling; otherwise it stops on the next update
		 * cycle.
		 * 
		 * @param cancel
		 *            Enable this flag to stop the task without waiting for the
		 *            next update cycle.
		 */
		public void stop(boolean cancel)
		{
			// Without cancel, the flag is only read at the start of the next run, which then ends
			// without scrolling.
			if (cancel)
			{
				removeCallbacks(this);
				running = false;
			}
			else
				cancelled = true;
		}

		/**
		 * The scrolling runner method, which handles animations.
		 */
		@Override
		public void run()
		{
			// Stop scrolling if the auto scroller has been cancelled
			if (cancelled)
			{
				running = false;
				return;
			}

			// Retrieve information on the list view
			int start = getFirstVisiblePosition();
			int end = getLastVisiblePosition();
			int count = getCount();
			int paddingTop = getPaddingTop();
			int listHeight = getHeight() - paddingTop - getPaddingBottom();

			if (direction == 0)
			{
				// Retrieve the item at the top position
				View firstChild = getChildAt(0);
				if (firstChild == null)
				{
					running = false;
					return;
				}

				// Stop the scroller if it is at the top of the list
				if (start == 0 && firstChild.getTop() == paddingTop)
				{
					running = false;
					return;
				}

				// Compute the scroll speed based on the finger position
				float progress = (topBoundary - lastTouchY) / topZone;
				speed = speedCurve.computeSpeed(progress, lastFrameTime);
			}
			else
			{
				// Retrieve the item at the bottom position
				View lastChild = getChildAt(end - start);
				// getChildAt takes an index among visible children, so end - start is the last
				// visible one.
				if (lastChild == null)
				{
					running = false;
					return;
				}

				// Stop the scroller if it is at the bottom of the list
				if (end == count - 1 && lastChild.getBottom() <= listHeight + paddingTop)
				{
					running = false;
					return;
				}

				// Compute the scroll speed based on the finger position
				float progress = (lastTouchY - bottomBoundary) / bottomZone;
				// Negated so a downward scroll gives a negative delta that moves items up. A
				// positive delta moves them down.
				speed = -speedCurve.computeSpeed(progress, lastFrameTime);
			}

			// Retrieve the timestamps for the scrolling
			now = SystemClock.uptimeMillis();
			frameDelta = now - lastFrameTime;

			// Compute the new scrolling delta based on the calculated speed
			scrollDelta = Math.round(speed * frameDelta);

			// An upward scroll anchors on the first visible child and a downward scroll on the
			// last. Both are limited to one list height per frame.
			if (scrollDelta >= 0)
			{
				// Scrolling towards the top - the scroll delta must not exceed the list height,
				// the first visible item is used as anchor
				scrollDelta = Math.min(listHeight, scrollDelta);
				end = start;
			}
			else
			{
				// Scrolling towards the bottom - the scroll delta must not exceed the list height
				scrollDelta = Math.max(-listHeight, scrollDelta);
			}

			// Retrieve the new position of the anchor item for the scrolling operation
			View firstView = getChildAt(end - start);
			int top = firstView.getTop() + scrollDelta;

			// Make sure the top item does not scroll out of bounds
			if (end == 0 && top > paddingTop)
				top = paddingTop;

			// Update the list view's scrolling position
			setSelectionFromTop(end, top - paddingTop);
			// Lays out at once so the next frame reads updated child positions.
			layoutChildren();
			invalidate();

			// Store the current frame timestamp
			lastFrameTime = now;

			// Post the task for the next animation frame
			post(this);
		}

	}

}
