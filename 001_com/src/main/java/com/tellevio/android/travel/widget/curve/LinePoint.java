package com.tellevio.android.travel.widget.curve;

/**
 * x and y hold screen coordinates written by LineGraph while drawing. They stay 0 until the first
 * draw.
 */
public class LinePoint
{
    /** The display text of the label under the X axis of the graph */
    private String label;
    
    /** Value of the point */
    private float value = 0;
    
    /** Point X coodinates */
    public float x;
    
    /** Point Y coodinates */
    public float y;
    
    public LinePoint()
    {
        
    }
    
    public String getLabel()
    {
        return label;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
    
    public float getValue()
    {
        return value;
    }
    
    public void setValue(float value)
    {
        this.value = value;
    }
}
