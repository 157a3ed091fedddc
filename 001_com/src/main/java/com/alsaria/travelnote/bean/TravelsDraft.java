package com.alsaria.travelnote.bean;

import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;

import java.util.ArrayList;

/**
 * A travel-note draft as the draft list shows it: one of the user's notes on the server
 * (getMyTripList), or one kept on the device made into the same shape.
 */
public class TravelsDraft {
    /** Where a draft written in this app comes from. */
    public static final String SOURCE_APP = "来自App";

    private String id;
    private String title;
    private String thumb;
    private String update_time;
    private String source_type;
    private int platform;
    private int main_status;
    private ArrayList<WriteTravelBean> content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getSourceType() {
        return source_type;
    }

    /** The draft of a note kept on the device. */
    public static TravelsDraft create(WriteTravelModel local) {
        TravelsDraft draft = new TravelsDraft();
        draft.id = local.id;
        draft.title = local.title;
        draft.thumb = local.thumb;
        draft.update_time = local.lastModifyTime;
        draft.platform = local.platform;
        draft.main_status = local.main_status;
        draft.content = local.content;
        draft.source_type = SOURCE_APP;
        return draft;
    }

    /** The server's draft as a note kept on the device, already in step with the server. */
    public static WriteTravelModel flat(TravelsDraft draft) {
        WriteTravelModel model = new WriteTravelModel();
        model.id = draft.id;
        model.draftId = draft.id;
        model.title = draft.title;
        model.thumb = draft.thumb;
        model.lastModifyTime = draft.update_time;
        model.platform = draft.platform;
        model.main_status = draft.main_status;
        model.content = draft.content == null ? new ArrayList<WriteTravelBean>() : draft.content;
        model.isSynchronize = true;
        for (WriteTravelBean bean : model.content) {
            bean.isSynchronize = true;
        }
        return model;
    }
}
