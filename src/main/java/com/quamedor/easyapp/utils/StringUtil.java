/*
 * Text helpers for display: an emptiness test, HTML entity decoding, short viewer counts and MD5
 * hex digests.
 */
package com.quamedor.easyapp.utils;

import android.text.Html;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Display text for a name the API sends with HTML entities, such as "&amp;" or "&#39;". Only
     * entities are decoded: a "<" stays text, so a second pass over the result changes nothing.
     * Null gives an empty string.
     */
    public static String escape(String value) {
        // For example, "Tom &amp; <b>" becomes "Tom & <b>", because the "<" is escaped first and
        // fromHtml sees no tags.
        return value == null ? "" : Html.fromHtml(value.replace("<", "&lt;")).toString();
    }

    /**
     * Viewer counts from 10000 up are shown in units of 万 with one decimal: 12345 gives "1.2万".
     */
    public static String indentNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }

        // Integer division truncates first: 12345 / 1000 is 12, which gives 1.2. Likewise 19999
        // gives 1.9万 and 100000 gives 10.0万.
        return (number / 1000) / 10.0f + "万";
    }

    /**
     * The 32 lower-case hex digits of the MD5 of the UTF-8 text.
     */
    public static String toMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();

            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, e.g. -1 into ff, and %02x
                // pads 10 to 0a.
                builder.append(String.format("%02x", b & 0xff));
            }

            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
