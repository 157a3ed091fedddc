/*
 * ORMLite-mapped record of table OFFLINE_TRAVELS, keyed by a string key. It stores travel and user
 * ids, range and length counters, an expiry time, an integer state and text content. The
 * five-argument constructor turns an expiry date string into seconds since the epoch via
 * Utils.parseDate, and the remaining fields keep their defaults. Getters and setters only copy
 * values, with no checks.
 */
package com.tellevio.android.travel.bean;

import com.tellevio.android.Utils.Utils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * offline数据表记录
 * 
 */
@DatabaseTable(tableName = "OFFLINE_TRAVELS")
public class OfflineTravel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key and indexed. It has no default, so it stays null until it is set through the
	 * constructor or setKey.
	 */
	@DatabaseField(columnName = "KEY", index = true, id = true)
	private String key;

	@DatabaseField(columnName = "TRAVEL_ID", dataType = DataType.STRING)
	private String travelId = "";

	@DatabaseField(columnName = "USER_ID", dataType = DataType.STRING)
	private String userId = "";

	/**
	 * Range, length and expires are primitive longs and read 0 when never set.
	 */
	@DatabaseField(columnName = "RANGE", dataType = DataType.LONG)
	private long range;

	@DatabaseField(columnName = "LENGTH", dataType = DataType.LONG)
	private long length;

	@DatabaseField(columnName = "EXPIRES", dataType = DataType.LONG)
	private long expires;

	/**
	 * State starts at 0. No constructor sets it, so only setState changes it.
	 */
	@DatabaseField(columnName = "STATE", dataType = DataType.INTEGER)
	private int state = 0;

	@DatabaseField(columnName = "CONTENT", dataType = DataType.STRING)
	private String content = "";

	public OfflineTravel() {
	}

	/**
	 * 构造Offline数据表记录
	 * 
	 * @param key
	 *            行程key
	 * @param travelId
	 *            行程id
	 * @param userId
	 *            用户id
	 * @param expiresTime
	 *            过期时间
	 * @param content
	 *            内容
	 */
	public OfflineTravel(String key, String travelId, String userId,
			String expiresTime, String content) {
		this.key = key;
		this.travelId = travelId;
		this.userId = userId;
		// Parses the expiry text; when parseDate returns null, expires stays 0.
		Date expires = Utils.parseDate(expiresTime);
		if (expires != null) {
			// Milliseconds are divided by 1000 and truncated to whole seconds; for example, 1500
			// ms since the epoch becomes 1.
			this.expires = expires.getTime() / 1000;
		}
		this.content = content;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTravelId() {
		return travelId;
	}

	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}

	public long getRange() {
		return range;
	}

	public void setRange(long range) {
		this.range = range;
	}

	public long getExpires() {
		return expires;
	}

	/**
	 * Takes a boxed Long that is unboxed on assignment, so a null argument throws
	 * NullPointerException.
	 */
	public void setExpires(Long expires) {
		this.expires = expires;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "OfflineTravel [key=" + key + ", travelId=" + travelId
				+ ", userId=" + userId + ", range=" + range + ", length="
				+ length + ", expires=" + expires + ", state=" + state
				+ ", content=" + content + "]";
	}

}
