/*
 * Adapts crosstab cell contents to the ElementCollector interface: each added element or element
 * group is passed straight to the wrapped JRDesignCellContents, which keeps what is added.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

final class CellContentsCollector
  implements ElementCollector {
  
  private JRDesignCellContents contents;

  CellContentsCollector(JRDesignCellContents contents) {
    this.contents = contents;
  }
  
  public final void addElement(JRDesignElement element) {
    this.contents.addElement(element);
  }

  public final void addElementGroup(JRDesignElementGroup elementGroup) {
    this.contents.addElementGroup(elementGroup);
  }
}
