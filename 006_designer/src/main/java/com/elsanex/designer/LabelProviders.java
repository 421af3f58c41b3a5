/*
 * Label provider that shows a string element up to its first line break, adding "..." when cut;
 * null shows as empty text.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

public final class LabelProviders extends LabelProvider
{
  /** The shared instance of the singleton string label provider. */
  public static final LabelProviders INSTANCE = new LabelProviders();

  public final String getText(Object element)
  {
    String text = (String) element;

    if (text == null)
    {
      return "";
    }

    int crIndex = text.indexOf('\r');
    int lnIndex = text.indexOf('\n');

    if (crIndex != -1 || lnIndex != -1)
    {
      int idx;

      // For "ab\ncd" indexOf gives -1 and 2, the min is -1, so the max, 2, is used and the label
      // becomes "ab...".
      if ((idx = Math.min(crIndex, lnIndex)) == -1)
      {
        idx = Math.max(crIndex, lnIndex);
      }

      text = text.substring(0, idx) + "...";
    }

    return text;
  }
}
