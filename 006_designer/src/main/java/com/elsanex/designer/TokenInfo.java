package com.elsanex.designer;

/**
 * What can be completed at a caret position in an expression: the token starts at
 * {@link #start} and spans {@link #span} characters; {@link #kind} has bit 1 for fields, 2 for
 * variables, 4 for parameters, 8 for resources; {@link #prefix} is the name typed so far (null
 * for none).
 */
final class TokenInfo {
    final int start;
    final int span;
    final int kind;
    final String prefix;

    TokenInfo(int start, int span, int kind, String prefix) {
        this.start = start;
        this.span = span;
        this.kind = kind;
        this.prefix = prefix;
    }
}
