/*
 * Base tree node that ties a design model object to a parent, a lazily loaded child list and a
 * tree-wide pre-order index. It supplies recursive traversal and lookup (accept, findByModel,
 * findByIndex, validateTree, assignIndices) over whatever getChildren returns. Structural edits
 * throw by default, so only subclasses that override them act as containers. Validation helpers
 * check expression chunks against the fields, variables and parameters of the dataset
 * resolveDataset picks, which depends on chart or crosstab ancestors. Property change support is
 * shared with subclasses, which fire "children" and "name" events through it.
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

/**
 * 
 * The base class for design nodes that are part of the tree. Implements most
 * of the DesignNode methods, except for getType()
 *
 */
public abstract class DesignTreeNode implements DesignNode, IPropertySource
{
    private static final IPropertyDescriptor[] EMPTY_DESCRIPTORS =
        new IPropertyDescriptor[0];

    /**
     * Stays -1 until assignIndices numbers the tree that contains this node.
     */
    private int index = -1;
    private DesignNode parent;
    private Object model;
    /**
     * Null until loadChildren or setChildren runs; getChildren hides this by returning an
     * immutable empty list.
     */
    private List children;
    protected PropertyChangeSupport propertyChangeSupport =
            new PropertyChangeSupport(this);

    public DesignTreeNode(Object model)
    {
        // Parent starts null here; the model argument is stored, and subclasses may still
        // replace it through setModel.
        this(null, model);
    }

    public DesignTreeNode(DesignNode parent, Object model)
    {
        this.parent = parent;
        this.model = model;
    }
    
    protected final void setModel(Object model)
    {
    	this.model = model;
    }

    public int getIndex()
    {
        return index;
    }
    
    public final void setIndex(int newIndex)
    {
    	index = newIndex;
    }

    public final Object getModel()
    {
        return model;
    }

    public String getName()
    {
        if (model != null)
        {
            return model.toString();
        }
        return null;
    }

    public final DesignNode getParent()
    {
        return parent;
    }

    public void setParent(DesignNode parent)
    {
        this.parent = parent;
    }
    
    protected final void loadChildren()
    {
        children = createChildren();
    }
    
    /**
     * Creates this node's children. May be overridden by subclasses requiring
     * creating children on demand rather than in the constructor.
     */
    protected List createChildren()
    {
        return null;
    }

    public List getChildren()
    {
        // Callers that add to the returned list need children set first, because the empty-list
        // fallback cannot be modified.
        if (children == null)
        {
            return Collections.EMPTY_LIST;
        }
        return children;
    }

    protected final void setChildren(List children)
    {
        this.children = children;
    }

    /**
     * Structural edits throw unless a container subclass overrides them, so callers should check
     * acceptsChild or isContainer first.
     */
    public void insertChild(int index, DesignNode child)
    {
        throw new UnsupportedOperationException();
    }

    public void addChild(DesignNode child)
    {
        throw new UnsupportedOperationException();
    }
    
    public int indexOfChild(DesignNode child)
    {
        throw new UnsupportedOperationException();
    }

    public void removeChild(DesignNode child)
    {
        throw new UnsupportedOperationException();
    }

    public boolean acceptsChild(DesignNode child)
    {
        return false;
    }

    public void attachChild(DesignNode child)
    {
        throw new UnsupportedOperationException();
    }

    public DesignNode copy()
    {
        throw new UnsupportedOperationException();
    }

    public DesignNode getChild(int idx)
    {
        return (DesignNode) getChildren().get(idx);
    }

    public boolean isResizable()
    {
        return false;
    }

    public String getDisplayName()
    {
        return getTypeName();
    }

