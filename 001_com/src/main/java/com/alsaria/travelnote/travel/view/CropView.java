/*
 * The nested ClipImageView keeps one Matrix that maps the drawable into view coordinates.
 * fitImageToBorder resets that matrix to cover the clip frame whenever a bitmap is set or the size
 * changes, and pinch and drag add scale and translation on top of it. updateClipBorder recomputes
 * the centred frame from the view size and the aspect, and onDraw masks everything outside the
 * frame. clip() replays the same matrix on an offscreen canvas shifted by the frame's corner, so
 * the output matches what shows inside the frame.
 */
package com.alsaria.travelnote.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The travel-note photo cropper's views.
 */
public class CropView {

    /**
     * Shows an image under a fixed clip frame of the given aspect ratio, centred in the view; the
     * image is dragged and pinched to choose the part inside the frame, and clip() cuts it out.
     */
    public static class ClipImageView extends AppCompatImageView {
        /**
         * This is the only transform from drawable to view coordinates; display, gestures and
         * clip() all read and change this one instance.
         */
        private final Matrix matrix = new Matrix();
        private final Paint maskPaint = new Paint();
        /**
         * Holds the values as of the last updateClipBorder call, and onDraw uses it without
         * recomputing.
         */
        private final Rect clipBorder = new Rect();
        private final ScaleGestureDetector scaleDetector;
        private int aspectX = 1;
        private int aspectY = 1;
        private int maxOutputWidth;
        private float lastX;
        private float lastY;

        public ClipImageView(Context context) {
            this(context, null);
        }

        public ClipImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // With the MATRIX scale type the view draws the image through setImageMatrix's matrix
            // instead of fitting it itself.
            setScaleType(ScaleType.MATRIX);
            // An alpha of 153 out of 255 gives a mask of about 60% opacity.
            maskPaint.setColor(Color.argb(153, 0, 0, 0));
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scaling about the focus point keeps the spot between the fingers in place,
                    // and each factor multiplies onto the scale already there.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        /** The clip frame's width to height ratio; 0 or less counts as 1. */
        public void setAspect(int aspectX, int aspectY) {
            this.aspectX = aspectX > 0 ? aspectX : 1;
            this.aspectY = aspectY > 0 ? aspectY : 1;
            updateClipBorder();
        }

        /** The widest image clip() returns; 0 sets no limit. */
        public void setMaxOutputWidth(int maxOutputWidth) {
            this.maxOutputWidth = maxOutputWidth;
        }

        public Rect getClipBorder() {
            // The size is recomputed first, so the frame reflects the current size and aspect; the
            // returned Rect is the shared field itself, so it changes with later updates.
            updateClipBorder();
            return clipBorder;
        }

        public float[] getClipMatrixValues() {
            float[] values = new float[9];
            matrix.getValues(values);
            return values;
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            super.setImageBitmap(bitmap);
            // Every new bitmap is refitted, which discards any earlier pinch or drag.
            fitImageToBorder();
        }

        /** The image's part inside the clip frame, at most maxOutputWidth wide. */
        public Bitmap clip() {
            Drawable drawable = getDrawable();
            Rect border = getClipBorder();
            // Before layout the view is 0 by 0, so the frame is empty and null comes back.
            if (drawable == null || border.width() <= 0 || border.height() <= 0) {
                return null;
            }
            // Example: a frame 1080 wide with a limit of 720 gives a scale of 720/1080, about
            // 0.667, and an output 720 wide.
            float outScale = maxOutputWidth > 0 && border.width() > maxOutputWidth ? (float) maxOutputWidth / border.width() : 1f;
            Bitmap out = Bitmap.createBitmap(Math.round(border.width() * outScale), Math.round(border.height() * outScale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // The canvas applies these transforms in reverse order: the matrix places the image,
            // the translate moves the frame's top-left corner to the origin, and the scale then
            // shrinks the result to the output size.
            canvas.scale(outScale, outScale);
            canvas.translate(-border.left, -border.top);
            canvas.concat(matrix);
            drawable.draw(canvas);
            return out;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateClipBorder();
            fitImageToBorder();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the scale detector first, so isInProgress is up to date when a
            // MOVE arrives.
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // When one finger lifts, the reference point moves to a finger that stays down, so
                // the next MOVE, which reads the first pointer, does not make the image jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Dragging is skipped while pinching, but the last point is still updated so that
                // panning resumes without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Rect b = clipBorder;
            // Four bands cover the areas above, below, left and right of the frame, and the frame
            // itself is left undimmed.
            canvas.drawRect(0, 0, getWidth(), b.top, maskPaint);
            canvas.drawRect(0, b.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, b.top, b.left, b.bottom, maskPaint);
            canvas.drawRect(b.right, b.top, getWidth(), b.bottom, maskPaint);
        }

        private void updateClipBorder() {
            int width = getWidth();
            int height = getHeight();
            int frameWidth = width;
            // Example: a 1080 by 1500 view at 4:3 gives a frame height of 1080*3/4 = 810, which
            // fits, so the frame is 1080 by 810 and its top is (1500-810)/2 = 345 (integer
            // division).
            int frameHeight = width * aspectY / aspectX;
            // If the full-width frame would be too tall, the frame fills the height and its width
            // is derived from that instead.
            if (frameHeight > height) {
                frameHeight = height;
                frameWidth = height * aspectX / aspectY;
            }
            int left = (width - frameWidth) / 2;
            int top = (height - frameHeight) / 2;
            clipBorder.set(left, top, left + frameWidth, top + frameHeight);
        }

        /** Scales the image to cover the clip frame and centres it there. */
        private void fitImageToBorder() {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                return;
            }
            Rect border = getClipBorder();
            // The larger ratio makes the image cover the frame in both directions. Example: a 2000
            // by 1000 image and a 1080 by 810 frame give max(0.54, 0.81) = 0.81, so the image
            // becomes 1620 by 810 and overhangs on both sides.
            float scale = Math.max((float) border.width() / drawable.getIntrinsicWidth(), (float) border.height() / drawable.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            // This shift puts the centre of the scaled image on the centre of the frame.
            matrix.postTranslate(border.centerX() - drawable.getIntrinsicWidth() * scale / 2f,
                    border.centerY() - drawable.getIntrinsicHeight() * scale / 2f);
            setImageMatrix(matrix);
        }
    }
}
