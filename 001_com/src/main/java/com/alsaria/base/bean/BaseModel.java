package com.alsaria.base.bean;

/**
 * Envelope of the older replies; the same fields as com.alsaria.base.bean.base.BaseModel.
 */
public class BaseModel extends com.alsaria.base.bean.base.BaseModel {
    private static final long serialVersionUID = 1L;
}
