/*
 * Carries the outcome of an action as eight string fields, each with a plain getter and setter and
 * no checks, so any of them may be null. toString serializes the object with Gson, whose default
 * JSON keys are the field names, so the keys in its output read action_type, order_tel and so on.
 */
package com.alsaria.android.foundation.bean;

import com.google.gson.Gson;

public class ActionResult {

    /**
     * The field names double as the JSON keys in toString, so renaming one changes that output.
     */
    String action_type;
    String code;
    String msg;
    String tel;
    String order_tel;
    String request_id;
    String verify_token;
    String verify_order_id;

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOrder_tel() {
        return order_tel;
    }

    public void setOrder_tel(String order_tel) {
        this.order_tel = order_tel;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }

    public String getVerify_order_id() {
        return verify_order_id;
    }

    public void setVerify_order_id(String verify_order_id) {
        this.verify_order_id = verify_order_id;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call; by default it leaves out null fields, so with only
        // code set to "0" the result is {"code":"0"}.
        return new Gson().toJson(this);
    }
}
