/*
 * Groups a report's unit settings into three child containers: two MarginPropertySource parts
 * built with different numeric arguments and a PageBreakManager. The section listens to the
 * report's "report.units" property and calls fireDetached on every change it receives. getChildren
 * returns a new array each time, always in the order dimensions, selector, margins.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 
 * Set of units for the report.
 * 
 */
public class UnitsSection extends AbstractChangeSource implements PropertyChangeListener
{

 private JasperReportDesigner report;
 private MarginPropertySource dimensionsPart;
 private PageBreakManager unitsSelector;
 private MarginPropertySource marginsPart;

 public UnitsSection(JasperReportDesigner report){
  this.report = report;
  dimensionsPart = new MarginPropertySource(report, 1);
  unitsSelector = new PageBreakManager(report);
  marginsPart = new MarginPropertySource(report, 4);
  // Registering here ties the section's lifetime to the report, which holds this listener until it
  // is removed.
  report.addPropertyChangeListener("report.units", this);
 }

 public ElementContainer[] getChildren(){
  return new ElementContainer[]{dimensionsPart, unitsSelector, marginsPart};
 }

 public ElementInfo getModel(){
  return report.getUnits();
 }

 public void propertyChange(PropertyChangeEvent event)
 {
  // The event's old and new values are not read; any units change makes the section fire detached.
  fireDetached();
 }
 
 public ElementContainer getUnitsSelector()
 {
  return unitsSelector;
 } 
}
