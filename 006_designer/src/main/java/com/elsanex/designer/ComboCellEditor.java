/*
 * A JFace cell editor backed by an SWT CCombo that holds string values, optionally shown through
 * separate display strings at the same indexes. The edited value is the item at the selected
 * index, or the combo's typed text when nothing is selected (index -1). createControl attaches
 * key, selection, traverse and focus listeners built with this editor. applyEdit commits by
 * reading the selection, validating, firing the apply event and deactivating; Escape cancels,
 * while Tab and loss of focus commit.
 */
package com.elsanex.designer;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class ComboCellEditor extends CellEditor {
    private CCombo combo;
    private String[] items;
    private String[] displayItems;
    
    /**
     * Index into items of the current choice, or -1 when the combo's own text is the value;
     * doGetValue branches on it.
     */
    private int selectedIndex;
    
    private static final int DEFAULT_STYLE = SWT.NONE;
    
    public ComboCellEditor() {
        setStyle(DEFAULT_STYLE);
    }
    
    public ComboCellEditor(Composite parent, String[] items) {
        this(parent, items, null, DEFAULT_STYLE);
    }
    
    /**
     * The superclass constructor already creates the combo through createControl before these
     * fields are set, which is why refreshItems fills it afterwards.
     */
    public ComboCellEditor(Composite parent, String[] items, String[] displayItems, int style) {
        super(parent, SWT.NONE);
        this.displayItems = displayItems;
        this.items = items;
        refreshItems();
    }
    
    private String[] getItems() {
        return this.items;
    }
    
    private void setItems(String[] items) {
        this.items = items;
        if (this.combo != null && this.items != null) {
            this.combo.removeAll();
            // When displayItems is present it alone fills the combo, and display entry i stands
            // for items[i] when doGetValue maps the selection back.
            if (this.displayItems != null) {
                for (int i = 0; i < this.displayItems.length; i++) {
                    this.combo.add(this.displayItems[i], i);
                }
            }
            else {
                for (int i = 0; i < this.items.length; i++) {
                    this.combo.add(this.items[i], i);
                }
            }
            this.setValueValid(true);
            this.selectedIndex = -1;
            this.combo.select(this.selectedIndex);
        }
    }
    
    protected final Control createControl(Composite parent) {
        this.combo = new CCombo(parent, getStyle());
        this.combo.setFont(parent.getFont());
        
        this.combo.addKeyListener(new KeyPressAdapter(this));
        this.combo.addSelectionListener(new DefaultSelectionListener(this));
        this.combo.addTraverseListener(new KeyTraverseBlocker(this));
        this.combo.addFocusListener(new FocusLostListener(this));
        
        return this.combo;
    }
    
    protected final Object doGetValue() {
        // With no selection the typed text is returned as is, so the value can be a string that is
        // not among items.
        if (this.selectedIndex == -1) {
            return this.combo.getText();
        }
        return this.items[this.selectedIndex];
    }
    
    protected final void doSetFocus() {
        this.combo.setFocus();
    }
    
    /**
     * The minimum width is ten average characters plus 10 pixels, so a 7-pixel average character
     * gives 80. Before the combo exists or after it is disposed, 60 is used. The GC holds a native
     * resource and is disposed right after measuring.
     */
    public final LayoutData getLayoutData() {
        LayoutData data = super.getLayoutData();
        if (this.combo == null || this.combo.isDisposed()) {
            data.minimumWidth = 60;
        }
        else {
            GC gc = new GC(this.combo);
            data.minimumWidth = (gc.getFontMetrics().getAverageCharWidth() * 10) + 10;
            gc.dispose();
        }
        return data;
    }
    
    /**
     * Looks the value up in items with equals. On a match that index is selected; otherwise the
     * value is cast to String and set as the combo text, so an unmatched value of another type
     * throws ClassCastException. selectedIndex is then read back from the combo.
     */
    protected final void doSetValue(Object value) {
        int index = -1;
        for (int j = 0; j < this.items.length; j++) {
            if (this.items[j].equals(value)) {
                index = j;
                break;
            }
        }
        if (index == -1) {
            this.combo.setText((String)value);
        }
        else {
            this.combo.select(index);
        }
        this.selectedIndex = this.combo.getSelectionIndex();
    }
    
    private void refreshItems() {
        if (this.combo != null && this.items != null) {
            this.combo.removeAll();
            if (this.displayItems != null) {
                for (int i = 0; i < this.displayItems.length; i++) {
                    this.combo.add(this.displayItems[i], i);
                }
            }
            else {
                for (int i = 0; i < this.items.length; i++) {
                    this.combo.add(this.items[i], i);
                }
            }
            this.setValueValid(true);
            this.selectedIndex = -1;
            this.combo.select(this.selectedIndex);
        }
    }
    
    /**
     * The selection is captured before doGetValue so the value matches what is shown. If
     * validation fails, the error message is used as a MessageFormat pattern with the value as
     * {0}. The apply event still fires for invalid values, and then the editor deactivates.
     */
    final void applyEdit() {
        this.selectedIndex = this.combo.getSelectionIndex();
        Object newResponse = doGetValue();
        this.markDirty();
        boolean isValid = isCorrect(newResponse);
        this.setValueValid(isValid);
        if (!isValid) {
            this.setErrorMessage(MessageFormat.format(getErrorMessage(), newResponse));
        }
        fireApplyEditorValue();
        deactivate();
    }
    
    /**
     * Commits only while activated, so focus lost after deactivation does not apply the value
     * again.
     */
    protected final void focusLost() {
        if (isActivated()) {
            this.applyEdit();
        }
    }
    
    protected final void keyReleaseOccured(KeyEvent keyEvent) {
        if (keyEvent.character == '\u001b') { // Escape
            fireCancelEditor();
        }
        else if (keyEvent.character == '\t') { // tab
            this.applyEdit();
        }
    }
    
}
