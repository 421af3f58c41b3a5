/*
 * Tree node over a JasperReports element group that keeps its own child list and the group's
 * children in the same order. Every add, insert and remove edits both lists, then fires a children
 * change that each enclosing group passes to its parent. Children are wrapped by
 * DesignElementFactory when created, leaf elements get the report's JasperDesign as style
 * provider, and groups take default names from the report's element group name generator.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JasperDesign;

public class ElementGroupNode extends ElementContainer {

private String groupName;

/**
 * The JasperReports group whose children mirror this node's children; the three-argument
 * constructor lets the node model differ from it.
 */
private JRElementGroup elementGroup;

public ElementGroupNode() {
  this(null, new JRDesignElementGroup());
}

public ElementGroupNode(DesignNode parent, JRElementGroup elementGroup) {
  this(parent, elementGroup, elementGroup);
}

public ElementGroupNode(DesignNode parent, Object model, JRElementGroup elementGroup) {
  super(parent, model);
  this.elementGroup = elementGroup;
  loadChildren();
}

public final void setGroupName(String name) {
	groupName = name;
}

public String getName2() {
	return groupName;
}

protected void collectPropertyDescriptors(List properties) {
}

public String getTypeKey() {
	return "ELEMENT_GROUP";
}

public String getTypeName() {
	return "ElementGroup";
}

protected final List createChildren() {
	return DesignElementFactory.wrapElements(this, elementGroup.getChildren());
}

public final void addChild(DesignNode child) {
  // The parent is set before anything else so that the child's invalidate below runs with its
  // parent in place; the group cast means only design groups can take children.
  child.setParent(this);
  // set the element group on the model
  JRDesignElementGroup group = ((JRDesignElementGroup) elementGroup);
  if (child instanceof ElementGroupNode) {
    group.addElementGroup((JRDesignElementGroup) child.getModel());
  }
  else {
    group.addElement((JRDesignElement) child.getModel());
    JRDesignElement jrElement = (JRDesignElement) child.getModel();
    JasperDesign jasperDesign = (JasperDesign) getReport().getModel();

	  // Set the style provider for the element
  	Reflection.setField(jrElement, "defaultStyleProvider", jasperDesign);
  }
  // and add the child node to this element group
  getChildren().add(child);
  // An unnamed child gets a default name through invalidate; the cast requires every child here to
  // be an ElementModel.
  if (child.getName2() == null) {
  	((ElementModel) child).invalidate();
  }
  fireChildrenChanged();
}

public final void insertChild(int index, DesignNode child) {
  child.setParent(this);
  // set the element group on the model
  JRDesignElementGroup group = ((JRDesignElementGroup) elementGroup);
  Object model = child.getModel();
  // Unlike addChild, this sets only the child's back reference to the group, then inserts the
  // model directly into the group's child list at the node's index so both lists stay in step; an
  // index beyond either list throws IndexOutOfBoundsException.
  if (child instanceof ElementGroupNode) {
    ((JRDesignElementGroup) model).setElementGroup(group);
  }
  else {
    ((JRDesignElement) model).setElementGroup(group);
    JRDesignElement jrElement = (JRDesignElement) child.getModel();
    JasperDesign jasperDesign = (JasperDesign) getReport().getModel();

	  // Set the style provider for the element
  	Reflection.setField(jrElement, "defaultStyleProvider", jasperDesign);
  }
  group.getChildren().add(index, model);
  getChildren().add(index, child);
  if (child.getName2() == null) {
  	((ElementModel) child).invalidate();
  }
  fireChildrenChanged();
}

/**
 * For a group child, setController draws fresh names for it and its descendants before it is
 * added.
 */
public final void replaceChild(DesignNode child) {
  ((ElementModel) child).setController(getReport());
  addChild(child);
}

public final void removeChild(DesignNode child) {
  child.setParent(null);
  JRDesignElementGroup group = ((JRDesignElementGroup) elementGroup);
  if (child instanceof ElementGroupNode) {
    group.removeElementGroup((JRDesignElementGroup) child.getModel());
  }
  else {
    group.removeElement((JRDesignElement) child.getModel());
  }
  getChildren().remove(child);
  fireChildrenChanged();
}

public final int indexOfChild(DesignNode child) {
  return getChildren().indexOf(child);
}

public boolean acceptsChild(DesignNode child) {
  // Accepts element models. When the parent is a group or Printable, the parent must accept the
  // child too, so the check climbs through nested groups to the first container that is neither;
  // with no parent, any element model is accepted.
  if (child instanceof ElementModel
  &&  ((getParent() instanceof ElementGroupNode || getParent() instanceof Printable) && getParent().acceptsChild(child)
  		|| !(getParent() instanceof ElementGroupNode) && !(getParent() instanceof Printable))) {
    return true;
  }
  return false;
}

public final List getLeafElements() {
  ArrayList elements = new ArrayList();
  collectLeaves(elements);
  return elements;
}

/**
 * Depth-first, so nested groups are flattened and the leaves keep their child-list order.
 */
final void collectLeaves(List elements) {
  List children = getChildren();
  for (int i = 0; i < children.size(); i++) {
    Object child = children.get(i);
    if (child instanceof ElementGroupNode) {
      ((ElementGroupNode) child).collectLeaves(elements);
    }
    else {
      elements.add(child);
    }
  }
}

public void invalidate() {
	// assign element group a default name
	setGroupName(getReport().getElementGroupNames().nextName());
}

/**
 * Each call draws a new name from the controller's generator and then hands the controller to
 * every child, so nested groups are renamed too.
 */
public void setController(ReportDesign controller) {
	// assign a default group name, then pass the controller to the children
	setGroupName(controller.getElementGroupNames().nextName());
  List children = getChildren();
  for (int i = 0; i < children.size(); i++) {
    ((ElementModel) children.get(i)).setController(controller);
  }
}

/**
 * Pre-order and unconditional, unlike the DesignVisitor overload below.
 */
public void accept(ElementVisitor l) {
  l.visit(this);
  List children = getChildren();
  for (int i = 0; i < children.size(); i++) {
    ((ElementModel) children.get(i)).accept(l);
  }
}

/**
 * Return the maximum stacking order index of all elements contained
 * within this group.
 */
public final int getIndex() {
  // Starting at 0 means an empty group yields 0 and negative indexes never win; nested groups
  // report their own maximum.
  int maxIndex = 0;
  List children = getChildren();
  for (int i = 0; i < children.size(); i++) {
    int index;
    if ((index = ((ElementModel) children.get(i)).getIndex()) > maxIndex) {
      maxIndex = index;
    }
  }
  return maxIndex;
}

/**
 * Each enclosing ElementGroupNode repeats this step, so the event reaches every enclosing group
 * and then the first ancestor that is not a group.
 */
protected final void fireChildrenChanged() {
	super.fireChildrenChanged();
  // propagate the change to the parent node
  if (getParent() != null) {
    ((DesignTreeNode) getParent()).fireChildrenChanged();
  }
}

public boolean isRemovable() {
  return true;
}

public final DesignNode getSibling() {
  // The copy made by JRDesignCopier gets this node's parent but is not added to that parent's
  // children.
  return new ElementGroupNode(getParent(), JRDesignCopier.copyElementGroup(elementGroup));
}

public int getTypeCode() {
	return 12;
}

public final void accept(DesignVisitor visitor) {
  // Children are visited only when visit returns true for this group.
  if (visitor.visit(this)) {
    List children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      ((DesignNode) children.get(i)).accept(visitor);
    }
  }
}

public final boolean isContainer() {
	return true;
}

}
