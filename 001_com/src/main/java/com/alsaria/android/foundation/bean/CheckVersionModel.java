package com.alsaria.android.foundation.bean;

/**
 * A reply read only for its code and content version (cache checks).
 */
public class CheckVersionModel extends BaseModel {
}
