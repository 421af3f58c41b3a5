package de.t68.utils.keyboard;

import de.t68.utils.keyboard.button.KeyboardButton;
import de.t68.utils.keyboard.button.ToggleKeyboardButton;
import de.t68.utils.keyboard.event.VirtualKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Special keys like Caps Lock, Shift, Alt or Backspace
 * 
 */
public class SpecialKey extends KeyboardKey {
	/**
	 * Single-letter constant names are the persisted identifiers: getAsElement writes
	 * key.toString() into the "special" attribute, so renaming a constant changes the saved layout
	 * format.
	 */
	public static enum SpecialKeys {
		a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z;

		/**
		 * Create a keyboard key for a given text.
		 * 
		 * @param key
		 *            The name of a special key
		 * @return the created key or null if the name is unknown
		 */
		public static KeyboardKey getKeyboardKey(String fontName, String key) {
			try {
				// valueOf throws for an unknown or null name; the catch below logs it and returns
				// null, so callers must handle a null key.
				SpecialKeys specialKey = SpecialKeys.valueOf(key);
				switch (specialKey) {
				case a:
					return new SpecialKey(fontName, specialKey, "Caps Lock", 2);
				case b:
					return new SpecialKey(fontName, specialKey, "Back Space", 2);
				case c:
					return new SpecialKey(fontName, specialKey, "Alt", 2);
				case e:
					// Both e and f are labelled as Enter, but getKeyChar gives e the VK_ENTER char
					// and f a form feed.
					return new SpecialKey(fontName, specialKey, KeyEvent.getKeyText(KeyEvent.VK_ENTER), 2);
				case f:
					return new SpecialKey(fontName, specialKey, "Enter", 2);
				case g:
					return new SpecialKey(fontName, specialKey, "Alt Gr", 2);
				case h:
				case j:
				case m:
					return new SpecialKey(fontName, specialKey, "Shift", 2);
				case i:
					return new SpecialKey(fontName, specialKey, "IME", 2);
				case s:
					// The space bar has no label and spans eight grid columns; arrow and delete
					// keys span one, the rest two.
					return new SpecialKey(fontName, specialKey, "", 8);
				case x:
					return new SpecialKey(fontName, specialKey, "<--", 1);
				case y:
					return new SpecialKey(fontName, specialKey, "-->", 1);
				case z:
					return new SpecialKey(fontName, specialKey, KeyEvent.getKeyText(KeyEvent.VK_DELETE), 1);
				default:
					// Constants without a case here get an empty, one-column key that doesnt do
					// anything in doAction.
					return new SpecialKey(fontName, specialKey, "", 1);
				}
			} catch (Exception ex) {
				Logger.getLogger(SpecialKey.class).warn("", ex);
				return null;
			}
		}

		/**
		 * Get the key text for a keyboard key
		 * 
		 * @param key
		 *            The name of a special key
		 * @return the key text or null if there is none
		 */
		public static String getStringKey(String key) {
			try {
				SpecialKeys specialKey = SpecialKeys.valueOf(key);
				switch (specialKey) {
				case a:
					// This text is turned into a key code by VirtualKeyEvent.StringtoKeyCode, so
					// it has to stay in step with that lookup, not with the label shown on the
					// key.
					return KeyEvent.getKeyText(KeyEvent.VK_CAPS_LOCK);
				case b:
					return KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE);
				case c:
					return KeyEvent.getKeyText(KeyEvent.VK_ALT);
				case e:
				case f:
					return KeyEvent.getKeyText(KeyEvent.VK_ENTER);
				case g:
					return KeyEvent.getKeyText(KeyEvent.VK_ALT_GRAPH);
				case h:
				case j:
				case m:
					return KeyEvent.getKeyText(KeyEvent.VK_SHIFT);
				case i:
					return "IME";
				case s:
					return KeyEvent.getKeyText(KeyEvent.VK_SPACE);
				case x:
					return KeyEvent.getKeyText(KeyEvent.VK_LEFT);
				case y:
					return KeyEvent.getKeyText(KeyEvent.VK_RIGHT);
				case z:
					return KeyEvent.getKeyText(KeyEvent.VK_DELETE);
				default:
					// A null text here is passed straight on to StringtoKeyCode in getComponent
					// for keys without a case.
					return null;
				}
			} catch (Exception ex) {
				Logger.getLogger(SpecialKey.class).warn("", ex);
				return null;
			}
		}

