/*
 * Keeps the design-tree list of crosstab column groups in step with the column groups held by the
 * parent crosstab element. Child nodes are built from the crosstab's column-group array. Every
 * insertion detaches the crosstab's groups and removes all of them from the design crosstab. It
 * then places the new node in the child list and re-adds every group in list order, so the
 * crosstab's group order always matches the tree. Removal takes out a single group and refreshes
 * the parent crosstab. Name checks look at both the crosstab's measures and its column groups.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;
import net.sf.jasperreports.engine.JRException;

/**
 * Design node that represents a list of column groups in the design tree.
 * 
 */
public class CrosstabColumnGroups extends DesignNode2 implements NameAvailabilityChecker {

    /**
     * The object used to generate unique default names of children.
     */
    private UniqueNameGenerator nameGenerator;
    
    public CrosstabColumnGroups(CrosstabElement parent) {
        // The crosstab's column-group array becomes this node's value; createChildren later reads
        // it back through getValue.
        super(parent, ((JRCrosstab)parent.getValue()).getColumnGroups());
        // Produces default names with the prefix ColumnGroup_ for new groups that arrive without a
        // name (see insertChildAt).
        this.nameGenerator = new UniqueNameGenerator("ColumnGroup_", this);
        reloadChildren();
    }

    private JRCrosstab getCrosstab() {
        return (JRCrosstab)getParent().getValue();
    }

    private JRDesignCrosstab getDesignCrosstab() {
        // Assumes the parent always holds a design crosstab; any other JRCrosstab would fail this
        // cast with a ClassCastException.
        return (JRDesignCrosstab)getCrosstab();
    }

    public String getTypeName() {
        return "CROSSTAB_COLUMNGROUPS";
    }

    public String getDescription() {
        return "ColumnGroups";
    }

    public String getName() {
        return getDescription();
    }
    
    public List createChildren() {
        JRCrosstabColumnGroup[] columnGroups = (JRCrosstabColumnGroup[])getValue();
        // A null array gives an empty child list rather than an error; validate then reports the
        // missing column group.
        if (columnGroups != null) {
            List children = new ArrayList(columnGroups.length);
            for (int i = 0; i < columnGroups.length; i++) {
                children.add(new CrosstabColumnGroup(this, columnGroups[i]));
            }
            return children;
        } else {
            return new ArrayList();
        }
    }

    public boolean isAcceptableChild(PasteableModel child) {
        return child instanceof CrosstabColumnGroup;
    }

    public void addSibling(PasteableModel newModel) {
        // Unlike the public addChild and insertChildAt, both convenience methods always fire the
        // update, so the parent crosstab is refreshed.
        addChild(newModel, true);
    }

    public void insertChild(int i, PasteableModel newModel) {
        insertChildAt(i, newModel, true);
    }

    public void addChild(PasteableModel newModel, boolean fireUpdate) {
        // Appending means inserting at index size, e.g. with two children the new node goes to
        // index 2.
        insertChildAt(getChildren().size(), newModel, fireUpdate);
    }

    public void insertChildAt(int i, PasteableModel newModel, boolean fireUpdate) {
        newModel.setParent(this);
        List children = getChildren();
        // An unnamed incoming group is named here on its underlying design object, before it is
        // pushed into the crosstab.
        if (newModel.getDescription() == null) {
            ((JRDesignCrosstabColumnGroup)newModel.getValue()).setName(nameGenerator.nextName());
        }
        // Order matters: the old groups are cleared before the list changes so pushToCrosstab can
        // rebuild them in list order. Example: children [A, B] and C inserted at 1 gives a list
        // [A, C, B], and the crosstab receives A, C, B.
        clearCrosstabGroups();
        children.add(i, newModel);
        pushToCrosstab();
        // With an old value of null, PropertyChangeSupport fires the event on every call.
        propertyChangeSupport.firePropertyChange("children", null, children);
        // Passing false lets a caller make several insertions and refresh the crosstab only once.
        if (fireUpdate) {
            ((CrosstabElement)getParent()).refreshCrosstab();
        }
    }

    public void removeChild(PasteableModel model) {
        // The node is detached and its group removed from the crosstab before it leaves the list;
        // listeners and the crosstab refresh only after both are done.
        model.setParent(null);
        removeFromCrosstab(model);
        getChildren().remove(model);
        fireChildrenChanged();
        ((CrosstabElement)getParent()).refreshCrosstab();
    }

