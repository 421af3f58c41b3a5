/*
 * Cell editor validator for element keys. It returns an error message, or null when the key is
 * acceptable.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;

public final class KeyValidator implements ICellEditorValidator {

    public final String isValid(Object value) {
        String key;
        key = (String) value;
        // Null or empty keys pass. Any other key must consist of valid characters and is then
        // looked up across the whole report model with NamedElementFinder.
        if (key != null && !key.equals("")) {
            if (!NameValidator2.isValidKey(key)) {
                return "The key contains invalid characters";
            }
            NamedElementFinder query = new NamedElementFinder(key);
            DesignerPlugin.getDesignerEditor().getReportModel().propagate(query);
            if (query.getFound() != null) {
                StructuredSelection selection = (StructuredSelection) DesignerPlugin
                        .getDesignerEditor().getSite().getSelectionProvider().getSelection();
                ElementPart element = (ElementPart) ((EditPart) selection.getFirstElement())
                        .getModel();
                // A match is allowed only when it is the model of the first selected edit part, so
                // re-entering an element's own key passes while another element's key is refused.
                if (element != query.getFound()) {
                    return "The specified key is already in use";
                }
            }
        }
        return null;
    }

}