		/**
		 * Get the keychar for a keyboard key
		 * 
		 * @param key
		 *            The name of a special key
		 * @return the keychar or CHAR_UNDEFINED if there is none
		 */
		public static char getKeyChar(String key) {
			try {
				SpecialKeys specialKey = SpecialKeys.valueOf(key);
				switch (specialKey) {
				case b:
					// The VK_ codes used as chars coincide with the control characters:
					// VK_BACK_SPACE is 8, VK_ENTER is 10, VK_SPACE is 32.
					return KeyEvent.VK_BACK_SPACE;
				case e:
					return KeyEvent.VK_ENTER;
				case f:
					return '\f';
				case s:
					return KeyEvent.VK_SPACE;
				default:
					// CHAR_UNDEFINED tells the listeners in VKeyboard to run doAction on press and
					// release instead of on typed.
					return KeyEvent.CHAR_UNDEFINED;
				}
			} catch (Exception ex) {
				Logger.getLogger(SpecialKey.class).warn("", ex);
				return KeyEvent.CHAR_UNDEFINED;
			}
		}
	}

	public SpecialKeys getKey() {
		return key;
	}

	public static final String Attr_Special = "special";
	/**
	 * The key to be used.
	 */
	private final SpecialKeys key;
	/**
	 * Text to show at the key.
	 */
	String textToShow;
	/**
	 * The width of the key
	 */
	int keyWidth;

	private AbstractButton button;

	Color backGroundColor;
	Color highLight;

	public SpecialKey(String fontName, SpecialKeys key, String textToShow, int keyWidth) {
		super(fontName);
		this.key = key;
		this.textToShow = textToShow;
		this.keyWidth = keyWidth;
	}

	/**
	 * Static, so every Shift button in every keyboard shares the model of the first one created;
	 * pressing one Shift shows all of them as selected.
	 */
	protected static ButtonModel shiftModel = null;
	
	@Override
	public AbstractButton getComponent(VirtualKeyListener vk) {
		KeyboardButton kButton = null;
		ToggleKeyboardButton toggleButton = null;
		switch (key) {
		case a:
		case c:
		case g:
			// Caps Lock, Alt and Alt Gr stay toggled until released again; their press and release
			// both reach doAction because getKeyChar gives them CHAR_UNDEFINED.
			toggleButton = new ToggleKeyboardButton(fontName, keyFontSize, VirtualKeyEvent.StringtoKeyCode(SpecialKeys.getStringKey(key.name().toString())), SpecialKeys.getKeyChar(key.name().toString()));
			toggleButton.setText(textToShow);
			toggleButton.addVirtualKeyListener(vk);
			button = toggleButton;
			break;
		case h:
		case j:
		case m:
			toggleButton = new ToggleKeyboardButton(fontName, keyFontSize, VirtualKeyEvent.StringtoKeyCode(SpecialKeys.getStringKey(key.name().toString())), SpecialKeys.getKeyChar(key.name().toString()));
			toggleButton.setText(textToShow);
			toggleButton.addVirtualKeyListener(vk);
			button = toggleButton;
			if (shiftModel == null) {
				shiftModel = button.getModel();
			} else {
				button.setModel(shiftModel);
			}
			break;
		case i:
			// The IME key is built from its label only, with no key code or char.
			toggleButton = new ToggleKeyboardButton(textToShow, fontName, keyFontSize);
			toggleButton.addVirtualKeyListener(vk);
			button = toggleButton;
			break;
		default:
			kButton = new KeyboardButton(fontName, keyFontSize, " ", " ", " ", " ", VirtualKeyEvent.StringtoKeyCode(SpecialKeys.getStringKey(key.name().toString())), SpecialKeys.getKeyChar(key.name().toString()));
			kButton.setText(textToShow);
			kButton.addVirtualKeyListener(vk);
			button = kButton;
			break;
		}

		// Saved after creation so setKeyboardModifier can switch between the normal colour and the
		// brighter highlight.
		backGroundColor = button.getBackground();
		highLight = backGroundColor.brighter();
		keyboardButton = button;

		return button;
	}

	@Override
	public int getKeyWidth() {
		return keyWidth;
	}

	@Override
	public void doAction(JTextField textField, VKeyboard keyboard, int eventID) {
		int pos = textField.getCaretPosition();
		switch (key) {
		case a:
			// Pressing flips Caps Lock; any other event ID clears it, so a toggle-button release
			// turns Caps Lock off.
			if (eventID == KeyEvent.KEY_PRESSED) {
				keyboard.setCapsLock(!keyboard.isCapsLock());
			} else {
				keyboard.setCapsLock(false);
			}
			break;
		case b:
			try {
				// At caret 0 there is nothing in front of it to delete.
				if (pos > 0)
					textField.getDocument().remove(pos - 1, 1);
				break;
			} catch (BadLocationException e1) {
				e1.printStackTrace();
				break;
			}
		case c:
			if (eventID == KeyEvent.KEY_PRESSED) {
				keyboard.setModifier(KeyboardModifier.alt);
			} else {
				keyboard.setModifier(KeyboardModifier.normal);
			}
			break;
		case g:
			if (eventID == KeyEvent.KEY_PRESSED) {
				keyboard.setModifier(KeyboardModifier.altshift);
			} else {
				keyboard.setModifier(KeyboardModifier.normal);
			}
			break;
		case h:
		case j:
		case m:
			if (eventID == KeyEvent.KEY_PRESSED) {
				keyboard.setModifier(KeyboardModifier.shift);
			} else {
				keyboard.setModifier(KeyboardModifier.normal);
			}
			break;
		case s:
			insertString(textField, keyboard, " ");
			break;
		case e:
		case f:
			textField.postActionEvent();
			break;
		case x: // left
			if (pos > 0 && eventID == KeyEvent.KEY_PRESSED)
				textField.setCaretPosition(pos - 1);
			break;
		case y: // right
			// The caret may sit at text length, one past the last character, but never beyond it.
			if (pos < textField.getText().length() && eventID == KeyEvent.KEY_PRESSED)
				textField.setCaretPosition(pos + 1);
			break;
		case z: // del
			try {
				// At the end of the text there is no character after the caret, so nothing is
				// removed.
				if (pos >= 0 && pos < textField.getText().length() && eventID == KeyEvent.KEY_PRESSED) {
					textField.getDocument().remove(pos, 1);
				}
				break;
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public Element getAsElement() {
		Element keyEl = new Element("Key");
		keyEl.setAttribute(Attr_Special, key.toString());
		// The width is written as "length"; the space bar, for example, is saved as length "8".
		keyEl.setAttribute("length", String.valueOf(keyWidth));
		return keyEl;
	}

	/**
	 * Set button specific properties caused by a change of the keyboard modifier.
	 * 
	 * @param capsLock
	 *            is Caps-Lock enabled?
	 * @param m
	 *            the current keyboard modifier
	 */
	@Override
	public void setKeyboardModifier(boolean capsLock, KeyboardModifier m) {
		// A newly built plain font is never bold, so the isBold guards below always pass; the
		// reset to plain depends on the font the button currently shows.
		Font cFont = new Font(fontName, Font.PLAIN, keyFontSize);
		Font plainFont = cFont.deriveFont(Font.PLAIN);
		Font boldFont = cFont.deriveFont(Font.BOLD);

		switch (key) {
		case a:
			if (capsLock) {
				setArmed(boldFont, highLight);
			} else {
				setArmed(plainFont, backGroundColor);
			}
			break;
		case c:
			if (!cFont.isBold() && m.equals(KeyboardModifier.alt)) {
				setArmed(boldFont, highLight);
			} else {
				if (button != null && !button.getFont().isPlain()) {
					setArmed(plainFont, backGroundColor);
				}
			}
			break;
		case g:
			if (!cFont.isBold() && m.equals(KeyboardModifier.altshift)) {
				setArmed(boldFont, highLight);
			} else {
				if (button != null && !button.getFont().isPlain()) {
					setArmed(plainFont, backGroundColor);
				}
			}
			break;
		case h:
		case j:
		case m:
			// Caps Lock already sets the shift modifier, so Shift is highlighted only when shift
			// comes from Shift itself.
			if (!cFont.isBold() && m.equals(KeyboardModifier.shift) && !capsLock) {
				setArmed(boldFont, highLight);
			} else {
				if (button != null && !button.getFont().isPlain()) {
					setArmed(plainFont, backGroundColor);
				}
			}
			break;
		default:
			// nothing to do in this case
			break;
		}
	}

	/**
	 * Set properties for the state toggle button if the modifier changes
	 * 
	 * @param font
	 *            the actual font
	 * @param color
	 *            the color to which the button should be changed
	 */
	private void setArmed(Font font, Color color) {
		// The font name is stored and the button shows the given font and colour; the stored
		// normal colour is kept.
		fontName = font.getName();
		if (button != null) {
			button.setFont(font);
			button.setBackground(color);
		}
	}
}
