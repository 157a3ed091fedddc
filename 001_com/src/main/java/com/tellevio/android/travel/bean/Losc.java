/*
 * ORMLite-mapped record of table LOSC_TRAVELS that holds a travel id, two string values and a
 * timestamp. The timestamp column is the primary key, so two records stored with the same time
 * value map to the same row. ORMLite needs a no-argument constructor to build instances when it
 * reads rows, and the empty constructor provides it.
 */
package com.tellevio.android.travel.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Losc数据表记录
 * 
 */
@DatabaseTable(tableName = "LOSC_TRAVELS")
public class Losc implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The string fields start as empty strings, so a record built with the empty constructor has
	 * no null columns until a setter assigns one.
	 */
	@DatabaseField(columnName = "TRAVEL_ID", dataType = DataType.STRING)
	private String travelId = "";

	@DatabaseField(columnName = "LOSC_IN", dataType = DataType.STRING)
	private String loscIn = "";

	@DatabaseField(columnName = "LOSC_OUT", dataType = DataType.STRING)
	private String loscOut = "";

	/**
	 * This column is the primary key and is indexed. It defaults to 0, so records made with the
	 * empty constructor all share key 0 until setTime is called.
	 */
	@DatabaseField(columnName = "TIME", dataType = DataType.LONG, id = true, index = true)
	private long time = 0L;

	public Losc() {
	}

	/**
	 * 构造Losc数据表记录
	 * 
	 * @param travelId
	 *            行程id
	 * @param loscIn
	 *            Is Losced
	 * @param loscOut
	 *            Is Out Losced
	 * @param time
	 *            放入Losc时的时间戳
	 */
	public Losc(String travelId, String loscIn, String loscOut, long time) {
		// Arguments are stored as given, so a null string passed here replaces the empty-string
		// default.
		this.travelId = travelId;
		this.loscIn = loscIn;
		this.loscOut = loscOut;
		this.time = time;
	}

	public String getTravelId() {
		return travelId;
	}

	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}

	public String getLoscIn() {
		return loscIn;
	}

	public void setLoscIn(String loscIn) {
		this.loscIn = loscIn;
	}

	public String getLoscOut() {
		return loscOut;
	}

	public void setLoscOut(String loscOut) {
		this.loscOut = loscOut;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "Losc [travelId=" + travelId + ", loscIn=" + loscIn
				+ ", loscOut=" + loscOut + ", time=" + time + "]";
	}

}
