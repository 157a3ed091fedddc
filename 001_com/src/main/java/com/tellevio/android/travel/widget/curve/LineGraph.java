/*
 * Draws one Line as a plotted curve with a dashed grid, value labels on the left, the first and
 * last point labels along the bottom, a gradient fill, the curve itself and a callout for the
 * selected point. Each onDraw renders into a new off-screen bitmap in a fixed order. drawGrid
 * sizes paddingLeft before graphWidth is computed, and drawLines writes each point's screen
 * position into LinePoint.x and y, which drawSelection and the nearest-point search in
 * onTouchEvent read. The line's name is used as its color string.
 */
package com.tellevio.android.travel.widget.curve;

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

import com.tellevio.android.R;
import com.tellevio.android.travel.utils.TravelUtils;

import java.text.DecimalFormat;

/**
 * LineGraph Deals with graph creation. 
 * 支持单条线，触摸选中节点的折线图绘制
 */
public class LineGraph extends View
{
    /**
     * Kept for the dpToPx calls made while drawing the selection.
     */
    private Context context = null;
    
    private Line line = null;
    
    private Paint linePaint = null;
    
    private Paint textPaint = null;
    
    private float minY = 0.0f;
    
    private float minX = 0.0f;
    
    private float maxY = 0.0f;
    
    private float maxX = 0.0f;
    
    private OnPointClickedListener pointClickListener = null;
    
    /**
     * Appended to every axis label and to the callout text; empty by default.
     */
    private String valueSuffix = "";
    
    /** 默认 -1 */
    public int selectedIndex = -1;
    
    /**
     * init replaces these starting values with dp-based ones, except paddingLeft, which drawGrid
     * recomputes on every draw from the widest value label.
     */
    private float paddingBottom = 20;
    
    private float paddingTop = 100;
    
    private float paddingLeft = 0;
    
    private float paddingRight = 10;
    
    /**
     * Target spacing in pixels between grid lines; the row count, and the column count when there
     * are more than ten points, is the plot size divided by this.
     */
    private int segmentSize = 100;
    
    private float graphHeight = 0.0f;
    
    private float graphWidth = 0.0f;
    
    private boolean dashed = true;//虚线
    
    private int titleTextSize;
    
    private int axisTextSize;
    
    private Bitmap buffer = null;
    
    private Canvas bufferCanvas = null;
    
    private DecimalFormat formatter = null;
    
    public LineGraph(Context context)
    {
        super(context);
        init(context);
    }
    
