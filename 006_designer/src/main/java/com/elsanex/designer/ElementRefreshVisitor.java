package com.elsanex.designer;

final class ElementRefreshVisitor extends ReportItemVisitor {

  ElementRefreshVisitor(ReportFileManager owner) {
  }

  public final void visit(ChartElement chartElement) {
    super.visit(chartElement);
    // Charts without a dataset node are skipped; otherwise its dataset run parameters are
    // synchronized before its hyperlinks are committed.
    if (chartElement.getAxisSettings() != null) {
      chartElement.getAxisSettings().refreshIncrementWhenExpression();
      chartElement.getAxisSettings().commit();
    }
  }

  public final void visit(CrosstabNode crosstabNode) {
    super.visit(crosstabNode);
    // Crosstabs revalidate their dataset run after the default visit.
    crosstabNode.revalidateDatasetRun();
  }

}
