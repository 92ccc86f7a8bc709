/*
 * Copies the three known keys out of a payment result map into fields that the getters read, and
 * ignores every other key.
 */
package com.elrelia.yuzhengtong.other;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of {@code PayTask.payV2}: the map holds "resultStatus" ("9000" = paid, "8000" = pending,
 * "6001" = cancelled, ...), "result" and "memo". A null map gives null values.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Walks each entry and keeps only the three known keys; any other key is skipped, and a
        // known key that is absent leaves its field null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            // TextUtils.equals is true when both strings are equal or both are null, so a null key
            // matches none of the three names.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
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

    @Override
    public String toString() {
        // Prints all three values, and a null field shows as the text null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
