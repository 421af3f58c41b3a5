/*
 * Removes a style element from its container as an undoable GEF command and detaches everything
 * that used that style. execute first gathers two groups: element parts kept in styleListeners,
 * reached by propagating a StyleUsageVisitor over the report, and report styles in the styles node
 * whose parent style is the removed one, kept in styledElements. Both groups get a null style, the
 * element is taken out, and the report fires a style change. redo repeats this with the groups
 * execute gathered, and undo reinserts the element and hands the style back to both groups.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;

import org.eclipse.gef.commands.Command;

public final class ApplyStyleCommand extends Command {

    private DesignNode container;

    private DesignNode element;

    private int oldIndex = -1;

    /**
     * Element parts whose style is cleared on execute and redo and restored on undo; stays null
     * until addStyleListener is first called.
     */
    ArrayList styleListeners;

    private ArrayList styledElements;

    public ApplyStyleCommand() {
    }

    void addStyleListener(ElementPart elementPart) {
        if (styleListeners == null) {
            styleListeners = new ArrayList();
        }
        styleListeners.add(elementPart);
    }

    private void addStyledElement(ReportStyle reportStyle) {
        if (styledElements == null) {
            styledElements = new ArrayList();
        }
        styledElements.add(reportStyle);
    }

    public void setContainer(DesignNode container) {
        this.container = container;
    }

    public void setElement(DesignNode element) {
        this.element = element;
    }

    public void execute() {
        JRStyle targetStyle = (JRStyle) element.getModel();

        ReportDesign report = (ReportDesign) container.getParent();
        report.propagate(new StyleUsageVisitor(this, targetStyle));
        List children = report.getStylesNode().getChildren();
        for (int i = 0; i < children.size(); i++) {
            ReportStyle reportStyle = (ReportStyle) children.get(i);
            // Identity comparison, so only styles whose parent is this exact model object are
            // detached.
            if (reportStyle.getParentStyle() == targetStyle) {
                addStyledElement(reportStyle);
            }
        }

        notifyStyleListeners((JRStyle) null);
        notifyStyledElements((JRStyle) null);

        // Remember the position so that undo can put the element back there.
        oldIndex = container.indexOfChild(element);
        element.setParent(null);
        container.removeChild(element);
        report.fireStyleChanged();
    }

    private void notifyStyleListeners(JRStyle style) {
        if (styleListeners != null) {
            for (int i = 0; i < styleListeners.size(); i++) {
                ElementPart elementPart = (ElementPart) styleListeners.get(i);
                elementPart.setElementStyle(style);
            }
        }
    }

    private void notifyStyledElements(JRStyle style) {
        if (styledElements != null) {
            for (int i = 0; i < styledElements.size(); i++) {
                ReportStyle reportStyle = (ReportStyle) styledElements.get(i);
                reportStyle.setParentStyle(style);
            }
        }
    }

    /**
     * Reuses the groups gathered by execute rather than walking the report again, so execute must
     * have run once before this.
     */
    public void redo() {
        element.setParent(null);
        container.removeChild(element);

        notifyStyleListeners((JRStyle) null);
        notifyStyledElements((JRStyle) null);

        ReportDesign report = (ReportDesign) container.getParent();
        report.fireStyleChanged();
    }

    public void undo() {
        element.setParent(container);
        // Appends when the saved index is out of range. With 3 children and the element at index
        // 1, removal leaves 2 and undo reinserts at 1; if the container has since shrunk to 1
        // child, 1 is not below 1 and the element goes last.
        if (oldIndex > -1 && oldIndex < container.getChildren().size()) {
            container.insertChild(oldIndex, element);
        } else {
            container.addChild(element);
        }
        JRDesignStyle targetStyle = (JRDesignStyle) element.getModel();

        ReportDesign report = (ReportDesign) container.getParent();
        notifyStyleListeners(targetStyle);
        notifyStyledElements(targetStyle);

        report.fireStyleChanged();
    }
}
