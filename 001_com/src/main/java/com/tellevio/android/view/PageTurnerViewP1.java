/*
 * Draws an animated page-corner turn over a child page view. On each dispatchDraw, computeFold
 * turns the current step into a fold offset along the page width. It then lets buildFoldA or
 * buildFoldB fill three paths plus the anchor points used by the gradients. The front path becomes
 * the page view's clip, and the uncovered area and the turned-over flap are painted on top. While
 * flipping, the step advances every frame; once it leaves 0..maxStep, the page's end callback
 * runs, this view hides itself and the finish listener is called.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;

/**
 * 表示一本书的View，实现了翻书效果。
 */
public class PageTurnerViewP1 extends RelativeLayout {

	/**
	 * 翻页完成监听器
	 */
	public interface PageFinishListener {
		public void onFinish();
	}

	/**
	 * 书页View的id
	 */
	private int pageViewId;

	/**
	 * 翻书方向的标志位：1-水平镜像，2-垂直镜像
	 */
	private int direction;

	/**
	 * 翻页完成监听器
	 */
	private PageFinishListener listener;

	/**
	 * 表示书的内容的View，以上pageViewId所指定的View为显示内容。
	 */
	private PageViewP1 pageView;

	/**
	 * 书页内容的绘制区域
	 */
	private Rect bounds = new Rect();

	/**
	 * Page corners in page coordinates: foldStart is the corner being lifted and foldEnd the
	 * opposite corner, (0, height) and (width, 0) for direction 0, with each direction bit
	 * swapping one coordinate.
	 */
	private PointF foldStart = new PointF();
	private PointF foldEnd = new PointF();
	/**
	 * 书角的位置
	 */
	private PointF corner = new PointF();

	/**
	 * 进行一次翻页所需要的步骤数
	 */
	private int maxStep = 30;
	public int pageIndex = 0;
	public boolean flipEnabled = true;
	public boolean shadowEnabled = true;

	private Context context;

	/**
	 * 翻起位置的横向偏移
	 */
	public float foldOffset;
	public long timeStamp;
	/**
	 * Anchor points written by buildFoldA/B for the gradients: base is the lifted corner, ctrl1
	 * its reflection across the fold line, mid the midpoint of the two (which lies on the fold
	 * line), ctrl2 the reflected opposite corner in the quadrilateral case.
	 */
	private float cornerX1, cornerY1;
	private float ctrlX1, ctrlY1;
	private float ctrlX2, ctrlY2;
	private float baseX, baseY;
	private float edgeX, edgeY;
	private float midX, midY;
	/**
	 * 绘制时的垂直偏移
	 */
	public int verticalOffset = 0;

	/**
	 * 折页的旋转角度
	 */
	private float angle;
	private Drawable frontDrawable, backDrawable;
	/**
	 * 阴影区域内缩
	 */
	private int shadowInset = 0;
	/**
	 * When true, computeFold keeps the current foldOffset instead of deriving it from step;
	 * cleared when a turn ends.
	 */
	boolean fixedFold;
	/**
	 * 绘制前景的路径
	 */
	private Path frontPath;
	/**
	 * 翻起部分的路径
	 */
	private Path foldPath;
	/**
	 * 绘制阴影的路径
	 */
	private Path shadowPath;

	/**
	 * 当前是否在翻页
	 */
	private boolean flipping;

	/**
	 * 每次handler循环向前前进的步进
	 */
	private int stepDelta = 1;
	/**
	 * 表示翻页的进度
	 */
	private int step;

	/**
	 * 用以处理翻页动画
	 */
	public final Handler handler = new PageTurnHandler(this);

	/**
	 * 前景的偏移位置
	 */
	private int offsetX;
	/**
	 * 前景的偏移位置
	 */
	private int offsetY;

	public void refresh() {
		LogUtil.log("refreshUI...");
		computeFold();
		invalidate();
	}

	/**
	 * Fails once step is outside 0..maxStep, otherwise moves it by stepDelta; starting at 0 with
	 * stepDelta 1, calls succeed until step reaches maxStep + 1 and the next one fails.
	 */
	private boolean advanceStep() {
		boolean flag = step <= maxStep && step >= 0;
		if (!flag)
			return false;
		else {
			step += stepDelta;
			return true;
		}
	}

