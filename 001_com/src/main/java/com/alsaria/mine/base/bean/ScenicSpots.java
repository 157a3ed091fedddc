/*
 * Pairs a label with its content text, both set once through the constructor.
 */
package com.alsaria.mine.base.bean;

public class ScenicSpots {
    public String label;
    public String content;

    public ScenicSpots(String label,String content){
        this.label = label;
        this.content = content;
    }
}
