/*
 * Validates a key typed into a cell editor: an empty key is accepted, and a key with invalid
 * characters is rejected. A key already held by another element in the active document is also
 * rejected, unless that element is the one currently selected in the design editor.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Validator for element keys.
 */
public class ElementKeyValidator implements ICellEditorValidator
{

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
    */
   public String isValid(Object value)
   {
      final String key = (String) value;
      // Null or empty means no key, which is always accepted.
      if (key == null || key.equals(""))
      {
         return null;
      }
      else if (!ElementNames.isValidKey(key))
      {
         return "The key contains invalid characters";
      }
      
      // Walk the tree to find elements with this key
      ElementVisitor2 ev = new ElementVisitor2() {
         private ReportElement2 found;
         private String expectedKey = key;

         public ReportElement2 getFound() { return found; }
         public void visit(ReportElement2 element2)
         {
            // Only the first element with a matching key is kept; later matches are ignored.
            if (found == null)
            {
               String currentKey = element2.getKey2();
               if (currentKey != null && currentKey.equals(expectedKey))
               {
                  found = element2;
               }
            }
         }
      };
      DesignerPlugin.getActiveDocument().accept(ev);
      
      if (ev.getFound() != null)
      {
         //Key is already in use for another element. Check it's not the current one:
         StructuredSelection selection =
              (StructuredSelection) DesignerPlugin.getDesignEditor().
              getSite().getSelectionProvider().getSelection();
         EditPart ep = (EditPart) selection.getFirstElement();
         ReportElement2 selectedElement = (ReportElement2) ep.getModel();
         // Compared by identity, so re-entering the selected element's own key passes.
         if (selectedElement != ev.getFound())
         {
            return "The specified key is already in use";
         }
      }
      
      return null;
   }
}
