/*
 * Moves a view around one full circle. The constructor sets end deltas offset by the radius. On
 * each frame, applyTransformation reads the start and end deltas from TranslateAnimation's private
 * fields by reflection, then computes a point on the circle from the interpolated time. findField
 * walks up the class chain to locate each field.
 */
package com.tellevio.android.customAnimation;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.lang.reflect.Field;

/**
 * 圆形路径的动画
 * 
 */
public class CircleTranslateAnimation extends TranslateAnimation {
    private float radius;
    /**
     * For these four fields, zero means not yet loaded: loadDeltas rereads any that is still zero
     * on every frame, so a delta that really is zero is read again each time.
     */
    private float fromX;
    private float fromY;
    private float toX;
    private float toY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 根据起点方向和终点方向确定x轴和y轴的值
        loadDeltas();
        
        float x = fromX;
        float y = fromY;
        // One full turn over the animation, 0° to 360°. With radius 10 and time 0.25, θ is 90°, so
        // x = fromX − 10 and y = fromY + 10; at 0.5, x = fromX − 20 and y = fromY; at 1 the view
        // is back at the start.
        double radians = Math.toRadians(360 * interpolatedTime);
        
        // An axis whose start and end deltas are equal stays fixed; otherwise the path is a circle
        // centred on (fromX − radius, fromY).
        if (fromX != toX) {
        	x = (float) (fromX - radius * (1 - Math.cos(radians)));
        }
        
        if (fromY != toY) {
        	y = (float) (fromY + radius * Math.sin(radians));
        }
        
        // setTranslate replaces the whole matrix, so each frame's position is absolute rather than
        // added to the last one.
        t.getMatrix().setTranslate(x, y);

    }

    /**
     * With all deltas and the radius at zero, every frame translates by (0, 0).
     */
    protected CircleTranslateAnimation() {
        super(0, 0, 0, 0);
    }

    /**
     * Starts at the given deltas; the end deltas differ by the radius, so both axes move.
     */
    public CircleTranslateAnimation(float fromXDelta, float fromYDelta, float radius) {
        super(fromXDelta, fromXDelta - radius, fromYDelta, fromYDelta + radius);
        this.radius = radius;
    }

    /**
     * 通过java的反射读取父类中的属性值
     * 
     * 反射DeltaX和DeltaY的值，用以获取起点和终点，计算出x轴和y轴的值
     */
    private void loadDeltas() {
        if(0 == fromX)
            fromX = (float) readFieldValue("mFromXDelta");

        if(0 == fromY)
            fromY = (float) readFieldValue("mFromYDelta");
        
        if(0 == toX)
            toX = (float) readFieldValue("mToXDelta");
        
        if(0 == toY)
            toY= (float) readFieldValue("mToYDelta");
    }

    /**
     * Returns the field's value on this instance, or null when no such field exists or reading it
     * throws; the exception is only printed.
     */
    private Object readFieldValue(String fieldName) {
        Object value = null;
        Field field = findField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                value = field.get(this);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Checks the runtime class, then each superclass up to but not including Object, for a
     * declared field of that name; returns the first match, or null.
     */
    private Field findField(String fieldName) {
        Class<?> clazz = getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            }

            catch (NoSuchFieldException ex) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
