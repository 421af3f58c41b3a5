package com.elsanex.designer;

/**
 * The model associated with a container element.
 */

public interface ContainerModel
{
	public ElementContainer[] getChildren();
	public UnitSystem getModel();
	public void removeChild(LayoutListener child);
	public void addChild(LayoutListener child);
}
