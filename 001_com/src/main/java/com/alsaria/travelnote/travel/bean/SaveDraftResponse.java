/*
 * A response model whose data holds a saved draft's travel id and the list of its content ids.
 */
package com.alsaria.travelnote.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SaveDraftResponse extends BaseModel {

    public SaveDraftModel data;

    public class SaveDraftModel {

        public long travel_id;
        public List<String> content_ids;

    }
}
