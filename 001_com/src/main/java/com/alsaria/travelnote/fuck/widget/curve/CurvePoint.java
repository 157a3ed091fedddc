/*
 * Holds one plotted sample, a value and an optional label, plus the x and y screen coordinates
 * that LineGraph writes while drawing.
 */
package com.alsaria.travelnote.fuck.widget.curve;

/**
 * 这个类 描述的一个送入点 一般的是一个下标或则一个时间 加一个点
 *
 */
public class CurvePoint {
    public float x;
    public float y;
    //标签
    private String label = null;
    private float value = 0;

    public String getLabel () {
        return label;
    }

    public void setLabel (String label) {
        this.label = label;
    }

    public float getValue () {
        return value;
    }

    public void setValue (float value) {
        this.value = value;
    }
}
