/*
 * Draws two filled sine-wave shapes hanging from the top edge: each shape runs from the top-left
 * corner, along a curve, and back up the right edge. onMeasure fixes the geometry from the
 * measured size. The centre line sits at 30% of the height, the wave's mean level one amplitude
 * below it, and the frequency fits 3.5π radians (1.75 periods) across the width. Each advance call
 * moves the phase and requests a redraw. The two curves use opposite phase signs plus a
 * half-period shift, so they drift in opposite directions.
 */
package com.alsaria.mine.homepage2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaterWaveView extends View {

    private Path frontPath;
    private Path backPath;

    /**
     * Horizontal spacing between sampled points, 5 dp in pixels; a smaller step gives smoother
     * curves at the cost of more lineTo calls.
     */
    private int stepSize = (int)(5 * Resources.getSystem().getDisplayMetrics().density );//两个点的间隔
    private Paint frontPaint;
    private Paint backPaint;
    private String frontColor = "#D8D8ED";
    private String backColor = "#F9F9FE";

    //控制第二个波纹的起始位置
    private double phaseShift = Math.PI;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private float phase = 0; //曲线平移初相
    private double amplitude = dpToPx(10); //波峰到中心线的距离 波幅
    private float phaseIncrement = .06f; //相位增量

    private float baseLevel = 0; //y轴偏移，中心线y坐标
    /**
     * Mean y of both curves: baseLevel plus one amplitude, so the crests reach up to baseLevel.
     */
    private float waterLevel = 0; //水位高度，波幅以上

    private float	waveFrequency; //波形

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Geometry is recomputed only when the size changes; for example, a 1080 by 400 view gives
        // baseLevel 120, waterLevel 120 plus about 10 dp, and frequency 3.5π/1080.
        if (viewWidth != MeasureSpec.getSize(widthMeasureSpec) || viewHeight != MeasureSpec.getSize(heightMeasureSpec)) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            baseLevel = viewHeight * 0.3f;
            waterLevel = baseLevel + (float)amplitude;
            waveFrequency = (float) (3.5 * Math.PI / viewWidth);
        }
        // Takes the spec sizes as they are, whatever the mode, so the view fills the size the
        // parent offers.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The curve from buildFrontPath is filled first in backColor, and the curve from
        // buildBackPath is painted over it in frontColor.
        backPaint = updatePaint(backPaint, backColor);
        canvas.drawPath(buildFrontPath(), backPaint);

        frontPaint = updatePaint(frontPaint, frontColor);
        canvas.drawPath(buildBackPath(), frontPaint);
    }

    private Paint updatePaint(Paint paint, String color) {
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        // Parses the hex string on every call and changes the paint only when the color differs; a
        // string Color.parseColor cannot read makes it throw.
        if (paint.getColor() != Color.parseColor(color)) {
            paint.setColor(Color.parseColor(color));
        }

        return paint;
    }

    private Path buildBackPath(){

        if(backPath==null){
            backPath = new Path();
        }
        backPath.reset();
        backPath.lineTo(0, 0);

        // Samples the sine every stepSize pixels; the extra point after the loop lands exactly on
        // viewWidth when the width is not a multiple of the step.
        for (int i = 0; i <= viewWidth; i += stepSize) {
            float localY = waterLevel + (float) (amplitude * Math.sin(waveFrequency * i * 1 + phase));
            backPath.lineTo(i, localY);
        }

        float localY = waterLevel + (float) (amplitude * Math.sin(waveFrequency * viewWidth * 1 + phase));
        backPath.lineTo(viewWidth, localY);
        // Going back up to the top-right corner makes the filled region the area between the top
        // edge and the curve.
        backPath.lineTo(viewWidth, 0);

        return backPath;

    }

    private Path buildFrontPath(){

        if(frontPath==null){
            frontPath = new Path();
        }
        frontPath.reset();
        frontPath.moveTo(0, 0);

        for (int i=0; i<=viewWidth; i += stepSize) {
            // Subtracting phase makes this curve move opposite to the one built by buildBackPath,
            // and the π shift starts it half a period apart.
            float localY = waterLevel + (float) (amplitude * Math.sin(waveFrequency * i * 1 - phase * 1 - phaseShift));

            frontPath.lineTo(i, localY);
        }

        float localY = waterLevel + (float) (amplitude * Math.sin(waveFrequency * viewWidth * 1 - phase * 1 - phaseShift));

        frontPath.lineTo(viewWidth, localY);
        frontPath.lineTo(viewWidth, 0);

        return frontPath;

    }

    /**
     * 设置颜色
     * @param frontColor
     * @param backColor
     */
    public void setColors(String frontColor, String backColor){
        this.frontColor = frontColor;
        this.backColor = backColor;

        // postInvalidate allows colors to be set from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 推进波纹
     */
    public void advance() {
        phase += phaseIncrement;
        // Publishes twice the phase plus π; for example, after one step from zero it is 0.12 + π,
        // about 3.26. Nothing in this view reads the value.
        waveOffset = phase * 2 + phaseShift;
        postInvalidate();
    }

    private double waveOffset = 0;
    public double getWaveOffset(){
        return waveOffset;
    }

    /**
     * 重置波纹
     */
    public void reset() {
        // Returns the phase to its start but does not redraw; the change appears on the next draw.
        phase = 0f;
        waveOffset = 0;
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
