/*
 * Shows each element, which must be a String or null, as its text after passing it through
 * PropertyValues.nullToEmpty.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Displays the format pattern.
 */
final class PatternLabelProvider extends LabelProvider
{
    public final String getText( Object element )
    {
        return PropertyValues.nullToEmpty( ( String )element );
    }
}
