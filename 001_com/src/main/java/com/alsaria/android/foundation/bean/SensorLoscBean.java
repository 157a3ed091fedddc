/*
 * Holds the five utm_ campaign parameters as public strings.
 */
package com.alsaria.android.foundation.bean;

/**
 * utm参数
 */
public class SensorLoscBean {

    public String utm_source;
    public String utm_medium;
    public String utm_campaign;
    public String utm_content;
    public String utm_term;
}
