/*
 * Top-level response: int code, message strings, an isLastPage flag and a TravelData payload.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelJson {
    public int code;
    public String errorMessage;
    public String message;
    public String version;
    public boolean isLastPage;
    
    public TravelData data;
    
    
}
