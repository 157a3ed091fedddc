/*
 * Draws a five-tick range selector with two draggable thumbs and maps their positions to numbers
 * between an absolute minimum and maximum. Each thumb's position is stored as a fraction in [0,1].
 * The public getters and setters convert between that fraction and a value of the bounds' Number
 * type. toPixel and toFraction convert between the fraction and an x coordinate. onDraw recomputes
 * the tick geometry from the current width and stores it in fields that onTouchEvent reads, so
 * touches are interpreted with the geometry of the last draw. Dragging a thumb can push the other
 * one away, and releasing snaps both thumbs to the nearest ticks.
 */
package com.tellevio.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.AppLogger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.math.BigDecimal;

public class RangeSeekBar<T extends Number> extends ImageView {
	  int defaultHeight = 178;
	  int barHeight = 57;
	  int[] values = null;
	  int index = 0;
	  
    /**
     * Receives the selection as values of the bound type. It is called during drags and on release
     * only when notifyEnabled is true, and on cancel whenever a listener is set.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeChanged(RangeSeekBar<T> lcrangeBar, T minValue, T maxValue);
    }
    
    private final float defaultMargin=8;
    private final float leftInset=27;//左边距 
    private final  float rightInset=18;//右边距
    private final  float topInset=35;//上边距  
    private final  float labelInset=20;//字体drawtext的y值  
    private final  float bottomInset=12;//下边距
    String[] labels;
    //数轴刻度球中心坐标x1,x2,x3,x4,x5
    float firstTickX;
    /**
     * These tick positions, centerY and tickSpacing are written only in onDraw. Until the first
     * draw they are 0, so touch handling and snapping depend on a prior draw.
     */
    float secondTickX;
    float thirdTickX;
    float fourthTickX;
    float fifthTickX;
    float centerY;//刻度球中心y
    float tickSpacing;//刻度间距
    
