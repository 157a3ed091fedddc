/*
 * Holds two string identifiers for one video; both start null.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class MediaVideoVo implements Serializable {
    public String videoCcId;
    
    public String videoCcJscode;
}
