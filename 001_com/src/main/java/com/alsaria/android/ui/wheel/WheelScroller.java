/*
 * Turns touch input into vertical scroll distances for a ScrollListener. Drags are reported
 * straight from ACTION_MOVE, while flings and startScroll run a Scroller that a Handler polls one
 * message at a time. A run under scrollMessage ends by calling justify, which calls onJustify and
 * starts a justifyMessage run that ends in finishScrolling. The scrolling flag keeps
 * onScrollStarted and onScrollFinished paired.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 滚动控制类，控制timewheel的滚动
 */
public class WheelScroller {

	/**
	 * 滚动事件的listener
	 * 
	 *
	 */
	public interface ScrollListener {
		/**
		 * 滚动开始触发的事件
		 */
		void onScrollStarted();

		/**
		 * 滚动中的事件
		 */
		void onScroll2(int distance);

		/**
		 * 滚动停止后调整位置
		 */
		void onJustify();

		/**
		 * 滚动结束后的事件
		 */
		void onScrollFinished();
	}

	// 消息参数
	private final int scrollMessage = 0;
	private final int justifyMessage = 1;

	// 手势监测detector
	private GestureDetector gestureDetector;

	// Scrolling参数
	private Scroller scroller;
	/**
	 * Holds the Scroller Y read at the previous handler step. It is reset to 0 because every fling
	 * and startScroll begins at 0.
	 */
	private int lastFlingY;
	
	//o-y触点滑动参数
	private float lastTouchY;

	// 是否正在scroll
	private boolean scrolling;

	// 上下文context
	private Context context;

	// listener
	private ScrollListener listener;

	/*手势listener，实现手势监听，判断fling的速度等等操作*/
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			//手动滚动不在此处理
			return true;
		}

		// Velocity is negated so the handler's yoffset keeps the drag sign. velocityY 1000 moves
		// currY below 0, say to -30, giving yoffset 0 - (-30) = 30.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			//scroller位置置为0
			lastFlingY = 0;
			//滑行
			scroller.fling(0, lastFlingY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE,
					Integer.MAX_VALUE);
			//触发scrollMessage
			scheduleMessage(scrollMessage);
			return true;
		}

	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//计算滑行偏移量
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			//计算出此次滑行的偏移量yoffset
			int yoffset = lastFlingY - currY;
			lastFlingY = currY;
			//根据滑行的偏移量，滑行
			if (yoffset != 0) {
				listener.onScroll2(yoffset);
			}
			//接近终点时直接结束滑行
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}

			//滑行处理
			if (!scroller.isFinished()) {
				// Re-posts the same what, so a loop stays in its scroll or justify phase until the
				// Scroller finishes.
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == scrollMessage) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		//实例化一个scroller
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * 开始滚动
	 * 
	 * @param distance
	 *            滚动距离
	 * @param time
	 *            滚动所需的时间
	 */
	public void startScroll(int distance, int time) {
		//首先强制结束
		scroller.forceFinished(true);
		lastFlingY = 0;
		//进行scroll处理
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
		//通知消息队列开始scroll
		scheduleMessage(scrollMessage);
		//通知listener开始scroll动作
		startScrolling();
	}

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		scroller.forceFinished(true);
	}

	/**
	 * 滚动消息处理
	 * @param event the motion event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// Stopping the Scroller and removing queued messages halts any running fling or
			// justify loop, so the finger takes over.
			case MotionEvent.ACTION_DOWN:
				//记录y坐标
				lastTouchY = event.getY();
				//强制结束滑动
				scroller.forceFinished(true);
				//清除滑动消息
				cancelMessages();
				break;
			case MotionEvent.ACTION_MOVE:
				// 判断移动偏移量
				int distanceY = (int) (event.getY() - lastTouchY);
				// lastTouchY only moves when the truncated distance is nonzero, so small moves add
				// up: a move of 0.6 gives 0, and another 0.6 then gives 1.
				if (distanceY != 0) {
					//开始滚动
					startScrolling();
					listener.onScroll2(distanceY);
					//记录位置
					lastTouchY = event.getY();
				}
				break;
			default:
				break;
		}
		
		//这里未处理手势事件
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) { //抬起
			justify();
		}
		return true;
	}

	/**
	 * 将消息加入到消息队列
	 * 
	 * @param message
	 *            the message to schedule
	 */
	private void scheduleMessage(int message) {
		// Clearing first keeps at most one message loop running.
		cancelMessages();
		handler.sendEmptyMessage(message);
	}

	/**
	 * 清空消息队列
	 */
	private void cancelMessages() {
		handler.removeMessages(scrollMessage);
		handler.removeMessages(justifyMessage);
	}

	/**
	 * 需要调整滑行
	 */
	private void justify() {
		listener.onJustify();
		scheduleMessage(justifyMessage);
	}

	/**
	 * 开始滑行 
	 */
	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			listener.onScrollStarted();
		}
	}

	/**
	 * 完成滑行
	 */
	void finishScrolling() {
		if (scrolling) {
			listener.onScrollFinished();
			scrolling = false;
		}
	}
}
