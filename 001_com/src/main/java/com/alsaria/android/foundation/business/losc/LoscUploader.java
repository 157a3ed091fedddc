/*
 * Picks at most four Losc rows from LoscStorage and posts their codes together with an order id.
 * getPendingLosc first deletes rows older than 30 days and then chooses which rows to send.
 * uploadLosc joins their codes and, once the server accepts them, deletes every row stored before
 * the request was sent.
 */
package com.alsaria.android.foundation.business.losc;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.tellevio.android.travel.bean.Losc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述:Losc数据上传类
 * @类名:LoscUploader
 */
public class LoscUploader {

    /**
     * <p>
     * 获取待上传的Losc数据列表，最大支持4条
     * </P>
     * @param context {@link Context}
     * @return {@link List<Losc>} 待上传的Losc数据列表
     */
    private static List<Losc> getPendingLosc(Context context) {
        List<Losc> data = new ArrayList<Losc>();

        // 时间限制
        long timeLimit = (new Date()).getTime() - 30L * 24 * 60 * 60 * 1000;

        // 30 days is 2,592,000,000 ms. The cutoff goes to LoscStorage as a decimal string and
        // serves both as the prune limit and as the lower bound of each query.
        String lastTime = String.valueOf(timeLimit);

        // 删除过期数据
        LoscStorage.deleteBefore(context, lastTime);

        // 查询待上传的Losc总数
        long totalCount = LoscStorage.countLosc(context);

        // With four or fewer rows, all of them are read, oldest first. With more, the two oldest
        // and the two newest are kept and the middle rows are left out. Example: six rows at times
        // 1 to 6 give 1, 2, 5, 6.
        if (totalCount > 0) {

            if (totalCount <= 4) {

                List<Losc> rawData = LoscStorage.queryLosc(context, lastTime, "asc",
                        String.valueOf(totalCount));
                if (null != rawData && rawData.size() > 0) {
                    data.addAll(rawData);
                }

            } else {

                List<Losc> rawData = LoscStorage.queryLosc(context, lastTime,
                        "asc", "2");
                if (null != rawData && rawData.size() > 0) {
                    data.addAll(rawData);
                }
                rawData = LoscStorage.queryLosc(context, lastTime, "desc", "2");
                if (null != rawData && rawData.size() > 0) {
                    // The newest two come back newest first, so they are appended in reverse to
                    // keep the whole list oldest first.
                    for (int i = rawData.size() - 1; i >= 0; i--) {
                        Losc losc = rawData.get(i);
                        data.add(losc);
                    }
                }

            }
        }

        return data;
    }

    /**
     * <p>
     * 上传Losc的数据，最大支持4条
     * </P>
     *
     * @param context {@link Context}
     * @param orderId 上传成功后，要关联的订单编号
     * @return void
     */
    public static void uploadLosc(final Context context, String orderId) {
        // No request is made when no row is pending. Codes are joined with commas in list order;
        // for example, rows with codes a, b and c give "a,b,c".
        StringBuilder sb = new StringBuilder();

        List<Losc> data = getPendingLosc(context);

        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Losc losc = data.get(i);
                sb.append(losc.getLoscIn());
                if (i < data.size() - 1) {
                    sb.append(",");
                }
            }

            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", orderId);
            params.addParam("loscIds", sb.toString());

            // The time is taken before the request. On success, only rows saved before sending are
            // deleted, and rows added while the request was in flight are kept. On failure nothing
            // is deleted, and the rows wait for the next call until they pass the 30-day cutoff.
            final String timeLimit=String.valueOf((new Date()).getTime());
            ApiProvider.request(context,
                    Urls.UrlEnum.TRIP_OTHER_POSTLOSC, params,
                    new ApiCallback(false) {
                        @Override
                        public void onSuccess(String response) {

                            // 上传成功，删除此时间之前的数据
                            LoscStorage.deleteBefore(context,timeLimit);
                        }
                        @Override
                        public void onFailure(int errCode, Throwable e) {
                        }
                    });

        }
    }

}
