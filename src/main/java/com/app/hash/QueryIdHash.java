package com.app.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * A short id for a SQL query, so that logs can name a query without its values: literals are
 * replaced by "?" before hashing, so the same statement with other values gets the same id.
 */
public class QueryIdHash {
    private static final Pattern LITERALS = Pattern.compile("'(?:[^']|'')*'|\\b\\d+\\b");
    private static MessageDigest prototype;

    public static synchronized void init() {
        if (prototype == null) {
            try {
                prototype = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String hash(String sql) {
        init();
        String normalized = LITERALS.matcher(sql.trim()).replaceAll("?");
        byte[] digest;
        try {
            digest = ((MessageDigest) prototype.clone()).digest(normalized.getBytes(StandardCharsets.UTF_8));
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(String.format("%02x", digest[i] & 0xff));
        }
        return sb.toString();
    }
}
