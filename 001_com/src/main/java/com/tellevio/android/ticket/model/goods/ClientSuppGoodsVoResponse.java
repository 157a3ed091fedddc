/*
 * Generic response wrapper: a BaseModel whose data field holds an ArrayList of items of type T.
 */
package com.tellevio.android.ticket.model.goods;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class ClientSuppGoodsVoResponse<T> extends BaseModel{
    public Data<T> data;

    public static class Data<T>{
        public ArrayList<T> items;
    }
}
