/*
 * Adds a request's params to a URL. With encode it adds only the STRING parts through HttpUrl,
 * which escapes them. Otherwise, or when the URL does not parse, it appends params.toQueryString()
 * unchanged.
 */
package com.alsaria.android.networksdk;

import okhttp3.HttpUrl;

/**
 * Appends the string params of a request to its URL's query, URL-encoded or as they are.
 */
final class UrlBuilder {

    private UrlBuilder() {
    }

    static String buildUrl(boolean encode, String url, RequestParams params) {
        // A null URL, null params or no parts returns the URL unchanged.
        if (url == null || params == null || params.getParts().isEmpty()) {
            return url;
        }
        if (encode) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // An unparsable URL falls through to plain appending.
            if (httpUrl != null) {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                for (PartWrapper part : params.getParts()) {
                    if (part.part_type == PartWrapper.PART_TYPE.STRING) {
                        builder.addQueryParameter(part.name, part.value);
                    }
                }
                return builder.build().toString();
            }
        }
        String query = params.toQueryString();
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
