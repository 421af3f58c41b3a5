/*
 * Shows the user-defined variables of a designer's dataset as a tree node whose children wrap
 * JRDesignVariable models, and keeps the dataset's variable list in step with the child list. An
 * insert first takes every child variable, and the sort part's groups, out of the dataset. It then
 * changes the child list, adds every child variable back in child order and resyncs the groups.
 * Pasted variables are renamed, and reset and increment settings that cannot hold here are changed
 * before they are added. Name checks go against the dataset's variable map, and new names come
 * from a generator with the Variable_ prefix.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignVariable;

/**
 * The Variables section.
 */
public final class DatasetVariables extends DesignTreeNode
    implements ChildContainer
{

    public DatasetVariables(final BaseDesigner designer)
    {
        // Only variables that are not system-defined become the model array, so system-defined
        // ones are not shown as children.
        super(designer, getUserVariables(designer.getDataset()));
        
        // The generator receives this node, whose accept(String) reports whether a name is still
        // free in the dataset.
        nameGenerator = new NameGenerator(VARIABLE_PREFIX, this);

        loadChildren();
    }

    public final String getName2()
    {
        return "Variables";
    }

    public final String getTypeName()
    {
        return "Variables";
    }

    private JRDesignDataset getDataset()
    {
        // The parent must be a BaseDesigner; otherwise this cast throws.
        return (JRDesignDataset) ((BaseDesigner) getParent()).getDataset();
    }

    public final String getTypeKey()
    {
        return "VARIABLES";
    }

    protected final List createChildren()
    {
        final JRVariable[] variables;
        
        // A null model gives null, not an empty list.
        if ((variables = (JRVariable[]) getModel()) != null)
        {
            final List list = new ArrayList(variables.length);
            
            for (int i = 0; i < variables.length; i++)
            {
                list.add(new VariablePropertySource(this, variables[i]));
            }
            
            return list;
        }
        else
        {
            return null;
        }
    }

    protected final void collectPropertyDescriptors(final List list)
    {
        // No properties here.
    }

    public final int getTypeCode()
    {
        return 7;
    }

    public final boolean isRemovable2()
    {
        return true;
    }

    public final boolean acceptsChild(final DesignNode child)
    {
        return (child instanceof VariablePropertySource);
    }

    public final void addChild(DesignNode child)
    {
        // Appending is insertion at the current end, so it goes through the same dataset resync as
        // insertChild.
        insertChild(getChildren().size(), child);
    }

    public final void insertChild(final int index, final DesignNode child)
    {
        child.setParent(this);
        
        // A child without a name gets the next generated one before it is added to the dataset,
        // whose variables are looked up by name.
        if (child.getName2() == null)
        {
            ((JRDesignVariable) child.getModel()).setName(nameGenerator.nextName());
        }
        
        // The variables are taken out and added back around the list change, so the dataset's
        // order follows the new child order; for example, index 0 puts the new variable first in
        // the dataset.
        this.removeVariablesFromDataset();
        getChildren().add(index, child);
        this.addVariablesToDataset();
        
        fireChildrenChanged();
    }

    public final void replaceChild(final DesignNode child)
    {
        final JRDesignVariable variable;
        
        (variable = (JRDesignVariable) child.getModel())
            .setName(nameGenerator.copyName(variable.getName()));

        // The sort part holds the groups of this dataset; a reset or increment group it cannot
        // find is dropped from the variable.
        final EditPart2 components = ((BaseDesigner) getParent()).getSortPart();

        // For example, a variable pasted with reset group G, where no group G exists here, loses
        // the group, and a group reset type falls back to report reset.
        if (variable.getResetGroup() != null
            && components.findChild(variable.getResetGroup()) == null)
        {
            variable.setResetGroup(null);

            if (variable.getResetType() == JRVariable.RESET_TYPE_GROUP)
            {
                variable.setResetType(JRVariable.RESET_TYPE_REPORT);
            }
        }
        
        if (variable.getIncrementGroup() != null
            && components.findChild(variable.getIncrementGroup()) == null)
        {
            variable.setIncrementGroup(null);

            // Once its group is gone, a group increment becomes no increment.
            if (variable.getIncrementType() == JRVariable.RESET_TYPE_GROUP)
            {
                variable.setIncrementType(JRVariable.RESET_TYPE_NONE);
            }
        }
        
        // Outside the main dataset, column and page resets become report resets, and column and
        // page increments become no increment.
        if (!((BaseDesigner) getParent()).isMainDataset())
        {
            if (variable.getResetType() == JRVariable.RESET_TYPE_COLUMN
                || variable.getResetType() == JRVariable.RESET_TYPE_PAGE)
            {
                variable.setResetType(JRVariable.RESET_TYPE_REPORT);
            }
            
            if (variable.getIncrementType() == JRVariable.RESET_TYPE_COLUMN
                || variable.getIncrementType() == JRVariable.RESET_TYPE_PAGE)
            {
                variable.setIncrementType(JRVariable.RESET_TYPE_NONE);
            }
        }
        
        // The adjusted variable is appended after the existing children.
        addChild(child);
    }
    
    public final int indexOfChild(DesignNode child)
    {
        return getChildren().indexOf(child);
    }

    public final void removeChild(final DesignNode child)
    {
        // Unlike insertion, removal takes only this one variable out of the dataset and leaves the
        // others in place.
        child.setParent(null);
        getDataset().removeVariable(((JRVariable) child.getModel()));
        
        getChildren().remove(child);
        
        fireChildrenChanged();
    }
    
    /**
     * Groups are taken out before the variables; addVariablesToDataset does the reverse, adding
     * the variables first and then syncing the groups.
     */
    public final void removeVariablesFromDataset()
    {
        ((BaseDesigner) getParent()).getSortPart().removeGroupsFromDataset();
        
        final JRDesignDataset dataset = getDataset();
        
        final List children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            dataset.removeVariable(
                    (JRVariable) ((VariablePropertySource) children.get(i)).getModel());
        }
    }

    public final void addVariablesToDataset()
    {
        final JRDesignDataset dataset = getDataset();
        try
        {
            final List children = getChildren();
            for (int i = 0; i < children.size(); i++)
            {
                dataset.addVariable((JRDesignVariable)
                    ((VariablePropertySource) children.get(i)).getModel());
            }
        }
        catch (JRException e)
        {
            // The checked JRException from addVariable is wrapped in an unchecked exception, so
            // the child-list methods need not declare it.
            throw new ChainedRuntimeException(e);
        }
        
        ((BaseDesigner) getParent()).getSortPart().syncDatasetGroups();
    }

    public final boolean isNameAvailable(final VariablePropertySource current, final String name)
    {
        final JRDesignDataset dataset = getDataset();

        final JRDesignVariable existing;
        // A name is free when no variable holds it, or when the holder is the variable being
        // edited. With no current variable, any holder makes the name taken; for example, renaming
        // a variable to its own name returns true.
        if ((existing = (JRDesignVariable) dataset.getVariablesMap().get(name)) == null)
        {
            return true;
        }
        else if (current == null)
        {
            return false;
        }
        else
        {
            return (current.getModel() == existing);
        }
    }

    /**
     * Passes no current variable, so any name already in the dataset is refused.
     */
    public final boolean accept(final String name)
    {
        return isNameAvailable(null, name);
    }

    public final void accept(final DesignVisitor visitor)
    {
        // The children are visited only when the visitor returns true for this node.
        if (visitor.visit(this))
        {
            final List children = getChildren();
            for (int i = 0; i < children.size(); i++)
            {
                ((DesignNode) children.get(i)).accept(visitor);
            }
        }
    }
    
    private static JRVariable[] getUserVariables(final JRDataset dataset)
    {
        final JRVariable[] variables = dataset.getVariables();
        final List userVariables = new ArrayList();
        
        for (int i = 0; i < variables.length; i++)
        {
            final JRVariable variable;
            if (!(variable = variables[i]).isSystemDefined())
            {
                userVariables.add(variable);
            }
        }

        return (JRVariable[]) userVariables.toArray(new JRVariable[userVariables.size()]);
    }

    private NameGenerator nameGenerator;

    /**
     * Generated names start with this prefix.
     */
    private static final String VARIABLE_PREFIX = "Variable_";
    
}
