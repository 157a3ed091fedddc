/*
 * Opens activities and creates fragments from a "module/page" schema string. The open methods
 * first null-check their arguments, throwing NullPointerException with the given message. The
 * schema is then validated, which throws IllegalArgumentException if it is malformed. Next it is
 * turned into a Uri by NativeUriCodec.buildUri and handed to ServiceLocator.route, and the route
 * either starts an activity or creates a fragment.
 */
package com.alsaria.android.foundation.business.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.runtime.NativeUriCodec;
import com.alsaria.android.archmage.runtime.ServiceLocator;

/**
 * schema的超级路由
 */
public final class SchemaRouter {

    public static void openSchemaWithIntent(@NonNull Context ctx, @NonNull String schema, @NonNull Intent intent) {
        requireNonNull(ctx, "context should not be null");
        requireNonNull(schema, "schema should not be null");
        requireNonNull(intent, "intent should not be null");

        // Same as openSchema, except that the caller's intent is passed to the route through
        // withIntent before the start.
        ServiceLocator.route(toSchemaUri(schema))
                .activity()
                .withIntent(intent)
                .start(ctx);
    }

    public static void openSchema(@NonNull Context ctx, @NonNull String schema) {
        requireNonNull(ctx, "context should not be null");
        requireNonNull(schema, "schema should not be null");

        ServiceLocator.route(toSchemaUri(schema))
                .activity()
                .start(ctx);
    }

    /**
     * @param from        an instance of {@link Activity} or {@link Fragment}
     * @param schema
     * @param intent
     * @param requestCode
     */
    public static void openSchemaForResult(@NonNull Object from, @NonNull String schema,
                                           @NonNull Intent intent, int requestCode) {
        // Dispatches on the runtime type. A null from is neither type, so it also ends in
        // IllegalArgumentException.
        if (from instanceof Fragment) {
            openFragmentForResult((Fragment) from, schema, intent, requestCode);
        } else if (from instanceof Activity) {
            openActivityForResult((Activity) from, schema, intent, requestCode);
        } else {
            // The message embeds the string form of from, so a null argument produces "illegal
            // from:null ...".
            throw new IllegalArgumentException("illegal from:" + from + " should be either instance of activity or fragment");
        }
    }

    public static void openActivityForResult(@NonNull Activity from, @NonNull String schema,
                                              @NonNull Intent intent, int requestCode) {
        requireNonNull(from, "activity should not be null");
        requireNonNull(schema, "schema should not be null");
        requireNonNull(intent, "intent should not be null");

        ServiceLocator.route(toSchemaUri(schema))
                .activity()
                .withIntent(intent)
                .startForResult(from, requestCode);
    }

    public static void openFragmentForResult(@NonNull Fragment from, @NonNull String schema,
                                              @NonNull Intent intent, int requestCode) {
        requireNonNull(from, "fragment should not be null");
        requireNonNull(schema, "schema should not be null");
        requireNonNull(intent, "intent should not be null");

        ServiceLocator.route(toSchemaUri(schema))
                .activity()
                .withIntent(intent)
                .startForResult(from, requestCode);
    }

    /**
     * There is no null check here, so a null or empty schema fails inside validateSchema with
     * IllegalArgumentException rather than NullPointerException.
     */
    public static Fragment getSchemaFragment(String schema) {
        return ServiceLocator.route(toSchemaUri(schema)).fragment().create();
    }

    /**
     * Local helper that returns obj unchanged. The message is converted with String.valueOf, so a
     * null message gives "null".
     */
    private static <T> T requireNonNull(T obj, Object message) {
        if (obj == null)
            throw new NullPointerException(String.valueOf(message));
        return obj;
    }

    // schema 必须为 "模块/页面" 形式
    private static void validateSchema(String schema) {
        // Both null and "" are caught here, before split could be called on a null schema.
        if (TextUtils.isEmpty(schema)) {
            throw new IllegalArgumentException("Illegal schema:" + schema);
        }

        // String.split drops trailing empty strings. So "hotel/" yields one part and is rejected,
        // "/detail" yields an empty first part, and "a/b/c" yields three parts.
        String[] split = schema.split("/");
        if (split.length != 2 || TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
            throw new IllegalArgumentException("Illegal schema:" + schema);
        }
    }

    private static Uri toSchemaUri(String schema) {
        validateSchema(schema);
        // The schema is split again after validation. Part 0 is the module and part 1 the page
        // given to buildUri.
        String[] split = schema.split("/");
        // Example: "hotel/detail" passes validation and becomes buildUri("hotel", "detail").
        return NativeUriCodec.buildUri(split[0], split[1]);
    }
}
