/*
 * Hashes text to an MD5 hex string; any checked exception from the digest or the encoding is
 * rethrown unchecked.
 */
package com.base.utils;

import java.security.MessageDigest;

public class HashUtil {

    /**
     * MD5 as lowercase hex; a null input hashes as "".
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero, so each of the 16 digest bytes gives exactly two
                // characters and the result is 32 long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
