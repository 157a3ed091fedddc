/*
 * Holds the state of one page: its name, URL, class and index, ticket search data, request
 * parameters, login state and loading flags. It is a plain holder with no logic. Several fields
 * are public and can be changed without the setters, and getParams and getExtras hand out the live
 * maps, so callers fill them in place.
 */
package com.tellevio.android.cache;

import com.alsaria.android.foundation.bean.PersonItem;
import com.tellevio.android.model.UserInfo;
import com.tellevio.android.ticket.model.TicketCityItem;
import com.tellevio.android.ticket.model.TicketSortItem;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个页面数据
 *
 */
public class PageDataCache{
	
	/**
	 * Pages start enabled; only setEnabled turns this off.
	 */
	private boolean enabled = true; //是否生效

	public List<PersonItem> persons = new ArrayList<PersonItem>();//旅游人信息
	/**
	 * Starts as an empty string rather than null, so callers can compare it without a null check.
	 */
	private String lastQuery = ""; 
	/**
	 * 页面属性
	 */
	private int pageIndex = -1;//页面存登录栈中序列号
	private String pageName;//页面名
	private String pageUrl; //页面URL
	private String pageTag;
	private Class<?> pageClass; //页面类名
	/**
	 * 该页面是否为选中状态
	 */
	public boolean selected = false;
	private ArrayList<RopTicketSearchBean> searchBeans;
	private String sortOrder = "seq";
	private String cityName = "上海";
	private String keyword = "";
	/**
	 * 门票请求参数
	 */
	private String signKey = "YOUR_SIGN_KEY";
	/**
	 * Created once here and never replaced, so getParams returns the same map on every call and
	 * changes made through it persist.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * 排序条件
	 */
	private ArrayList<TicketSortItem> sortItems;
	/**
	 * 选择城市
	 */
	private ArrayList<TicketCityItem> cityItems;
	/**
	 * true--表示该页面上次请求已经返回
	 */
	private boolean loaded;
	/**
	 * Shares params' rule: one map per page, exposed directly by getExtras.
	 */
	private Map<String, Object> extras = new HashMap<String, Object>();
	/**
	 * 用户信息
	 */
	private UserInfo userInfo;
	private boolean needLogin;
	private String sessionId;
	/**
	 * true--表示该页面登录请求正在等待服务器响应
	 */
	public boolean pending = false;
	
	public boolean getEnabled(){return this.enabled;}
	public void setEnabled(boolean val){ this.enabled = val;}
	
	
	/**
	 * pending is also public, so code can change it without this setter.
	 */
	public boolean isPending() {
		return pending;
	}
	public void setPending(boolean pending) {
		this.pending = pending;
	}
	
	
	public Map<String, Object> getExtras() {
		return extras;
	}
	public void setUserInfo(UserInfo userInfo){
		this.userInfo = userInfo;
	}
	public void setNeedLogin(boolean isNedLogin){
		this.needLogin = isNedLogin;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public String getLastQuery() {
		return lastQuery;
	}
	public void setLastQuery(String lastQuery) {
		this.lastQuery = lastQuery;
	}
	/**
	 * Returns -1 until setPageIndex is called.
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public String getPageName() {
		return pageName;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public void setPageTag(String tag){
		this.pageTag=tag;
	}
	
	public Class<?> getPageClass() {
		return pageClass;
	}
	public void setPageClass(Class<?> pageClass) {
		this.pageClass = pageClass;
	}
	public void setSearchBeans(ArrayList<RopTicketSearchBean> searchBeans) {
		this.searchBeans = searchBeans;
	}
	
	public String getSignKey() {
		return signKey;
	}
	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}
	public void setSortItems(ArrayList<TicketSortItem> sortItems) {
		this.sortItems = sortItems;
	}
	public void setCityItems(ArrayList<TicketCityItem> cityItems) {
		this.cityItems = cityItems;
	}
	public Map<String, Object> getParams() {
		return params;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean isLoadSucceeded) {
		this.loaded = isLoadSucceeded;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