	private boolean computeFold() {
		// Returning false here leaves the page view's previous clip path in place.
		if (step < 0 || step > maxStep || pageView == null)
			return false;
		View view = pageView.getChildAt(0);
		// The first child's drawing rect supplies the page size: bounds.right and bounds.bottom
		// are used below as width s1 and height s2.
		view.getDrawingRect(bounds);
		offsetX = 0;
		offsetY = 0;
		float s1 = bounds.right;
		float s2 = bounds.bottom;
		if (!fixedFold) {
			// The fold point moves linearly along the edge: width 300, maxStep 30 and step 10 give
			// foldOffset 100.
			foldOffset = s1 * ((float) step / (float) maxStep);
		}
		frontPath = new Path();
		foldPath = new Path();
		shadowPath = new Path();
		// The fold line runs from the fold point with slope -s3 = width / (width - foldOffset),
		// and s4 is where it meets the side edge relative to the bottom; for 300 wide and offset
		// 100, s3 = -1.5 and s4 = -150. At foldOffset equal to the width the float division gives
		// infinity instead of throwing.
		float s3 = s1 / (foldOffset - s1);
		float s4 = foldOffset * s3;

		foldStart.x = 0;
		foldStart.y = s2;
		foldEnd.x = s1;
		foldEnd.y = 0;
		float s5 = foldOffset;
		// s6 = width * height / (width + height) is the offset at which the fold line reaches the
		// far end of the side edge, about 171.4 for a 300 by 400 page.
		float s6 = s2 * s1 / (s2 + s1);
		// Bit 1 puts the lifted corner on the right and measures the fold point from there (s5 =
		// width - offset); bit 2 puts it on the top edge.
		if ((direction & 1) != 0) {
			foldStart.x = s1;
			foldEnd.x = 0;
			s5 = s1 - s5;
		}
		if ((direction & 2) != 0) {
			foldStart.y = 0;
			foldEnd.y = s2;
		}

		// corner carries only the page width and height to the builders, whatever the direction.
		corner.x = s1;
		corner.y = s2;

		// Up to s6 the fold line cuts the side edge and the flap is a triangle; beyond it the line
		// cuts the opposite edge and the flap becomes a quadrilateral. Both builders return the
		// slope of the flap's folded edge.
		float f = foldOffset <= s6 ? buildFoldA(corner, foldStart, foldEnd, s5, s3, s4) : buildFoldB(corner,
				foldStart, foldEnd, s5, s3, s4);
		// 由斜率计算旋转角度（角度制）
		angle = (float) Math.atan(f);
		// Negated degrees for Canvas.rotate: a slope of 2.4 gives about -67.4.
		angle = (float) (-angle * 180.0 / Math.PI);
		return true;
	}

