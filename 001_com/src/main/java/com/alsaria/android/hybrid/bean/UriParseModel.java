/*
 * Private fields with plain getters and setters: a boolean that starts false and two strings,
 * onsuccess and onfail, that stay null until set.
 */
package com.alsaria.android.hybrid.bean;

public class UriParseModel {

    private boolean login_third;
    private String onsuccess;
    private String onfail;

    public boolean isLogin_third() {
        return login_third;
    }

    public void setLogin_third(boolean login_third) {
        this.login_third = login_third;
    }

    public String getOnsuccess() {
        return onsuccess;
    }

    public void setOnsuccess(String onsuccess) {
        this.onsuccess = onsuccess;
    }

    public String getOnfail() {
        return onfail;
    }

    public void setOnfail(String onfail) {
        this.onfail = onfail;
    }
}
