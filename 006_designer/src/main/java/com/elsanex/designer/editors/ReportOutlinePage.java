/*
 * Outline page showing the report as a GEF tree that shares the report editor's edit domain, key
 * handler and action registry. init wires the editor's undo, redo, clipboard, delete, properties,
 * move and collapse actions into the page's action bars and toolbar. createControl builds the
 * tree, configures it, joins it to the parent's selection synchronizer so selections follow the
 * editor's other viewers, and only then loads the document. dispose leaves the synchronizer and
 * disposes the context menu before the base class cleans up.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.CrosstabNode;
import com.elsanex.designer.DesignerEditPartFactory;
import com.elsanex.designer.ElementWrapper;
import com.elsanex.designer.ReportDragSourceListener;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

public final class ReportOutlinePage extends ContentOutlinePage {

	private final ReportEditor editor;

	private Control control;
	
	private DesignerContextMenuProvider contextMenu;
	
	private final ReportViewerPart parentEditor;

	public ReportOutlinePage(ReportViewerPart parentEditor) {
		// The tree viewer is created here, but its control only exists once createControl runs.
		super(new TreeViewer());
		this.parentEditor = parentEditor;
		// The parent's editor must be a ReportEditor, or this cast fails.
		this.editor = (ReportEditor) parentEditor.getEditor();
	}

	@Override
	public final void init(final IPageSite pageSite) {
		super.init(pageSite);

		final ActionRegistry registry = editor.getActionRegistry();
		final IActionBars bars = pageSite.getActionBars();
		String id;

		id = ActionFactory.UNDO.getId();
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = ActionFactory.REDO.getId();
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = ActionFactory.CUT.getId();
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = ActionFactory.COPY.getId();
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = ActionFactory.PASTE.getId();
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = ActionFactory.DELETE.getId();
		bars.setGlobalActionHandler(id, registry.getAction(id));
		
		id = "com.elsanex.designer.properties";
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = "com.elsanex.designer.moveUp";
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = "com.elsanex.designer.moveDown";
		bars.setGlobalActionHandler(id, registry.getAction(id));

		id = "com.elsanex.designer.collapseAll";
		bars.setGlobalActionHandler(id, registry.getAction(id));
		
		final IToolBarManager manager;
		manager = bars.getToolBarManager();
		
		// Toolbar order is move down, move up, a separator, then collapse all.
		manager.add(registry.getAction("com.elsanex.designer.moveDown"));
		manager.add(registry.getAction("com.elsanex.designer.moveUp"));
		manager.add(new Separator());
		manager.add(registry.getAction("com.elsanex.designer.collapseAll"));

		// Makes the newly registered global handlers take effect.
		bars.updateActionBars();
	}

	private void configureViewer() {
		getViewer().setEditDomain(editor.getEditDomain());
		getViewer().setEditPartFactory(new DesignerEditPartFactory());
		getViewer().setKeyHandler(editor.getKeyHandler());
		contextMenu = new DesignerContextMenuProvider(getViewer(),
				editor.getActionRegistry());
		getViewer().setContextMenu(contextMenu);
		getViewer().addDragSourceListener(
				new ReportDragSourceListener(getViewer()));
	}

	public final void createControl(final Composite parent) {
		this.control = getViewer().createControl(parent);

		// The viewer is configured and registered after its control exists and before contents are
		// set.
		configureViewer();
		registerViewer();
		setContents(parentEditor.getDocument());
	}

	@Override
	public final void dispose() {
		unregisterViewer();
		contextMenu.dispose();
		
		super.dispose();
	}

	/**
	 * Null until createControl has run.
	 */
	public final Control getControl() {
		return (this.control);
	}
	
	private void registerViewer() {
		parentEditor.getSelectionSynchronizer().addViewer(getViewer());
	}

	private void setContents(final CrosstabNode model) {
		// A null document leaves the tree empty.
		if (model != null) {
			getViewer().setContents(new ElementWrapper(model));
		}
	}

	private void unregisterViewer() {
		parentEditor.getSelectionSynchronizer().removeViewer(getViewer());
	}
	
	@Override
	public final EditPartViewer getViewer() {
		return (super.getViewer());
	}
	
}
