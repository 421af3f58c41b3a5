package de.t68.utils.keyboard;

import de.t68.utils.keyboard.button.KeyboardButton;
import de.t68.utils.keyboard.event.ImeKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyAdapter;
import de.t68.utils.keyboard.event.VirtualKeyEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * represents a normal keyboard view. It allows a font size which is reduced or enlarged with the key size.
 * 
 */
public class VKeyboard extends JPanel {
	/**
	 * the current keyboard modifier. This may for example be normal, shift, alt or alt-gr-shift
	 */
	KeyboardModifier modifier = KeyboardModifier.normal;

	/**
	 * Keys act on whatever field is set here; the field shown at the top of the panel is not
	 * replaced.
	 */
	public void setTextField(JTextField textField) {
		this.textField = textField;
	}

	public JPanel getKeyPanel() {
		return keyPanel;
	}

	/** is caps-lock enabled */
	protected boolean capsLock = false;
	/** the current keyboard layout */
	KeyboardLayout keyboardLayout;
	/** the font size (pt) of the single keys (so they are reduced or enlarged with this font size) */
	protected int keyFontSize = 18;

	/** the panel where the keys are painted */
	JPanel keyPanel = new JPanel();
	/** the textfield the virtual keyboard is bound to */
	JTextField textField = new JTextField(40);
	/** the button group for a radio button implementation */
	ButtonGroup group = null;

	public VKeyboard(BorderLayout layout) {
		super(layout);
	}

	public VKeyboard(KeyboardLayout keyboardLayout) {
		this(keyboardLayout, 18);
	}

	public VKeyboard(KeyboardLayout keyboardLayout, int keyFontSize) {
		super(new BorderLayout());
		this.keyFontSize = keyFontSize;
		// The font is taken from the panel before any layout exists, so the text field starts at
		// 24 pt.
		textField.setFont(getFont().deriveFont(24.0f));
		add(textField, BorderLayout.NORTH);
		add(keyPanel, BorderLayout.CENTER);
		setKeyboardLayout(keyboardLayout);
	}

	public VKeyboard(KeyboardLayout layout, int keyFontSize, JTextField destClone) {
		this(layout, keyFontSize);
		// replace the default text field by the given one
		remove(textField);
		// The field from the delegated constructor is removed first so the panel doesnt hold two
		// fields in the north slot.
		textField = destClone;
		add(textField, BorderLayout.NORTH);
	}

	public VKeyboard(KeyboardLayout layout, JTextField destClone) {
		this(layout, 18, destClone);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (textField != null)
			textField.setFont(font);
	}

