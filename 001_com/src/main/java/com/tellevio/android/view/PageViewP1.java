/*
 * Page container whose children are clipped to a path set by PageTurnerViewP1 during a turn. It
 * forwards front, back and end drawing to an optional Callback. The turner sets a fresh path each
 * frame before the children draw. drawEnd runs the end callback and clears the clip, so later
 * frames draw unclipped.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 书的页面的View。
 */
public class PageViewP1 extends RelativeLayout {
	public PageViewP1(Context context) {
		super(context);
	}

	/**
	 * 翻页时用于绘制页面正反面的Callback
	 */
	public static abstract class Callback {

		/**
		 * 绘制正面
		 * 
		 * @param canvas
		 */
		public void onDrawFront(Canvas canvas) {
		}

		/**
		 * 绘制背面
		 * 
		 * @param canvas
		 */
		public void onDrawBack(Canvas canvas) {
		}

		/**
		 * 翻页过程完毕时调用
		 * 
		 */
		public void onDrawEnd(Canvas canvas) {
		}
	}

	/**
	 * 此处记录翻书时所使用的裁剪路径
	 */
	private Path clipPath;
	/**
	 * 本书页面关联的翻书器
	 */
	private PageTurnerViewP1 turner;
	/**
	 * 绘制回调
	 */
	private Callback callback;
	private Drawable background;
	/**
	 * 绘制时使用的方式
	 */
	private int mode;

	public PageViewP1(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = getBackground();
		mode = 1;
	}

	/**
	 * 设置关联的翻书器
	 */
	void setTurner(PageTurnerViewP1 turner) {
		this.turner = turner;
	}

	/**
	 * 当页面发起绘制的应该使用的clipPath
	 * 
	 * @param clipPath
	 */
	void setClipPath(Path clipPath) {
		// The reference is stored as given; the turner builds a new Path on every computeFold.
		this.clipPath = clipPath;
	}
	/**
	 * 调用callback的{@link Callback#onDrawFront(Canvas)}
	 * 
	 * @param canvas
	 */
	void drawFront(Canvas canvas) {
		if (callback != null) {
			callback.onDrawFront(canvas);
		}
	}

	/**
	 * 调用callback的{@link Callback#onDrawBack(Canvas)}
	 * 
	 * @param canvas
	 */
	void drawBack(Canvas canvas) {
		if (callback != null) {
			callback.onDrawBack(canvas);
		}
	}
	/**
	 * 翻页完成时调用该函数，调用callback的{@link Callback#onDrawEnd(Canvas)}并清除clipPath
	 * @param canvas
	 */
	void drawEnd(Canvas canvas) {
		if (callback != null) {
			callback.onDrawEnd(canvas);
		}
		clipPath = null;
	}
	/**
	 * 系统会自动调用这个方法
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Saving only when clipping keeps the matching restore below paired.
		if (clipPath != null) {
			
			canvas.save();
			canvas.clipPath(clipPath, Region.Op.INTERSECT);
		}
		
		// 调用系统方法，来进行绘制页面
		super.dispatchDraw(canvas);

		if (clipPath != null) {
			canvas.restore();
		}
	}
}
