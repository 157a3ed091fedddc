/*
 * Shape of the trip-edit reply: data wraps one EditTripInfo under the field list. Its content
 * holds the WriteTravelBean entries, and dest_ids holds the chosen destinations.
 */
package com.alsaria.travelnote.storage;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.travelnote.bean.Destination;

import java.util.ArrayList;
import java.util.List;

public class EditTripModel extends BaseModel{
    public EditTrip data;

    public class EditTrip {
        public EditTripInfo list;
    }

    public class EditTripInfo {
        public String id;
        public String title;
        public String thumb;
        public int start_time;
        public List<Destination> dest_ids;
        public int bind_order_status;
        public ArrayList<WriteTravelBean> content;
    }
}
