/*
 * Tree node that holds a crosstab's user-defined parameters as ParameterElement children and keeps
 * the design crosstab's parameter list in step with them. The children are built once from the
 * non-system parameters read at construction. Later edits go through insertChild and removeChild,
 * which update both the child list and the crosstab and then fire a children change. A
 * "Parameter_" NameGenerator supplies default and copy names, and name checks look up the
 * crosstab's parameter map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.engine.JRException;

/**
 * Container for the Parameter nodes here (these fit under crosstabs).
 */
public final class ParameterContainer extends DesignTreeNode implements ChildContainer {

	/**
	 * Gives names to unnamed children in insertChild and to pasted copies in replaceChild.
	 */
	private NameGenerator parameterNamer = new NameGenerator("Parameter_", this);

	/**
	 * Constructor.
	 */
	public ParameterContainer(CrosstabNode parent) {
		// Only non-system parameters become the model, so system-defined ones never appear as
		// children; loadChildren then builds the children from that array.
		super(parent, getUserParameters((JRCrosstab) parent.getModel()));
		loadChildren();
	}

	private JRCrosstab getCrosstab() {
		return (JRCrosstab) this.getParent().getModel();
	}

    
	private JRDesignCrosstab getDesignCrosstab() {
		return (JRDesignCrosstab) (JRCrosstab) this.getParent().getModel();
	}

	public final String getTypeKey() {
		return "PARAMETERS";
	}

	public final String getTypeName() {
		return "Parameters";
	}

	@Override
	public final String getName() {
		return "Parameters";
	}

	@Override
	protected final List createChildren() {
		// Each entry of the array from getUserParameters becomes one ParameterElement in the same
		// order; a null model gives an empty list.
		JRCrosstabParameter[] parameters = (JRCrosstabParameter[]) getModel();
		
		if (parameters!=null) {
			ArrayList result = new ArrayList(parameters.length);
			for (int i=0; i<parameters.length; i++) {
				result.add(new ParameterElement(this, parameters[i]));
			}
			return result;
		}
		else return new ArrayList();
	}

	@Override
	public final boolean acceptsChild(DesignNode node) {
		return node instanceof ParameterElement;
	}

	@Override
	public final void addChild(DesignNode child) {
		insertChild(getChildren().size(), child);
	}

	@Override
	public final void insertChild(int index, DesignNode child) {
		child.setParent(this);
		List children = getChildren();
		
		// assign a default name if necessary
		if (child.getName2() == null) {
			((JRDesignCrosstabParameter)child.getModel()).setName(parameterNamer.nextName());
		}
		
		// Removing every listed parameter, inserting into the list and adding them all back makes
		// the crosstab order match the list. Example: a child inserted at index 1 of [A, B] ends
		// up as A, child, B in both. The index must lie between 0 and the list size.
		removeAllParameters();
		children.add(index, child);
		addParametersToCrosstab();
		// A null old value makes PropertyChangeSupport fire even though the list object itself is
		// unchanged.
		propertyChangeSupport.firePropertyChange("children", null, children);
	}

	@Override
	public final void removeChild(DesignNode child) {
		child.setParent(null);
		removeCrosstabParameter(child);
		getChildren().remove(child);
		fireChildrenChanged();
	}

	final void addParametersToCrosstab() {
		
		JRDesignCrosstab crosstab = getDesignCrosstab();
		List parameters = getChildren();
		try {
			for (int i=0; i<parameters.size(); i++) {
				crosstab.addParameter((JRDesignCrosstabParameter) ((ParameterElement) parameters.get(i)).getModel());
			}
		}
		catch (JRException e) {
			// The checked JRException is rethrown unchecked, so insertChild needs no throws
			// clause.
			throw new ChainedRuntimeException(e);
		}
	}

	private void removeCrosstabParameter(DesignNode param) {
		getDesignCrosstab().removeParameter((JRCrosstabParameter) param.getModel());
	}

	final void removeAllParameters() {
		
		JRDesignCrosstab crosstab = getDesignCrosstab();
		List parameters = getChildren();
		
		for (int i=0; i<parameters.size(); i++) {
			crosstab.removeParameter((JRCrosstabParameter) ((ParameterElement) parameters.get(i)).getModel());
		}
	}

	@Override
	public final int indexOfChild(DesignNode child) {
		List l = getChildren();
		return l.indexOf(child);
	}

	/**
	 * Gives the parameter a copy name and appends it to the container.
	 */
	@Override
	public final void replaceChild(DesignNode child) {
		// Renaming first means insertChild sees a non-null name and keeps it, so a pasted copy
		// does not reuse the original's name.
		JRDesignCrosstabParameter param = (JRDesignCrosstabParameter) child.getModel();
		param.setName(parameterNamer.copyName(param.getName()));
		addChild(child);
	}
	
	public final boolean isRemovable() {
		return true;
	}

	/**
	 * Tells whether the given parameter may take the name: true if no crosstab 
	 * parameter has it yet or the parameter already owns it.
	 */
	public final boolean isNameAvailableFor(ParameterElement p, String name) {
		JRDesignCrosstab crosstab = (JRDesignCrosstab) this.getParent().getModel();
		// The map includes system-defined parameters as well. Example: if "Parameter_1" belongs to
		// p the result is true; if it belongs to another parameter, or p is null, the result is
		// false.
		JRDesignCrosstabParameter parameter = (JRDesignCrosstabParameter) crosstab.getParametersMap().get(name);
		if (parameter == null) return true;
		if (p == null) return false;
		if (p.getModel() == parameter) return true;
		return false;
	}

	private static JRCrosstabParameter[] getUserParameters(JRCrosstab crosstab) {
		// Example: a crosstab with three parameters, one of them system-defined, yields a
		// two-element array in the original order.
		JRCrosstabParameter[] params = crosstab.getParameters();
		List result = new ArrayList(params.length);
		for (int i=0; i<params.length; i++) {
			JRCrosstabParameter param = params[i];
			if (!param.isSystemDefined()) result.add(param);
		}
		return (JRCrosstabParameter[]) result.toArray(new JRCrosstabParameter[result.size()]);
	}

	@Override
	protected final void collectPropertyDescriptors(List descriptors) {
		// no descriptors to add
	}

	public final void accept(DesignVisitor visitor) {
		// Children are visited only when the visitor accepts the container itself.
		if (visitor.accepts(this)) {
			List children = getChildren();
			for (int i=0; i<children.size(); i++) {
				((DesignNode) children.get(i)).accept(visitor);
			}
		}
	}

	public final int getTypeCode() {
		return 36;
	}

	public final boolean accept(String name) {
		// With no parameter to exempt, this is true only for names that no crosstab parameter has
		// yet.
		return isNameAvailableFor(null, name);
	}

}
