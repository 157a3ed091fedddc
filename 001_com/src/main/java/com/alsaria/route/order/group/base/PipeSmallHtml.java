/*
 * Turns a string into styled text by wrapping each pipe character in a small tag and parsing the
 * result as HTML, so every pipe renders in a smaller size; null or empty input gives empty styled
 * text.
 */
package com.alsaria.route.order.group.base;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

/**
 * <p>把|变小操作</p>
 **/
public class PipeSmallHtml {

    public static Spanned toHtml(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        List<String> values = new ArrayList<>();
        for (int i = 0, len = value.length(); i < len; i++) {
            values.add(String.valueOf(value.charAt(i)));
        }
        StringBuilder builder = new StringBuilder();
        // Observable.from with no scheduler emits synchronously, so the builder holds every
        // character before Html.fromHtml reads it below.
        Observable.from(values).map(new Func1<String, String>() {
            @Override
            public String call(String str) {
                return wrapSmall(str);
            }

            public String wrapSmall(String str) {
                if ("|".equals(str)) {
                    return "<small>" + str + "</small>";
                }
                return str;
            }
        }).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String str) {
                append(str);
            }

            public void append(String str) {
                builder.append(str);
            }
        });
        return Html.fromHtml(builder.toString());
    }

}
