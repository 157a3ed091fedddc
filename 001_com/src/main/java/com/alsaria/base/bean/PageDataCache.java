/*
 * Holds page-level state that screens read and write through plain getters and setters: tab index,
 * boot animation flag, current activity class, dialog text, price and check-in choices, and a
 * free-form cache map. Nothing here is synchronized.
 */
package com.alsaria.base.bean;

import java.util.HashMap;
import java.util.Map;

public class PageDataCache {


    /**
     * A boolean kept apart from the int indexTab below; setting one does not change the other.
     */
    public boolean tabIndex = false;
    public H5OnLineModel h5OnLineModel;
    public Object selectCity;
    /**
     * -1 until setIndexTab runs, so callers can tell an unset tab from tab 0.
     */
    private int indexTab = -1;
    private boolean isBootAnim = false;
    private Class<?> currentActivity;
    /**
     * Starts as an empty string, not null.
     */
    private String action_dialog_content = "";
    /**
     * Defaults to true until setVstOrder(false) is called.
     */
    private boolean isVstOrder = true;
    /**
     * Default that getVersion returns until setVersion replaces it.
     */
    private String version = "3bf29ae452fab74f0118f771d7e9d91c";

    private String checkIndate;
    private String choose_price;
    
    private boolean notReturnMainActivity;
    
	/**
	 * Created once and never replaced, since there is no setter; callers add and remove entries
	 * through the map getCacheMap returns, which is this same HashMap, not a copy.
	 */
	private Map<String, Object> cacheMap = new HashMap<String, Object>();

	private String mobileBindFlag;
    
    public boolean isBootAnim() {
        return isBootAnim;
    }

    public void setBootAnim(boolean isBootAnim) {
        this.isBootAnim = isBootAnim;
    }

    public boolean isVstOrder() {
        return isVstOrder;
    }

    public void setVstOrder(boolean isVstOrder) {
        this.isVstOrder = isVstOrder;
    }

    public String getMobileBindFlag() {
        return mobileBindFlag;
    }

    public void setMobileBindFlag(String mobileBindFlag) {
        this.mobileBindFlag = mobileBindFlag;
    }

    public String getAction_dialog_content() {
        return action_dialog_content;
    }

    public void setAction_dialog_content(String action_dialog_content) {
        this.action_dialog_content = action_dialog_content;
    }

    public int getIndexTab() {
        return indexTab;
    }

    public void setIndexTab(int indexTab) {
        this.indexTab = indexTab;
    }

    public String getCheckIndate() {
        return checkIndate;
    }

    public void setCheckIndate(String checkIndate) {
        this.checkIndate = checkIndate;
    }

    public Class<?> getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Class<?> currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

	public Map<String, Object> getCacheMap() {
		return cacheMap;
	}

	public boolean isNotReturnMainActivity() {
		return notReturnMainActivity;
	}

	public void setNotReturnMainActivity(boolean notReturnMainActivity) {
		this.notReturnMainActivity = notReturnMainActivity;
	}

	public String getChoose_price() {
		return choose_price;
	}

	public void setChoose_price(String choose_price) {
		this.choose_price = choose_price;
	}
       
}