    public LineGraph(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public LineGraph(Context context, AttributeSet attr, int default_style)
    {
        super(context, attr, default_style);
        init(context);
    }
    
    /**
     * Init the graph
     * @param context 上下文
     * */
    private void init(Context context)
    {
        this.context = context;
        
        formatter = new DecimalFormat("0.00");
        
        // Sizes go through dpToPx so they scale with density; for example, 30 dp becomes 60 px at
        // density 2.
        titleTextSize = dpToPx(context, 16);
        axisTextSize = dpToPx(context, 11);
        paddingBottom = dpToPx(context, 15);
        paddingTop = dpToPx(context, 10);
        paddingRight = dpToPx(context, 5);
        segmentSize = dpToPx(context, 30);
        
        textPaint = new Paint();
        linePaint = new Paint();
    }
    
    /**
     * Gets and sets the data line to be used. 
     * @param line Line line object that contains the points.
     */
    public void setLine(Line line)
    {
        this.line = line;
        // With no line, or with a selection past the new line's last point, the selection is
        // cleared so a stale index is not drawn.
        if (line == null || selectedIndex >= line.getPointCount())
        {
            selectedIndex = -1;
        }
        postInvalidate();
    }
    
    /**
     * Returns the maximum value from the set of points in the data line. 
     * @return float Maximum value.
     */
    public float getMaxY()
    {
        maxY = line.getPoint(0).getValue();
        for (LinePoint point : line.getPoints())
        {
            if (point.getValue() > maxY)
            {
                maxY = point.getValue();
            }
        }
        
        // Any maximum below 0.1, including zero or negative, is raised to 0.1. Example: if every
        // value is 0, the range becomes 0 to 0.1 instead of being flat. The loop starts from point
        // 0, so the line must not be empty, which onDraw checks.
        if (maxY == 0 || maxY < 0.1)
        {
            maxY = 0.1f;
        }
        
        return maxY;
    }
    
    /**
     * Returns the minimum value from the set of points in the data line. 
     * @return float Minimum value.
     */
    public float getMinY()
    {
        minY = line.getPoint(0).getValue();
        for (LinePoint point : line.getPoints())
        {
            if (point.getValue() < minY)
            {
                minY = point.getValue();
            }
        }
        
        return minY;
    }
    
    /**
     * Returns the maximum values on the x axis. 
     * @return float Maximum index values.
     */
    public float getMaxX()
    {
        // The x range runs over point indexes, so 7 points give a maximum of 6, and points are
        // spaced evenly whatever their labels say.
        maxX = line.getPointCount();
        if (line.getPointCount() > maxX)
        {
            maxX = line.getPointCount();
        }
        maxX = maxX - 1;
        
        return maxX;
    }
    
    /**
     * Returns the minimum value of the index of the x axis. 
     * @return float minimum index values.
     */
    public float getMinX()
    {
        minX = 0;
        
        return minX;
    }

    /**
     * onDraw Draws every element on the graph.
     * */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas)
    {
        if (line != null && line.getPointCount() > 0)
        {
            buffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            
            //Background color
            linePaint.reset();
            linePaint.setColor(Color.WHITE);
            bufferCanvas.drawRect(paddingLeft, paddingTop, this.getWidth() - paddingRight,
                this.getHeight() - paddingBottom, linePaint);
            
            initTextPaint(bufferCanvas);
            drawGrid(bufferCanvas);
            
            // Computed only after drawGrid, because drawGrid rewrites paddingLeft.
            graphHeight = this.getHeight() - paddingBottom - paddingTop;
            graphWidth = this.getWidth() - paddingLeft - paddingRight;
            
            drawFill(bufferCanvas);
            drawLines(bufferCanvas);
            // Runs after drawLines because it reuses linePaint in the line color and the screen
            // positions just stored in each point.
            drawSelection(bufferCanvas);
            
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }
    
    /**
     * Resets the axis text style on each draw, which undoes the larger, white, centered settings
     * drawSelection leaves on textPaint.
     */
    private void initTextPaint(Canvas canvas)
    {
        textPaint.reset();
        textPaint.setAlpha(255);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(getResources().getColor(R.color.fill_text));
    }
    
    private void drawGrid(Canvas canvas)
    {
        linePaint.reset();
        linePaint.setColor(Color.BLACK);
        linePaint.setAlpha(50);
        linePaint.setAntiAlias(true);
        
        // Only the interior grid lines get the dash effect; the paint is reset further down so the
        // outer frame is solid.
        if (dashed)
        {
            DashPathEffect dashPath = new DashPathEffect(new float[] {5, 5,
                5, 5}, 1);
            linePaint.setPathEffect(dashPath);
        }
        
        //字体高度
        float textHeight = TravelUtils.getTextHeight(textPaint, "0.0") / 2; 
        
        //计算分割线个数
        int segments = (int)((this.getHeight() - paddingTop - paddingBottom) / segmentSize);

        //计算分割线距离
        float h = (this.getHeight() - paddingTop - paddingBottom) / segments;
        
        //设置文字对齐方式
        textPaint.setTextAlign(Paint.Align.RIGHT);
        //calculate paddingLeft
        paddingLeft = 0.0f;
        // Measures every label first so paddingLeft equals the widest one plus 5 px. Labels run
        // from maxY at the top down to minY in equal steps. Example at density 2 in a 400 px view:
        // 400 - 20 - 30 = 350, and 350 / 60 gives 5 rows of 70 px each.
        for (int i = 0; i < (segments + 1); i++)
        {
            float v = getMaxY() - (getMaxY() - getMinY()) * i / segments;
            float len = textPaint.measureText(formatter.format(v) + valueSuffix);
            if(paddingLeft < len)
            {
                paddingLeft = len;
            }
        }
        //预留剩余空间
        paddingLeft = paddingLeft + 5;
        
        for (int i = 0; i < (segments + 1); i++)
        {
            // The top and bottom rows are skipped because the frame drawn at the end covers them.
            if (i != 0 && i != segments)
            {
                canvas.drawLine(paddingLeft, paddingTop + i * h, this.getWidth()
                    - paddingRight, paddingTop + i * h, linePaint);
            }
            
            // Labels are right-aligned 5 px left of the plot and moved down by a quarter of the
            // measured text height, since textHeight was already halved.
            float v = getMaxY() - (getMaxY() - getMinY()) * i / segments;
            String text = formatter.format(v) + valueSuffix;
            //设置左侧文本
            canvas.drawText(text + "", paddingLeft - 5, paddingTop + i * h + textHeight / 2, textPaint);
        }
        
        // With up to ten points, one column line falls under each point. With more points, columns
        // are spaced by segmentSize and no longer line up with points.
        int segmentsx = line.getPointCount();
        if (line.getPointCount() > 10)
        {
            segmentsx = (int)((this.getWidth() - paddingLeft - paddingRight) / segmentSize);
        }
        float w = (this.getWidth() - paddingLeft - paddingRight)
            / (segmentsx - 1);
        
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < segmentsx; i++)
        {
            if (i != 0 && i != (segmentsx - 1))
            {
                canvas.drawLine(paddingLeft + i * w, paddingTop, paddingLeft + i* w, this.getHeight()
                    - paddingBottom, linePaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Only the first and last point labels are drawn, with their baselines on the view's
        // bottom edge inside paddingBottom.
        canvas.drawText(line.getPoint(0).getLabel(), paddingLeft, this.getHeight(), textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(line.getPoint(line.getPointCount() - 1).getLabel(), this.getWidth()
            - paddingRight, this.getHeight(), textPaint);
        
        // The reset drops the dash effect, so the four frame lines are solid.
        linePaint.reset();
        linePaint.setColor(Color.BLACK);
        linePaint.setAlpha(50);
        linePaint.setAntiAlias(true);
        // x
        canvas.drawLine(paddingLeft, paddingTop, this.getWidth() - paddingRight,
            paddingTop, linePaint);
        canvas.drawLine(paddingLeft, this.getHeight() - paddingBottom,
            this.getWidth() - paddingRight, this.getHeight() - paddingBottom, linePaint);
        //y
        canvas.drawLine(paddingLeft, paddingTop, paddingLeft, this.getHeight()
            - paddingBottom, linePaint);
        canvas.drawLine(this.getWidth() - paddingRight, paddingTop, this.getWidth()
            - paddingRight, this.getHeight() - paddingBottom, linePaint);
    }
    
    private void drawFill(Canvas canvas)
    {
        if (line.getPointCount() > 0)
        {
            Path path = new Path();
            float maxy = getMaxY();
            float miny = getMinY();
            float maxx = getMaxX();
            float minx = getMinX();
            int t = 0;
            float startX = 0,startY = 0;
            for (LinePoint point : line.getPoints())
            {
                // Values are mapped to 0..1 between minY and maxY, and indexes to 0..1 over the
                // point count; a flat line or a single point maps to 0, the bottom or left edge.
                // Example: min 10, max 30 and value 20 give 0.5, halfway up the plot.
                float y = maxy == miny ? 0 : (point.getValue() - miny) / (maxy - miny);
                float x = maxx == minx ? 0 : (t - minx) / (maxx - minx);
                
                if (t == 0)
                {
                    startX = paddingLeft + x * graphWidth;
                    startY = this.getHeight() - paddingBottom - y * graphHeight;
                    // The outline starts at the bottom-right corner, goes to bottom-left, then up
                    // to the first point and through the rest; the fill closes it from the last
                    // point back to the start.
                    path.moveTo(this.getWidth() - paddingRight, this.getHeight() - paddingBottom);
                    path.lineTo(paddingLeft, this.getHeight() - paddingBottom);
                    path.lineTo(startX, startY);
                }
                else
                {
                    float lineX = paddingLeft + x * graphWidth;
                    float lineY = this.getHeight() - paddingBottom - y * graphHeight;
                    
                    path.lineTo(lineX, lineY);
                }
                t++;
            }
            
            Paint paint = new Paint();
            // The name must be '#' followed by six hex digits: the '#' is removed and alpha 50 or
            // 00 is put in front. For example, "#3399FF" fades from "#503399FF" at the top of the
            // view to fully transparent at the bottom.
            paint.setShader(new LinearGradient(0, 0, 0, this.getHeight(),
                Color.parseColor("#50" + line.getName().replace("#", "")),
                Color.parseColor("#00" + line.getName().replace("#", "")),
                Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            
            canvas.drawPath(path, paint);
        }
    }
    
    private void drawLines(Canvas canvas)
    {
        if (line.getPointCount() > 0)
        {
            float startx = 0, starty = 0;
            float y = 0, x = 0, prey = 0, prex = 0;
            float maxy = getMaxY();
            float miny = getMinY();
            float maxx = getMaxX();
            float minx = getMinX();
            int t = 0;
            linePaint.reset();
            // The name must parse as a color. The color and stroke set here stay on linePaint for
            // drawSelection.
            linePaint.setColor(Color.parseColor(line.getName()));
            linePaint.setAlpha(255);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3f);
            for (LinePoint point : line.getPoints())
            {
                y = maxy == miny ? 0 : (point.getValue() - miny) / (maxy - miny);
                x = maxx == minx ? 0 : (t - minx) / (maxx - minx);
                
                if (t == 0)
                {
                    prex = paddingLeft + x * graphWidth;
                    prey = this.getHeight() - paddingBottom - y * graphHeight;
                }
                else
                {
                    startx = prex;
                    starty = prey;
                    prex = paddingLeft + x * graphWidth;
                    prey = this.getHeight() - paddingBottom - y * graphHeight;
                    // Each segment joins the previous point's position to this one, so n points
                    // give n - 1 segments.
                    canvas.drawLine(startx, starty, prex, prey, linePaint);
                }
                
                // Stores the pixel position on the point itself; drawSelection and onTouchEvent
                // read it, so it stays at zero or at old values until a draw has run.
                line.getPoint(t).x = prex;
                line.getPoint(t).y = prey;
                
                t++;
            }
        }
    }
    
    private void drawSelection(Canvas canvas)
    {
        if (selectedIndex != -1)
        {
            //画选中点的竖线和圆点
            canvas.drawLine(line.getPoint(selectedIndex).x, paddingTop, line.getPoint(selectedIndex).x,
                this.getHeight() - paddingBottom, linePaint);
            canvas.drawCircle(line.getPoint(selectedIndex).x, line.getPoint(selectedIndex).y, 5, linePaint);
            
            //垂直居中
            float centerY = (paddingTop + (this.getHeight() - paddingBottom)) / 2;
            //水平居中
            float centerX = (paddingLeft + (this.getWidth() - paddingRight)) / 2;
            
            float yDelta = dpToPx(context, 30f);
            float xDelta = dpToPx(context, 30f);
            float lineDelta = dpToPx(context, 20f);
            
            // The callout goes toward the plot center: above a point in the lower half and below
            // one in the upper half, and to the left of a point in the right half, otherwise to
            // the right.
            float y = line.getPoint(selectedIndex).y > centerY
                ? (line.getPoint(selectedIndex).y - yDelta)
                : (line.getPoint(selectedIndex).y + yDelta);
            
            float l;
            float l2;
            if (line.getPoint(selectedIndex).x > centerX)
            {
                l = line.getPoint(selectedIndex).x - xDelta;
                l2 = line.getPoint(selectedIndex).x - xDelta - lineDelta;
            }
            else
            {
                l = line.getPoint(selectedIndex).x + xDelta;
                l2 = line.getPoint(selectedIndex).x + xDelta + lineDelta;
            }
            
            Path path = new Path();
            // The pointer goes from (l, y) to the point and on to (l2, y). After reset, linePaint
            // has its default fill style, so this shape is filled as a wedge.
            path.moveTo(l, y);
            path.lineTo(line.getPoint(selectedIndex).x,
                line.getPoint(selectedIndex).y);
            path.lineTo(l2, y);
            
            canvas.drawPath(path, linePaint);
            
            // Draw Rect
            //cup layer height
            float cupHeight = dpToPx(context, 30f);
            //cup layer width
            float cupWidth = xDelta * 2 + lineDelta;
            
            RectF rf = new RectF();
            
            //title size
            textPaint.setTextSize(titleTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            // Printed with String.valueOf, not the two-decimal axis formatter, so 12.5 reads
            // "12.5" followed by the suffix.
            String text = String.valueOf(line.getPoint(selectedIndex)
                .getValue())
                + valueSuffix;
            //根据文本计算最适合的宽度
            float len = textPaint.measureText(text);
            // The box is 80 dp wide by default (two xDelta plus lineDelta) and widens to the text
            // width plus 10 px when the text is longer.
            if(len > cupWidth)
            {
                //add pading
                cupWidth = len + 10;
            }
            
            // The box edge sits 3 px beside the point, and its top or bottom sits on the pointer's
            // end y. Example at density 2 with a lower-right point at (500, 300): y = 240, and the
            // box spans x 337 to 497 and y 180 to 240.
            if (line.getPoint(selectedIndex).x > centerX)
            {
                rf.right = line.getPoint(selectedIndex).x - 3;
                rf.left = rf.right - cupWidth;
            }
            else
            {
                rf.left = line.getPoint(selectedIndex).x + 3;
                rf.right = rf.left + cupWidth; 
            }
            
            if (line.getPoint(selectedIndex).y > centerY)
            {
                rf.bottom = y;
                rf.top = rf.bottom - cupHeight;
            }
            else
            {
                rf.top = y;
                rf.bottom = rf.top + cupHeight;
            }
            
            // Filled in the line color, with white text centered on it; the baseline is the box
            // middle plus half the measured text height.
            canvas.drawRoundRect(rf, 10, 10, linePaint);
            
            canvas.drawText(text,
                (rf.left + rf.right) / 2, (rf.top + rf.bottom + TravelUtils.getTextHeight(textPaint, text)) / 2, textPaint);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean b = super.onTouchEvent(event);
        
        if (event.getAction() == MotionEvent.ACTION_MOVE
            || event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (line != null)
            {
                float distance = Float.MAX_VALUE;
                // Picks the point whose stored x is nearest the touch and ignores y. The strict
                // comparison keeps the lower index on ties, so before any draw, with every x at 0,
                // point 0 wins.
                for (int t = 0; t < line.getPointCount(); t++)
                {
                    if (Math.abs(line.getPoint(t).x - event.getX()) < distance)
                    {
                        distance = Math.abs(line.getPoint(t).x - event.getX());
                        selectedIndex = t;
                    }
                }
                if (pointClickListener != null && selectedIndex != -1)
                {
                    pointClickListener.onClick(selectedIndex, ""
                        + line.getPoint(selectedIndex));
                }
                
                postInvalidate();
                // Consuming the down event means the view receives the moves that follow, so
                // dragging moves the selection; the selection stays after release.
                b = true;
            }
        }
        
        return b;
    }
    
    public int dpToPx(Context context, float dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 11 dp at density 1.5 gives 16.5 + 0.5, which
        // is 17 px.
        int px = (int)(dp * scale + 0.5f);
        return px;
    }

    public interface OnPointClickedListener
    {
        /**
         * 单点点击回调数据
         * @param index 节点索引
         * @param value 值
         * */
        public void onClick(int index, String value);
    }
}
