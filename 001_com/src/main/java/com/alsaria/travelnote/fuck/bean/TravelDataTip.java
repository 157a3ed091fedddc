/*
 * Tip item in TravelData.tip with type, text, title, link and cover image.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataTip{
    public String dataType = "";
    public String text = "";
    public String title = "";
    public String url = "";
    public String coverImg = "";
    
    
}
