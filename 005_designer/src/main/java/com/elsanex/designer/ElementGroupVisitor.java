/*
 * Callback pair for walking report design content, with one call per element and one per element
 * group.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

public interface ElementGroupVisitor {
    void visitElement(JRDesignElement element);
    void visitElementGroup(JRDesignElementGroup group);
}
