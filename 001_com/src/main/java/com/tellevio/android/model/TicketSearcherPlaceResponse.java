/*
 * Holds a response code, a message and a list of TicketSearcherPlaceItem entries, with no
 * last-page flag. The list reference is stored and returned as given, and it is null until
 * setDatas runs.
 */
package com.tellevio.android.model;

import java.util.ArrayList;

public class TicketSearcherPlaceResponse {
    private int code;
    private String message;
    private ArrayList<TicketSearcherPlaceItem> datas;

    public int getCode() {
        return code;
    }

    public ArrayList<TicketSearcherPlaceItem> getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(ArrayList<TicketSearcherPlaceItem> datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
