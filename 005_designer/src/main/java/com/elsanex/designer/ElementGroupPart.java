/*
 * Wraps a JasperReports element group as a designer container whose child parts mirror the group's
 * children in the same order. Add, insert and remove change the JR group and the model child list
 * together, and add and insert also attach new elements to the report's JasperDesign. Each of
 * these then refreshes this group and every enclosing group. The group name exists only in this
 * node and comes from the report's element group name prefix. The traversal methods walk the
 * children recursively.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Model object which represents a JR UI element group.
 */
public class ElementGroupPart extends AbstractDesignElement {

    // The group that this model object wraps
    private JRElementGroup group;
    /**
     * Kept only in this node, not in the wrapped group. It is set by assignNewName or
     * setReportDesign and is null for a new or copied group.
     */
    private String groupName;

    public ElementGroupPart() {
        this(null, new JRDesignElementGroup());
    }

    public ElementGroupPart(PasteableModel modelParent, JRElementGroup group) {
        this(modelParent, group, group);
    }

    /**
     * @param modelParent
     *            Parent of the model object
     * @param groupParent
     *            Value passed on to the superclass
     * @param group
     *            JRElementGroup to be stored in this model object
     */
    public ElementGroupPart(PasteableModel modelParent, Object groupParent, JRElementGroup group) {
        // group is stored before reloadChildren is called, since createChildren reads it.
        super(modelParent, groupParent);
        this.group = group;
        reloadChildren();
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return groupName;
    }

    public void addPropertyDescriptors(List list) {
        // No properties
    }

    public String getTypeId() {
        return "ELEMENT_GROUP";
    }

    public String getTypeName() {
        return "ElementGroup";
    }

    public List createChildren() {
        return ElementPartFactory.createParts(this, group.getChildren());
    }

    /**
     * Appends the child. A nested group goes in through addElementGroup, and an element through
     * addElement plus attachElementToDesign on the report's JasperDesign. A child without a name
     * is named after it is added.
     */
    public void addChild(PasteableModel child) {
        child.setParent(this);
        JRDesignElementGroup designGroup = (JRDesignElementGroup) group;
        if (child instanceof ElementGroupPart) {
            JRElementGroup cGroup = (JRElementGroup) child.getValue();
            designGroup.addElementGroup((JRDesignElementGroup) cGroup);
        }
        else {
            designGroup.addElement((JRDesignElement) child.getValue());
            DesignUtils.attachElementToDesign((JRDesignElement) child.getValue(),
                (JasperDesign) getReport().getValue());
        }

        getChildren().add(child);
        if (child.getName() == null)
            ((Designable) child).assignNewName();
        refresh();
    }

    /**
     * Inserts a child at the given index without checking whether it can be accepted.
     */
    public void insertChild(int index, PasteableModel child) {
        // Bypasses addElement and addElementGroup: it sets the child's group link itself and
        // inserts into both child lists at the same index so they stay aligned. The index must lie
        // between 0 and the current size.
        child.setParent(this);
        JRDesignElementGroup designGroup = (JRDesignElementGroup) group;
        Object childGroup = child.getValue();
        if (child instanceof ElementGroupPart) {
            JRDesignElementGroup cGroup = (JRDesignElementGroup) childGroup;
            cGroup.setElementGroup(designGroup);
        }
        else {
            JRDesignElement cElem = (JRDesignElement) childGroup;
            cElem.setElementGroup(designGroup);
            DesignUtils.attachElementToDesign((JRDesignElement) child.getValue(),
                (JasperDesign) getReport().getValue());
        }
        designGroup.getChildren().add(index, childGroup);

        getChildren().add(index, child);
        if (child.getName() == null)
            ((Designable) child).assignNewName();
        refresh();
    }

    /**
     * Sets the report design of the child and then adds it.
     */
    public void attachChild(PasteableModel child) {
        // The design is set before addChild so the child can reach the report when it is named. A
        // nested group is already named by setReportDesign, so addChild skips naming it.
        Designable cElem = (Designable) child;
        cElem.setReportDesign(getReport());
        addChild(child);
    }

    public void removeChild(PasteableModel child) {
        child.setParent(null);
        JRDesignElementGroup designGroup = (JRDesignElementGroup) group;
        if (child instanceof ElementGroupPart) {
            JRElementGroup cGroup = (JRElementGroup) child.getValue();
            designGroup.removeElementGroup((JRDesignElementGroup) cGroup);
        }
        else {
            designGroup.removeElement((JRDesignElement) child.getValue());
        }
        getChildren().remove(child);
        refresh();
    }

    public int indexOfChild(PasteableModel child) {
        return getChildren().indexOf(child);
    }

    /**
     * When nested in another group or a section container, the decision passes to that parent, so
     * a group accepts only what its outermost such container accepts. Children that are not
     * Designable are always refused.
     */
    public boolean canAcceptChild(PasteableModel child) {
        if (child instanceof Designable) {
            if (getParent() instanceof ElementGroupPart
                || getParent() instanceof SectionContainer) {
                return getParent().canAcceptChild(child);
            }
            else
                return true;
        }
        else
            return false;
    }

    /**
     * Returns a 'flattened' list of child elements, including the elements of
     * child groups but not the groups themselves.
     */
    public List getFlattenedElements() {
        ArrayList result = new ArrayList();
        collectLeaves(result);
        return result;
    }

    /**
     * Recursively collects all children which are not element groups.
     */
    public void collectLeaves(List list) {
        // Depth-first in child order: children A, then group G holding B and C, then D, give A, B,
        // C, D.
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object node = children.get(i);
            if (node instanceof ElementGroupPart) { // Recursion point
                ((ElementGroupPart) node).collectLeaves(list);
            }
            else {
                list.add(node);
            }
        }
    }

    public void assignNewName() {
        setGroupName(getReport().getElementGroupNamePrefix().nextName());
    }

    /**
     * Assigns a new group name and sets the report design object of all children.
     */
    public void setReportDesign(DesignerSession sessionDesign) {
        // Always replaces the name with a fresh one from the prefix, then passes the session to
        // each child.
        setGroupName(sessionDesign.getElementGroupNamePrefix().nextName());
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Designable cElem = (Designable) children.get(i);
            cElem.setReportDesign(sessionDesign);
        }
    }

    public void visitRecursively(ElementVisitor visitor) {
        visitor.visit(this);
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Designable cElem = (Designable) children.get(i);
            cElem.visitRecursively(visitor);
        }
    }

    /**
     * The group adds no level of its own: children with depths 1 and 3 give 3, and an empty group
     * gives 0.
     */
    public int getMaxDepth() {
        int maxDepth = 0;
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            int depth = ((Designable) children.get(i)).getMaxDepth();
            if (maxDepth < depth)
                maxDepth = depth;
        }
        return maxDepth;
    }

    /**
     * Refreshes this element group and then its parent.
     */
    public void refresh() {
        // Refreshes up the chain, since each enclosing group refreshes its own parent in turn.
        super.refresh();
        if (getParent() != null)
            ((DesignNode2) getParent()).refresh();
    }

    public boolean isSelectable() {
        return true;
    }

    public PasteableModel copy() {
        // The copy keeps this node's parent but has no group name, so it gets one when added.
        return new ElementGroupPart(getParent(), DesignCopier.copyElementGroup(group));
    }

    public int getNodeType() {
        return 12;
    }

    public void accept(NodeVisitor visitor) {
        // Children are visited only when the visitor returns true for this group.
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                PasteableModel childObject = (PasteableModel) children.get(i);
                childObject.accept(visitor);
            }
        }
    }

    public boolean isContainer() {
        return true;
    }

}
