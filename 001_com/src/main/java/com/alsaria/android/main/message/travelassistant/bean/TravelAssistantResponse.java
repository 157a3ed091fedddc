/*
 * Wraps the itinerary list response, where data holds the TravelMessage rows.
 */
package com.alsaria.android.main.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 行程管家列表
 */

public class TravelAssistantResponse extends BaseModel {
    public List<TravelMessage> data;

}
