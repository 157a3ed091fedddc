/*
 * ORMLite row for a keyed cache entry in table DB_CACHE, holding stored content, a creation time
 * and a lifetime. The three-argument constructor stamps the current time and converts the lifetime
 * from seconds to milliseconds. The no-argument constructor leaves every field null for the ORM to
 * fill.
 */
package com.tellevio.android.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 缓存实体
 */
@DatabaseTable(tableName = "DB_CACHE")
public class DbCache implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 默认有效期(秒): 三年 **/
	public static final Long DEFAULT_EXPIRES_TIME = 86400L * 365 * 3;
	/** 缓存key **/
	@DatabaseField(columnName = "CACHE_KEY", id = true, index = true)
	private String cacheKey;
	/** 缓存内容 **/
	@DatabaseField(columnName = "CONTENT", dataType = DataType.LONG_STRING)
	private String json;
	/** 超时时长(以毫秒为单位)，构造时传入的是秒 **/
	@DatabaseField(columnName = "expires")
	private Long expires;
	/** 缓存时间(以毫秒为单位) **/
	@DatabaseField(columnName = "CREATED_SECONDS")
	private Long createdSeconds;

	public DbCache(String cacheKey, String json, Long expires) {
		super();
		this.cacheKey = cacheKey;
		this.json = json;
		// Despite the field name, this stores milliseconds since the epoch.
		this.createdSeconds = new Date().getTime();
		// Seconds become milliseconds, e.g. 60 gives 60000; a null argument throws
		// NullPointerException on unboxing, and setExpires stores its value without this
		// conversion.
		this.expires = expires * 1000;
	}

	public DbCache() {
	}

	public String getJson() {
		return json;
	}

	public String getContent() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/** 返回自缓存的时间起计第几毫秒后代表过期 **/
	public Long getExpires() {
		return expires;
	}

	public void setExpires(Long expires) {
		this.expires = expires;
	}

	public Long getCreatedSeconds() {
		return createdSeconds;
	}

	public void setCreatedSeconds(Long createdSeconds) {
		this.createdSeconds = createdSeconds;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

}
