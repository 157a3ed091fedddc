/*
 * Persists and reads back the device's last known location, the selected departure city and the
 * selected station per product category. Most of it stores key/value pairs through
 * SharedPrefsUtil. Station keys are grouped as one base set plus one set each for TICKET, ZBY,
 * GNY, GTY and CJY. queryStations fetches stations for a keyword, then feeds the reply into
 * saveOutsetCity and saveStations, which loadCitySelection later reads back. findDestId and
 * findProvinceName look up a cached city list. fetchLocationCity matches the stored location city
 * against a fetched city list.
 */
package com.alsaria.android.foundation.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.HolidayCity;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.android.foundation.bean.h5.WebH52AppCity;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.storage.CacheManager;

import java.util.Date;
import java.util.List;

/**
 * 位置信息工具类.
 * <p/>
 * (包括定位信息和站点信息)
 */
public class LocationStore {

	/** 保存位置信息 */
	public static void saveLocation(Context context, LocationInfoModel model) {

		// A null model is ignored, so whatever was stored earlier stays in place.
		if (model == null) {
			return;
		}

		SharedPrefsUtil.putString(context, "gpsName", model.province);
		SharedPrefsUtil.putString(context, "gpsCity", model.city);
		SharedPrefsUtil.putString(context, "last_gpsCity", model.last_city);
		// Numeric fields are stored as strings (31.2 becomes "31.2") and are parsed back by
		// loadLocation.
		SharedPrefsUtil.putString(context, "gpsLatitude", "" + model.latitude);
		SharedPrefsUtil.putString(context, "gpsLongitude", "" + model.longitude);
		SharedPrefsUtil.putString(context, "gpsAddress", model.address);
		SharedPrefsUtil.putString(context, "gpsAccuracy", "" + model.accuracy);
		SharedPrefsUtil.putString(context, "gpsDirection", "" + model.direction);
		SharedPrefsUtil.putString(context, "gpsDistrict", model.district);
		SharedPrefsUtil.putString(context, "street", model.street);
		SharedPrefsUtil.putString(context, "streetNum", model.streetNum);
		SharedPrefsUtil.putString(context, "prefences_gps_in_or_out", model.inOrOut);

	}

	/** 获取位置信息 */
	public static LocationInfoModel loadLocation(Context ctx) {
		// With the default of true, an empty stored province or city is reported as "上海" rather
		// than empty.
		return loadLocation(ctx, true);
	}

