/*
 * Tree node for a subreport's return values, with one ReportStyleEditPart child per
 * JRSubreportReturnValue. Children are built from the value array at construction. insertChild and
 * removeChild keep the children list and the JRDesignSubreport's return-value list in step, and
 * each fires a "children" property change after the edit. A child gets a variable name from
 * nameGenerator when it is built or when it is inserted without a description.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportReturnValue;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportReturnValue;

/**
 * Group element used to contain subreport return variable mappings.
 */
public class ConnectionEditPart extends DesignNode2 {
	/**
	 * Supplies names with the prefix "ReturnValue_"; pasted children go through uniqueName
	 * instead, so their existing description is kept unique.
	 */
	private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("ReturnValue_");
	
	public ConnectionEditPart(SubreportElement element) {
		super(element, ((JRSubreport)element.c()).getReturnValues());
		reloadChildren();
	}

	public void addPropertyDescriptors(List descriptors) {
	}
	
	public String getRegistryName() {
		return "SUBREPORT_RETURN_VALUES";
	}

	public int getTypeCode()
	{
		return 21; 
	}

	public String getTitle() {
		return "ReturnValues";
	}

	public String getDescription2() {
		return getTitle();
	}
	
	public boolean containsChild(PasteableModel child) {
		return child instanceof ReportStyleEditPart;
	}
	
	/**
	 * Allow ourselves to be visited and allow children to be visited if the visitor wants.
	 */
	public void accept(NodeVisitor visitor) {
		// Children are visited only when visit returns true for this node.
		if (visitor.visit(this)) {
			List children = getChildren();
			for (int i=0; i<children.size(); ++i) {
				((PasteableModel)children.get(i)).accept(visitor);
			}
		}
	}
	
	public List createChildren() {
		List children;
		// A null return-value array gives an empty child list.
		JRSubreportReturnValue values[] = (JRSubreportReturnValue[])getValue();
		if (values != null) {
			children = new ArrayList(values.length);
			for (int i=0; i<values.length; ++i) {
				ReportStyleEditPart child = new ReportStyleEditPart(this, values[i]);
				child.setVariableName(nameGenerator.next());
				children.add(child);
			}
		} else {
			children = new ArrayList();
		}
		return children;
	}
	
	public void insertChild(int index, PasteableModel child) {
		child.setParent(this);
		if (child.getDescription2() == null) {
			((ReportStyleEditPart)child).setVariableName(nameGenerator.next());
		}
		// Inserting at the same index in both lists keeps child i paired with return value i; the
		// parent's value must be a JRDesignSubreport and the child's value a
		// JRDesignSubreportReturnValue, or the casts fail.
		JRDesignSubreportReturnValue value = (JRDesignSubreportReturnValue)child.getValue();
		((JRDesignSubreport)getParent().getValue()).getReturnValuesList().add(index, value);
		getChildren().add(index, child);
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}
	
	public void addSibling(PasteableModel child) {
		insertChild(getChildren().size(), child);
	}
	
	public void pasteChild(PasteableModel child) {
		((ReportStyleEditPart)child).setVariableName(nameGenerator.uniqueName(child.getDescription2()));
		addSibling(child);
	}
	
	public void removeChild(PasteableModel child) {
		child.setParent(null);
		getChildren().remove(child);
		((JRDesignSubreport)getParent().getValue()).removeReturnValue((JRSubreportReturnValue)((ReportStyleEditPart)child).getValue());
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}
	
	public int indexOfChild(PasteableModel child) {
		return getChildren().indexOf(child);
	}
	
	public boolean allowsChildren() {
		return true;
	}
	
}
