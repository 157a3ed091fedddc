package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * No defaults are set, so a missing value leaves its field null.
 */
public class AlertVo implements Serializable {

    /**
     * CONTEXT  提醒内容
     * URL    H5地址
     */

    public String URL;
    public String CONTEXT;
}
