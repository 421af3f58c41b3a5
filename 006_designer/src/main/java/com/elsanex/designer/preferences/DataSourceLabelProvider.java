package com.elsanex.designer.preferences;

import com.elsanex.designer.DataSource;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * DataSourceLabelProvider.java
 * ----------------------------
 * A table label provider which is used for converting
 * data source objects into text values. Used by the
 * data sources preference page.
 * 
 * 
 */
final class DataSourceLabelProvider implements ITableLabelProvider {
    
    DataSourceLabelProvider() {
    }
    
    /**
     * Returns null.
     */
    public final Image getColumnImage(Object element, int column) {
        return null;
    }
    
    /**
     * Returns the text for a data source in the given column.
     * If the colulmn is 0 then the name is returned and if it
     * is 1 then the description is returned.
     */
    public final String getColumnText(Object element, int column) {
        // Elements must be DataSource instances; any other type throws ClassCastException.
        DataSource dataSource = (DataSource)element;
        if (column == 0) {
            return dataSource.getName();
        }
        else if (column == 1) {
            return dataSource.getDescription();
        }
        else {
            // should never happen
            return null;
        }
    }
    
    /**
     * Not supported.
     */
    public final void addListener(ILabelProviderListener arg0) {
    }
    
    /**
     * Does nothing.
     */
    public final void dispose() {        
    }
    
    /**
     * Returns true, saying that the label depends on the element.
     */
    public final boolean isLabelProperty(Object element, String property) {
        return true;
    }
    
    /**
     * Not supported.
     */
    public final void removeListener(ILabelProviderListener arg0) {
    }
}
