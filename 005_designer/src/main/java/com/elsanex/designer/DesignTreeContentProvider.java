/*
 * Feeds a JFace tree viewer from the designer model. Root elements come from a DesignTreeInput,
 * DesignNode instances supply their sorted children, and NamedEntry instances report their owner
 * as parent.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DesignTreeContentProvider implements ITreeContentProvider {

  /* ITreeContentProvider methods */
  public Object[] getChildren(Object element) {
    if (element instanceof DesignNode) 
      return ((DesignNode)element).getSortedChildren();    
    else return new Object[0];
  }

  
  public Object getParent(Object element) {
    if (element instanceof NamedEntry) 
      return ((NamedEntry)element).getOwner();
    else return null;
  }

  /**
   * Every DesignNode is shown as expandable, even if its sorted children turn out to be empty;
   * anything else is a leaf.
   */
  public boolean hasChildren(Object element) { return element instanceof DesignNode; }
  
  /**
   * The input must be a DesignTreeInput; any other input fails with ClassCastException.
   */
  public Object[] getElements(Object inputElement) { return ((DesignTreeInput)inputElement).getRootElements(); }

  /* IContentProvider methods */
  public void dispose() {  }
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }  
}
