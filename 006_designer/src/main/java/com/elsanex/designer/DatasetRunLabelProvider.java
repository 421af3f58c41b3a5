/*
 * Labels a dataset run by its dataset name and gives an empty string for a null element.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRDatasetRun;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider that returns the dataset name.
 * 
 */
final class DatasetRunLabelProvider extends LabelProvider {
    public final String getText(final Object element) {
        String text;
        if (element == null) {
            text = "";
        } else {
            // Any non-null element must be a JRDatasetRun, or this cast throws ClassCastException.
            text = ((JRDatasetRun) element).getDatasetName();
        }
        
        return text;
    }
}
