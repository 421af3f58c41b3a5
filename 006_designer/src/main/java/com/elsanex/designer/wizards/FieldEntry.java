/*
 * Wraps a report field so entries are equal by name and value class name, and sort by name.
 */
package com.elsanex.designer.wizards;

import net.sf.jasperreports.engine.JRField;

/**
 * Entry in list of fields.
 */
final class FieldEntry implements Comparable {

    public JRField field;

    public FieldEntry(JRField field) {
        this.field = field;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FieldEntry)) {
            return false;
        } else if (field.getName().equals(((FieldEntry) obj).field.getName()) &&
                field.getValueClassName().equals(((FieldEntry) obj).field.getValueClassName())) {
            return true;
        } else {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Uses the same two strings as equals, so equal entries hash alike: hashes h1 and h2 give
        // h1*37+h2, wrapping on int overflow.
        return field.getName().hashCode() * 37 + field.getValueClassName().hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public final int compareTo(Object obj) {
        // Compares names only, so entries that differ only in value class compare as 0. A
        // non-FieldEntry argument throws ClassCastException.
        return field.getName().compareTo(((FieldEntry) obj).field.getName());
    }
}
