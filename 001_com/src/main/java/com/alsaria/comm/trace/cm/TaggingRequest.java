/*
 * Collects analytics events from the app, turns each into a query string of encoded values, and
 * either sends it at once as an HTTP GET or stores it in a local SQLite table, depending on
 * tagSetFlag. The database comes from the app assets through SQLiteAssetHelper. createCMDatabase
 * prepares that file, writes the visitor and session ids into the cm_cjuid row and clears the
 * cmTPset marker, and fire methods read that state. Each fire method builds its payload and hands
 * it to makeTag or insertTagSet. makeTag adds the host, a timestamp and both ids, then starts one
 * background thread per URL when the device has a network, also draining URLs saved while offline,
 * or saves the URL to cm_tags when there is none.
 */
package com.alsaria.comm.trace.cm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;

/**
 * Extends SQLiteAssetHelper, which opens the database named in the constructor from the app's
 * assets. The static clientId, appName and cmHost are shared by all instances and rewritten by
 * every constructor call. Nearly every database helper below opens its own handle and closes it
 * before returning.
 */
public class TaggingRequest extends SQLiteAssetHelper {
    /**
     * Set to a fixed value in the constructor and appended to cmHost there; changing it later does
     * not change cmHost, which is built only in the static initializer and the constructor.
     */
    private static String clientId = "";
    /**
     * Appended to page-view and technical-properties payloads when their last argument is
     * non-null, and to the URL in one of makeTag's two layouts.
     */
    private static String appName = "";
    /**
     * Gates every Log.w call in the class; LogUtil.log calls are not gated and always run.
     */
    private boolean debug = false;
    private final Context context;
    /**
     * When 1, every fire method stores its payload through insertTagSet instead of sending it; any
     * other value sends it through makeTag. Both branches build the same payload.
     */
    private int tagSetFlag = 0;
    /**
     * The last URL built by makeTag; it is what gets saved to cm_tags when the device is offline.
     */
    private String fullUrl;
    private String databasePath;
    /**
     * Built once at class load from the clientId value at that moment; the constructor replaces
     * it, so this value applies only before the first instance exists.
     */
    private static String cmHost = (new StringBuilder("http://testdata.cn.coremetrics.com/eluminate?ci=")).append(clientId).toString();

    /**
     * Hand-off slot between setUrl2 and startSendThread: a caller must set it first and start the
     * thread second, because the thread copies it at start.
     */
    private String url;
    /**
     * Most recently started sender thread; each startSendThread call overwrites it.
     */
    private Thread sendThread;

    /**
     * Sets the shared statics, then records the app data directory that copyDatabase writes into.
     * It does not open the database; that first happens in createCMDatabase or in any helper that
     * queries.
     */
    public TaggingRequest(Context context1) {
        // The database name and schema version 3 go to SQLiteAssetHelper; the same name is used as
        // the asset file that copyDatabase reads.
        super(context1, "ANDROID_CM_TAGS", null, 3);
        context = context1;
        clientId = "";
        // Overwrites the static host for every instance, so the value built in the static
        // initializer is no longer used after this line.
        cmHost = (new StringBuilder("http://data.cn.coremetrics.com/cm?ci=")).append(clientId).toString();
        if (debug)
            Log.w("", (new StringBuilder("...cm_clientID:")).append(clientId).append(",,,cmhost:").append(cmHost).toString());
        appName = "Application_Alsaria";
        if (debug)
            Log.w("", (new StringBuilder("...cmappname:")).append(appName).toString());
        // getFilesDir() is the files folder inside the app data directory, so its parent is the
        // data directory itself; copyDatabase appends /databases/ANDROID_CM_TAGS to it, the
        // standard Android location for this app's database files.
        setDatabasePath(context1.getFilesDir().getParentFile().getPath());
        if (debug)
            Log.w("", (new StringBuilder("")).append(databasePath).toString());
    }

    /**
     * Each call refreshes this run's session id and clears cmTPset. The next firePageView
     * therefore goes through fireTechnicalProperties. Without this call the cm_cjuid row is never
     * created or refreshed here.
     */
    public void createCMDatabase() throws IOException {
        if (debug)
            Log.w("createCMDatabase", "top createCMDatabase");
        // databaseExists opens the database through the helper; only when that open fails is the
        // file copied from the assets by hand.
        if (databaseExists()) {
            if (debug)
                Log.w("createCMDatabase", "CM database already exists");
        }else {
            if (debug)
                Log.w("createCMDatabase", "else DB does not exist");
            // Opens the database once more before the copy; a SQLiteException here is a
            // RuntimeException, is not caught and reaches the caller.
            getReadableDatabase();
            try {
                if (debug)
                    Log.w("createCMDatabase", "bf copyCMDatabase");
                // Copy failures are caught inside copyDatabase and here, so execution still
                // reaches the id setup below even when the copy did not happen.
                copyDatabase();
                if (debug)
                    Log.w("createCMDatabase", "af copyCMDatabase");
            }catch (IOException ioexception) {
                ioexception.printStackTrace();
                if (debug)
                    Log.w("createCMDatabase", "IO Exception Error copying database");
            }
        }
        // Runs on both branches and only after the database is in place, because both steps read
        // or write the cm_cjuid table.
        createCjuidCjsid();
        unsetCMtpset();
    }

    /**
     * Reports whether the helper can open the database at all, not whether the file existed before
     * the call: SQLiteAssetHelper may produce the file during this open, in which case true is
     * returned too. A SQLiteException during the open yields false.
     */
    private boolean databaseExists() {
        SQLiteDatabase dbs = null;
        boolean exits = false;
        try {
            if (debug)
                Log.w("checkCMDatabase", "bf SQLiteDatabase.openDatabase");
            dbs = getReadableDatabase();
        }catch (SQLiteException exception) {
            exception.printStackTrace();
            if (debug)
                Log.w("checkCMDatabase", (new StringBuilder("SQLiteException ")).append(exception).toString());
        }
        if (dbs != null) {
            // The handle is closed right away; every later helper opens its own.
            dbs.close();
            if (debug)
                Log.w("checkCMDatabase", "af checkCMDB.close");
            exits = true;
        }else{
            if (debug)
                Log.w("checkCMDatabase", "bf return");
            exits = false;
        }
        return exits;
    }

    /**
     * Overwrites the database file byte for byte with the asset of the same name. IOExceptions
     * from opening, reading or writing are caught and logged, so this method throws only when a
     * close in the finally block fails.
     */
    private void copyDatabase() throws IOException {
        if (debug)
            Log.w("copyCMDatabase", "top copyCMDatabase");
        InputStream inputstream = null;
        OutputStream outputstream = null;
        try {
            inputstream = context.getAssets().open("ANDROID_CM_TAGS");
            // Target path is the data directory plus /databases/ANDROID_CM_TAGS, the file the
            // helper opens for the name given to super.
            String s = (new StringBuilder(String.valueOf(databasePath))).append("/databases/ANDROID_CM_TAGS").toString();
            outputstream = new FileOutputStream(s);
            byte abyte0[] = new byte[1024];
            int i;
            // read returns -1 at end of stream; it returns 0 only for a zero-length buffer, so
            // with this 1024-byte buffer the loop copies the whole asset.
            while ((i = inputstream.read(abyte0)) > 0)
                outputstream.write(abyte0, 0, i);
            // Flush and close run inside the try so a write error on close is still caught and
            // logged like a copy error.
            outputstream.flush();
            outputstream.close();
            inputstream.close();
        }catch (IOException ioexception) {
            ioexception.printStackTrace();
            if (debug)
                Log.w("copyCMDatabase", (new StringBuilder("IOException ")).append(ioexception).toString());
        } finally {
            // Closes again on the way out, which covers the case where an exception left a stream
            // open before the closes in the try.
            if (outputstream != null)
                outputstream.close();
            if (inputstream != null)
                inputstream.close();
        }
    }

