/*
 * Draws a scanning overlay over a camera preview. Each frame it dims everything outside the
 * framing rectangle from CameraManager. If resultBitmap is set, it paints that bitmap over the
 * frame; otherwise it draws white corner marks, a moving scan line and a centered hint below the
 * frame. The animation drives itself: each scanning-mode onDraw schedules a redraw of only the
 * frame area 100 ms later, and scanLinePos carries the line position from one frame to the next.
 * clearResultBitmap returns the view to scanning mode and forces a full redraw.
 */
package com.tellevio.android.comm.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.tellevio.android.R;
import com.google.zxing.ResultPoint;
import com.alsaria.util.LogUtil;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

	private final Paint paint;
	private final int maskColor;
	private final int resultColor;

	/**
	 * Static, so every instance shares the value written by the most recently constructed one; it
	 * scales the corner length, the scan line height and the text size.
	 */
	private static float density;
	/**
	 * Length in pixels of each corner bar, 15dp scaled; with density 2.0 it is 30 px.
	 */
	private int cornerLength;
	/**
	 * Y of the scan line's center. It advances 15 px per drawn frame and wraps back to frame.top.
	 */
	private int scanLinePos;
	private int frameBottom;

	/**
	 * Makes sure scanLinePos is seeded from the first non-null framing rect only once, so later
	 * frames keep advancing it instead of resetting it.
	 */
	private boolean frameInitialized;

	private Bitmap resultBitmap;
	private Collection<ResultPoint> resultPoints;
	Bitmap scanLineBitmap = null;
	/**
	 * The corner offsets below are raw pixels, not scaled by density. cornerInset is the gap
	 * between the frame edge and the top and left bars.
	 */
	private int cornerInset = 3;
	/**
	 * Gap between the frame edge and the right and bottom bars.
	 */
	private int cornerGap = 4;
	/**
	 * How far each bar reaches past the frame corner on the side facing away from the frame.
	 */
	private int cornerOffset = 8;
	private String hintText = "将二维码放入框内，将自动扫描";

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();
		Resources resources = context.getResources();
		// 缩放比例
		density = resources.getDisplayMetrics().density;
		LogUtil.log("density: " + density);
		// 边角线的高度
		cornerLength = (int) (15f * density);
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPoints = new HashSet<ResultPoint>(5);
		// The cast fails with ClassCastException if the scan-line drawable is not a bitmap
		// drawable.
		scanLineBitmap = ((BitmapDrawable) resources
				.getDrawable(R.drawable.qrcode_scan_line)).getBitmap();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// Any exception while drawing is printed and the rest of that frame is skipped, so the
		// view does not crash.
		try {
			// Candidate points are not drawn; drop those reported since the last frame.
			resultPoints = new HashSet<ResultPoint>(5);
			Rect frame = CameraManager.getInstance().getFramingRect();
			// With no framing rect, nothing is drawn and no delayed redraw is scheduled, so the
			// animation starts only after another invalidate.
			if (frame == null) {
				return;
			}
			if (!frameInitialized) {
				frameInitialized = true;
				scanLinePos = frame.top;
				frameBottom = frame.bottom;
			}
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			// Draw the exterior (i.e. outside the framing rect) darkened
			paint.setColor(resultBitmap != null ? resultColor : maskColor);
			// The four bands tile the canvas around the frame: a full-width band above, strips to
			// the left and right spanning the frame rows, and a full-width band below. They leave
			// columns left..right and rows top..bottom uncovered.
			canvas.drawRect(0, 0, width, frame.top, paint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
			canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
					paint);
			canvas.drawRect(0, frame.bottom + 1, width, height, paint);
			if (resultBitmap != null) {
				// Draw the opaque result bitmap over the scanning rectangle
				paint.setAlpha(255);
				canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
			} else {
				paint.setColor(Color.WHITE);
				// Draw the white corner marks around the framing rect
				canvas.drawRect(frame.left - cornerOffset, frame.top - 5 - cornerInset, frame.left + cornerLength, frame.top - cornerInset, paint);
				canvas.drawRect(frame.left - 5 - cornerInset, frame.top - cornerOffset, frame.left - cornerInset, frame.top
						+ cornerLength, paint);
				canvas.drawRect(frame.right - cornerLength, frame.top
						- 5 - cornerInset, frame.right + 5, frame.top
						- cornerInset, paint);
				canvas.drawRect(frame.right + cornerGap, frame.top
						- cornerOffset, frame.right + 5 + cornerGap,
						frame.top + cornerLength, paint);
				canvas.drawRect(frame.left - cornerOffset, frame.bottom + cornerGap, frame.left + cornerLength, frame.bottom + 5 + cornerGap, paint);
				canvas.drawRect(frame.left - 5 - cornerInset, frame.bottom - cornerLength, frame.left - cornerInset, frame.bottom + cornerGap, paint);
				canvas.drawRect(frame.right - cornerLength, frame.bottom + cornerGap, frame.right + 5 + cornerGap, frame.bottom + 5 + cornerGap, paint);
				canvas.drawRect(frame.right + cornerGap, frame.bottom - cornerLength, frame.right + 5 + cornerGap, frame.bottom + cornerGap, paint);
				// Move the scan line down and draw it inside the framing rect
				scanLinePos = scanLinePos + 15;
				if (scanLinePos >= frame.bottom) {
					scanLinePos = frame.top;
				}
				Rect slideLineRect = new Rect();
				slideLineRect.left = frame.left + 5;
				slideLineRect.right = frame.right - 5;
				// The band is 3dp above and below the line; with density 2.0 it is 12 px tall, and
				// the whole scan-line bitmap is scaled into it.
				slideLineRect.top = (int) (scanLinePos - density * 3.0f);
				slideLineRect.bottom = (int) (scanLinePos + density * 3.0f);
				// The paint is shared across draws, so anti-aliasing set here stays on for the
				// mask rectangles in later frames too.
				paint.setAntiAlias(true);
				canvas.drawBitmap(scanLineBitmap, null, slideLineRect, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(16.0f * density);
				paint.setTypeface(Typeface.create("System",Typeface.BOLD));
				float textWidth = paint.measureText(hintText);
				// x centers the text on the canvas width; the baseline sits 67dp below the frame
				// bottom.
				canvas.drawText(hintText, (width - textWidth) / 2, frame.bottom + 67.0f * density, paint);
				// Request another update at the animation interval, but only repaint the framing rect,
				// not the entire viewfinder mask.
				postInvalidateDelayed(100L, frame.left, frame.top,frame.right, frame.bottom);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the result and invalidating the whole view brings back the mask color and restarts
	 * the self-scheduling scan animation.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * onDraw replaces the set at the start of every frame, so it only ever holds points added
	 * since the last draw.
	 */
	public void addResultPoint(ResultPoint point) {
		resultPoints.add(point);
	}

}
