/*
 * Label provider for a tree in which DesignNode items get table images and every other item is
 * cast to NamedEntry and gets field images. The six images are looked up once, when the provider
 * is created.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels tables and their fields, with warning and error images.
 */

public class TableFieldLabelProvider extends LabelProvider {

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
		if (element instanceof DesignNode) {
			return ((DesignNode)element).getName();
		}
		// Any element that is not a DesignNode must be a NamedEntry, or this cast throws.
		return ((NamedEntry)element).getName();
	}
	
	public Image getImage(Object element) {
		if (element instanceof DesignNode) {
			DesignNode t = (DesignNode)element;
			// The flags are tested in order and the first true one picks the image: selected gives
			// the error image, expanded the warning image, otherwise the plain one.
			if (t.getSelected()) return tableErrorImage;
			if (t.getExpanded()) return tableWarningImage;
			return tableImage;
		}
		NamedEntry f = (NamedEntry)element;
		// For entries, built-in gives the error image, required the warning image, otherwise the
		// plain one.
		if (f.isBuiltIn()) return fieldErrorImage;
		if (f.isRequired()) return fieldWarningImage;
		return fieldImage;
	}

}