    /**
     * Reports a page view. While cmTPset is 0, the call is diverted to fireTechnicalProperties,
     * which sets cmTPset so later calls take the normal path. Otherwise the payload is the encoded
     * s and s1, then s2 and s3, the numbered attributes from s4, and appName with s5 when s5 is
     * given. Any exception, including database errors from the helpers, is caught and printed, so
     * the caller never sees a failure.
     */
    public void firePageView(String s, String s1, String s2, String s3, String s4, String s5) {
        try {
            LogUtil.log((new StringBuilder("...Pageview...pi:")).append(s).append("").append(s1).append("").append(s2).append("").append(s3).append(",,,attri:").append(s4).append("").append(s5).toString());
            LogUtil.log((new StringBuilder("...Pageview...111...cm_tagSetFl:")).append(tagSetFlag).toString());
            if (tagSetFlag == 1) {
                // isFirstPageView is queried twice, once for the log text and once for the
                // decision; each call opens and closes the database, and both read the same stored
                // value.
                LogUtil.log((new StringBuilder("...Pageview...111...aaa...cm_tagSetFl:")).append(tagSetFlag).append(",,,isfirst:").append(isFirstPageView()).toString());
                if (isFirstPageView()) {
                    fireTechnicalProperties(s, s1, s2, s3, s4, s5);
                    return;
                }
                // Only s and s1 are encoded here; s3 is appended below as given.
                String s6 = StringEncoder.encode(s);
                String s7 = StringEncoder.encode(s1);
                String s8 = "";
                String s9 = "";
                if (s4 != null) {
                    // Attributes arrive as one string joined by -_-; each piece is encoded on its
                    // own, then buildAttributes numbers them with type 1. Example: x-_-y-_-z
                    // splits into three pieces numbered 1 to 3.
                    String as[] = s4.split("-_-");
                    int j = 0;
                    do {
                        if (j >= as.length)
                            break;
                        as[j] = StringEncoder.encode(as[j]);
                        j++;
                    } while (true);
                    s8 = buildAttributes(as, 1);
                }
                // s2 is kept only when s3 is present too; otherwise s3 is replaced so the
                // concatenation below never appends the text null, and s9 keeps its initial value.
                if (s2 != null && s3 != null) {
                    s9 = StringEncoder.encode(s2);
                }else {
                    s3 = "";
                }
                String s10;
                // With s5, the long form always includes s9, s3, appName and the encoded s5.
                // Without s5, the short form drops s9 and s3 whenever StringUtils.isEmpty reports
                // either one, leaving the two encoded values and the attributes.
                if (s5 != null) {
                    String s13 = StringEncoder.encode(s5);
                    s10 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append("").append(s9).append("").append(s3).append(s8).append("").append(appName).append("").append(s13).toString();
                }else{
                    s10 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append("").append(s9).append("").append(s3).append(s8).toString();
                    if (StringUtils.isEmpty(s9) || StringUtils.isEmpty(s3))
                        s10 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append(s8).toString();
                }
                if (debug)
                    Log.w("PageView", (new StringBuilder("pageViewString bf CM_insertTagSet = ")).append(s10).toString());
                // Stored for later rather than sent, because tagSetFlag is 1 in this branch.
                insertTagSet(s10);
                return;
            }
            // Reached when tagSetFlag is not 1; builds the same payload as the branch above but
            // sends it through makeTag.
            LogUtil.log((new StringBuilder("Pageview...111...bbb...cm_tagSetFl:")).append(tagSetFlag).append(",,,,isfirst:").append(isFirstPageView()).toString());
            if (isFirstPageView()) {
                fireTechnicalProperties(s, s1, s2, s3, s4, s5);
                return;
            }
            String s11 = StringEncoder.encode(s);
            String s12 = StringEncoder.encode(s1);
            String s13 = "";
            String s14 = "";
            if (s4 != null) {
                String as1[] = s4.split("-_-");
                int k = 0;
                do {
                    if (k >= as1.length)
                        break;
                    as1[k] = StringEncoder.encode(as1[k]);
                    k++;
                } while (true);
                s13 = buildAttributes(as1, 1);
            }
            // Same s2 and s3 rule as above: dropping s3 when s2 is missing keeps the pair together
            // in the payload.
            if (s2 != null && s3 != null) {
                s14 = StringEncoder.encode(s2);
            }else {
                s3 = "";
            }
            String s15;
            if (s5 != null) {
                String s19 = StringEncoder.encode(s5);
                s15 = (new StringBuilder(String.valueOf(s11))).append("").append(s12).append("").append(s14).append("").append(s3).append(s13).append("").append(appName).append("").append(s19).toString();
            }else{
                s15 = (new StringBuilder(String.valueOf(s11))).append("").append(s12).append("").append(s14).append("").append(s3).append(s13).toString();
                if (StringUtils.isEmpty(s14) || StringUtils.isEmpty(s3))
                    s15 = (new StringBuilder(String.valueOf(s11))).append("").append(s12).append(s13).toString();
            }
            if (debug)
                Log.w("PageView", (new StringBuilder("pageViewString bf CM_makeTag =")).append(s15).toString());
            // makeTag either starts a sender thread or saves the URL when offline; nothing is
            // returned to the caller either way.
            makeTag(s15);
            return;
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Uses the same payload layout as firePageView, with the attributes numbered as type 6. After
     * storing or sending, it calls setCMtpset, so isFirstPageView stays false until unsetCMtpset
     * runs again. It has no handler of its own; when called from firePageView, that method's catch
     * covers it.
     */
    public void fireTechnicalProperties(String s, String s1, String s2, String s3, String s4, String s5) {
        if (tagSetFlag == 1) {
            String s6 = StringEncoder.encode(s);
            String s7 = StringEncoder.encode(s1);
            String s8 = "";
            if (s4 != null) {
                String as[] = s4.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s8 = buildAttributes(as, 6);
            }
            String s10;
            // When either s2 or s3 is missing, both are replaced so neither appears and the text
            // null is not appended.
            if (s2 != null && s3 != null) {
                s10 = StringEncoder.encode(s2);
            }else {
                s3 = "";
                s10 = "";
            }
            String s12;
            // The s5 rule matches firePageView: with s5 present, appName and the encoded s5 close
            // the payload.
            if (s5 != null) {
                String s15 = StringEncoder.encode(s5);
                s12 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append("").append(s10).append("").append(s3).append(s8).append("").append(appName).append("").append(s15).toString();
            }else{
                s12 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append("").append(s10).append("").append(s3).append(s8).toString();
                if (StringUtils.isEmpty(s10) || StringUtils.isEmpty(s3))
                    s12 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append(s8).toString();
            }
            if (debug)
                Log.w("fireTechnicalProperties", (new StringBuilder("techPropsString bf CM_insertTagSet =")).append(s12).toString());
            insertTagSet(s12);
            // The mark comes after the store, so if insertTagSet throws, cmTPset stays 0 and the
            // next page view tries the technical properties again.
            setCMtpset();
        }else {
            String s9 = StringEncoder.encode(s);
            String s11 = StringEncoder.encode(s1);
            String s13 = "";
            String s14 = "";
            if (s4 != null) {
                String as1[] = s4.split("-_-");
                int k = 0;
                do {
                    if (k >= as1.length)
                        break;
                    as1[k] = StringEncoder.encode(as1[k]);
                    k++;
                } while (true);
                s13 = buildAttributes(as1, 6);
            }
            // Same pairing of s2 and s3 as the stored branch above.
            if (s2 != null && s3 != null) {
                s14 = StringEncoder.encode(s2);
            }else {
                s3 = "";
            }
            String s16;
            if (s5 != null) {
                String s17 = StringEncoder.encode(s5);
                s16 = (new StringBuilder(String.valueOf(s9))).append("").append(s11).append("").append(s14).append("").append(s3).append(s13).append("").append(appName).append("").append(s17).toString();
            }else{
                s16 = (new StringBuilder(String.valueOf(s9))).append("").append(s11).append("").append(s14).append("").append(s3).append(s13).toString();
                if (StringUtils.isEmpty(s14) || StringUtils.isEmpty(s3))
                    s16 = (new StringBuilder(String.valueOf(s9))).append("").append(s11).append(s13).toString();
            }
            if (debug)
                Log.w("fireTechnicalProperties", (new StringBuilder("techPropsString bf CM_makeTag =")).append(s16).toString());
            makeTag(s16);
            // Marked only after makeTag returns; a send thread may still be running, but the
            // marker is set whether or not the request succeeds.
            setCMtpset();
            return;
        }
    }

    /**
     * Reports a product view: four values, all encoded, followed by the attributes numbered as
     * type 5. There is no null substitution here, so what a null argument produces depends on
     * StringEncoder.encode. Every exception is caught and printed.
     */
    public void fireProductView(String s, String s1, String s2, String s3, String s4) {
        try {
            LogUtil.log((new StringBuilder("...Productview...pi:")).append(s).append("").append(s1).append("").append(s2).append("").append(s3).append(",,,attri:").append(s4).toString());
            if (tagSetFlag == 1) {
                String s5 = StringEncoder.encode(s);
                String s6 = StringEncoder.encode(s1);
                String s7 = StringEncoder.encode(s2);
                String s8 = StringEncoder.encode(s3);
                String s9 = "";
                if (s4 != null) {
                    // Same -_- splitting and per-piece encoding as the page view.
                    String as[] = s4.split("-_-");
                    int j = 0;
                    do {
                        if (j >= as.length)
                            break;
                        as[j] = StringEncoder.encode(as[j]);
                        j++;
                    } while (true);
                    s9 = buildAttributes(as, 5);
                }
                // The four encoded values are followed directly by the attribute pieces.
                String s11 = (new StringBuilder(String.valueOf(s5))).append("").append(s6).append("").append(s7).append("").append(s8).append(s9).toString();
                if (debug)
                    Log.w("Productview", (new StringBuilder("productViewString bf CM_insertTagSet =")).append(s11).toString());
                insertTagSet(s11);
                return;
            }
            String s10 = StringEncoder.encode(s);
            String s12 = StringEncoder.encode(s1);
            String s13 = StringEncoder.encode(s2);
            String s14 = StringEncoder.encode(s3);
            String s15 = "";
            if (s4 != null) {
                String as1[] = s4.split("-_-");
                int k = 0;
                do {
                    if (k >= as1.length)
                        break;
                    as1[k] = StringEncoder.encode(as1[k]);
                    k++;
                } while (true);
                s15 = buildAttributes(as1, 5);
            }
            // Same layout as the stored branch, sent at once through makeTag instead.
            String s16 = (new StringBuilder(String.valueOf(s10))).append("").append(s12).append("").append(s13).append("").append(s14).append(s15).toString();
            makeTag(s16);
            return;
        }catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Reports a shop action. s, s1, s4 and s5 are encoded, while s2 and s3 go in as given.
     * Attributes from s6 use type 4 and, when present, are followed by a SHA-1 hex digest of the
     * raw s6. There is no catch here, so database errors from makeTag or insertTagSet reach the
     * caller.
     */
    public void fireShopAction5(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        if (tagSetFlag == 1) {
            String s7 = StringEncoder.encode(s);
            String s8 = StringEncoder.encode(s1);
            String s9 = StringEncoder.encode(s4);
            String s10 = StringEncoder.encode(s5);
            String s11 = "";
            String s12 = "";
            if (debug)
                Log.w("", (new StringBuilder("shopAction5 ha1 before gen = ")).append("").toString());
            if (s6 != null) {
                // split does not change s6, so the digest below covers the original attribute
                // text, taken before any piece is encoded.
                String as[] = s6.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s12 = buildAttributes(as, 4);
                try {
                    // If the runtime has no SHA-1 provider, the exception is printed and s11 keeps
                    // its initial value, so the tag is still built.
                    s11 = (new StringBuilder(String.valueOf(sha1Hex(s6)))).append("").toString();
                }catch (NoSuchAlgorithmException nosuchalgorithmexception) {
                    nosuchalgorithmexception.printStackTrace();
                }
                if (debug)
                    Log.w("", (new StringBuilder("shopAction5 ha1 after gen = ")).append(s11).toString());
            }
            // The digest is the last part of the payload, after the numbered attributes.
            String s13 = (new StringBuilder(String.valueOf(s7))).append("").append(s8).append("").append(s2).append("").append(s3).append("").append(s9).append("").append(s10).append(s12).append(s11).toString();
            if (debug)
                Log.w("fireShopAction5", (new StringBuilder("shopAction5String bf CM_insertTagSet = ")).append(s13).toString());
            insertTagSet(s13);
            return;
        }
        String s14 = StringEncoder.encode(s);
        String s15 = StringEncoder.encode(s1);
        String s16 = StringEncoder.encode(s4);
        String s17 = StringEncoder.encode(s5);
        String s18 = "";
        String s19 = "";
        if (debug)
            Log.w("", (new StringBuilder("shopAction5 ha1 before gen = ")).append("").toString());
        if (s6 != null) {
            String as1[] = s6.split("-_-");
            int k = 0;
            do {
                if (k >= as1.length)
                    break;
                as1[k] = StringEncoder.encode(as1[k]);
                k++;
            } while (true);
            // Same type-4 numbering and raw-text digest as the stored branch.
            s19 = buildAttributes(as1, 4);
            try {
                s18 = (new StringBuilder(String.valueOf(sha1Hex(s6)))).append("").toString();
            }catch (NoSuchAlgorithmException nosuchalgorithmexception1) {
                nosuchalgorithmexception1.printStackTrace();
            }
            if (debug)
                Log.w("", (new StringBuilder("shopAction5 ha1 after gen = ")).append(s18).toString());
        }
        // Same order as the stored branch: encoded values, raw s2 and s3, attributes, then the
        // digest.
        String s20 = (new StringBuilder(String.valueOf(s14))).append("").append(s15).append("").append(s2).append("").append(s3).append("").append(s16).append("").append(s17).append(s19).append(s18).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s20);
    }

    /**
     * A longer shop action. s, s1, s4, s5, s7 and s8 are encoded, while s2, s3 and s6 go in as
     * given. Attributes from s9 use type 4 and are followed by a SHA-1 hex digest of the raw s9.
     */
    public void fireShopAction10(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
        if (tagSetFlag == 1) {
            String s10 = StringEncoder.encode(s);
            String s11 = StringEncoder.encode(s1);
            String s12 = StringEncoder.encode(s4);
            String s13 = StringEncoder.encode(s5);
            String s14 = StringEncoder.encode(s7);
            String s15 = StringEncoder.encode(s8);
            String s16 = "";
            String s17 = "";
            if (s9 != null) {
                String as[] = s9.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s16 = buildAttributes(as, 4);
                try {
                    s17 = (new StringBuilder(String.valueOf(sha1Hex(s9)))).append("").toString();
                }catch (NoSuchAlgorithmException nosuchalgorithmexception) { }
            }
            // The order is s, s1, s2, s3, s4, s5, s6, s7, s8, then the attributes and the digest,
            // which matches the parameter order.
            String s18 = (new StringBuilder(String.valueOf(s10))).append("").append(s11).append("").append(s2).append("").append(s3).append("").append(s12).append("").append(s13).append("").append(s6).append("").append(s14).append("").append(s15).append(s16).append(s17).toString();
            if (debug)
                Log.w("fireShopAction9", (new StringBuilder("fireShopAction9 bf CM_insertTagSet = ")).append(s18).toString());
            insertTagSet(s18);
            return;
        }
        String s19 = StringEncoder.encode(s);
        String s20 = StringEncoder.encode(s1);
        String s21 = StringEncoder.encode(s4);
        String s22 = StringEncoder.encode(s5);
        String s23 = StringEncoder.encode(s7);
        String s24 = StringEncoder.encode(s8);
        String s25 = "";
        String s26 = "";
        if (s9 != null) {
            String as1[] = s9.split("-_-");
            int k = 0;
            do {
                if (k >= as1.length)
                    break;
                as1[k] = StringEncoder.encode(as1[k]);
                k++;
            } while (true);
            s25 = buildAttributes(as1, 4);
            try {
                // Here the exception is printed, unlike the stored branch above.
                s26 = (new StringBuilder(String.valueOf(sha1Hex(s9)))).append("").toString();
            }catch (NoSuchAlgorithmException nosuchalgorithmexception1) {
                nosuchalgorithmexception1.printStackTrace();
            }
        }
        String s27 = (new StringBuilder(String.valueOf(s19))).append("").append(s20).append("").append(s2).append("").append(s3).append("").append(s21).append("").append(s22).append("").append(s6).append("").append(s23).append("").append(s24).append(s25).append(s26).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s27);
    }

    /**
     * Reports an order. s and s3 through s7 are encoded, while s1 and s2 go in as given.
     * Attributes from s8 use type 3 and there is no digest.
     */
    public void fireOrder(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8) {
        if (tagSetFlag == 1) {
            String s9 = StringEncoder.encode(s);
            String s10 = StringEncoder.encode(s3);
            String s11 = StringEncoder.encode(s4);
            String s12 = StringEncoder.encode(s5);
            String s13 = StringEncoder.encode(s6);
            String s14 = StringEncoder.encode(s7);
            String s15 = "";
            if (s8 != null) {
                String as[] = s8.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s15 = buildAttributes(as, 3);
            }
            // The raw s1 and s2 sit between the encoded s and s3, following the parameter order.
            String s16 = (new StringBuilder(String.valueOf(s9))).append("").append(s1).append("").append(s2).append("").append(s10).append("").append(s11).append("").append(s12).append("").append(s13).append("").append(s14).append(s15).toString();
            if (debug)
                Log.w("fireShopAction9", (new StringBuilder("fireOrder bf CM_insertTagSet = ")).append(s16).toString());
            insertTagSet(s16);
            return;
        }
        String s17 = StringEncoder.encode(s);
        String s18 = StringEncoder.encode(s3);
        String s19 = StringEncoder.encode(s4);
        String s20 = StringEncoder.encode(s5);
        String s21 = StringEncoder.encode(s6);
        String s22 = StringEncoder.encode(s7);
        String s23 = "";
        if (s8 != null) {
            String as1[] = s8.split("-_-");
            int k = 0;
            do {
                if (k >= as1.length)
                    break;
                as1[k] = StringEncoder.encode(as1[k]);
                k++;
            } while (true);
            s23 = buildAttributes(as1, 3);
        }
        String s24 = (new StringBuilder(String.valueOf(s17))).append("").append(s1).append("").append(s2).append("").append(s18).append("").append(s19).append("").append(s20).append("").append(s21).append("").append(s22).append(s23).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s24);
    }

