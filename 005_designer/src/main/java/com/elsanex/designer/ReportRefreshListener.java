package com.elsanex.designer;

public class ReportRefreshListener extends ElementVisitor2 {

	private final ReportFileManager manager;
	
	ReportRefreshListener(ReportFileManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Refresh the chart before the report is written.
	 */
	public void visit(ChartElement element) {
		super.visit(element);
		if (element.getChartModel() != null) {
			element.getChartModel().refresh();
			element.getChartModel().rebuild();
		}
	}

	/**
	 * Regenerate the crosstab before the report is written.
	 */
	public void visit(CrosstabElement element) {
		super.visit(element);
		element.regenerate();
	}

}
