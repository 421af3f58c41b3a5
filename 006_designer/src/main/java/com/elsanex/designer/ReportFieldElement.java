/*
 * Design tree node for a report field, which wraps a JRField model and exposes its name,
 * description and value class as properties. Each property edit writes to the JRDesignField model
 * and then fires a property change with the old and new values. A rename also takes the node out
 * of its FieldsFolder parent and puts it back at the same index. validate checks the name and the
 * value class, and getSibling returns a copy with no parent.
 */
package com.elsanex.designer;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ReportFieldElement extends DesignTreeNode {

	/**
	 * Creates a node with no parent around a new JRDesignField.
	 */
	public ReportFieldElement() {
		this(null, new JRDesignField());
	}

	public ReportFieldElement(FieldsFolder parent, JRField model) {
		super(parent, model);
	}

	public final String getTypeKey() {
		return "FIELD";
	}

	public final String getTypeName() {
		return "Field";
	}

	@Override
	public final boolean isRemovable() {
		return true;
	}

	/**
	 * The new node wraps the result of JRDesignCopier.copyField on this model and has a null
	 * parent.
	 */
	@Override
	public final DesignNode getSibling() {
		return new ReportFieldElement(null, JRDesignCopier.copyField(
				(JRField) getModel()));
	}

	/**
	 * Reports a name that is missing or blank, or that NameValidator2 rejects, and a value class
	 * that is not set. Only value class names starting with "java." are loaded with Class.forName
	 * to check that they exist. So "java.lang.Strng" is reported, while a name such as "my.Type"
	 * is never checked.
	 */
	@Override
	protected final void validate(ErrorCollector errors) {
		if ((getName2() == null) || (getName2().trim().length() == 0)) {
			errors.add(this, "Field name is missing.");
		}
		else if (!NameValidator2.isValidName(getName2())) {
			errors.add(this, "Field name contains invalid characters.");
		}
		String className = getValueClassName();
		if (className == null) {
			errors.add(this, "Value class not set for field");
		}
		else if (className.startsWith("java.")) {
			try {
				Class.forName(className);
			}
			catch (ClassNotFoundException cnfe) {
				errors.add(this, "Invalid value class '" + className
						+ "' set for field : " + getName2());
			}
		}
	}

	// -- Action stuff

	public final int getTypeCode() {
		return 6;
	}

	public final void accept(DesignVisitor visitor) {
		visitor.visit(this);
	}

	public final boolean isContainer() {
		return false;
	}

	// ** Property stuff

	private static IPropertyDescriptor[] propertyDescriptors;

	/**
	 * Category that groups all three field properties in the property sheet.
	 */
	private static String CATEGORY = "Field";

	private static String PROPERTY_NAME = "name";

	private static String PROPERTY_DESCRIPTION = "description";

	private static String PROPERTY_VALUE_CLASS = "valueClass";

	/**
	 * Fully qualified class names offered as choices for the value class; validate does not limit
	 * the value to this list.
	 */
	static final private String[] VALUE_CLASS_NAMES = new String[] {
			Object.class.getName(), Boolean.class.getName(),
			Byte.class.getName(), Date.class.getName(),
			Timestamp.class.getName(), Time.class.getName(),
			Double.class.getName(), Float.class.getName(),
			Integer.class.getName(), InputStream.class.getName(),
			Long.class.getName(), Short.class.getName(),
			BigDecimal.class.getName(), String.class.getName(),
			Collection.class.getName(), List.class.getName(), };

	/**
	 * The descriptors are built on the first call and cached in a static field shared by every
	 * ReportFieldElement, so all instances return the same array.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = createPropertyDescriptors();
		}
		return propertyDescriptors;
	}

	/**
	 * Adds the name, description and value class descriptors in that order. The name descriptor is
	 * marked always incompatible, so it is not shown when several elements are selected at once,
	 * and its edits are checked by SectionNameValidator.
	 */
	@Override
	protected final void collectPropertyDescriptors(List descriptors) {
		PropertyDescriptor name_descriptor = null;
		PropertyDescriptor description_descriptor = null;
		PropertyDescriptor value_class_descriptor = null;

		// Name property
		name_descriptor = new TextPropertyDescriptor(PROPERTY_NAME, "Name");
		name_descriptor.setDescription("Name of the field");
		name_descriptor.setCategory(CATEGORY);
		name_descriptor.setAlwaysIncompatible(true);
		name_descriptor.setValidator(new SectionNameValidator());
		descriptors.add(name_descriptor);

		// Description property
		description_descriptor = new TextPropertyDescriptor(
				PROPERTY_DESCRIPTION, "Description");
		description_descriptor
				.setDescription("Can be used to specify a short text description for the field and is useful especially when creating special designed data sources and an extra information is needed in order to extract the value of the field");
		description_descriptor.setCategory(CATEGORY);
		descriptors.add(description_descriptor);

		// Value Class property
		value_class_descriptor = new ChoicePropertyDescriptor(
				PROPERTY_VALUE_CLASS, "Value Class", VALUE_CLASS_NAMES, true);
		value_class_descriptor.setDescription("Class of the field values");
		value_class_descriptor.setCategory(CATEGORY);
		descriptors.add(value_class_descriptor);
	}

	/**
	 * Values for the three field properties pass through PropertyValues.nullToEmpty; any other ID
	 * is answered by the superclass.
	 */
	@Override
	public Object getPropertyValue(Object propertyID) {
		if (PROPERTY_NAME.equals(propertyID)) {
			return PropertyValues.nullToEmpty(getName2());
		}

		if (PROPERTY_DESCRIPTION.equals(propertyID)) {
			return PropertyValues.nullToEmpty(getDescription());
		}

		if (PROPERTY_VALUE_CLASS.equals(propertyID)) {
			return PropertyValues.nullToEmpty(getValueClassName());
		}
		return super.getPropertyValue(propertyID);
	}

	/**
	 * Each handled property converts the edited text with PropertyValues.emptyToNull, writes it to
	 * the JRDesignField and fires a change with the old and new values. Unknown IDs are passed to
	 * the superclass.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {

		if (PROPERTY_NAME.equals(id)) {
			String newValue = PropertyValues.emptyToNull((String) value);

			ReportFieldElement reportField = this;
			String oldValue = reportField.getName2();
			JRDesignField reportFieldModel = (JRDesignField) reportField
					.getModel();
			// The parent must be a FieldsFolder. The field is renamed only while it is out of the
			// parent, then reinserted at its former index, so a field at index 2 comes back at
			// index 2.
			FieldsFolder parent = (FieldsFolder) getParent();
			int index = parent.indexOfChild(this);
			parent.removeField(this);
			reportFieldModel.setName(newValue);
			parent.insertField(index, this);
			// The change is fired after reinsertion, so listeners already see the field back in
			// its parent under the new name.
			reportField.propertyChangeSupport.firePropertyChange(
					PROPERTY_NAME, oldValue, newValue);
			return;

		}

		if (PROPERTY_DESCRIPTION.equals(id)) {
			String newValue = PropertyValues.emptyToNull((String) value);

			ReportFieldElement reportField = this;
			String oldValue = reportField.getDescription();
			JRDesignField reportFieldModel = (JRDesignField) reportField
					.getModel();
			reportFieldModel.setDescription(newValue);
			reportField.propertyChangeSupport.firePropertyChange(
					PROPERTY_DESCRIPTION, oldValue, newValue);
			return;

		}

		if (PROPERTY_VALUE_CLASS.equals(id)) {
			String newValue = PropertyValues.emptyToNull((String) value);

			ReportFieldElement reportField = this;
			String oldValue = reportField.getValueClassName();
			JRDesignField reportFieldModel = (JRDesignField) reportField
					.getModel();
			reportFieldModel.setValueClassName(newValue);
			reportField.propertyChangeSupport.firePropertyChange(
					PROPERTY_VALUE_CLASS, oldValue, newValue);
			return;

		}

		super.setPropertyValue(id, value);
	}

	private void setFieldName(String name) {
		String oldName = getName2();
		JRDesignField fieldModel = (JRDesignField) getModel();
		FieldsFolder parent = (FieldsFolder) getParent();
		int index = parent.indexOfChild(this);
		parent.removeField(this);
		fieldModel.setName(name);
		parent.insertField(index, this);
		propertyChangeSupport.firePropertyChange(PROPERTY_NAME, oldName, name);
	}

	/**
	 * The name is read from the model on every call, not cached.
	 */
	@Override
	public final String getName2() {
		return ((JRField) getModel()).getName();
	}

	private void setDescription(String description) {
		String oldName = getDescription();
		JRDesignField fieldModel = (JRDesignField) getModel();
		fieldModel.setDescription(description);
		propertyChangeSupport.firePropertyChange(PROPERTY_DESCRIPTION,
				oldName, description);
	}

	private String getDescription() {
		return ((JRField) getModel()).getDescription();
	}

	private void setValueClass(String className) {
		String oldName = getValueClassName();
		JRDesignField fieldModel = (JRDesignField) getModel();
		fieldModel.setValueClassName(className);
		propertyChangeSupport.firePropertyChange(PROPERTY_VALUE_CLASS, oldName,
				className);
	}

	/**
	 * Returns the model's value class name, which may be null; validate reports that case.
	 */
	public final String getValueClassName() {
		return ((JRField) getModel()).getValueClassName();
	}

}
