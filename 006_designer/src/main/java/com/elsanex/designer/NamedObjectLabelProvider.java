/*
 * Labels viewer elements by name. Each element is cast to FormatType, so any other type throws
 * ClassCastException.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

final class NamedObjectLabelProvider extends LabelProvider {
   private FormatPatternDialog owner;

   NamedObjectLabelProvider(FormatPatternDialog dialog) {
   }

   public final String getText(Object element) {
      return ((FormatType)element).getName();
   }
}
