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

	private NameGenerator nameGenerator;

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
		JRParameter[] p;
		List l;
		// A null model yields an empty child list.
		if ((p = (JRParameter[]) getModel()) != null) {
			l = new ArrayList(p.length);
			for (int i = 0; i < p.length; i++) {
				l.add(new ParameterNode(this, p[i]));
			}
		} else {
			l = new ArrayList();
		}

		return l;
	}

	@Override
	public final boolean acceptsChild(DesignNode j) {
		return j instanceof ParameterNode;
	}

	@Override
	public final void insertChild(int i, DesignNode j) {
		j.setParent(this);
		List l = getChildren();
		// An unnamed parameter gets a generated "Parameter_" name before it reaches the dataset.
		if (j.getName6() == null)
			((JRDesignParameter) j.getJasperObject()).setName(nameGenerator
					.nextName());
		// The dataset's parameters are cleared and re-added in list order, so the dataset follows
		// the child order. Re-adding without clearing would collide on names.
		removeAllParametersFromDataset();
		l.add(i, j);
		addParametersToDataset();
		propertyChangeSupport.firePropertyChange("children", null, l);
	}

	@Override
	public final void addChild(DesignNode j) {
		insertChild(getChildren().size(), j);
	}

	@Override
	public final void replaceChild(DesignNode j) {
		// The copy is renamed so it does not clash with the parameter it came from.
		((JRDesignParameter) j
				.getJasperObject())
				.setName(nameGenerator
						.copyName(((JRDesignParameter) j.getJasperObject())
								.getName()));
		addChild(j);
	}

	@Override
	public final int indexOfChild(DesignNode j) {
		return getChildren().indexOf(j);
	}

	@Override
	public final void removeChild(DesignNode j) {
		j.setParent(null);
		// Removes only this parameter, so the dataset order of the others is unchanged.
		getDataset().removeParameter((JRParameter) j.getJasperObject());
		getChildren().remove(j);
		fireChildrenChanged();
	}

	private void removeParameterFromDataset(DesignNode j) {
		getDataset()
				.removeParameter((JRParameter) j.getJasperObject());
	}

	public final void addParametersToDataset() {
		List l = getChildren();
		try {
			for (int i = 0; i < l.size(); i++)
				getDataset()
						.addParameter((JRParameter) ((ParameterNode) l.get(i))
								.getJasperObject());
		} catch (JRException j) {
			// Wrapped as unchecked so insertChild and syncWithDataset need not declare
			// JRException.
			throw new ChainedRuntimeException(j);
		}
	}

	public final void removeAllParametersFromDataset() {
		List l = getChildren();
		for (int i = 0; i < l.size(); i++)
			getDataset()
					.removeParameter((JRParameter) ((ParameterNode) l.get(i))
							.getJasperObject());
	}

	private static JRParameter[] filterUserParameters(JRDataset b) {
		JRParameter[] parametersList;
		List l = new ArrayList((parametersList = b.getParameters()).length);

		for (int i = 0; i < parametersList.length; i++) {
			JRParameter j;
			if (!(j = parametersList[i]).isSystemDefined())
				l.add(j);
		}

		return (JRParameter[]) l
				.toArray(new JRParameter[l.size()]);
	}

	@Override
	protected final void collectPropertyDescriptors(List l) {
	}

	/**
	 * A name is free if no parameter uses it, or if the parameter using it is this node's own. A
	 * null node makes any existing holder count as taken.
	 */
	public final boolean isNameFreeFor(ParameterNode node, String s) {
		JRDesignParameter j;
		if ((j = (JRDesignParameter) getDataset().getParametersMap()
				.get(s)) == null)
			return true;
		if (node == null)
			return false;
		if (node.getJasperObject() == j)
			return true;
		return false;
	}

	public final boolean accept(String s) {
		// Checks against every dataset parameter, including system-defined ones.
		return isNameFreeFor(null, s);
	}

	public final int getTypeCode() {
		return 3;
	}

	public final void accept(DesignVisitor j) {
		if (j.accepts(this)) {
			List l;
			for (int i = 0; i < (l = getChildren()).size(); i++)
				((DesignNode) l.get(i)).accept(j);
		}
	}

	public final boolean hasChildren() {
		// Always true, so the folder can be expanded even when empty.
		return true;
	}

	/**
	 * Rebuilds the dataset's parameter order from the current child list.
	 */
	final void syncWithDataset() {
		removeAllParametersFromDataset();
		addParametersToDataset();
	}

	public ParametersFolder(DesignNode b) {
		super(b, filterUserParameters(((BaseDesigner) b).getDataset()));
		nameGenerator = new NameGenerator("Parameter_", this);
		loadChildren();
	}
}