	/** 获取位置信息 */
	public static LocationInfoModel loadLocation(Context ctx, boolean useDefault) {

		LocationInfoModel model = new LocationInfoModel();
        // A null context falls back to the context held by ComponentManager2.
        if (ctx == null) {
            ctx = ComponentManager2.getInstance().getContext();
        }
		String lat = SharedPrefsUtil.getString2(ctx, "gpsLatitude");
		String lng = SharedPrefsUtil.getString2(ctx, "gpsLongitude");
		String name = SharedPrefsUtil.getString2(ctx, "gpsName");
		String city = SharedPrefsUtil.getString2(ctx, "gpsCity");
		String last_city = SharedPrefsUtil.getString2(ctx, "last_gpsCity");
		String address = SharedPrefsUtil.getString2(ctx, "gpsAddress");
		String accuracy = SharedPrefsUtil.getString2(ctx, "gpsAccuracy");
		String direction = SharedPrefsUtil.getString2(ctx, "gpsDirection");
		String district = SharedPrefsUtil.getString2(ctx, "gpsDistrict");
		String street = SharedPrefsUtil.getString2(ctx, "street");
		String streetNum = SharedPrefsUtil.getString2(ctx, "streetNum");
		String inOrOut = SharedPrefsUtil.getString2(ctx, "prefences_gps_in_or_out");

		// 未定位时默认上海
		if (useDefault) {
			if (StringUtils.isEmpty(name)) name = "上海";
			if (StringUtils.isEmpty(city)) city = "上海";
		}

		model.province = name;
		model.city = city;
		model.last_city = last_city;
		model.address = address;
		model.district = district;

		double dLat = 0;
		double dLng = 0;
		float fAccuracy = 0;
		float fDirection = 0;
		// All four parses share one try block. If the stored latitude is "abc", the first parse
		// throws, so longitude, accuracy and direction also stay 0 even when their strings are
		// valid.
		try {
			if (!StringUtils.isEmpty(lat)) dLat = Double.parseDouble(lat);
			if (!StringUtils.isEmpty(lng)) dLng = Double.parseDouble(lng);
			if (!StringUtils.isEmpty(accuracy)) fAccuracy = Float.parseFloat(accuracy);
			if (!StringUtils.isEmpty(direction)) fDirection = Float.parseFloat(direction);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		model.latitude = dLat;
		model.longitude = dLng;
		model.accuracy = fAccuracy;
		model.direction = fDirection;
		model.street = street;
		model.streetNum = streetNum;

		// The model's blockId is read from the TICKET station key written by saveStations, not
		// from the base "blockId" key.
		String blockId = SharedPrefsUtil.getString2(ctx, "ticketBlockId");
		model.blockId = blockId;
		model.inOrOut = inOrOut;

		return model;
	}

	/** 保存站点信息 */
	public static void saveStations(Context ctx, StationModel stationModel) {
		saveStations(ctx, stationModel, null);
	}

	/** 保存站点信息 */
	public static void saveStations(Context ctx, StationModel stationModel, String selectStationName) {

		// Nothing is written when there is no model or no station list.
		if (stationModel == null || stationModel.getDatas() == null) {
			return;
		}
		
		// All puts go through one editor and take effect together at apply().
		SharedPreferences prefs = SharedPrefsUtil.getPrefs(ctx);
		SharedPreferences.Editor ed = prefs.edit();

		List<StationModel.StationInfo> stations = stationModel.getDatas();
		if (stations != null && stations.size() > 0) {
			for (int i = 0; i < stations.size(); i++) {
				StationModel.StationInfo station = stations.get(i);
				String type = station.getType();

				// A null or empty type, or "ROOT", fills the base keys. Types other than the six
				// handled ones are ignored. If two stations share a type, the later one's values
				// win because it is put last.
				if (StringUtils.isEmpty(type) || type.equals("ROOT")) {
					ed.putString("blockId", station.getStation_id());
					ed.putString("stationName", station.getStation_name());
					ed.putString("stationCode", station.getStation_code());
					ed.putString("stationPinyin", station.getPinyin());
				}

				else if (type.equals("TICKET")) {

					// A caller-supplied name replaces the TICKET station's own name. When none is
					// given, the station's name is used.
					if (StringUtils.isEmpty(selectStationName)) {
						selectStationName = station.getStation_name();
					}
					ed.putString("ticketBlockId", station.getStation_id());
					ed.putString("ticketStationName", selectStationName);
					ed.putString("ticketStationCode", station.getStation_code());
					ed.putString("ticketStationPinyin", station.getPinyin());
				}
				else if (type.equals("ZBY")) {
					ed.putString("zbyBlockId", station.getStation_id());
					ed.putString("zbyStationName", station.getStation_name());
					ed.putString("zbyStationCode", station.getStation_code());
					ed.putString("zbyStationPinyin", station.getPinyin());
				}
				else if (type.equals("GNY")) {
					ed.putString("gnyBlockId", station.getStation_id());
					ed.putString("gnyStationName", station.getStation_name());
					ed.putString("gnyStationCode", station.getStation_code());
					ed.putString("gnyStationPinyin", station.getPinyin());
				}
				else if (type.equals("GTY")) {
					ed.putString("gtyBlockId", station.getStation_id());
					ed.putString("gtyStationName", station.getStation_name());
					ed.putString("gtyStationCode", station.getStation_code());
					ed.putString("gtyStationPinyin", station.getPinyin());
				}
				else if (type.equals("CJY")) {
					ed.putString("cjyBlockId", station.getStation_id());
					ed.putString("cjyStationName", station.getStation_name());
					ed.putString("cjyStationCode", station.getStation_code());
					ed.putString("cjyStationPinyin", station.getPinyin());
				}
			}
		}
		// apply() writes the batch asynchronously, so the values are visible in memory right away
		// while the disk write may finish later.
		ed.apply();
	}
	/** 保存首页站点信息 */
	public static void saveStations(Context ctx, List<WebH52AppCity> stations) {

		// Uses the same key mapping as the StationModel overload, but with no override for the
		// TICKET name. Null entries in the list are skipped.
		SharedPreferences prefs = SharedPrefsUtil.getPrefs(ctx);
		SharedPreferences.Editor ed = prefs.edit();

		for (WebH52AppCity station : stations) {
			if(station==null)continue;
			String type = station.type;

			if (StringUtils.isEmpty(type) || type.equals("ROOT")) {
				ed.putString("blockId", station.station_id);
				ed.putString("stationName", station.station_name);
				ed.putString("stationCode", station.station_code);
				ed.putString("stationPinyin", station.pinyin);
			}

			else if (type.equals("TICKET")) {


				ed.putString("ticketBlockId", station.station_id);
				ed.putString("ticketStationName", station.station_name);
				ed.putString("ticketStationCode", station.station_code);
				ed.putString("ticketStationPinyin", station.pinyin);
			}
			else if (type.equals("ZBY")) {
				ed.putString("zbyBlockId", station.station_id);
				ed.putString("zbyStationName", station.station_name);
				ed.putString("zbyStationCode", station.station_code);
				ed.putString("zbyStationPinyin", station.pinyin);
			}
			else if (type.equals("GNY")) {
				ed.putString("gnyBlockId", station.station_id);
				ed.putString("gnyStationName", station.station_name);
				ed.putString("gnyStationCode", station.station_code);
				ed.putString("gnyStationPinyin", station.pinyin);
			}
			else if (type.equals("GTY")) {
				ed.putString("gtyBlockId", station.station_id);
				ed.putString("gtyStationName", station.station_name);
				ed.putString("gtyStationCode", station.station_code);
				ed.putString("gtyStationPinyin", station.pinyin);
			}
			else if (type.equals("CJY")) {
				ed.putString("cjyBlockId", station.station_id);
				ed.putString("cjyStationName", station.station_name);
				ed.putString("cjyStationCode", station.station_code);
				ed.putString("cjyStationPinyin", station.pinyin);
			}
		}
		ed.apply();
	}

	/**
	 * 
	 * @param keyWord 查询关键字
	 * @param type 出发城市类型
	 * @param root 是否查base站点，即用来获取出发城市
	 */
	public static void queryStations(
			final Context context, 
			final String keyWord,
			final String type, 
			final boolean root, 
			final ApiCallback callback) {
		
		// Requests the CMS station list for a keyword. On success it may save the departure city,
		// then saves the returned stations and records the time before notifying the caller.
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("keyword", keyWord);
	
		// A root query asks for every category at once, so one reply can refill the base keys and
		// all five category key sets.
		if(root){
			params.addParam("type", "ROOT,TICKET,GNY,ZBY,CJY,GTY");
		}else {
			params.addParam("type", type);
		}
		// Picks the stored destination id that matches the category. ROOT, TICKET and any other
		// type fall back to the base "outsetCityDestId".
		String outsetCityDestId = SharedPrefsUtil.getString2(context, "outsetCityDestId");
		if(type.equals("GNY")){
			outsetCityDestId = SharedPrefsUtil.getString2(context, "outsetCityDestIdGny");
		}else if (type.equals("GTY")) {
			outsetCityDestId = SharedPrefsUtil.getString2(context, "outsetCityDestIdGty");
		}else if (type.equals("CJY")) {
			outsetCityDestId = SharedPrefsUtil.getString2(context, "outsetCityDestIdCjy");
		}else if (type.equals("ZBY")) {
			outsetCityDestId = SharedPrefsUtil.getString2(context, "outsetCityDestIdZby");
		}

		// The id is read when the request is sent, not when the reply arrives, and it is handed to
		// saveOutsetCity on success.
		final String finalOutsetCityDestId = outsetCityDestId;
		ApiProvider.request(context, Urls.UrlEnum.CMS_STATION, params, new ApiCallback() {
			@Override
			public void onStart(long timeStamp) {
				callback.onStart(timeStamp);
			}
			
			@Override
			public void onSuccess(String resultJson) {
				// If the reply does not parse, stationModel is null. saveStations then returns
				// without writing, but saveOutsetCity still runs for root queries.
				StationModel stationModel = JsonUtils.fromJson(resultJson, StationModel.class);

				//保存出发城市
				if(root){
					saveOutsetCity(context, keyWord, finalOutsetCityDestId);
				}

				// 用关键字作为门票站点名称
				if (!StringUtils.isEmpty(keyWord) && stationModel != null && stationModel.getDatas() != null && !stationModel.getDatas().isEmpty()) {

					// Only the first TICKET station is renamed to the keyword. This happens before
					// saving, so the two-argument saveStations stores the keyword as
					// "ticketStationName".
					for (StationModel.StationInfo stationInfo : stationModel.getDatas()) {
						if ("TICKET".equals(stationInfo.getType())) {
							stationInfo.setStation_name(keyWord);
							break;
						}
					}
				}

				//保存站点
				saveStations(context, stationModel);

				// "line_time" holds the epoch milliseconds of the last successful station save.
				// The raw JSON, not the parsed model, goes on to the caller.
				long timeStamp = new Date().getTime();
				SharedPrefsUtil.putLong(context, "line_time", timeStamp);
				callback.onSuccess(resultJson);
			}
			
			@Override
			public void onFailure(int errNo, Throwable e) {
				// Failures are passed through without touching stored values.
				callback.onFailure(errNo, e);
			}

		});
		
	}
	/** 保存出发城市信息 */
	public static void saveOutsetCity(Context ctx,String outsetCity,String outsetDestId){

		// An empty city name leaves every departure-city key unchanged.
		if(StringUtils.isEmpty(outsetCity)) {
			return;
		}
		
		// The same city is written to the base key and all four category keys, so one selection
		// resets every category's departure city.
		SharedPrefsUtil.putStringValue(ctx, "outsetCity", outsetCity);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityZby", outsetCity);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityGny", outsetCity);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityGty", outsetCity);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityCjy", outsetCity);