    /**
     * Reports a registration: five encoded values and attributes of type 2. Type 2 is the only one
     * that has its own branch inside buildAttributes' loop.
     */
    public void fireRegistration(String s, String s1, String s2, String s3, String s4, String s5) {
        if (tagSetFlag == 1) {
            String s6 = StringEncoder.encode(s);
            String s7 = StringEncoder.encode(s1);
            String s8 = StringEncoder.encode(s2);
            String s9 = StringEncoder.encode(s3);
            String s10 = StringEncoder.encode(s4);
            String s11 = "";
            if (s5 != null) {
                String as[] = s5.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s11 = buildAttributes(as, 2);
            }
            String s12 = (new StringBuilder(String.valueOf(s6))).append("").append(s7).append("").append(s8).append("").append(s9).append("").append(s10).append(s11).toString();
            if (debug)
                Log.w("fireRegistration", (new StringBuilder("fireRegistration bf CM_insertTagSet = ")).append(s12).toString());
            insertTagSet(s12);
            return;
        }
        String s13 = StringEncoder.encode(s);
        String s14 = StringEncoder.encode(s1);
        String s15 = StringEncoder.encode(s2);
        String s16 = StringEncoder.encode(s3);
        String s17 = StringEncoder.encode(s4);
        String s18 = "";
        if (s5 != null) {
            String as1[] = s5.split("-_-");
            int k = 0;
            do {
                if (k >= as1.length)
                    break;
                as1[k] = StringEncoder.encode(as1[k]);
                k++;
            } while (true);
            s18 = buildAttributes(as1, 2);
        }
        // The same five-values-then-attributes layout as the stored branch above.
        String s19 = (new StringBuilder(String.valueOf(s13))).append("").append(s14).append("").append(s15).append("").append(s16).append("").append(s17).append(s18).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s19);
    }

    /**
     * Reports an element event: the encoded s and s1 are joined by the ecat parameter, then come
     * the attributes of type 15.
     */
    public void fireElement(String s, String s1, String s2) {
        if (tagSetFlag == 1) {
            String s3 = StringEncoder.encode(s);
            String s4 = StringEncoder.encode(s1);
            String s5 = "";
            if (s2 != null) {
                String as[] = s2.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s5 = buildAttributes(as, 15);
            }
            // Here the separator is written out explicitly, unlike the other payloads, which rely
            // on the attribute prefixes.
            String s6 = (new StringBuilder(String.valueOf(s3))).append("&ecat=").append(s4).append(s5).toString();
            if (debug)
                Log.w("fireElement", (new StringBuilder("fireElement bf CM_insertTagSet = ")).append(s6).toString());
            insertTagSet(s6);
            return;
        }
        String s7 = StringEncoder.encode(s);
        String s8 = StringEncoder.encode(s1);
        String s9 = "";
        if (s2 != null) {
            String as1[] = s2.split("-_-");
            int k = 0;
            do {
                if (k >= as1.length)
                    break;
                as1[k] = StringEncoder.encode(as1[k]);
                k++;
            } while (true);
            s9 = buildAttributes(as1, 15);
        }
        String s10 = (new StringBuilder(String.valueOf(s7))).append("&ecat=").append(s8).append(s9).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s10);
    }

    /**
     * Reports a conversion event. s is encoded, s1 goes in as given, and s2 is encoded and placed
     * after the ccid parameter. s3 goes in as given, with null replaced so the text null is not
     * appended. Attributes of type 14 close the payload.
     */
    public void fireConversionEvent(String s, String s1, String s2, String s3, String s4) {
        if (tagSetFlag == 1) {
            String s5 = StringEncoder.encode(s);
            String s6 = StringEncoder.encode(s2);
            String s7 = "";
            if (s4 != null) {
                String as[] = s4.split("-_-");
                int j = 0;
                do {
                    if (j >= as.length)
                        break;
                    as[j] = StringEncoder.encode(as[j]);
                    j++;
                } while (true);
                s7 = buildAttributes(as, 14);
            }
            String s8;
            // s3 is not encoded, so any reserved URL characters in it reach the URL unchanged.
            if (s3 == null)
                s8 = "";
            else
                s8 = s3;
            String s9 = (new StringBuilder(String.valueOf(s5))).append("").append(s1).append("&ccid=").append(s6).append("").append(s8).append(s7).toString();
            if (debug)
                Log.w("fireConversionEvent", (new StringBuilder("fireConversionEvent bf CM_insertTagSet = ")).append(s9).toString());
            insertTagSet(s9);
            return;
        }
        String s10 = StringEncoder.encode(s);
        String s11 = StringEncoder.encode(s2);
        String s12 = "";
        if (s4 != null) {
            String as1[] = s4.split("-_-");
            int k = 0;
            do {
                if (k >= as1.length)
                    break;
                as1[k] = StringEncoder.encode(as1[k]);
                k++;
            } while (true);
            s12 = buildAttributes(as1, 14);
        }
        String s13;
        if (s3 == null)
            s13 = "";
        else
            s13 = s3;
        String s14 = (new StringBuilder(String.valueOf(s10))).append("").append(s1).append("&ccid=").append(s11).append("").append(s13).append(s12).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s14);
    }

    /**
     * Reports a link click. The payload starts with the current time in milliseconds, taken when
     * the method is called, followed by the three encoded values; there are no attributes. makeTag
     * adds its own send time separately.
     */
    public void fireLinkClick(String s, String s1, String s2) {
        if (tagSetFlag == 1) {
            String s3 = (new StringBuilder()).append(Calendar.getInstance().getTimeInMillis()).toString();
            String s4 = (new StringBuilder(String.valueOf(s3))).append("").append(StringEncoder.encode(s)).append("").append(StringEncoder.encode(s1)).append("").append(StringEncoder.encode(s2)).toString();
            if (debug)
                Log.w("fireLinkClick", (new StringBuilder("fireLinkClick bf CM_insertTagSet = ")).append(s4).toString());
            insertTagSet(s4);
            return;
        }
        String s5 = (new StringBuilder()).append(Calendar.getInstance().getTimeInMillis()).toString();
        String s6 = (new StringBuilder(String.valueOf(s5))).append("").append(StringEncoder.encode(s)).append("").append(StringEncoder.encode(s1)).append("").append(StringEncoder.encode(s2)).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s6);
    }

    /**
     * Reports an impression: just the three encoded values, with no timestamp or attributes of its
     * own.
     */
    public void fireImpression(String s, String s1, String s2) {
        if (tagSetFlag == 1) {
            String s3 = (new StringBuilder(String.valueOf(StringEncoder.encode(s)))).append("").append(StringEncoder.encode(s1)).append("").append(StringEncoder.encode(s2)).toString();
            if (debug)
                Log.w("fireImpression", (new StringBuilder("fireImpression bf CM_insertTagSet = ")).append(s3).toString());
            insertTagSet(s3);
            return;
        }
        String s4 = (new StringBuilder(String.valueOf(StringEncoder.encode(s)))).append("").append(StringEncoder.encode(s1)).append("").append(StringEncoder.encode(s2)).toString();
        if (debug) {
            Log.w("", fullUrl);
            Log.w("", "");
        }
        makeTag(s4);
    }

    /**
     * Wraps a payload into a full URL and dispatches it. The URL is cmHost, the current time in
     * milliseconds, the UTF-8 parameter, the payload, then cjen=1 with the cjuid and cjsid read
     * from row 1. The second layout also puts appName before the ids. When a getter returns null,
     * append writes the text null into the URL.
     */
    private void makeTag(String s) {
        String s1 = (new StringBuilder()).append(Calendar.getInstance().getTimeInMillis()).toString();
        // Each id read opens and closes the database, so building one URL costs two opens before
        // any send work starts.
        String cjuid = getCjuid();
        String cjsid = getCjsid();
        if (s.indexOf("") > -1)
            fullUrl = (new StringBuilder(String.valueOf(cmHost))).append("").append(s1).append("&ec=UTF-8&").append(s).append("&cjen=1&cjuid=").append(cjuid).append("&cjsid=").append(cjsid).append("").toString();
        else
            fullUrl = (new StringBuilder(String.valueOf(cmHost))).append("").append(s1).append("&ec=UTF-8&").append(s).append("").append(appName).append("&cjen=1&cjuid=").append(cjuid).append("&cjsid=").append(cjsid).append("").toString();
        if (debug)
            Log.w("cm_maketag", (new StringBuilder("cm_tempHost......:")).append(fullUrl).toString());
        // setUrl2 must come before startSendThread, which copies url when it starts the thread.
        setUrl2(fullUrl);
        // isReachable checks only whether the device has a network, so once a URL is handed to a
        // send thread it is never saved for retry, whatever the server replies.
        boolean flag = isReachable();
        if (debug)
            Log.w("cm_maketag", (new StringBuilder("reachable......:")).append(flag).toString());
        if (flag) {
            if (debug) {
                Log.w("cm_maketag", fullUrl);
                Log.w("cm_maketag", "cm_makeTag connection is REACHABLE");
            }
            startSendThread();
            // send any tags buffered while offline, newest first
            int i = getNumSavedTags();
            if (i > 0) {
                // seq is the largest id ever issued in cm_tags. With seq 12 and 3 saved rows, k
                // runs 12, 11, 10; the saved rows are taken to hold the most recent consecutive
                // ids. An id with no row makes getAndDeleteSavedTag return FAIL, which is then
                // passed to setUrl2 like any other value.
                int j = getSqliteSequence();
                for (int k = j; k > j - i; k--) {
                    // Reading and deleting in one call removes the row before it is sent, so a
                    // later makeTag does not pick it up again.
                    String s2 = getAndDeleteSavedTag(k);
                    setUrl2(s2);
                    if (debug)
                        Log.w("cm_maketag", (new StringBuilder("tagBuffer_")).append(k).append(": ").append(s2).toString());
                    // Each buffered URL gets its own thread; the threads are started one after
                    // another without waiting for earlier ones to finish.
                    startSendThread();
                }

            }
            return;
        }else{
            if (debug)
                Log.w("cm_maketag", "cm_makeTag connection is NOT REACHABLE");
            // The offline buffer is capped: a URL is saved only while fewer than 10 rows exist, so
            // with 10 saved the new one is not kept. The saved URL already holds its send time and
            // ids, so a later resend carries those original values.
            if (getNumSavedTags() < 10) {
                if (debug)
                    Log.w("cm_maketag", (new StringBuilder("numSavedTags < 10 save tag string: ")).append(fullUrl).toString());
                insertSavedTag(fullUrl);
            }
            return;
        }
    }

    /**
     * Builds a 23-digit visitor id from two random longs. nextLong() % 999999999999 lies strictly
     * between -999999999999 and 999999999999, so the first part spans -899999999998 to
     * 1099999999998 and, after the sign flip, 0 to 1099999999998. The second part likewise ends
     * between 0 and 109999999998. Both are far from Long.MIN_VALUE, so the flip cannot overflow.
     */
    private String createRandomCjuid() {
        Random random = new Random();
        long l = 100000000000L + random.nextLong() % 999999999999L;
        long l1 = 10000000000L + random.nextLong() % 99999999999L;
        if (l < 0L)
            l *= -1L;
        if (l1 < 0L)
            l1 *= -1L;
        if (debug) {
            Log.w("cm_createRandomCjuid", (new StringBuilder("CM_random_uid_1 = ")).append(l).toString());
            Log.w("cm_createRandomCjuid", (new StringBuilder("CM_random_uid_2 = ")).append(l1).toString());
        }
        // The two parts are joined as decimal strings, so the id's length is the sum of their
        // digit counts.
        String s = (new StringBuilder(String.valueOf(l))).append(l1).toString();
        if (debug) {
            Log.w("cm_createRandomCjuid", (new StringBuilder("CM_cjuid_complete = ")).append(s).toString());
            Log.w("cm_createRandomCjuid", (new StringBuilder("CM_cjuid_complete has length: ")).append(String.valueOf(s).length()).toString());
        }
        String s1 = s;
        // The condition tests the first pair before any redraw, and the update clause rebuilds s1
        // after each redraw. Any split that totals 23 passes, e.g. 523456789012 (12 digits) with
        // 34567890123 (11 digits), or a 13-digit part with a 10-digit one.
        for (; String.valueOf(s1).length() != 23; s1 = (new StringBuilder(String.valueOf(l))).append(l1).toString()) {
            if (debug)
                Log.w("CM_createRandomCjuid", "length check fail, creating new random cjuid");
            l = 100000000000L + random.nextLong() % 999999999999L;
            l1 = 10000000000L + random.nextLong() % 99999999999L;
            if (l < 0L)
                l *= -1L;
            if (l1 < 0L)
                l1 *= -1L;
        }

        if (debug) {
            Log.w("CM_createRandomCjuid", (new StringBuilder("final uid = ")).append(s1).toString());
            Log.w("cm_createRandomCjuid", (new StringBuilder("final CM_cjuid_complete has length: ")).append(String.valueOf(s1).length()).toString());
        }
        return s1;
    }

    /**
     * Builds a 10-digit session id. 0x3b9aca00 is 1000000000 and 0x2540be3ff is 9999999999, so the
     * first draw spans -8999999998 to 10999999998, and after the sign flip 0 to 10999999998.
     * Example: a remainder of -9500000000 gives -8500000000, flipped to 8500000000 and kept; a
     * remainder of 9500000000 gives 10500000000, which has 11 digits and is redrawn.
     */
    private String createRandomCjsid() {
        Random random = new Random();
        long l = 0x3b9aca00L + random.nextLong() % 0x2540be3ffL;
        if (l < 0L)
            l *= -1L;
        if (debug) {
            Log.w("CM_createRandomCjsid", (new StringBuilder("first sid = ")).append(l).toString());
            Log.w("cm_createRandomCjsid", (new StringBuilder("first CM_cjsid_complete has length: ")).append(String.valueOf(l).length()).toString());
        }
        long l1 = l;
        // Only values from 1000000000 to 9999999999 have exactly 10 digits, so the loop ends with
        // a value in that range.
        while(String.valueOf(l1).length() != 10)  {
            if (debug)
                Log.w("CM_createRandomCjsid", "length check fail, creating new random cjsid");
            l1 = 0x3b9aca00L + random.nextLong() % 0x2540be3ffL;
            if (l1 < 0L)
                l1 *= -1L;
        }

        if (debug) {
            Log.w("CM_createRandomCjsid", (new StringBuilder("final sid = ")).append(l1).toString());
            Log.w("cm_createRandomCjsid", (new StringBuilder("final CM_cjsid_complete has length: ")).append(String.valueOf(l1).length()).toString());
        }
        return String.valueOf(l1);
    }

    /**
     * Returns cjuid_string from the row with cjuid_id 1. It returns null when there is no such row
     * or when any exception occurs, since exceptions are swallowed here. createCjuidCjsid relies
     * on that null to decide whether to generate a new visitor id.
     */
    private String getCjuid() {
        String s = null;
        if (debug)
            Log.w("CM_getCjuid", "top of CM_getCjuid");
        try {
            SQLiteDatabase sqlitedatabase = getReadableDatabase();
            Cursor cursor;
            // Sends the query through the instrumentation wrapper when the handle is a
            // SQLiteDatabase; the same pattern recurs in every database helper below.
            if(!(sqlitedatabase instanceof SQLiteDatabase)){
                cursor = sqlitedatabase.rawQuery("select cjuid_string from cm_cjuid where cjuid_id = 1", null);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)sqlitedatabase, "select cjuid_string from cm_cjuid where cjuid_id = 1", null);
            }
            if (cursor.moveToFirst()) {
                if (debug)
                    Log.w("CM_getCjuid", "c.moveToFirst() == true");
                String s1 = cursor.getString(cursor.getColumnIndex("cjuid_string"));
                if (debug)
                    Log.w("CM_getCjuid", (new StringBuilder("str: ")).append(s1).toString());
                // The cursor is closed before the database on both normal paths.
                cursor.close();
                sqlitedatabase.close();
                s = s1;
            }else{
                if (debug)
                    Log.w("CM_getCjuid", "c.moveToFirst FALSE return null");
                cursor.close();
                sqlitedatabase.close();
            }
        }catch (Exception exception) { }
        return s;
    }

    /**
     * Reads cjsid_string from the same row 1, with the same null rules as getCjuid; makeTag calls
     * it for every URL it builds.
     */
    private String getCjsid() {
        String s = null;
        if (debug)
            Log.w("CM_getCjsid", "top of CM_getCjsid");
        try {
            SQLiteDatabase sqlitedatabase = getReadableDatabase();
            Cursor cursor;
            if(!(sqlitedatabase instanceof SQLiteDatabase)){
                cursor = sqlitedatabase.rawQuery("select cjsid_string from cm_cjuid where cjuid_id = 1", null);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)sqlitedatabase, "select cjsid_string from cm_cjuid where cjuid_id = 1", null);
            }
            if (cursor.moveToFirst()) {
                String s1 = cursor.getString(cursor.getColumnIndex("cjsid_string"));
                if (debug)
                    Log.w("CM_getCjsid", (new StringBuilder("str: ")).append(s1).toString());
                cursor.close();
                sqlitedatabase.close();
                s = s1;
            }else{
                if (debug)
                    Log.w("CM_getCjsid", "return NULL");
                cursor.close();
                sqlitedatabase.close();
            }
        }catch (Exception exception) { }
        return s;
    }

    /**
     * Keeps the visitor id stable across calls. Both ids are generated only when getCjuid finds
     * none, which also covers a failed read; otherwise only a fresh session id is written for row
     * 1. Unlike the getters, this method does not catch database errors, so they reach
     * createCMDatabase's caller.
     */
    private void createCjuidCjsid() {
        String s = getCjuid();
        if (debug)
            Log.w("CM_CjuidCjsid", (new StringBuilder("CM_cjuid: ")).append(s).toString());
        if (s == null) {
            if (debug)
                Log.w("CM_CjuidCjsid", "CM_cjuid is null, creating cjuid and cjsid");
            // The generated ids contain only digits, so they can be placed between single quotes
            // in the statement without escaping.
            String s2 = (new StringBuilder(String.valueOf((new StringBuilder(String.valueOf(createRandomCjuid()))).append("','").append(createRandomCjsid()).append("','NULL')").toString()))).toString();
            if (debug)
                Log.w("CM_CjuidCjsid", s2);
            SQLiteDatabase sqlitedatabase1 = getReadableDatabase();
            if(!(sqlitedatabase1 instanceof SQLiteDatabase)){
                sqlitedatabase1.execSQL(s2);
            }else{
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase1, s2);
            }
            sqlitedatabase1.close();
        }else {
            if (debug)
                Log.w("CM_CjuidCjsid", "CM_cjuid is is not null, creating cjsid only");
            // Only the session id is regenerated; the stored visitor id is left as it is.
            String s1 = (new StringBuilder(String.valueOf((new StringBuilder(String.valueOf((new StringBuilder(String.valueOf(createRandomCjsid()))).append("' WHERE cjuid_ID = 1").toString()))).append("").toString()))).toString();
            if (debug)
                Log.w("CM_CjuidCjsid", s1);
            SQLiteDatabase sqlitedatabase = getReadableDatabase();
            if(!(sqlitedatabase instanceof SQLiteDatabase)){
                sqlitedatabase.execSQL(s1);
            }else{
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase, s1);
            }
            sqlitedatabase.close();
        }

    }

    /**
     * Counts the rows in cm_tags, returning 0 when the query yields no row. The column is looked
     * up as count(*) because SQLite names an expression without an alias after its own text.
     * Database errors are not caught.
     */
    private int getNumSavedTags() {
        int i = 0;
        if (debug)
            Log.w("CM_getNumSavedTags", "top of CM_getNumSavedTags");
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor;
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            cursor = sqlitedatabase.rawQuery("select count(*) from cm_tags", null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)sqlitedatabase, "select count(*) from cm_tags", null);
        }
        if (debug) {
            Log.w("CM_getNumSavedTags", (new StringBuilder("getColumnCount(): ")).append(cursor.getColumnCount()).toString());
            Log.w("CM_getNumSavedTags", (new StringBuilder("getColumnIndex('count(*)'): ")).append(cursor.getColumnIndex("count(*)")).toString());
            Log.w("CM_getNumSavedTags", (new StringBuilder("getCount(): ")).append(cursor.getCount()).toString());
        }
        if (cursor.moveToFirst()) {
            i = cursor.getInt(cursor.getColumnIndex("count(*)"));
            if (debug)
                Log.w("CM_getNumSavedTags", (new StringBuilder("saved tag count: ")).append(i).toString());
            cursor.close();
            sqlitedatabase.close();
        }else{
            cursor.close();
            sqlitedatabase.close();
        }
        return i;
    }

    /**
     * Reads tag_string for id i, then deletes that row through the same open handle, so each saved
     * URL is handed out once. It returns the text FAIL when no row matches. Both statement texts
     * are built from i.
     */
    private String getAndDeleteSavedTag(int i) {
        if (debug)
            Log.w("CM_TagWithID", "top of CM_getAndDeleteSavedTagWithID");
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        String s = (new StringBuilder("")).append(i).toString();
        Cursor cursor;
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            cursor = sqlitedatabase.rawQuery(s, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)sqlitedatabase, s, null);
        }
        String s1;
        if (debug) {
            Log.w("CM_TagWithID", (new StringBuilder("getColumnCount():")).append(cursor.getColumnCount()).toString());
            Log.w("CM_TagWithID", (new StringBuilder("getColumnIndex('tag_string'):")).append(cursor.getColumnIndex("tag_string")).toString());
            Log.w("CM_TagWithID", (new StringBuilder("getCount():")).append(cursor.getCount()).toString());
        }
        // The delete runs only when a row was found, so nothing is removed on the FAIL path.
        if (cursor.moveToFirst()) {
            s1 = cursor.getString(cursor.getColumnIndex("tag_string"));
            if (debug)
                Log.w("CM_TagWithID", (new StringBuilder("tag_string: ")).append(s1).toString());
            String s2 = (new StringBuilder("")).append(i).toString();
            if(!(sqlitedatabase instanceof SQLiteDatabase)){
                sqlitedatabase.execSQL(s2);

            }else{
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase, s2);
            }
            cursor.close();
            sqlitedatabase.close();
        }else{
            if (debug)
                Log.w("CM_TagWithID", "return FAIL");
            cursor.close();
            sqlitedatabase.close();
            s1 = "FAIL";
        }
        return s1;
    }

    /**
     * Saves a URL to the offline buffer. quoteLiteral doubles every single quote, so a URL that
     * contains one stays inside its SQL string literal. Errors are not caught.
     */
    private void insertSavedTag(String s) {
        String s1 = (new StringBuilder("")).append(quoteLiteral(s)).append("')").toString();
        if (debug)
            Log.w("CM_insertSavedTag", s1);
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            sqlitedatabase.execSQL(s1);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase, s1);
        }
        sqlitedatabase.close();
    }

    /**
     * Reads the sqlite_sequence table, where SQLite keeps the last AUTOINCREMENT value for each
     * table, and returns 0 when cm_tags has no entry there. Deleting rows does not lower seq, so
     * it can be larger than the current row count.
     */
    private int getSqliteSequence() {
        int i = 0;
        if (debug)
            Log.w("CM_getSqliteSequence", "top of CM_getSqliteSequence");
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor;
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            cursor = sqlitedatabase.rawQuery("select seq from sqlite_sequence where name = 'cm_tags'", null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)sqlitedatabase, "select seq from sqlite_sequence where name = 'cm_tags'", null);
        }
        if (debug) {
            Log.w("CM_getSqliteSequence", (new StringBuilder("getColumnCount():")).append(cursor.getColumnCount()).toString());
            Log.w("CM_getSqliteSequence", (new StringBuilder("getColumnIndex('seq'):")).append(cursor.getColumnIndex("seq")).toString());
            Log.w("CM_getSqliteSequence", (new StringBuilder("getCount(): ")).append(cursor.getCount()).toString());
        }
        if (cursor.moveToFirst()) {
            i = cursor.getInt(cursor.getColumnIndex("seq"));
            if (debug)
                Log.w("CM_getSqliteSequence", (new StringBuilder("cm_tags seq: ")).append(i).toString());
            cursor.close();
            sqlitedatabase.close();
        }else{
            if (debug)
                Log.w("CM_getSqliteSequence", "return FAIL");
            cursor.close();
            sqlitedatabase.close();
        }
        return i;
    }

    /**
     * Returns true only when cmTPset of row 1 holds 0. A missing row returns false, so without a
     * cm_cjuid row page views are never diverted to the technical properties.
     */
    private boolean isFirstPageView() {
        if (debug)
            Log.w("CM_isFirstPageView", "top of CM_isFirstPageView");
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor;
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            cursor = sqlitedatabase.rawQuery("select cmTPset from cm_cjuid where cjuid_id = 1", null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)sqlitedatabase, "select cmTPset from cm_cjuid where cjuid_id = 1", null);
        }
        if (debug) {
            Log.w("CM_isFirstPageView", (new StringBuilder("getColumnCount():")).append(cursor.getColumnCount()).toString());
            Log.w("CM_isFirstPageView", (new StringBuilder("getColumnIndex('cmTPset'):")).append(cursor.getColumnIndex("")).toString());
            Log.w("CM_isFirstPageView", (new StringBuilder("getCount():")).append(cursor.getCount()).toString());
        }
        boolean flag;
        if (cursor.moveToFirst()) {
            int i = cursor.getInt(cursor.getColumnIndex(""));
            if (debug)
                Log.w("CM_isFirstPageView", (new StringBuilder("isFirstPageView : ")).append(i).toString());
            cursor.close();
            sqlitedatabase.close();
            // Any non-zero value, not only 1, counts as already marked.
            if (i == 0) {
                if (debug)
                    Log.w("CM_isFirstPageView", "isFirstPageView TRUE");
                flag = true;
            }else{
                flag = false;
            }
        }else{
            cursor.close();
            sqlitedatabase.close();
            flag = false;
        }
        return flag;
    }

    /**
     * Updates every row of cm_cjuid, since the statement has no WHERE clause, while the reads look
     * only at row 1.
     */
    private void setCMtpset() {
        if (debug)
            Log.w("CM_setCMtpset", "update cm_cjuid set cmTPset = 1");
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            sqlitedatabase.execSQL("update cm_cjuid set cmTPset = 1");
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase, "update cm_cjuid set cmTPset = 1");
        }
        sqlitedatabase.close();
    }

    /**
     * Called by createCMDatabase, so each call makes the next page view send the technical
     * properties first.
     */
    private void unsetCMtpset() {
        if (debug)
            Log.w("CM_unsetCMtpset", "update cm_cjuid set cmTPset = 0");
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            sqlitedatabase.execSQL("update cm_cjuid set cmTPset = 0");
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase, "update cm_cjuid set cmTPset = 0");
        }
        sqlitedatabase.close();
    }

    /**
     * Stores a payload when tagSetFlag is 1, escaped with quoteLiteral the same way as
     * insertSavedTag. Errors propagate to the fire method that called it.
     */
    private void insertTagSet(String s) {
        String s1 = (new StringBuilder("")).append(quoteLiteral(s)).append("')").toString();
        if (debug)
            Log.w("CM_insertTagSet", s1);
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        if(!(sqlitedatabase instanceof SQLiteDatabase)){
            sqlitedatabase.execSQL(s1);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqlitedatabase, s1);
        }
        sqlitedatabase.close();
    }

    /**
     * Checks the device's network state through NetworkUtils; it does not contact cmHost.
     */
    private boolean isReachable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * The URL, ids included, is written to LogUtil whether or not debug is set.
     */
    private void setUrl2(String s) {
        url = s;
        LogUtil.log((new StringBuilder("....setUrl()....cm_url")).append(url).toString());
    }

    /**
     * One new thread per URL, with no pool or cap on how many run at once and no join, so fire
     * methods return before the request is made.
     */
    private void startSendThread() {
        // the thread takes the url set for it now, not the one set when it runs
        final String s = url;
        sendThread = new Thread(new Runnable() {
            public void run() {
                execute2(s);
            }
        });
        sendThread.start();
    }

    /**
     * Runs on a sender thread. It opens the connection through the instrumentation wrapper with a
     * 5000 ms connect timeout and a GET. getResponseCode sends the request and waits for the
     * status. The code is only logged, so any status ends the attempt the same way.
     */
    private void execute2(String s) {
        LogUtil.log("...execute()...start");
        HttpURLConnection httpurlconnection = null;
		try {
            URL url1 = new URL(s);
            httpurlconnection = (HttpURLConnection)NBSInstrumentation.openConnection(url1.openConnection());
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setRequestMethod("GET");
            int responseCode = httpurlconnection.getResponseCode();
            LogUtil.log((new StringBuilder("...execute()...  responseCode:")).append(responseCode).toString());
		} catch (IOException e) {
			sendThread.interrupt();
        } finally{
        	// Disconnecting in finally releases the connection on both the success and the failure
        	// path.
        	if (httpurlconnection != null)
        		httpurlconnection.disconnect();
        }
        LogUtil.log("...execute()...stop");
    }

    /**
     * Numbers attribute values from 1: each piece is the prefix chosen for type i, the 1-based
     * index, an equals sign and the value, joined in order. At most 50 values are used and the
     * rest are dropped, e.g. 60 pieces yield indexes 1 to 50. A type missing from the switch keeps
     * s at its initial value.
     */
    private String buildAttributes(String as[], int i) {
        int j;
        String s;
        j = 50;
        s = "";
        switch (i) {
        case 1:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;

        case 2:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;

        case 3:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;

        case 4:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;

        case 5:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;

        case 6:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;
        case 14:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;
        case 15:
            if (debug)
                Log.w("CM_attributesSep", "");
            s = (new StringBuilder("&")).append("").toString();
            break;
        }
        // Caps the loop count at the array length when there are 50 or fewer values.
        if (as.length <= j)
            j = as.length;
        String s1 = "";
        for (int k = 0; k < j; k++) {
            String s2;
            // Both branches assemble the piece in the same order: prefix, index, equals sign,
            // value.
            if (i == 2) {
                String s3 = (new StringBuilder(String.valueOf(s))).append(k + 1).append("=").toString();
                String s4 = (new StringBuilder("")).append(s3).toString();
                s2 = (new StringBuilder(String.valueOf(s4))).append(as[k]).toString();
            }else{
                String s5 = (new StringBuilder(String.valueOf(s))).append("").append(k + 1).append("=").toString();
                String s6 = (new StringBuilder("")).append(s5).toString();
                s2 = (new StringBuilder(String.valueOf(s6))).append(as[k]).toString();
            }
            // Pieces are appended in array order, so their order in the payload matches their
            // order in the -_- string.
            s1 = (new StringBuilder(String.valueOf(s1))).append(s2).toString();
            if (debug)
                Log.w("CM_attributesSep", s1);
        }

        return s1;
    }

    /**
     * Returns the SHA-1 digest as lowercase hex, two characters per byte, so a 20-byte digest
     * gives 40 characters. It throws NoSuchAlgorithmException when no SHA1 provider is found, and
     * the callers catch it.
     */
    private String sha1Hex(String s) throws NoSuchAlgorithmException {
        MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
        // getBytes uses the platform default charset, so non-ASCII text is hashed in that
        // encoding.
        byte abyte0[] = messagedigest.digest(s.getBytes());
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < abyte0.length; i++)
            stringbuffer.append(Integer.toString((abyte0[i] & 0xff) + 256, 16).substring(1));

        return stringbuffer.toString();
    }

    private void setDatabasePath(String s) {
        databasePath = s;
    }

    /**
     * Escapes text for a single-quoted SQL literal by doubling each single quote, e.g. it's
     * becomes it''s, and maps null to an empty result instead of throwing.
     */
    private static String quoteLiteral(String s) {
        return s == null ? "" : s.replace("'", "''");
    }

}
