package com.alsaria.android.foundation.bean.h5;

/**
 * H5 返回到APP的车站或城市
 */

public class WebH5City {

    /**
     * 车站信息
     * @see {@link WebStation}
     */
    public WebStation STATION;

    /**
     * 城市信息
     * @see {@link WebCity}
     */
    public WebCity CITY;

}
