/*
 * A generic BaseModel response whose list payload can sit under either the data field or the datas
 * field.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class CommonModelByList<T> extends BaseModel{

    public class ModelItem<T> {
        public List<T> list;
    }
    public ModelItem<T> data;
    public ModelItem<T> datas;
}
