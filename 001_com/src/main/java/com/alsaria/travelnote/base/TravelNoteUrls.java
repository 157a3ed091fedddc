/*
 * Lists the travel-note API endpoints. Each constant is built from a numeric type and a method
 * path, with an optional version. The constructors chain to the four-argument form, which builds
 * the full URL once through Urls.buildUrl.
 */
package com.alsaria.travelnote.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

public enum TravelNoteUrls implements ApiEndpoint {

    TRAVEL_UPLOAD_IMG(3, "api.com.file.uploadImg", "1.0.0"),

    // 编辑页获取旅游信息
    GET_TRAVEL(14, "crmCore/api/apptrip/getEditTripInfo"),

    // 发布旅记
    TRAVEL_WRITE_SAVE(14, "crmCore/api/apptrip/publishTrip"),

    // 发布旅记相关
    TRAVEL_NOTE_SYNCHRONIZE(4, "api.com.trip.appnote.synchronize", "1.0.0"),
    TRAVEL_NOTE_UPLOAD_PHOTO(4, "api.com.trip.image.appupload", "1.0.0"),

    // 目的地搜索
    TRAVELS_DESTINATION_SEARCH(14, "crmCore/api/apptrip/getDestinationSearch"),

    // 目的地绑定
    TRAVELS_BIND_DESTINATION(14, "crmCore/api/apptrip/bindOrders"),

    // 已绑定有效订单
    TRAVELS_GET_ORDER(14, "crmCore/api/apptrip/getValidOrderList"),

    // 删除旅记
    TRAVELS_DEL_TRAVEL(14, "crmCore/api/apptrip/delMyTrip"),

    // 旅记列表
    TRAVELS_GET_TRAVELS_LIST(14, "crmCore/api/apptrip/getMyTripList");
    private String url;
    private String method;
    private String version;
    private int status;

    /**
     * Defaults version to "" and useRouter to true. For example, GET_TRAVEL stores url =
     * Urls.buildUrl(14, "crmCore/api/apptrip/getEditTripInfo", true).
     */
    TravelNoteUrls(int type, String method) {
        this(type, method, "", true);
    }

    TravelNoteUrls(int type, String method, String version) {
        this(type, method, version, true);
    }

    /**
     * The URL is computed when the enum constant is created, so it does not change afterwards.
     */
    TravelNoteUrls(int type, String method, String version, boolean useRouter) {
        this.status = type;
        this.url = Urls.buildUrl(type, method, useRouter);
        this.method = method;
        this.version = version;
    }

    /**
     * Returns the type code passed as the first constructor argument, not a response status.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
