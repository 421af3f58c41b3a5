package de.t68.utils.keyboard.event;

import java.util.EventObject;

/**
 * Sent when an IME key is activated; carries the IME mode of the key.
 */
public class ImeKeyEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String imeString;

	public ImeKeyEvent(Object source, String imeString) {
		super(source);
		this.imeString = imeString;
	}

	public String getImeString() {
		return imeString;
	}
}
