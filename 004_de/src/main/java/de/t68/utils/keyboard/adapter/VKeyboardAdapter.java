package de.t68.utils.keyboard.adapter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Base of the adapters that show a <code>VKeyboard</code> in a popup for an
 * existing component. A click on the wrapped component shows the keyboard.
 */
public abstract class VKeyboardAdapter extends MouseAdapter {

	/** the popup holding the keyboard, built on first show */
	protected JPopupMenu popup;

	/** the preferred font size of the keys */
	protected int keyFontSize = 18;

	public VKeyboardAdapter() {
	}

	public VKeyboardAdapter(int keyFontSize) {
		this.keyFontSize = keyFontSize;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		showVirtualKeyboard();
	}

	/**
	 * Shows the virtual keyboard.
	 */
	public abstract void showVirtualKeyboard();
}
