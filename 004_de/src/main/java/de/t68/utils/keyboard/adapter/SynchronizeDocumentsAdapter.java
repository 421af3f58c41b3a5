package de.t68.utils.keyboard.adapter;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Synchronizes two JTextFields.
 * 
 * The DocumentListener attaches to the keyboard field and mirrors
 * its content to the original.
 */
public class SynchronizeDocumentsAdapter extends DocumentAdapter {
	JTextField keyboardTextField;

	/**
	 * One-way mirror: only the keyboard field's document is listened to, so changes to the
	 * original never flow back.
	 */
	JTextField original;;

	/**
	 * Creates a new SynchronizeDocumentsAdapter which synchronizes the source and dest.
	 * The Adapter listens to changes in the source and replicates all changes to dest.
	 * @param source JTextField to take changes from
	 * @param dest JTextField to mirror changes to.
	 */
	public SynchronizeDocumentsAdapter(JTextField source, JTextField dest) {
		this.keyboardTextField = source;
		this.original = dest;

		keyboardTextField.getDocument().addDocumentListener(this);
	}

	/**
	 * Replicates insertions.
	 * @param e DocumentEvent
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		// The whole text is copied rather than the event's offset and length, so the original
		// always ends up equal to the source, even if the two had drifted apart.
		original.setText(keyboardTextField.getText());
	}

	/**
	 * Replicates removals.
	 * @param e DocumentEvent
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		// A replace shows up as a remove then an insert, so the original briefly holds the
		// shortened text between the two calls.
		original.setText(keyboardTextField.getText());
	}
}
