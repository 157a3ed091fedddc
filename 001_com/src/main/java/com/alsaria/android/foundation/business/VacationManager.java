/*
 * Caches holiday data from the HOLIDAY_GET_VACATIONS API in shared preferences and turns it into a
 * map keyed by date. fetchVacations requests again only when no fetch date is stored or
 * DateUtils.dateDiff reports a positive difference between the stored date and today.
 * getVacationMap parses the cached JSON each time it is called.
 */
package com.alsaria.android.foundation.business;

import android.content.Context;

import com.alsaria.android.foundation.bean.Vacation;
import com.alsaria.android.foundation.bean.VacationVo;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 假期日期管理
 */
public class VacationManager {
    private static VacationManager instance;

    private VacationManager() {
    }

    /**
     * Synchronized lazy creation, so callers on different threads get the same instance.
     */
    public static synchronized VacationManager getInstance() {
        if (null == instance) {
            instance = new VacationManager();
        }
        return instance;
    }

    /**
     * 获取最新的假期信息，保存到本地
     */
    public void fetchVacations() {
        final Context context = ComponentManager2.getInstance().getContext();
        // Dates use yyyy-MM-dd, both for the stored fetch date and for today in the comparison.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String timeOfExistedVacation = StringUtils.emptyIfNull(SharedPrefsUtil.getString2(context, "time_get_vacation"));

        long diff = DateUtils.dateDiff(timeOfExistedVacation, dateFormat.format(new Date()), null);

        // An empty stored date means nothing has been fetched yet, so the request always goes out.
        if (StringUtils.isEmpty(timeOfExistedVacation) || diff > 0) {
            ApiProvider.request(context, Urls.UrlEnum.HOLIDAY_GET_VACATIONS, null, new ApiCallback() {
                @Override
                public void onSuccess(String rltString) {
                    if (StringUtils.isNotEmpty(rltString)) {
                        // The fetch date is saved only together with non-empty data, so a failed
                        // or empty response leaves the old cache and date in place and the next
                        // call tries again.
                        SharedPrefsUtil.putString(context, "vacation", rltString);
                        SharedPrefsUtil.putString(context, "time_get_vacation", dateFormat.format(new Date()));
                    }
                }

                @Override
                public void onFailure(int code, Throwable error) {

                }
            });
        }
    }

    /**
     * 获取假期数据Map
     *
     * @return
     */
    public Map<String, String> getVacationMap() {
        // Returns an empty map when nothing is cached or the JSON cannot be parsed.
        Map<String, String> vacationMap = new HashMap<String, String>();
        Context context = ComponentManager2.getInstance().getContext();
        String vacationStr = SharedPrefsUtil.getString2(context, "vacation");

        if (StringUtils.isNotEmpty(vacationStr)) {
            Vacation vacation = JsonUtils.fromJson(vacationStr, Vacation.class);

            if (vacation == null) {
                return vacationMap;
            }
            Vacation.VacationData vacationData = vacation.getData();
            if (vacationData != null) {
                List<VacationVo> vacationVos = vacationData.getVacationVos();
                if (vacationVos != null && vacationVos.size() > 0) {
                    for (VacationVo vacationVo : vacationVos) {
                        if (vacationVo != null) {
                            String date = vacationVo.getDate();
                            String name = vacationVo.getName();
                            String flag = vacationVo.getFlag();
                            // The value is flag + "_" + trimmed name: flag 1 with name " Spring "
                            // gives 1_Spring, and a null name gives 1_. A later entry with the
                            // same date replaces an earlier one.
                            vacationMap.put(date, flag + "_" + StringUtils.emptyIfNull(name).trim());
                        }
                    }
                }
            }

        }
        return vacationMap;
    }


}
