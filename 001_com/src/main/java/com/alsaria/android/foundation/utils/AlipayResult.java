package com.alsaria.android.foundation.utils;

import java.util.Map;

/**
 * The result map the Alipay app hands back after a payment: "resultStatus" (9000 paid, 6001
 * cancelled by the user), "result" and "memo".
 */
public class AlipayResult {

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
