/*
 * Adapts a JRDesignElementGroup to the ElementCollector interface, so that elements and nested
 * groups handed to the collector are added straight into that one group.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

final class ElementGroupAdder implements ElementCollector {
	private JRDesignElementGroup group;
	
	ElementGroupAdder(JRDesignElementGroup value) {
		this.group = value;
	}
	
	public final void addElement(JRDesignElement element) {
		group.addElement(element);
	}

	public final void addElementGroup(JRDesignElementGroup elementGroup) {
		group.addElementGroup(elementGroup);
	}
}
