package de.t68.utils.keyboard.adapter;

import de.t68.utils.keyboard.KeyboardLayout;
import de.t68.utils.keyboard.LanguageMap;
import de.t68.utils.keyboard.VKeyboard;

import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 *
 *	JTextfield - Adapter for the VKeyboard.
 * 
 * Usage:
 *
 * 	Wrap your JTextField:
 *
 *	new JTextFieldAdapter(jTextField);
 *
 */
public class JTextFieldAdapter extends VKeyboardAdapter {
	/**
	 * JTextField of the JPopupMenu for VKeyboard
	 */
	JTextField keyboardTextField;

	/**
	 * Original JTextField
	 */
	JTextField original;

	/**
	 * Constructs a JTextFieldAdapter which wraps the given JTextField
	 * @param original the primary JTextField to wrap
	 */
	public JTextFieldAdapter(JTextField original) {
		super();

		this.original = original;
		// The popup edits this separate field, not the original, so the keyboard can live in a
		// JPopupMenu without reparenting the caller's component.
		this.keyboardTextField = new JTextField();
		keyboardTextField.setFont(original.getFont());
		// The listener registers itself on the keyboard field's document, so it stays reachable
		// through that field without being stored here.
		new SynchronizeDocumentsAdapter(keyboardTextField, original);
		original.addMouseListener(this);
	}

	/**
	 * Constructs a JTextFieldAdapter which wraps the given JPasswordField
	 * @param original the primary JPasswordField to wrap
	 */
	public JTextFieldAdapter(JPasswordField original) {
		super();

		this.original = original;
		// A JPasswordField is used here so typed text in the popup is masked just like in the
		// wrapped field.
		this.keyboardTextField = new JPasswordField();
		keyboardTextField.setFont(original.getFont());
		new SynchronizeDocumentsAdapter(keyboardTextField, original);
		original.addMouseListener(this);
	}

	/**
	 * Constructs a JTextFieldAdapter which wraps the given JTextField
	 * @param original the primary JTextField to wrap
	 * @param keyFontSize the preferred font size of the keyboard
	 */
	public JTextFieldAdapter(JTextField original, int keyFontSize) {
		super(keyFontSize);

		this.original = original;
		this.keyboardTextField = new JTextField();
		keyboardTextField.setFont(original.getFont());
		new SynchronizeDocumentsAdapter(keyboardTextField, original);
		original.addMouseListener(this);
	}

	/**
	 * Constructs a JTextFieldAdapter which wraps the given JPasswordField
	 * @param original the primary JPasswordField to wrap
	 * @param keyFontSize the preferred font size of the keyboard
	 */
	public JTextFieldAdapter(JPasswordField original, int keyFontSize) {
		super(keyFontSize);

		this.original = original;
		this.keyboardTextField = new JPasswordField();
		keyboardTextField.setFont(original.getFont());
		new SynchronizeDocumentsAdapter(keyboardTextField, original);
		original.addMouseListener(this);
	}

	/**
	 * Shows a new VirtualKeyboard for this JTextField
	 */
	@Override
	public void showVirtualKeyboard() {
		// Copy before showing, because syncing runs only from keyboard field to original; edits
		// made directly in the original would otherwise be lost on the next keystroke.
		keyboardTextField.setText(original.getText());

		// The popup and VKeyboard are built once and reused, so a locale change after the first
		// show does not change the layout.
		if(popup == null) {
			popup = new JPopupMenu();
			LanguageMap lmap = LanguageMap.getInstance();
			KeyboardLayout layout = lmap.getKeyboardLayoutForCurrentLocale();

			VKeyboard keyboard = new VKeyboard(layout, keyFontSize, keyboardTextField);
			popup.add(keyboard);
			popup.pack();
		}

		// Anchored at the original's top-left corner; subclasses may move it afterwards.
		popup.show(original, 0, 0);
	}
}
