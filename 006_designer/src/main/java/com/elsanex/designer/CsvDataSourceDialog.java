/*
 * Listens for property changes and, on any event, copies the owner's expressionHolder expression
 * into the owner, then fires "expression" with a null old value.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Applies the edited expression to the owner and announces the change.
 */
final class CsvDataSourceDialog implements PropertyChangeListener {

  CsvDataSourceDialog(SubreportElement owner) {
    this.owner = owner;
  }
  
  public final void propertyChange(PropertyChangeEvent e) {
    this.owner.setExpression(this.owner.expressionHolder.getExpression());
    this.owner.propertyChangeSupport.firePropertyChange("expression", null, this.owner.expressionHolder.getExpression());
  }
  
  private SubreportElement owner;
}