    /**
     * Expects the crosstab to hold none of these groups, as clearCrosstabGroups leaves it, and
     * adds them in child-list order. A JRException from adding is rethrown unchecked, as a
     * DesignRuntimeException.
     */
    public void pushToCrosstab() {
        try {
            JRDesignCrosstab crosstab = getDesignCrosstab();
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                CrosstabColumnGroup childModel = (CrosstabColumnGroup)children.get(i);
                crosstab.addColumnGroup(((JRDesignCrosstabColumnGroup)childModel.getValue()));
            }
        } catch (JRException e) {
            throw new DesignRuntimeException(e);
        }
        ((CrosstabElement)getParent()).attachCrosstabGroups();
    }

    private void removeFromCrosstab(PasteableModel model) {
        JRDesignCrosstab crosstab = getDesignCrosstab();
        crosstab.removeColumnGroup((JRCrosstabColumnGroup)model.getValue());
    }

    public void clearCrosstabGroups() {
        CrosstabElement crosstabModel = (CrosstabElement)getParent();
        // The crosstab element detaches its groups first; pushToCrosstab re-attaches them once all
        // groups are back.
        crosstabModel.detachCrosstabGroups();
        JRDesignCrosstab crosstab = getDesignCrosstab();
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            CrosstabColumnGroup childModel = (CrosstabColumnGroup)children.get(i);
            crosstab.removeColumnGroup((JRCrosstabColumnGroup)childModel.getValue());
        }
    }

    public int indexOfChild(PasteableModel child) {
        return getChildren().indexOf(child);
    }

    /**
     * Adds the given column group after renaming it to a unique copy of its
     * current name.
     */
    public void pasteChild(PasteableModel newModel) {
        // The pasted group gets a copy name derived from its current one, so it does not clash
        // with the group it was copied from.
        JRDesignCrosstabColumnGroup crosstabColumnGroup = (JRDesignCrosstabColumnGroup)newModel.getValue(); 
        crosstabColumnGroup.setName(nameGenerator.copyName(crosstabColumnGroup.getName()));
        addSibling(newModel);
    }
    
    public void addPropertyDescriptors(List propertyDescriptors) {
    }

    public boolean isNameAvailable(String newName) {
        // A null group means a brand-new one, so any existing column group with that name makes
        // the name unavailable.
        return isNameAvailableFor(null, newName);
    }

    public int getPosition() {
        return 40;
    }

    public void accept(NodeVisitor visitor) {
        // Children are visited only when the visitor returns true for this node.
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                PasteableModel child = (PasteableModel)children.get(i);
                child.accept(visitor);
            }
        }
    }
    
    public boolean isLeaf() {
        return true;
    }

    /**
     * Checks if a given name is available for specified column group. A name
     * used by a crosstab measure is never available; a name used by a column
     * group is available only to that same group.
     * 
     * @param columnGroup
     *            the column group that we're renaming or null if we're adding a
     *            new group.
     * @param name
     *            the name to check
     * @return true, if the name is unique and can be applied, false otherwise
     */
    public boolean isNameAvailableFor(CrosstabColumnGroup columnGroup, String name) {
        JRCrosstab crosstab = (JRCrosstab)getParent().getValue();
        
        // check measures
        if (DesignUtils.findMeasure(crosstab, name) != null) {
            // A name used by a measure is refused even if a column group would otherwise accept
            // it.
            return false;
        }
        
        // check column groups
        JRCrosstabColumnGroup column = DesignUtils.findColumnGroup(crosstab, name);
        if (column == null) {
            // name not found
            return true;
        } else {
            if (columnGroup == null) {
                // name found, but we're not renaming any groups
                return false;
            } else {
                // Identity comparison: a group keeps its own name, e.g. renaming group Year to
                // Year is allowed, while a different group named Year is refused.
                return columnGroup.getValue() == column;
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void applyToChildren(ElementVisitor visitor) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            CrosstabColumnGroup child = (CrosstabColumnGroup)children.get(i);
            child.applyToChildren(visitor);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void collectChildren(ArrayList sourceList) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            CrosstabColumnGroup child = (CrosstabColumnGroup)children.get(i);
            child.collectChildren(sourceList);
        }
    }

    public void validate(ProblemCollector problemCollector) {
        super.validate(problemCollector);
        // Besides the base checks, a crosstab with zero column groups is reported as a problem.
        if (getChildren().isEmpty()) {
            problemCollector.addProblem(this, "Crosstab must have at least one column group");
        }
    }
}
