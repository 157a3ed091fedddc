package com.alsaria.android.foundation.bean.h5;

/**
 * H5 城市信息
 * @see {@link WebH5City}
 */
public class WebCity {

    /** 城市ID */
    public String FROMDESTID;

    /** 城市名 */
    public String NAME;

    /** 城市拼音 */
    public String PINYIN;

    /** 省份 */
    public String PROVINCENAME;
}
