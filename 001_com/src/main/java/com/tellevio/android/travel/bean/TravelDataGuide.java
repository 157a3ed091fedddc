/*
 * Guide item with a data type, text, title, link and cover image, each starting empty.
 */
package com.tellevio.android.travel.bean;

////指南
public class TravelDataGuide {
    public String dataType = "";

    public String text = "";
    public String title = "";
    public String url = "";
    public String coverImg = "";
}
