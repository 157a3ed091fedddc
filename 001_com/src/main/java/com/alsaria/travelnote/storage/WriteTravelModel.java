/*
 * Serializable travel note as edited locally, holding title, cover thumb, platform, status and
 * content entries. TravelApi.saveTravel sends these fields to the server.
 */
package com.alsaria.travelnote.storage;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WriteTravelModel implements Serializable {
    public static final String TRIP_ID_NONE = "NONE";

    public String id;                    //日志ID
    public String draftId;                 //草稿时候的日志id
    public String title;        //标题
    public String thumb;
    public int platform;
    public ArrayList<WriteTravelBean> content;        //详情内容
    public String lastModifyTime;
    public boolean isSynchronize;      //是否同步到微旅行
    public int main_status;

    @Override
    public String toString() {
        return "WriteTravelModel{" +
                "id='" + id + '\'' +
                "'draftId='" + draftId + '\'' +
                "', title='" + title + '\'' +
                ", lastModifyTime=" + lastModifyTime +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof WriteTravelModel) {
            WriteTravelModel model = (WriteTravelModel) object;
            // The server id decides when both models have one; failing that, draftId decides. With
            // neither pair present the models are unequal. For example, id "12" against a null id,
            // with draftIds "a" and "a", compares equal through draftId.
            if (!StringUtils.isEmpty(model.id) && !StringUtils.isEmpty(this.id)) {
                return model.id.equals(this.id);
            } else if (!StringUtils.isEmpty(model.draftId) && !StringUtils.isEmpty(this.draftId)) {
                return model.draftId.equals(this.draftId);
            } else {
                return false;
            }
        }
        return false;
    }

}
