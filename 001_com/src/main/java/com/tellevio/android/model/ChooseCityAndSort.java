/*
 * Keeps the province and sort-type data in step with the server in two steps. requestVersion sends
 * a version check. requestFinished compares the returned version with the one held in the
 * application's cityAndSortCache. If they differ, it saves the new version and fetches the full
 * data through requestCityAndSort; otherwise it reloads the cache from a JSON file on a background
 * thread. The shared isRequestVersion flag, set just before each request, tells requestFinished
 * which kind of response it is handling. Full responses go both into cityAndSortCache and, on a
 * separate thread, into a file under the app cache directory, which readFile and parseResponse
 * read back; readCache fills both stores from any JSON stream.
 */
package com.tellevio.android.model;

import android.content.Context;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.base.http.HttpCallback;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.ticket.model.TicketCityAndSortResponse;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ChooseCityAndSort {

    /**
     * Used for the cache directory and the network requests, and in readCache to reach the
     * application object.
     */
    private Context context;
    /**
     * Set true by requestVersion and false by requestCityAndSort before each call, and read by
     * requestFinished to decide whether a response is a version check or the full data; it holds
     * the kind of the most recent request sent.
     */
    private boolean isRequestVersion = true;
    /**
     * File name of the cached JSON, joined to the app cache directory by filePath; every read and
     * write of the cache file goes through that path.
     */
    private static String CITYANDSORTJSON = "citySortJson";
    /**
     * Application object whose cityAndSortCache holds the version, provinces and sort types that
     * requestFinished, parseResponse and readCache update.
     */
    LvmmApplication app;
    
    public ChooseCityAndSort(Context context) {
        this.context = context;
        // The cast needs the context's application to be an LvmmApplication; any other application
        // class throws ClassCastException here.
        app = (LvmmApplication) context.getApplicationContext();
    }

    /**
     * Builds a new File on each call; files in the cache directory may be removed by the system,
     * so callers must allow for it not existing, as readFile does by returning null.
     */
    public File filePath() {
        return new File(context.getCacheDir().getAbsolutePath() + File.separator + CITYANDSORTJSON);
    }

    /**
     * 请求版本号
     */
    public void requestVersion(){
        isRequestVersion = true;
        RequestParams params = new RequestParams();
        // The checkVersion parameter is the only difference from requestCityAndSort's call to the
        // same endpoint; both responses arrive in requestFinished.
        params.put("checkVersion", "true");

        LvmmBusiness.request(context, Urls.UrlEnum.TICK_CHOOSE_CITY_THEME_SORT, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ChooseCityAndSort.this.requestFinished(response);
            }

            // Failures are ignored: the cache keeps whatever it held before and no retry is made.
            @Override
            public void onFailure(int errorNo, Throwable error) {
            }
        });
    }

    /**
     * 去请求数据
     */
    private void requestCityAndSort(){
        // Cleared so that requestFinished stores this response as the full data instead of
        // comparing versions again.
        isRequestVersion = false;
        // Called only from requestFinished, after a version check has returned a version that
        // differs from the cached one.
        LvmmBusiness.request(context, Urls.UrlEnum.TICK_CHOOSE_CITY_THEME_SORT, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ChooseCityAndSort.this.requestFinished(response);
            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
            }
        });
    }

    /**
     * Example: cached version "3" and the check returns "4", so "4" is saved and the full request
     * is sent, and its response then takes the last branch; if the check returns "3", the file
     * copy is loaded instead. Null input, a code other than 1, or a parse error changes nothing,
     * and exceptions are only printed.
     */
    public void requestFinished ( String s ){
        try {
            if (s != null) {
                Gson gson = new Gson();
                TicketCityAndSortResponse tcs = gson.fromJson(s, TicketCityAndSortResponse.class);
                if ( tcs != null && tcs.getCode() == 1){
                    // getData() is used without a null check; a missing data object or version
                    // raises NullPointerException, which the catch below prints.
                    String version = tcs.getData().getVersion();//获取当前最新的版本号

                    // True when the server version equals the cached one, so true means no update
                    // is needed; a null cached version gives false and leads to a fetch.
                    boolean isNewVersion = version.equals(app.cityAndSortCache.getVersion());//获取之前的版本号，如果两个一样，说明版本一致

                    if ( isRequestVersion && !isNewVersion){//如果是请求的版本号并且版本号不一致，则说明本地需要更新
                        app.cityAndSortCache.saveVersion(version);
                        requestCityAndSort();
                    } else if ( isRequestVersion ){//请求的版本号，并且一致，则解析本地缓存
                        // Versions match, so the data is reloaded from the file written on an
                        // earlier full fetch instead of from the network.
                        parseResponse();
                    }else {//不是请求的版本号，是请求的实际数据，则解析
                        app.cityAndSortCache.saveProvince(tcs.getData().getProvince());
                        app.cityAndSortCache.saveSortTypes(tcs.getData().getSortTypes());
                        app.cityAndSortCache.saveVersion(tcs.getData().getVersion());

                        // The cache is updated on the calling thread, while the file write runs on
                        // a new thread so disk I/O stays off it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                writeToFile(s);
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The caller returns at once, and the cache is filled later on the new thread; an absent or
     * empty file, or a response whose code is not 1, leaves cityAndSortCache untouched.
     */
    public void parseResponse () {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String jsonString = readFile();
                if ( !StringUtils.isEmpty(jsonString) ){
                    TicketCityAndSortResponse response = JsonUtil.fromJson(jsonString, TicketCityAndSortResponse.class);
                    if ( response != null && response.getCode() == 1){
                        app.cityAndSortCache.saveProvince(response.getData().getProvince());
                        app.cityAndSortCache.saveSortTypes(response.getData().getSortTypes());
                        app.cityAndSortCache.saveVersion(response.getData().getVersion());
                    }
                }
            }
        }).start();
    }

    public void requestFailure ( String s ){
    }

    /**
     * 将json数据写入到文件中
     */
    public boolean writeToFile(String str) {
        // Returns true only when every byte has been written; a null string returns false and
        // leaves any existing file as it was.
        boolean flag = false;
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            if (str != null) {
                File f = filePath();
                // The old file is deleted and an empty one created before writing, so the content
                // is replaced rather than appended.
                if (f.exists()) {
                    f.delete();
                }
                // createNewFile returns false without error if the file already exists, which
                // still ends this loop.
                while (!f.exists()) {
                    f.createNewFile();
                }
                fos = new FileOutputStream(f);
                dos = new DataOutputStream(fos);
                // getBytes uses the platform default charset while readFile decodes as UTF-8; on
                // Android the default charset is UTF-8, so the two match.
                byte[] str_byte = str.getBytes();
                for (int i = 0; i < str_byte.length; i++) {
                    dos.write(str_byte[i]);
                }
                flag = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run in finally even after a failed write, in which case flag stays
            // false.
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;

    }

    /**
     * 读取Json数据并缓存，然后写入文件
     */
    public void readCache(InputStream inputStream) {
        // A null stream does nothing. The whole stream is read into memory and parsed. Any
        // non-null parse result is written to the cache file, even when its code is not 1, but
        // only code 1 updates cityAndSortCache.
        if (inputStream != null) {
            BufferedInputStream buffer = null;
            ByteArrayOutputStream ops = null;
            buffer = new BufferedInputStream(inputStream);
            ops = new ByteArrayOutputStream();
            int number = -1;
            try {
                while ((number = buffer.read()) != -1) {
                    ops.write(number);
                }
                String jsonCache = new String(ops.toByteArray());
                Gson gson = new Gson();
                // Gson reports malformed text with an unchecked JsonSyntaxException, which the
                // IOException handlers below do not catch.
                TicketCityAndSortResponse response = gson.fromJson(jsonCache, TicketCityAndSortResponse.class);
                if ( response != null ){
                    if ( response.getCode() == 1){
                        ((LvmmApplication) context.getApplicationContext()).cityAndSortCache.saveProvince(response.getData().getProvince());
                        ((LvmmApplication) context.getApplicationContext()).cityAndSortCache.saveSortTypes(response.getData().getSortTypes());
                        ((LvmmApplication) context.getApplicationContext()).cityAndSortCache.saveVersion(response.getData().getVersion());
                    }
                    // the stream has already been read to the end, so write the collected text
                    writeToFile(jsonCache);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ops != null) {
                    try {
                        ops.flush();
                        ops.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (buffer != null) {
                    try {
                        // Closing the BufferedInputStream also closes the caller's stream.
                        buffer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 将输入流中的数据写入到文件中
     */
    public boolean writeToFile(InputStream is) {
        // Copies the stream byte by byte into the cache file, replacing any old one, and returns
        // true once the stream has been read to its end; the caller's stream is left open.
        boolean flag = false;
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            if (is != null) {
                File f = filePath();
                if (f.exists()) {
                    f.delete();
                }
                while (!f.exists()) {
                    f.createNewFile();
                }
                fos = new FileOutputStream(f);
                dos = new DataOutputStream(fos);
                int number = -1;
                while ((number = is.read()) != -1) {
                    dos.write(number);
                }
                flag = true;

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;

    }

    /**
     * Returns the whole file decoded as UTF-8, or null when the file is missing or reading fails;
     * parseResponse treats null and empty alike.
     */
    public String readFile() {
        FileInputStream fis = null;
        File f = null;
        String cache = null;
        ByteArrayOutputStream bao = null;
        f = filePath();
        if (f.exists()) {
            try {
                fis = new FileInputStream(f);
                bao = new ByteArrayOutputStream();
                int length = -1;
                while ((length = fis.read()) != -1) {
                    bao.write(length);
                }
                cache = EncodingUtils.getString(bao.toByteArray(), "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bao != null) {
                    try {
                        bao.flush();
                        bao.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cache;
    }
    
}
