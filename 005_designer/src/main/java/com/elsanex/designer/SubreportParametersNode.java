/*
 * Tree node for a subreport's parameters, holding one BreakEditPart child per parameter. Every
 * insert, replace and remove changes both the child list and the subreport's parameter map, then
 * fires a "children" event. Unnamed parameters get names from a "Parameter_" generator. That
 * generator checks names through this node's isNameAvailable against the subreport's parameter
 * map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

public class SubreportParametersNode extends DesignNode2
		implements NameAvailabilityChecker {

	private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("Parameter_", this);

	public SubreportParametersNode(SubreportElement parent) {
		// The node's value is the subreport's parameter array.
		super(parent, ((JRSubreport)parent.getValue()).getParameters());
		reloadChildren();
	}

	public void addPropertyDescriptors(List list) {
		// no properties to add
	}

	public String getTypeName() {
		return "PARAMETERS";
	}

	public int getPosition2() {
		return 23;
	}

	public String getName2() {
		return "Parameters";
	}

	public String getDescription2() {
		return getName2();
	}

	public boolean containsChild(ReportElementNode child) {
		// Only BreakEditPart nodes are accepted as children.
		return child instanceof BreakEditPart;
	}

	public void accept(DesignVisitor visitor) {
		// Children are visited only when the visitor returns true for this node.
		if (visitor.visit(this)) {
			List children = getChildren();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementNode)children.get(i)).accept(visitor);
			}
		}
	}

	public boolean isLeaf() {
		return true;
	}

	public List createChildren() {
		JRSubreportParameter[] parameters = (JRSubreportParameter[])getValue();
		if (parameters != null) {
			// Sort parameters by name
			Arrays.sort(parameters, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((JRSubreportParameter)o1).getName()
							.compareTo(((JRSubreportParameter)o2).getName());
				}
			});
			List result = new ArrayList(parameters.length);
			for (int i = 0; i < parameters.length; i++) {
				result.add(new BreakEditPart(this, parameters[i]));
			}
			return result;
		} else {
			// A null parameter array gives an empty child list.
			return new ArrayList();
		}
	}

	/**
	 * Replaces the children of this node and the subreport's parameters with
	 * the given nodes.
	 */
	public void setChildren(ReportElementNode[] children) {
		JRDesignSubreport subreport =
				(JRDesignSubreport)getParent().getValue();
		// Both the children and the parameter map are cleared first, so the given nodes fully
		// replace the old ones.
		getChildren().clear();
		subreport.getParametersMap().clear();

		for (int i = 0; i < children.length; i++) {
			ReportElementNode child = (ReportElementNode)children[i];
			child.addChild(this);
			JRDesignSubreportParameter parameter =
					(JRDesignSubreportParameter)child.getValue();
			// A parameter with no name gets a generated one before it is added, since the
			// subreport keys parameters by name.
			if (parameter.getName() == null) {
				parameter.setName(nameGenerator.nextName());
			}
			try {
				subreport.addParameter(parameter);
			} catch (JRException e) {
				// A JRException from addParameter, for example a duplicate name, is rethrown
				// unchecked.
				throw new DesignRuntimeException(e);
			}
			getChildren().add(child);
		}

		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public boolean isNameAvailable(BreakEditPart editing, String name) {
		JRDesignSubreportParameter param =
				(JRDesignSubreportParameter)((JRDesignSubreport)getParent().getValue())
						.getParametersMap().get(name);
		// A name missing from the map is free. A taken name is free only when the node being
		// edited wraps that same parameter object, so a parameter keeps its own name.
		if (param == null) {
			return true;
		} else if (editing == null) {
			return false;
		} else {
			return editing.getValue() == param;
		}
	}

	public boolean isNameAvailable(String name) {
		return isNameAvailable(null, name);
	}

	public void insertChild(int index, ReportElementNode newChild) {
		newChild.addChild(this);
		JRDesignSubreportParameter parameter =
				(JRDesignSubreportParameter)newChild.getValue();
		if (parameter.getName() == null) {
			parameter.setName(nameGenerator.nextName());
		}
		try {
			((JRDesignSubreport)getParent().getValue())
					.addParameter(parameter);
			// The child enters the list only after addParameter succeeds, and no event fires on
			// failure.
			getChildren().add(index, newChild);
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public void addSibling(ReportElementNode newSibling) {
		insertChild(getChildren().size(), newSibling);
	}

	public void setParent(ReportElementNode newParent) {
		JRDesignSubreportParameter parameter =
				(JRDesignSubreportParameter)newParent.getValue();
		// The parameter is renamed from copyName's result before being appended.
		parameter.setName(nameGenerator.copyName(parameter.getName()));
		addSibling(newParent);
	}

	public void removeChild(ReportElementNode child) {
		child.addChild(null);
		getChildren().remove(child);
		((JRDesignSubreport)getParent().getValue())
				.removeParameter(((BreakEditPart)child).getDescription2());
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public int indexOfChild(ReportElementNode child) {
		return getChildren().indexOf(child);
	}

}
