package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;
import net.sf.jasperreports.engine.JRException;

public final class CrosstabRowGroups
  extends DesignTreeNode
  implements ChildContainer
{

  /**
   * Generates unique row group names.
   */
  private NameGenerator nameGenerator = new NameGenerator("RowGroup_", this);
  
  public CrosstabRowGroups(CrosstabNode parent) {
    super(parent, ((JRCrosstab) parent.getModel()).getRowGroups());
    loadChildren();
  }
  
  private JRCrosstab getCrosstab() {
    return (JRCrosstab) getParent().getModel();
  }

  private JRDesignCrosstab getDesignCrosstab() {
    return (JRDesignCrosstab) getParent().getModel();
  }

  public final String getTypeKey() {
    return "CROSSTAB_ROWGROUPS";
  }
  
  @Override
  public final String getName2() {
    return "RowGroups";
  }

  public final String getTypeName() {
    return "RowGroups";
  }
  
  @Override
  protected final List createChildren() {
    
    // The model is the crosstab's row group array captured at construction time, so a null array
    // yields an empty, mutable list.
    JRCrosstabRowGroup[] models = (JRCrosstabRowGroup[]) getModel();
    if (models != null) {
      List children = new ArrayList(models.length);
      for (int i = 0; i < models.length; i++) {
        children.add(new CrosstabRowGroupPart(this, models[i]));
      }
      return children;
    }
    
    return new ArrayList();

  }

  @Override
  public final boolean acceptsChild(DesignNode child) {
    return child instanceof CrosstabRowGroupPart;
  }
  
  @Override
  public final void addChild(DesignNode child) {
    insertChild(getChildren().size(), child, true);
  }
  
  /**
   * Inserts the row group into the children model and
   * rebuilds the crosstab cells.
   */
  @Override
  public final void insertChild(int index, DesignNode child) {
    insertChild(index, child, true);
  }

  public final void appendChild(DesignNode child, boolean rebuild) {
    // The crosstab cells are rebuilt only when the rebuild argument is true.
    insertChild(getChildren().size(), child, rebuild);
  }

  /**
   * Inserts the row group into the children model, optionally rebuilding
   * the crosstab cells.
   */
  public final void insertChild(int index, DesignNode child, boolean rebuild) {

    // The parent is set first, before the name is checked or the node is added to the children
    // list.
    child.setParent(this);
    
    // Generate a name for the new row group, if necessary
    List children = getChildren();
    // Only unnamed groups get a generated name such as "RowGroup_" plus a suffix, and the model
    // must be a JRDesignCrosstabRowGroup.
    if (child.getName2() == null) {
      JRDesignCrosstabRowGroup model = (JRDesignCrosstabRowGroup) child.getModel();
      model.setName(nameGenerator.nextName());
    }

    // Remove all the row groups from the crosstab,
    // add the new one, and then restore them
    removeAllFromCrosstab();
    children.add(index, child);
    syncToCrosstab();

    propertyChangeSupport.firePropertyChange("children", null, children);
    
    if (rebuild) {
      ((CrosstabNode) getParent()).rebuildCells();
    }
    
  }
  
  /**
   * Removes the specified row group and rebuilds
   * the crosstab cells.
   */
  @Override
  public final void removeChild(DesignNode child) {

    // Unlike insertion, this removes a single group without clearing and restoring the total
    // cells; the cells rebuild afterwards brings the layout back in line.
    child.setParent(null);

    // Remove the group from the crosstab
    removeFromCrosstab(child);

    getChildren().remove(child);
    fireChildrenChanged();

    ((CrosstabNode) getParent()).rebuildCells();

  }
  
  /**
   * Adds the row groups of the children to the crosstab,
   * in the order of the children model.
   */
  protected final void syncToCrosstab() {

    JRDesignCrosstab crosstab = getDesignCrosstab();
    List children = getChildren();
    try {
      for (int i = 0; i < children.size(); i++) {
        JRDesignCrosstabRowGroup model = (JRDesignCrosstabRowGroup) ((CrosstabRowGroupPart) children.get(i)).getModel();
        // addRowGroup can reject a duplicate name with JRException, which is rethrown unchecked
        // after some groups may already have been added.
        crosstab.addRowGroup(model);
      }
    } catch (JRException e) {
      throw new ChainedRuntimeException(e);
    }
    
    ((CrosstabNode) getParent()).restoreTotalCells();

  }

  private void removeFromCrosstab(DesignNode child) {
    JRDesignCrosstab crosstab = getDesignCrosstab();
    crosstab.removeRowGroup((JRCrosstabRowGroup) child.getModel());
  }
  
  /**
   * Removes the total cells and all the row groups from the underlying model.
   */
  protected final void removeAllFromCrosstab() {

    ((CrosstabNode) getParent()).removeTotalCells();
    
    JRDesignCrosstab crosstab = getDesignCrosstab();
    List children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      JRDesignCrosstabRowGroup model = (JRDesignCrosstabRowGroup) ((CrosstabRowGroupPart) children.get(i)).getModel();
      crosstab.removeRowGroup(model);
    }

  }
  
  @Override
  public final int indexOfChild(DesignNode child) {
    return getChildren().indexOf(child);
  }

  @Override
  public final void replaceChild(DesignNode child) {
    
    // Generate a unique name based on the original
    JRDesignCrosstabRowGroup model = (JRDesignCrosstabRowGroup) child.getModel();
    // A pasted or duplicated group receives a fresh name derived from its old one before it is
    // appended, so it never collides with the original.
    model.setName(nameGenerator.copyName(model.getName()));

    // Add to the model
    addChild(child);

  }
  
  @Override
  protected final void collectPropertyDescriptors(List list) {
    // None
  }

  public final boolean accept(String name) {
    return isNameAvailableFor(null, name);
  }

  public final int getTypeCode() {
    return 38;
  }

  public final void accept(DesignVisitor visitor) {
    if (visitor.visit(this)) {
      List children = getChildren();
      for (int i = 0; i < children.size(); i++) {
        DesignNode child = (DesignNode) children.get(i);
        child.accept(visitor);
      }
    }
  }
  
  public final boolean isContainer() {
    return true;
  }

  /**
   * Checks whether a proposed name would collide. Either the proposed name
   * must be unused, or it must be the name already used by the CrosstabRowGroupPart
   * being checked.
   */
  public final boolean isNameAvailableFor(CrosstabRowGroupPart node, String name) {

    // The name must not be used by a measure
    JRCrosstab crosstab = (JRCrosstab) getParent().getModel();
    // Row group names share one namespace with measures, so a measure name is never available.
    if (ReportUtils.findMeasure(crosstab, name) != null) {
      return false;
    }

    JRCrosstabRowGroup group = null;
    if (name != null) {
      JRCrosstabRowGroup[] groups = crosstab.getRowGroups();
      for (int i = 0; i < groups.length; i++) {
        if (name.equals(groups[i].getName())) {
          group = groups[i];
          break;
        }
      }
    }
    if (group == null) {
      return true;
    }

    // With no node given, any existing group owning the name makes it unavailable; a node may keep
    // its own current name.
    if (node == null) {
      return false;
    }

    if (node.getModel() == group) {
      return true;
    }

    return false;

  }
  
  public final void accept(ElementVisitor visitor) {
    List children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      CrosstabRowGroupPart child = (CrosstabRowGroupPart) children.get(i);
      child.accept(visitor);
    }
  }
  
  public final void collectChildren(ArrayList list) {
    List children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      CrosstabRowGroupPart child = (CrosstabRowGroupPart) children.get(i);
      child.collectChildren(list);
    }
  }
  
  @Override
  protected final void validate(ErrorCollector collector) {
    
    super.validate(collector);

    // An empty row group list is reported as a problem but never blocked by the tree operations.
    if (getChildren().isEmpty()) {
      collector.addProblem(this, "Crosstab must have at least one row group");
    }
    
  }

}
