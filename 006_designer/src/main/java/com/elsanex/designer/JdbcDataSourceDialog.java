/*
 * Visitor that reports to a PartDeleteCommand owner which visited items use one report font,
 * compared by identity. Static text and ExpressionHolder2 elements go to addFontListener when
 * their report font is that font; for charts, a matching title font goes to addNameFontReference
 * and a matching subtitle font to addStyleFontReference, so one chart can be reported twice.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;

/**
 * Reports to the owner the elements that use the given report font.
 */
final class JdbcDataSourceDialog extends ReportItemVisitor {

  public JdbcDataSourceDialog(PartDeleteCommand owner, JRReportFont reportFont) {
    this.owner = owner;
    this.reportFont = reportFont;
  }

  private void notifyElementChanged(TextElementModel element) {
    if (element.getReportFont() != null && element.getReportFont() == this.reportFont) {
      this.owner.addFontListener(element);
    }
  }
  
  private boolean matchesReportFont(JRFont font) {
    if (font != null && font.getReportFont() == this.reportFont) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void visit(StaticTextElement element) {
    notifyElementChanged(element);
  }
  
  @Override
  public final void visit(ExpressionHolder2 element) {
    notifyElementChanged(element);
  }
  
  @Override
  public final void visit(ChartElement element) {
    if (matchesReportFont(element.getTitleFont())) {
      this.owner.addNameFontReference(element);
    }
    if (matchesReportFont(element.getSubtitleFont())) {
      this.owner.addStyleFontReference(element);
    }
  }

  private PartDeleteCommand owner;
  private JRReportFont reportFont;
}
