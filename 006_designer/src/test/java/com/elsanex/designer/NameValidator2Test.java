/*
 * Checks NameValidator2's four predicates on sample strings. Names may contain spaces but are
 * rejected for braces, quotes or blank text. The special variant accepts "$P{" but rejects a
 * closing brace. Identifiers may not start with a digit, and keys allow dots and hyphens but not
 * spaces.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Names end up inside $P{...}, $F{...} and $V{...} references, which some characters would break. */
class NameValidator2Test {

    @Test
    void namesMayNotBreakExpressionReferences() {
        assertTrue(NameValidator2.isValidName("Total Amount"));
        assertFalse(NameValidator2.isValidName("a}b"));
        assertFalse(NameValidator2.isValidName("say \"hi\""));
        assertFalse(NameValidator2.isValidName("  "));
        assertTrue(NameValidator2.isValidNameAllowingSpecial("$P{x"));
        assertFalse(NameValidator2.isValidNameAllowingSpecial("x}"));
    }

    @Test
    void identifiersAndKeysFollowTheirOwnRules() {
        assertTrue(NameValidator2.isValidIdentifier("row_1"));
        assertFalse(NameValidator2.isValidIdentifier("1row"));
        assertTrue(NameValidator2.isValidKey("report.title-1"));
        assertFalse(NameValidator2.isValidKey("report title"));
    }
}
