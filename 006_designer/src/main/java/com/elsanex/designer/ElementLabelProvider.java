/*
 * Supplies the name and icon shown for each tree element. Table nodes give their own name and one
 * of three table images. Every other element is cast to a child element and gets one of three
 * field images. The six images are fetched once, when the provider is created.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels tables and their fields, with warning and error images.
 */

public class ElementLabelProvider extends LabelProvider {

	private Image tableImage =
		DesignerImages.getImage("TABLE");
	private Image tableWarningImage =
		DesignerImages.getImage("TABLE_WITH_WARNING");
	private Image tableErrorImage =
		DesignerImages.getImage("TABLE_WITH_ERROR");
	private Image fieldImage =
		DesignerImages.getImage("FIELD");
	private Image fieldWarningImage =
		DesignerImages.getImage("FIELD_WITH_WARNING");
	private Image fieldErrorImage =
		DesignerImages.getImage("FIELD_WITH_ERROR");

	public String getText(Object element) {
		if (element instanceof TableNode) {
			return ((TableNode)element).getName();
		}
		return ((ChildElement)element).getName();
	}
	
	public Image getImage(Object element) {
		if (element instanceof TableNode) {
			TableNode t = (TableNode)element;
			// The checks run in order, so a table that is both modified and closed shows the error
			// image, not the warning image.
			if (t.isModified()) return tableErrorImage;
			if (t.isClosed()) return tableWarningImage;
			return tableImage;
		}
		ChildElement f = (ChildElement)element;
		if (f.isReadOnly()) return fieldErrorImage;
		if (f.isModified()) return fieldWarningImage;
		return fieldImage;
	}

}
