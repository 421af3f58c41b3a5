/*
 * Workbench action that collapses every item in the outline tree of the report editor's active
 * designer editor. run casts the workbench part to ReportEditor, asks the designer editor for its
 * IContentOutlinePage adapter and, if the page's control is an SWT Tree, clears each item's
 * expanded state before recursing into its children. Nothing happens when the editor is not
 * adaptable, has no outline page, or its page control is not a Tree.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CollapseAllAction extends WorkbenchPartAction {
	
	public final static String COLLAPSE_ALL_ID = "com.elsanex.designer.collapseAll";
	
	public CollapseAllAction(IWorkbenchPart part) {
		super(part);
		configureAction();
	}
	
	private void configureAction() {
		setId(COLLAPSE_ALL_ID);
		setText("Collapse All");
		setToolTipText("Collapse All");
		setImageDescriptor(DesignerImages.COLLAPSE_ALL);
		setDisabledImageDescriptor(DesignerImages.COLLAPSE_ALL_DISABLED);
	}
	
	public void run() {
		ReportEditor reportEditor = (ReportEditor)getWorkbenchPart();
		DesignerEditor activeEditor = reportEditor.getDesignerEditor();
		if (activeEditor instanceof IAdaptable) {
			// The outline page interface is loaded by name on the first run and kept in the static
			// contentOutlinePageClass, so later runs reuse that Class object.
			IContentOutlinePage page = (IContentOutlinePage)((IAdaptable)activeEditor).getAdapter(contentOutlinePageClass == null ? (contentOutlinePageClass = loadClass("org.eclipse.ui.views.contentoutline.IContentOutlinePage")) : contentOutlinePageClass); //$NON-NLS-1$
			if (page != null) {
				Control control = page.getControl();
				if (control instanceof Tree) {
					collapseTree((Tree)control);
				}
			}
		}
	}
	
	private void collapseTree(Tree tree) {
		TreeItem[] items = tree.getItems();
		collapseItems(items);
	}
	
	/**
	 * Depth-first: an item is collapsed before its children, and a null child array ends that
	 * branch.
	 */
	private void collapseItems(TreeItem[] items) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].setExpanded(false);
				collapseItems(items[i].getItems());
			}
		}
	}
	
	/**
	 * Always enabled; run itself does nothing when no outline tree is found.
	 */
	public boolean calculateEnabled() {
		return true;
	}
	
	public static Class contentOutlinePageClass;
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers need
	 * no try block.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
