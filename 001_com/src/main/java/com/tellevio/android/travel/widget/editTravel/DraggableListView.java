package com.tellevio.android.travel.widget.editTravel;

import android.annotation.SuppressLint;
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
 * ListView that draws a floating image of the dragged DragView over its children, sends enter,
 * hover, exit and drop calls to DropTarget children, and tracks the TravelPoiNode under the
 * finger. While dragging, it auto-scrolls when the finger is in the top or bottom third.
 */
public class DraggableListView extends ListView implements DragParent {

	public interface DragScrollProfile {
		/**
		 * Get the scroll speed for a given point along the entry/exit ramp of
		 * auto-scroll.
		 * <p>
		 * 
		 * @param ratio
		 *            the position along the auto-scroll entry ramp (0-1)
		 * @param time
		 *            the uptime of the previous scroll step
		 * @return the desired scroll speed. In general for a forward scroll
		 *         direction this should be a positive value, and a negative
		 *         value for a reverse scroll
		 */
		public abstract float getScrollSpeed(float ratio, long time);

	}

	public interface DragListener {
		void onDragStart(DragEvent event);

		void onDragChanged(DragEvent event);

		void onDragEnd(DragEvent event);
	}

	/**
	 * Reposts itself every frame while running. Direction 0 scrolls toward the first item and 1
	 * toward the last. It stops itself when that end is reached or when there are no children.
	 */
	private class AutoScroller implements Runnable {
		private boolean stopRequested;
		private long lastTime;
		private float speed;
		private long now;
		private long startTime;
		private int direction;
		private float elapsed;
		private int scrollDelta;
		private boolean running = false;

		public boolean isRunning() {
			return running;
		}

		/**
		 * @return the direction of the scroll, or -1 if the scroller is not
		 *         running
		 */
		public int getDirection() {
			// -1 keeps "not running" apart from direction 0, which is the up region.
			return running ? direction : -1;
		}

		public void start(int direction) {
			// Only one copy stays posted. To change direction the caller must stop(true) first, as
			// updateAutoScroll does.
			if (running)
				return;
			stopRequested = false;
			running = true;
			startTime = SystemClock.uptimeMillis();
			lastTime = startTime;
			this.direction = direction;
			DraggableListView.this.post(this);
		}

		/**
		 * stop(false) only sets a flag. The posted run clears running on its next frame, so
		 * isRunning() stays true until then.
		 */
		public void stop(boolean immediate) {
			if (immediate) {
				DraggableListView.this.removeCallbacks(this);
				running = false;
			} else
				stopRequested = true;
		}

		@Override
		public void run() {
			if (stopRequested) {
				running = false;
				return;
			}

			final int first = getFirstVisiblePosition();
			final int last = getLastVisiblePosition();
			final int count = getCount();

			final int paddingTop = getPaddingTop();
			final int listHeight = getHeight() - paddingTop
					- getPaddingBottom();

			// The ratio given to the profile is the depth into the zone: 0 at topEdgeF and 1 at
			// the padded top. With zone height 300, topEdgeF 300 and touchY 150 it is 0.5.
			if (direction == 0) { // the 'up' region
				final View firstView = getChildAt(0);
				if (firstView == null) {
					running = false;
					return;
				}
				final int firstTop = firstView.getTop();

				// if we're already at the start, don't scroll
				if (first == 0 && firstTop == paddingTop) {
					running = false;
					return;
				}

				// calculate the speed
				speed = scrollProfile.getScrollSpeed((topEdgeF - touchY)
						/ topZoneHeight, lastTime);

			} else { // the 'down' region
				// Child 0 holds position first, so last - first is the last visible child. The
				// down speed is negated, so the delta is negative and the content moves up.
				View lastView = getChildAt(last - first);
				if (lastView == null) {
					running = false;
					return;
				}

				// if we're already at the end, don't scroll
				final int lastBottom = lastView.getBottom();
				// end is the bottom of the padded content area.
				final int end = listHeight + paddingTop;
				if (last == (count - 1) && lastBottom <= end) {
					running = false;
					return;
				}

				// calculate the speed
				speed = -scrollProfile.getScrollSpeed(
						(touchY - bottomEdgeF) / bottomZoneHeight, lastTime);
			}

			// update our offset for this iteration
			now = SystemClock.uptimeMillis();
			// Speed is in pixels per millisecond of uptime: a speed of 0.5 over 16 ms gives 8 px.
			elapsed = now - lastTime;
			scrollDelta = Math.round(speed * elapsed);

			// make sure we respect the scroll limits
			int top = last;
			// A step moves at most one list height. The anchor is the first visible item for a
			// positive delta and the last for a negative one.
			if (scrollDelta >= 0) {
				scrollDelta = Math.min(listHeight, scrollDelta);
				top = first;
			} else {
				scrollDelta = Math.max(-listHeight, scrollDelta);
			}

			View firstView = getChildAt(top - first);
			int firstTop = firstView.getTop();
			int newTop = firstTop + scrollDelta;

			// Stops the first item from being pulled below the top padding.
			if (top == 0 && newTop > paddingTop) {
				newTop = paddingTop;
			}

			// update the position
			setSelectionFromTop(top, newTop - paddingTop);

			// Lays out now, so the next run reads the scrolled child positions.
			layoutChildren();
			invalidate();

			// Measures the next step from this one, and is also passed to the profile.
			lastTime = now;

			// repeat the cycle...
			post(this);
		}
	}

