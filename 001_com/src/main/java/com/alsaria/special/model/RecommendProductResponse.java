/*
 * Response model that extends BaseModel. Its public data field is an ArrayList of
 * ClientRecommendProductVO records.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class RecommendProductResponse  extends BaseModel{
    public ArrayList<ClientRecommendProductVO> data;
}
