/*
 * Joins a string array with commas for display; for example, {"a", "b", "c"} becomes "a, b, c". A
 * null or empty array gives an empty string.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

final class StringArrayLabelProvider extends LabelProvider
{

    public final String getText(final Object object)
    {
        final String[] array;

        if ((array = (String[]) object) == null || array.length == 0)
        {
            return "";
        }
        else
        {
            final StringBuffer buffer = new StringBuffer();
            
            for (int i = 0; i < array.length; i++)
            {
                buffer.append(array[i]);
                // No separator is added after the last item, so there is no trailing comma; a null
                // item is appended as the text null.
                if (i < array.length - 1)
                {
                    buffer.append(", ");
                }
            }
            
            return buffer.toString();
        }
    }

}
