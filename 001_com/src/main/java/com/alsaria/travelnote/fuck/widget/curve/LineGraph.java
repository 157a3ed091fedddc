/*
 * Custom view that draws one CurveSeries as a filled line chart with a value grid, and lets the
 * user touch to pick the nearest point. Each onDraw paints into a fresh bitmap in a fixed order:
 * background, grid and value labels, fill under the curve, the line, then the tooltip for the
 * selected point. drawGrid recomputes leftPadding from the widest value label, so the plot width
 * is only known after it runs. drawDataLine stores each point's screen coordinates in the
 * CurvePoint objects, which drawTooltip and onTouchEvent then read.
 */
package com.alsaria.travelnote.fuck.widget.curve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.text.DecimalFormat;

/**
 * 完全可以的修改成简单的线 这里这个是有阴影的 可以的
 *
 */
public class LineGraph extends View {
    private Context context = null;
    private CurveSeries series = null;
    private Paint linePaint = null;
    private Paint textPaint = null;

    /**
     * Rewritten by the getters below each time they are called; nothing else reads these fields.
     */
    private float minValue = 0;
    private float minIndex = 0;

    private float maxValue = 0;
    private float maxIndex = 0;

    private OnPointClickListener listener = null;
    /**
     * Pixel sizes set in init from dp: labelTextSize is for the tooltip text and axisTextSize for
     * the grid labels.
     */
    private int labelTextSize;
    private int axisTextSize;
    private String unit = "";

    //记录点击的位置
    public int selectedIndex = -1;

    /**
     * init replaces these defaults with dp-based values, except leftPadding, which drawGrid resets
     * and recomputes on every draw.
     */
    private float bottomPadding = 20;
    private float topPadding = 100;
    private float leftPadding = 0;
    private float rightPadding = 10;

    /**
     * Target spacing in pixels between grid lines; drawGrid derives the number of rows and columns
     * from it.
     */
    private int gridSpacing = 100;

    private float graphHeight = 0;
    private float graphWidth = 0;

    private boolean dashedGrid = true;

    /**
     * Off-screen bitmap rebuilt at the view's size on every draw, then copied onto the real
     * canvas.
     */
    private Bitmap buffer = null;
    private Canvas bufferCanvas = null;
    private DecimalFormat decimalFormat = null;

    public LineGraph (Context context) {
        super(context);
        init(context);
    }

