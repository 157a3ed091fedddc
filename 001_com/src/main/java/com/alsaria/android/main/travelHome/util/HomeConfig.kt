/*
 * Keeps home screen state in one process-wide singleton: nullable cover, city and station values,
 * an index, two web page URLs, and two update counters persisted through SharedPrefsUtil. The
 * total counter is a plain int that is read and rewritten plus one. The daily counter is stored as
 * a date-stamped string, so it starts over by itself when the day changes.
 */
package com.alsaria.android.main.travelHome.util

import android.content.Context
import android.text.TextUtils
import com.alsaria.android.foundation.bean.CityItem
import com.alsaria.android.foundation.bean.StationModel
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.main.model.CoverModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeConfig private constructor() {
    companion object {
        val instance = HomeConfig()
    }

    var coverModel: CoverModel? = null
    var cityItem: CityItem? = null
        private set
    var stationInfo: StationModel.StationInfo? = null
        private set
    var currentIndex: Int = 0
        private set
    private val totalUpdateCountKey = "TOTAL_UPDATE_COUNT"
    private val dateUpdateCountKey = "CUR_DATE_UPDATE_COUNT"

    val registerUrl = "https://m.travel.example/webapp/register/mainPage/"

    /**
     * 参数说明：%s 为城市ID
     */
    var hotelListUrl = "https://m.travel.example/hotel/hotelList?cityId=%s&hideAppHeader=1"

    fun increaseTotalUpdateCount(context: Context) {
        val count = SharedPrefsUtil.getInt2(context, totalUpdateCountKey)
        SharedPrefsUtil.putInt(context, totalUpdateCountKey, count + 1)
    }

    /**
     * Reads a value of the form <date>_<count>. Returns 0 when nothing is stored, when the value
     * doesn't split into exactly two parts, or when its date isn't today, so a previous day's
     * count never carries over.
     */
    fun getDateUpdateCount(context: Context): Int {
        val dateAppendCount = SharedPrefsUtil.getStringValue(context, dateUpdateCountKey)
        return if (!TextUtils.isEmpty(dateAppendCount)) {
            val today = dateFormat.format(Date())
            val args = dateAppendCount.split("_")
            if (args.size != 2 || today != args[0]) return 0
            args[1].toInt()
        } else
            0
    }

    /**
     * Builds on getDateUpdateCount, so the first call on a new day writes today's date with count
     * 1.
     */
    fun increaseDateUpdateCount(context: Context) {
        val curCount = getDateUpdateCount(context)
        SharedPrefsUtil.putString(context, dateUpdateCountKey, "${dateFormat.format(Date())}_${curCount + 1}")
    }

    /**
     * Day-granular pattern used for both reading and writing, so within one day the stored date
     * and today's date compare as equal strings.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private val codeOne = 1
    val codeTwo = 2
    val codeThree = 3
    val codeFour = 4
    val codeFive = 5
    val codeSix = 6
    val codeSeven = 7
    val codeEight = 8
    val codeNine = 9
    val codeTen = 10
    val codeEleven = 11
    val codeTwelve = 12
    val codeThirteen = 13
    val codeFourteen = 14
    val codeFifteen = 15

    private val autoSwitchTimer by lazy { AutoSwitchTimer() }

}
