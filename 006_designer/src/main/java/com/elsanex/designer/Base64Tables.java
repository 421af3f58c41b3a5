package com.elsanex.designer;

/** The Base64 alphabet (RFC 2045) as a decode table: character code to 6-bit value, -1 for others. */
final class Base64Tables {
    private Base64Tables() {
    }

    static final byte[] DECODE_TABLE = new byte[128];

    static {
        java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            DECODE_TABLE[alphabet.charAt(i)] = (byte) i;
        }
    }
}