	/**
	 * set the current keyboard layout and create the new keyboard in the keyPanel
	 * 
	 * @param layout
	 *            the keyboard to be set
	 */
	public void setKeyboardLayout(KeyboardLayout layout) {
		// The old buttons lose their listeners: Shift buttons share one model and would fire on.
		if (keyboardLayout != null)
			cleanUp();
		keyboardLayout = layout;
		// Keys are rebuilt from scratch, so getComponent runs again for every key and attaches a
		// fresh listener.
		keyPanel.removeAll();
		group = new ButtonGroup();
		keyPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		for (LinkedList<KeyboardKey> row : layout.get(layout.currentKeyboard)) {
			gc.gridx = 0;
			for (KeyboardKey kk : row) {
				// gridwidth and the gridx step use the same key width, so keys in a row sit end to
				// end; for example a two-wide key at column 0 puts the next key at column 2.
				gc.gridwidth = kk.getKeyWidth();
				kk.setKeyFontSize(keyFontSize);

				AbstractButton button = kk.getComponent(new VirtualKeyAdapter() {
					@Override
					public void keyTyped(VirtualKeyEvent e) {
						kk.doAction(textField, VKeyboard.this, e.getID());
						changeButtonStatus(false);
						textField.requestFocus();
					}

					@Override
					public void keyPressed(VirtualKeyEvent e) {
						// A Shift press selects the pressed button's model, which is the shared
						// Shift model.
						if (KeyEvent.VK_SHIFT == e.getKeyCode()) {
							AbstractButton b = (AbstractButton) e.getSource();
							if (b != null) {
								b.getModel().setSelected(true);
							}
						}
						// Keys with a real char act only on typed; keys with CHAR_UNDEFINED act on
						// press and again on release.
						if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
							kk.doAction(textField, VKeyboard.this, e.getID());
						}
						textField.requestFocus();
					}

					@Override
					public void keyReleased(VirtualKeyEvent e) {
						if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
							kk.doAction(textField, VKeyboard.this, e.getID());
						} else {
							for (Component c : keyPanel.getComponents()) {
								AbstractButton b = (AbstractButton) c;
								if ((b != null) && b.isSelected()) {
									// Uses reference comparison; it matches because the labels
									// come from the same string constants in SpecialKey.
									if ((b.getText() == "Alt") || (b.getText() == "Alt Gr")) {
										b.setSelected(false);
										return;
									}
								}
							}
						}
						textField.requestFocus();
					}

					@Override
					public void imeKeyActivated(ImeKeyEvent e) {
						int keyboardIndex = 0;
						if ((keyboardIndex = keyboardLayout.getNumberByKeyboardID(e.getImeString())) >= 0) {
							// Selecting the keyboard already shown does nothing, so its buttons
							// are not rebuilt.
							if (keyboardLayout.currentKeyboard != keyboardIndex) {
								cleanUp();
								keyboardLayout.currentKeyboard = keyboardIndex;
								changeKeyboardLayout();
							}
						}
						textField.requestFocus();
					}
				});

				// add every button with an ime-key so we are able to deselect this button
				if ((button.getText() != "") && (layout.getNumberByKeyboardID(button.getText()) >= 0)) {
					addButtonToGroup(button);
					button.setSelected(layout.getNumberByKeyboardID(button.getText()) == layout.currentKeyboard);
				}
				// prevent the set focus events whenever the button is clicked
				button.setFocusable(false);
				keyPanel.add(button, gc);
				gc.gridx += kk.getKeyWidth();
			}
			gc.gridy++;
		}
		// setModifier refreshes every key of the current keyboard, even when the modifier is
		// already normal.
		setModifier(KeyboardModifier.normal);
		revalidate();
		repaint();
	}

	public void changeButtonStatus(boolean state) {
		for (Component c : keyPanel.getComponents()) {
			AbstractButton b = (AbstractButton) c;
			if ((b != null)) {
				// Only the first button labelled Shift is changed; the others follow it through
				// the shared model.
				if (b.getText() == "Shift") {
					b.getModel().setSelected(state);
					break;
				}
			}
		}
	}

	/**
	 * rebuild the keys in the keyPanel for the current keyboard of the keyboard layout
	 */
	public void changeKeyboardLayout() {
		keyPanel.removeAll();
		group = new ButtonGroup();
		keyPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		int rowIndex = -1;
		for (LinkedList<KeyboardKey> row : keyboardLayout.get(keyboardLayout.currentKeyboard)) {
			++rowIndex;
			int columnIndex = -1;
			gc.gridx = 0;
			for (KeyboardKey kk : row) {
				++columnIndex;
				final int keyRow = rowIndex;
				final int keyColumn = columnIndex;
				// The key is fetched again by keyRow and keyColumn, so a listener
				// always acts on the key at that position in whatever keyboard is current.
				gc.gridwidth = keyboardLayout.get(keyboardLayout.currentKeyboard).get(rowIndex).get(columnIndex).getKeyWidth();
				kk.setKeyFontSize(keyFontSize);
				AbstractButton button = keyboardLayout.get(keyboardLayout.currentKeyboard).get(rowIndex).get(columnIndex).getComponent(new VirtualKeyAdapter() {
					@Override
					public void keyTyped(VirtualKeyEvent e) {
						keyboardLayout.get(keyboardLayout.currentKeyboard).get(keyRow).get(keyColumn).doAction(textField, VKeyboard.this, e.getID());
						changeButtonStatus(false);
						textField.requestFocus();
					}

					@Override
					public void keyPressed(VirtualKeyEvent e) {
						if (KeyEvent.VK_SHIFT == e.getKeyCode()) {
							AbstractButton b = (AbstractButton) e.getSource();
							if (b != null) {
								b.getModel().setSelected(true);
							}
						}
						if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
							keyboardLayout.get(keyboardLayout.currentKeyboard).get(keyRow).get(keyColumn).doAction(textField, VKeyboard.this, e.getID());
						}
						textField.requestFocus();
					}

					@Override
					public void keyReleased(VirtualKeyEvent e) {
						if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
							keyboardLayout.get(keyboardLayout.currentKeyboard).get(keyRow).get(keyColumn).doAction(textField, VKeyboard.this, e.getID());
						} else {
							for (Component c : keyPanel.getComponents()) {
								AbstractButton b = (AbstractButton) c;
								if ((b != null) && b.isSelected()) {
									if ((b.getText() == "Alt") || (b.getText() == "Alt Gr")) {
										b.setSelected(false);
										return;
									}
								}
							}
						}
						textField.requestFocus();
					}

					@Override
					public void imeKeyActivated(ImeKeyEvent e) {
						int keyboardIndex = 0;
						if ((keyboardIndex = keyboardLayout.getNumberByKeyboardID(e.getImeString())) >= 0) {
							if (keyboardLayout.currentKeyboard != keyboardIndex) {
								cleanUp();
								keyboardLayout.currentKeyboard = keyboardIndex;
								changeKeyboardLayout();
							}
						}
						textField.requestFocus();
					}
				});

				// add every button with an ime-key so we are able to deselect this button
				if ((button.getText() != "") && (keyboardLayout.getNumberByKeyboardID(button.getText()) >= 0)) {
					addButtonToGroup(button);
				}
				// prevent the set focus events whenever the button is clicked
				button.setFocusable(false);
				keyPanel.add(button, gc);
				gc.gridx += kk.getKeyWidth();
			}
			gc.gridy++;
		}
		setModifier(KeyboardModifier.normal);
		for (Component comp : keyPanel.getComponents()) {
			AbstractButton btn = (AbstractButton) comp;
			if ((btn != null)) {
				// The button named after the current keyboard is selected, which deselects the
				// other IME buttons in the group.
				if (btn.getText().equals(keyboardLayout.keyboardID.get(keyboardLayout.currentKeyboard))) {
					btn.setSelected(true);
				}
			}
		}
		keyPanel.revalidate();
		keyPanel.repaint();
	}

	public void cleanUp() {
		int rowIndex = -1;
		for (LinkedList<KeyboardKey> row : keyboardLayout.get(keyboardLayout.currentKeyboard)) {
			++rowIndex;
			int columnIndex = -1;
			for (KeyboardKey kk : row) {
				++columnIndex;

				// Each button has its listeners removed and the key's reference is cleared before
				// the layout is rebuilt.
				if (kk.keyboardButton != null) {
					// remove all listeners
					for (KeyListener k : kk.keyboardButton.getKeyListeners()) {
						kk.keyboardButton.removeKeyListener(k);
					}
					for (ActionListener k : kk.keyboardButton.getActionListeners()) {
						kk.keyboardButton.removeActionListener(k);
					}
					for (ItemListener k : kk.keyboardButton.getItemListeners()) {
						kk.keyboardButton.removeItemListener(k);
					}
					for (ChangeListener k : kk.keyboardButton.getChangeListeners()) {
						kk.keyboardButton.removeChangeListener(k);
					}
					for (ComponentListener k : kk.keyboardButton.getComponentListeners()) {
						kk.keyboardButton.removeComponentListener(k);
					}
					kk.keyboardButton = null;
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		JFrame frame = new JFrame("Keyboard-Test");
		LanguageMap lm = LanguageMap.getInstance();
		VKeyboard keyboard = new VKeyboard(lm.getKeyboardLayoutForLocale("ja", "JP"), 18);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(keyboard, BorderLayout.CENTER);
		final JComboBox combo = new JComboBox(new Vector(lm.values()));
		combo.setSelectedItem(lm.getKeyboardLayoutForCurrentLocale());
		combo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						keyboard.setKeyboardLayout((KeyboardLayout) combo.getSelectedItem());
						frame.pack();
					}
				});
			}
		});
		panel.add(combo, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setLocationByPlatform(true);
		frame.setVisible(true);
	}

	public void addButtonToGroup(AbstractButton button) {
		// Created lazily, so the first IME button added becomes the selected one.
		if (group == null) {
			group = new ButtonGroup();
			group.add(button);
			button.setSelected(true);
		} else {
			group.add(button);
		}
	}

	public KeyboardModifier getModifier() {
		return modifier;
	}

	public void setModifier(KeyboardModifier modifier) {
		// Keys are told about the modifier and caps-lock state on every call.
		this.modifier = modifier;
		// change every key if the modifier is changed
		for (LinkedList<KeyboardKey> row : keyboardLayout.get(keyboardLayout.currentKeyboard)) {
			for (KeyboardKey kk : row) {
				kk.setKeyboardModifier(capsLock, modifier);
			}
		}
	}

	public boolean isCapsLock() {
		return capsLock;
	}

	public void setCapsLock(boolean capsLock) {
		this.capsLock = capsLock;
		// capsLock requires shift -> set shift modifier
		setModifier(isCapsLock() ? KeyboardModifier.shift : KeyboardModifier.normal);
	}

	/**
	 * @return the keyFontSize
	 */
	public int getKeyFontSize() {
		return keyFontSize;
	}

	/**
	 * @param keyFontSize
	 *            the keyFontSize to set
	 */
	public void setKeyFontSize(int keyFontSize) {
		// Only keys built after this call use the new size; the layout has to be set again to
		// resize the existing keys.
		this.keyFontSize = keyFontSize;
	}
}
