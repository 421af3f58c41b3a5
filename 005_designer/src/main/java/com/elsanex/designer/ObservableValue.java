/*
 * Holds an int, reported as the child count, and calls update on each registered ChildPart
 * whenever setValue changes it.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

public class ObservableValue implements ChildContainer {

	private int value;
	
	private ArrayList observers;

	public ObservableValue(int value) {
		this.value = value;
	}
	
	public int getChildCount() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
		notifyObservers();
	}
	
	/**
	 * Adding an observer that is already registered moves it to the end of the notification order.
	 */
	public void addChild(ChildPart childPart) {
		if (observers == null) {
			observers = new ArrayList();
		} else {
			// Avoid registering the same observer twice.
			observers.remove(childPart);
		}
		observers.add(childPart); 
	}

	public void removeChild(ChildPart childPart) {
		if (observers != null) {
			observers.remove(childPart);
		}
	}
	
	public void notifyObservers() {
		if (observers == null || observers.isEmpty()) {
			return;
		}
		// Iterating a copy lets observers add or remove themselves inside update without
		// disturbing this loop.
		List snapshot = (List) observers.clone();
		for (int i = 0; i < snapshot.size(); i++) {
			ChildPart observer = (ChildPart) snapshot.get(i);
			observer.update(this);
		}
	}
}
