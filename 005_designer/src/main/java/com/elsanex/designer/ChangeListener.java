/*
 * Callback pair that receives the affected container when an element is added or removed.
 */
package com.elsanex.designer;

public interface ChangeListener {
	void onElementAdded(ElementContainer element);
	void onElementRemoved(ElementContainer element);
}
