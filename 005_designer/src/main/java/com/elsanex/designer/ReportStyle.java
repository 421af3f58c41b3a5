/*
 * Designer model node that wraps one JRStyle and holds its conditional styles as children. It
 * exposes the style's name, parent style and inherited style properties to the property sheet.
 * Each child is an EllipseEditPart built from one JRConditionalStyle. insertChild and removeChild
 * keep the child list and the JRDesignStyle's conditional-style list in step and fire a
 * children-changed event. Renaming detaches the node from its ContainerModel2 parent and
 * reattaches it at the same index. Parent-style changes look the name up in the report's style
 * section and fall back to a bare name reference.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRConditionalStyle;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ReportStyle extends StyleElementProperties {

  /**
   * Built once on the first getPropertyDescriptors call, then shared by every ReportStyle
   * instance.
   */
  private static IPropertyDescriptor[] descriptorsCache = null;

  public static final String CATEGORY = "Style";

  public static final String STYLE_PROPERTY = "style";

  /**
   * Creates a parentless node around a fresh JRDesignStyle.
   */
  public ReportStyle() {
    this(null, new JRDesignStyle());
  }

  public ReportStyle(ContainerModel2 parent, JRStyle style) {
    super(parent, style);
    initialize();
  }

  public String getTypeName() {
    return "STYLE";
  }

  public String getName2() {
    return CATEGORY;
  }

  public boolean isDirty() {
    return true;
  }

  public PasteableModel getRoot() {
    // The copy is a new parentless ReportStyle around the style that DesignCopier returns.
    JRStyle newStyle = DesignCopier.copyStyle((JRStyle) getValue());
    return new ReportStyle(null, newStyle);
  }

  /**
   * Reports an error when the name is null or only whitespace.
   */
  public void visit(NodeListener listener) {
    if (getDescription2() == null
            || "".equals(getDescription2().trim())) {
      listener.addError(this, "Report style name missing.");
    }
  }

  public int getPosition2() {
    return 28;
  }

  public void accept(NodeVisitor visitor) {
    // Children are visited only when visitor.visit returns true for this node.
    if (visitor.visit(this)) {
      List children = getChildren();
      for (int i = 0; i < children.size(); i++) {
        ((PasteableModel) children.get(i)).accept(visitor);
      }
    }
  }

  public boolean isLeaf() {
    return false;
  }

  public List createChildren() {
    List list;
    JRConditionalStyle[] conditionalStyles = ((JRStyle) getValue())
            .getConditionalStyles();
    // A null conditional-style array yields an empty child list.
    if (conditionalStyles != null) {
      list = new ArrayList(conditionalStyles.length);
      for (int i = 0; i < conditionalStyles.length; i++) {
        JRConditionalStyle style = conditionalStyles[i];
        list.add(new EllipseEditPart(this, style));
      }
    } else {
      list = new ArrayList();
    }
    return list;
  }

  public boolean containsChild(PasteableModel node) {
    return node instanceof EllipseEditPart;
  }

  public void addSibling(PasteableModel node) {
    insertChild(getChildren().size(), node);
  }

  public void insertChild(int index, PasteableModel node) {
    // The node goes in at the same index in both the child list and the JRDesignStyle's list, so
    // positions stay aligned. The node's value must be a JRDesignConditionalStyle.
    node.addChild(this);
    getChildren().add(index, node);
    JRDesignConditionalStyle cs = (JRDesignConditionalStyle) node.getValue();
    JRDesignStyle style = (JRDesignStyle) getValue();
    style.getConditionalStyleList().add(index, cs);
    // Links the conditional style back to this style as its parent.
    cs.setParentStyle(style);
    fireChildrenChanged();
  }

  public void removeChild(PasteableModel node) {
    // Removal is by object in both lists, so the index is not needed.
    node.addChild(null);
    ((JRDesignStyle) getValue())
            .removeConditionalStyle((JRDesignConditionalStyle) node.getValue());
    getChildren().remove(node);
    fireChildrenChanged();
  }

  public int indexOfChild(PasteableModel node) {
    return getChildren().indexOf(node);
  }

  public void setParent(PasteableModel parent) {
    // Delegates to addSibling, which appends the given node as the last child.
    addSibling(parent);
  }

  public IPropertyDescriptor[] getPropertyDescriptors() {
    if (descriptorsCache == null)
      descriptorsCache = getPropertyDescriptorArray();
    return descriptorsCache;
  }

  public void addPropertyDescriptors(List properties) {
    PropertyDescriptor p = new TextPropertyDescriptor("name", "Name");
    p.setDescription("Name of the report style definition");
    p.setCategory(CATEGORY);
    p.setAlwaysIncompatible(true);
    p.setValidator(new ElementNameValidator());
    properties.add(p);

    p = new StylePropertyDescriptor("style",
            "Parent Style");
    p.setDescription("Parent report style");
    p.setCategory(CATEGORY);
    p.setAlwaysIncompatible(true);
    properties.add(p);

    super.addPropertyDescriptors(properties);
  }

  public Object getPropertyValue(Object id) {
    if ("name".equals(id)) {
      // Both properties pass through FontPropertyConverter on the way out and back in.
      return FontPropertyConverter.toPropertyValue(getDescription2());
    } else if ("style".equals(id)) {
      return FontPropertyConverter.toPropertyValue(getParentStyleName());
    } else {
      return super.getPropertyValue(id);
    }
  }

  public void setPropertyValue(Object id, Object value) {
    if ("name".equals(id)) {
      setName(FontPropertyConverter
              .fromPropertyValue((String) value));
    } else if ("style".equals(id)) {
      setParentStyleName(FontPropertyConverter
              .fromPropertyValue((String) value));
    } else {
      super.setPropertyValue(id, value);
    }
  }

  public void resetPropertyValue(Object id) {
    // Resetting the parent style clears both the object link and the name reference; other ids go
    // to the superclass.
    if ("style".equals(id)) {
      setParentStyleName(null);
    } else {
      super.resetPropertyValue(id);
    }
  }

  public void setName(String name) {
    String oldName = getDescription2();
    JRDesignStyle style = (JRDesignStyle) getValue();
    ContainerModel2 parent = (ContainerModel2) getParent();
    // The parent must be a ContainerModel2 that holds this node, or the cast fails.
    int index = parent.indexOfChild(this);
    // take the style out while renaming and put it back at the same position
    parent.detachChild(this);
    style.setName(name);
    parent.attachChild(index, this);
    // Fired only after the node is back in its parent, with the old and new names.
    propertyChangeSupport.firePropertyChange("name", oldName, name);
  }

  public String getDescription2() {
    JRStyle style = (JRStyle) getValue();
    return style.getName();
  }

  public void setParentStyle2(JRStyle parent) {
    getParentStyle();
    ((JRDesignStyle) getValue()).setParentStyle(parent);
    // Tells the report that style data changed.
    getReport().fireStyleChanged();
  }

  public JRStyle getParentStyle() {
    return ((JRStyle) getValue()).getStyle();
  }

  public String getParentStyleName() {
    JRStyle style = (JRStyle) getValue();
    // A resolved parent's name wins; otherwise the unresolved name reference is returned, which
    // may be null.
    if (style.getStyle() != null) {
      return style.getStyle().getName();
    } else {
      return style.getStyleNameReference();
    }
  }

  // parentReference can be null
  public void setParentStyleName(String parentReference) {
    String oldParent = getParentStyleName();
    // Example: if "Base" names a style in the section, that JRStyle is linked and the reference
    // cleared. For a name not found, or for null, the link is cleared and the name is stored as
    // the reference.
    ReportStyle oldParentStyle = getReport().getStyleSection()
            .findByValue(parentReference);
    if (oldParentStyle != null) {
      JRStyle oldStyle = (JRStyle) oldParentStyle.getValue();
      ((JRDesignStyle) getValue()).setParentStyle(oldStyle);
      ((JRDesignStyle) getValue()).setParentStyleNameReference(null);
    } else {
      ((JRDesignStyle) getValue()).setParentStyle(null);
      ((JRDesignStyle) getValue())
              .setParentStyleNameReference(parentReference);
    }
    propertyChangeSupport.firePropertyChange("style", oldParent,
            parentReference);
  }

}
