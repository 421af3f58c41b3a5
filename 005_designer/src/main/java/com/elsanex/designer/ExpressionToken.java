package com.elsanex.designer;

/**
 * A token used in the <code>ExpressionHelper</code>.
 */
public class ExpressionToken {

    /**
     * Represents no token kind.
     */
    public static final int NONE = 0x0000;

    /**
     * Indicates this type of token while parse the expression.
     */
    public static final int FIELD = 0x0001;

    /**
     * Indicates this type of token while parse the expression.
     */
    public static final int VARIABLE = 0x0002;

    /**
     * Indicates this type of token while parse the expression.
     */
    public static final int PARAMETER = 0x0004;

    /**
     * Represents all types of token.
     */
    public static final int ALL = 0x0007;

    /**
     * Indicates this type of token while parse the expression.
     */
    public static final int RESOURCE = 0x0008;

    /**
     * offset and length give the document range that a chosen proposal replaces. kind holds FIELD,
     * VARIABLE, PARAMETER or RESOURCE bits, and ALL excludes RESOURCE. prefix is the name typed so
     * far, or null.
     */
    public int offset;
    public int length;
    public int kind;
    public String prefix;

    /**
     * Creates a new <code>ExpressionToken</code>.
     */
    public ExpressionToken(int offset, int length, int kind, String prefix) {
        this.offset = offset;
        this.length = length;
        this.kind = kind;
        this.prefix = prefix;
    }
}
