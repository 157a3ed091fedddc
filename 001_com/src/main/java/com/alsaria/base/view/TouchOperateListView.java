/*
 * ListView that finds the row under each press and forwards every later touch event, with that
 * row's position or item, to the registered listeners. onInterceptTouchEvent records the press and
 * takes over the gesture once it becomes a clearly vertical drag. onTouchEvent resolves the row on
 * ACTION_DOWN and keeps reporting while that row is valid.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 根据手指按下的点对应在ListView 的item的位置，为其回调一个动作
 */
public class TouchOperateListView extends ListView {

	private OnItemTouchListener itemTouchListener;
	private OnPositionTouchListener positionTouchListener;

	private float downX;
	private float downY;
	
	private Context context; 
	
	private Object touchedItem; 
	/**
	 * -1 equals ListView.INVALID_POSITION; the value stays at the last pressed row until the next
	 * ACTION_DOWN reaches onTouchEvent.
	 */
	private int touchedPosition = -1;
	
	// 列表到达底部时，纵向拖动是否拦截
	private boolean canOverscroll = true;
	
	// 纵向拖动时列表是否已到底部
	private boolean atBottom = false;

	public TouchOperateListView(Context context) {
		super(context);
		this.context = context;
	}

	public TouchOperateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public TouchOperateListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 按下时记录触摸位置对应的条目，之后把每个事件回调给监听器
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchedPosition = pointToPosition((int) event.getX(), (int) event
					.getY());
			// An item is looked up only for a real row, so the item listener needs both a valid
			// position and a non-null item.
			if (touchedPosition != INVALID_POSITION)
				touchedItem = getItemAtPosition(touchedPosition);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		if (itemTouchListener != null && touchedPosition != -1
				&& touchedItem != null) {
			itemTouchListener.onItemTouch(touchedItem, event);
		}
		
		if (positionTouchListener != null && touchedPosition != -1) {
			positionTouchListener.onPositionTouch(touchedPosition, event);
		}

		// Listeners hear each event before the list handles it, and the list's own handling still
		// runs.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 纵向拖动超过阈值时拦截事件，到达底部时由canOverscroll决定
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	        	// Clears the item from the previous gesture. The press is also fed to the list's
	        	// own touch handling so scrolling can start from this point, while returning false
	        	// lets the children receive it.
	        	touchedItem = null;
	            downX = event.getX();  
	            downY = event.getY();
				super.onTouchEvent(event);
	            return false;  
	        case MotionEvent.ACTION_MOVE:  
	        	float dX = event.getX() - downX;  
	            float dY = event.getY() - downY;
	            int mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();  
	            // Intercepts only when vertical movement dominates and reaches the system touch
	            // slop; with a slop of 24, a move of 10 across and 30 down is taken, but 10 across
	            // and 20 down is not.
	            if(Math.abs(dX) >= Math.abs(dY) || Math.abs(dY) < mTouchSlop){
	            	return false;
	            }else{
	            	// True when the first visible child's bottom edge, shifted by scrollY, lines
	            	// up with the list's height.
	            	if(getChildAt(0).getBottom() - getHeight() - getScrollY() == 0){
	            		atBottom = true;
		            	return canOverscroll ? true : false;
	            	}else{
	            		atBottom = false;
	            	}
		            return true;
	            }  
	            
	        case MotionEvent.ACTION_UP:  
	            break;  
	    }  
	    return false;  
	}
	
	public void setOnPositionTouchListener(OnPositionTouchListener positionTouchListener){
		this.positionTouchListener = positionTouchListener;
	}

	public interface OnItemTouchListener {
		public void onItemTouch(Object obj, MotionEvent ev);
	}
	
	public interface OnPositionTouchListener {
		public void onPositionTouch(int position, MotionEvent ev);
	}
}