	/**
	 * Triangle case: roY is where the fold line meets the side edge and (roX, f1) is the lifted
	 * corner reflected across the fold line. For 300 by 400 at offset 100: roY 250, reflected
	 * corner (138.46, 307.69), returned slope (400 - 307.69) / (138.46 - 100) = 2.4.
	 */
	private float buildFoldA(final PointF corner, final PointF foldStart, final PointF foldEnd, final float toX,
			float s3, float fx) {
		float s1 = corner.x;
		float s2 = corner.y;
		View view = pageView.getChildAt(0);
		// frontPath becomes the page view's clip, so it is shifted by the child's offset there;
		// fold and shadow paths use offsetX/offsetY, which computeFold sets to 0.
		int l1 = view.getLeft() - pageView.getLeft();
		int t1 = view.getTop() - pageView.getTop();
		float roY = s2 + fx;
		float roX = (float) (2.0 * fx / (s3 + 1.0 / s3));
		float f1 = s2 + roX / s3;
		float f2 = (s2 - f1) / (roX - foldOffset);
		// Each mirror bit flips the reflected point and negates the slope, so with both bits set
		// the sign is unchanged.
		if ((direction & 1) != 0) {
			roX = s1 - roX;
			f2 = -f2;
		}
		if ((direction & 2) != 0) {
			roY = s2 - roY;
			f1 = s2 - f1;
			f2 = -f2;
		}
		frontPath.moveTo(l1 + foldStart.x, t1 + roY + verticalOffset);
		frontPath.lineTo(l1 + foldStart.x, t1 + foldEnd.y + verticalOffset);
		frontPath.lineTo(l1 + foldEnd.x, t1 + foldEnd.y + verticalOffset);
		frontPath.lineTo(l1 + foldEnd.x, t1 + foldStart.y + verticalOffset);
		frontPath.lineTo(l1 + toX, t1 + foldStart.y + verticalOffset);
		frontPath.lineTo(l1 + roX, t1 + f1 + verticalOffset);
		frontPath.lineTo(l1 + foldStart.x, t1 + roY + verticalOffset);
		// Flap triangle: both ends of the fold line and the reflected corner.
		foldPath.moveTo(offsetX + foldStart.x, offsetY + roY + verticalOffset);
		foldPath.lineTo(roX + offsetX, f1 + offsetY + verticalOffset);
		foldPath.lineTo(offsetX + toX, offsetY + foldStart.y + verticalOffset - shadowInset);
		foldPath.lineTo(offsetX + foldStart.x, offsetY + roY + verticalOffset);
		// The triangle left uncovered between the fold line and the original corner.
		shadowPath.moveTo(offsetX + foldStart.x, offsetY + roY + verticalOffset);
		shadowPath.lineTo(offsetX + toX, offsetY + foldStart.y + verticalOffset - shadowInset);
		shadowPath.lineTo(offsetX + foldStart.x, offsetY + foldStart.y + verticalOffset - shadowInset);
		shadowPath.lineTo(offsetX + foldStart.x, roY + offsetY + verticalOffset);
		cornerX1 = foldStart.x + offsetX;
		cornerY1 = roY + offsetY + verticalOffset;
		ctrlX1 = roX + offsetX;
		ctrlY1 = f1 + offsetY + verticalOffset;
		edgeX = toX + offsetX;
		edgeY = foldStart.y + offsetY + verticalOffset;
		baseX = foldStart.x + offsetX;
		baseY = foldStart.y + offsetY + verticalOffset;
		// With the worked numbers the midpoint is (69.23, 353.85), on the fold line y = 250 +
		// 1.5x.
		midX = (baseX + ctrlX1) / 2;
		midY = (baseY + ctrlY1) / 2;
		return f2;
	}

