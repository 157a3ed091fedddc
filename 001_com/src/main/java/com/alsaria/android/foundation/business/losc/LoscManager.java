/*
 * Keeps recent tracking codes on the device and sends them with an order. saveInLosc and
 * saveLoscKey fill two separate four-slot sets in SharedPrefs, under in_losc1..4 and losc1..4.
 * Each slot holds a code and the millisecond time it was saved, and a code lives for 90 days; the
 * get...Ids and get...Entries methods read the sets back and skip expired slots.
 * saveHomeTabProductId2 records the home-tab product and its tab position so that
 * matchHomeTabProductId2 can turn a later matching product into a fixed code. saveSensorLosc
 * stores campaign beans, getSensorLoscs reads them back, and reportOrderLosc attaches them to the
 * order upload; a successful upload clears the home-tab record.
 */
package com.alsaria.android.foundation.business.losc;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alsaria.android.foundation.bean.SensorLoscBean;
import com.alsaria.android.foundation.bean.SensorLoscTBean;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * @描述:落地页埋点统计入口管理类
 * @类名:LoscManager
 */
public class LoscManager {

    /**
     * 记录首页产品ID，抽出部分字段作为落地页统计使用
     *
     * @param pid      首页相关产品编号
     * @param tabIndex 首页tab顺序（默认-1）
     * @return void
     */
    public static void saveHomeTabProductId2(Context context, String pid, int tabIndex) {
        // An empty or null pid changes neither stored value, so the previous product and tab stay
        // in effect until reportOrderLosc succeeds and clears them.
        AppLogger.logInfo("saveHomeTabProductId() productId:" + pid);
        if (!TextUtils.isEmpty(pid)) {
            SharedPrefsUtil.putStringValue(context, "homeTabProductId", pid);
            SharedPrefsUtil.putInt(context, "tabIndex", tabIndex);
        }
    }

    /**
     * 判断是否首页pid,并返回；
     *
     * @param pid 产品ID
     * @param lit 未使用
     * @return 对应的losc编号，不匹配时为空字符串
     */
    public static String matchHomeTabProductId2(Context context, String pid, String lit) {
        // 与首页记录的productId比较，相同则按tab顺序返回对应的losc
        String losc = "";
        // equals is called on pid, so pid must be non-null. When no product was saved, or after
        // reportOrderLosc has reset the record, no case below applies and the result is the empty
        // string.
        String homeProductId = SharedPrefsUtil.getStringValue(context, "homeTabProductId");

        // -1 is the default when no tab was saved, and it matches none of the cases.
        int tabIndex = SharedPrefsUtil.getIntOr(context, "tabIndex", -1);
        if (pid.equals(homeProductId)) {
            // Only tab positions 0 to 7 have a code, and any other index leaves losc empty.
            // Example: a saved tabIndex of 2 and an equal pid give "236330"; a saved tabIndex of 9
            // gives "".
            switch (tabIndex) {
                case 0:
                    losc = "236328";//首页-产品1
                    break;
                case 1:
                    losc = "236329";//首页-产品2
                    break;
                case 2:
                    losc = "236330";//首页-产品3
                    break;
                case 3:
                    losc = "236331";//首页-产品4
                    break;
                case 4:
                    losc = "319201";//首页-产品5
                    break;
                case 5:
                    losc = "354063";//首页-产品6
                    break;
                case 6:
                    losc = "354064";//首页-产品7
                    break;
                case 7:
                    losc = "354065";//首页-产品8
                    break;
            }
        }
        AppLogger.logInfo("matchHomeTabProductId() loscId=" + losc);
        return losc;
    }

