/*
 * Tree node that holds a crosstab's user-defined parameters and keeps them in step with the
 * crosstab. Its value is the array of parameters that are not system-defined, and it builds one
 * CrosstabParameterNode per entry. Inserting a child gives an unnamed parameter a unique
 * "Parameter_" name, then removes every listed parameter from the crosstab and re-adds them in
 * list order, so the crosstab's parameter order follows the child order. Name checks go straight
 * to the crosstab's parameter map, so a name counts as taken even when it belongs to a
 * system-defined parameter.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.engine.JRException;

public class CrosstabParametersNode extends DesignNode2
	implements NameAvailabilityChecker
{
	/**
	 * Supplies "Parameter_"-prefixed names and asks this node, as its NameAvailabilityChecker,
	 * whether a candidate is free.
	 */
	private UniqueNameGenerator parameterNames = new UniqueNameGenerator("Parameter_",this);


	public CrosstabParametersNode(CrosstabElement element)
	{
		super(element,getUserParameters((JRCrosstab)element.getValue()));
		reloadChildren();
	}

	private JRCrosstab getCrosstab()
	{
		// The parent's value must be a crosstab; getDesignCrosstab also requires a
		// JRDesignCrosstab, and the cast throws otherwise.
		return (JRCrosstab)getParent().getValue();
	}

	private JRDesignCrosstab getDesignCrosstab()
	{
		return (JRDesignCrosstab)getCrosstab();
	}

	public String getTypeName()
	{
		return "PARAMETERS";
	}

	public String getDescription()
	{
		return "Parameters";
	}

	public String getName2()
	{
		return getDescription();
	}

	public List createChildren()
	{
		// A null value yields an empty, mutable list.
		JRCrosstabParameter[] parameters = (JRCrosstabParameter[])getValue();
		if (parameters != null)
		{
			List children = new ArrayList(parameters.length);
			for (int i = 0; i < parameters.length; ++i)
			{
				children.add(new CrosstabParameterNode(this,parameters[i]));
			}
			return children;
		}

		return new ArrayList();
	}

	public boolean containsChild(DesignNode child)
	{
		return child instanceof CrosstabParameterNode;
	}

	public void addSibling(DesignNode node)
	{
		// Appending means inserting at the current child count.
		insertChild(getChildren().size(),node);
	}

	public void insertChild(int index,DesignNode child)
	{
		child.addChild(this);

		List children = getChildren();

		// first update the parameter name, to ensure it has a unique name
		if (child.getDescription() == null)
		{
			JRDesignCrosstabParameter design = (JRDesignCrosstabParameter)child.getValue();
			design.setName(parameterNames.nextName());
		}

		// must remove all parameters from the crosstab to reorder them
		removeAllParametersFromCrosstab();

		// The children are removed from the crosstab before the insert, so the new child was never
		// removed, and the loop below adds it in its list position.
		children.add(index,child);

		// again, must add all parameters in the correct order
		addParametersToCrosstab();

		// Fires with a null old value, so listeners are notified even though the list instance is
		// the same.
		propertyChangeSupport.firePropertyChange("children",null,children);
	}

	public void removeChild(DesignNode child)
	{
		child.addChild(null);
		removeParameterFromCrosstab(child);
		getChildren().remove(child);
		fireChildrenChanged();
	}

	/**
	 * Adds all the parameters to the enclosing crosstab.
	 */
	public void addParametersToCrosstab()
	{
		JRDesignCrosstab crosstab = getDesignCrosstab();
		List children = getChildren();

		try
		{
			// must add all parameters to the crosstab in the correct order
			for (int i = 0; i < children.size(); ++i)
			{
				CrosstabParameterNode node = (CrosstabParameterNode)children.get(i);
				JRDesignCrosstabParameter design = (JRDesignCrosstabParameter)node.getValue();
				// Any JRException from addParameter is rethrown unchecked as
				// DesignRuntimeException, so callers need not declare it.
				crosstab.addParameter(design);
			}
		}
		catch (JRException ex)
		{
			throw new DesignRuntimeException(ex);
		}
	}

	private void removeParameterFromCrosstab(DesignNode child)
	{
		JRCrosstabParameter parameter = (JRCrosstabParameter)child.getValue();
		getDesignCrosstab().removeParameter(parameter);
	}

	/**
	 * Removes all the parameters from the enclosing crosstab.
	 */
	public void removeAllParametersFromCrosstab()
	{
		JRDesignCrosstab crosstab = getDesignCrosstab();
		List children = getChildren();

		// Removes only the parameters in the child list, leaving system-defined ones in the
		// crosstab.
		for (int i = 0; i < children.size(); ++i)
		{
			CrosstabParameterNode node = (CrosstabParameterNode)children.get(i);
			JRCrosstabParameter parameter = (JRCrosstabParameter)node.getValue();
			crosstab.removeParameter(parameter);
		}
	}

	public int indexOfChild(DesignNode node)
	{
		return getChildren().indexOf(node);
	}

	public void setParent(DesignNode parent)
	{
		JRDesignCrosstabParameter design = (JRDesignCrosstabParameter)parent.getValue();
		design.setName(parameterNames.copyName(design.getName()));
		addSibling(parent);
	}

	public void addPropertyDescriptors(List descriptors)
	{
	}

	public boolean isNameAvailable(String name)
	{
		if (isNameUnique(null,name))
		{
			return true;
		}

		return false;
	}

	public int getPosition2()
	{
		return 36;
	}

	public void accept(NodeVisitor visitor)
	{
		if (visitor.visit(this))
		{
			List children = getChildren();
			for (int i = 0; i < children.size(); ++i)
			{
				((DesignNode)children.get(i)).accept(visitor);
			}
		}
	}

	public boolean isLeaf()
	{
		return true;
	}

	public boolean isNameUnique(CrosstabParameterNode self,String name)
	{
		JRDesignCrosstab crosstab = (JRDesignCrosstab)getParent().getValue();
		// Looks the name up in the crosstab's parameter map, so system-defined parameters count as
		// well.
		JRDesignCrosstabParameter existing = (JRDesignCrosstabParameter)crosstab.getParametersMap().get(name);
		if (existing == null)
		{
			return true;
		}
		else if (self == null)
		{
			return false;
		}

		// A name already in use is still accepted when it belongs to self's own parameter;
		// renaming a parameter to its current name stays valid.
		return self.getValue() == existing;
	}

	private static JRCrosstabParameter[] getUserParameters(JRCrosstab crosstab)
	{
		// Keeps the crosstab's order but leaves out system-defined parameters; if none are left,
		// the array is empty.
		JRCrosstabParameter[] parameters = crosstab.getParameters();
		List userParameters = new ArrayList(parameters.length);
		for (int i = 0; i < parameters.length; ++i)
		{
			JRCrosstabParameter parameter = parameters[i];
			if (!parameter.isSystemDefined())
			{
				userParameters.add(parameter);
			}
		}
		return (JRCrosstabParameter[])userParameters.toArray(new JRCrosstabParameter[userParameters.size()]);
	}
}
