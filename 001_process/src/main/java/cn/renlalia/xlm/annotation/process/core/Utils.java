/*
 * String helpers for hashing text to MD5 hex and for changing the case of a name's first
 * character.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * UTF-8的md5，32位小写十六进制
     */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, so the result is always 32
            // characters; a negative byte such as -1 formats as "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String firstToUpper(String name) {
        // An empty name is returned unchanged, which avoids calling charAt(0) on an empty string.
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String firstToLower(String name) {
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
