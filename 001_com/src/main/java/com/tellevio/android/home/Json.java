/*
 * Serves a fixed JSON payload of tag groups and maps single entries to drawable resource ids.
 * getTagsJson returns one constant string: a top-level object whose datas array holds tag groups,
 * each with an infos list of entries. getIconResId reads an entry's type, picks either its pindao
 * code or its url, and hands that text to getChannelIconResId. getChannelIconResId walks an
 * ordered chain of case-sensitive substring tests and returns the drawable of the first hit, or a
 * default cover drawable. Every method is static and no field is kept, so calls can come in any
 * order and from any thread.
 */
package com.tellevio.android.home;

import android.text.TextUtils;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;

/**
 * The class declares no fields, so an instance carries nothing that the static methods read.
 * Constructing one matters only for the flag-gated side effect in the constructor; the JSON and
 * icon lookups are reached through the class name.
 */
public class Json {
    /**
     * Building an instance does not change what the static methods return. The only effect is the
     * conditional print below, and it depends on the flag's value at the moment each instance is
     * built, so later flag changes affect only later constructions.
     */
    public Json() {
        // Referencing AntilazyLoad when the verifier flag is set
        if (ClassVerifier.preventVerify) {
            // Printing a Class object writes its toString form, the word class followed by the
            // fully qualified name, to standard output. The class literal is resolved when this
            // statement runs, so AntilazyLoad must be loadable at that point or the constructor
            // fails with a linkage error instead of returning.
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Does no I/O and reads no state, so every call returns identical text. The payload has a code
     * of "1", a version string and a datas array of four groups. The groups hold 1, 8, 9 and 1
     * entries, 19 in all. Each group carries an id, tag_name, tag_code, relateId, channel_code and
     * its infos list. Each entry carries a type of tips, pindao or url, plus pindao, url,
     * search_type, large_image and many empty fields. Every scalar value is a quoted string, ids
     * and seq included, so a binder reading this must accept strings for numeric-looking fields.
     */
    public static String getTagsJson() {
        // All parts are string literals joined with plus, which makes the whole expression a
        // compile-time constant; Java folds it into one string at compile time, so no
        // concatenation happens at run time. Each line ends in an escaped newline only for
        // readability, and quotes are escaped inside the Java literal. Anyone editing entries must
        // keep the JSON valid by hand: a comma after every entry object except the last in each
        // infos array, and after every group except the last in datas. Pindao-type entries hold a
        // JSON null url, while url-type entries hold an empty pindao string.
        String json = "{\n" +
                "    \"code\": \"1\",\n" +
                "    \"version\": \"1f1aedef9660789ba9d09c8029977022\",\n" +
                "    \"datas\": [\n" +
                "        {\n" +
                "            \"id\": \"108\",\n" +
                "            \"tag_name\": \"一句话公告\",\n" +
                "            \"tag_code\": \"LVMMTT\",\n" +
                "            \"created_time\": \"2015-12-08 19:27:58\",\n" +
                "            \"relateId\": \"11669\",\n" +
                "            \"channel_code\": \"NSY\",\n" +
                "            \"infos\": [\n" +
                "                {\n" +
                "                    \"id\": \"89635\",\n" +
                "                    \"keyword\": \"活动\",\n" +
                "                    \"title\": \"写点评，免费送奖金和实物啦！\",\n" +
                "                    \"content\": \"写点评，免费送奖金和实物啦！\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-09-27 11:19:40\",\n" +
                "                    \"url\": \"http://m.tripapp.example/static/zt/4.0.0/1609/dianping10/index.html\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"tips\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2016-10-26 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-09-27 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": \"148\",\n" +
                "            \"tag_name\": \"大频道(7.6)\",\n" +
                "            \"tag_code\": \"NSY_NBA_76\",\n" +
                "            \"created_time\": \"2016-04-25 14:57:50\",\n" +
                "            \"relateId\": \"17361\",\n" +
                "            \"channel_code\": \"NSY\",\n" +
                "            \"infos\": [\n" +
                "                {\n" +
                "                    \"id\": \"74163\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"景点门票\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-05-17 18:58:45\",\n" +
                "                    \"url\": null,\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"pindao\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-05-17 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"JDMP\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/05/1463482705_14041.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"JDMP\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"74162\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"周边游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-05-17 18:58:15\",\n" +
                "                    \"url\": null,\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"pindao\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-05-17 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"ZBY\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/05/1463482680_80251.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"ZBY\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"71934\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"度假酒店\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-04-26 14:03:59\",\n" +
                "                    \"url\": \"http://m.tripapp.example/hotel/dj?hideAppHeader=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-26 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/04/1461650629_11305.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"71933\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"国内游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-04-26 14:03:21\",\n" +
                "                    \"url\": null,\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"pindao\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-26 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"GNY\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/04/1461650597_11587.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"GNY\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"71932\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"出境游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-04-26 14:02:49\",\n" +
                "                    \"url\": null,\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"pindao\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-26 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"CJY\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/04/1461650558_86952.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"CJY\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"71931\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"邮轮\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-04-26 14:01:56\",\n" +
                "                    \"url\": null,\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"pindao\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-26 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"YL\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/04/1461650505_85347.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"YL\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"71930\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"飞机票\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-04-26 14:00:47\",\n" +
                "                    \"url\": \"http://m.tripapp.example/flight/?hideAppHeader=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-26 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/04/1461650439_87001.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"71926\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"火车票\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-04-26 13:49:51\",\n" +
                "                    \"url\": \"http://m.tripapp.example/train/?hideAppHeader=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-26 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/04/1461649775_34805.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": \"181\",\n" +
                "            \"tag_name\": \"首页Icon小样式763\",\n" +
                "            \"tag_code\": \"NSY_ICON_763\",\n" +
                "            \"created_time\": \"2016-07-05 15:55:13\",\n" +
                "            \"relateId\": \"23971\",\n" +
                "            \"channel_code\": \"NSY\",\n" +
                "            \"infos\": [\n" +
                "                {\n" +
                "                    \"id\": \"77884\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"签证\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:57:11\",\n" +
                "                    \"url\": null,\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"pindao\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-07-12 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"QZ\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1468313796_65350.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"QZ\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"77883\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"自驾游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:56:40\",\n" +
                "                    \"url\": \"http://m.tripapp.example/zijia/\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-04-27 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1468321043_59651.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"77881\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"定制游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:55:38\",\n" +
                "                    \"url\": \"http://m.tripapp.example/company/mainPage\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-06-15 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1468313756_73437.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"81440\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"主题游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-08-11 14:36:51\",\n" +
                "                    \"url\": \"http://zt1.tripapp.example/zero/pop/950?losc=086116&ict=i\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-08-11 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/08/1470897432_74421.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"80177\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"境外WIFI\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-08-01 11:13:41\",\n" +
                "                    \"url\": \"http://m.tripapp.example/wifi/\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-08-01 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/08/1470021234_15478.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"77873\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"品质一日游\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:52:17\",\n" +
                "                    \"url\": \"http://zt1.tripapp.example/template4/index/1381?losc=098927&ict=i\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-07-12 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1469498765_72801.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"77872\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"攻略\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:51:03\",\n" +
                "                    \"url\": \"http://m.tripapp.example/lvyou/?hideAppHeader=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-07-12 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1468313480_38029.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"77871\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"攻略\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:50:34\",\n" +
                "                    \"url\": \"http://m.tripapp.example/lvyou/?hideAppHeader=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-07-12 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1468313399_80605.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"77864\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"攻略\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-07-12 16:46:14\",\n" +
                "                    \"url\": \"http://m.tripapp.example/lvyou/?hideAppHeader=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-07-12 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/07/1468313139_47017.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": \"186\",\n" +
                "            \"tag_name\": \"头条小广告位\",\n" +
                "            \"tag_code\": \"RIGHT_SAD\",\n" +
                "            \"created_time\": \"2016-08-03 13:10:49\",\n" +
                "            \"relateId\": \"24455\",\n" +
                "            \"channel_code\": \"NSY\",\n" +
                "            \"infos\": [\n" +
                "                {\n" +
                "                    \"id\": \"80963\",\n" +
                "                    \"keyword\": \"\",\n" +
                "                    \"title\": \"上海迪士尼\",\n" +
                "                    \"content\": \"\",\n" +
                "                    \"price\": \"\",\n" +
                "                    \"market_price\": \"\",\n" +
                "                    \"created_time\": \"2016-08-05 17:21:36\",\n" +
                "                    \"url\": \"http://zt1.tripapp.example/template3/index/1081?losc=081405&ict=1\",\n" +
                "                    \"image\": \"\",\n" +
                "                    \"type\": \"url\",\n" +
                "                    \"object_id\": \"0\",\n" +
                "                    \"sub_object_id\": \"0\",\n" +
                "                    \"end_time\": \"2017-01-01 00:00:00\",\n" +
                "                    \"begin_time\": \"2016-08-05 00:00:00\",\n" +
                "                    \"online\": \"\",\n" +
                "                    \"seq\": \"0\",\n" +
                "                    \"search_type\": \"\",\n" +
                "                    \"is_valid\": \"Y\",\n" +
                "                    \"keyword_type\": \"\",\n" +
                "                    \"large_image\": \"http://pic.tripapp.example/pics/super/2016/08/1470388921_84089.png\",\n" +
                "                    \"ipad_image\": \"\",\n" +
                "                    \"back_word5\": \"\",\n" +
                "                    \"back_word4\": \"\",\n" +
                "                    \"back_word3\": \"\",\n" +
                "                    \"back_word2\": \"\",\n" +
                "                    \"back_word1\": \"\",\n" +
                "                    \"productDestId\": \"\",\n" +
                "                    \"destName\": \"\",\n" +
                "                    \"pindao\": \"\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        // Because the value is a folded constant, each call hands back the same interned string
        // instance. Callers that parse it pay the parsing cost on every call, since nothing here
        // caches a parsed form.
        return json;
    }

    /**
     * Returns -1 for any entry whose type is neither pindao nor url, for example the single tips
     * entry in the first group of getTagsJson. Otherwise it returns whatever getChannelIconResId
     * picks. Example: entry 74163 has type pindao and pindao JDMP, so the JDMP branch yields
     * icon_big_channel_jdmp. Entry 71926 has type url and a url containing train, giving
     * icon_big_channel_hcp. A null tag throws NullPointerException at the first getter call, since
     * the argument is dereferenced without a check.
     */
    public static int getIconResId(CrumbInfoModel.Info tag) {
        // The -1 sentinel is kept apart from the default cover drawable that getChannelIconResId
        // returns for unmatched text. Callers can therefore tell an entry type that has no icon
        // lookup at all from a lookup that found nothing and fell back to coverdefault_170, and
        // must test for -1 before using the value as a resource.
        int iconResId = -1;
        // Calling equals on the literal rather than on getType() means a null type compares false
        // instead of throwing. A null type falls through both tests and yields -1. The comparison
        // is exact and case-sensitive, so a type such as "Pindao" also yields -1.
        if ("pindao".equals(tag.getType())) {
            // Pindao entries are matched on their code field alone. In the embedded data those
            // codes are short uppercase tokens, such as ZBY for entry 74162 and QZ for entry
            // 77884. Each token equals the entry's search_type value, though only pindao is read
            // here. An entry whose pindao is empty or null gets the default drawable from the
            // helper, not -1.
            iconResId = getChannelIconResId(tag.getPindao());
        } else if ("url".equals(tag.getType())) {
            // Url entries are matched on the whole url text, so host names, paths and query
            // strings all take part in the substring tests. Entry 71934, whose url contains
            // hotel/dj, maps to icon_big_channel_djjd. The JSON null urls in the embedded data all
            // belong to pindao-type entries and never reach this branch. A url-type entry with a
            // null url still reaches the helper, which returns the default.
            iconResId = getChannelIconResId(tag.getUrl());
        }
        // Single exit point: the result is the sentinel, or the helper's value, which is the
        // default drawable or a matched icon.
        return iconResId;
    }

    // First matching substring wins, so the order of the checks matters.
    private static int getChannelIconResId(String channelCode) {
        // Starts from the default cover drawable, which is kept when the text is empty or no test
        // below matches. Every test uses String.contains, which is case-sensitive and matches
        // anywhere in the text. An uppercase code embedded in a longer string therefore still
        // matches, while a differently cased spelling does not. Once one branch assigns, the
        // else-if chain skips all later tests.
        int iconResId = R.drawable.coverdefault_170;
        // TextUtils.isEmpty is true for both null and the empty string, so no contains call below
        // ever runs on null. Both kinds of input return coverdefault_170.
        if (!TextUtils.isEmpty(channelCode)) {
            // Tested first, so any text holding uppercase YL anywhere, even inside a longer code
            // or a url, gets this icon before GNY or later keys are considered. Entry 71931, whose
            // pindao is YL, resolves here. Lowercase yl in a url does not match, because contains
            // compares exact characters.
            if (channelCode.contains("YL")) {
                iconResId = R.drawable.icon_big_channel_yl;
            } else if (channelCode.contains("GNY")) {
                iconResId = R.drawable.icon_big_channel_gny;
            } else if (channelCode.contains("ZBY")) {
                iconResId = R.drawable.icon_big_channel_zby;
            } else if (channelCode.contains("JDMP")) {
                iconResId = R.drawable.icon_big_channel_jdmp;
            } else if (channelCode.contains("CJY")) {
                iconResId = R.drawable.icon_big_channel_cjy;
            } else if (channelCode.contains("hotel/dj")) {
                iconResId = R.drawable.icon_big_channel_djjd;
            } else if (channelCode.contains("flight")) {
                iconResId = R.drawable.icon_big_channel_fjp;
            } else if (channelCode.contains("train")) {
                iconResId = R.drawable.icon_big_channel_hcp;
            } else if (channelCode.contains("zijia")) {
                iconResId = R.drawable.icon_small_channel_zjy;
            } else if (channelCode.contains("QZ")) {
                iconResId = R.drawable.icon_small_channel_qz;
            } else if (channelCode.contains("company")) {
                iconResId = R.drawable.icon_small_channel_dzy;
            } else if (channelCode.contains("sanya")) {
                iconResId = R.drawable.sy;
            } else if (channelCode.contains("wifi")) {
                iconResId = R.drawable.icon_small_channel_wifi;
            } else if (channelCode.contains("lvyue")) {
                iconResId = R.drawable.lyqz;
            } else if (channelCode.contains("lvyou")) {
                iconResId = R.drawable.icon_small_channel_gl;
            } else if (channelCode.contains("zt")) {
                iconResId = R.drawable.icon_small_channel_zty;
            } else if (channelCode.contains("template4")) {
                iconResId = R.drawable.icon_small_channel_yry;
            }
        }
        // Non-empty text that matches no key, such as a pindao code ABC, keeps coverdefault_170.
        // This method never returns -1; that sentinel comes only from getIconResId.
        return iconResId;
    }
}
