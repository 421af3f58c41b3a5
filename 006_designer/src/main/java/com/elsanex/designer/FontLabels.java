/*
 * Holds the fixed choices for style font properties: installed font family names, point sizes, the
 * standard PDF fonts, and PDF encodings as paired value and label arrays. The installed font
 * families are read from the AWT graphics environment once, when the class is initialized.
 */
package com.elsanex.designer;

import java.awt.GraphicsEnvironment;

/** Choices offered for the font properties of styles. */
public final class FontLabels {
    private FontLabels() {
    }

    /** The font families installed on this machine (none when the AWT runs headless without fonts). */
    public static final String[] FONT_NAMES = availableFontNames();

    public static final String[] FONT_SIZES = { "6", "7", "8", "9", "10", "11", "12", "14", "16",
            "18", "20", "22", "24", "26", "28", "36", "48", "72" };

    /** The 14 standard PDF fonts. */
    public static final String[] PDF_FONT_NAMES = { "Helvetica", "Helvetica-Bold",
            "Helvetica-BoldOblique", "Helvetica-Oblique", "Courier", "Courier-Bold",
            "Courier-BoldOblique", "Courier-Oblique", "Symbol", "Times-Roman", "Times-Bold",
            "Times-BoldItalic", "Times-Italic", "ZapfDingbats" };

    /** PDF encodings: the value stored in the report, and its label. */
    public static final String[] PDF_ENCODING_VALUES = { "Cp1250", "Cp1251", "Cp1252", "Cp1253",
            "Cp1254", "Cp1257", "Identity-H", "Identity-V", "UniGB-UCS2-H", "UniGB-UCS2-V",
            "UniCNS-UCS2-H", "UniCNS-UCS2-V", "UniJIS-UCS2-H", "UniJIS-UCS2-V",
            "UniKS-UCS2-H", "UniKS-UCS2-V" };

    /**
     * Runs parallel to PDF_ENCODING_VALUES: the label at index i describes the value at index i,
     * so both arrays must keep the same order and length of 16 entries.
     */
    public static final String[] PDF_ENCODING_LABELS = { "CP1250 (Central European)",
            "CP1251 (Cyrillic)", "CP1252 (Western European ANSI aka WinAnsi)", "CP1253 (Greek)",
            "CP1254 (Turkish)", "CP1257 (Baltic)", "Identity-H (Unicode with horizontal writing)",
            "Identity-V (Unicode with vertical writing)",
            "UniGB-UCS2-H (Chinese Simplified)", "UniGB-UCS2-V (Chinese Simplified)",
            "UniCNS-UCS2-H (Chinese Traditional)", "UniCNS-UCS2-V (Chinese Traditional)",
            "UniJIS-UCS2-H (Japanese)", "UniJIS-UCS2-V (Japanese)",
            "UniKS-UCS2-H (Korean)", "UniKS-UCS2-V (Korean)" };

    static String[] availableFontNames() {
        try {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        } catch (Throwable e) {
            return new String[0];
        }
    }
}
