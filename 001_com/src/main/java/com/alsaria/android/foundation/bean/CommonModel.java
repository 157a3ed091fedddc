/*
 * Wraps a response payload of type T in two slots, data and datas, on top of BaseModel's code.
 */
package com.alsaria.android.foundation.bean;

import java.util.Collection;

public class CommonModel<T> extends BaseModel {
    public T data;
    public T datas;

    /**
     * Checks data when newType is true and datas otherwise; that payload must be non-null and, if
     * it is a Collection, non-empty, and only then getCode() must equal 1. A non-collection
     * payload counts as present.
     */
    public boolean isDataExist(boolean newType) {
        if (newType) {
            if (data == null) {
                return false;
            }
            if (data instanceof Collection && ((Collection) data).isEmpty()) {
                return false;
            }
        } else {
            if (datas == null) {
                return false;
            }
            if (datas instanceof Collection && ((Collection) datas).isEmpty()) {
                return false;
            }
        }
        return getCode() == 1;
    }

    public boolean isDataExist() {
        return isDataExist(true);
    }

    /**
     * Checks only for null and emptiness, without looking at any response code.
     */
    public static <V extends Collection> boolean isDataExist(V data) {
        if (data == null) {
            return false;
        }
        if (data.isEmpty()) {
            return false;
        }
        return true;
    }
}
