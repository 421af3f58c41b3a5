/*
 * Represents a dataset's user-defined parameters as FieldEditPart children and keeps the dataset's
 * parameters in the same order as those children. Construction filters out system-defined
 * parameters. An insertion removes every child's parameter from the dataset and re-adds them all
 * in child order, while a removal drops just one. Name checks consult the dataset's parameter map,
 * so names of system-defined parameters also count as taken.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignParameter;

public class ParametersNode extends DesignNode2 implements NameAvailabilityChecker {

    /**
     * Built with "Parameter_" and this node; its nextName and copyName supply names for unnamed
     * and copied parameters.
     */
    private UniqueNameGenerator parameterNamer = new UniqueNameGenerator("Parameter_", this);

	public ParametersNode(AbstractElement contentNode) {
		// Only parameters that are not system-defined become the node's value, so system
		// parameters never appear as children and are never touched by the rebuild methods below.
		super(contentNode, getUserParameters(contentNode.getDataset()));
		reloadChildren();
    }

	private JRDesignDataset getDataset() {
		return (JRDesignDataset) ((AbstractElement) getParent()).getDataset();
	}
	public String getTypeName() {
		return "PARAMETERS";
	}

	public String getDescription2() {
		return "Parameters";
	}

    public String getName2() {
        return getDescription2();
    }

    /**
     * Wraps each user parameter in a FieldEditPart, in array order; a null value yields an empty
     * list.
     */
    public List createChildren() {
		JRParameter[] parameters = (JRParameter[]) getValue();
		if (parameters != null) {
		    List children = new ArrayList(parameters.length);
			for (int i = 0; i < parameters.length; i++) {
				children.add(new FieldEditPart(this, parameters[i]));
            }
			return children;
        }
		else {
			return new ArrayList();
        }
    }

	public boolean containsChild(ReportElementNode child) {
		return child instanceof FieldEditPart;
	}

    public void insertChild(int pos, ReportElementNode child) {
		child.addChild(this);
        
        List children = getChildren();
        
        // The parameter is named before the re-add, so the dataset registers it under its final
        // name.
        if (child.getDescription2() == null) {
            ((JRDesignParameter) child.getValue()).setName(parameterNamer.nextName());
        }
        
        // rebuild the dataset's parameters so that their order follows the children
        removeAllParametersFromDataset();
		// The removal above runs before the new child is in the list, so only parameters already
		// in the dataset are removed; the re-add then includes the new one at pos.
		children.add(pos, child);
        addParametersToDataset();
        propertyChangeSupport.firePropertyChange("children", null, children);
	}
	
	public void addSibling(ReportElementNode child) {
		insertChild(getChildren().size(), child);
	}

	/**
	 * Adds every child's parameter in child order. The checked JRException that addParameter
	 * raises, for instance on a duplicate name, is rethrown as DesignRuntimeException.
	 */
	public void addParametersToDataset() {
		JRDesignDataset dataset = getDataset();
		List children = getChildren();
		
		try {
			for (int i = 0; i < children.size(); i++) {
				dataset.addParameter((JRParameter) ((FieldEditPart) children.get(i)).getValue());
			}
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
	}

	/**
	 * Renames the parameter through copyName, then appends it at the end through addSibling and
	 * insertChild.
	 */
	public void setParent(ReportElementNode node) {
		JRDesignParameter parameter = (JRDesignParameter) node.getValue();
		parameter.setName(parameterNamer.copyName(parameter.getName()));
		addSibling(node);
	}

	public int indexOfChild(ReportElementNode child) {
		return getChildren().indexOf(child);
	}

	/**
	 * Only this child's parameter leaves the dataset; the relative order of the rest is unchanged,
	 * so no rebuild is needed.
	 */
	public void removeChild(ReportElementNode child) {
		child.addChild(null);
		removeParameterFromDataset(child);
		getChildren().remove(child);
        fireChildrenChanged();
	}
	
	private void removeParameterFromDataset(ReportElementNode child) {
		getDataset().removeParameter((JRParameter) child.getValue());
	}

	/**
	 * Removes only parameters held by current children; system-defined ones stay in the dataset.
	 */
	public void removeAllParametersFromDataset() {
		JRDesignDataset dataset = getDataset();
		List children = getChildren();
		
		for (int i = 0; i < children.size(); i++) {
			dataset.removeParameter((JRParameter) ((FieldEditPart) children.get(i)).getValue());
		}
	}

	/**
	 * Keeps the dataset's order while dropping system-defined parameters; a dataset with none
	 * yields an empty array.
	 */
	private static JRParameter[] getUserParameters(JRDataset dataset) {
		JRParameter[] parameters = dataset.getParameters();
		List userParameters = new ArrayList(parameters.length);
		for (int i = 0; i < parameters.length; i++) {
			JRParameter parameter = parameters[i];
			if (!parameter.isSystemDefined()) {
				userParameters.add(parameter);
			}
		}
		return (JRParameter[]) userParameters.toArray(new JRParameter[userParameters.size()]);		
	}

	public void addPropertyDescriptors(List descriptors) {
	}

    /**
     * Same rule as in FieldsNode: a name is free when unused, or when it is used by the given
     * child's own parameter. The map also holds system-defined parameters, so their names are
     * never free.
     */
    public boolean isNameAvailableFor(FieldEditPart child, String name) {
        JRDesignParameter parameter = (JRDesignParameter) getDataset().getParametersMap().get(name);
        if (parameter == null) {
            return true;
        }
        else if (child == null) {
            return false;
        }
        else {
            return child.getValue() == parameter;
        }
    }
    
    public boolean isNameAvailable(String name) {
        return isNameAvailableFor(null, name);
    }
    
    public int getPosition2() {
        return 3;   
    }

    public void accept(NodeVisitor visitor) {
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                ((ReportElementNode) children.get(i)).accept(visitor);
            }
        }
    }

    public boolean isLeaf() {
        return true;
    }
 
    /**
     * Removes and re-adds all child parameters so the dataset's user parameters follow the current
     * child order.
     */
    public void refresh() {
        removeAllParametersFromDataset();
        addParametersToDataset();
    }
}