	/**
	 * Quadrilateral case: the locals edgeX/edgeY hide the fields and hold where the fold line
	 * meets the edge y = 0; (roX, f1) reflects the lifted corner and (ctrlX, ctrlY) the other near
	 * corner. For 300 by 400 at offset 200: crossing at 66.67, reflections (360, 280) and (120,
	 * -40), slope 0.75.
	 */
	private float buildFoldB(PointF corner, PointF moveBegin, PointF moveEnd, float toX, float s3, float fx) {
		float cornerX = corner.x;
		float cornerY = corner.y;
		View view = pageView.getChildAt(0);
		int moveBeginLeftOffset = view.getLeft() - pageView.getLeft();
		int moveBeginTopOffset = view.getTop() - pageView.getTop();
		float edgeY = 0;
		float edgeX = (cornerX) - (cornerX + cornerY) * (cornerX - foldOffset) / (cornerX);

		float roX = (float) (2.0 * fx / (s3 + 1.0 / s3));
		float f1 = cornerY + roX / s3;
		/* 垂线的斜率 */
		float f2 = (cornerY - f1) / (roX - foldOffset);
		// roY is only an intermediate for reflecting the corner at (0, 0), not a side-edge point
		// as in buildFoldA.
		float roY = cornerY - edgeX * f2;
		float ctrlX = (float) ((-fx - roY) / (f2 + 1.0 / f2));
		float ctrlY = (edgeX - ctrlX) * f2;

		if ((direction & 1) != 0) {
			edgeX = cornerX - edgeX;
			ctrlX = cornerX - ctrlX;
			roX = cornerX - roX;
			f2 = -f2;
		}
		if ((direction & 2) != 0) {
			edgeY = cornerY - edgeY;
			f1 = cornerY - f1;
			f2 = -f2;
			ctrlY = cornerY - ctrlY;
		}
		frontPath.moveTo(moveBeginLeftOffset + edgeX, moveBeginTopOffset + edgeY + verticalOffset);
		frontPath.lineTo(moveBeginLeftOffset + moveEnd.x, moveBeginTopOffset + moveEnd.y + verticalOffset);
		frontPath.lineTo(moveBeginLeftOffset + moveEnd.x, moveBeginTopOffset + moveBegin.y + verticalOffset);
		frontPath.lineTo(moveBeginLeftOffset + toX, moveBeginTopOffset + moveBegin.y + verticalOffset);
		frontPath.lineTo(moveBeginLeftOffset + edgeX, moveBeginTopOffset + edgeY + verticalOffset);
		cornerX1 = edgeX + offsetX;
		cornerY1 = edgeY + offsetY + verticalOffset;
		ctrlX2 = ctrlX + offsetX;
		ctrlY2 = ctrlY + offsetY + verticalOffset;
		ctrlX1 = roX + offsetX;
		ctrlY1 = f1 + offsetY + verticalOffset;
		// this. is required because the locals hide the fields; the fields get the fold point, not
		// the top-edge crossing.
		this.edgeX = toX + offsetX;
		this.edgeY = moveBegin.y + offsetY + verticalOffset;
		baseX = moveBegin.x + offsetX;
		baseY = moveBegin.y + offsetY + verticalOffset;
		midX = (baseX + ctrlX1) / 2;
		midY = (baseY + ctrlY1) / 2;
		// Flap: top-edge crossing, both reflected corners and the fold point.
		foldPath.moveTo(offsetX + edgeX, offsetY + edgeY + verticalOffset);
		foldPath.lineTo(ctrlX + offsetX, ctrlY + offsetY + verticalOffset);
		foldPath.lineTo(roX + offsetX, f1 + offsetY + verticalOffset);
		foldPath.lineTo(toX + offsetX, moveBegin.y + offsetY + verticalOffset - shadowInset);
		foldPath.lineTo(edgeX + offsetX, edgeY + offsetY + verticalOffset);
		shadowPath.moveTo(offsetX + edgeX, offsetY + edgeY + verticalOffset);
		shadowPath.lineTo(toX + offsetX, moveBegin.y + offsetY + verticalOffset - shadowInset);
		shadowPath.lineTo(moveBegin.x + offsetX, moveBegin.y + offsetY + verticalOffset - shadowInset);
		shadowPath.lineTo(moveBegin.x + offsetX, moveEnd.y + offsetY + verticalOffset);
		shadowPath.lineTo(offsetX + edgeX, offsetY + edgeY + verticalOffset);
		return f2;
	}

