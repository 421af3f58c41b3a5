/*
 * Undoable command that removes a report font node from its container and clears the font from
 * each text element and chart title or subtitle font registered with it. Callers set the container
 * and font node, register the referencing models through the add methods, then execute; redo and
 * undo reuse the same lists, and undo puts the node back at its old index and reattaches the font
 * to those references.
 */
package com.elsanex.designer;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;

import org.eclipse.gef.commands.Command;

public final class PartDeleteCommand extends Command {
    private DesignNode container;
    private DesignNode fontElement;
    /**
     * Child position recorded by execute; -1 until then, and undo appends instead when it is out
     * of range.
     */
    private int fontIndex;
    /**
     * Reference lists are created lazily on first add; null means none were registered.
     */
    ArrayList fontListeners;
    ArrayList nameFontReferences;
    ArrayList styleFontReferences;

    public PartDeleteCommand() {
        fontIndex = -1;
    }

    void addFontListener(TextElementModel textElementModel) {
        if(fontListeners == null) fontListeners = new ArrayList();
        fontListeners.add(textElementModel);
    }

    void addNameFontReference(ChartElement chartComponentModel) {
        if(nameFontReferences == null) nameFontReferences = new ArrayList();
        nameFontReferences.add(chartComponentModel);
    }

    void addStyleFontReference(ChartElement chartComponentModel) {
        if(styleFontReferences == null) styleFontReferences = new ArrayList();
        styleFontReferences.add(chartComponentModel);
    }

    public final void setContainer(DesignNode new_container) {
        container = new_container;
    }

    public final void setFontElement(DesignNode fontElement) {
        this.fontElement = fontElement;
    }

    public final void execute() {
        JRReportFont reportFont = (JRReportFont)fontElement.getJasperObject();
        // The container's parent must be a ReportDesign, or the cast throws.
        ReportDesign design = (ReportDesign)container.getParent();
        // Propagation happens before the clearing calls, which then act on whatever the lists
        // hold.
        design.propagate(new JdbcDataSourceDialog(this, reportFont));
        notifyFontListeners(null);
        updateNameFonts(null);
        updateStyleFonts(null);
        // The index is read before removal so undo can reinsert at the same spot.
        fontIndex = container.indexOfChild(fontElement);
        fontElement.setParent(null);
        container.removeChild(fontElement);
        design.fireFontChanged();
    }

    private void notifyFontListeners(JRReportFont reportFont) {
        if(fontListeners != null) {
            for(int childElementCounter = 0; childElementCounter < fontListeners.size(); childElementCounter++) {
                TextElementModel listener = (TextElementModel)fontListeners.get(childElementCounter);
                listener.setReportFont(reportFont);
            }

        }
    }

    private void updateNameFonts(JRReportFont reportFont) {
        if(nameFontReferences != null) {
            for(int i = 0; i < nameFontReferences.size(); i++) {
                ChartElement chartComponentModel = (ChartElement)nameFontReferences.get(i);
                ((JRDesignFont)chartComponentModel.getTitleFont()).setReportFont(reportFont);
            }

        }
    }

    private void updateStyleFonts(JRReportFont reportFont) {
        if(styleFontReferences != null) {
            for(int i = 0; i < styleFontReferences.size(); i++) {
                ChartElement chartComponentModel = (ChartElement)styleFontReferences.get(i);
                ((JRDesignFont)chartComponentModel.getSubtitleFont()).setReportFont(reportFont);
            }

        }
    }

    /**
     * Redo repeats the removal and clearing but does not propagate again or re-record the index.
     */
    public final void redo() {
        fontElement.setParent(null);
        container.removeChild(fontElement);
        notifyFontListeners(null);
        updateNameFonts(null);
        updateStyleFonts(null);
        ((ReportDesign)container.getParent()).fireFontChanged();
    }

    public final void undo() {
        fontElement.setParent(container);
        // With a stored index of 3 and only two children left, the range check fails and the node
        // is appended.
        if(fontIndex > -1 && fontIndex < container.getChildren3().size()) container.insertChild(fontIndex, fontElement);
        else container.addChild(fontElement);
        JRDesignReportFont reportFont = (JRDesignReportFont)fontElement.getJasperObject();
        ReportDesign design = (ReportDesign)container.getParent();
        notifyFontListeners(reportFont);
        updateNameFonts(reportFont);
        updateStyleFonts(reportFont);
        design.fireFontChanged();
    }
}
