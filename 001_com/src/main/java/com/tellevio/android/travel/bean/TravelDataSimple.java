/*
 * Intro item with a data type, text, title, link and an extra info string, all starting empty.
 */
package com.tellevio.android.travel.bean;

////简介
public class TravelDataSimple {
    public String dataType = "";

    public String text = "";
    public String title = "";
    public String url = "";

    public String info = "";
}
