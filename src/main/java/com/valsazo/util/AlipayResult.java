/*
 * Parses a result string into resultStatus and result once, at construction; memo is not kept.
 */
package com.valsazo.util;

/**
 * Reads PayTask's answer "resultStatus={..};result={..};memo={..}" (fields in any order).
 */
public class AlipayResult {
    private final String resultStatus;
    private final String result;

    public AlipayResult(String raw) {
        resultStatus = valueOf(raw, "resultStatus");
        result = valueOf(raw, "result");
    }

    /**
     * The text between "key={" and its closing "}", or "" when the key is absent.
     */
    private static String valueOf(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        // Skips past the key and "={". Example: in "resultStatus={A};result={B}" the result key is
        // found at 17, so start is 25; no "};" follows, so the last '}' at 26 ends the value,
        // giving "B".
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // An end below start, as when no closing brace follows the value, yields "" rather than a
        // substring exception.
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
