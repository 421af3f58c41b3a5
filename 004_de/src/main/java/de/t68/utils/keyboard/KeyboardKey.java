package de.t68.utils.keyboard;

import de.t68.utils.keyboard.button.KeyboardButton;
import de.t68.utils.keyboard.event.VirtualKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyListener;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.jdom.Element;

/**
 * This class represents a single button of a virtualkeyboard. Generally spoken,
 * this class is an 'adapter' for the class <code>keyboardbutton</code>. This
 * level of abstraction for buttons is needed to set and get the content of a
 * button from an XML configuration file.
 * 
 */
public class KeyboardKey {

	/**
	 * the String representation of the XML element of this class
	 */
	public static final String Element_Key = "Key";

	/**
	 * the String representation of the name of the 'normal' key attribute of
	 * the XML element of this class
	 */
	public static final String Attr_Normal = "normal";

	/**
	 * the String representation of the name of the 'shift' key attribute of the
	 * XML element of this class
	 */
	public static final String Attr_Shift = "shift";

	/**
	 * the String representation of the name of the 'alt' key attribute of the
	 * XML element of this class
	 */
	public static final String Attr_Alt = "alt";

	/**
	 * the String representation of the name of the 'altshift' key attribute of
	 * the XML element of this class
	 */
	public static final String Attr_AltGr = "altgr";

	/**
	 * the character to use as key
	 */
	protected String normalKey;

	/**
	 * the character to use as grouped key
	 */
	protected String shiftKey;

	/**
	 * the character to use as alted Key
	 */
	protected String altKey;

	/**
	 * the character to use as alted grouped Key
	 */
	protected String altshiftKey;

	/**
	 * the to use <code> Font </code> family name
	 */
	protected String fontName;

	/**
	 * the currently set Button. May be null, if not yet initialised
	 */
	protected AbstractButton keyboardButton;

	/**
	 * The default size of charakters on the keys
	 */
	protected int keyFontSize = 18;

