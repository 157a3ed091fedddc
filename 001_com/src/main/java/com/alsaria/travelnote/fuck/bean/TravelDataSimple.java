/*
 * Text item with type, title, body, link and an extra info string.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataSimple {
    public String dataType = "";
    public String text = "";
    public String title = "";
    public String url = "";
    public String info = "";
    
   

}
