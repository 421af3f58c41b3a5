/*
 * A palette view page that shares its palette viewer with the editor's flyout composite. When the
 * control is created, the new viewer is registered as the flyout's external viewer, and on dispose
 * that link is cleared before the page itself is torn down.
 */
package com.elsanex.designer.editors;

import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;
import org.eclipse.swt.widgets.Composite;

final class PalettePage2 extends PaletteViewerPage {

	private ReportEditor editor;
	
	public PalettePage2(ReportEditor editor, PaletteViewerProvider provider) {
		super(provider);
		
		this.editor = editor;
	}

	/**
	 * @see org.eclipse.gef.ui.views.palette.PaletteViewerPage#createControl(Composite)
	 */
	@Override
	public final void createControl(Composite parent) {
		super.createControl(parent);
		// The flyout composite may be null, in which case the viewer is not shared.
		if (editor.flyoutComposite != null)
			editor.flyoutComposite.setExternalViewer(viewer);
	}

	/**
	 * @see org.eclipse.gef.ui.views.palette.PaletteViewerPage#dispose()
	 */
	@Override
	public final void dispose() {
		// Cleared first, while the viewer still exists, so the flyout is not left holding it after
		// super.dispose.
		if (editor.flyoutComposite != null)
			editor.flyoutComposite.setExternalViewer(null);
		super.dispose();
	}

	/**
	 * Allows access to the PaletteViewer for this page.
	 * @return the PaletteViewer
	 */
	public final PaletteViewer getPaletteViewer() {
		return viewer;
	}

}
