/*
 * Toolbar contribution that hosts a combo box and keeps its items in step with the active editor.
 * From construction it listens to the part service. Each activated part is adapted to fM and bound
 * as the editor, and the item registers with that editor so editor refreshes call updateItems.
 * Subclasses supply the items and handle selection in onSelect. Disposing either the item or its
 * combo removes both registrations.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Toolbar item with combo control.<br>
 * 
 * 
 */
public abstract class ComboToolbarItem
		extends ContributionItem
		implements IPartListener, Refreshable, SelectionListener {
	
	private IPartService partService;
	public fM editor;
	public Combo combo;
	private ToolItem toolItem;
	/**
	 * Passed to the Combo constructor as its second argument, so it must be set before fill runs.
	 */
	private int comboWidth = 12;
	private String toolTip;
	
	public ComboToolbarItem(IPartService partService) {
		this.partService = partService;
		partService.addPartListener(this);
	}
	
	/**
	 * On win32 the preferred width is increased by the width of one "8" in the control's font.
	 */
	public int computeWidth(Control control) {
		int width = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
		if (SWT.getPlatform().equals("win32")) { //$NON-NLS-1$
			width += FigureUtilities.getTextWidth("8", control.getFont()); //$NON-NLS-1$
		}
		return width;
	}
	
	public void setComboWidth(int i) {
		this.comboWidth = i;
	}
	
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}
	
	public abstract String[] getItems();
	
	public Control createControl(Composite parent) {
		combo = new Combo(parent, comboWidth);
		if (toolTip != null) {
			combo.setToolTipText(toolTip);
		}
		combo.addSelectionListener(this);
		// Disposing the combo also disposes this item, which unregisters its part and refresh
		// listeners.
		combo.addDisposeListener(e -> dispose());
		combo.setItems(getItems());
		// toolItem must already exist here, so this method depends on fill creating the separator
		// item first.
		toolItem.setWidth(computeWidth(combo));
		updateItems();
		return combo;
	}
	
	public void fill(ToolBar parent, int index) {
		// A separator ToolItem hosts the custom control. It is created before the control because
		// createControl sets its width.
		toolItem = new ToolItem(parent, SWT.SEPARATOR, index);
		Control control = createControl(parent);
		toolItem.setControl(control);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IContributionItem#dispose()
	 */
	public void dispose() {
		partService.removePartListener(this);
		if (editor != null) {
			editor.removeRefreshable(this);
		}
        // Once combo is null, later selection events do nothing, because both selection handlers
        // check it.
        combo = null;
		super.dispose();
	}
	
	/**
	 * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partActivated(IWorkbenchPart part) {
		// A part that cannot adapt to fM yields null, which detaches this item from any editor.
		// The fM class object is looked up once and then reused.
		setEditor((fM) part.getAdapter(editorClass == null ? (editorClass = loadClass("com.elsanex.designer.fM")) : editorClass));
	}
	public static Class editorClass;
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partBroughtToTop(IWorkbenchPart part) {
		// do nothing
	}

	/**
	 * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partClosed(IWorkbenchPart part) {
	}

	/**
	 * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partDeactivated(IWorkbenchPart part) {
	}

	/**
	 * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partOpened(IWorkbenchPart part) {
	}
	
	public void refresh() {
		updateItems();
	}
	
	public void setEditor(fM editor) {
		if (this.editor != null) {
			this.editor.removeRefreshable(this);
		}
		this.editor = editor;
		// The old editor is unregistered first, and items are updated for the new editor (which
		// may be null) before registering with it. Refreshes therefore come only from the current
		// editor.
		updateItems();
		if (this.editor != null) {
			this.editor.addRefreshable(this);
		}
	}
	
	public abstract void updateItems();
	
	public final void widgetSelected(SelectionEvent event) {
		if (combo != null && ! combo.isDisposed()) {
			onSelect();
		}
	}
	
	public final void widgetDefaultSelected(SelectionEvent event) {
		if (combo != null && ! combo.isDisposed()) {
			onSelect();
		}
	}
	
	/**
	 * Disposes this item when the combo is disposed.
	 */
	public void onWidgetDisposed(DisposeEvent event) {
		dispose();
	}
	
	public abstract void onSelect();
	
}
