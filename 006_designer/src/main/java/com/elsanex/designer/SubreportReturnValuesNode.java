/*
 * Tree node mirroring a subreport's return values. Children are built from the model array at
 * construction, each with a generated name. Insert, add, replace and remove keep this node's child
 * list and the JRDesignSubreport's return value list in step at the same positions, then fire a
 * "children" event.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportReturnValue;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportReturnValue;

/**
 * Node containing the return values of a subreport.
 *
 */
public final class SubreportReturnValuesNode extends DesignTreeNode
{
    /**
     * Each instance keeps its own namer, so generated names are unique only among this node's
     * return values.
     */
    private NameGenerator returnValueNamer = new NameGenerator("ReturnValue_");

    public SubreportReturnValuesNode(SubreportElement parent)
    {
        // The stored model is the subreport's return value array as it was at construction. Later
        // edits go to the subreport's list, not to this array.
        super(parent, ((JRSubreport)parent.getModel()).getReturnValues());
        
        // Children must be loaded here: insertChild and removeChild change getChildren in place,
        // and the empty fallback list cannot be modified.
        loadChildren();
    }
    
    @Override
    protected final void collectPropertyDescriptors(List descriptors)
    {
    }

    public final String getTypeKey()
    {
        return "SUBREPORT_RETURN_VALUES";
    }

    public final int getTypeCode()
    {
        // Type code 21 is the fixed value this node reports for its type.
        return 21;
    }

    public final String getTypeName()
    {
        return "ReturnValues";
    }

    @Override
    public final String getName()
    {
        return "ReturnValues";
    }
    
    @Override
    public final boolean acceptsChild(DesignNode node)
    {
        // accept ReturnValueElement s
        return (node instanceof ReturnValueElement);
    }

    public final void accept(DesignVisitor visitor)
    {
        // Traversal matches the base class: this node first, then each child only when the visitor
        // returns true.
        boolean traverse = visitor.visit(this);
        if (traverse)
        {
            List subNodes = getChildren();
            for (int j = 0; j < subNodes.size(); j++)
            {
                DesignNode node = (DesignNode)subNodes.get(j);
                node.accept(visitor);
            }
        }
    }
    
    @Override
    protected final List createChildren()
    {
        JRSubreportReturnValue[] returnValues =
            (JRSubreportReturnValue[])getModel();

        if (returnValues != null)
        {
            List children = new ArrayList(returnValues.length);
            for (int i = 0; i < returnValues.length; i++)
            {
                ReturnValueElement returnValue =
                    new ReturnValueElement(this, returnValues[i]);
                // assign a generated name
                returnValue.setName(returnValueNamer.nextName());
                children.add(returnValue);
            }

            return children;
        }

        // A null array still gives a mutable list, so later inserts work.
        return new ArrayList();
    }
    
    @Override
    public final void insertChild(int index, DesignNode child)
    {
        // set me as parent
        child.setParent(this);
        
        // set name if needed
        if (child.getName() == null)
        {
            ((ReturnValueElement)child).setName(returnValueNamer.nextName());
        }
        // The child's model must be a JRDesignSubreportReturnValue or this cast throws before
        // either list is changed.
        JRDesignSubreportReturnValue returnValue =
            (JRDesignSubreportReturnValue)child.getModel();

        ((JRDesignSubreport)getParent().getModel()).getReturnValuesList().add(
            index, returnValue);
        
        // The model list and the child list get the same index, which keeps tree positions
        // matching the report's order.
        getChildren().add(index, child);
        propertyChangeSupport.firePropertyChange("children", null, getChildren());
    }

    @Override
    public final void addChild(DesignNode child)
    {
        // Appending is an insert at the current end, so it gets the same naming and model update.
        insertChild(getChildren().size(), child);
    }
    
    @Override
    public final void replaceChild(DesignNode child)
    {
        // give the child a name derived from its current one
        ((ReturnValueElement)child).setName(
                this.returnValueNamer.copyName(child.getName()));
        addChild(child);
    }

    @Override
    public final void removeChild(DesignNode child)
    {
        child.setParent(null);
        
        // The child is dropped from the tree list before its model leaves the subreport; both
        // lists lose the matching entry.
        getChildren().remove(child);
        
        ((JRDesignSubreport)getParent().getModel()).removeReturnValue(
            (JRSubreportReturnValue)((ReturnValueElement)child).getModel());
        
        propertyChangeSupport.firePropertyChange("children", null, getChildren());    
    }

    @Override
    public final int indexOfChild(DesignNode child)
    {
        // Returns -1 for a node that is not a child.
        return getChildren().indexOf(child);
    }

    public final boolean isContainer()
    {
        return true;
    }
}
