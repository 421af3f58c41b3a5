/*
 * Base node of the designer model tree. It wraps a value, a parent and a child list, and serves as
 * an Eclipse property source with no descriptors by default. Structural edits such as insert,
 * remove, index lookup, setting the parent and finding the root throw unless a subclass overrides
 * them. The class offers depth-first searches by value and by assigned number, pre-order numbering
 * through renumberIndexes, and a validation walk that calls visit on each node. Expression chunks
 * are checked against the parameters, fields and variables of the relevant dataset, found by
 * climbing to the enclosing report, chart dataset or crosstab. Registered listeners receive
 * "children" and "name" events.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.design.JRDesignDataset;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class DesignNode2 implements PasteableModel, IPropertySource
{
	private static final IPropertyDescriptor[] EMPTY_DESCRIPTORS = new IPropertyDescriptor[0];
	/**
	 * Holds -1 until renumberIndexes, or a direct setIndex call, assigns a pre-order number.
	 */
	private int index = -1;
	private PasteableModel parent;
	private Object value;
	/**
	 * Stays null until reloadChildren or setChildren runs; getChildren treats null as an empty
	 * list.
	 */
	private List children;
	public PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public DesignNode2(Object value)
	{
		this(null, value);
	}

	public DesignNode2(PasteableModel parent, Object value)
	{
		this.parent = parent;
		this.value = value;
	}

	public void setValue(Object v)
	{
		this.value = v;
	}

	/**
	 * Returns the number stored by setIndex, -1 until one is assigned. getChild matches against
	 * this value.
	 */
	public int getChildCount()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public Object getValue()
	{
		return value;
	}

	public String getDescription2()
	{
		return value == null ? null : value.toString();
	}

	public PasteableModel getParent()
	{
		return parent;
	}

	public void addChild(PasteableModel node)
	{
		this.parent = node;
	}

	/**
	 * Discards existing children and re-creates the list of children using {@link #createChildren()}
	 */
	public void reloadChildren()
	{
		children = createChildren();
	}

	/**
	 * The base version returns null, so calling reloadChildren on a node that does not override it
	 * leaves getChildren returning the empty list.
	 */
	public List createChildren()
	{
		return null;
	}

	public List getChildren()
	{
		// The shared empty list is immutable, so callers must not add to what they get back for a
		// childless node.
		return children == null ? Collections.EMPTY_LIST : children;
	}

	public void setChildren(List children)
	{
		this.children = children;
	}

	/**
	 * This and the next three structural methods throw in the base class, so only subclasses that
	 * override them can be used as parents by commands that edit children.
	 */
	public void insertChild(int index, PasteableModel node)
	{
		throw new UnsupportedOperationException();
	}

	public void addSibling(PasteableModel node)
	{
		throw new UnsupportedOperationException();
	}

	public int indexOfChild(PasteableModel node)
	{
		throw new UnsupportedOperationException();
	}

	public void removeChild(PasteableModel node)
	{
		throw new UnsupportedOperationException();
	}

	public boolean containsChild(PasteableModel node)
	{
		return false;
	}

	public Object getEditableValue()
	{
		return this;
	}

	public Object getPropertyValue(Object id)
	{
		return null;
	}

	public boolean isPropertySet(Object id)
	{
		// Reports every id as set, whether or not the value differs from a default.
		return true;
	}

	public void resetPropertyValue(Object id)
	{
	}

	public void setPropertyValue(Object id, Object value)
	{
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		return EMPTY_DESCRIPTORS;
	}

	/**
	 * Checks against getPropertyDescriptors, which is empty in the base class, so this is false
	 * unless a subclass overrides it. A null id throws on the equals call.
	 */
	public boolean hasPropertyId(String propertyId)
	{
		IPropertyDescriptor[] descriptors = getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++)
		{
			if (propertyId.equals(descriptors[i].getId()))
				return true;
		}
		return false;
	}

	/**
	 * Builds a fresh array from the subclass's addPropertyDescriptors. It is independent of
	 * getPropertyDescriptors, which still returns the empty array unless overridden.
	 */
	public IPropertyDescriptor[] getPropertyDescriptorArray()
	{
		ArrayList descriptors = new ArrayList();
		addPropertyDescriptors(descriptors);
		return (IPropertyDescriptor[]) descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	public abstract void addPropertyDescriptors(List descriptors);

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public boolean isDirty()
	{
		return false;
	}

	public PasteableModel getRoot()
	{
		throw new UnsupportedOperationException();
	}

	public void setParent(PasteableModel parent2)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Compares by identity, not equals. The search runs depth-first in pre-order and stops at the
	 * first match, returning null when no node in the subtree holds the value.
	 */
	public PasteableModel findByValue(Object value)
	{
		if (getValue() == value)
		{
			return this;
		}
		List children = getChildren();
		PasteableModel found = null;
		for (int i = 0; i < children.size() && found == null; i++)
		{
			found = ((PasteableModel) children.get(i)).findByValue(value);
		}
		return found;
	}

	/**
	 * Finds the node whose assigned number equals the argument, using the same pre-order search.
	 * Example: root with children A (holding A1) and B is numbered 0, 1, 2, 3, so getChild(2)
	 * returns A1.
	 */
	public PasteableModel getChild(int child)
	{
		if (getChildCount() == child)
		{
			return this;
		}
		List children = getChildren();
		PasteableModel found = null;
		for (int i = 0; i < children.size() && found == null; i++)
		{
			found = ((PasteableModel) children.get(i)).getChild(child);
		}
		return found;
	}

	/**
	 * Final, so each node in the subtree gets visit called, parent before children, whatever
	 * subclasses do.
	 */
	public final void setHandler(ProblemCollector handler)
	{
		visit(handler);
		List children = getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			((PasteableModel) children.get(i)).setHandler(handler);
		}
	}

	public void visit(ProblemCollector handler)
	{
	}

	public void validateExpression(ProblemCollector problemCollector, JRExpression expression, String description)
	{
		if (expression == null)
		{
			return;
		}
		// The dataset comes from the collector's context for this node, so the collector must
		// already have a context for it.
		validateExpressionAgainstDataset(problemCollector, problemCollector.getContextOf(this).getDataset(), expression, description);

	}

	@SuppressWarnings("unchecked")
	public void validateExpressionAgainstDataset(ProblemCollector problemCollector, JRDesignDataset dataset, JRExpression expression,
		String description)
	{
		if (expression == null)
		{
			return;
		}
		Map parameters = dataset.getParametersMap();
		Map fields = dataset.getFieldsMap();
		Map variables = dataset.getVariablesMap();
		// Inside a crosstab, but not for the crosstab node itself, parameters and variables are
		// checked against the crosstab's own maps while fields still come from the dataset.
		if (this instanceof Designable)
		{
			CrosstabElement crosstabNode = getCrosstab();
			if (crosstabNode != null && crosstabNode != this)
			{
				parameters = ((JRDesignCrosstab) crosstabNode.getValue()).getParametersMap();
				variables = ((JRDesignCrosstab) crosstabNode.getValue()).getVariablesMap();
			}
		}

		JRExpressionChunk[] chunks = expression.getChunks();
		// Only parameter, field and variable chunks are checked, and text chunks are skipped.
		// Example: description "Print When" with a missing field amount adds "Print When: Field
		// 'amount' not found."
		if (chunks != null && chunks.length > 0)
		{
			for (int i = 0; i < chunks.length; i++)
			{
				JRExpressionChunk chunk = chunks[i];
				switch (chunk.getType())
				{
					case JRExpressionChunk.TYPE_PARAMETER:
						if (!parameters.containsKey(chunk.getText()))
						{
							problemCollector.add(this, description + ": Parameter '" + chunk.getText() + "' not found.");
						}
						break;
					case JRExpressionChunk.TYPE_FIELD:
						if (!fields.containsKey(chunk.getText()))
						{
							problemCollector.add(this, description + ": Field '" + chunk.getText() + "' not found.");
						}
						break;
					case JRExpressionChunk.TYPE_VARIABLE:
						if (!variables.containsKey(chunk.getText()))
						{
							problemCollector.add(this, description + ": Variable '" + chunk.getText() + "' not found.");
						}
						break;
				}
			}
		}
	}

	public void renumberIndexes()
	{
		// Numbers this node 0 and its descendants 1, 2, … in pre-order.
		assignIndexes(this, 0);
	}

	/**
	 * Returns the next unused number, so each sibling subtree continues where the previous one
	 * stopped.
	 */
	private int assignIndexes(PasteableModel node, int index)
	{
		node.setIndex(index++);

		List children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			index = assignIndexes((PasteableModel) children.get(i), index);
		}
		return index;
	}

	public void fireChildrenChanged()
	{
		// With a null old value, PropertyChangeSupport cannot treat the values as equal, so the
		// event always reaches listeners.
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public void fireNameChanged()
	{
		propertyChangeSupport.firePropertyChange("name", null, getDescription2());
	}

	/**
	 * Returns the report node.
	 * 
	 * @return the report node; never <code>null</code>
	 * @throws DesignRuntimeException
	 *           if a report node cannot be found
	 */
	public JasperReportDesigner getReport()
	{
		PasteableModel node = this;
		// Climbs from this node itself, so a report node returns itself.
		while (!(node instanceof JasperReportDesigner))
		{
			if (node.getParent() == null)
			{
				throw new DesignRuntimeException("Parent is null for: " + node);
			}
			node = node.getParent();
		}
		return (JasperReportDesigner) node;
	}

	/**
	 * Returns the crosstab for this node.
	 * 
	 * @return a crosstab for the node, or <code>null</code> if the node is not in a crosstab
	 */
	public CrosstabElement getCrosstab()
	{
		return (CrosstabElement) findAncestor(CrosstabElement.class);
	}

	/**
	 * Returns the nearest AbstractElement, counting this node itself, or null if there is none.
	 */
	public AbstractElement getDefaultDataset()
	{
		return (AbstractElement) findAncestor(AbstractElement.class);
	}

	public PasteableModel findAncestor(Class containerClass)
	{
		PasteableModel parent;
		// The search starts with this node, so a node of the requested class returns itself. It
		// ends in null once it passes the topmost parent.
		for (parent = this; parent != null && !containerClass.isAssignableFrom(parent.getClass()); parent = parent.getParent())
		{
			// do nothing
		}
		return parent;
	}

	/**
	 * Attempts to find the dataset definition for this node. If the node is neither within a {@link ChartDatasetNode} nor
	 * within a {@link CrosstabElement}, the nearest enclosing {@link AbstractElement} is returned, or <code>null</code> if there is none.
	 * 
	 * @param childName the name of the property the dataset is looked up for; may be <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public AbstractElement findDatasetFor(String childName)
	{
		// A chart dataset ancestor takes precedence over a crosstab ancestor, and the default
		// lookup is used only when neither exists.
		ChartDatasetNode chartNode = (ChartDatasetNode) findAncestor(ChartDatasetNode.class);
		if (chartNode != null)
		{
			JasperReportDesigner rptNode = getReport();
			// The chart dataset node's own datasetRun properties resolve against the main report,
			// not its subdataset.
			if (this == chartNode && childName != null && childName.startsWith("datasetRun"))
				return rptNode;
			String subDsName = chartNode.getDatasetName2();
			if (subDsName != null)
			{
				// Does chart node have dataset specified?
				SubDatasetElement sub = rptNode.getMainSection().getSubDataset(subDsName);
				// A subdataset name that the report does not define falls back to the report.
				return sub == null ? rptNode : sub;
			}
			else
			{
				return rptNode;
			}
		}

		CrosstabElement crossNode = (CrosstabElement) findAncestor(CrosstabElement.class);
		if (crossNode != null)
		{
			JasperReportDesigner rptNode = getReport();
			// On the crosstab node itself, every named property except incrementGroup and
			// resetGroup resolves against the report.
			if (this == crossNode && childName != null && !childName.equals("incrementGroup") && !childName.equals("resetGroup"))
				return rptNode;
			// A SectionHost node inside a crosstab resolves against the report.
			if (this instanceof SectionHost)
				return rptNode;
			String subDsName = crossNode.getDatasetName();
			if (subDsName != null)
			{
				// Does crosstab node have dataset specified?
				SubDatasetElement sub = rptNode.getMainSection().getSubDataset(subDsName);
				return sub == null ? rptNode : sub;
			}
			else
			{
				return rptNode;
			}
		}

		return getDefaultDataset();
	}

	public AbstractElement findDataset()
	{
		return findDatasetFor(null);
	}

	public void validateHyperlink(ProblemCollector problemCollector, JRHyperlink hyperlink)
	{
		if (hyperlink == null)
		{
			return;
		}

		// The reference, anchor and tooltip expressions must produce a String and the page
		// expression an Integer. A missing value class is reported on its own, separately from
		// chunk problems.
		JRExpression hyperlinkExpression = hyperlink.getHyperlinkReferenceExpression();
		if (hyperlinkExpression != null)
		{
			validateExpression(problemCollector, hyperlinkExpression, "Hyperlink Reference Expression");
			Class expressionClass = hyperlinkExpression.getValueClass();
			if (expressionClass == null)
			{
				problemCollector.add(this, "Class not set for hyperlink reference expression.");
			}
			else if (!String.class.isAssignableFrom(expressionClass))
			{
				problemCollector.add(this, "Class " + expressionClass + " not supported for hyperlink reference expression. Use java.lang.String instead.");
			}
		}
		JRExpression anchorExpression = hyperlink.getHyperlinkAnchorExpression();
		if (anchorExpression != null)
		{
			validateExpression(problemCollector, anchorExpression, "Hyperlink Anchor Expression");
			Class expressionClass = anchorExpression.getValueClass();
			if (expressionClass == null)
			{
				problemCollector.add(this, "Class not set for hyperlink anchor expression.");
			}
			else if (!String.class.isAssignableFrom(expressionClass))
			{
				problemCollector.add(this, "Class " + expressionClass + " not supported for hyperlink anchor expression. Use java.lang.String instead.");
			}
		}
		JRExpression pageExpression = hyperlink.getHyperlinkPageExpression();
		if (pageExpression != null)
		{
			validateExpression(problemCollector, pageExpression, "Hyperlink Page Expression");
			Class expressionClass = pageExpression.getValueClass();
			if (expressionClass == null)
			{
				problemCollector.add(this, "Class not set for hyperlink page expression.");
			}
			else if (!Integer.class.isAssignableFrom(expressionClass))
			{
				problemCollector.add(this, "Class " + expressionClass + " not supported for hyperlink page expression. Use java.lang.Integer instead.");
			}
		}
		JRExpression tooltipExpression = hyperlink.getHyperlinkTooltipExpression();
		if (tooltipExpression != null)
		{
			validateExpression(problemCollector, tooltipExpression, "Hyperlink Tooltip Expression");
			Class expressionClass = tooltipExpression.getValueClass();
			if (expressionClass == null)
			{
				problemCollector.add(this, "Class not set for hyperlink tooltip expression.");
			}
			else if (!String.class.isAssignableFrom(expressionClass))
			{
				problemCollector.add(this, "Class " + expressionClass + " not supported for hyperlink tooltip expression. Use java.lang.String instead.");
			}
		}
	}
}