        // With no destination id given, it is looked up by city name. A non-Shanghai city arriving
        // with id "9" is looked up again, so "北京" with "9" becomes findDestId("北京").
        if (StringUtils.isEmpty(outsetDestId)) {
            outsetDestId = findDestId(outsetCity);
        }
        else if (!outsetCity.contains("上海") && outsetDestId.equals("9")) {
            // 非上海城市却是上海的目的地ID时重新查找
            outsetDestId = findDestId(outsetCity);
        }

		// The resolved id is also stored as "ticketDestId", which loadCitySelection reads for
		// TICKET.
		SharedPrefsUtil.putStringValue(ctx, "outsetCityDestId", outsetDestId);
		SharedPrefsUtil.putStringValue(ctx, "ticketDestId", outsetDestId);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityDestIdZby", outsetDestId);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityDestIdGny", outsetDestId);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityDestIdGty", outsetDestId);
		SharedPrefsUtil.putStringValue(ctx, "outsetCityDestIdCjy", outsetDestId);
		
	}
	/** 保存站点 */
	public static void saveTicketStation(Context ctx, String stationName, String stationCode, String type,String stationPinyin) {

		// Only the name, code and pinyin are written, and the block id keys are left as they were.
		SharedPreferences prefs = SharedPrefsUtil.getPrefs(ctx);
		SharedPreferences.Editor ed = prefs.edit();
		
		// A null or empty type, or "route", updates the base station keys. Any other value updates
		// the TICKET keys.
		if (StringUtils.isEmpty(type) || type.equals("route")) {
			ed.putString("stationName", stationName);
			ed.putString("stationCode", stationCode);
			ed.putString("stationPinyin", stationPinyin);
		}
		else {
			
			ed.putString("ticketStationName", stationName);
			ed.putString("ticketStationCode", stationCode);
			ed.putString("ticketStationPinyin", stationPinyin);
		}
		ed.apply();
	}


	/**
	 * Searches the cached HOLIDAY_ROUTE_CITY response in list order and returns the first item
	 * whose name contains the city or is contained in it. For example, "上海市" matches an item named
	 * "上海". If the cache yields no data or nothing matches, "9" is returned.
	 */
	public static String findDestId(String outsetCity) {

		String outsetCityDestId = "9";//默认是上海

		String routeUrl = Urls.UrlEnum.HOLIDAY_ROUTE_CITY.getUrl();
		String cityJson = CacheManager.getInstance().getCache(routeUrl);
		HolidayCity holidayCity = JsonUtils.fromJson(cityJson, HolidayCity.class);
		if (holidayCity != null && holidayCity.getData() != null) {
			List<CityItem> datas = holidayCity.getData();
			for (int i=0;i<datas.size();i++) {
				CityItem item= datas.get(i);
				String name = item.getName();
				// The match is a two-way substring test, so a short or partial city name can match
				// the first of several entries.
				if( name.contains(outsetCity) || outsetCity.contains(name)){
					outsetCityDestId = item.getFromDestId();
					break;
				}
			}
		}
		return outsetCityDestId;
	}

	/**
	 * Uses the same cached list and the same two-way substring match as findDestId, but returns
	 * the province name, defaulting to "上海".
	 */
	public static String findProvinceName(String city) {
	
		String outsetProvinceName = "上海";

		
		String routeUrl = Urls.UrlEnum.HOLIDAY_ROUTE_CITY.getUrl();
		String cityJson = CacheManager.getInstance().getCache(routeUrl);
		HolidayCity holidayCity = JsonUtils.fromJson(cityJson, HolidayCity.class);
		if (holidayCity != null && holidayCity.getData() != null) {
			List<CityItem> datas = holidayCity.getData();
			for (int i=0;i<datas.size();i++) {
				CityItem item= datas.get(i);
				String name = item.getName();
				if( name.contains(city) || city.contains(name)){
					outsetProvinceName = item.getProvince_name();
					break;
				}
			}
		}
		return outsetProvinceName;
	}

	/**
	 * 加载ROOT的城市选择信息.
	 */
	public static CitySelectedModel loadRootCitySelection(Context ctx) {
		// Passing "ROOT" takes the base-key branch of loadCitySelection, so this call never
		// reaches the TICKET redirect.
		return loadCitySelection(ctx, "ROOT");
	}
	
	/**
	 * 加载指定类型的城市选择信息.
	 *
	 * 根据地点类型读取已选择的内容 ROOT范围城市: blockId stationName stationCode outsetCity TICKET范围城市:
	 * ticketBlockId ticketStationName ticketStationCode ticketDestId CJY范围城市:
	 * cjyBlockId cjyStationName cjyStationCode outsetCityCjy GNY:范围城市:
	 * gnyBlockId gnyStationName gnyStationCode outsetCityGny ZBY范围城市:
	 * zbyBlockId zbyStationName zbyStationCode outsetCityZby GTY范围城市:
	 * gtyBlockId gtyStationName gtyStationCode outsetCityGty
	 */
	public static CitySelectedModel loadCitySelection(Context ctx, String type) {
		// A null context falls back to the ComponentManager2 context.
		if (ctx == null) {
			ctx = ComponentManager2.getInstance().getContext();
		}

		// 选择国内当地范围,默认城市是上海
		CitySelectedModel model = new CitySelectedModel();

		// The base block id, sub name, departure city and destination id are read first. A
		// category branch may replace them, and any type it does not handle keeps these base
		// values.
		String blockId = SharedPrefsUtil.getStringValue(ctx, "blockId");
		String stationName = null;
		String stationCode = null;
		String stationPinyin = null;
		String name = SharedPrefsUtil.getStringValue(ctx, "subName");
		//出发城市
		String cityName = SharedPrefsUtil.getStringValue(ctx, "outsetCity");
		String destId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestId");

		// Type matching ignores case. A null or empty type, or "ROOT", reads the base station
		// keys.
		if (!StringUtils.isEmpty(type) && !type.equalsIgnoreCase("ROOT")) {

			if (type.equalsIgnoreCase("TICKET")) {
				blockId = SharedPrefsUtil.getStringValue(ctx, "ticketBlockId");
				stationName = SharedPrefsUtil.getStringValue(ctx, "ticketStationName");
				stationCode = SharedPrefsUtil.getStringValue(ctx, "ticketStationCode");
				stationPinyin = SharedPrefsUtil.getStringValue(ctx, "ticketStationPinyin");

				//判断机票是否是站点
				boolean isStation = SharedPrefsUtil.getBoolean2(ctx, "ticketIsStation");
				model.isStation = isStation;
				destId = SharedPrefsUtil.getStringValue(ctx, "ticketDestId");

				if(isStation){
					// When TICKET is flagged as a station, the root selection is returned instead.
					// Before returning, the root values (with the same fallbacks as below) are
					// copied into the TICKET keys, the flag is cleared and "historyInfoTicket" is
					// emptied. The next TICKET load therefore reads those copied values as a
					// normal ticket selection.
					CitySelectedModel rootCity = loadRootCitySelection(ctx);

					String rootStationName = SharedPrefsUtil.getStringValue(ctx, "stationName");
					String rootStationCode = SharedPrefsUtil.getStringValue(ctx, "stationCode");
					String rootStationPinyin = SharedPrefsUtil.getStringValue(ctx, "stationPinyin");
					String rootDestId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestId");
					blockId = SharedPrefsUtil.getStringValue(ctx, "blockId");

					// An empty base departure city resets the copied destination id to "9" and the
					// block id to "1".
					if(StringUtils.isEmpty(cityName)){
						rootDestId = "9";
						blockId = "1";
					}
					if(StringUtils.isEmpty(rootStationName)){
						rootStationName = "上海";
					}
					if(StringUtils.isEmpty(rootStationCode)){
						rootStationCode = "SH";
						rootStationPinyin = "shanghai";
					}

					SharedPrefsUtil.putStringValue(ctx, "ticketBlockId", blockId);
					SharedPrefsUtil.putStringValue(ctx, "ticketStationName", rootStationName);
					SharedPrefsUtil.putStringValue(ctx, "ticketStationCode", rootStationCode);
					SharedPrefsUtil.putStringValue(ctx, "ticketStationPinyin", rootStationPinyin);
					SharedPrefsUtil.putStringValue(ctx, "ticketDestId", rootDestId);
					SharedPrefsUtil.putBoolean(ctx, "ticketIsStation", false);
					SharedPrefsUtil.putStringValue(ctx, "historyInfoTicket", "");
					return rootCity;
				}
			}
			else if (type.equalsIgnoreCase("CJY")) {
				blockId = SharedPrefsUtil.getStringValue(ctx, "cjyBlockId");
				stationName = SharedPrefsUtil.getStringValue(ctx, "cjyStationName");
				stationCode = SharedPrefsUtil.getStringValue(ctx, "cjyStationCode");
				cityName = SharedPrefsUtil.getStringValue(ctx, "outsetCityCjy");
				destId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestIdCjy");
				stationPinyin = SharedPrefsUtil.getStringValue(ctx, "cjyStationPinyin");
			}
			else if (type.equalsIgnoreCase("GNY")) {
				blockId = SharedPrefsUtil.getStringValue(ctx, "gnyBlockId");
				stationName = SharedPrefsUtil.getStringValue(ctx, "gnyStationName");
				stationCode = SharedPrefsUtil.getStringValue(ctx, "gnyStationCode");
				stationPinyin = SharedPrefsUtil.getStringValue(ctx, "gnyStationPinyin");
				cityName = SharedPrefsUtil.getStringValue(ctx, "outsetCityGny");
				destId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestIdGny");
			}
			else if (type.equalsIgnoreCase("ZBY")) {
				blockId = SharedPrefsUtil.getStringValue(ctx, "zbyBlockId");
				stationName = SharedPrefsUtil.getStringValue(ctx, "zbyStationName");
				stationCode = SharedPrefsUtil.getStringValue(ctx, "zbyStationCode");
				stationPinyin = SharedPrefsUtil.getStringValue(ctx, "zbyStationPinyin");
				cityName = SharedPrefsUtil.getStringValue(ctx, "outsetCityZby");
				destId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestIdZby");
			}
			else if (type.equalsIgnoreCase("GTY")) {
				blockId = SharedPrefsUtil.getStringValue(ctx, "gtyBlockId");
				stationName = SharedPrefsUtil.getStringValue(ctx, "gtyStationName");
				stationCode = SharedPrefsUtil.getStringValue(ctx, "gtyStationCode");
				stationPinyin = SharedPrefsUtil.getStringValue(ctx, "gtyStationPinyin");
				cityName = SharedPrefsUtil.getStringValue(ctx, "outsetCityGty");
				destId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestIdGty");
			}
		}
		else {
			stationName = SharedPrefsUtil.getStringValue(ctx, "stationName");
			stationCode = SharedPrefsUtil.getStringValue(ctx, "stationCode");
			stationPinyin = SharedPrefsUtil.getStringValue(ctx, "stationPinyin");
			destId = SharedPrefsUtil.getStringValue(ctx, "outsetCityDestId");
		}

		// An empty departure city overrides the destination id and block id too, even if those
		// were stored, so the three defaults always appear together.
		if(StringUtils.isEmpty(cityName)) {
			cityName = "上海";
			destId = "9";
			blockId = "1";
		}

		if(StringUtils.isEmpty(stationName)) {
			stationName = "上海";
		}
		// The pinyin defaults only together with the code. A stored code with no pinyin leaves the
		// pinyin null.
		if(StringUtils.isEmpty(stationCode)) {
			stationCode = "SH";
			stationPinyin = "shanghai";
		}

		model.setStationId(blockId);
		model.setSubName(name);
		model.setName(cityName);
		model.setStationCode(stationCode);
		model.setStationName(stationName);
		model.setFromDestId(destId);
		model.setPinyin(stationPinyin);
		return model;
	}

	/** 根据定位城市取得默认出发城市 */
	public static void fetchLocationCity(final Context context, final CityCallback callback) {

		// Fetches the HOLIDAY_ROUTE_CITY list, which requestWithCache may serve from cache. It
		// reports the item whose name equals the stored location city, or null otherwise. Each
		// path calls onResult once.
		ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ROUTE_CITY, null, new ApiCallback(false) {

			@Override
			public void onSuccess(String cityJson) {

				// loadLocation applies its default here, so with no stored location the city
				// searched for is "上海".
				String locationCity = loadLocation(context).city;

				HolidayCity holidayCity = JsonUtils.fromJson(cityJson, HolidayCity.class);

				// A code other than 1, a parse failure or missing data all end with a null result.
				if (holidayCity != null && holidayCity.getCode() == 1 && holidayCity.getData() != null) {

					for (CityItem item : holidayCity.getData()) {
						// This is an exact name comparison, unlike the substring match in
						// findDestId, so "上海市" does not match "上海".
						if (item.getName().equals(locationCity)) {
							callback.onResult(item);
							return;
						}
					}
				}
				callback.onResult(null);
			}
			
			@Override
			public void onFailure(int errCode, Throwable e) {
				// On failure the caller gets null rather than the error.
				callback.onResult(null);
			}

		});
	}
}
