package com.elsanex.designer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;

/**
 * Base class of pages that may be embedded in the designer.
 */
public abstract class EditorPageBase implements EditorPanel, IAdaptable
{
	/**
	 * The editor that is embedding this page.
	 */
	private IEditorPart editorPart;

	/**
	 * The model from which data is used.
	 */
	private PageModel model;

	/** The SWT control for this page, <b>null</b> if the control has not been created yet. */
	private Control control;

	/**
	 * Creates a new page for the specified editor.
	 */
	public EditorPageBase( IEditorPart editor )
	{
		this.editorPart = editor;
	}

	/**
	 * {@inheritDoc}
	 */
	public final IEditorPart getEditor()
	{
		return editorPart;
	}

	/**
	 * {@inheritDoc}
	 */
	public final PageModel getModel()
	{
		return model;
	}

	private void assignModel( PageModel model )
	{
		this.model = model;
	}

	/**
	 * Sets this editor page's datamodel to the given model.
	 */
	public void setModel( PageModel model )
	{
		// Subclasses can override setModel, so the private assignModel sets the field without
		// going through an override.
		assignModel( model );
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void refresh()
	{}

	/**
	 * Returns the SWT control of the EditorPage.
	 */
	public final Control getControl()
	{
		return control;
	}

	/**
	 * Sets the SWT control associated with this EditorPage.
	 */
	protected final void setControl( Control control )
	{
		this.control = control;
	}

	/**
	 * Disposes the page's control, if it exists.
	 */
	public void dispose()
	{
		if( control != null && !control.isDisposed() )
		{
			control.dispose();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void activate()
	{
		// Focus is given only to a control that exists and is not disposed. Before createControl,
		// or after disposal, this does nothing.
		if( control != null && !control.isDisposed() )
		{
			control.setFocus();
		}
	}
}
