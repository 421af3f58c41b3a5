package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRStyle;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A <code>PropertyDescriptor</code> that is used to display a list of reusable styles.
 */
public class StyleComboPropertyDescriptor extends PropertyDescriptor {

    /**
     * A label provider that outputs the name of referenced styles.
     */
    private static LabelProvider labelProvider = new LabelProvider() {
        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
         */
        public String getText(Object element) {
            // Null is the empty-style choice and shows as blank. A style not found in the active
            // document's style section also shows blank.
            if (element == null) {
                return "";
            }
            ReportStyle style = DesignerPlugin.getActiveDocument().getStyleSection().findStyle((JRStyle)element);
            return style == null ? "" : style.getDescription2();
        }
    };

    /**
     * Constructs a property descriptor with the given id and display name.
     * 
     * @param id the id of the property
     * @param displayName the name to display for the property
     */
    public StyleComboPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        setLabelProvider(labelProvider);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
     */
    public CellEditor createPropertyEditor(Composite parent) {
        // SWT.READ_ONLY allows only the listed choices to be picked, never typed text.
        CellEditor editor =
            new StyleComboCellEditor(parent, getStyleChoices(), SWT.READ_ONLY);
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
    }

    /**
     * Returns the choices to be displayed for this property.
     */
    private ReportStyle[] getStyleChoices() {
        /* Get styles in report */
        List allStyles = DesignerPlugin.getActiveDocument().getStyleSection().getStyles();
        // Capacity is one more than the style count to make room for the leading null entry. Index
        // 0 is always null, which StyleComboCellEditor treats as "no style".
        ArrayList styles = new ArrayList(allStyles.size() + 1);
        /* Add empty style */
        styles.add(null);
        /* Add styles in the same section that come before the current element */
        ReportElementNode selectedObject =
            DesignerPlugin.getDesignEditor().getSelectedNodes()[0];
        // Only the first selected node is used, so the selection must not be empty. When a style
        // is selected, only the styles listed before it are offered, which excludes the style
        // itself.
        if (selectedObject instanceof ReportStyle) {
            ReportStyle currentStyle = (ReportStyle)selectedObject;
            for (Iterator it = allStyles.iterator(); it.hasNext();) {
                ReportStyle nextStyle = (ReportStyle)it.next();
                // Compared by identity, not equals.
                if (nextStyle == currentStyle) {
                    break;
                }
                styles.add(nextStyle);
            }
        } else {
            styles.addAll(allStyles);
        }
        return (ReportStyle[])styles.toArray(new ReportStyle[styles.size()]);
    }
}
