/*
 * Encodes the password strings for the update-password call.
 */
package com.meltavex.android.chimesite.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The passwords of the update-password call, which the server reads back.
 */
public final class Encoder {

    // Algorithm: standard Base64 of the UTF-8 bytes, with padding and no line breaks.
    public static String encode(String value) {
        // For example "ab", bytes 0x61 0x62, encodes to "YWI=": the 16 bits fill three 6-bit
        // digits and one "=" pads the last group.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
