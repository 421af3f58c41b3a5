package de.t68.utils.keyboard.button;

import de.t68.utils.keyboard.event.ImeKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyListener;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import javax.swing.JToggleButton;

/**
 * 
 * ToggleKeyboardButton können eine Lang-Taste auf der Tastatur darstellen.
 * 
 */
public final class ToggleKeyboardButton extends JToggleButton {
	/**
	 * Default Serial Version UID 
	 */
	private static final long serialVersionUID = -8252286795285966567L;

	protected final class SpecialKeyItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				for (VirtualKeyListener l : vkListener) {
					// Selecting sends only KEY_PRESSED and deselecting sends KEY_RELEASED, so a
					// modifier stays held until the button is toggled off.
					l.keyPressed(new VirtualKeyEvent(ToggleKeyboardButton.this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, keyChar, 0, " ", ""));
				}
			}
			else {
				for (VirtualKeyListener l : vkListener) {
					l.keyReleased(new VirtualKeyEvent(ToggleKeyboardButton.this, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, keyChar, 0, " ", ""));
				}
			}
		}
	}

	/**
	 * implementation of ItemListener for IME keys
	 * 
	 */
	protected final class IMEKeyItemListener implements ItemListener{
		/**
		 * InputMethod-Activation Mode des Toggle-Buttons.
		 */
		protected String imeMode;

		/**
		 * 
		 * Initialisiert {@link IMEKeyItemListener} mit gegebenem IME-Modus.
		 * 
		 * @param imeMode InputMethod-Activation Mode des Toggle-Buttons 
		 */
		public IMEKeyItemListener(String imeMode) {
			this.imeMode = imeMode;
		}

		@Override
		public void itemStateChanged(final ItemEvent e) {
			// This fires on both select and deselect, so listeners get two IME events per full
			// toggle cycle.
			for(VirtualKeyListener l : vkListener) {
				l.imeKeyActivated(new ImeKeyEvent(ToggleKeyboardButton.this, imeMode));
			}
		}
	}

	/**
	 * VirtualKeyListener für ToggleKeyboardButton.
	 */
	protected final LinkedList<VirtualKeyListener> vkListener = new LinkedList<VirtualKeyListener>();


	/**
	 * internal key-code
	 */
	final int keyCode; 

	/**
	 * internal key-character
	 */
	final char keyChar;

	/**
	 * Default Konstruktor.
	 * 
	 * @param fontName Font-Name, welcher für die ToggleKeyboardButton gewählt werden soll
	 * @param keyFontSize Schriftgröße des Buttons
	 * @param keyCode key code, welchem dieser Button entspricht
	 * @param keyChar key character, welchem dieser Button entspricht
	 */
	public ToggleKeyboardButton(String fontName, final int keyFontSize, final int keyCode, final char keyChar) {
		super();
		setLayout(new GridLayout(2, 2));

		// font setzen
		Font font = new Font(fontName, getFont().getStyle(), keyFontSize);

		// Fallback, wenn kein Font gesetzt werden konnte
		font = font == null ? getFont() : font;
		// Font setzen
		setFont(font.deriveFont((float) keyFontSize));
		
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	/**
	 * IME-Konstruktor - Initialisiert ToggleKeyboardButton mit einem gegebenen IME-Modus und
	 * Font-Namen.
	 * 
	 * @param imeMode InputMethod-Activation Mode des Toggle-Buttons
	 * @param fontName Font-Name, welcher für die ToggleKeyboardButton gewählt werden soll
	 * @param keyFontSize Schriftgröße des Buttons
	 */
	public ToggleKeyboardButton(final String imeMode, final String fontName, final int keyFontSize) {
		super();
	
		setText(imeMode);
	
		setLayout(new GridLayout(2, 2));
	
		Font font = new Font(fontName, getFont().getStyle(), keyFontSize);
		
		// Fallback, wenn kein Font gesetzt werden konnte
		font = font == null ? getFont() : font;
		// Font setzen
		setFont(font.deriveFont((float) keyFontSize));
	
		addItemListener(new IMEKeyItemListener(imeMode));
		
		// IME buttons report the input-method on/off key with no character, which matches what
		// SpecialKeyItemListener sends if it is ever attached.
		this.keyCode = KeyEvent.VK_INPUT_METHOD_ON_OFF;
		this.keyChar = KeyEvent.CHAR_UNDEFINED;
	}

	/**
	 * Adds a KeyListener.
	 * 
	 * @param listener
	 *            Listener, welcher informiert werden soll, wenn eine ToggleKeyboardButton virtuell
	 *            gedrückt wird. (Gedrückte Keyboardbuttons werden in KeyEvents übersetzt.)
	 */
	public void addVirtualKeyListener(VirtualKeyListener listener) {
		vkListener.add(listener);
		// A single SpecialKeyItemListener serves all registered listeners.
		for (ItemListener il : getItemListeners()) {
			if (il instanceof SpecialKeyItemListener) {
				return;
			}
		}
		addItemListener(new SpecialKeyItemListener());
	}

	/**
	 * Entfernt einen Listener.
	 * 
	 * @param listener
	 */
	public void removeVirtualKeyListener(VirtualKeyListener listener) {
		vkListener.remove(listener);
	}
}
