package com.elsanex.designer;

/**
 * Accepts notifiers to add and remove.
 */
public interface LayoutListener {

	/**
	 * Add the given notifier
	 */
	public void addHandler(ContainerModel notifier);

	/**
	 * Remove the given notifier
	 */
	public void removeHandler(ContainerModel notifier);

}
