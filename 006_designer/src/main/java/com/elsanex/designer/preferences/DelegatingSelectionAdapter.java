package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Custom subclass of {@link SelectionAdapter} that forwards the
 * source of each selection event to a {@link BoxSettingsDialog}.
 */
final class DelegatingSelectionAdapter extends SelectionAdapter {
	
	/**
	 * Receives the source widget of every selection event that this adapter handles.
	 */
	private BoxSettingsDialog delegate;
	
	DelegatingSelectionAdapter(BoxSettingsDialog delegate) {
		super();
		this.delegate = delegate;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public final void widgetSelected(SelectionEvent e) {
		// Only the source widget is passed on, so the dialog must tell the widgets apart itself.
		delegate.onWidgetChanged(e.getSource());
	}
	
}
