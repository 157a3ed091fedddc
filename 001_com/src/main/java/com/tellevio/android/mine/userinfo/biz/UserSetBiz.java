/*
 * Builds request parameters for user-profile calls and hands them to RequestSender. The calls
 * fetch the user, save edited fields, fetch province and city data, and upload an avatar. The save
 * and upload calls add a "sign" parameter: the MD5 digest of the session id stored under
 * "session_id", followed by SESSION_HEAD_CODE. The class holds no per-instance state, and results
 * come back only through the ResponseCallback given to each method.
 */
package com.tellevio.android.mine.userinfo.biz;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.ResponseCallback;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 和后台交互业务类
 */
public class UserSetBiz {

    /**
     * Appended after the session id before hashing in both signed requests, so changing it changes
     * every sign value sent.
     */
    private static final String SESSION_HEAD_CODE = "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";


    // 获取用户信息
    public void getUserInfo(Context context, ResponseCallback callbackListener) {
        // The user request carries no parameters; the endpoint alone selects it.
        RequestParams params = new RequestParams();
        RequestSender.get(context, CmsConstants.ApiEndpointType.MINE_GET_USER, params, callbackListener);
    }

    /**
     * @param saveDataMap -- 上传修改的用户数据
     */
    public void saveUserData(Context context, Map<String, String> saveDataMap, ResponseCallback callbackListener) throws NoSuchAlgorithmException {

        RequestParams params = new RequestParams();
        // Each map entry becomes one request parameter, and the sign is added after all of them.
        for (Map.Entry<String, String> entry : saveDataMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        // A NoSuchAlgorithmException from the digest reaches the caller before anything is posted,
        // so no save request goes out.
        String sign = Md5Utils.digest(SharedPrefsUtil.getString(context, "session_id") + SESSION_HEAD_CODE);
        params.put("sign", sign);

        RequestSender.post(context, CmsConstants.ApiEndpointType.MINE_USER_SAVE_DATA, params, callbackListener);
    }


    public void getProvinceCities(Context context, ResponseCallback callbackListener) {
        RequestParams params = new RequestParams();
        // Sends only a fixed version value, with no sign, through RequestSender.fetch instead of
        // get or post.
        params.put("version", "1.0.0");
        RequestSender.fetch(context, CmsConstants.ApiEndpointType.MINE_USER_GET_USER_PROVINCE_CITIES, params, callbackListener);
    }

    /**
     * 上传用户头像
     */
    public void uploadUserImage(Context context, String filePath, ResponseCallback callback) throws FileNotFoundException {
        // Same sign source as in saveUserData: the stored session id followed by the constant.
        String signSource = SharedPrefsUtil.getString(context, "session_id") + SESSION_HEAD_CODE;
        String sign = "";
        // Unlike saveUserData, a digest failure is caught here, so sign stays "" and the upload is
        // still posted.
        try {
            sign = Md5Utils.digest(signSource);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        File file = new File(filePath);

        RequestParams reqParams = new RequestParams();
        reqParams.put("sign", sign);
        // The file name goes as its own plain parameter next to the file part.
        reqParams.put("fileName", file.getName());
        // Attaching the file is where the declared FileNotFoundException comes from; when it is
        // thrown, nothing is posted.
        reqParams.put("userImage", file);
        RequestSender.post(context, CmsConstants.ApiEndpointType.MINE_USER_UPDATE_USERIMAGE, reqParams, callback);
    }

}
