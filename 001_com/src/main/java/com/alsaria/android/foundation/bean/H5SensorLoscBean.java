/*
 * Parsed response holding a stauts string and a returnValue list of SensorLoscBean entries, each
 * with five utm_ strings.
 */
package com.alsaria.android.foundation.bean;

import java.util.List;

public class H5SensorLoscBean {

    /**
     * stauts : ok
     * returnValue : [{"utm_source":"参数1","utm_medium":"参数2","utm_campaign":"参数3","utm_content":"参数4","utm_term":"参数5"}]
     */

    public String stauts;
    public List<SensorLoscBean> returnValue;
}
