/*
 * Design-tree folder for a dataset's report fields, wrapping each JRField in a ReportFieldElement
 * child. Every mutation keeps three things in step: this node's child list, the dataset's fields
 * list and the dataset's name-keyed fields map. Each mutation then fires a "children" property
 * change carrying the full list. Unnamed fields get generated names with the "Field_" prefix
 * before they are stored, because the map is keyed by name.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignField;

public final class FieldsFolder
	extends DesignTreeNode
	implements ChildContainer
{
	private NameGenerator nameGenerator =
		new NameGenerator("Field_", this);

	public FieldsFolder(DesignNode parent)
	{
		// The dataset's fields array becomes this node's model; the parent must be a BaseDesigner
		// or the cast fails.
		super(parent, ((BaseDesigner) parent).getDesignDataset().getFields());
		loadChildren();
	}
	
	private JRDesignDataset getDataset()
	{
		return ((BaseDesigner)this.getParent()).getDesignDataset();
	}
	
	public String getName2()
	{
		return "Fields";
	}
	
	public String getTypeName()
	{
		return "Fields";
	}
	
	public String getTypeKey()
	{
		return "FIELDS";
	}
	
	protected List createChildren()
	{
		JRField[] jrFields = (JRField[])this.getModel();
		// A null fields array yields an empty list that can still be added to.
		if (jrFields != null)
		{
			List children = new ArrayList(jrFields.length);
			for (int i = 0; i < jrFields.length; ++i)
				children.add(new ReportFieldElement(this, jrFields[i]));
			return children;
		}
		else
		{
			return new ArrayList();
		}
	}
	
	public boolean acceptsChild(DesignNode child)
	{
		return child instanceof ReportFieldElement;
	}
	
	public void insertChild(int index, DesignNode child)
	{
		child.setParent(this);

		// Naming has to happen before insertField, which files the field in the map under its
		// name.
		if (child.getName2() == null)
			((JRDesignField)child.getModel()).setName(this.nameGenerator.nextName());
			
		insertField(index, child);
		
		this.getChildren().add(index, child);
		propertyChangeSupport.firePropertyChange("children", null, this.getChildren());
	}
	
	public void addChild(DesignNode child)
	{
		insertChild(this.getChildren().size(), child);
	}
	
	public void insertField(int newIndex, DesignNode field)
	{
		JRDesignDataset dataset = getDataset();

		JRField jrField = (JRField)field.getModel();
		// The list and map are written directly so the field can be placed at a chosen index.
		dataset.getFieldsList().add(newIndex, jrField);
		dataset.getFieldsMap().put(jrField.getName(), jrField);
	}
	
	public void replaceChild(DesignNode child)
	{
		JRDesignField field = (JRDesignField)child.getModel();
		// The field is renamed through copyName, based on its current name, before being appended
		// at the end.
		field.setName(this.nameGenerator.copyName(field.getName()));
		addChild(child);
	}
	
	public void removeChild(DesignNode child)
	{
		child.setParent(null);

		this.getChildren().remove(child);
		removeField(child);
		propertyChangeSupport.firePropertyChange("children", null, this.getChildren());
	}
	
	public void removeField(DesignNode field)
	{
		getDataset().removeField((JRField)field.getModel());
	}

	/**
	 * Rebuilds from scratch: all three collections are cleared, then refilled in array order, with
	 * one change event at the end instead of one per child.
	 */
	public void setChildren(DesignNode[] children)
	{
		JRDesignDataset dataset = getDataset();
		getChildren().clear();
		dataset.getFieldsList().clear();
		dataset.getFieldsMap().clear();
		
		for (int i = 0; i < children.length; ++i)
		{
			DesignNode childNode = children[i];
			childNode.setParent(this);
			
			if (childNode.getName2() == null)
				((JRDesignField)childNode.getModel()).setName(this.nameGenerator.nextName());

			JRField field = (JRField)childNode.getModel();
			dataset.getFieldsList().add(field);
			dataset.getFieldsMap().put(field.getName(), field);
			
			getChildren().add(childNode);
		}

		propertyChangeSupport.firePropertyChange("children", null, this.getChildren());
	}
	
	public int indexOfChild(DesignNode child)
	{
		return getChildren().indexOf(child);
	}

	public boolean isReorderable()
	{
		return true;
	}

	protected void collectPropertyDescriptors(java.util.List properties)
	{
		// no-op
	}

	/**
	 * Example: with a field named "A" in the map, a new field (null) asking for "A" gets false,
	 * while that same field keeping "A" gets true; an unused name is always true.
	 */
	public boolean isNameAvailable(/*@ nullable @*/ ReportFieldElement field, String name)
	{
		JRDesignDataset dataset = this.getDataset();
		JRDesignField existingField = (JRDesignField)dataset.getFieldsMap().get(name);
		
		if (existingField == null)
			return true;
		
		if (field == null)
			return false;
		
		if (field.getModel() == existingField)
			return true;

		return false;
	}

	public boolean accept(String name)
	{
		return isNameAvailable(null, name);
	}

	public int getTypeCode()
	{
		return 5;
	}

	/**
	 * Children are visited only when visit returns true for this folder.
	 */
	public void accept(DesignVisitor visitor)
	{
		if (visitor.visit(this))
		{
			List children = this.getChildren();
			for (int i = 0; i < children.size(); ++i)
			{
				DesignNode child = (DesignNode)children.get(i);
				child.accept(visitor);
			}
		}
	}

	public String[] getFieldNames()
	{
		String[] names = new String[getChildren().size()];
		for (int i = 0; i < names.length; ++i)
		{
			ReportFieldElement field = (ReportFieldElement)getChildren().get(i);
			names[i] = field.getName2();
		}
		return names;
	}
}
