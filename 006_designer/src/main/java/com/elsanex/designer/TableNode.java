package com.elsanex.designer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A named table that holds a set of child elements. Tables are ordered and
 * compared by name.
 */
final class TableNode implements Comparable
{
  /**
   * This field is never read in this class.
   */
  private static String unknownTableName = "Unknown Table";

	private DescriptorRegistry owner; // registry that owns this table
	private String name; // name of the table
	/**
	 * A HashSet, so a child equal to one already present is not added twice, and order is lost
	 * until getChildArray sorts it.
	 */
	private Set children = new HashSet(); // child elements
  private boolean closed; // set by markClosed
  private boolean modified; // set when a required child is added
  
  /**
   * Create an TableNode with the given name.
   * 
   * @param name the name of the table
   */
  public TableNode(String name)
  {
    // A null name makes compareTo, equals and hashCode throw.
    this.name = name;
  }
  public int compareTo(Object object)
  {
    TableNode other = (TableNode)object;
    return this.name.compareTo(other.name);
  }
  public boolean equals(Object object)
  {
  	if (object instanceof TableNode == false)
  	{
  		return false;
    }
    TableNode other = (TableNode)object;
  	return this.name.equals(other.name);
  }
  public int hashCode()
  {
  	return name.hashCode();
  }
  /**
   * @return the name of the table
   */
  public String getName()
  {
    return name;
  }
	/**
	 * Add a nested element to this table
	 * @param element the ChildElement belonging to this table
	 */
	public void addChild(ChildElement element)
	{
		// The back-reference is set even when the set already holds an equal element and so does
		// not add it.
		element.setOwner(this);
		children.add(element);
    // Only required children set the modified flag. Removing a child never clears it.
    if (element.isModified())
    {
    	modified = true;
    }
  }
	/**
	 * Remove a nested element from this table
	 * 
	 * @param element the ChildElement belonging to this table
	 */
	public boolean removeChild(ChildElement element)
	{
    return children.remove(element);
  }
	/**
	 * @return an array of the child elements of this table, sorted.
	 */
	public ChildElement[] getChildArray()
	{
    ChildElement[] childArray = (ChildElement[])children.toArray(new ChildElement[children.size()]);
    // Sorting needs ChildElement to be Comparable. Otherwise it throws ClassCastException.
    Arrays.sort(childArray);
    return childArray;
	}
	/**
	 * @return a set of the children of this table
	 */
	public Set getChildren()
	{
		// Returns the live set, so callers that change it bypass addChild and the modified
		// tracking.
		return children;
	}
  /**
   * @return a new set of the children of this table that are neither hidden
   *   nor required
   */
  public Set getVisibleChildren()
  {
    Set visible = new HashSet(children.size());
   	for (Iterator it = children.iterator(); it.hasNext(); )
   	{
   		ChildElement child = (ChildElement)it.next();
      if (child.isReadOnly() == false && child.isModified() == false)
      {
        visible.add(child);
      }
    }
    return visible;
  }
  public void setOwner(DescriptorRegistry registry)
  {
    this.owner = registry;
  }
  private DescriptorRegistry getOwner()
  {
    return owner;
  }
  public boolean hasNoChildren()
  {
  	return children.isEmpty();
  }
  public boolean isClosed()
  {
    return closed;
  }
  /**
   * The parameter is ignored, and the table is always closed.
   */
  public void markClosed(boolean closed)
  {
  	this.closed = true;
  }
  /**
   * @return true if a required element has been added to this table
   */
  public boolean isModified()
  {
  	return modified;
  }
  /**
   * The parameter is ignored, and the flag is always set to true.
   */
  private void markModified(boolean modified)
  {
    this.modified = true;
  }
	/**
	 * Find a child element of this table by name and type, and copy the
	 * value of <code>childElement</code> into it.
	 * 
   * @param childElement the element whose name and type must match the
   *   name and type of a child of this table
	 * @return the child whose name and type match <code>childElement</code>, or
	 *   <code>null</code> if no such child exists.
	 */
	public ChildElement findChild(ChildElement childElement)
	{
		for (Iterator it = children.iterator(); it.hasNext(); )
		{
			ChildElement existingChild = (ChildElement)it.next();
			// The first match wins. Iterating a HashSet has no fixed order if there are
			// duplicates.
			if (existingChild.getName().equals(childElement.getName()) &&
				  existingChild.getType().equals(childElement.getType()))
			{
				existingChild.setValue(childElement.getValue());
				return existingChild;
			}
		}
		return null;
	}
}
