/*
 * Labels each FieldItem with its field's name and gives every element the same "FIELD" image; an
 * element that is not a FieldItem fails the cast in getText.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class FieldLabelProvider extends LabelProvider
{
	private Image fieldImage = DesignerImages.getImage("FIELD");

	/**
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element)
	{
		FieldItem node = (FieldItem)element;
		return node.field.getName();
	}

	/**
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element)
	{
		return fieldImage; 
	}

}
