/*
 * Holds the hotel search ad entries as a public list of CrumbInfoModel.Info.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

public class HotelSearchAd {

    public List<CrumbInfoModel.Info> list;

}
