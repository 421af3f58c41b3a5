package de.t68.utils.keyboard.adapter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A <code>DocumentListener</code> that reports every change to
 * {@link #textChanged(DocumentEvent)}.
 */
public class DocumentAdapter implements DocumentListener {

	@Override
	public void insertUpdate(DocumentEvent e) {
		textChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		textChanged(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		textChanged(e);
	}

	/**
	 * Called on every change of the document.
	 */
	protected void textChanged(DocumentEvent e) {
	}
}
