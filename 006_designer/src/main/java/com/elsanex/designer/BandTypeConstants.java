/*
 * Defines fifty int type codes, 0 through 49, and each numbered constant equals the number in its
 * name. GroupElement passes the two group codes to BandNode when it builds its bands, and switches
 * on them when a band is inserted, removed or queried. Any other code throws
 * IllegalArgumentException there.
 */
package com.elsanex.designer;

/**
 * Type codes for designer nodes; 8 and 9 identify the group header and
 * footer bands.
 */
public interface BandTypeConstants
{
    /**
     * Values run from 0 with no gaps, so the highest code, 49, is one less than the fifty
     * constants.
     */
    public static final int typeCode0 = 0;
    public static final int typeCode1 = 1;
    public static final int typeCode2 = 2;
    public static final int typeCode3 = 3;
    public static final int typeCode4 = 4;
    public static final int typeCode5 = 5;
    public static final int typeCode6 = 6;
    public static final int typeCode7 = 7;
    /**
     * GroupElement.insertChild stores a band with this code as the header and sets its model on
     * the JRDesignGroup. This value must differ from groupFooterTypeCode, or the duplicate case
     * label in that switch will not compile.
     */
    public static final int groupHeaderTypeCode = 8;
    /**
     * A band with this code becomes the footer, and hasBand(9) reports whether footerBand is
     * non-null.
     */
    public static final int groupFooterTypeCode = 9;
    public static final int typeCode10 = 10;
    public static final int typeCode11 = 11;
    public static final int typeCode12 = 12;
    public static final int typeCode13 = 13;
    public static final int typeCode14 = 14;
    public static final int typeCode15 = 15;
    public static final int typeCode16 = 16;
    public static final int typeCode17 = 17;
    public static final int typeCode18 = 18;
    public static final int typeCode19 = 19;
    public static final int typeCode20 = 20;
    public static final int typeCode21 = 21;
    public static final int typeCode22 = 22;
    public static final int typeCode23 = 23;
    public static final int typeCode24 = 24;
    public static final int typeCode25 = 25;
    public static final int typeCode26 = 26;
    public static final int typeCode27 = 27;
    public static final int typeCode28 = 28;
    public static final int typeCode29 = 29;
    public static final int typeCode30 = 30;
    public static final int typeCode31 = 31;
    public static final int typeCode32 = 32;
    public static final int typeCode33 = 33;
    public static final int typeCode34 = 34;
    public static final int typeCode35 = 35;
    public static final int typeCode36 = 36;
    public static final int typeCode37 = 37;
    public static final int typeCode38 = 38;
    public static final int typeCode39 = 39;
    public static final int typeCode40 = 40;
    public static final int typeCode41 = 41;
    public static final int typeCode42 = 42;
    public static final int typeCode43 = 43;
    public static final int typeCode44 = 44;
    public static final int typeCode45 = 45;
    public static final int typeCode46 = 46;
    public static final int typeCode47 = 47;
    public static final int typeCode48 = 48;
    public static final int typeCode49 = 49;
}
