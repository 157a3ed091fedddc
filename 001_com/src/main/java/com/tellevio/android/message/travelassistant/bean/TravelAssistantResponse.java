/*
 * Models the reply of the assistant list request as a list of TravelMessage entries on top of
 * BaseModel.
 */
package com.tellevio.android.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class TravelAssistantResponse extends BaseModel {

    /**
     * data : [{"orderId":0,"productName":"string","productTarget":"string","condition":"string","visitTime":"string","stringVisitTime":"string"}]
     */
    public List<TravelMessage> data;
}
