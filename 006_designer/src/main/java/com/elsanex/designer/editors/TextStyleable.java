package com.elsanex.designer.editors;

/**
 * Text style is read and set as an EditorSelectionContext and applied separately by applyStyle.
 */
public interface TextStyleable {

	public boolean isStyleable();
	
	public void applyStyle();
	
	public void setTextStyle(EditorSelectionContext context);
	
	public EditorSelectionContext getTextStyle();
	
}
