package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignVariable;

/**
 * Container for {@link VariableElement} nodes.
 */
public class VariablesContainer extends DesignNode2 implements NameAvailabilityChecker {

	private UniqueNameGenerator variableNamer = new UniqueNameGenerator("Variable_", this);

	/**
	 * Constructor.
	 * 
	 * @param parent the parent element
	 */
	public VariablesContainer(AbstractElement parent) {
		// System-defined variables are left out, so only user variables become children.
		super(parent, getUserVariables(parent.getDataset()));
		reloadChildren();
	}

	/**
	 * Returns the dataset.
	 */
	private JRDesignDataset getDataset() {
		return (JRDesignDataset) ((AbstractElement) getParent()).getDataset();
	}

	public String getTypeName() {
		return "VARIABLES";
	}

	public String getDescription2() {
		return "Variables";
	}

	public String getName2() {
		return getDescription2();
	}

	public List createChildren() {
		JRVariable[] var = (JRVariable[]) getValue();
		if (var != null) {
			List list = new ArrayList(var.length);
			for (int i = 0; i < var.length; i++) {
				list.add(new VariableElement(this, var[i]));
			}
			return list;
		} else {
			// Unlike GroupsContainer, a null array yields null rather than an empty list.
			return null;
		}
	}

	public boolean containsChild(ReportElementNode node) {
		return node instanceof VariableElement;
	}

	public void insertChild(int index, ReportElementNode node) {
		node.addChild(this);
		if (node.getDescription2() == null) {
			((JRDesignVariable) node.getValue()).setName(this.variableNamer.nextName());
		}

		// Removal and re-add rebuild the dataset order; the groups container is included because
		// groups depend on variables.
		removeAllFromDataset();
		getChildren().add(index, node);
		addAllToDataset();
		fireChildrenChanged();
	}

	public void addSibling(ReportElementNode node) {
		insertChild(getChildren().size(), node);
	}

	/**
	 * Adds a copied variable under a unique name.
	 */
	public void setParent(ReportElementNode node) {
		// Ensure the variable has a unique name.
		JRDesignVariable var = (JRDesignVariable) node.getValue();
		// A pasted variable may come from another dataset, so its name is made unique and foreign
		// group references are dropped.
		var.setName(this.variableNamer.copyName(var.getName()));

		// Drop references to groups that are not part of this dataset.
		GroupsContainer groupsNode = ((AbstractElement) getParent()).getGroupsContainer();
		if (var.getResetGroup() != null
				&& groupsNode.findGroupWrapper(var.getResetGroup()) == null) {
			var.setResetGroup(null);
			if (var.getResetType() == JRVariable.RESET_TYPE_GROUP) {
				var.setResetType(JRVariable.RESET_TYPE_REPORT);
			}
		}
		if (var.getIncrementGroup() != null
				&& groupsNode.findGroupWrapper(var.getIncrementGroup()) == null) {
			var.setIncrementGroup(null);
			if (var.getIncrementType() == JRVariable.RESET_TYPE_GROUP) {
				var.setIncrementType(JRVariable.RESET_TYPE_NONE);
			}
		}
		// Outside the main dataset, reset and increment types 2 and 3 are changed to 1 and 5.
		if (!((AbstractElement)getParent()).isMainDataset()) {
			if (var.getResetType() == 3
					|| var.getResetType() == 2) {
				var.setResetType((byte) 1);
			}
			if (var.getIncrementType() == 3
					|| var.getIncrementType() == 2) {
				var.setIncrementType((byte) 5);
			}
		}
		addSibling(node);
	}

	public int indexOfChild(ReportElementNode node) {
		return getChildren().indexOf(node);
	}

	/**
	 * Removes the variable from the dataset and the tree.
	 */
	public void removeChild(ReportElementNode node) {
		node.addChild(null);
		JRVariable variable = (JRVariable) node.getValue();
		getDataset().removeVariable(variable);

		getChildren().remove(node);
		fireChildrenChanged();
	}

	/**
	 * Removes the groups and all variables from the dataset.
	 */
	public void removeAllFromDataset() {
		((AbstractElement) getParent()).getGroupsContainer().removeAllFromDataset();
		JRDesignDataset dataset = getDataset();
		List list = getChildren();
		for (int i = 0, m = list.size(); i < m; i++) {
			dataset.removeVariable((JRVariable) ((VariableElement) list
					.get(i)).getValue());
		}
	}

	/**
	 * Adds all variables and then the groups back to the dataset.
	 */
	public void addAllToDataset() {
		JRDesignDataset dataset = getDataset();
		try {
			List list = getChildren();
			for (int i = 0, m = list.size(); i < m; i++) {
				dataset.addVariable((JRDesignVariable) ((VariableElement) list.get(i)).getValue());
			}
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
		((AbstractElement) getParent()).getGroupsContainer().addAllToDataset();
	}

	/**
	 * Returns the user-defined variables only.
	 * 
	 * @param dataset the dataset
	 */
	private static JRVariable[] getUserVariables(JRDataset dataset) {
		JRVariable[] var = dataset.getVariables();
		List list = new ArrayList();
		for (int i = 0; i < var.length; i++) {
			JRVariable v = var[i];
			if (!v.isSystemDefined()) {
				list.add(v);
			}
		}
		JRVariable[] userVariables = (JRVariable[]) list
				.toArray(new JRVariable[list.size()]);
		return userVariables;
	}

	/**
	 * No properties for the container.
	 */
	public void addPropertyDescriptors(List list) {
		// No properties to add.
	}

	/**
	 * Checks whether the name may be used by the given variable.
	 */
	public boolean isUniqueVariableName(VariableElement variable, String varName) {
		JRDesignVariable namedVariable = (JRDesignVariable) getDataset().getVariablesMap().get(varName);
		if (namedVariable == null) {
			// No variable has the same name.
			return true;
		} else {
			if (variable == null) {
				// There's a variable with the same name, but we've asked for an
				// entirely new variable.
				return false;
			} else {
				// We've found the variable.
				return variable.getValue() == namedVariable;
			}
		}
	}

	public boolean isNameAvailable(String name) {
		return isUniqueVariableName(null, name);
	}

	public int getPosition2() {
		return 7;
	}

	public void accept(DesignVisitor visitor) {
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
}
