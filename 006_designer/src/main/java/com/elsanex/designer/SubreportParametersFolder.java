package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

/**
 * Collects SubreportParameterNode instances.
 */
public final class SubreportParametersFolder extends DesignTreeNode implements ChildContainer
{
	/**
	 * Names unnamed parameters "Parameter_" plus a generated suffix, checked against this folder.
	 */
	private NameGenerator parameterNamer = new NameGenerator("Parameter_", this);
	
  public SubreportParametersFolder(SubreportElement subreportNode)
  {
    // The model of this node is the subreport's parameter array. createChildren() reads it back
    // through getModel().
    super(subreportNode, ((JRSubreport)subreportNode.getModel()).getParameters());
    loadChildren();
  }
  /**
   * This folder contributes no property descriptors.
   */
  protected void collectPropertyDescriptors(List descriptors)
  {
    // No properties for subreport parameters folder
  }
	public String getTypeKey()
	{
		return "PARAMETERS";
	}
	public int getTypeCode()
	{
		return 23;
	}
  public String getTypeName()
  {
    return "Parameters";
  }
  @Override
  public String getName()
  {
    return "Parameters";
  }
  public boolean acceptsChild(DesignNode child)
  {
    return child instanceof SubreportParameterNode;
  }
  public void accept(DesignVisitor visitor)
  {
    if (visitor.visit(this))
    {
      List children = getChildren();
      for (int index = 0; index < children.size(); index += 1)
      {
        ((DesignNode)children.get(index)).accept(visitor);
      }
    }
  }
  /**
   * Extracts children from the parameters array of the subreport
   */
  protected List createChildren()
  {
    // The array may be null when the subreport has no parameters. In that case the list of
    // children starts empty.
    JRSubreportParameter[] parms = (JRSubreportParameter[])getModel();
    if (parms != null)
    {
      // Sorts the array in place, so the node order follows the comparator and not the declaration
      // order.
      Arrays.sort(parms, new SubreportParameterComparator(this));
      List children = new ArrayList(parms.length);
      // Insert the parameters into the node list
      for (int index = 0; index < parms.length; index += 1)
      {
        children.add(new SubreportParameterNode(this, parms[index]));
      }
      return children;
    }
    else
    {
    	return new ArrayList();
    }
  }
  /**
   * Replaces all parameters at once. The subreport map is cleared first so that the new set does
   * not collide with old names.
   */
  public void setChildren(DesignNode[] children)
  {
    // Parameters collection modified -- update both the subreport and this node's list
    JRDesignSubreport subreport = (JRDesignSubreport)getParent().getModel();
    // Clear the previous children and the subreport's parameters
    getChildren().clear();
    subreport.getParametersMap().clear();
    for (int index = 0; index < children.length; index += 1)
    {
      DesignNode child = children[index];
      child.setParent(this);
      JRDesignSubreportParameter parm = (JRDesignSubreportParameter)child.getModel();
      // If the new parameter has no name, create one
      if (parm.getName() == null)
      {
        parm.setName(parameterNamer.nextName());
      }
      try
      {
        // A JRException, such as one for a duplicate name in the new array, is rethrown unchecked.
        // Children added before it stay in place.
        subreport.addParameter(parm);
      }
      catch (JRException e)
      {
        throw new ChainedRuntimeException(e);
      }
      getChildren().add(child);
    }
    propertyChangeSupport.firePropertyChange("children", null, getChildren());
  }
  /**
   * Determine if a name is available among the subreport's parameters.
   * 
   * @param self the node that may already hold the name, or null
   * @param name the name to check
   * @return true if no parameter has the name, or if it belongs to <code>self</code>
   */
  public boolean isNameAvailable(SubreportParameterNode self, String name)
  {
    // A parameter counts as taken only when another node owns it. Renaming a node to its current
    // name is allowed.
    JRDesignSubreport subreport = (JRDesignSubreport)getParent().getModel();
    JRDesignSubreportParameter parm = (JRDesignSubreportParameter)subreport.getParametersMap().get(name);
    if (parm == null)
    {
      return true;
    }
    if (self == null)
    {
      return false;
    }
    return self.getModel() == parm;
  }
  public boolean accept(String name)
  {
    return isNameAvailable(null, name);
  }
  /**
   * The parameter is added to the subreport before the node is added to the list. If addParameter
   * fails, the list is left unchanged.
   */
  public void insertChild(int index, DesignNode child)
  {
    child.setParent(this);
    JRDesignSubreportParameter parm = (JRDesignSubreportParameter)child.getModel();
    // If the new parameter has no name, create one
    if (parm.getName() == null)
    {
			parm.setName(parameterNamer.nextName());
    }
    try
    {
      JRDesignSubreport subreport = (JRDesignSubreport)getParent().getModel();
      subreport.addParameter(parm);
      getChildren().add(index, child);
    }
    catch (JRException e)
    {
      throw new ChainedRuntimeException(e);
    }
    propertyChangeSupport.firePropertyChange("children", null, getChildren());
  }
  public void addChild(DesignNode child)
  {
    insertChild(getChildren().size(), child);
  }
  /**
   * Used when pasting a copy. The name is renamed through copyName first so that it does not clash
   * with the original.
   */
  public void replaceChild(DesignNode child)
  {
    JRDesignSubreportParameter parm = (JRDesignSubreportParameter)child.getModel();
    String suggestedName = parameterNamer.copyName(parm.getName());
    
    parm.setName(suggestedName);
    
    addChild(child);
  }
  public void removeChild(DesignNode child)
  {
    child.setParent(null);
		getChildren().remove(child);
    JRDesignSubreport subreport = (JRDesignSubreport)getParent().getModel();
		// The parameter is removed by the node's name, so the name must still match the key it was
		// added under.
		subreport.removeParameter(((SubreportParameterNode)child).getName2());
    propertyChangeSupport.firePropertyChange("children", null, getChildren());
  }
  public int indexOfChild(DesignNode child)
  {
    return getChildren().indexOf(child);
  }
  public boolean isContainer()
  {
    return true;
  }
}
