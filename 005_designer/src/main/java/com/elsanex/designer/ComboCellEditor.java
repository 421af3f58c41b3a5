package com.elsanex.designer;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ComboCellEditor extends CellEditor {
	private static final int DEFAULT_STYLE = SWT.NONE;
	private String[] items;
	private String[] displayItems;
	/**
	 * -1 means no list item is chosen and the typed text is the value.
	 */
	private int selectedIndex;
	private CCombo combo;

	public ComboCellEditor() {
		setStyle(DEFAULT_STYLE);
	}

	public ComboCellEditor(Composite parent, String[] items) {
		this(parent, items, null, DEFAULT_STYLE);
	}

	public ComboCellEditor(Composite parent, String[] items, String[] displayItems, int style) {
		super(parent, style);
		// Display labels are shown in the list but items are returned, so both arrays must line up
		// index for index.
		this.displayItems = displayItems;
		setItems(items);
	}

	public String[] getItems() {
		return this.items;
	}

	/**
	 * Sets the items to appear in this combo box. No item is selected afterwards.
	 */
	public void setItems(String[] items) {
		this.items = items;
		refreshItems();
	}

	/**
	 * Creates and returns a new <code>CCombo</code> instance with the
	 * listeners of this cell editor attached.
	 */
	public Control createControl(Composite parent) {
		combo = new CCombo(parent, getStyle());
		combo.setFont(parent.getFont());
		combo.addKeyListener(new KeyAdapter() {
			private final ComboCellEditor editor;

			public void keyPressed(KeyEvent e) {
				// Key presses go to keyReleaseOccured, where Escape cancels and Tab commits.
				editor.keyReleaseOccured(e);
			}
			{
				editor = ComboCellEditor.this;
			}
		});
		combo.addSelectionListener(new SelectionAdapter() {
			private final ComboCellEditor editor;

			public void widgetDefaultSelected(SelectionEvent event) {
				handleDefaultSelection(editor);
			}
			{
				editor = ComboCellEditor.this;
			}
		});
		combo.addTraverseListener(new TraverseListener() {
			private final ComboCellEditor editor;

			public void keyTraversed(TraverseEvent e) {
				// Vetoes traversal for these two detail codes so the keys stay with the combo
				// instead of moving focus.
				if (e.detail == 2 || e.detail == 4)
					e.doit = false;
			}
			{
				editor = ComboCellEditor.this;
			}
		});
		combo.addFocusListener(new FocusAdapter() {
			private final ComboCellEditor editor;

			public void focusLost(FocusEvent e) {
				editor.focusLost();
			}
			{
				editor = ComboCellEditor.this;
			}
		});
		return combo;
	}

	/**
	 * Returns the selected item, or the typed text if no item is selected.
	 */
	public Object doGetValue() {
		if (selectedIndex == -1)
			return combo.getText();
		else
			return this.items[selectedIndex];
	}

	/**
	 * Sets focus to the combo box.
	 */
	public void doSetFocus() {
		combo.setFocus();
	}

	/**
	 * Returns the layout data of the cell. The minimum width is
	 * 10 characters if the combo box exists and is not disposed,
	 * else it is 60 pixels.
	 */
	public LayoutData getLayoutData() {
		LayoutData layoutData = super.getLayoutData();
		if (combo == null || combo.isDisposed())
			layoutData.minimumWidth = 60;
		else {
			// make the comboBox 10 characters wide
			GC gc = new GC(combo);
			// Ten average characters plus 10 pixels, so an average width of 7 gives 80.
			layoutData.minimumWidth = (gc.getFontMetrics().getAverageCharWidth() * 10) + 10;
			gc.dispose();
		}
		return layoutData;
	}

	/**
	 * Selects the matching item, or sets the text of the combo box if
	 * no item matches.
	 * 
	 * @param value
	 *            the value to show
	 */
	public void doSetValue(Object value) {
		int index = -1;
		for (int i = 0; i < items.length; ++i) {
			if (items[i].equals(value)) {
				index = i;
				break;
			}
		}
		// A value not in the list must be a String, which is shown as typed text.
		if (index == -1)
			combo.setText((String) value);
		else
			combo.select(index);
		this.selectedIndex = combo.getSelectionIndex();
	}

	/**
	 * Update the list of choices in the combo box
	 */
	private void refreshItems() {
		if (combo != null && items != null) {
			combo.removeAll();
			if (displayItems != null) {
				for (int i = 0; i < displayItems.length; i++)
					combo.add(displayItems[i], i);
			} else {
				for (int i = 0; i < items.length; i++)
					combo.add(items[i], i);
			}
			setValueValid(true);
			// Refilling the list clears the selection, so the value is the typed text until an
			// item is picked.
			selectedIndex = -1;
			combo.select(selectedIndex);
		}
	}

	/**
	 * Commit the value of the combo box
	 */
	private void commitSelection() {
		selectedIndex = combo.getSelectionIndex();
		Object value = doGetValue();
		markDirty();
		// An invalid value is still applied. It is only marked invalid, with the message formatted
		// from it.
		boolean isValid = isCorrect(value);
		setValueValid(isValid);
		if (!isValid)
			setErrorMessage(MessageFormat.format(getErrorMessage(), new Object[] {
				value
			}));
		fireApplyEditorValue();
		deactivate();
	}

	public void focusLost() {
		// Skipped once commitSelection has deactivated the editor, so a value is not applied
		// twice.
		if (isActivated())
			commitSelection();
	}

	public void keyReleaseOccured(KeyEvent keyEvent) {
		// '\033' is Escape.
		if (keyEvent.character == '\033')
			fireCancelEditor();
		else if (keyEvent.character == '\t')
			commitSelection();
	}

	/**
	 * Handles a default selection event from the combo box.
	 * 
	 * @param editor
	 *            the editor whose selection is committed
	 */
	public static void handleDefaultSelection(ComboCellEditor editor) {
		editor.commitSelection();
	}
}
