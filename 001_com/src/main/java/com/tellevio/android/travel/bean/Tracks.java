/*
 * One point of interest in a track, with its id, name, type and description and a list of
 * segments, all null until set.
 */
package com.tellevio.android.travel.bean;

import java.util.ArrayList;

public class Tracks {
    public String poiDesc;
    public String poiId;
    public String poiName;
    public String poiType;
    public String traceId;
    public ArrayList<Segments> segments;
}
