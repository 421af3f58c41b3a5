/*
 * Contract for objects that keep an editor selection context and can refresh themselves.
 */
package com.elsanex.designer.editors;

public interface TextStyleable {

	public boolean isIgnoreChanges();
	
	public void update();
	
	public void setSelectionContext(EditorSelectionContext context);
	
	public EditorSelectionContext getSelectionContext();
	
}
