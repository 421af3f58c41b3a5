/*
 * Synthetic tree root around a single design node: it has no name, type key or property
 * descriptors, accepts visitors without visiting, is not editable and reports the wrapped node as
 * its only child. A wrapped ReportDesign gets this wrapper as its parent.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

public final class ElementWrapper extends DesignTreeNode {
    private DesignNode element;
    
    public ElementWrapper(DesignNode elementNode) {
        super(null);
        this.element = elementNode;
        if (this.element instanceof ReportDesign) {
            this.element.setParent(this);
        }
    }
    
    public final String getName() {
        return null;
    }

    public final String getTypeKey() {
        return null;
    }
    
    public final String getTypeName() {
        return null;
    }
    
    public final int getTypeCode() {
        // -1 marks this synthetic root as having no node type of its own.
        return -1;
    }
    
    public final void accept(DesignVisitor visitor) {
    }
    
    protected final void collectPropertyDescriptors(List descriptors) {
    }
    
    /**
     * A new one-element list is built on every call, so changing it does not change the wrapper; a
     * null element still gives a list holding one null.
     */
    public final List getChildren() {
        List result = new ArrayList(1);
        result.add(element);
        return result;
    }
    
    public final boolean isEditable() {
        return false;
    }
}
