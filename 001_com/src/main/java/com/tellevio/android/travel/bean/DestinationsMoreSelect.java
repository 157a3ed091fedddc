/*
 * Plain response holder with an int status code, message strings and a linked list of entries that
 * is created empty, so it can be iterated before any data arrives.
 */
package com.tellevio.android.travel.bean;

import java.util.LinkedList;

/***
 * 目的地更多弹出面板的实体组装类
 */
public class DestinationsMoreSelect {
    public int code = 0;
    public LinkedList<DestinationsMoreSelectData> data = new LinkedList<>();
    public String errorMessage = "";
    public String message = "";
    public String version = "";
}
