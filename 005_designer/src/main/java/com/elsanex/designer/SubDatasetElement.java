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
 * This class represents a sub-dataset definition element
 * for use in report documents.
 */
public class SubDatasetElement extends AbstractElement {

    /**
     * The cached property descriptors of this element type.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    /**
     * Used as the type name, display name, default name and property category alike.
     */
    public static final String TYPE_NAME = "SubDataset";

    /**
     * Creates an empty dataset definition element with
     * no parent container.
     */
    public SubDatasetElement() {
        // Builds a new dataset that is not the main dataset of a report.
        this(null, new JRDesignDataset(false));
    }

    /**
     * Creates a dataset definition element with
     * the given parent container and dataset.
     *
     * @param parent The parent container of the element.
     * May be null to create an element with no parent.
     * @param dataset The data containing the actual values of
     * the element properties.
     */
    public SubDatasetElement(ElementGroup parent, JRDataset dataset) {
        // The dataset is passed twice: once as the element's data and once as its second
        // constructor argument.
        super(parent, dataset, dataset);
        initialize();
    }

    /**
     * Returns the JasperReports element name associated
     * with this kind of element.
     */
    public String getTypeName() {
        return TYPE_NAME;
    }

    /**
     * Returns the display name associated with this element.
     */
    public String getDisplayName() {
        return TYPE_NAME;
    }

    /**
     * Returns the key associated with this kind of element.
     */
    public String getTypeKey() {
        return "SUBDATASET";
    }

    /**
     * Returns the element type identifier.
     */
    public int getTypeId() {
        // Fixed identifier for this element type; it must not collide with the identifiers of
        // other element types.
        return 32;
    }

    /**
     * Returns the default (untranslated) name
     * for a new element.
     */
    public String getDefaultName() {
        return TYPE_NAME;
    }

    /**
     * Returns false; this element is not resizable.
     */
    public boolean isResizable() {
        return false;
    }
    
    public boolean isVisible() {
    	return true;
    }

    /**
     * Returns a copy of this element, without a parent container.
     */
    public PasteableModel copy() {
        try {
            return new SubDatasetElement(
                    (ElementGroup) null,
                    DesignCopier.copyDataset((JRDataset) getData()));
        } catch (JRException ex) {
            // Wrapped unchecked because copy() declares no checked exceptions.
            throw new DesignRuntimeException(ex);
        }
    }

    public void accept(NodeVisitor visitor) {
        if (visitor.visit(this)) {
            super.accept(visitor);
        }
    }

    public List getChildren() {
        List childElements = new ArrayList();
        // Must run before collectChildren so that the child list is filled from the current
        // dataset.
        prepareChildren();
        collectChildren(childElements);
        return childElements;
    }

    /**
     * Returns the property descriptors appropriate for
     * this element. This method may be called many times, but
     * the descriptors are gathered only the first time, so that the
     * same array is always returned.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Static cache shared by every instance, built without locking; a second build during a
        // race would only replace it with an equal array.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    /**
     * Appends the element-specific descriptors to the given list,
     * followed by those of the superclass.
     */
    public void addPropertyDescriptors(List descriptorList) {
        PropertyDescriptor descriptor = new TextPropertyDescriptor(
                "name",
                "Name");
        descriptor.setDescription("Name of the report dataset definition");
        descriptor.setCategory(TYPE_NAME);
        // Marked always incompatible, so the name field is not offered when several elements are
        // selected together.
        descriptor.setAlwaysIncompatible(true);
        descriptor.setValidator(new DatasetNameValidator());
        descriptorList.add(descriptor);

        super.addPropertyDescriptors(descriptorList);
    }

    /**
     * Sets the value of the property with the given identifier.
     */
    public void setPropertyValue(Object id, Object value) {
        if ("name".equals(id)) {
            setName(PropertyValueConverter.toModelString((String) value));
        } else {
            super.setPropertyValue(id, value);
        }
    }

    /**
     * Returns the value of the property with the given identifier.
     */
    public Object getPropertyValue(Object id) {
        if ("name".equals(id)) {
            return PropertyValueConverter.toDisplayString(getName());
        } else {
            return super.getPropertyValue(id);
        }
    }

    /**
     * Sets the name of the report dataset definition.
     *
     * @param name The report dataset definition name.
     */
    public void setName(String name) {

        String oldName = getName();

        JRDesignDataset dataset = (JRDesignDataset) getData();
        // Assumes a parent is present; an element created with a null parent would fail here.
        ElementGroup parent = (ElementGroup) getParent();

        // the element is re-inserted at its position so the parent sees the new name
        int index = parent.indexOfChild(this);
        parent.removeChild(this);

        // Renamed only while detached; re-adding at the same index keeps the sibling order
        // unchanged.
        dataset.setName(name);
        parent.addChild(index, this);

        // The event is fired only after the element is back in its parent, so listeners see a
        // consistent tree.
        changeSupport.firePropertyChange("name", oldName, name);
    }

    /**
     * Returns the name of the report dataset definition.
     *
     * @return The report dataset definition name.
     */
    public String getName() {
        return ((JRDataset) getData()).getName();
    }
}
