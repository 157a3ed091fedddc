/*
 * Wraps the reply to a send-email request; data.result holds the returned result as a string.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class VisaSendEmail  extends BaseModel implements Serializable{
    public Data data;
     
    public class Data{
    	public String result;
    }
}