    public LineGraph (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineGraph (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        this.context = context;
        decimalFormat = new DecimalFormat("0.00");

        // At density 2.0, 16dp gives 32px and 30dp gives 60px.
        labelTextSize = dpToPx(context, 16);
        axisTextSize = dpToPx(context, 11);

        bottomPadding = dpToPx(context, 15);

        topPadding = dpToPx(context, 10);

        rightPadding = dpToPx(context, 5);

        gridSpacing = dpToPx(context, 30);
        textPaint = new Paint();
        linePaint = new Paint();
    }

    public void setSeries (CurveSeries series) {
        this.series = series;
        // A null series, or one too short for the current selection, clears the selection so no
        // tooltip is drawn for an index the new series lacks.
        if (series == null || selectedIndex >= series.getPointCount()) {
            selectedIndex = -1;
        }
        // postInvalidate queues a redraw and may be called from a non-UI thread.
        this.postInvalidate();
    }

    public float getMaxValue () {
        // Needs at least one point. The result is clamped up to 0.1, so values -3 and -1 give a
        // top of 0.1 rather than -1.
        maxValue = series.getPoint(0)
                         .getValue();

        for (CurvePoint point : series.getPoints()) {
            if (point.getValue() > maxValue) {
                maxValue = point.getValue();
            }
        }

        if (maxValue == 0 || maxValue < 0.1) {
            maxValue = 0.1f;
        }

        return maxValue;
    }

    /**
     * Plain minimum with no clamping; with all values 0 the range is 0 to 0.1 and every point
     * lands on the bottom line.
     */
    public float getMinValue () {
        minValue = series.getPoint(0)
                         .getValue();

        for (CurvePoint point : series.getPoints()) {
            if (point.getValue() < minValue) {
                minValue = point.getValue();
            }
        }


        return minValue;
    }

    /**
     * Returns the count minus one, the last point's index; points are spaced by index, not by any
     * x value.
     */
    public float getMaxIndex () {
        float max = series.getPointCount();

        if (series.getPointCount() > max) {
            max = series.getPointCount();
        }

        maxIndex = max - 1;

        return maxIndex;
    }

    public float getMinIndex () {
        minIndex = 0;

        return minIndex;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw (Canvas canvas) {
        // A null or empty series draws nothing, because the grid and scale code need at least one
        // point.
        if (series != null && series.getPointCount() > 0) {
            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);

            linePaint.reset();
            linePaint.setColor(Color.WHITE);
            // Uses the leftPadding from the previous draw, since drawGrid recomputes it only
            // afterwards.
            bufferCanvas.drawRect(leftPadding, topPadding, getWidth() - rightPadding, getHeight() - bottomPadding, linePaint);

            setupTextPaint(bufferCanvas);
            drawGrid(bufferCanvas);

            // Must follow drawGrid, which sets the leftPadding that graphWidth depends on.
            graphHeight = (getHeight() - bottomPadding - topPadding);
            graphWidth = ((float)getWidth() - leftPadding - rightPadding);

            drawFill(bufferCanvas);
            drawDataLine(bufferCanvas);
            // Must come after drawDataLine: it reads the x and y just stored in the points and
            // reuses linePaint, still set to the series color and stroke.
            drawTooltip(bufferCanvas);

            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }

    private void setupTextPaint (Canvas canvas) {
        // Reset on each draw because drawTooltip enlarges the text, centers it and turns it white.
        textPaint.reset();
        textPaint.setAlpha(255);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(getResources().getColor(R.color.fill_text));
    }

    private void drawGrid (Canvas canvas) {
        linePaint.reset();
        linePaint.setColor(Color.BLACK);
        linePaint.setAlpha(50);
        linePaint.setAntiAlias(true);
        if (dashedGrid) {
            // Dashes apply only to the inner grid lines; the border is drawn after a reset, so it
            // is solid.
            DashPathEffect p = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            linePaint.setPathEffect(p);
        }

        String maxValueString = "0.0";
        // Half of the sample string's height, halved again when used, nudges each label's baseline
        // below its grid line.
        float textHeight = TravelUtils.getTextHeight(textPaint, maxValueString) / 2;

        // Rows are the plot height over gridSpacing, truncated; 300px over 90px gives 3 rows of
        // 100px and 4 value labels.
        int horizontalGrids = (int)((getHeight() - topPadding - bottomPadding) / gridSpacing);
        float radius = (getHeight() - topPadding - bottomPadding) / horizontalGrids;

        String label = "";

        textPaint.setTextAlign(Paint.Align.RIGHT);
        leftPadding = 0;

        // This first pass only measures: leftPadding becomes the widest label plus 5px, so labels
        // right-aligned at leftPadding - 5 end just left of the plot.
        for (int i = 0; i <= horizontalGrids; i++) {
            float value =
                    getMaxValue() - (getMaxValue() - getMinValue()) * i / horizontalGrids;
            float width =
                    textPaint.measureText(decimalFormat.format(value) + unit);

            if (leftPadding < width) {
                leftPadding = width;
            }
        }

        leftPadding += 5;

        // Labels run from max at the top to min at the bottom; with max 5, min 2 and 3 rows they
        // read 5.00, 4.00, 3.00, 2.00. The first and last lines are skipped because the border
        // covers them.
        for (int i = 0; i <= horizontalGrids; i++) {
            if (i!=0 && i!=horizontalGrids) {
                canvas.drawLine(leftPadding, topPadding + i * radius, getWidth() - rightPadding, topPadding + i * radius,
                                linePaint);
            }
            label = decimalFormat.format(getMaxValue() - (getMaxValue() - getMinValue()) * i / horizontalGrids) + unit;
            canvas.drawText("" + label, leftPadding - 5, topPadding + i * radius + textHeight / 2, textPaint);
        }

        // Up to 10 points there is one column per point; beyond that the count comes from width
        // over gridSpacing, so the lines no longer match points.
        int hint=series.getPointCount();
        if (series.getPointCount() > 10 )
            hint=(int)((getWidth() - leftPadding - rightPadding) / gridSpacing);

        radius = (getWidth() - leftPadding - rightPadding) / (hint - 1);
        textPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < hint; i++) {
            if (i!=0 && i!=hint-1) {
                canvas.drawLine(leftPadding + i * radius, topPadding, leftPadding + i * radius, getHeight() - bottomPadding, linePaint);
            }
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        // Only the first and last point labels are drawn, on the view's bottom edge and aligned to
        // the plot ends, so both labels need to be set.
        canvas.drawText(series.getPoint(0).getLabel(), leftPadding, getHeight(), textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(series.getPoint(series.getPointCount() - 1)
                .getLabel(), getWidth() - rightPadding, getHeight(), textPaint);

        linePaint.reset();
        linePaint.setColor(Color.BLACK);
        linePaint.setAlpha(50);
        linePaint.setAntiAlias(true);

        canvas.drawLine(leftPadding, topPadding, getWidth() - rightPadding, topPadding, linePaint);
        canvas.drawLine(leftPadding, getHeight() - bottomPadding, getWidth() - rightPadding, getHeight() - bottomPadding, linePaint);
        canvas.drawLine(leftPadding, topPadding, leftPadding, getHeight() - bottomPadding, linePaint);
        canvas.drawLine(getWidth() - rightPadding, topPadding, getWidth() - rightPadding, getHeight() - bottomPadding, linePaint);
    }

    private void drawFill (Canvas canvas) {
        if (series.getPointCount() > 0) {
            int index = 0;
            Path linePath = new Path();

            float max = getMaxValue();
            float min = getMinValue();
            float maxI = getMaxIndex();
            float minI = getMinIndex();

            for (CurvePoint point : series.getPoints()) {
                // Both axes are normalized to 0..1, and equal bounds map to 0 instead of dividing
                // by zero. With values 2, 5, 3 the third point gets yPercent (3-2)/(5-2)=0.33 and
                // xPercent 2/2=1, the right edge.
                float yPercent = max == min ? 0 : (point.getValue() - min) / (max - min);
                float xPercent = maxI == minI ? 0 : (index - minI) / (maxI - minI);

                if (index == 0) {
                    float x = leftPadding + (xPercent * graphWidth);
                    float y = getHeight() - bottomPadding - (graphHeight * yPercent);

                    // The path starts at the bottom-right corner and runs along the bottom to the
                    // left before climbing to the first point. Filling closes it from the last
                    // point back to the start, which shades the area under the curve.
                    linePath.moveTo(getWidth() - rightPadding, getHeight() - bottomPadding);
                    linePath.lineTo(leftPadding, getHeight() - bottomPadding);
                    linePath.lineTo(x, y);
                } else {
                    linePath.lineTo(leftPadding + (xPercent * graphWidth), getHeight() - bottomPadding - (graphHeight * yPercent));
                }

                index++;
            }

            Paint p = new Paint();
            // Vertical gradient over the full view height, from the series color with alpha prefix
            // 50 down to fully transparent. The color must be six hex digits, with or without '#',
            // so that the prefixed string forms #AARRGGBB.
            Shader shader = new LinearGradient(0, 0, 0, getHeight(),
                    Color.parseColor("#50" + series.getColor()
                            .replace("#", "")),
                    Color.parseColor("#00" + series.getColor()
                            .replace("#", "")), Shader.TileMode.CLAMP);
            p.setShader(shader);

            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawPath(linePath, p);
        }
    }

    private void drawDataLine (Canvas canvas) {
        float lastX = 0;
        float lastY = 0;

        if (series.getPointCount() > 0) {
            int index = 0;

            float max = getMaxValue();
            float min = getMinValue();
            float maxI = getMaxIndex();
            float minI = getMinIndex();

            linePaint.reset();
            // linePaint keeps this color and the 3px stroke after the method returns, and
            // drawTooltip relies on that.
            linePaint.setColor(Color.parseColor(series.getColor()));
            linePaint.setAlpha(255);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);

            // Each point's on-screen position is written back into its CurvePoint, and touch
            // picking and the tooltip read it from there. The first point only sets the start of
            // the line.
            for (CurvePoint point : series.getPoints()) {
                float yPercent = max == min ? 0 : (point.getValue() - min) / (max - min);
                float xPercent = maxI == minI ? 0 : (index - minI) / (maxI - minI);

                if (index == 0) {
                    lastX = leftPadding + (xPercent * graphWidth);
                    lastY = getHeight() - bottomPadding - (graphHeight * yPercent);
                } else {
                    float x = leftPadding + (xPercent * graphWidth);
                    float y = getHeight() - bottomPadding - (graphHeight * yPercent);

                    canvas.drawLine(lastX, lastY, x, y, linePaint);

                    lastX = x;
                    lastY = y;
                }

                //标记当前点的真实坐标
                series.getPoint(index).x = lastX;
                series.getPoint(index).y = lastY;

                index++;
            }
        }
    }

    /**
     * 在这里标记的图线上面显示的内容  绘制点击点的labal
     * 点哪里，显示哪里
     */
    private void drawTooltip (Canvas canvas) {
        // Draws a vertical guide line and a 5px dot at the selected point, then a callout box
        // showing its value.
        if (selectedIndex != -1) {
            canvas.drawLine(series.getPoint(selectedIndex).x, topPadding, series.getPoint(selectedIndex)
                    .x, getHeight() - bottomPadding, linePaint);
            canvas.drawCircle(series.getPoint(selectedIndex).x, series.getPoint(selectedIndex).y, 5, linePaint);

            float centerHorizontal = (topPadding + (getHeight() - bottomPadding)) / 2;
            float centerVertical = (leftPadding + (getWidth() - rightPadding)) / 2;
            float z = dpToPx(context, 30);
            float startX;
            float stopX;

            float y;
            float k = dpToPx(context, 30);
            float v = dpToPx(context, 20);

            // The callout flips toward the middle of the plot: a point right of center gets its
            // leader and box on the left, and a point in the lower half gets them above it.
            if (series.getPoint(selectedIndex).x > centerVertical) {
                startX = series.getPoint(selectedIndex).x - k;
                stopX = series.getPoint(selectedIndex).x - k - v;
            } else {
                startX = series.getPoint(selectedIndex).x + k;
                stopX = series.getPoint(selectedIndex).x + k + v;
            }

            if (series.getPoint(selectedIndex).y > centerHorizontal) {
                y = series.getPoint(selectedIndex).y - z;
            } else {
                y = series.getPoint(selectedIndex).y + z;
            }

            // Two segments from the point to (startX, y) and (stopX, y) form a wedge whose ends
            // sit 30dp up or down and 30dp to 50dp sideways.
            Path butterfly2 = new Path();

            butterfly2.moveTo(startX, y);
            butterfly2.lineTo(series.getPoint(selectedIndex).x, series.getPoint(selectedIndex).y);
            butterfly2.lineTo(stopX, y);

            canvas.drawPath(butterfly2, linePaint);

            float boxHeight = dpToPx(context, 30);
            float boxPadding = 10;
            // Default width is 80dp (30+30+20); a wider value text grows it to the text width plus
            // 10px.
            float boxWidth = (k * 2) + v;
            RectF box = new RectF();

            textPaint.setTextSize(labelTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);

            // String.valueOf shows the raw float, so 12.5f becomes "12.5", unlike the two-decimal
            // grid labels.
            String textLabel = String.valueOf(series.getPoint(selectedIndex).getValue()) + unit;
            float textWidth = textPaint.measureText(textLabel);

            if (textWidth > boxWidth) {
                boxWidth = textWidth + boxPadding;
            }

            if (series.getPoint(selectedIndex).x > centerVertical) {
                // The box starts 3px beside the point and extends boxWidth away from it; its edge
                // nearest the point vertically sits at y, 30dp from the point.
                box.right = series.getPoint(selectedIndex).x - 3;
                box.left = (box.right - boxWidth);
            } else {
                box.left = series.getPoint(selectedIndex).x + 3;
                box.right = (box.left + boxWidth);
            }

            if (series.getPoint(selectedIndex).y > centerHorizontal) {
                box.bottom = y;
                box.top = box.bottom - boxHeight;
            } else {
                box.top = y;
                box.bottom = y + boxHeight;
            }

            canvas.drawRoundRect(box, 10, 10, linePaint);

            // The baseline at the box's vertical center plus half the text height centers the
            // value; top 100, bottom 160 and text height 20 give (100+160+20)/2=140.
            float hpadding = (box.top + box.bottom + TravelUtils.getTextHeight(textPaint, textLabel)) / 2;

            canvas.drawText(textLabel, (box.left + box.right) / 2, hpadding, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent (MotionEvent e) {
        boolean handled = super.onTouchEvent(e);

        // Only down and move update the selection, so dragging scrubs across points; up and cancel
        // keep the last choice.
        if ((e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_DOWN) && series != null) {
            float lowest_distance = Float.MAX_VALUE;

            // Picks the nearest point by horizontal distance only, using the x stored by the last
            // draw. Strict < keeps the lower index on ties, and before any draw every x is 0, so
            // index 0 wins.
            for (int i = 0; i < series.getPointCount(); i++) {
                //去除世纪的点之间的差距最小的那一个
                if (Math.abs(series.getPoint(i).x - e.getX()) < lowest_distance) {
                    lowest_distance = Math.abs(series.getPoint(i).x - e.getX());
                    selectedIndex = i;
                }
            }

            // An empty series leaves selectedIndex unchanged. CurvePoint does not override
            // toString, so the listener receives Object's default string.
            if (listener != null && selectedIndex != -1) {
                //返回点击的选中的点,以及文本内容
                listener.onClick(selectedIndex, "" + series.getPoint(selectedIndex));
            }

            this.postInvalidate();
            // Returning true claims the gesture, so later move events keep coming to this view.
            handled = true;
        }

        return handled;
    }

    public int dpToPx (Context context, float dp) {
        float density = context.getResources()
                               .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 11dp at density 2.75 is
        // 30.25 and becomes 30.
        return (int)(dp * density + 0.5f);
    }

    /**
     * Fired on every down or move event, including repeated moves over the same point.
     */
    public interface OnPointClickListener {
        void onClick (int selectedIndex, String toString);
    }
}
