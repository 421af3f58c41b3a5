/*
 * Tree node that mirrors the groups of the designer's JasperReports dataset, wrapping each JRGroup
 * in a GroupElement child. The child list and the dataset's groups are kept in the same order:
 * adding appends to both, while inserting in the middle removes every group from the dataset,
 * splices the child into the list and re-adds them all. Unnamed groups get a name from a
 * Group_-prefixed NameGenerator, and name checks go through the dataset's group map. Header and
 * footer propagation walk the groups forward and backward.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignGroup;

public final class EditPart2 extends DesignTreeNode implements ChildContainer {

  /**
   * Produces Group_-prefixed names for groups that arrive without one.
   */
  private NameGenerator groupNames = new NameGenerator("Group_", this);

  public EditPart2(BaseDesigner designer) {
    // The dataset's groups array becomes this node's jasper object, which createChildren reads
    // back.
    super(designer, designer.getDataset().getGroups());
    loadChildren();
  }

  private JRDesignDataset getDataset() {
    // The parent must be a BaseDesigner; any other parent fails here with a ClassCastException.
    return (JRDesignDataset)((BaseDesigner)getParent()).getDataset();
  }

  public final String getTypeKey() {
    return "GROUPS";
  }

  public final String getName6() {
    return "Groups";
  }

  public final String getTypeName() {
    return "Groups";
  }

  /**
   * A missing groups array gives an empty, modifiable list rather than null.
   */
  protected final List createChildren() {
    JRGroup[] groups = (JRGroup[])getJasperObject();
    if (groups != null) {
      List children = new ArrayList(groups.length);
      for (int i = 0; i < groups.length; i++)
        children.add(new GroupElement(this, groups[i]));
      return children;
    }
    return new ArrayList();
  }

  public final boolean acceptsChild(DesignNode child) {
    return child instanceof GroupElement;
  }

  /**
   * Inserting at the end is a plain add. Otherwise the dataset order must be rebuilt, since
   * addGroup appends: all current groups are removed, the child is spliced into the list, and
   * syncDatasetGroups re-adds every child in list order. Example: with children A, B, C and i = 1,
   * the new group X ends up second in both the list and the dataset.
   */
  public final void insertChild(int i, DesignNode child) {
    if (i == getChildren3().size())
      addChild(child);
    else {
      child.setParent(this);
      if (child.getName6() == null)
        ((JRDesignGroup)child.getJasperObject()).setName(groupNames.nextName());
      // Runs before the splice, so it removes only the groups that are currently in the dataset.
      removeGroupsFromDataset();
      getChildren3().add(i, child);
      syncDatasetGroups();
      fireChildrenChanged();
    }
  }

  public final void addChild(DesignNode child) {
    child.setParent(this);

    // addGroup can throw JRException, for example on a duplicate name. It is rethrown unchecked,
    // and the child list is updated only after the dataset has accepted the group.
    try {
      JRDesignDataset dataset = getDataset();
      JRDesignGroup jrGroup = (JRDesignGroup)child.getJasperObject();
      if (child.getName6() == null)
        jrGroup.setName(groupNames.nextName());
      dataset.addGroup(jrGroup);
      getChildren3().add(child);
    } catch (JRException e) {
      throw new ChainedRuntimeException(e);
    }
    fireChildrenChanged();
  }

  public final void syncDatasetGroups() {
    JRDesignDataset dataset = getDataset();
    List children = getChildren3();

    try {
      for (int i = 0; i < children.size(); i++) {
        GroupElement child = (GroupElement)children.get(i);
        dataset.addGroup((JRDesignGroup)child.getJasperObject());
      }
    } catch (JRException e) {
      throw new ChainedRuntimeException(e);
    }
  }

  /**
   * Renames the group through copyName before adding it, so a copy does not keep an existing name
   * unchanged.
   */
  public final void replaceChild(DesignNode child) {
    JRDesignGroup jrGroup = (JRDesignGroup)child.getJasperObject();
    jrGroup.setName(groupNames.copyName(jrGroup.getName()));
    addChild(child);
  }

  public final int indexOfChild(DesignNode child) {
    return getChildren3().indexOf(child);
  }

  public final void removeChild(DesignNode child) {
    child.setParent(null);
    getDataset().removeGroup((JRDesignGroup)child.getJasperObject());
    getChildren3().remove(child);
    fireChildrenChanged();
  }

  /**
   * Takes each child's group out of the dataset but leaves the child list as it is. It is paired
   * with syncDatasetGroups, which re-adds the groups in list order.
   */
  public final void removeGroupsFromDataset() {
    JRDesignDataset dataset = getDataset();
    List children = getChildren3();

    for (int i = 0; i < children.size(); i++)
      dataset.removeGroup((JRGroup)((GroupElement)children.get(i)).getJasperObject());
  }

  /**
   * Headers are added in list order and footers in reverse order, so groups A, B give headers A, B
   * and footers B, A.
   */
  final void propagateForward(List definedObjects) {
    List children = getChildren3();
    for (int i = 0; i < children.size(); i++)
      ((GroupElement)children.get(i)).addHeaderTo(definedObjects);
  }

  final void propagateBackward(List definedObjects) {
    List children = getChildren3();
    for (int i = children.size()-1; i >= 0; i--)
      ((GroupElement)children.get(i)).addFooterTo(definedObjects);
  }

  public final void accept(ElementVisitor v) {
    List children = getChildren3();
    for (int i = 0; i < children.size(); i++)
      ((GroupElement)children.get(i)).accept(v);
  }

  /**
   * Contributes no properties.
   */
  protected final void collectPropertyDescriptors(List descriptors) {
  }

  /**
   * Matches by identity, not equals; returns null when no child wraps the group.
   */
  public final GroupElement findChild(JRGroup jrGroup) {
    List children = getChildren3();
    for (int i = 0; i < children.size(); i++) {
      GroupElement element = (GroupElement)children.get(i);
      if (element.getJasperObject() == jrGroup)
        return element;
    }
    return null;
  }

  /**
   * A name is free when no dataset group holds it, or when the holder is the given element's own
   * group, so keeping the current name passes. With a null element, any existing holder means the
   * name is taken.
   */
  public final boolean isNameFreeFor(GroupElement element, String name) {
    JRDesignDataset dataset = getDataset();
    JRDesignGroup conflict = (JRDesignGroup)dataset.getGroupsMap().get(name);
    if (conflict == null)
      return true;
    if (element == null)
      return false;
    return element.getJasperObject() == conflict;
  }

  /**
   * Checks the name with no owning element, so every existing group name is rejected.
   */
  public final boolean accept(String name) {
    return isNameFreeFor(null, name);
  }

  public final int getTypeCode() {
    return 9;
  }

  /**
   * Children are visited only if the visitor accepts this node.
   */
  public final void accept(DesignVisitor visitor) {
    if (visitor.accepts(this)) {
      List children = getChildren3();
      for (int i = 0; i < children.size(); i++)
        ((DesignNode)children.get(i)).accept(visitor);
    }
  }

  public final boolean isContainer() {
    return true;
  }

}
