/*
 * Guide item in TravelData.guide: type, text, title, link and cover image, empty by default.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataGuide {
    public String dataType = "";
    public String text = "";
    public String title = "";
    public String url = "";
    public String coverImg = "";

   
}
