/*
 * Carries an untyped parameter map, created empty in the constructor and replaceable by
 * setParamsMap.
 */
package com.alsaria.resource.base;

import java.util.HashMap;
import java.util.Map;

public class LvmmExecutionParams {

    public Map<Object,Object> paramsMap ;

    public LvmmExecutionParams(){
        paramsMap = new HashMap<Object,Object>();
    }

    /**
     * Returns the held map itself, so a caller's puts change this object.
     */
    public Map<Object,Object> getParamsMap(){
        return this.paramsMap;
    }


    public void setParamsMap(Map<Object,Object> paramsMap){
        this.paramsMap = paramsMap;
    }



}
