/*
 * Holds one curve's points in insertion order and the color string used to draw it.
 */
package com.alsaria.travelnote.fuck.widget.curve;

import java.util.ArrayList;

/**
 * 这个类是来描述单条曲线的 总共的有标签 对应编号的值 可以的
 */
public class CurveSeries {
    private String color = null;
    private ArrayList<CurvePoint> points = new ArrayList<CurvePoint> ();
    private boolean visible = true;

    public String getColor () {
        return color;
    }

    public void setColor (String color) {
        this.color = color;
    }

    public ArrayList<CurvePoint> getPoints () {
        return points;
    }

    public void addPoint (CurvePoint point) {
        this.points.add(point);
    }

    /**
     * An index past the end returns the first point instead of throwing; a negative index still
     * reaches the list and throws.
     */
    public CurvePoint getPoint (int index) {
        if (index > this.points.size() - 1) {
            return this.points.get(0);
        }

        return this.points.get(index);
    }

    public int getPointCount () {
        return this.points.size();
    }
}
