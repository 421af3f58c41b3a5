/*
 * Adapts a JRDesignFrame to ElementCollector, so elements and element groups handed to the
 * collector go straight into that frame in call order.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignFrame;

final class FrameElementCollector implements ElementCollector {

  private JRDesignFrame frame;

  FrameElementCollector(JRDesignFrame frame) {
    this.frame = frame;
  }

  public final void addElement(JRDesignElement child) {
    frame.addElement(child);
  }

  public final void addElementGroup(JRDesignElementGroup group) {
    frame.addElementGroup(group);
  }

}
