package com.alsaria.android.foundation.utils;

import java.util.Map;

/**
 * The result text the Alipay app hands back after a payment, read into its parts:
 * resultStatus={9000};memo={...};result={...}. Status 9000 is paid, 6001 cancelled by the user.
 */
public class PayResult {

    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /** The result map Alipay's payV2 hands back (keys resultStatus, memo, result). */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            if ("resultStatus".equals(e.getKey())) {
                resultStatus = value;
            } else if ("memo".equals(e.getKey())) {
                memo = value;
            } else if ("result".equals(e.getKey())) {
                result = value;
            }
        }
    }

    /** The text between the braces after "key=". */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return "";
        }
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
