/*
 * Labels each subreport parameter in a viewer with its name and one shared parameter icon.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSubreportParameter;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for subreport parameters.
 */
final class SubreportParameterLabelProvider extends LabelProvider {

    /**
     * Icon for parameters
     */
    private Image parameterImage = DesignerImages.getImage("PARAMETER");

    SubreportParameterLabelProvider() {
        super();
    }

    public final String getText(Object o) {
        // Each element must be a JRSubreportParameter, or this cast throws ClassCastException.
        JRSubreportParameter p = (JRSubreportParameter)o;
        return p.getName();
    }

    public final Image getImage(Object o) {
        return parameterImage;
    }

}
