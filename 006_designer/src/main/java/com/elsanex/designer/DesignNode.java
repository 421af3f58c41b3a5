package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A node of the designer tree. It wraps a JasperReports object and may have
 * a parent node and child nodes.
 */
public interface DesignNode extends BandTypeConstants {
    
    /**
     * Property name fired when the child list changes; ChartTypeRules sends null as the old value
     * and the live list as the new one.
     */
    String CHILDREN = "children";
    String NAME = "name";
    
    int getIndex();
    void setIndex(int index);
    
    /** The object managed by this node */
    Object getModel();
    
    /** The type name of the node */
    String getTypeName();

    String getTypeKey();

    /** Return the tree name for this node */
    String getName();
    
    /** A numeric type code of the node */
    int getTypeCode();
    
    /** Return the tree display name for this node */
    String getDisplayName();
    
    /** Return the parent node of this node */
    DesignNode getParent();

    /** Set the parent node of this node */
    void setParent(DesignNode parent);

    /** Return a list of child nodes */
    List getChildren();
    
    /**
     * ChartTypeRules checks this in insertChild and drops a rejected node without any error.
     */
    boolean acceptsChild(DesignNode child);

    void insertChild(int index, DesignNode node);
    void addChild(DesignNode node);
    void removeChild(DesignNode node);
    
    int indexOfChild(DesignNode node);

    void addPropertyChangeListener(PropertyChangeListener listener);
    default void addPropertyChangeListener(String property, PropertyChangeListener listener) { addNamedPropertyChangeListener(property, listener); }
    void removePropertyChangeListener(PropertyChangeListener listener);
    default void removePropertyChangeListener(String property, PropertyChangeListener listener) { removeNamedPropertyChangeListener(property, listener); }
    
    boolean isRemovable();
    
    /**
     * Copies shown here return a node with no parent.
     */
    DesignNode copy();

    void attachChild(DesignNode child);

    DesignNode getChild(int idx);

    void validateTree(ErrorCollector collector);

    void accept(DesignVisitor visitor);

    boolean isResizable();

    DesignNode findAncestor(Class classType);

    DesignNode findByModel(Object key);

    DesignNode findByIndex(int index);

    void replaceChild(DesignNode child);

    void addNamedPropertyChangeListener(String name, PropertyChangeListener listener);

    void removeNamedPropertyChangeListener(String name, PropertyChangeListener listener);

    default Object getJasperObject() { return getModel(); }

    default List getChildren3() { return getChildren(); }

    default List getChildNodes() { return getChildren(); }

    default boolean isContainer() { return false; }

    default boolean isCopyable() { return false; }

    default String getName2() { return getName(); }

    default String getName6() { return getName2(); }

}
