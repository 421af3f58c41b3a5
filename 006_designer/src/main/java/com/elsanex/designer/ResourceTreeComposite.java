/*
 * Composite showing a titled drill-down tree of the workspace, from which the caller learns the
 * chosen resource. The public constructor lays out a wrapping title label, a spacer label and the
 * tree viewer, sized by the given width and height hints. setSelectedResource stores a resource
 * and notifies the single listener with a synthetic selection event. revealResource selects a
 * resource in the tree without sending that notification.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;

public final class ResourceTreeComposite extends Composite {
	/**
	 * Package-private; createTreeViewer sets its input to the workspace.
	 */
	TreeViewer treeViewer;
	
	private Listener selectionListener;
	private IResource selectedResource;
	/**
	 * Passed to the content provider's setShowAll when the tree is built.
	 */
	private boolean showFiles = true;
	
	private static final int DEFAULT_WIDTH	= 320;
	private static final int DEFAULT_HEIGHT	= 300;
	
	private ResourceTreeComposite(Composite parent, Listener listener) {
		this(parent, listener, null);
	}
	
	private ResourceTreeComposite(Composite parent, Listener listener, String title) {
		this(parent, listener, null, true);
	}
	
	private ResourceTreeComposite(
		Composite parent, 
		Listener listener, 
		String title, 
		boolean showFiles
	) {
		this(parent, listener, title, true, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	public ResourceTreeComposite(
		Composite parent, 
		Listener listener, 
		String title, 
		boolean showFiles, 
		int width, 
		int height) 
	{
		super(parent, SWT.NONE);
		this.selectionListener = listener;
		this.showFiles = showFiles;
		setFont(parent.getFont());
		buildLayout(title, width, height);
	}
	
	/**
	 * The event's widget is this composite, so the listener can call getSelectedResource on it to
	 * read the new value. The listener runs synchronously, before this method returns.
	 */
	public final void setSelectedResource(IResource resource) {
		this.selectedResource = resource;
		if (selectionListener != null) {
			Event e = new Event();
			e.type = SWT.Selection;
			e.widget = this;
			selectionListener.handleEvent(e);
		}
	}
	
	private void createLabelledTree(String title) {
		buildLayout(title, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	/**
	 * The default GridLayout has one column, so the title, the spacer and the tree stack
	 * vertically; a margin width of zero keeps them flush with the sides.
	 */
	private void buildLayout(String title, int width, int height) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_BOTH));
		Label label = new Label(this, SWT.WRAP);
		label.setText(title);
		label.setFont(getFont());
		new Label(this, SWT.NONE); // spacer

		createTreeViewer(width, height);
	}
	
	private void createTreeViewer(int width, int height) {
		DrillDownComposite drillDownComposite = new DrillDownComposite(this, SWT.BORDER);
		GridData spec = new GridData(GridData.FILL_BOTH);
		// Width and height are size hints for the bordered drill-down area, such as 320 by 300
		// from the default constants.
		spec.widthHint = width;
		spec.heightHint = height;
		drillDownComposite.setLayoutData(spec);
		drillDownComposite.setFont(getFont());

		treeViewer = new TreeViewer(drillDownComposite, SWT.NONE);
		// setChildTree links the drill-down navigation controls to this viewer.
		drillDownComposite.setChildTree(treeViewer);
		ResourceTreeContentProvider cp = new ResourceTreeContentProvider();
		cp.setShowAll(showFiles);
		treeViewer.setContentProvider(cp);
		treeViewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		treeViewer.addSelectionChangedListener(new ResourceSelectionListener(this));
		treeViewer.addDoubleClickListener(new ExpandCollapseListener(this));
		treeViewer.setInput(ResourcesPlugin.getWorkspace());
		treeViewer.getTree().setFont(getFont());
	}
	
	public final IResource getSelectedResource() {
		return selectedResource;
	}
	
	private void focusTree() {
		treeViewer.getTree().setFocus();
	}
	
	/**
	 * Updates the stored resource, expands each of its ancestors and then selects it, scrolling it
	 * into view. Unlike setSelectedResource, this method does not call the listener. The resource
	 * must not be null.
	 */
	public final void revealResource(IResource resource) {
		selectedResource = resource;
		List path = new ArrayList();
		IContainer current = resource.getParent();
		while (current != null) {
			// Inserting at index 0 puts the ancestors in root-first order. For a file in folder
			// src of project p, the list becomes the workspace root, then p, then src.
			path.add(0, current);
			current = current.getParent();
		}
		treeViewer.setExpandedElements(path.toArray());
		treeViewer.setSelection(new StructuredSelection(resource), true);
	}

}