	public PageTurnerViewP1(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * -1 has every bit set, so both mirror flags apply; the one-argument constructor leaves
	 * direction at 0.
	 */
	public PageTurnerViewP1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		pageViewId = -1;
		direction = -1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With pageViewId -1 no lookup happens and pageView stays null.
		if (pageViewId != -1) {
			pageView = (PageViewP1) findViewById(pageViewId);
			if (pageView != null)
				pageView.setTurner(this);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The clip must be set before super.dispatchDraw so the page child draws only inside
		// frontPath.
		if (computeFold()) {
			if (flipping && pageView != null) {
				pageView.setClipPath(frontPath);
			}
		}
		super.dispatchDraw(canvas);
		if (flipping) {
			drawBackShade(canvas);
			drawFoldShade(canvas);
			// This log call also invokes advanceStep, so each frame advances the step through both
			// calls.
			LogUtil.log("dispatchDraw updateTimeStep():" + advanceStep());
			if (!advanceStep()) {
				// Stop handler message 1, let the page run its end callback and drop its clip,
				// then clear the flags so the next frame draws no flap, hide and notify.
				handler.removeMessages(1);
				if (pageView != null)
					pageView.drawEnd(canvas);
				flipping = false;
				fixedFold = false;
				setVisibility(View.INVISIBLE);
				invalidate();
				listener.onFinish();
			}
		}
	}

	/**
	 * Clipped to shadowPath, draws frontDrawable and the page's front callback, then a gradient
	 * from the fold line a quarter of the way toward the lifted corner.
	 */
	private void drawBackShade(Canvas canvas) {

		canvas.save();
		canvas.clipPath(shadowPath, Region.Op.INTERSECT);
		canvas.translate(offsetX, offsetY);
		// 绘制本步骤的前景
		if (frontDrawable != null) {
			frontDrawable.setBounds(0, verticalOffset, bounds.right, bounds.bottom + verticalOffset);
			frontDrawable.draw(canvas);
		}
		if (pageView != null) {
			pageView.drawFront(canvas);
		}
		// 29 is one below the default maxStep, so the gradient is left out at the end; it is also
		// skipped while midX is 2 or less.
		if (step <= 29) {
			if (midX > 2) {// 前景的阴影
				LogUtil.log("1----PagerTurnerViewP1  ex:" + midX + "  ey:" + midY + "  ex+(dx-ex)/4:"
						+ (midX + (baseX - midX) / 4f) + "  ey+(dy-ey)/4:" + (midY + (baseY - midY) / 4f));
				LinearGradient gradient = new LinearGradient(midX, midY, midX + (baseX - midX) / 4f,
						midY + (baseY - midY) / 4f,
						getColor2(R.color.color_d2d2d2), getColor2(R.color.color_00000000), Shader.TileMode.CLAMP);
				Paint paint = new Paint();
				paint.setShader(gradient);
				canvas.drawPath(shadowPath, paint);
			}
		}
		canvas.restore();
	}

	private int getColor2(int id) {
		return context.getResources().getColor(id);
	}

	private void drawFoldShade(Canvas canvas) {

		float roX = bounds.right;
		float roY = bounds.bottom;
		canvas.save();

		canvas.clipPath(foldPath, Region.Op.INTERSECT);
		// Shifts the back so page x = width - foldOffset lands on the fold point before rotating
		// around it: width 300 and offset 100 give -100, mapping x 200 to 100.
		float tdx = 2 * foldOffset - roX;
		float pageasX = roX - foldOffset;
		if ((direction & 1) != 0) {
			tdx = roX - 2 * foldOffset;
			pageasX = foldOffset;
		}
		float pageasY = roY;
		if ((direction & 2) != 0) {
			pageasY = 0;
		}
		canvas.translate(tdx + offsetX, offsetY + verticalOffset - shadowInset);
		canvas.rotate(angle, pageasX, pageasY - shadowInset);
		if (backDrawable != null) {
			backDrawable.setBounds(0, verticalOffset, bounds.right, bounds.bottom + verticalOffset);
			backDrawable.draw(canvas);
		}
		if (pageView != null) {
			pageView.drawBack(canvas);
		}
		canvas.restore();

		canvas.save();
		LogUtil.log("2----PagerTurnerViewP1  ex:" + midX + "  ey:" + midY + "  ex-(ex-bx)/4:" + (midX - (midX - ctrlX1) / 4f)
				+ "  ey-(ey-by)/4:" + midY + (midY - (midY - ctrlY1) / 4f));
		// This gradient covers from the fold line a quarter of the way to the reflected corner;
		// the next one continues to the corner with its colours swapped.
		LinearGradient gradient = new LinearGradient(midX, midY, (midX - (midX - ctrlX1) / 4f), (midY - (midY - ctrlY1) / 4f),
				getColor2(R.color.color_ffffff), getColor2(R.color.color_dcdcdc), Shader.TileMode.CLAMP);

		Paint paint = new Paint();
		paint.setShader(gradient);
		canvas.drawPath(foldPath, paint);
		canvas.restore();

		canvas.save();

		LogUtil.log("3----PagerTurnerViewP1   ex-(ex-bx)/4:" + (midX - (midX - ctrlX1) / 4f) + "  ey-(ey-by)/4:" + (midY - (midY - ctrlY1) / 4f)
				+ "  bx:" + ctrlX1 + "  by:" + ctrlY1);
		LinearGradient gradient2 = new LinearGradient((midX - (midX - ctrlX1) / 4f), (midY - (midY - ctrlY1) / 4f),
				ctrlX1, ctrlY1, getColor2(R.color.color_dcdcdc), getColor2(R.color.color_ffffff), Shader.TileMode.CLAMP);
		Paint paint2 = new Paint();
		paint2.setShader(gradient2);
		canvas.drawPath(foldPath, paint2);
		canvas.restore();

	}

}
