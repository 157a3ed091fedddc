/*
 * Declares an empty generic subclass of BaseModel that adds no members of its own.
 */
package com.tellevio.android.home.http;

import com.alsaria.android.foundation.bean.BaseModel;

public class HttpResult<T> extends BaseModel{

}
