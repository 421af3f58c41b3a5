/*
 * Checks TextCodec.decode on Base64 text. Well-formed input, including padding and both CRLF and
 * LF line breaks, must give the expected bytes, and each malformed form must be refused with
 * LicenseException.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The licence-key signature is Base64 text; a malformed one must be refused, never guessed. */
class TextCodecTest {

    @Test
    void decodesPaddedTextAcrossLineBreaks() throws Exception {
        assertArrayEquals("Hello, World".getBytes(StandardCharsets.US_ASCII),
                TextCodec.decode("SGVsbG8s\r\nIFdvcmxk\n"));
        // One pad character leaves two bytes of the last four-character group, and two pad
        // characters leave one.
        assertArrayEquals(new byte[] { 'M', 'a' }, TextCodec.decode("TWE="));
        assertArrayEquals(new byte[] { 'M' }, TextCodec.decode("TQ=="));
    }

    @Test
    void refusesMalformedSignatures() {
        // Each case breaks a different rule: a character outside the Base64 alphabet, padding at
        // the start, data after padding, and a length that is not a multiple of four.
        assertThrows(LicenseException.class, () -> TextCodec.decode("SGV$"));
        assertThrows(LicenseException.class, () -> TextCodec.decode("=AAA"));
        assertThrows(LicenseException.class, () -> TextCodec.decode("TQ==TQ=="));
        assertThrows(LicenseException.class, () -> TextCodec.decode("TWE"));
    }
}
