/*
 * Hashes the login password into the text form the server compares. A missing SHA-256 algorithm
 * becomes an IllegalStateException, so callers see no checked exception.
 */
package com.meltavex.android.chimesite.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The login password as the server checks it.
 */
public final class Crypto {

    // Algorithm: SHA-256 of the UTF-8 bytes, as 64 lowercase hex digits.
    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0–255, so each byte gives exactly two
                // digits; -1 becomes 255, which prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
