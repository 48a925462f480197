package com.landelor.core.tool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptTool {

    public static String getMD5(String input) {
        return digest("MD5", input);
    }

    public static String getSHA256(String input) {
        return digest("SHA-256", input);
    }

    /**
     * @return the lower-case hex digest of the UTF-8 bytes of the input
     */
    private static String digest(String algorithm, String input) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-256 are always available
            throw new IllegalStateException(e);
        }
    }
}
