/*
 * Holds a dataset's user-defined parameters as ParameterNode children and keeps the
 * JRDesignDataset's parameter list in step with them. The model is the array of non-system
 * parameters taken from the parent BaseDesigner's dataset, and createChildren wraps each one in a
 * node. Every insertion takes all child parameters out of the dataset, changes the child list and
 * adds them back in child order, so the dataset order follows the tree order. Names for unnamed or
 * copied parameters come from a NameGenerator with prefix "Parameter_". Whether a name is free is
 * checked against the dataset's parameter map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignParameter;

/**
 * Models the user-defined parameters of a dataset.
 */
public final class ParametersFolder extends DesignTreeNode
		implements
			ChildContainer {

	/**
	 * Supplies fresh names for unnamed inserted parameters and copy names in replaceChild.
	 */
	private NameGenerator nameGenerator;

	/**
	 * The parent must be a BaseDesigner whose dataset is a JRDesignDataset, or these casts fail.
	 */
	private JRDesignDataset getDataset() {
		return (JRDesignDataset) ((BaseDesigner) getParent()).getDataset();
	}

	public final String getTypeKey() {
		return "PARAMETERS";
	}

	/**
	 * Returns the display name of this folder.
	 */
	@Override
	public final String getName2() {
		return "Parameters";
	}

	public final String getTypeName() {
		return "Parameters";
	}

	@Override
	protected final List createChildren() {
		JRParameter[] parameters;
		List children;
		// A null model yields an empty, modifiable list.
		if ((parameters = (JRParameter[]) getModel()) != null) {
			children = new ArrayList(parameters.length);
			for (int i = 0; i < parameters.length; i++) {
				children.add(new ParameterNode(this, parameters[i]));
			}
		} else {
			children = new ArrayList();
		}

		return children;
	}

	@Override
	public final boolean acceptsChild(DesignNode child) {
		return child instanceof ParameterNode;
	}

	@Override
	public final void insertChild(int i, DesignNode child) {
		child.setParent(this);
		List children = getChildren();
		// An unnamed parameter is named before it goes back into the dataset with the others.
		if (child.getName6() == null)
			((JRDesignParameter) child.getJasperObject()).setName(nameGenerator
					.nextName());
		// Only child parameters are removed, so system parameters stay in the dataset. Example:
		// with children [A, B], inserting C at 1 empties A and B from the dataset, makes the list
		// [A, C, B], and adds A, C, B again in that order.
		removeAllParametersFromDataset();
		children.add(i, child);
		addParametersToDataset();
		propertyChangeSupport.firePropertyChange("children", null, children);
	}

	@Override
	public final void addChild(DesignNode child) {
		insertChild(getChildren().size(), child);
	}

	/**
	 * Renames the incoming parameter to a copy name derived from its current name, then appends
	 * it. No existing child is removed.
	 */
	@Override
	public final void replaceChild(DesignNode child) {
		((JRDesignParameter) child
				.getJasperObject())
				.setName(nameGenerator
						.copyName(((JRDesignParameter) child.getJasperObject())
								.getName()));
		addChild(child);
	}

	@Override
	public final int indexOfChild(DesignNode child) {
		return getChildren().indexOf(child);
	}

	@Override
	public final void removeChild(DesignNode child) {
		child.setParent(null);
		// The parameter leaves the dataset and the child list without the remove-and-re-add cycle,
		// because removal does not change the order of the rest.
		removeParameterFromDataset(child);
		getChildren().remove(child);
		fireChildrenChanged();
	}

	private void removeParameterFromDataset(DesignNode child) {
		getDataset()
				.removeParameter((JRParameter) child.getJasperObject());
	}

	/**
	 * Adds each child's parameter in list order. A JRException from addParameter, such as for a
	 * name already present in the dataset, is rethrown unchecked as ChainedRuntimeException.
	 */
	public final void addParametersToDataset() {
		List children = getChildren();
		try {
			for (int i = 0; i < children.size(); i++)
				getDataset()
						.addParameter((JRParameter) ((ParameterNode) children.get(i))
								.getJasperObject());
		} catch (JRException e) {
			throw new ChainedRuntimeException(e);
		}
	}

	public final void removeAllParametersFromDataset() {
		List children = getChildren();
		for (int i = 0; i < children.size(); i++)
			getDataset()
					.removeParameter((JRParameter) ((ParameterNode) children.get(i))
							.getJasperObject());
	}

	/**
	 * Keeps the parameters that are not system-defined, in dataset order, so built-in parameters
	 * never appear in the tree.
	 */
	private static JRParameter[] filterUserParameters(JRDataset dataset) {
		JRParameter[] parametersList;
		List userParameters = new ArrayList((parametersList = dataset.getParameters()).length);

		for (int i = 0; i < parametersList.length; i++) {
			JRParameter parameter;
			if (!(parameter = parametersList[i]).isSystemDefined())
				userParameters.add(parameter);
		}

		return (JRParameter[]) userParameters
				.toArray(new JRParameter[userParameters.size()]);
	}

	@Override
	protected final void collectPropertyDescriptors(List descriptors) {
	}

	/**
	 * A name is free when no dataset parameter has it, or when the parameter that has it is node's
	 * own. Example: if node X owns "Parameter_1", the result is true for X and false for any other
	 * node or for null.
	 */
	public final boolean isNameFreeFor(ParameterNode node, String name) {
		JRDesignParameter parameter;
		if ((parameter = (JRDesignParameter) getDataset().getParametersMap()
				.get(name)) == null)
			return true;
		if (node == null)
			return false;
		if (node.getJasperObject() == parameter)
			return true;
		return false;
	}

	/**
	 * Passing null as the node means that any existing parameter with this name makes it taken.
	 */
	public final boolean accept(String name) {
		return isNameFreeFor(null, name);
	}

	public final int getTypeCode() {
		return 3;
	}

	public final void accept(DesignVisitor visitor) {
		// The visitor's answer decides whether the children are visited, in list order.
		if (visitor.accepts(this)) {
			List children;
			for (int i = 0; i < (children = getChildren()).size(); i++)
				((DesignNode) children.get(i)).accept(visitor);
		}
	}

	public final boolean hasChildren() {
		return true;
	}

	/**
	 * Re-adds all child parameters in current child order.
	 */
	final void syncWithDataset() {
		removeAllParametersFromDataset();
		addParametersToDataset();
	}

	public ParametersFolder(DesignNode parent) {
		// The filtered user parameters become the model, and the name generator is created before
		// loadChildren runs.
		super(parent, filterUserParameters(((BaseDesigner) parent).getDataset()));
		nameGenerator = new NameGenerator("Parameter_", this);
		loadChildren();
	}
}