    /**
     * 上传订单关联的losc
     */
    public static  void reportOrderLosc(final Context context, String orderId, String loscIds) {
        // The order id and the given code string are sent unchanged. getSensorLoscs supplies any
        // extra campaign data.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("loscIds", loscIds);

        // getSensorLoscs returns null rather than an empty list when nothing is saved, which this
        // null check covers. Each bean's five utm fields are copied from their snake_case names
        // into the camelCase fields of SensorLoscTBean.
        List<SensorLoscBean> lastNLosc = getSensorLoscs();
        List<SensorLoscTBean> uList = new ArrayList<>();
        if (null != lastNLosc && lastNLosc.size() > 0) {
            for (int i = 0; i < lastNLosc.size(); i++) {
                SensorLoscBean bean = lastNLosc.get(i);
                SensorLoscTBean uBean = new SensorLoscTBean();
                uBean.utmSource = bean.utm_source;
                uBean.utmCampaign = bean.utm_campaign;
                uBean.utmContent = bean.utm_content;
                uBean.utmMedium = bean.utm_medium;
                uBean.utmTerm = bean.utm_term;

                uList.add(uBean);
            }
        }
        // loscVos is left out entirely when there are no beans, rather than sent as an empty JSON
        // array.
        if (uList.size() > 0) {
            params.addParam("loscVos", JsonUtils.toJson(uList));
        }

        // The post runs with a callback. The home-tab record is cleared only on success, so after
        // a failure matchHomeTabProductId2 can still match the same product on a later call.
        ApiProvider.post(context, Urls.UrlEnum.APP_STATISTICS_POST_LOSC, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {

                // Resetting to an empty id and tab -1 makes matchHomeTabProductId2 return "" for
                // every pid until saveHomeTabProductId2 stores a new product.
                SharedPrefsUtil.putStringValue(context, "homeTabProductId", "");
                SharedPrefsUtil.putInt(context, "tabIndex", -1);
            }

            @Override
            public void onFailure(int errCode, Throwable e) {
            }
        });
    }

    /**
     * Stores one code in the in_losc set, and an empty code is ignored. Slots are tried from 1 to
     * 4. A slot that is empty or already holds the code takes it with a fresh time. Otherwise an
     * expired slot is overwritten, but for slots 1 to 3 only when no slot holds the code yet. If
     * no slot qualifies, whichever of slots 2 to 4 has the oldest time is overwritten, so this
     * last step never replaces slot 1.
     */
    public static void saveInLosc(Context context, String losc) {
        if (StringUtils.isEmpty(losc))
            return;
        // Times are epoch milliseconds, the same unit the read methods compare against.
        long currTime = (new Date()).getTime();

        // 90 days in milliseconds is 7,776,000,000. The long literal keeps the product in long
        // arithmetic, because the value is above the int maximum of 2,147,483,647.
        long loscTime = 90L * 24 * 60 * 60 * 1000;
        String in_losc1 = (String) SharedPrefsUtil.getStringValue(context, "in_losc1");
        Long in_losc1_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc1_time");
        String in_losc2 = (String) SharedPrefsUtil.getStringValue(context, "in_losc2");
        Long in_losc2_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc2_time");
        String in_losc3 = (String) SharedPrefsUtil.getStringValue(context, "in_losc3");
        Long in_losc3_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc3_time");
        String in_losc4 = (String) SharedPrefsUtil.getStringValue(context, "in_losc4");
        Long in_losc4_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc4_time");
        //是否已存在相同的losc
        boolean bContain = false;

        // bContain stops an expired slot from taking a code that a later slot already holds.
        // Example: slots hold A, C, B, D, and A was saved 100 days ago. Saving B skips slot 1's
        // expired branch because bContain is true, passes slot 2, and refreshes slot 3's time.
        if ((!StringUtils.isEmpty(in_losc1)) && losc.equals(in_losc1)) {
            bContain = true;
        }
        if ((!StringUtils.isEmpty(in_losc2)) && losc.equals(in_losc2)) {
            bContain = true;
        }
        if ((!StringUtils.isEmpty(in_losc3)) && losc.equals(in_losc3)) {
            bContain = true;
        }
        if ((!StringUtils.isEmpty(in_losc4)) && losc.equals(in_losc4)) {
            bContain = true;
        }

        // Branch order matters. In each slot, an empty or matching slot is preferred to an expired
        // one, and earlier slots win over later ones, so the first slot that fits takes the code.
        if (StringUtils.isEmpty(in_losc1) || losc.equals(in_losc1)) {
            SharedPrefsUtil.putStringValue(context, "in_losc1", losc);
            SharedPrefsUtil.putLong(context, "in_losc1_time", currTime);
        } else
        //已过期且不存在相同的losc，重新赋值
        if (in_losc1_time != null && in_losc1_time + loscTime < currTime && !bContain) {
            SharedPrefsUtil.putStringValue(context, "in_losc1", losc);
            SharedPrefsUtil.putLong(context, "in_losc1_time", currTime);
        } else if (StringUtils.isEmpty(in_losc2) || losc.equals(in_losc2)) {
            SharedPrefsUtil.putStringValue(context, "in_losc2", losc);
            SharedPrefsUtil.putLong(context, "in_losc2_time", currTime);
        } else if (in_losc2_time != null && in_losc2_time + loscTime < currTime && !bContain) {
            SharedPrefsUtil.putStringValue(context, "in_losc2", losc);
            SharedPrefsUtil.putLong(context, "in_losc2_time", currTime);
        } else if (StringUtils.isEmpty(in_losc3) || losc.equals(in_losc3)) {
            SharedPrefsUtil.putStringValue(context, "in_losc3", losc);
            SharedPrefsUtil.putLong(context, "in_losc3_time", currTime);
        } else if (in_losc3_time != null && in_losc3_time + loscTime < currTime && !bContain) {
            SharedPrefsUtil.putStringValue(context, "in_losc3", losc);
            SharedPrefsUtil.putLong(context, "in_losc3_time", currTime);
        } else if (StringUtils.isEmpty(in_losc4) || losc.equals(in_losc4)) {
            SharedPrefsUtil.putStringValue(context, "in_losc4", losc);
            SharedPrefsUtil.putLong(context, "in_losc4_time", currTime);
        } else if (in_losc4_time != null && in_losc4_time + loscTime < currTime) {
            SharedPrefsUtil.putStringValue(context, "in_losc4", losc);
            SharedPrefsUtil.putLong(context, "in_losc4_time", currTime);
        } else {
            //先按添加时间排序，然后覆盖
            List<Long> loscTimeList = new ArrayList<Long>();
            if (in_losc2_time != null)
                loscTimeList.add(in_losc2_time);
            if (in_losc3_time != null)
                loscTimeList.add(in_losc3_time);
            if (in_losc4_time != null)
                loscTimeList.add(in_losc4_time);
            // The comparator puts the smaller time first. Example: times 500, 300 and 400 for
            // slots 2, 3 and 4 sort to 300, 400, 500, so slot 3 is overwritten.
            Collections.sort(loscTimeList, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    return compareLongs((Long) o, (Long) o2);
                }

                public int compareLongs(Long a, Long b) {
                    return a >= b ? 1 : -1;
                }

            });
            // minValue is one of the same Long objects read above, so the identity comparisons
            // find the slot it came from. The key starts as in_losc2 and stays there if no
            // comparison matches.
            Long minValue = loscTimeList.get(0);
            String losc_key = "in_losc2";
            if (minValue == in_losc2_time) {
                losc_key = "in_losc2";
            } else if (minValue == in_losc3_time) {
                losc_key = "in_losc3";
            } else if (minValue == in_losc4_time) {
                losc_key = "in_losc4";
            }
            SharedPrefsUtil.putStringValue(context, losc_key, losc);
            // The time key is the slot key plus "_time", which matches the naming of the keys read
            // above.
            SharedPrefsUtil.putLong(context, losc_key + "_time", currTime);
            // The logged values are the slot contents from before this write.
            AppLogger.logInfo("losc is:" + in_losc1 + "   " + in_losc2 + "   " + in_losc3 + "    " + in_losc4 + "     minLoscKey is" + losc_key);
        }
    }

    /**
     * Returns the non-empty in_losc codes in slot order 1 to 4. A code is skipped when its saved
     * time is more than 90 days before now. Nothing is removed from storage here, so an expired
     * code stays until a save overwrites it.
     */
    public static List<String> getInLoscIds(Context context) {
        long currTime = (new Date()).getTime();
        long showLoscTime = 90L * 24 * 60 * 60 * 1000;

        List<String> list = new ArrayList<>();

        String in_losc1 = (String) SharedPrefsUtil.getStringValue(context, "in_losc1");
        Long in_losc1_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc1_time");
        // A slot whose time reads as null is kept. Example: a code saved 89 days ago is returned,
        // and one saved 91 days ago is not, because its time plus 7,776,000,000 falls below now.
        if (in_losc1_time == null || in_losc1_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc1))
                list.add(in_losc1);
        }

        String in_losc2 = (String) SharedPrefsUtil.getStringValue(context, "in_losc2");
        Long in_losc2_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc2_time");
        if (in_losc2_time == null || in_losc2_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc2))
                list.add(in_losc2);
        }

        String in_losc3 = (String) SharedPrefsUtil.getStringValue(context, "in_losc3");
        Long in_losc3_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc3_time");
        if (in_losc3_time == null || in_losc3_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc3))
                list.add(in_losc3);
        }

        String in_losc4 = (String) SharedPrefsUtil.getStringValue(context, "in_losc4");
        Long in_losc4_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc4_time");
        if (in_losc4_time == null || in_losc4_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc4))
                list.add(in_losc4);
        }

        AppLogger.logInfo("losc is:" + in_losc1 + "   " + in_losc2 + "   " + in_losc3 + "    " + in_losc4);
        return list;
    }

    /**
     * Uses the same 90-day filter as getInLoscIds, but each result is a map with one entry, from
     * the code to its save time formatted by DateUtils.formatDateTime. Entries keep slot order.
     */
    public static List<ArrayMap<String, String>> getInLoscEntries(Context context) {
        long currTime = (new Date()).getTime();

        long showLoscTime = 90L * 24 * 60 * 60 * 1000;

        List<ArrayMap<String, String>> list = new ArrayList<ArrayMap<String, String>>();

        String in_losc1 = (String) SharedPrefsUtil.getStringValue(context, "in_losc1");
        Long in_losc1_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc1_time");
        // The time is unboxed for this comparison, so every slot read here must have a stored
        // time. Unlike getInLoscIds, this method has no null-time case.
        if (in_losc1_time + showLoscTime >= currTime) {

            if (!StringUtils.isEmpty(in_losc1)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = in_losc1;
                // The stored millisecond time is wrapped in a Date and read back unchanged before
                // formatting, so the map value shows the moment the code was last saved or
                // refreshed.
                String value = DateUtils.formatDateTime((new Date(in_losc1_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        String in_losc2 = (String) SharedPrefsUtil.getStringValue(context, "in_losc2");
        Long in_losc2_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc2_time");
        if (in_losc2_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc2)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = in_losc2;
                String value = DateUtils.formatDateTime((new Date(in_losc2_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        String in_losc3 = (String) SharedPrefsUtil.getStringValue(context, "in_losc3");
        Long in_losc3_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc3_time");
        if (in_losc3_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc3)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = in_losc3;
                String value = DateUtils.formatDateTime((new Date(in_losc3_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        String in_losc4 = (String) SharedPrefsUtil.getStringValue(context, "in_losc4");
        Long in_losc4_time = (Long) SharedPrefsUtil.getLong2(context, "in_losc4_time");
        if (in_losc4_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(in_losc4)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = in_losc4;
                String value = DateUtils.formatDateTime((new Date(in_losc4_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        AppLogger.logInfo("losc is:" + in_losc1 + "   " + in_losc2 + "   " + in_losc3 + "    " + in_losc4);
        return list;
    }

    /**
     * Applies the slot rules of saveInLosc to the separate losc1 to losc4 keys, so this set and
     * the in_losc set never overwrite each other. An empty key is ignored.
     */
    public static void saveLoscKey(Context context, String loscKey) {
        if (StringUtils.isEmpty(loscKey))
            return;
        long currTime = (new Date()).getTime();

        long loscTime = 90L * 24 * 60 * 60 * 1000;
        String losc1 = (String) SharedPrefsUtil.getStringValue(context, "losc1");
        Long losc1_time = (Long) SharedPrefsUtil.getLong2(context, "losc1_time");
        String losc2 = (String) SharedPrefsUtil.getStringValue(context, "losc2");
        Long losc2_time = (Long) SharedPrefsUtil.getLong2(context, "losc2_time");
        String losc3 = (String) SharedPrefsUtil.getStringValue(context, "losc3");
        Long losc3_time = (Long) SharedPrefsUtil.getLong2(context, "losc3_time");
        String losc4 = (String) SharedPrefsUtil.getStringValue(context, "losc4");
        Long losc4_time = (Long) SharedPrefsUtil.getLong2(context, "losc4_time");
        //是否已存在相同的losc
        boolean bContain = false;

        // Unlike the other three checks, slot 1 has no empty guard. It does not need one, because
        // loscKey is already known to be non-empty and cannot equal an empty value.
        if (loscKey.equals(losc1)) {
            bContain = true;
        }
        if ((!StringUtils.isEmpty(losc2)) && loscKey.equals(losc2)) {
            bContain = true;
        }
        if ((!StringUtils.isEmpty(losc3)) && loscKey.equals(losc3)) {
            bContain = true;
        }
        if ((!StringUtils.isEmpty(losc4)) && loscKey.equals(losc4)) {
            bContain = true;
        }

        // An empty or matching slot 1 takes the key and gets a fresh time. Later branches cover
        // expiry and the remaining slots in the same order as saveInLosc.
        if (StringUtils.isEmpty(losc1) || loscKey.equals(losc1)) {
            SharedPrefsUtil.putStringValue(context, "losc1", loscKey);
            SharedPrefsUtil.putLong(context, "losc1_time", currTime);
        } else
        //已过期且不存在相同的losc，重新赋值
        if (losc1_time != null && losc1_time + loscTime < currTime && !bContain) {
            SharedPrefsUtil.putStringValue(context, "losc1", loscKey);
            SharedPrefsUtil.putLong(context, "losc1_time", currTime);
        } else if (StringUtils.isEmpty(losc2) || loscKey.equals(losc2)) {
            SharedPrefsUtil.putStringValue(context, "losc2", loscKey);
            SharedPrefsUtil.putLong(context, "losc2_time", currTime);
        } else if (losc2_time != null && losc2_time + loscTime < currTime && !bContain) {
            SharedPrefsUtil.putStringValue(context, "losc2", loscKey);
            SharedPrefsUtil.putLong(context, "losc2_time", currTime);
        } else if (StringUtils.isEmpty(losc3) || loscKey.equals(losc3)) {
            SharedPrefsUtil.putStringValue(context, "losc3", loscKey);
            SharedPrefsUtil.putLong(context, "losc3_time", currTime);
        } else if (losc3_time != null && losc3_time + loscTime < currTime && !bContain) {
            SharedPrefsUtil.putStringValue(context, "losc3", loscKey);
            SharedPrefsUtil.putLong(context, "losc3_time", currTime);
        } else if (StringUtils.isEmpty(losc4) || loscKey.equals(losc4)) {
            SharedPrefsUtil.putStringValue(context, "losc4", loscKey);
            SharedPrefsUtil.putLong(context, "losc4_time", currTime);
        } else if (losc4_time != null && losc4_time + loscTime < currTime) {
            SharedPrefsUtil.putStringValue(context, "losc4", loscKey);
            SharedPrefsUtil.putLong(context, "losc4_time", currTime);
        } else {
            //先按添加时间排序，然后覆盖
            List<Long> loscTimeList = new ArrayList<Long>();
            if (losc2_time != null)
                loscTimeList.add(losc2_time);
            if (losc3_time != null)
                loscTimeList.add(losc3_time);
            if (losc4_time != null)
                loscTimeList.add(losc4_time);
            // When all four slots hold other keys and none of the expired branches applied, this
            // sort finds which of slots 2 to 4 holds the oldest time. Slot 1 is left out of the
            // list.
            Collections.sort(loscTimeList, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    return compareLongs((Long) o, (Long) o2);
                }

                public int compareLongs(Long a, Long b) {
                    return a >= b ? 1 : -1;
                }

            });
            // The identity comparisons work because minValue is one of the Long objects read
            // above. The key defaults to losc2.
            Long minValue = loscTimeList.get(0);
            String losc_key = "losc2";
            if (minValue == losc2_time) {
                losc_key = "losc2";
            } else if (minValue == losc3_time) {
                losc_key = "losc3";
            } else if (minValue == losc4_time) {
                losc_key = "losc4";
            }
            SharedPrefsUtil.putStringValue(context, losc_key, loscKey);
            SharedPrefsUtil.putLong(context, losc_key + "_time", currTime);
            AppLogger.logInfo("losc is:" + losc1 + "   " + losc2 + "   " + losc3 + "    " + losc4 + "     minLoscKey is" + losc_key);
        }
    }

    /**
     * Reads the losc1 to losc4 set with the same 90-day filter, slot order and null-time rule as
     * getInLoscIds.
     */
    public static List<String> getLoscIds(Context context) {
        long currTime = (new Date()).getTime();
        long showLoscTime = 90L * 24 * 60 * 60 * 1000;

        List<String> list = new ArrayList<>();

        String losc1 = (String) SharedPrefsUtil.getStringValue(context, "losc1");
        Long losc1_time = (Long) SharedPrefsUtil.getLong2(context, "losc1_time");
        if (losc1_time == null || losc1_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc1))
                list.add(losc1);
        }

        String losc2 = (String) SharedPrefsUtil.getStringValue(context, "losc2");
        Long losc2_time = (Long) SharedPrefsUtil.getLong2(context, "losc2_time");
        if (losc2_time == null || losc2_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc2))
                list.add(losc2);
        }

        String losc3 = (String) SharedPrefsUtil.getStringValue(context, "losc3");
        Long losc3_time = (Long) SharedPrefsUtil.getLong2(context, "losc3_time");
        if (losc3_time == null || losc3_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc3))
                list.add(losc3);
        }

        String losc4 = (String) SharedPrefsUtil.getStringValue(context, "losc4");
        Long losc4_time = (Long) SharedPrefsUtil.getLong2(context, "losc4_time");
        if (losc4_time == null || losc4_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc4))
                list.add(losc4);
        }

        AppLogger.logInfo("losc is:" + losc1 + "   " + losc2 + "   " + losc3 + "    " + losc4);
        return list;
    }

    /**
     * Counterpart of getInLoscEntries for the losc1 to losc4 set. It returns one map per live
     * slot, from the key to its formatted save time.
     */
    public static List<ArrayMap<String, String>> getLoscEntries(Context context) {
        long currTime = (new Date()).getTime();

        long showLoscTime = 90L * 24 * 60 * 60 * 1000;

        List<ArrayMap<String, String>> list = new ArrayList<ArrayMap<String, String>>();

        String losc1 = (String) SharedPrefsUtil.getStringValue(context, "losc1");
        Long losc1_time = (Long) SharedPrefsUtil.getLong2(context, "losc1_time");
        // The time is unboxed here as well, so each slot read must have a stored time.
        if (losc1_time + showLoscTime >= currTime) {

            if (!StringUtils.isEmpty(losc1)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = losc1;
                String value = DateUtils.formatDateTime((new Date(losc1_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        String losc2 = (String) SharedPrefsUtil.getStringValue(context, "losc2");
        Long losc2_time = (Long) SharedPrefsUtil.getLong2(context, "losc2_time");
        if (losc2_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc2)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = losc2;
                String value = DateUtils.formatDateTime((new Date(losc2_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        String losc3 = (String) SharedPrefsUtil.getStringValue(context, "losc3");
        Long losc3_time = (Long) SharedPrefsUtil.getLong2(context, "losc3_time");
        if (losc3_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc3)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = losc3;
                String value = DateUtils.formatDateTime((new Date(losc3_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        String losc4 = (String) SharedPrefsUtil.getStringValue(context, "losc4");
        Long losc4_time = (Long) SharedPrefsUtil.getLong2(context, "losc4_time");
        if (losc4_time + showLoscTime >= currTime) {
            if (!StringUtils.isEmpty(losc4)) {
                ArrayMap<String, String> loscMap = new ArrayMap<String, String>();
                String key = losc4;
                String value = DateUtils.formatDateTime((new Date(losc4_time)).getTime());
                loscMap.put(key, value);
                list.add(loscMap);
            }
        }

        AppLogger.logInfo("losc is:" + losc1 + "   " + losc2 + "   " + losc3 + "    " + losc4);
        return list;
    }

    /**
     * 维护归因参数表
     */
    public static void saveSensorLosc(SensorLoscBean sensorLoscBean) {
        // A null bean, or one whose utm_source is blank, is dropped before anything is written, so
        // the previously stored bean of either kind is kept.
        if (null == sensorLoscBean
                || StringUtils.isBlank(sensorLoscBean.utm_source)) {
            return;
        }

        String REMOTE_CONF_SENSOR_OUT_LOSC = "sensorOutLosc";
        String REMOTE_CONF_SENSOR_OUT_LOSC_TIME = "sensorAlsariaLosc";

        // The whole bean is stored as JSON, and a blank serialization also ends the call without a
        // write.
        String apiJson = JsonUtils.toJson(sensorLoscBean);

        if (StringUtils.isBlank(apiJson)) {
            return;
        }

        String key = null;
        // A utm_source of "alsaria" (in any case) goes to one key and every other source shares the
        // other key. At most one bean of each kind is kept, and a new one replaces the previous
        // bean of its kind.
        if (sensorLoscBean.utm_source.equalsIgnoreCase("alsaria")) {
            // A second bean with the same kind of source replaces the first under this key, with
            // no merging of fields.
            key = REMOTE_CONF_SENSOR_OUT_LOSC_TIME;
        } else {
            key = REMOTE_CONF_SENSOR_OUT_LOSC;
        }

        // The lifetime passed here is 7,776,000, the number of seconds in 90 days. The SharedPrefs
        // slots above count milliseconds instead.
        com.alsaria.storage.CacheManager.getInstance().putCache(key, apiJson, 90 * 24 * 60 * 60L);
    }

    /**
     * 获取已保存的归因参数(两个存储键各一条)
     *
     * @return sensor数据列表
     */
    public static List<SensorLoscBean> getSensorLoscs() {
        // Reads the two keys that saveSensorLosc writes, so at most two beans come back.
        List<SensorLoscBean> list = new ArrayList<>();
        String REMOTE_CONF_SENSOR_OUT_LOSC = "sensorOutLosc";
        String REMOTE_CONF_SENSOR_OUT_LOSC_TIME = "sensorAlsariaLosc";

        // Both keys are read before either is parsed. A value that is blank, or that parses to
        // null, adds nothing to the list.
        String apiTimeJson = com.alsaria.storage.CacheManager.getInstance().getCache(REMOTE_CONF_SENSOR_OUT_LOSC_TIME);
        String apiJson = com.alsaria.storage.CacheManager.getInstance().getCache(REMOTE_CONF_SENSOR_OUT_LOSC);

        // The "alsaria" bean, when present, always comes before the bean from the other key.
        if (!StringUtils.isBlank(apiTimeJson)) {
            SensorLoscBean bean = JsonUtils.fromJson(apiTimeJson, SensorLoscBean.class);
            if (null != bean) {
                list.add(bean);
            }
        }

        if (!StringUtils.isBlank(apiJson)) {
            SensorLoscBean bean = JsonUtils.fromJson(apiJson, SensorLoscBean.class);
            if (null != bean) {
                list.add(bean);
            }
        }

        // Returns null rather than an empty list when neither key yields a bean, so callers must
        // check for null, as reportOrderLosc does.
        return (null != list && list.size() > 0) ? list : null;
    }
}
