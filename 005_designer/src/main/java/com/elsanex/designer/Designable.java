/*
 * Extends ReportElementNode with the calls a design view needs to be bound to a report, refreshed,
 * given a selection and zoomed.
 */
package com.elsanex.designer;

public interface Designable extends ReportElementNode {

	public SectionContainer getSelectionModel() ;

	public void refresh();

	public void setReportDesign(JasperReportDesigner reportDesign);

	public void setElementSelection(ElementVisitor selectionVisitor);

	public int getZoomLevel();
}
