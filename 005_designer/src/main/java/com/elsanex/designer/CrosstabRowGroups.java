/*
 * Tree node that owns a crosstab's row groups and keeps its list of RowGroupPropertySource
 * children in the same order as the JRDesignCrosstab's row groups. An insert removes every listed
 * group from the crosstab, changes the list, then re-adds all groups in list order; the crosstab
 * layout is then updated and, optionally, refreshed. The node also checks names against the
 * crosstab's measures and row groups, generates unique "RowGroup_" names, and reports a problem
 * when no row group remains.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;
import net.sf.jasperreports.engine.JRException;

public class CrosstabRowGroups extends DesignNode2 implements
    NameAvailabilityChecker {
    public CrosstabRowGroups(CrosstabElement parent) {
        // The children start from the crosstab's row group array, which createChildren wraps.
        super(parent, ((JRCrosstab) parent.getValue()).getRowGroups());
        reloadChildren();
    }
    
    private JRCrosstab getCrosstab4() {
        return (JRCrosstab) getParent().getValue();
    }
    
    private JRDesignCrosstab getDesignCrosstab() {
        return (JRDesignCrosstab) getCrosstab4();
    }
    
    public String getTypeName() {
        return "CROSSTAB_ROWGROUPS";
    }
    
    public String getDescription2() {
        return "RowGroups";
    }
    
    public String getName2() {
        return getDescription2();
    }
    
    public List createChildren() {
        // A null array yields an empty list; otherwise each group gets one RowGroupPropertySource,
        // in array order.
        JRCrosstabRowGroup[] groups = (JRCrosstabRowGroup[]) getValue();
        if (groups != null) {
            List nodes = new ArrayList(groups.length);
            for (int i = 0; i < groups.length; i++) {
                nodes.add(new RowGroupPropertySource(this, groups[i]));
            }
            return nodes;
        } else {
            return new ArrayList();
        }
    }
    
    public boolean containsChild(ReportElementNode child) {
        return child instanceof RowGroupPropertySource;
    }
    
    public void addSibling(ReportElementNode sibling) {
        // Appends at the end and always refreshes, because insertChild passes true.
        insertChild(getChildren().size(), sibling);
    }
    
    public void insertChild(int index, ReportElementNode child) {
        insertChildWithRefresh(index, child, true);
    }
    
    public void appendChild(ReportElementNode child, boolean refresh) {
        insertChildWithRefresh(getChildren().size(), child, refresh);
    }
    
    public void insertChildWithRefresh(int index, ReportElementNode child,
        boolean refresh) {
        child.addChild(this);
        
        List children = getChildren();
        
        // ensure the row group has a valid name
        if (child.getDescription2() == null) {
            ((JRDesignCrosstabRowGroup) child.getValue()).setName(rowGroupNamer.nextName());
        }
        
        // These three steps must run in this order: the crosstab is first emptied of the current
        // list, so syncCrosstabRowGroups, which adds every listed group, does not meet groups
        // still held by the crosstab.
        removeCrosstabRowGroups();
        children.add(index, child);
        syncCrosstabRowGroups();
        
        // The event carries null as the old value and the live list as the new value.
        propertyChangeSupport.firePropertyChange("children", null,
            children);
        
        // With refresh false, the crosstab is still synced and its layout updated, but
        // refreshCrosstab is not called.
        if (refresh) {
            ((CrosstabElement) getParent()).refreshCrosstab();
        }
    }
    
    public void removeChild(ReportElementNode child) {
        child.addChild(null);
        // Only this child's group is taken out of the crosstab; the other groups stay in place, so
        // no re-sync is needed.
        removeCrosstabRowGroup(child);
        getChildren().remove(child);
        fireChildrenChanged();
        
        ((CrosstabElement) getParent()).refreshCrosstab();
    }
    
    /**
     * Adds every listed group to the crosstab in list order, so callers first remove them with
     * removeCrosstabRowGroups. A JRException from addRowGroup is rethrown as an unchecked
     * DesignRuntimeException.
     */
    public void syncCrosstabRowGroups() {
        JRDesignCrosstab crosstab = getDesignCrosstab();
        List children = getChildren();
        try {
            for (int i = 0; i < children.size(); i++) {
                crosstab.addRowGroup((JRDesignCrosstabRowGroup) ((RowGroupPropertySource) children.get(i)).getValue());
            }
        } catch (JRException e) {
            throw new DesignRuntimeException(e);
        }
        
        ((CrosstabElement) getParent()).updateCrosstabLayout();
    }
    
    private void removeCrosstabRowGroup(ReportElementNode child) {
        JRDesignCrosstab crosstab = getDesignCrosstab();
        crosstab.removeRowGroup((JRCrosstabRowGroup) child.getValue());
    }
    
    /**
     * Calls prepareCrosstabChange on the owning crosstab before taking out each listed group, and
     * leaves the child list itself unchanged.
     */
    public void removeCrosstabRowGroups() {
        ((CrosstabElement) getParent()).prepareCrosstabChange();
    
        JRDesignCrosstab crosstab = getDesignCrosstab();
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            crosstab.removeRowGroup((JRCrosstabRowGroup) ((RowGroupPropertySource) children.get(i)).getValue());
        }
    }
    
    public int indexOfChild(ReportElementNode child) {
        return getChildren().indexOf(child);
    }
    
    /**
     * Generates names that start with "RowGroup_", and is given this node, which implements
     * NameAvailabilityChecker.
     */
    private UniqueNameGenerator rowGroupNamer = new UniqueNameGenerator("RowGroup_",
        this);
    
    public void setParent(ReportElementNode parent) {
        // The argument's value must be a JRDesignCrosstabRowGroup; it is renamed with copyName of
        // its current name and then appended at the end with a refresh.
        JRDesignCrosstabRowGroup rowGroup = (JRDesignCrosstabRowGroup) parent.getValue();
        String oldName = rowGroup.getName();
        rowGroup.setName(rowGroupNamer.copyName(oldName));
        
        addSibling(parent);
    }
    
    public void addPropertyDescriptors(List descriptors) {
        // no own properties
    }
    
    public boolean isNameAvailable(String name) {
        // A null row group means no existing group may hold the name, so a name is available only
        // when no measure and no row group uses it.
        return isNameValid(null, name);
    }
    
    public int getPosition2() {
        return 38;
    }
    
    public void accept(NodeVisitor v) {
        // Child nodes are visited only when visit returns true for this node.
        if (v.visit(this)) {
            // visit child nodes
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                ((ReportElementNode) children.get(i)).accept(v);
            }
        }
    }
    
    public boolean isLeaf() {
        return true;
    }
    
    /**
     * Worked cases: a name used by a measure is refused, and an unused name is accepted. A name
     * held by row group G is accepted only when rowGroup wraps G itself, so renaming a group to
     * its own name passes.
     */
    public boolean isNameValid(RowGroupPropertySource rowGroup, String name) {
        JRCrosstab crosstab = (JRCrosstab) getParent().getValue();
        if (DesignUtils.findMeasure(crosstab, name) != null) {
            return false;
        }
        JRCrosstabRowGroup rg = DesignUtils.findRowGroup(crosstab, name);
        if (rg == null) {
            return true;
        } else if (rowGroup == null) {
            return false;
        } else {
            return rowGroup.getValue() == rg;
        }
    }
    
    // descend into the crosstab row groups
    public void applyToChildren(ElementVisitor v) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            RowGroupPropertySource rowGroup = 
                (RowGroupPropertySource) children.get(i);
            // Each row group passes the visitor on to its own content; this node itself is never
            // handed to v.
            rowGroup.applyToChildren(v);
        }
    }
    
    public void collectChildren(ArrayList list) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((RowGroupPropertySource) children.get(i)).collectChildren(list);
        }
    }
    
    public void visit(ProblemCollector problems) {
        super.visit(problems);
        List children = getChildren();
        // The empty check runs after the inherited checks have added their problems.
        if (children.isEmpty()) {
            problems.addProblem(this, "Crosstab must have at least one row group");
        }
    }
}
