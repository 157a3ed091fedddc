package com.tellevio.android.travel.widget.curve;

import java.util.ArrayList;

/**
 * Line Line necessary to build a graph {@link LineGraph}.
 * 折线图
 * */
public class Line
{
    /** line name 线名称,color 颜色 */
    private String name;
    
    /** line all points 所有点的值*/
    private ArrayList<LinePoint> points = new ArrayList<LinePoint>();
    
    private boolean enabled = true;
    
    public Line()
    {
        
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the live list, so changes made through it show up in the graph.
     */
    public ArrayList<LinePoint> getPoints()
    {
        return points;
    }

    public void addPoint(LinePoint point)
    {
        points.add(point);
    }

    public LinePoint getPoint(int index)
    {
        // An index past the end returns the first point. A negative index or an empty list throws.
        return index > points.size() - 1 ? points.get(0) : points.get(index);
    }

    public int getPointCount()
    {
        return points.size();
    }
}
