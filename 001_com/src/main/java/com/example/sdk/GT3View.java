/*
 * Draws an animated check mark inside a partly open circle at the centre of the view, then posts
 * the string "tobesuccess" once on the default EventBus when the animation ends. onDraw schedules
 * its own next redraw and moves progress forward on each frame. progress picks one of five drawing
 * stages and sets how far the arc sweeps, while alpha fades the check in. reset() rewinds this
 * shared state so the animation and its single event can run again.
 */
package com.example.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alsaria.android.foundation.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class GT3View extends View {
    private Context context;
    private Paint arcPaint;
    private Paint checkPaint;
    private Path checkPath;
    /**
     * Serves as both the stage selector and, in the first three stages, the arc's sweep in
     * degrees. It starts at 0 and only grows until reset().
     */
    private int progress;
    private int alpha;
    private int iconSize;
    private boolean successPosted;

    public GT3View(Context context) {
        super(context);
        init(context);
    }

    public GT3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GT3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        checkPath = new Path();
        arcPaint = new Paint(1536);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(-8333653);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0F));
        arcPaint.setStyle(Paint.Style.STROKE);
        alpha = 1;

        checkPaint = new Paint(1536);
        checkPaint.setAntiAlias(true);
        checkPaint.setColor(-8333653);
        checkPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 3.0F));
        checkPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed each frame as 12 dp in pixels. The check points below are offsets from the
        // centre in units of iconSize/22, using integer division. With iconSize 33, the path runs
        // from (cx-19, cy-3) to (cx-3, cy+15) to (cx+33, cy-24).
        iconSize = DisplayUtils.dpToPx(context, 12.0F);

        // Every draw asks for another frame about 50 ms later, even after the animation is done,
        // so the view keeps redrawing while it is shown.
        postInvalidateDelayed(50);
        super.onDraw(canvas);
        // Trace from progress 0: sweeps of 0 and 80 (first stage, +80), then 160 and 200 (second
        // stage, +40), then 240 (third stage, +80). At 320 the fourth stage begins and steps
        // through 380, 440, 500 and 560. At 620 the final branch is reached, on the eleventh
        // frame.
        if (progress <= 100) {
            alpha += 30;
            checkPaint.setAlpha(alpha);
            checkPath.moveTo(getWidth() / 2 - iconSize * 13 / 22, getHeight() / 2 - iconSize * 2 / 22);
            checkPath.lineTo(getWidth() / 2 - iconSize * 2 / 22, getHeight() / 2 + iconSize * 10 / 22);
            checkPath.lineTo(getWidth() / 2 + iconSize * 22 / 22, getHeight() / 2 - iconSize * 16 / 22);
            // The check is drawn in view coordinates before the canvas moves to the centre. After
            // the move, the arc uses a rect of ±iconSize around the new origin.
            canvas.drawPath(checkPath, checkPaint);
            //弧形起始坐标重置
            canvas.translate(getWidth() / 2, getHeight() / 2);
            RectF rect = new RectF(-iconSize, -iconSize, iconSize, iconSize);
            // The arc starts at 300 degrees. The negative sweep makes it grow counter-clockwise by
            // progress degrees.
            canvas.drawArc(rect, 300, -progress, false, arcPaint);
            progress += 80;
        } else if (progress > 100 && progress <= 200) {
            alpha += 40;
            checkPaint.setAlpha(alpha);
            checkPath.moveTo(getWidth() / 2 - iconSize * 13 / 22, getHeight() / 2 - iconSize * 2 / 22);
            checkPath.lineTo(getWidth() / 2 - iconSize * 2 / 22, getHeight() / 2 + iconSize * 10 / 22);
            checkPath.lineTo(getWidth() / 2 + iconSize * 22 / 22, getHeight() / 2 - iconSize * 16 / 22);
            canvas.drawPath(checkPath, checkPaint);
            //弧形起始坐标重置
            canvas.translate(getWidth() / 2, getHeight() / 2);
            RectF rect = new RectF(-iconSize, -iconSize, iconSize, iconSize);
            canvas.drawArc(rect, 300, -progress, false, arcPaint);
            progress += 40;
        } else if (progress > 200 && progress <= 300) {
            alpha += 30;
            checkPaint.setAlpha(alpha);
            checkPath.moveTo(getWidth() / 2 - iconSize * 13 / 22, getHeight() / 2 - iconSize * 2 / 22);
            checkPath.lineTo(getWidth() / 2 - iconSize * 2 / 22, getHeight() / 2 + iconSize * 10 / 22);
            checkPath.lineTo(getWidth() / 2 + iconSize * 22 / 22, getHeight() / 2 - iconSize * 16 / 22);
            canvas.drawPath(checkPath, checkPaint);
            //弧形起始坐标重置
            canvas.translate(getWidth() / 2, getHeight() / 2);
            RectF rect = new RectF(-iconSize, -iconSize, iconSize, iconSize);
            canvas.drawArc(rect, 300, -progress, false, arcPaint);
            progress += 80;
        } else if (progress > 300 && progress < 600) {
            // From this stage on, the check is fully opaque and the arc stays at its full 300
            // degrees, leaving a 60-degree gap.
            alpha = 255;
            checkPaint.setAlpha(alpha);
            checkPath.moveTo(getWidth() / 2 - iconSize * 13 / 22, getHeight() / 2 - iconSize * 2 / 22);
            checkPath.lineTo(getWidth() / 2 - iconSize * 2 / 22, getHeight() / 2 + iconSize * 10 / 22);
            checkPath.lineTo(getWidth() / 2 + iconSize * 22 / 22, getHeight() / 2 - iconSize * 16 / 22);
            canvas.drawPath(checkPath, checkPaint);
            //弧形起始坐标重置
            canvas.translate(getWidth() / 2, getHeight() / 2);
            RectF rect = new RectF(-iconSize, -iconSize, iconSize, iconSize);
            canvas.drawArc(rect, 300, -300, false, arcPaint);
            progress += 60;
        } else {
            checkPath.moveTo(getWidth() / 2 - iconSize * 13 / 22, getHeight() / 2 - iconSize * 2 / 22);
            checkPath.lineTo(getWidth() / 2 - iconSize * 2 / 22, getHeight() / 2 + iconSize * 10 / 22);
            checkPath.lineTo(getWidth() / 2 + iconSize * 22 / 22, getHeight() / 2 - iconSize * 16 / 22);
            canvas.drawPath(checkPath, checkPaint);
            //弧形起始坐标重置
            canvas.translate(getWidth() / 2, getHeight() / 2);
            RectF rect = new RectF(-iconSize, -iconSize, iconSize, iconSize);
            canvas.drawArc(rect, 300, -300, false, arcPaint);
            // This branch runs on every frame once progress reaches 600, so the success event is
            // posted only on the first of those frames until reset().
            if (!successPosted) {
                successPosted = true;
                EventBus.getDefault().post("tobesuccess");
            }
        }
    }

    /**
     * Rewinds progress and alpha to their starting values.
     */
    public void reset() {
        progress = 0;
        alpha = 1;
        successPosted = false;
    }

}
