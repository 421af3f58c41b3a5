/*
 * Decodes Base64 text by taking four sextets per group from a Base64Reader and packing them into
 * one to three bytes. A -1 sextet is treated as padding, and after a padded group the reader's
 * trailing check runs. Any reader fault is rethrown as a LicenseException.
 */
package com.elsanex.designer;

import java.io.ByteArrayOutputStream;

/** Base64 text (RFC 2045, line breaks allowed) to bytes, read with {@link Base64Reader}. */
final class TextCodec {
    private TextCodec() {
    }

    /** Decodes the text; malformed text raises a LicenseException naming the fault. */
    static byte[] decode(String text) throws LicenseException {
        Base64Reader reader = new Base64Reader(text);
        // Every 4 characters yield at most 3 bytes, so 8 characters reserve 6.
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
        try {
            reader.skipLineBreaks();
            while (!reader.isAtEnd()) {
                int s1 = reader.nextSextet();
                int s2 = reader.nextSextet();
                int s3 = reader.nextSextet();
                int s4 = reader.nextSextet();
                // The first two sextets must be real, and the third may be padding only when the
                // fourth is too.
                if (s1 == -1 || s2 == -1 || (s3 == -1 && s4 != -1)) {
                    throw new Base64Exception("Misplaced padding");
                }
                // For example, "TWFu" gives sextets 19, 22, 5, 46 and bytes 77, 97, 110.
                out.write((s1 << 2) | (s2 >> 4));
                if (s3 != -1) {
                    out.write(((s2 & 0x0f) << 4) | (s3 >> 2));
                    if (s4 != -1) {
                        out.write(((s3 & 0x03) << 6) | s4);
                    }
                }
                reader.skipLineBreaks();
                if (s3 == -1 || s4 == -1) {
                    reader.checkTrailing();
                }
            }
        } catch (Base64Exception e) {
            throw new LicenseException("Invalid signature encoding: " + e.getMessage());
        }
        return out.toByteArray();
    }
}
