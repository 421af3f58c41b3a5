/*
 * Holds a list of ChangeNotifier items and a list of ZoomAwareEditPart listeners. getItems returns
 * a cached array of the items whose count lies from zero up to, but not including,
 * getIndexLimit(). Adding or removing an item clears the cache and calls release on every
 * listener, while fireChanged clears it and calls refresh on them.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of guides and notifies registered listeners when they change.
 * 
 */
public abstract class ChildrenEditPolicy implements GuideContainer {
	private ArrayList listeners;

	/**
	 * Removing before adding keeps each listener registered at most once; registering it again
	 * moves it to the end of the list.
	 */
	public final void addListener(ZoomAwareEditPart listener) {
		if(listeners == null) {
			listeners = new ArrayList();
		} else {
			listeners.remove(listener);
		}
		listeners.add(listener);
	}

	public final void removeListener(ZoomAwareEditPart listener) {
		if(listeners != null) {
			listeners.remove(listener);
		}
	}

	protected final void fireChanged() {
		cachedItems = null;
		if(listeners == null || listeners.isEmpty()) {
			return;
		}
		// Notifying a copy lets a listener add or remove listeners from inside refresh without
		// disturbing the loop.
		List copy = (List) listeners.clone();
		for(int i = 0; i < copy.size(); i++) {
			((ZoomAwareEditPart) copy.get(i)).refresh();
		}
	}

	private void fireStructureChanged() {
		cachedItems = null;
		if(listeners == null || listeners.isEmpty()) {
			return;
		}
		List copy = (List) listeners.clone();
		for(int i = 0; i < copy.size(); i++) {
			((ZoomAwareEditPart) copy.get(i)).release();
		}
	}

	private ArrayList items;
	private ChangeNotifier[] cachedItems;

	/**
	 * Gets the guides whose index lies within the current range.
	 * 
	 * @return The guides
	 */
	public final ChangeNotifier[] getItems() {
		// The cache is cleared only by fireChanged and fireStructureChanged, so a change of
		// getIndexLimit() or of an item's count shows up only after one of them runs. Example:
		// with a limit of 5 and items counting -1, 0, 4 and 5, only the items at 0 and 4 are
		// returned.
		if(cachedItems == null) {
			if(items == null) {
				cachedItems = new ChangeNotifier[0];
			} else {
				ArrayList list = new ArrayList(items.size());
				int range = getIndexLimit();
				for(int i = 0; i < items.size(); i++) {
					ChangeNotifier guide = (ChangeNotifier) items.get(i);
					int index = guide.getCount();
					if(index >= 0 && index < range) {
						list.add(guide);
					}
				}
				cachedItems = (ChangeNotifier[]) list.toArray(new ChangeNotifier[list.size()]);
			}
		}
		return cachedItems;
	}

	public void addItem(ChangeNotifier guide) {
		if(items == null) {
			items = new ArrayList();
		}
		items.add(guide);
		fireStructureChanged();
	}

	public void removeItem(ChangeNotifier guide) {
		if(items != null) {
			items.remove(guide);
			fireStructureChanged();
		}
	}

	public void setItemIndex(ChangeNotifier guide, int index) {
		guide.setValue(index);
	}

	/**
	 * Indices follow the order of getItems, so they come from the filtered, cached items.
	 */
	public final int[] getItemIndices() {
		ChangeNotifier[] guides = getItems();
		int[] indices = new int[guides.length];
		for(int i = 0; i < indices.length; i++) {
			indices[i] = guides[i].getCount();
		}
		return indices;
	}
}
