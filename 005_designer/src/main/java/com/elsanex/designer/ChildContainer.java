/*
 * Model side that tracks attached child parts and reports a child count.
 */
package com.elsanex.designer;

public interface ChildContainer
{
	int getChildCount();
	
	void addChild(ChildPart part);
	
	void removeChild(ChildPart part);
}
