/*
 * Event object that pairs a type string, set only through the constructor, with an untyped data
 * payload that can be read and replaced at any time.
 */
package com.tellevio.android.event;

public class CommonEventType {
    private Object data;
    public String  getType() {
        return type;
    }

    private String type;
    
    public Object getData() {
        return data;
    }
    
    public void setData(Object data) {
        this.data = data;
    }

    public CommonEventType(String type) {
        this.type=type;
    }
}
