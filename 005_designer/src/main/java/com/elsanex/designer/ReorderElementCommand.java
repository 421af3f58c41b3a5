/*
 * Undoable GEF command that moves one element in a container from oldIndex to newIndex and keeps
 * parent style links consistent with the new order. execute scans the children once and then calls
 * redo; undo and later redos reuse that scan, so collectChildren must run before the first redo.
 * Moving up, the element loses its parent style unless an element before the new position carries
 * that style. Moving down, elements up to and including the new position that inherit the moved
 * element's style lose that parent, and undo restores it.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRStyle;

import org.eclipse.gef.commands.Command;

public class ReorderElementCommand extends Command {
	
	private final ContainerModel2 container;
	private final StyleTargetElement element;
	private final int newIndex;
	private final int oldIndex;
	/**
	 * Elements inheriting the moved element's style; stays null when none are found, and
	 * applyStyleToChildren then does nothing.
	 */
	private List childElements;
	/**
	 * True means redo and undo leave the moved element's own parent style alone; only the upward
	 * scan can set it false.
	 */
	private boolean skipStyle = true;
	private JRStyle originalStyle;
	
	public ReorderElementCommand(ContainerModel2 container, StyleTargetElement element, int newIndex, int oldIndex) {
		this.container = container;
		this.element = element;
		this.newIndex = newIndex;
		this.oldIndex = oldIndex;
	}
	
	public void execute() {
		collectChildren();
		redo();
	}
	
	private void collectChildren() {
		List elements = container.getChildren();
		if (newIndex < oldIndex) {
			// moving up: the parent style is kept only if it still comes before the new position
			originalStyle = element.getParentStyle();
			skipStyle = element.getParentStyle() == null;
			// Example: a move from index 3 to 1 checks only child 0; if that child's style is the
			// parent style, the element keeps it.
			for (int i = 0; i < newIndex && !skipStyle; i++) {
				StyleTargetElement elem = (StyleTargetElement)elements.get(i);
				if (element.getParentStyle() == elem.getStyle()) {
					skipStyle = true;
				}
			}
		}
		else {
			// moving down: elements up to the new position that use this style as parent lose it
			for (int i = 0; i < newIndex + 1; i++) {
				StyleTargetElement elem = (StyleTargetElement)elements.get(i);
				if (elem.getParentStyle() == element.getStyle()) {
					addChild(elem);
				}
			}
		}
	}
	
	private void addChild(StyleTargetElement elem) {
		if (childElements == null) {
			childElements = new ArrayList();
		}
		childElements.add(elem);
	}
	
	private void applyStyleToChildren(JRStyle style) {
		if (childElements != null) {
			for (int i = 0; i < childElements.size(); i++) {
				StyleTargetElement elem = (StyleTargetElement)childElements.get(i);
				elem.setParentStyle2(style);
			}
		}
	}
	
	public void undo() {
		applyStyleToChildren((JRStyle)element.getStyle());
		if (!skipStyle) {
			element.setParentStyle2(originalStyle);
		}
		container.removeChild(element);
		// After removal the list is one shorter, so an old index equal to the new size is reached
		// by appending instead.
		if (oldIndex < container.getChildren().size()) {
			container.insertChild(oldIndex, element);
		}
		else {
			container.addChild(element);
		}
	}
	
	public void redo() {
		applyStyleToChildren(null);
		if (!skipStyle) {
			element.setParentStyle2(null);
		}
		container.removeChild(element);
		if (newIndex < container.getChildren().size()) {
			container.insertChild(newIndex, element);
		}
		else {
			container.addChild(element);
		}
	}
	
}
