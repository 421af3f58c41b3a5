/*
 * Design model element for a static text item, wrapping a JasperReports static text object. It
 * gets a generated label from the report's static text name sequence when it is attached to a
 * design or invalidated. It exposes its text as an editable property alongside the inherited ones,
 * and fires a change event whenever the text is set.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.design.JRDesignStaticText;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class StaticTextElement extends TextElementModel {

  private static String staticTextCategoryName = "Static Text";

  private static String textPropertyId = "text";

  public StaticTextElement() {
    super(new JRDesignStaticText());
  }

  public StaticTextElement(DesignNode parent, JRStaticText jasperElement) {
    super(parent, jasperElement);
  }

  public final String getTypeKey() {
    return "STATIC_TEXT";
  }

  public final int getTypeCode() {
    return 17;
  }

  public final void accept(DesignVisitor visitor) {
    visitor.accepts(this);
  }

  public final void accept(ElementVisitor visitor) {
    visitor.visit(this);
  }

  public final String getTypeName() {
    return staticTextCategoryName;
  }

  @Override
  public final void setController(ReportDesign design) {
    super.setController(design);
    setLabel(design.getStaticTextNames().nextName());
  }

  public final void invalidate() {
    // Reads the sequence through getReport, so the element must already belong to a report.
    setLabel(getReport().getStaticTextNames().nextName());
  }

  @Override
  public final DesignNode copy() {
    // The new element shares this element's parent and wraps the JasperReports object that
    // copyStaticText builds from this one.
    StaticTextElement result = new StaticTextElement(getParent(),
        JRDesignCopier.copyStaticText((JRStaticText) getJasperObject()));
    return result;
  }

  // Created once and shared by all instances
  private static IPropertyDescriptor[] propertyDescriptors = null;

  public IPropertyDescriptor[] getPropertyDescriptors() {
    if (propertyDescriptors == null)
      propertyDescriptors = createPropertyDescriptors();
    return propertyDescriptors;
  }

  protected final void populatePropertyDescriptors(List list) {
    super.populatePropertyDescriptors(list);

    PropertyDescriptor descriptor = new ValidatedPropertyDescriptor(textPropertyId, "Text");
    descriptor.setDescription("Specifies the text to print for a static text element");
    descriptor.setCategory(staticTextCategoryName);
    list.add(descriptor);
  }

  public Object getPropertyValue(Object id) {
    // A null text is shown in the property sheet as an empty string.
    if (textPropertyId.equals(id))
      return PropertyValues.nullToEmpty(getText());
    else
      return super.getPropertyValue(id);
  }

  public void setPropertyValue(Object id, Object value) {
    // Empty input becomes null here, and setText stores null as "", so text set this way is never
    // null.
    if (textPropertyId.equals(id))
      setText(PropertyValues.emptyToNull((String) value));
    else
      super.setPropertyValue(id, value);
  }

  private void setText(String text) {
    String old = getText();
    if (text == null)
      text = "";
    ((JRDesignStaticText) getJasperObject()).setText(text);
    // The event carries the old text and the stored value, so an empty or null input is reported
    // as "".
    propertyChangeSupport.firePropertyChange(textPropertyId, old, text);
  }

  public final String getText() {
    return ((JRStaticText) getJasperObject()).getText();
  }

  protected final void validate(ErrorCollector errors) {
    super.validate(errors);
  }

}
