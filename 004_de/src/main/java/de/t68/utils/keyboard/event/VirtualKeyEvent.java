package de.t68.utils.keyboard.event;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A key event of a virtual keyboard button. Besides the data of a
 * <code>KeyEvent</code> it carries the text of the key and an extra text.
 */
public class VirtualKeyEvent extends KeyEvent {

	private static final long serialVersionUID = 1L;

	/** the key names that <code>StringtoKeyCode</code> turns back into key codes */
	private static final int[] NAMED_KEYS = { VK_CAPS_LOCK, VK_BACK_SPACE, VK_ALT, VK_ENTER, VK_ALT_GRAPH,
			VK_SHIFT, VK_SPACE, VK_LEFT, VK_RIGHT, VK_DELETE };

	private final String keyString;

	private final String extraString;

	public VirtualKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar,
			String keyString, String extraString) {
		super(source, id, when, modifiers, keyCode, keyChar);
		this.keyString = keyString;
		this.extraString = extraString;
	}

	public VirtualKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar,
			int keyLocation, String keyString, String extraString) {
		super(source, id, when, modifiers, keyCode, keyChar, keyLocation);
		this.keyString = keyString;
		this.extraString = extraString;
	}

	public String getKeyString() {
		return keyString;
	}

	public String getExtraString() {
		return extraString;
	}

	/**
	 * Gets the key code for a key text: a key name as given by
	 * <code>KeyEvent.getKeyText</code>, "IME", or a single character.
	 * 
	 * @return the key code, or <code>VK_UNDEFINED</code> for null or an unknown text
	 */
	public static int StringtoKeyCode(String s) {
		if (s == null || s.isEmpty())
			return VK_UNDEFINED;
		if (s.equals("IME"))
			return VK_INPUT_METHOD_ON_OFF;
		if (s.codePointCount(0, s.length()) == 1)
			return getExtendedKeyCodeForChar(s.codePointAt(0));
		for (int code : NAMED_KEYS) {
			if (getKeyText(code).equals(s))
				return code;
		}
		return VK_UNDEFINED;
	}
}
