/*
 * Listener that, on any change it observes, stores a font property source into a chart element
 * under a fixed property name. It then fires that name again with the source's current font.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyChangeBridge implements PropertyChangeListener {
    private ChartElement model;
    private String propertyName;
    private FontPropertySource value;
    
    PropertyChangeBridge(ChartElement model, String propertyName, FontPropertySource value) {
        this.model = model;
        this.propertyName = propertyName;
        this.value = value;
    }
    public void propertyChange(PropertyChangeEvent event) {
        model.setPropertyValue(propertyName, value);
        // A null old value means PropertyChangeSupport never drops the event as unchanged.
        model.propertyChangeSupport.firePropertyChange(propertyName, null, value.getFont());
    }
}
