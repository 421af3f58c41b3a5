/*
 * Edits an array of JRSortField in a table cell. The button opens a sort dialog that lists the
 * design's field names, and the cell text shows the chosen fields' names joined by commas.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class LabelCellEditor extends DialogCellEditor {
   public LabelCellEditor(Composite parent) {
      super(parent);
   }

   protected final Object openDialogBox(Control cellEditorWindow) {
      SortEditorModel dialog;
      // open returns 0 for OK. Any other result returns null, which DialogCellEditor treats as no
      // new value.
      if((dialog = new SortEditorModel(cellEditorWindow.getShell(), DesignerPlugin.getDesignElement(null).getFieldsPart().getFieldNames(), (JRSortField[])this.getValue())).open() == 0) {
         return dialog.getFields();
      } else {
         return null;
      }
   }

   protected final void updateContents(Object value) {
      JRSortField[] fields = (JRSortField[])value;
      String text;
      // Null or empty shows an empty cell. Fields A and B show as "A, B", with no separator after
      // the last name.
      if(fields != null && fields.length != 0) {
         StringBuffer buffer = new StringBuffer();

         for(int i = 0; i < fields.length; ++i) {
            buffer.append(fields[i].getName());
            if(i < fields.length - 1) {
               buffer.append(", ");
            }
         }

         text = buffer.toString();
      } else {
         text = "";
      }

      super.updateContents(text);
   }
}
