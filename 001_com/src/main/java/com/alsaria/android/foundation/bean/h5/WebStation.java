package com.alsaria.android.foundation.bean.h5;

/**
 * H5 车站信息
 * @see {@link WebH5City}
 */
public class WebStation {

    /** 车站名称 */
    public String NAME;

    /** 车站ID */
    public String STATIONID;

    /** 车站拼音 */
    public String PINYIN;

    /**
     * Like the other fields, the uppercase name is used as the JSON key itself.
     */
    public String CODE;
}
