/*
 * Static request builders for travel notes: fetch one note, save or publish a note, list published
 * or draft notes, and delete a note. Each one packs its arguments into HttpRequestParams and
 * passes the caller's callback to ApiProvider. Only saveTravel uses postUrl; the others use
 * requestUrl.
 */
package com.alsaria.travelnote.travel.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.base.TravelNoteUrls;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;

import java.util.ArrayList;
import java.util.List;

public class TravelApi {

    /**
     * 获取帖子详情
     */
    public static void getTravel(Context context, String tripID, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("id", tripID);
        ApiProvider.requestUrl(context, TravelNoteUrls.GET_TRAVEL, params, callback);
    }

    /**
     * 保存（发布）日志，空内容的条目不提交
     */
    public static void saveTravel(Context context, WriteTravelModel model, String imageUrls, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // Side effect: before sending, the text of the first content entry in the caller's model
        // is replaced by imageUrls. model.content must not be null.
        if (!model.content.isEmpty()) {
            model.content.get(0).content = imageUrls;
        }
        params.addParam("id", model.id);
        params.addParam("title", model.title);
        params.addParam("thumb", model.thumb);
        params.addIntParam("platform", model.platform);

        List<WriteTravelBean> contentClone = new ArrayList<>();
        // Entries with empty text are dropped from the copy only. For example, [imageUrls, "",
        // "day one"] sends two entries, and if imageUrls is empty the first entry is dropped too.
        for (WriteTravelBean content : model.content) {
            if (!StringUtils.isEmpty(content.content)) {
                contentClone.add(content);
            }
        }

        params.addParam("content", JsonUtils.toJson(contentClone));
        // 修改状态
        params.addIntParam("main_status", model.main_status);
        ApiProvider.postUrl(context, TravelNoteUrls.TRAVEL_WRITE_SAVE, params, callback);
    }

    /**
     * 获取日志列表
     *
     * @param isDrafts 获取已发布日志、草稿日志
     */
    public static void getTravelList(Context context, int isDrafts, int page, int pageSize, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // isDrafts is passed through as an int flag that selects published or draft notes.
        params.addIntParam("isDrafts", isDrafts);
        params.addIntParam("page", page);
        params.addIntParam("pageSize", pageSize);
        ApiProvider.requestUrl(context, TravelNoteUrls.TRAVELS_GET_TRAVELS_LIST, params, callback);
    }

    /**
     * 删除或取消旅记
     */
    public static void deleteTravel(Context context, int travelId, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // Unlike getTravel, which takes a String, this id is sent as an int.
        params.addIntParam("id", travelId);
        ApiProvider.requestUrl(context, TravelNoteUrls.TRAVELS_DEL_TRAVEL, params, callback);
    }
}