    /**
     * Both thumb bitmaps are decoded at construction. drawThumb and isNearThumb centre and size
     * either one using thumbNormal's dimensions.
     */
    private final Bitmap thumbNormal = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.seek_thumb_normal);
    private final Bitmap thumbPressed = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.seek_thumb_pressed);

    /**
     * These are the absolute bounds of the scale. The double copies feed the linear mapping, and
     * numberType records which Number subclass valueAt must produce.
     */
    private final T minValue;
    private final T maxValue;

    private final double absoluteMinValue, absoluteMaxValue;
    private final NumberType numberType;
    /**
     * These are the selected positions as fractions of the scale. setNormalizedMin and
     * setNormalizedMax keep 0 <= min <= max <= 1.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    /**
     * This is the thumb chosen on ACTION_DOWN. While it is null, moves change nothing; it is
     * cleared again on release or cancel.
     */
    private Thumb pressedThumb = null;
    private boolean notifyEnabled = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private OnRangeSeekBarChangeListener<T> listener;
    /**
     * This is the radius of the tick dots and is also part of every inset in the pixel mapping;
     * for example, firstTickX = 8 + 27 + 18 = 53.
     */
    float thumbRadius=8;

    
    /**
     * Styled attribute indices 0 and 1 give the absolute bounds (defaults 0 and 4), and 2 and 3
     * give the initially selected min and max. Values are always boxed as Float, so numberType is
     * FLOAT here whatever T is.
     */
    @SuppressLint("UseValueOf")
	public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickMark = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.tick_mark);
        
        if (attrs == null) {    //没有传值，默认设置如下。
        	  this.minValue = (T) new Float(0f);
              this.maxValue = (T) new Float(4f);
        	  // The bounds and numberType must be assigned before setMinValue and setMaxValue,
        	  // which normalize against them.
        	  absoluteMinValue = minValue.doubleValue();
              absoluteMaxValue = maxValue.doubleValue();
              numberType = NumberType.forNumber(this.minValue);
              // Min is set before max because setNormalizedMin clamps to normalizedMaxValue, which
              // still holds its initial 1 at this point.
              setMinValue((T) new Float(0f));
              setMaxValue((T) new Float(4f));
        }
        else
        {   
        	TypedArray a =getContext().obtainStyledAttributes(attrs,
                    R.styleable.RangeSeekBar, 0, 0);
        	this.minValue = (T) new Float(a.getFloat(0,0));
            this.maxValue = (T) new Float(a.getFloat(1,4));
        	absoluteMinValue = minValue.doubleValue();
            absoluteMaxValue = maxValue.doubleValue();
            numberType = NumberType.forNumber(this.minValue);
            setMinValue((T) new Float(a.getFloat(2,0)));
            setMaxValue((T) new Float(a.getFloat(3,4)));
            a.recycle();
        }
    }

    /**
     * The bounds fix the value type, and an unsupported Number subclass throws
     * IllegalArgumentException from forNumber. The two default values become the initial
     * selection, clamped into [0,1] with min <= max.
     */
    public RangeSeekBar(T minValue, T mindefaultvalue, T maxValue, T maxdefaultvalue, Context context) throws IllegalArgumentException {
        super(context);
        tickMark = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.tick_mark);
        this.minValue = minValue;
        this.maxValue = maxValue;
        absoluteMinValue = minValue.doubleValue();
        absoluteMaxValue = maxValue.doubleValue();
        numberType = NumberType.forNumber(minValue);
        setMinValue(mindefaultvalue);
        setMaxValue(maxdefaultvalue);
    }

    @SuppressWarnings("unchecked")
	public T getMinValue() {
        // The stored fraction is converted back through valueAt, so integer types truncate; for
        // example, bounds 0..4 and fraction 0.6 give 2.4 as Float but 2 as Integer.
        return (T) valueAt(normalizedMinValue);
    }

    public void setMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxValue - absoluteMinValue)) {
            setNormalizedMin(0d);
        } else {
            setNormalizedMin(toNormalized(value));
        }
    }

    @SuppressWarnings("unchecked")
	public T getMaxValue() {
        return (T) valueAt(normalizedMaxValue);
    }

    public void setMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxValue - absoluteMinValue)) {
            setNormalizedMax(1d);
        } else {
            setNormalizedMax(toNormalized(value));
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The thumb is picked once per gesture. A down near neither thumb leaves pressedThumb
            // null, so later moves are ignored.
            pressedThumb = thumbAt(event.getX());
            Log.e("tworangbar", "ACTION_DOWN   pressedThumb:"+pressedThumb);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
        	Log.e("tworangbar", "ACTION_MOVE   pressedThumb:"+pressedThumb);
            if (pressedThumb != null) {
            	
            	if(Thumb.MIN.equals(pressedThumb)){
            		float touchMove=event.getX();
            		float maxLocation=toPixel(normalizedMaxValue); 
            		// The min thumb follows the finger only between the first and fourth ticks,
            		// which leaves the fifth tick for the max thumb. Touches outside that band are
            		// ignored.
            		if(touchMove<firstTickX||touchMove>(firstTickX+tickSpacing*3)){
            			//下锚，不能移动
            		}else{  setNormalizedMin(toFraction(touchMove));
            			// If the touch comes within one spacing of the max thumb, the max thumb is
            			// pushed to touch + tickSpacing; for example, with spacing 100, max at 353
            			// and touch at 290, max moves to 390.
            			if(maxLocation-touchMove<tickSpacing){
            				 setNormalizedMax(toFraction(maxLocation+tickSpacing-(maxLocation-touchMove)));	
            			}
            		}
            	}else if (Thumb.MAX.equals(pressedThumb)){
            		float touchMove=event.getX();
            		float minLocation=toPixel(normalizedMinValue);  
            		// The max thumb moves only between the second and fifth ticks, mirroring the
            		// min thumb's band.
            		if(touchMove>firstTickX+4*tickSpacing||touchMove<firstTickX+tickSpacing){
            		
            		}else{
            			 setNormalizedMax(toFraction(touchMove));
            			 // One spacing to the min thumb is kept by pushing it to touch -
            			 // tickSpacing. setNormalizedMax has already clamped max to at least the
            			 // old min.
            			 if(touchMove-minLocation<tickSpacing){
            				 setNormalizedMin(toFraction(minLocation-(tickSpacing-(touchMove-minLocation))));	
            			 }
            		}
            	}	
            	if (notifyEnabled && listener != null) {
                listener.onRangeChanged(this, getMinValue(), getMaxValue());
            }
           }
            break;
        case MotionEvent.ACTION_UP:
        	// On release the pressed thumb snaps to a tick first. The other thumb is then
        	// re-snapped, and its setter clamps it against the value just set.
        	if (pressedThumb != null) {
        	  if(Thumb.MIN.equals(pressedThumb)){
              		float locationX=toPixel(normalizedMinValue);
              		int i=0;  
              		// This loop finds the first tick i at or right of the min thumb, then snaps to
              		// whichever of ticks i-1 and i is closer, with ties going left. For example,
              		// with firstTickX 53, spacing 100 and the thumb at 180, i=2, the distances are
              		// 27 and 73, and the thumb snaps to 153.
              		while (locationX-(firstTickX+tickSpacing*i)>0) { 
              			i++;	 
					}
              		if((locationX-(firstTickX+tickSpacing*(i-1)))<=((firstTickX+tickSpacing*i)-locationX)){
              			locationX=firstTickX+(i-1)*tickSpacing;	
              		}else{
              			locationX=firstTickX+i*tickSpacing;	
              		}
              		setNormalizedMin(toFraction(locationX));
              		//自动调整
              		i=0;
              		locationX=toPixel(normalizedMaxValue);
              		// The max search uses >=, so i is the first tick strictly right of the thumb
              		// and ties go right. A thumb exactly on tick k gives i = k+1 and stays at k.
              		while (locationX-(firstTickX+tickSpacing*i)>=0) { 
              			i++;	 
					}
              		if((firstTickX+tickSpacing*i)-locationX<=(locationX-(firstTickX+tickSpacing*(i-1)))){
              			locationX=firstTickX+i*tickSpacing;	
              		}else{
              			locationX=firstTickX+(i-1)*tickSpacing;	
              		}
              		setNormalizedMax(toFraction(locationX));
              	}
              	else if (Thumb.MAX.equals(pressedThumb)){
              		//自动吸位
              		float locationX=toPixel(normalizedMaxValue);  
              		int i=0;
              		// This is the same right-biased nearest-tick search used for the max thumb in
              		// the MIN branch.
              		while (locationX-(firstTickX+tickSpacing*i)>=0) { 
              			i++;	 
					}
              		if((firstTickX+tickSpacing*i)-locationX<=(locationX-(firstTickX+tickSpacing*(i-1)))){
              			locationX=firstTickX+i*tickSpacing;	
              		}else{
              			locationX=firstTickX+(i-1)*tickSpacing;	
              		}
              		setNormalizedMax(toFraction(locationX));
              		//自动调整
              		i=0;
              		locationX=toPixel(normalizedMinValue);
              		while (locationX-(firstTickX+tickSpacing*i)>0) { 
              			i++;	 
					}
              		if((locationX-(firstTickX+tickSpacing*(i-1)))<=((firstTickX+tickSpacing*i)-locationX)){
              			locationX=firstTickX+(i-1)*tickSpacing;	
              		}else{
              			locationX=firstTickX+i*tickSpacing;	
              		}
              		setNormalizedMin(toFraction(locationX));
              	}
            

                if (notifyEnabled && listener != null) {
                    listener.onRangeChanged(this, getMinValue(), getMaxValue());
                }

                // Clearing the pressed thumb ends the gesture; the snapping setters have already
                // invalidated the view.
                pressedThumb = null;
        	}
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel does not snap, so the thumbs stay where the last move left them, and the
            // listener is told whether or not notifyEnabled is set.
            pressedThumb = null;
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, getMinValue(), getMaxValue());
            }
            break;
        }
        // Returning true for every action keeps the view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Paints the translucent white panel, the grey rounded track, five tick bitmaps below the
     * track and, if labels are set, one label under each tick index. It reads firstTickX and
     * tickSpacing, so onDraw must set them first.
     */
    void drawBackground(Canvas canvas){
    	RectF rect = new RectF(0, 0, getWidth(),defaultHeight);    	
    	paint.setStyle(Paint.Style.FILL);
    	paint.setARGB(229, 255, 255, 255);
	    canvas.drawRect(rect, paint);
	    paint.setARGB(229, 212, 212, 212);
	    RectF rect2= new RectF(rightInset, topInset, getWidth()-rightInset,barHeight+topInset);
	    canvas.drawRoundRect(rect2, 30, 50, paint);
	    paint.setAlpha(229);
	    for (int i = 0; i < 5; i++) {
			// Each tick bitmap's left edge sits 0.25 × thumbRadius left of the tick centre. The
			// labels below add half the bitmap width to that to centre on it.
			canvas.drawBitmap(tickMark, firstTickX+i*tickSpacing-0.25f*thumbRadius,topInset+labelInset+barHeight,paint);
		}
	    if(labels!=null){
		    paint.setColor(Color.rgb(153, 153, 153));//设置颜色
		    paint.setTextSize(20);//设置字体大小20px  
		    paint.setTypeface(Typeface.create("宋体", Typeface.BOLD));//设置字体
        	paint.setTextAlign(Paint.Align.CENTER);
	    	for (int i = 0; i < labels.length; i++) {
	    		 canvas.drawText(labels[i], firstTickX+i*tickSpacing-0.25f*thumbRadius + tickMark.getWidth()*0.5f, topInset+labelInset+barHeight+tickMark.getHeight()+bottomInset+7, paint);
			}	  
	    }
	
	    setMaxHeight(defaultHeight);  
    }
    Bitmap tickMark;
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	// This is the geometry for the frame: with width 506, spacing = (506 − 36 − 54 − 16) / 4 =
    	// 100, and the ticks sit at 53, 153, 253, 353 and 453, matching toPixel(0) and toPixel(1).
    	tickSpacing =(getWidth()-2*rightInset-2*leftInset-2*thumbRadius)*0.25f;
    	centerY=0.5f*barHeight+topInset-0.1f*thumbRadius;
    	firstTickX=thumbRadius+leftInset+rightInset;  
    	secondTickX=firstTickX+tickSpacing;
    	thirdTickX=secondTickX+tickSpacing;
    	fourthTickX=thirdTickX+tickSpacing;
    	fifthTickX=fourthTickX+tickSpacing;
    	
    	drawBackground(canvas);
    	
    	// The grey rail runs from the first tick to width − 53, the fifth tick's x. Its left and
    	// right edges are reused below for the coloured span between the thumbs.
    	RectF rect_1 = new RectF(firstTickX, centerY-4, getWidth()-rightInset-leftInset-thumbRadius, centerY+4);
    	paint.setStyle(Paint.Style.FILL);
    	paint.setColor(Color.GRAY);
	    canvas.drawRect(rect_1, paint);
	    paint.setColor(Color.rgb(102, 102, 102));//设置颜色
        paint.setAntiAlias(true);
                canvas.drawCircle(firstTickX,centerY, thumbRadius, paint);
                canvas.drawCircle(secondTickX,centerY, thumbRadius, paint);
                canvas.drawCircle(thirdTickX,centerY, thumbRadius, paint);
                canvas.drawCircle(fourthTickX,centerY, thumbRadius, paint);
                canvas.drawCircle(fifthTickX,centerY, thumbRadius, paint);
      //活动条
      rect_1.left=toPixel(normalizedMinValue);
      rect_1.right=toPixel(normalizedMaxValue);
      paint.setColor(Color.rgb(243, 0, 122));
      canvas.drawRect(rect_1, paint);
        //画点
      paint.setColor(Color.rgb(243, 0, 122));//设置颜色
        paint.setAntiAlias(true);
        	 // i ends as the first tick strictly right of the min thumb and j as the last tick
        	 // strictly left of the max thumb, so only ticks between the thumbs get a coloured
        	 // dot. For example, thumbs on ticks 1 and 3 give i=2 and j=2.
        	 int i,j,k;
           i=0;j=4;k=0;
           while (i<5 && toPixel(normalizedMinValue)>=firstTickX+tickSpacing*i) {
        	   i++;
           }
           while (j>=0 && toPixel(normalizedMaxValue)<=firstTickX+tickSpacing*j) {
        	   j--;
           }
          AppLogger.log("i="+i+",j="+j);
           while (i<=j) { 
        	   k=i;
        	   AppLogger.log("k="+k);
        	   canvas.drawCircle(firstTickX+tickSpacing*k,centerY, thumbRadius, paint);
        	   i++;	 
			}  

        //劃游標
      drawThumb(toPixel(normalizedMinValue), Thumb.MIN.equals(pressedThumb), canvas);
      drawThumb(toPixel(normalizedMaxValue), Thumb.MAX.equals(pressedThumb), canvas);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the two fractions are saved next to the superclass state, and
        // onRestoreInstanceState casts the parcelable back to this Bundle.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        final Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        // The restored fractions are assigned directly, bypassing the clamping setters.
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width falls back to 164 only for an UNSPECIFIED spec. Height is defaultHeight, capped by
        // any size the spec gives.
        int width = 164;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = defaultHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
    
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        // Centres the bitmap horizontally on screenCoord and vertically within the track.
        canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, screenCoord - thumbNormal.getWidth() / 2,topInset+(barHeight-thumbNormal.getHeight())*0.5f, paint);
        
    }

    private Thumb thumbAt(float touchX) {
        final Thumb result;
        final boolean minThumbPressed = isNearThumb(touchX, normalizedMinValue);
        final boolean maxThumbPressed = isNearThumb(touchX, normalizedMaxValue);
        // When the thumbs overlap, a touch on the right half picks MIN and one on the left half
        // picks MAX. At either end, that is the thumb whose band lets it move back inward.
        if (minThumbPressed && maxThumbPressed) {
            // both thumbs are near the touch point (they lie on top of each other)
            if (toFraction(touchX) > 0.5f) {
                result = Thumb.MIN;
            }else {
                result = Thumb.MAX;
            }
        }else if (minThumbPressed) {
            result = Thumb.MIN;
        } 
        else if (maxThumbPressed) {
            result = Thumb.MAX;
        } 
        else {
            result = null;
        }
        return result;
    }

    private boolean isNearThumb(float touchX, double NormalizedThumbValue) {
        // The hit radius is a quarter of the bitmap's width plus height in integer pixels; for
        // example, 20 for a 40×40 thumb.
        return Math.abs (touchX - (toPixel(NormalizedThumbValue))) <= (thumbNormal.getHeight()+thumbNormal.getWidth())/4;
    }


    private void setNormalizedMin(double value) {//最小值定位
        // Clamps into [0, normalizedMaxValue] so the min never passes the max, and redraws after
        // every change.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    private void setNormalizedMax(double value) {//最大值定位
        // Clamps into [normalizedMinValue, 1], the mirror of setNormalizedMin.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    @SuppressWarnings("unchecked")
	private T valueAt(double normalized) {
        // Interpolates linearly between the bounds, then converts to the bound type; for example,
        // bounds 0..4 and fraction 0.25 give 1.0.
        return (T) numberType.toNumber(absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue));
    }

    private double toNormalized(T value) {
        if (0 == absoluteMaxValue - absoluteMinValue) {
            // prevent division by zero, simply return 0.   
            return 0d;
        }
        // The result is not clamped here: values outside the bounds give fractions outside [0,1],
        // which the setNormalized methods then clamp.
        return (value.doubleValue() - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
    }

    private enum Thumb {
        MIN, MAX
    }

    private static enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Checks the boxed class in order. Any other Number subclass throws
         * IllegalArgumentException, and a null value throws NullPointerException from getClass.
         */
        public static <E extends Number> NumberType forNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        @SuppressLint("UseValueOf")
		public Number toNumber(double value) {
            switch (this) {
                case LONG: return new Long((long) value);
                case DOUBLE: return new Double(value);
                case INTEGER: return new Integer((int) value);
                case FLOAT: return new Float(value);
                case SHORT: return new Short((short) value);
                case BYTE: return new Byte((byte) value);
                case BIG_DECIMAL: return new BigDecimal(value);
            }
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }
    private float toPixel(double normalizedCoord) {
    	// Maps a fraction to x, where 0 is firstTickX and 1 is the fifth tick, with the width
    	// between them split linearly.
    	return (float) (leftInset+rightInset+thumbRadius+(getWidth()-2*leftInset-2*rightInset-2*thumbRadius)*normalizedCoord);
		 
	}
    private  double toFraction(float touchX) {
    	int ttttt=getWidth();
    		// This is the inverse of toPixel, clamped to [0,1]; for example, with width 506, touch
    		// 303 gives (303 − 53) / 400 = 0.625. Widths of 90 or less always map to 0.
    		return ttttt<=90?0:  Math.min(1d, Math.max(0d, ((touchX-leftInset-rightInset-thumbRadius)/(getWidth()-2*leftInset-2*rightInset-2*thumbRadius))));
	}
}
