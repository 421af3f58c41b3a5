/*
 * A toolbar contribution that shows a read-only drop-down of data source names, headed by a
 * placeholder entry, and passes the user's pick to the zoom controller. The combo exists only
 * after a fill method runs. The constructor registers with the data source manager from the plugin
 * settings, so any change to the manager's list repopulates the items. refreshSelection shows the
 * stored name when the manager still has it and the placeholder otherwise. It runs on focus gain,
 * after repopulation and when the name is set from outside.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.util.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class DataSourceComboItem extends ContributionItem implements Listener, ModelChangeListener {
    /**
     * Null until fill creates it and again after dispose; refreshSelection and populateDataSources
     * return early while it is null or disposed.
     */
    private Combo combo;
    private ToolItem toolItem;
    private ZoomController zoomController;
	private DataSourceManager dataSourceRegistry;
    /**
     * Last name taken from the combo or set from outside; applyComboSelection compares it with the
     * combo text so the controller hears only of real changes.
     */
    private String selectedDataSource;
        
    public DataSourceComboItem(ZoomController zoomController) {
        Assert.isNotNull(zoomController);
        this.zoomController = zoomController;
		dataSourceRegistry = DesignerPlugin.getInstance().getSettings();
		dataSourceRegistry.addListener(this);
        // The combo does not exist yet at construction, so this call returns at once.
        refreshSelection();        
    }
    
    private void refreshSelection() {
        if (combo == null || combo.isDisposed()) {
            return;
        }
        // Listeners come off while the selection is changed in code, so events raised by setText
        // or select do not reach applyComboSelection.
        try {
        	// change selection
	        combo.removeListener(SWT.Selection, this);
	        combo.removeListener(SWT.DefaultSelection, this);
	        if (selectedDataSource != null && dataSourceRegistry.hasDataSource(selectedDataSource)) {
	        	combo.setText(selectedDataSource);
	        } else {
	        	// Index 0 is the placeholder added by populateDataSources, so a null or unknown
	        	// name shows the placeholder.
	        	combo.select(0);
	        }
	        combo.addListener(SWT.Selection, this);
	        combo.addListener(SWT.DefaultSelection, this);
    	} catch (SWTException exception) {
    		// ignored on GTK
    		if (!SWT.getPlatform().equals("gtk")) {
    			throw exception;
    		}
        }
    }
    
    private Control createCombo(Composite parent) {
        combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.addListener(SWT.Selection, this);
        combo.addListener(SWT.DefaultSelection, this);
		// Focus-in re-runs refreshSelection, so the shown entry matches the stored name when the
		// user returns to the combo.
		combo.addListener(SWT.FocusIn, this);	
		populateDataSources();        
        refreshSelection();
        return combo;        
    }
    
    /**
     * Measures the width of a single character to be displayed in the combo text field.
     * 
     * @param combo the combo to draw the text on
     */
    private int measureCharWidth(Combo combo) {
        // The GC holds a native resource, so it is disposed in finally even if measuring throws.
        GC gc = new GC(combo);        
        try {
            return gc.getFontMetrics().getAverageCharWidth();
        } finally {
            gc.dispose();
        }
    }

    public void dispose() {
        combo = null;
        zoomController = null;
		// Unregistering before the reference is dropped stops the manager from calling
		// modelChanged on this item.
		dataSourceRegistry.removeListener(this);
		dataSourceRegistry = null;
    }
    
    public final void fill(Composite parent) { 
        createCombo(parent);
    }

    public final void fill(Menu parent, int index) {
        // The assertion always fails, so filling a menu raises an assertion failure.
        Assert.isTrue(false, "Can't add zoom combo to a menu"); //$NON-NLS-1$        
    }
    
    public void fill(ToolBar parent, int index) {
        toolItem = new ToolItem(parent, SWT.SEPARATOR, index);
        Control control = createCombo(parent);
        // The item is sized to 40 average characters of the combo font; a 7-pixel average gives
        // 280 pixels.
        toolItem.setWidth(measureCharWidth(combo) * 40);
        toolItem.setControl(control);
    }
    
    private void applyComboSelection() {
        String text = combo.getText();
        // Re-selecting the same text does nothing. Picking the placeholder counts as a change and
        // sends its label text.
        if (!text.equals(selectedDataSource)) {
        	selectedDataSource = text;
            zoomController.setDataSource(text);
        }
    }

    public void handleEvent(Event event) {
        switch (event.type) {
        case SWT.Selection:
        case SWT.DefaultSelection:
            applyComboSelection();                
            break;
		case SWT.FocusIn:
		    refreshSelection();
		}
    }

    public void modelChanged(DataSourceManager registry) {
        populateDataSources();
	}
    
    private void populateDataSources() {
        if (combo == null || combo.isDisposed()) {
            return;
        }
        String[] names = dataSourceRegistry.getDataSourceNames();
        // One extra slot holds the placeholder at index 0 and the names follow in order, so names
        // {A, B} give items placeholder, A, B.
        String[] items = new String[names.length + 1];
        items[0] = "- Select a Data Source -";
        System.arraycopy(names, 0, items, 1, names.length);
        combo.setItems(items);
        // After the items are replaced, the stored name is shown again, or the placeholder if the
        // manager no longer has it.
        refreshSelection();
    }
    
    public void setSelectedDataSource(String name) {
        selectedDataSource = name;
        refreshSelection();
    }
    
    public String getSelectedDataSource() {
        return selectedDataSource;
    }

}