    /**
     * Visits this node and, when the visitor returns true, its children.
     */
    public void accept(DesignVisitor visitor)
    {
        if (visitor.visit(this))
        {
            List subNodes = getChildren();
            for (int i = 0; i < subNodes.size(); i++)
                ((DesignNode) subNodes.get(i)).accept(visitor);
        }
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
        // Returning true for every id reports every property as already set.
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
     * Checks whether this nodes supports a given property.
     * @param id the property id to query
     * @return whether this property is supported
     */
    protected final boolean hasPropertyId(String id)
    {
        // The list is fetched through getPropertyDescriptors, so subclass overrides apply; id must
        // not be null or equals throws.
        IPropertyDescriptor[] descriptors = getPropertyDescriptors();
        
        for(int i = 0; i < descriptors.length; i++)
        {
            if (id.equals(descriptors[i].getId()))
	        {
	            return true;
	        }
        }
        
        return false;
    }
    
    /**
     * Creates the actual list of properties supported by this node.
     */
    protected final IPropertyDescriptor[] createPropertyDescriptors()
    {
        ArrayList result = new ArrayList();
        this.collectPropertyDescriptors(result);
        return (IPropertyDescriptor[])result.toArray(
            new IPropertyDescriptor[result.size()]);
        
    }
    
    /**
     * Subclasses append their descriptors to the given list; the order they add them is the order
     * createPropertyDescriptors returns.
     */
    protected abstract void collectPropertyDescriptors(List descriptors);

    public final void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public final void addNamedPropertyChangeListener(String name,
            PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(name, listener);
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public final void removeNamedPropertyChangeListener(String name, PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(name, listener);
    }

    public boolean isRemovable()
    {
    	return false;
    }

    public DesignNode getSibling()
    {
        throw new UnsupportedOperationException();
    }

    public void replaceChild(DesignNode child)
    {
        throw new UnsupportedOperationException();
    }
    
    public final DesignNode findByModel(Object theModel)
    {
        DesignNode result = null;
        
        // Models are compared by identity, not equals. The search is depth-first pre-order, and
        // the loop condition stops at the first match.
        if (model == theModel)
        {
            result = this;
        }
        else
        {
	        List subNodes = getChildren();
	        
	        for(int i = 0; i < subNodes.size() && result == null; i++)
	        {
	            DesignNode subNode = (DesignNode)subNodes.get(i);
	            result = subNode.findByModel(theModel);
	        }
        }
        
        return result;
    }

    public final DesignNode findByIndex(int theIndex)
    {
        DesignNode result = null;
        
        // Uses the numbers written by assignIndices; before that every node holds -1, so searching
        // for -1 returns the first node visited.
        if (index == theIndex)
        {
            result = this;
        }
        else
        {
	        List subNodes = getChildren();
	        
	        for(int i = 0; i < subNodes.size() && result == null; i++)
	        {
	            DesignNode subNode = (DesignNode)subNodes.get(i);
	            result = subNode.findByIndex(theIndex);
	        }
        }
        
        return result;
    }
    
    public final void validateTree(ErrorCollector collector)
    {
        // The node validates itself before its children, so problems are collected in pre-order.
        validate(collector);

        List subNodes = getChildren();
        for(int i = 0; i < subNodes.size(); i++)
        {
            DesignNode subNode = (DesignNode)subNodes.get(i);
            subNode.validateTree(collector);
        }
    }
    
    protected void validate(ErrorCollector collector)
    {
    }
    
    protected final void validateExpression(ProblemCollector collector,
        JRExpression expr, String docString)
    {
        if (expr == null)
        {
            return;
        }
        // The dataset comes from the designer the collector reports for this node, not from
        // resolveDataset.
        JRDesignDataset ds = collector.getDesignerFor(this).getDesignDataset();
        validateExpressionInDataset(collector, ds, expr, docString);
    }
    
    protected final void validateExpressionInDataset(ProblemCollector collector,
            JRDesignDataset ds, JRExpression expr, String docString)
    {
        if (expr == null)
        {
            return;
        }
        
        Map parametersMap = ds.getParametersMap();
        Map fieldsMap = ds.getFieldsMap();
        Map variablesMap = ds.getVariablesMap();
        
        // Elements nested in a crosstab, other than the crosstab node itself, check parameters and
        // variables against the crosstab's own maps. Fields are still looked up in the dataset.
        if (this instanceof ElementModel)
        {
            CrosstabNode crosstabNode = getCrosstabNode();
            if (crosstabNode != null && crosstabNode != this)
            {
                parametersMap = ((JRDesignCrosstab)crosstabNode.getModel()).getParametersMap();

                variablesMap = ((JRDesignCrosstab)crosstabNode.getModel()).getVariablesMap(); 
            }
        }
        
        JRExpressionChunk[] chunks = expr.getChunks();
        if (chunks != null && chunks.length > 0)
        {
            for(int i = 0; i < chunks.length; i++)
            {
                JRExpressionChunk chunk = chunks[i];
                // Text chunks and unknown chunk types are skipped; only field, variable and
                // parameter references are checked by name. For example, a missing field X in a
                // reference expression yields "Hyperlink Reference Expression: Field 'X' not
                // found."
                switch(chunk.getType())
                {
                    case JRExpressionChunk.TYPE_TEXT :
                    {
                        break;
                    }
                    case JRExpressionChunk.TYPE_FIELD :
                    {
                        if (!fieldsMap.containsKey(chunk.getText()))
                        {
                            collector.addProblem(this, docString + ": Field '"+chunk.getText()+"' not found.");
                        }
                        break;
                    }
                    case JRExpressionChunk.TYPE_VARIABLE :
                    {
                        if (!variablesMap.containsKey(chunk.getText()))
                        {
                            collector.addProblem(this, docString + ": Variable '"+chunk.getText()+"' not found.");
                        }
                        break;
                    }
                    case JRExpressionChunk.TYPE_PARAMETER :
                    {
                        if (!parametersMap.containsKey(chunk.getText()))
                        {
                            collector.addProblem(this, docString + ": Parameter '"+chunk.getText()+"' not found.");
                        }
                        break;
                    }
                    default :
                    {
                        break;
                    }
                }
            }
        }
    }
    
    public final void assignIndices()
    {
    	assignIndexRecursive(this, 0);
    }
    
    /**
     * Numbers nodes in pre-order and returns the next free number. A root with children A (which
     * has child C) and B gets root 0, A 1, C 2, B 3, and returns 4.
     */
    private int assignIndexRecursive(DesignNode node, int index)
    {
    	node.setIndex(index);
    	index++;
    	
    	List subNodes = node.getChildren();
    	for(int i = 0; i < subNodes.size(); i++)
    	{
    		index = assignIndexRecursive((DesignNode)subNodes.get(i), index);
    	}
    	
    	return index;
    }

    protected void fireChildrenChanged()
    {
        // The null old value means PropertyChangeSupport never suppresses the event as unchanged.
        propertyChangeSupport.firePropertyChange("children", null, getChildren());
    }
    
    protected final void fireNameChanged()
    {
        propertyChangeSupport.firePropertyChange("name", null, getName());
    }
    
    public final ReportDesign getReport()
    {
        DesignNode node = this;
        // Walks up the parent chain and throws if it ends before reaching a ReportDesign, so
        // detached nodes cannot call this.
        while(!(node instanceof ReportDesign))
        {
            if (node.getParent() == null)
            {
                throw new ChainedRuntimeException("Parent is null for: " + node);
            }
            node = node.getParent();
        }
        
        return (ReportDesign)node;
    }

    public final CrosstabNode getCrosstabNode()
    {
        return (CrosstabNode)findAncestor(CrosstabNode.class);
    }

    protected final BaseDesigner getOwningDataset()
    {
        return (BaseDesigner)findAncestor(BaseDesigner.class);
    }

    public final DesignNode findAncestor(Class type)
    {
        // The search starts with this node itself, and isAssignableFrom lets subclasses and
        // implementers of the type match.
        DesignNode node = this;
        while(node != null)
        {
            if (type.isAssignableFrom(node.getClass()))
            {
                return node;
            }
            node = node.getParent();
        }
        return null;
    }
    
    public final BaseDesigner resolveDataset(String expressionSlot)
    {
        // A chart ancestor is checked before a crosstab ancestor, so a node with both uses the
        // chart rules whatever their nesting.
        ChartContext chartContext = 
            (ChartContext)this.findAncestor(ChartContext.class);
        if (chartContext != null)
        {
            ReportDesign report = getReport();

            if (this == chartContext && expressionSlot != null)
            {
                // check for datasetRun
                if (expressionSlot.startsWith("datasetRun"))
                {
                    return report;
                }
            }

            // No dataset name, or a name that the scriptlets node cannot find, falls back to the
            // report.
            String datasetName = chartContext.getDatasetName();
            if (datasetName != null)
            {
            	SubDatasetDesigner subDataset =
            	    report.getScriptletsNode().findByName(datasetName);
                if (subDataset == null)
                {
                    return report;
                }
                return subDataset;
            }
            return report;
        }

        CrosstabNode crosstab = 
            (CrosstabNode)this.findAncestor(CrosstabNode.class);
        if (crosstab != null)
        {
            ReportDesign report = getReport();

            // On the crosstab node itself, every slot except incrementGroup and resetGroup
            // resolves to the report.
            if (this == crosstab && expressionSlot != null)
            {
                // use ReportDesign for anything but incrementGroup/resetGroup
                if (!expressionSlot.equals("incrementGroup") &&
                    !expressionSlot.equals("resetGroup"))
                {
                    return report;
                }
            }
            
            if (this instanceof ParameterElement)
            {
            	return report;
            }

            String datasetName = crosstab.getDatasetName();
            if (datasetName != null)
            {
            	SubDatasetDesigner subDataset =
            		report.getScriptletsNode().findByName(datasetName);
                if (subDataset == null)
                {
                    return report;
                }
                return subDataset;
            }
            return report;
            
        }
        

        
        // Outside charts and crosstabs the nearest BaseDesigner ancestor is used; this is null
        // when there is none.
        return getOwningDataset();
    }
    
    public final BaseDesigner getDefaultDataset()
    {
        // With a null slot, the slot-specific branches for the chart or crosstab node itself are
        // skipped.
        return resolveDataset(null);
    }
    
    protected final void validateHyperlink(ProblemCollector collector, JRHyperlink hyperlink)
    {
        if (hyperlink == null)
        {
            return;
        }
        
        // Each of the four expressions is validated and then type-checked. Reference, anchor and
        // tooltip must produce String, and page must produce Integer; a missing value class is
        // reported separately.
        JRExpression referenceExpression = hyperlink.getHyperlinkReferenceExpression();
        if (referenceExpression != null)
        {
            validateExpression(collector, referenceExpression, "Hyperlink Reference Expression");
            Class refExprClass = referenceExpression.getValueClass();
            if (refExprClass == null)
            {
                collector.addProblem(this, "Class not set for hyperlink reference expression.");
            }
            else if (!String.class.isAssignableFrom(refExprClass))
            {
                collector.addProblem(this, "Class " + refExprClass + " not supported for hyperlink reference expression. Use java.lang.String instead.");
            }
        }

        JRExpression anchorExpression = hyperlink.getHyperlinkAnchorExpression();
        if (anchorExpression != null)
        {
            validateExpression(collector, anchorExpression, "Hyperlink Anchor Expression");
            Class anchorExprClass = anchorExpression.getValueClass();
            if (anchorExprClass == null)
            {
                collector.addProblem(this, "Class not set for hyperlink anchor expression.");
            }
            else if (!String.class.isAssignableFrom(anchorExprClass))
            {
                collector.addProblem(this, "Class " + anchorExprClass + " not supported for hyperlink anchor expression. Use java.lang.String instead.");
            }
        }

        JRExpression pageExpression = hyperlink.getHyperlinkPageExpression();
        if (pageExpression != null)
        {
            validateExpression(collector, pageExpression, "Hyperlink Page Expression");
            Class pageExprClass = pageExpression.getValueClass();
            if (pageExprClass == null)
            {
                collector.addProblem(this, "Class not set for hyperlink page expression.");
            }
            else if (!Integer.class.isAssignableFrom(pageExprClass))
            {
                collector.addProblem(this, "Class " + pageExprClass + " not supported for hyperlink page expression. Use java.lang.Integer instead.");
            }
        }
        
        JRExpression tooltipExpression = hyperlink.getHyperlinkTooltipExpression();
        if (tooltipExpression != null)
        {
            validateExpression(collector, tooltipExpression, "Hyperlink Tooltip Expression");
            Class tooltipExprClass = tooltipExpression.getValueClass();
            if (tooltipExprClass == null)
            {
                collector.addProblem(this, "Class not set for hyperlink tooltip expression.");
            }
            else if (!String.class.isAssignableFrom(tooltipExprClass))
            {
                collector.addProblem(this, "Class " + tooltipExprClass + " not supported for hyperlink tooltip expression. Use java.lang.String instead.");
            }
        }
        
    }
}
