/*
 * A tree node listing the column groups of a crosstab, keeping its child list and the design
 * crosstab's column groups in step. Children are built once from the crosstab's column-group
 * array. Each insert removes the parent's total cells and every group from the crosstab, puts the
 * new node into the list, then re-adds all groups in list order and restores the total cells.
 * Inserts and removals fire a "children" property change and can ask the parent CrosstabNode to
 * rebuild its cells. Names must not clash with a measure or another column group.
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
 * Holds the column groups of a crosstab.
 */
public final class CrosstabColumnGroupsFolder extends DesignTreeNode implements ChildContainer
{
  /**
   * Supplies names with the "ColumnGroup_" prefix for groups inserted without a name and for
   * copies made by replaceChild.
   */
  private NameGenerator groupNamer = new NameGenerator("ColumnGroup_", this);

  public CrosstabColumnGroupsFolder(CrosstabNode crosstabNode)
  {
    // The model is the crosstab's column-group array, which createChildren reads, so loadChildren
    // has to run after the super call.
    super(crosstabNode, ((JRCrosstab)crosstabNode.getModel()).getColumnGroups());
    loadChildren();
  }
  private JRCrosstab getCrosstab()
  {
    return (JRCrosstab)getParent().getModel();
  }
  private JRDesignCrosstab getDesignCrosstab()
  {
    // Cast used for the mutating calls; a parent model that is not a JRDesignCrosstab fails here
    // with a ClassCastException.
    return (JRDesignCrosstab)getParent().getModel();
  }
  public String getTypeKey()
  {
    return "CROSSTAB_COLUMNGROUPS";
  }
  public String getName()
  {
    return "ColumnGroups";
  }
  public String getTypeName()
  {
    return "ColumnGroups";
  }
  protected List createChildren()
  {
    JRCrosstabColumnGroup[] groups = (JRCrosstabColumnGroup[])getModel();
    // A null group array yields an empty, modifiable child list.
    if (groups != null)
    {
      List children = new ArrayList(groups.length);
      for (int index = 0; index < groups.length; index += 1)
      {
        children.add(new ColumnGroupNode(this, groups[index]));
      }
      return children;
    }
    else
    {
    	return new ArrayList();
    }
  }
  public boolean acceptsChild(DesignNode child)
  {
    return child instanceof ColumnGroupNode;
  }
  public void addChild(DesignNode child)
  {
    addChildAndRefresh(child, true);
  }
  public void insertChild(int index, DesignNode child)
  {
    insertChildAndRefresh(index, child, true);
  }
  public void addChildAndRefresh(DesignNode child, boolean refresh)
  {
    // Appending is an insert at the current size, so both paths share the same crosstab update.
    insertChildAndRefresh(getChildren().size(), child, refresh);
  }
  public void insertChildAndRefresh(int index, DesignNode child, boolean refresh)
  {
    child.setParent(this);
    List children = getChildren();
    // Give the group a name if it has none
    if (child.getName2() == null)
    {
      JRDesignCrosstabColumnGroup group = (JRDesignCrosstabColumnGroup)child.getModel();
      group.setName(groupNamer.nextName());
    }
    // Clearing and re-adding every group makes the crosstab follow the list order: with list [A,
    // B], inserting C at 1 gives list [A, C, B], and the groups are re-added as A, C, B.
    removeGroupsFromCrosstab();
    children.add(index, child);
    addGroupsToCrosstab();
    propertyChangeSupport.firePropertyChange(
      "children", null, children);
    // Passing false skips the cell rebuild, leaving it to the caller.
    if (refresh)
    {
      ((CrosstabNode)getParent()).rebuildCells();
    }
  }
  public void removeChild(DesignNode child)
  {
    child.setParent(null);
    // Only this one group is taken out of the crosstab; the other groups and the total cells stay
    // as they are.
    removeColumnGroup(child);
    getChildren().remove(child);
    fireChildrenChanged();
    ((CrosstabNode)getParent()).rebuildCells();
  }
  /**
   * Transfer the children to the JRDesignCrosstab model
   */
  protected void addGroupsToCrosstab()
  {
    JRDesignCrosstab crosstab = getDesignCrosstab();
    List children = getChildren();
    try
    {
      for (int index = 0; index < children.size(); index += 1)
      {
        ColumnGroupNode node = (ColumnGroupNode)children.get(index);
        // Any JRException from the crosstab is rethrown wrapped in the unchecked
        // ChainedRuntimeException.
        crosstab.addColumnGroup((JRDesignCrosstabColumnGroup)node.getModel());
      }
    }
    catch (JRException e)
    {
      throw new ChainedRuntimeException(e);
    }
    ((CrosstabNode)getParent()).restoreTotalCells();
  }
  private void removeColumnGroup(DesignNode child)
  {
    JRDesignCrosstab crosstab = getDesignCrosstab();
    crosstab.removeColumnGroup((JRCrosstabColumnGroup)child.getModel());
  }
  protected void removeGroupsFromCrosstab()
  {
    ((CrosstabNode)getParent()).removeTotalCells();
    JRDesignCrosstab crosstab = getDesignCrosstab();
    List children = getChildren();
    for (int index = 0; index < children.size(); index += 1)
    {
      ColumnGroupNode node = (ColumnGroupNode)children.get(index);
      crosstab.removeColumnGroup((JRCrosstabColumnGroup)node.getModel());
    }
  }
  public int indexOfChild(DesignNode child)
  {
    return getChildren().indexOf(child);
  }
  public void replaceChild(DesignNode child)
  {
    JRDesignCrosstabColumnGroup group = (JRDesignCrosstabColumnGroup)child.getModel();
    // Derives a new name from the group's current name before appending, so the copy keeps no
    // stale name.
    String suggestedName = groupNamer.copyName(group.getName());
    
    group.setName(suggestedName);

    addChild(child);
  }
  protected void collectPropertyDescriptors(List descriptors)
  {
    // No properties for the column groups folder
  }
	public boolean accept(String name)
	{
		// With no owning node, any column group already holding the name makes it unavailable.
		return isNameAvailable(null, name);
	}
  public int getTypeCode()
  {
    return 40;
  }
  public void accept(DesignVisitor visitor)
  {
    if (visitor.visit(this))
    {
      List children = getChildren();
      for (int index = 0; index < children.size(); index += 1)
      {
        ((DesignNode)children.get(index)).accept(visitor);
      }
    }
  }
  public boolean isContainer()
  {
    return true;
  }
  /**
   * Tells whether a column group name is available: it must not match a
   * measure of the crosstab, nor a column group other than <code>self</code>.
   */
  public boolean isNameAvailable(ColumnGroupNode self, String name)
  {
    JRCrosstab crosstab = (JRCrosstab)getParent().getModel();
    // Measures are checked first, so a name used by a measure is refused even when a node passes
    // itself as self.
    if (ReportUtils.findMeasure(crosstab, name) != null)
    {
      // Name must not conflict with any measure name
      return false;
    }
    JRCrosstabColumnGroup group = null;
    if (name != null)
    {
      JRCrosstabColumnGroup[] columnGroups = crosstab.getColumnGroups();
      for (int index = 0; index < columnGroups.length; index += 1)
      {
        if (name.equals(columnGroups[index].getName()))
        {
          group = columnGroups[index];
          break;
        }
      }
    }
    // With groups "Year" and "Month": "Day" gives true; "Month" with self null gives false;
    // "Month" with self set to the Month node gives true.
    if (group == null)
    {
      return true;
    }
    if (self == null)
    {
      return false;
    }
    return self.getModel() == group;
  }
  /**
   * Unlike the DesignVisitor overload, this one does not visit the folder itself and always
   * descends into every child.
   */
  public void accept(ElementVisitor visitor)
  {
    List children = getChildren();
    for (int index = 0; index < children.size(); index += 1)
    {
      ColumnGroupNode child = (ColumnGroupNode)children.get(index);
      child.accept(visitor);
    }
  }
  public void collectInto(ArrayList found)
  {
    List children = getChildren();
    for (int index = 0; index < children.size(); index += 1)
    {
      ColumnGroupNode child = (ColumnGroupNode)children.get(index);
      // Each child adds its own children into the shared list.
      child.collectChildren(found);
    }
  }

  protected void validate(ErrorCollector errorCollector)
  {
    super.validate(errorCollector);
    // An empty folder is reported as an error after the inherited checks.
    if (getChildren().isEmpty())
    {
      errorCollector.report(this, "Crosstab must have at least one column group");
    }
  }
}
