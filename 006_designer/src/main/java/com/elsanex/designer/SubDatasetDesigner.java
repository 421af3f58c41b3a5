package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignDataset;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * SubDataset designer
 */
public class SubDatasetDesigner extends BaseDesigner {


	/** The property descriptors */
	private static IPropertyDescriptor[] propertyDescriptors;


	private static String typeLabel = "SubDataset";


	/**
	 * Public constructor
	 */
	public SubDatasetDesigner() {
		// A blank dataset with no parent; JRDesignDataset(false) marks it as not the main report
		// dataset.
		this(null, new JRDesignDataset(false));
	}


	/**
	 * Public constructor
	 */
	public SubDatasetDesigner(ParentDesigner parentModel, JRDataset model) {
		// The same dataset is passed both as the model and as the second model argument.
		super(parentModel, model, model);
		// Children are loaded here, so the model must already be set by the superclass
		// constructor.
		loadChildren();
	}


	/**
	 * The labels for the type of element
	 */
	@Override
	protected final String getGeneralCategory() {
		return typeLabel;
	}


	/**
	 * The labels for the name of element
	 */
	@Override
	protected final String getResourceCategory() {
		return typeLabel;
	}


	/**
	 * Returns the keyword used by the library
	 */
	public final String getTypeKey() {
		return "SUBDATASET";
	}


	/**
	 * Returns the code for the type of element
	 */
	public final int getTypeCode() {
		return 32;
	}


	/**
	 * Returns the name of the element type
	 */
	public final String getTypeName() {
		return typeLabel;
	}


	/**
	 * Is this class copyable
	 */
	public final boolean isCopyable() {
		return false;
	}


	/**
	 * Is this a top-level element
	 */
	public final boolean isTopLevel() {
		return true;
	}


	/**
	 * Deep copy an element
	 */
	@Override
	public final DesignNode copy() {
		try {
			// The copy gets no parent; the caller attaches it. Checked JRException is rethrown
			// unchecked because copy() declares none.
			return new SubDatasetDesigner(null, JRDesignCopier.copyDataset((JRDataset) getModel()));
		} catch (JRException e) {
			throw new ChainedRuntimeException(e);
		}
	}


	/**
	 * Accept a visitor to a recursive traversal
	 */
	@Override
	public final void accept(DesignVisitor visitor) {
		if (visitor.visit(this)) {
			super.accept(visitor);
		}
	}


	/**
	 * Return the children of this element.
	 */
	@Override
	public final List getChildren() {
		List elements = new ArrayList();
		// Children are prepared again on every call, so the returned list reflects the current
		// model.
		createParts();
		collectParts(elements);
		return elements;
	}


	/**
	 * Array of descriptors
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The descriptors are built once and shared by all instances, since the field is static.
		if (propertyDescriptors == null)
			propertyDescriptors = createPropertyDescriptors();
		return propertyDescriptors;
	}


	/**
	 * Add the property descriptors
	 */
	@Override
	protected final void collectPropertyDescriptors(List props) {
		PropertyDescriptor pd;
		pd = new TextPropertyDescriptor("name", "Name");
		pd.setDescription("Name of the report dataset definition");
		pd.setCategory(typeLabel);
		// Name changes cannot be merged across a multi-selection.
		pd.setAlwaysIncompatible(true);
		pd.setValidator(new NameCellValidator3());
		props.add(pd);

		super.collectPropertyDescriptors(props);
	}


	/**
	 * Set property value
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		if ("name".equals(id)) {
			String newName = PropertyValues.emptyToNull((String) value);
			String oldName = getName2();
			JRDesignDataset dataset = (JRDesignDataset) getModel();
			ParentDesigner parent = (ParentDesigner) getParent();
			int i = parent.indexOfChild(this);
			// The element is removed before renaming and re-added at the same index, so a parent
			// that keys or orders children by name sees the new name.
			parent.removeChild(this);
			dataset.setName(newName);
			parent.insertChild(i, this);
			// The event fires only after the element is back in the parent, with old and new
			// names; an empty entry becomes a null name.
			propertyChangeSupport.firePropertyChange("name", oldName, newName);
		} else {
			super.setPropertyValue(id, value);
		}
	}


	/**
	 * Get property value
	 */
	@Override
	public Object getPropertyValue(Object id) {
		if ("name".equals(id)) {
			// A null name is shown as an empty string in the property sheet.
			return PropertyValues.nullToEmpty(getName2());
		} else {
			return super.getPropertyValue(id);
		}
	}


	/**
	 * Change the dataset name, re-inserting this element at its position in the parent.
	 */
	private void setName(String name) {
		String oldName = getName2();
		JRDesignDataset dataset = (JRDesignDataset) getModel();
		ParentDesigner parent = (ParentDesigner) getParent();
		// Same remove, rename and re-insert order as the "name" property setter; getParent() must
		// not be null here.
		int i = parent.indexOfChild(this);
		parent.removeChild(this);
		dataset.setName(name);
		parent.insertChild(i, this);
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}


	/**
	 * Get the name of the element
	 */
	@Override
	public final String getName2() {
		return ((JRDataset) getModel()).getName();
	}


}
