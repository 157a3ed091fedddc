/*
 * One name/value pair, both Strings, so a count held in value must be parsed before use.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

//每个数组中N个数保存某类型，value是数量
public class ClientPersonTypeVo implements Serializable {
    public String name;
    public String value;

}
