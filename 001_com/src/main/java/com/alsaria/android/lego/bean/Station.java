/*
 * Serializable record of one station, with its id, name, code, pinyin, hot flag and type as public
 * fields.
 */
package com.alsaria.android.lego.bean;

import java.io.Serializable;

public class Station implements Serializable {
    public String station_id;
    public String station_name;
    public String station_code;
    public String pinyin;
    public boolean is_non_exist;
    public String is_hot;
    public String type;
}
