package com.elsanex.designer.editors;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;

/** Provides an editor palette for report editors */
final class EditorPaletteProvider extends PaletteViewerProvider {
	private ReportEditor editor;
	
	EditorPaletteProvider(ReportEditor editor, EditDomain domain) {
		// The editor argument is not stored.
		super(domain);
	}
	
	/** Configures the palette viewer with a customizer and drag support */
	protected final void configurePaletteViewer(final PaletteViewer pViewer) {
		super.configurePaletteViewer(pViewer);
		
		// The customizer is set after the base configuration.
		pViewer.setCustomizer(new ReportPaletteCustomizer());

		// Allow templates to be dragged from the palette
		pViewer.addDragSourceListener(new TemplateTransferDragSourceListener(pViewer));
	}	
}
