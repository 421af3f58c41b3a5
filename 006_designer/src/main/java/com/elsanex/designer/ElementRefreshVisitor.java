package com.elsanex.designer;

final class ElementRefreshVisitor extends ReportItemVisitor {

  ElementRefreshVisitor(ReportRefresher owner) {
  }

  public final void visit(ChartElement chartElement) {
    super.visit(chartElement);
    // Charts without a position-type object are skipped; otherwise it is reset before the refresh.
    if (chartElement.getPositionType2() != null) {
      chartElement.getPositionType2().reset();
      chartElement.getPositionType2().refresh();
    }
  }

  public final void visit(CrosstabNode crosstabNode) {
    super.visit(crosstabNode);
    // Crosstabs revalidate their dataset run after the default visit.
    crosstabNode.revalidateDatasetRun();
  }

}