	protected boolean dragging;
	private int bottomEdge;
	private float bottomEdgeF;
	private float bottomZoneHeight;
	/** the fraction of the list height alloted to the top auto-scroll zone */
	private float topRatio;
	private float bottomRatio;
	private DragListener listener = null;
	protected DragEvent currentDrag = null;
	protected Rect dragRect = null;
	private AutoScroller autoScroll = null;
	float hoverRatio;
	/** determines the scroller's acceleration curve */
	private DragScrollProfile scrollProfile = null;
	private TravelPoiNode hoveredPoiNode = null;
	protected int touchX = -1;
	protected int touchY = -1;
	protected boolean enabled;
	private float topEdgeF;
	protected DropTarget dropTarget = null;
	private int topEdge;
	private float topZoneHeight;
	protected boolean pressed;

	public DraggableListView(Context context) {
		this(context, null);
	}

	public DraggableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DraggableListView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);

		currentDrag = null;
		this.enabled = true;
		this.pressed = false;

		// Each auto-scroll zone is a third of the padded height.
		this.topRatio = 0.3333333f;
		this.bottomRatio = 0.3333333f;

		autoScroll = new AutoScroller();

		this.hoverRatio = 0.5f;

		this.scrollProfile = new DefaultDragScrollProfile(this);
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);

		if (currentDrag != null) {
			if (dragging) {
				// hide the source view, it is drawn from its bitmap instead
				DragView currentView = currentDrag.view;
				currentView.setVisibility(View.GONE);

				// Keeps the grab offset between the finger and the image. The rect grows 10 px on
				// each side: a 100x40 view at (50,200) is drawn over (40,190)-(160,250).
				final int dragLeft = currentDrag.x - currentDrag.offsetX;
				final int dragTop = currentDrag.y - currentDrag.offsetY;
				final int width = currentView.getWidth();
				final int height = currentView.getHeight();

				// bounds of the floating drag image
				dragRect = new Rect(dragLeft - 10, dragTop - 10, dragLeft
						+ width + 10, dragTop + height + 10);
			}
		}

		// dragRect stays set until drop() clears it. The delayed invalidate keeps redrawing about
		// every 10 ms for as long as this view draws.
		if (dragRect != null)
			currentDrag.view.draw(canvas, dragRect);

		// schedule another refresh for the next frame
		postInvalidateDelayed(10);
	}

	/**
	 * The target under the last touch wins; otherwise event.target is used. onDrop runs only if
	 * the target accepts, but the source is told the result either way. State is reset even for a
	 * null event.
	 */
	public void drop(DragEvent event) {
		if (event != null) {
			// update the DropTarget
			DropTarget newDropTarget = findDropTarget(this, touchX, touchY);
			if (newDropTarget != null)
				event.target = newDropTarget;

			boolean success = false;
			if (event.target != null && event.target.acceptsDrop(event)) {
				success = event.target.onDrop(currentDrag);
			}
			if (event != null && event.source != null)
				event.source.onDropFinished(event, success);
			if (event.view != null) {
				event.view.setVisibility(View.VISIBLE);
				event.view.recycle();
			}
			if (listener != null)
				listener.onDragEnd(event);
		}
		dragging = false;
		dropTarget = null;
		currentDrag = null;
		dragRect = null;
		touchY = 0;
		touchX = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Find the drop target for the given location, starting from the top
	 * of the hierarchy.
	 * 
	 * @param parent
	 *            the parent to search
	 * @param x
	 *            an x position in the parent's coordinates
	 * @param y
	 *            a y position in the parent's coordinates
	 * @return the DropTarget or null if none were found
	 */
	private DropTarget findDropTarget(ViewGroup parent, int x, int y) {
		// Depth-first in child order, and the first hit wins. Coordinates are shifted into each
		// child's frame. A DropTarget's own children are not searched.
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);

			if (child instanceof DropTarget
					&& child.getVisibility() == View.VISIBLE) {
				Rect rect = new Rect(child.getLeft(), child.getTop(),
						child.getRight(), child.getBottom());
				if (rect.contains(x, y)) {
					return (DropTarget) child;
				}
			} else if (child instanceof ViewGroup
					&& child.getVisibility() == View.VISIBLE) {
				DropTarget result = findDropTarget((ViewGroup) child,
						x - child.getLeft(), y - child.getTop());
				if (result != null)
					return result;
			}
		}
		return null;
	}

	/**
	 * Find the TravelPoiNode for the given location, starting from the top
	 * of the hierarchy.
	 * 
	 * @param parent
	 *            the parent to search
	 * @param x
	 *            an x position in the parent's coordinates
	 * @param y
	 *            a y position in the parent's coordinates
	 * @return the TravelPoiNode or null if none were found
	 */
	private TravelPoiNode findPoiNode(ViewGroup parent, int x, int y) {
		// An enclosing node that contains the point wins over nodes nested inside it. If it does
		// not contain the point, its children are still searched.
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);

			if (child instanceof TravelPoiNode
					&& child.getVisibility() == View.VISIBLE) {
				Rect rect = new Rect(child.getLeft(), child.getTop(),
						child.getRight(), child.getBottom());
				if (rect.contains(x, y)) {
					return (TravelPoiNode) child;
				}
			}
			if (child instanceof ViewGroup
					&& child.getVisibility() == View.VISIBLE) {
				TravelPoiNode result = findPoiNode((ViewGroup) child,
						x - child.getLeft(), y - child.getTop());
				if (result != null)
					return result;
			}
		}
		return null;
	}

	@Override
	public DragEvent getDragEvent() {
		return currentDrag;
	}

	private void updateAutoScroll(int x, int y) {
		int direction = autoScroll.getDirection();
		// touchY still holds the previous position, so scrolling starts only while moving toward
		// an edge past it. It stops only back in the middle band; holding still in a zone keeps
		// scrolling.
		if (y > touchY && y > bottomEdge && direction != 1) {
			if (direction != -1)
				autoScroll.stop(true);
			autoScroll.start(1);
		} else if (y < touchY && y < topEdge && direction != 0) {
			if (direction != -1)
				autoScroll.stop(true);
			autoScroll.start(0);
		} else if (y >= topEdge && y <= bottomEdge && autoScroll.isRunning()) {
			autoScroll.stop(true);
		}
	}

	private void updateBounds() {
		int padding = getPaddingTop();
		int listHeight = getHeight() - padding - getPaddingBottom();

		float heightF = listHeight;

		// Padding 0 and height 900 give edges 300 and 600 and zones of 300.
		topEdgeF = padding + topRatio * heightF;
		bottomEdgeF = padding + (1f - bottomRatio) * heightF;

		topEdge = (int) topEdgeF;
		bottomEdge = (int) bottomEdgeF;

		topZoneHeight = topEdgeF - padding;
		bottomZoneHeight = (padding + listHeight) - bottomEdgeF;
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// Recorded on every event, so setDragEvent can place a new drag at the latest touch.
		touchX = (int) ev.getX() + getScrollX();
		touchY = (int) ev.getY() + getScrollY();

		if (currentDrag != null || dragging) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				autoScroll.stop(true);
			case MotionEvent.ACTION_UP: {
				drop(currentDrag);
				pressed = false;
			}
			default:
				break;
			}

			// While a drag exists the list consumes every event, so children get none.
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int ol, int ot) {
		super.onScrollChanged(l, t, ol, ot);

		if (currentDrag != null) {
			// on scroll events, just move the currently-dragged item
			currentDrag.x += l - ol;
			currentDrag.y += t - ot;

			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBounds();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Content coordinates, in the same space as touchX, touchY and the drag position.
		int x = (int) ev.getX() + getScrollX();
		int y = (int) ev.getY() + getScrollY();

		if (currentDrag != null || dragging) {
			TravelPoiNode currentHovered = null;
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				pressed = true;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// The target exit, scroller stop and node leave all happen before drop(), so they
				// precede onDragEnd.
				if (dropTarget != null)
					dropTarget.onDragExit(currentDrag);
				dropTarget = null;
				if (dragging)
					autoScroll.stop(true);
				currentHovered = findPoiNode(this, x, y);
				// The leave call gets the node under the finger, or the hovered node itself when
				// there is none.
				if (hoveredPoiNode != null) {
					DragEvent event = currentDrag;
					if (currentHovered == null) {
						currentHovered = hoveredPoiNode;
					}
					hoveredPoiNode.onPoiLeft(event, currentHovered);
					hoveredPoiNode = null;
				}

				pressed = false;
				drop(currentDrag);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (dragging) {
					updateAutoScroll(x, y);

					// track the hovered node
					currentHovered = findPoiNode(this, x, y);
					// Passing over a gap keeps the last hovered node. The old node's leave comes
					// before the new node's enter.
					if (hoveredPoiNode != currentHovered
							&& currentHovered != null) {
						if (hoveredPoiNode != null) {
							hoveredPoiNode.onPoiLeft(currentDrag,
									currentHovered);
						}
						currentHovered.onPoiEntered(currentDrag, hoveredPoiNode);
						hoveredPoiNode = currentHovered;
					}

					if (currentDrag != null) {
						currentDrag.x = x;
						currentDrag.y = y;
						invalidate();

						DropTarget newTarget = findDropTarget(this, x, y);
						// Over empty space dropTarget stays as it was.
						if (newTarget != null && dropTarget != newTarget) {
							if (dropTarget != null) {
								if (listener != null)
									listener.onDragChanged(currentDrag);
								dropTarget.onDragExit(currentDrag);
							}
							currentDrag.target = newTarget;
							dropTarget = newTarget;
							dropTarget.onDragEnter(currentDrag);
						}

						DropTarget currentTarget = newTarget;
						// Hover goes to the target under the finger, else the last target, else
						// the source.
						if (newTarget == null) {
							if (currentDrag.target != null)
								currentTarget = currentDrag.target;
							else
								currentTarget = currentDrag.source;
						}
						currentTarget.onDragHover(currentDrag);
					}
				}
				break;
			}
			}

			// Saved after the switch, so updateAutoScroll compares against the previous move.
			touchX = x;
			touchY = y;

			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setDragListener(DragListener listener) {
		this.listener = listener;
	}

	@Override
	public void setDragEvent(DragEvent event) {
		if (event != null) {
			event.x = touchX;
			event.y = touchY;
			currentDrag = event;

			if (listener != null)
				listener.onDragStart(currentDrag);

			// The bitmap is cached before the first redraw that draws it.
			if (currentDrag.view != null)
				currentDrag.view.cacheBitmap();

			invalidate();

			// the drag may start over a drop target
			DropTarget target = findDropTarget(this, touchX, touchY);
			if (target != null) {
				dropTarget = target;
				currentDrag.target = target;
				dropTarget.onDragEnter(currentDrag);
			}

			dragging = true;
		}
	}
}