	/**
	 * creates a basic Key with the given fontname, but no keycontent.
	 * 
	 * @param fontName
	 *            the to font to use in html syntax
	 */
	protected KeyboardKey(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * Creates a KeyboardKey with a given fontname from a given XML element
	 * 
	 * @param fontName
	 *            the to use font in html syntax
	 * @param keyEl
	 *            The reference to the XML element
	 */
	public KeyboardKey(String fontName, Element keyEl) {
		this(fontName);

		String normal = keyEl.getAttributeValue(Attr_Normal);
		String shift = keyEl.getAttributeValue(Attr_Shift);
		String alt = keyEl.getAttributeValue(Attr_Alt);
		String altshift = keyEl.getAttributeValue(Attr_AltGr);

		// When normal and shift differ only in case, they are normalised, e.g. "A"/"a" becomes
		// normal "a" and shift "A". Otherwise both are kept as given. A missing normal attribute
		// throws NullPointerException here.
		shiftKey = normal.equalsIgnoreCase(shift) ? shift.toUpperCase() : shift;
		normalKey = normal.equalsIgnoreCase(shift) ? normal.toLowerCase()
				: normal;
		altKey = alt;
		altshiftKey = altshift;
	}

	/**
	 * An unlisted modifier falls back to the normal content.
	 */
	private String getContent(KeyboardModifier modifier) {
		switch (modifier) {
		case alt:
			return altKey;
		case altshift:
			return altshiftKey;
		case normal:
			return normalKey;
		case shift:
			return shiftKey;
		default:
			return normalKey;
		}
	}

	/**
	 * Creates a KeyboardKey and returns its KeyboardButton
	 * 
	 * @return the KeyboardButton of this KeyboardKey
	 */
	public AbstractButton getComponent(VirtualKeyListener vkListener) {
		KeyboardButton keyboardButton;
		// The key code and the character are both taken from normalKey, so normalKey must be
		// non-null and non-empty. An empty string throws ArrayIndexOutOfBoundsException.
		keyboardButton = new KeyboardButton(fontName, keyFontSize, normalKey,
				shiftKey, altKey, altshiftKey,
				VirtualKeyEvent.StringtoKeyCode(normalKey), normalKey
						.toCharArray()[0]);

		keyboardButton.addVirtualKeyListener(vkListener);
		// Keeps the button so that later content and modifier changes can reach it.
		this.keyboardButton = keyboardButton;
		return this.keyboardButton;
	}

	/**
	 * Changes the Content of the Buttontext
	 * 
	 * @param normalKey
	 *            the content of the keyboardbutton while no key is pressed
	 * @param shiftKey
	 *            the content of the keyboardbutton while the shitfkey or the
	 *            capslock is set
	 * @param altKey
	 *            the content of the keyboardbutton while the alt Key is pressed
	 * @param altshiftKey
	 *            the content of the keyboardbutton while the shift and alt key
	 *            is pressed
	 */
	public void changeContentButton(String normalKey, String shiftKey,
			String altKey, String altshiftKey) {
		// Before getComponent has run, this call is ignored and the stored key texts stay as they
		// were.
		if (keyboardButton != null) {
			this.normalKey = normalKey;
			this.shiftKey = shiftKey;
			this.altKey = altKey;
			this.altshiftKey = altshiftKey;
			if (keyboardButton instanceof KeyboardButton)
				((KeyboardButton) keyboardButton).setContent(normalKey, shiftKey, altKey, altshiftKey);
		}
	}

	public int getKeyFontSize() {
		return keyFontSize;
	}

	/**
	 * the with of this key corresponding to all other keys. Width 1 means
	 * default width.
	 * 
	 * @return
	 */
	public int getKeyWidth() {
		return 1;
	}

	/**
	 * Inserts the String at the current cursorposition of the Textbox
	 * 
	 * @param textField
	 * @param s
	 *            The String to insert
	 */
	protected void insertString(JTextField textField, VKeyboard keyboard,
			String s) {
		try {
			int pos = textField.getCaretPosition();
			textField.getDocument().insertString(pos, s, null);
			// After each insert, the modifier goes back to shift when caps lock is on and to
			// normal otherwise, so shift and alt apply to one typed key only.
			keyboard.setModifier(keyboard.isCapsLock() ? KeyboardModifier.shift
					: KeyboardModifier.normal);
		} catch (BadLocationException e) {
			// A bad caret position is only logged. The text is left unchanged and the modifier is
			// not reset.
			e.printStackTrace();
		}
	}

	/**
	 * Executes actions that the key wants to do to the textField
	 * 
	 * @param textField
	 *            The textField to work with.
	 * @param eventID
	 *            the id of the key event
	 */
	public void doAction(JTextField textField, VKeyboard keyboard, int eventID) {

		switch (eventID) {
		// Released events are ignored. Only typed events insert text, which avoids inserting twice
		// per keystroke.
		case KeyEvent.KEY_RELEASED:
			break;
		case KeyEvent.KEY_TYPED:
			insertString(textField, keyboard, getContent(keyboard.getModifier()));
			break;
		}
	}

	/**
	 * Creates an instace of Element to create an XML structure
	 * 
	 * @return the created instance of Element
	 */
	public Element getAsElement() {
		Element key = new Element(Element_Key);
		// Only set contents are written, so a key read from XML with missing attributes is written
		// back without them.
		if (normalKey != null)
			key.setAttribute(Attr_Normal, normalKey);
		if (shiftKey != null)
			key.setAttribute(Attr_Shift, shiftKey);
		if (altKey != null)
			key.setAttribute(Attr_Alt, altKey);
		if (altshiftKey != null)
			key.setAttribute(Attr_AltGr, altshiftKey);
		return key;
	}

	/**
	 * If the keyboardModifier is changed, this method changebs the key to the
	 * new view corresponding to its KeyboardModifier <code>m</code>
	 * 
	 * @param m
	 *            The new KeyboardModifier for the key
	 */
	public void setKeyboardModifier(boolean capsLock, KeyboardModifier m) {
		// Assumes getComponent has already run. Otherwise keyboardButton is null and this throws
		// NullPointerException.
		KeyboardButton keyboardButton = (KeyboardButton) this.keyboardButton;
		keyboardButton.setKeyboardModifier(m);
		this.keyboardButton = keyboardButton;
	}

	/**
	 * Sets the size of the Keyboard Font Only.
	 * 
	 * @param keyFontSize
	 */
	public void setKeyFontSize(int keyFontSize) {
		this.keyFontSize = keyFontSize;
	}
}
