/*
 * Sends analytics events through SensorsFacade. Each method fills a map of event properties and
 * passes it with the name of a SensorsEventName constant. The login events also record the entry
 * page, found by reading the activity stack held by ComponentManager2.
 */
package com.alsaria.account.login.util;

import android.app.Activity;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class LoginTracker {

    /**
     * Values go in as given, so a null invitation code or page source is stored as a null
     * property.
     */
    public static void trackStartRegister(boolean isInputInviteCode, String page_source, String invitationCode) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("page_source", page_source);  // String 触发入口页面
        value.put("input_invite_code", isInputInviteCode);  // bool 是否输入邀请码
        value.put("invitation_code", invitationCode);  // String 邀请码编号
        SensorsFacade.track(SensorsEventName.StartRegister.name(), value);
    }

    public static void trackFinishRegister(boolean isRegistedOk, String registerFaultable) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("register_ok", isRegistedOk);  // boolean 是否注册成功
        value.put("register_fault", registerFaultable);// 判断注册失败原因 String(选填)
        SensorsFacade.track(SensorsEventName.FinishRegister.name(), value);
    }

    public static void trackIdentifyCode(boolean isIdentifyOk, String identifyFault) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("identify_ok", isIdentifyOk);  // boolean 验证码是否校验通过
        value.put("identify_fault", identifyFault);// 失败原因 string
        SensorsFacade.track(SensorsEventName.IdentifyCode.name(), value);
    }

    public static void trackLogin(boolean isLoginOk, String login_way, String login_fault) {
        HashMap<String, Object> value = new HashMap<>();
        // page_source is the class name of the activity one step below the current one, or null
        // when it cannot be found.
        value.put("page_source", getPreviousPageName()); // String 触发的入口页面
        value.put("login_way", login_way); // String 登录方式
        value.put("login_ok", isLoginOk); // boolean 是否登录成功
        value.put("login_fault", login_fault);// 判断失败原因 String(选填)
        SensorsFacade.track(SensorsEventName.Login.name(), value);
    }

    /**
     * Puts the same keys and values as trackLogin. Only the order of the put calls differs, which
     * a HashMap does not keep, so both methods send equal property maps.
     */
    public static void trackLoginAlt(boolean isLoginOk, String login_way, String login_fault) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("page_source", getPreviousPageName()); // String 触发的入口页面
        value.put("login_ok", isLoginOk); // boolean 是否登录成功
        value.put("login_way", login_way); // String 登录方式
        value.put("login_fault", login_fault);// 判断失败原因 String(选填)
        SensorsFacade.track(SensorsEventName.Login.name(), value);
    }

    // 取当前页面的上一个页面的类名
    private static String getPreviousPageName() {
        // The last entry is taken as the current page, so the one at size - 2 is the previous
        // page. For a stack [A, B, C] this returns B's class name. With fewer than two entries
        // there is no previous page and the result is null.
        List<WeakReference<Activity>> activityStack = ComponentManager2.getInstance().getActivities();
        if (activityStack == null || activityStack.size() < 2) return null;
        WeakReference<Activity> weakPreviousActivity = activityStack.get(activityStack.size() - 2);
        // A weak reference is cleared once its activity is collected, and then the result is null
        // as well.
        if (weakPreviousActivity == null || weakPreviousActivity.get() == null) return null;

        return weakPreviousActivity.get().getClass().getName();
    }
}
