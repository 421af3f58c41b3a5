/*
 * Labels each FieldEntry with its field name and one shared field image, looked up once when the
 * provider is created.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.wizards.ReportImages;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

final class FieldLabelProvider extends LabelProvider {

    private Image image = ReportImages.getImage("FIELD");

    public final String getText(Object element) {
        return ((FieldEntry) element).field.getName();
    }
    
    public final Image getImage(Object element) {
        return image;
    }
}
