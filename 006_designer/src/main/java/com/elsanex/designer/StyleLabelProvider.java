/*
 * Labels JRStyle elements with the display name of their wrapper in the current editor's report
 * model. It gives an empty string for null elements or for styles that have no wrapper.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRStyle;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * LabelProvider for displaying style resources in widgets.
 *
 * @see org.eclipse.jface.viewers.LabelProvider
 */
final class StyleLabelProvider extends LabelProvider {

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public final String getText(Object element) {
        if (element == null) {
            return "";
        }
        ReportStyle style = DesignerPlugin.getDesignerEditor().getReportModel().getStyles().findWrapper((JRStyle) element);
        return (style == null) ? "" : style.getName2();
    }
}
