/*
 * Builds request parameters for member-profile calls and sends them through RemarkLayoutListener,
 * passing each reply to the caller's ApiCallback. Save and avatar upload both attach a sign made
 * by hashing the stored session_id followed by one fixed constant string, so within one session
 * the sign is the same for both calls and does not depend on the payload. The class keeps no
 * state, and every method builds fresh RequestParams, so the calls can be made in any order.
 */
package com.tellevio.android.mine.userset.biz;

import android.content.Context;

import com.alsaria.base.http.ApiCallback;
import com.alsaria.base.http.ApiEndpoints.ApiEndpoint;
import com.alsaria.base.http.RemarkLayoutListener;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class UserSetBiz {

    /**
     * 获取会员信息
     * @param ctx
     * @param callback
     */
    public void getUser(Context ctx, ApiCallback callback) {
        // The fetch sends an empty parameter set, so unlike save and upload this request carries
        // no sign.
        RequestParams params = new RequestParams();
        RemarkLayoutListener.get(ctx, ApiEndpoint.MINE_GET_USER, params, callback);
    }

    /**
     * 保存会员信息
     * @param ctx
     * @param userData
     * @param callback
     * @throws NoSuchAlgorithmException
     */
    public void saveUserData(Context ctx, Map<String, String> userData, ApiCallback callback) throws NoSuchAlgorithmException {

        //初始化请求参数
        RequestParams params = new RequestParams();

        // Every caller-supplied entry is copied as-is; a null map throws a NullPointerException
        // here before any request is made.
        for (Map.Entry<String, String> entry : userData.entrySet())
            params.put(entry.getKey(), entry.getValue());

        // The sign input is the session_id string from shared preferences with the constant
        // appended. The hash runs after the copy loop, and a NoSuchAlgorithmException from it
        // reaches the caller with no request sent.
        String realNameSign = Md5Utils.hash(SharedPrefsUtil.getString(ctx, "session_id")
                + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=");
        params.put("sign",realNameSign);
        //发起请求
        RemarkLayoutListener.post(ctx, ApiEndpoint.MINE_USER_SAVE_DATA, params, callback);
    }

    /**
     * 获取省市
     * @param ctx
     * @param callback
     */
    public void getProvinceCities(Context ctx, ApiCallback callback) {
        //初始化请求参数
        RequestParams params = new RequestParams();
        // Fixed version value; this call goes through fetch rather than get or post.
        params.put("version", "1.0.0");
        //发起请求
        RemarkLayoutListener.fetch(ctx, ApiEndpoint.MINE_USER_GET_USER_PROVINCE_CITIES, params, callback);
    }

    /**
     * 上传头像
     * @param ctx
     * @param filePath
     * @param callback
     * @throws FileNotFoundException
     */
    public void uploadUserImage(Context ctx, String filePath, ApiCallback callback) throws FileNotFoundException {

        // Same concatenation as in saveUserData; changing the constant in only one of the two
        // places makes the two signs differ.
        String signSource = SharedPrefsUtil.getString(ctx, "session_id")
                + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
        // Starts empty so that a value exists if hashing throws; in that case the trace is printed
        // and the upload below still goes out with an empty sign.
        String uploadSign = "";
        try {
            uploadSign = Md5Utils.hash(signSource);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        File file = new File(filePath);

        RequestParams params = new RequestParams();
        params.put("sign", uploadSign);
        // Only the last path segment is sent, e.g. filePath "/sdcard/pic/avatar.jpg" gives
        // fileName "avatar.jpg".
        params.put("fileName", file.getName());
        // The file itself is attached under userImage; the declared FileNotFoundException is not
        // caught in this method, so it reaches the presenter.
        params.putFile("userImage", file);

        RemarkLayoutListener.post(ctx, ApiEndpoint.MINE_USER_UPDATE_USERIMAGE, params, callback);
    }

}
