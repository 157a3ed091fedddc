/*
 * One page of Product entries, with a string flag telling whether another page follows.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class ProductBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String hasNext = "false";
        public List<Product> list = null;
    }
}
