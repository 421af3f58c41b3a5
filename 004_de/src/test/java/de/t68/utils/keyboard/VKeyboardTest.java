/*
 * Drives VKeyboard by clicking its buttons on the Swing event thread and checks the text of its
 * textField. The helpers find a key's button by position: the keys of the current board are walked
 * row by row, and the count at a match is used as the index into the key panel's components. The
 * tests cover modifiers, editing keys, IME board switches, changed key content, a layout change
 * and the demo window opened by main.
 */
package de.t68.utils.keyboard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class VKeyboardTest {

	static KeyboardLayout layout(String name) throws Exception {
		// getResourceAsStream returns null for a name that is not on the classpath.
		return new KeyboardLayout(VKeyboardTest.class.getResourceAsStream("/de/t68/utils/keyboard/config/" + name));
	}

	/** the button of the key with this normal text, or of the special key with this letter (and label) */
	static AbstractButton key(VKeyboard kb, String normal, SpecialKey.SpecialKeys special, String label) {
		// Counts keys over all rows of the current board; the count only matches the button index
		// if the key panel holds one component per key in the same order.
		int i = 0;
		for (LinkedList<KeyboardKey> row : kb.keyboardLayout.get(kb.keyboardLayout.currentKeyboard))
			for (KeyboardKey kk : row) {
				// With no special key, a key matches on its normal text. Otherwise it matches on
				// the SpecialKey value and, if a label is given, on textToShow; this tells apart
				// the several i keys of the Japanese layout by board name.
				if (special == null ? normal.equals(kk.normalKey)
						: kk instanceof SpecialKey && ((SpecialKey) kk).getKey() == special
								&& (label == null || label.equals(((SpecialKey) kk).textToShow)))
					return (AbstractButton) kb.getKeyPanel().getComponent(i);
				i++;
			}
		throw new AssertionError("no key " + normal + special + label);
	}

	static void type(VKeyboard kb, String... keys) throws Exception {
		for (String k : keys)
			SwingUtilities.invokeAndWait(() -> key(kb, k, null, null).doClick(0));
	}

	static void press(VKeyboard kb, SpecialKey.SpecialKeys special, String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> key(kb, null, special, label).doClick(0));
	}

	@Test
	void mainOpensJapaneseWindowThatTypesAndSwitchesLanguage() throws Exception {
		// Skipped without a display, because main opens a window.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		VKeyboard.main(new String[0]);
		JFrame frame = null;
		// main returns no frame, so it is found among all frames by title and visibility.
		for (Frame f : Frame.getFrames())
			if ("Keyboard-Test".equals(f.getTitle()) && f.isVisible())
				frame = (JFrame) f;
		assertNotNull(frame);
		try {
			VKeyboard kb = find(frame.getContentPane(), VKeyboard.class);
			assertEquals("ja-JP", kb.keyboardLayout.getLocaleString());
			type(kb, "k", "a");
			assertEquals("ka", kb.textField.getText());

			JComboBox<?> combo = find(frame.getContentPane(), JComboBox.class);
			assertEquals(4, combo.getItemCount());
			SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(LanguageMap.getInstance().get("de-DE")));
			// The empty task makes the test wait until work queued on the event thread before it
			// has run.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals("de-DE", kb.keyboardLayout.getLocaleString());
			type(kb, "z");
			// The text typed before the layout change is kept; the new layout only appends "z".
			assertEquals("kaz", kb.textField.getText());
		} finally {
			// The frame is disposed even when an assertion fails.
			frame.dispose();
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return (T) child;
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	void changedContentIsShownOnTheExistingButton() throws Exception {
		VKeyboard kb = new VKeyboard(layout("English.xml"));
		AbstractButton button = key(kb, "1", null, null);
		// Changes the content of the existing key rather than rebuilding the board, so the button
		// found earlier must show it.
		for (LinkedList<KeyboardKey> row : kb.keyboardLayout.get(kb.keyboardLayout.currentKeyboard))
			for (KeyboardKey kk : row)
				if ("1".equals(kk.normalKey))
					SwingUtilities.invokeAndWait(() -> kk.changeContentButton("2", "@", "\u00b2", "\u00ba"));
		String[] labels = new String[4];
		for (int i = 0; i < 4; i++)
			labels[i] = ((JLabel) button.getComponent(i)).getText();
		// For changeContentButton("2", "@", a, b), labels 0 to 3 are expected to read "@", a, "2",
		// b: label 2 holds the first argument, which is also what a click types.
		assertArrayEquals(new String[] { "@", "\u00b2", "2", "\u00ba" }, labels);
		SwingUtilities.invokeAndWait(() -> button.doClick(0));
		assertEquals("2", kb.textField.getText());
	}

	@Test
	void shiftActsOnOneKeyAndCapsLockStays() throws Exception {
		VKeyboard kb = new VKeyboard(layout("English.xml"));
		// The test expects the key h to set shift for one key only: "a" gives "A", then "b" and
		// "1" come out as typed, and the key j is not selected.
		press(kb, SpecialKey.SpecialKeys.h, null);
		assertEquals(KeyboardModifier.shift, kb.getModifier());
		type(kb, "a", "b", "1");
		assertEquals("Ab1", kb.textField.getText());
		assertFalse(key(kb, null, SpecialKey.SpecialKeys.j, null).isSelected());

		// Between two presses of the key a, "c" and "d" both come out in uppercase; after the
		// second press "e" is lowercase and the modifier is normal again.
		press(kb, SpecialKey.SpecialKeys.a, null);
		type(kb, "c", "d");
		press(kb, SpecialKey.SpecialKeys.a, null);
		type(kb, "e");
		assertEquals("Ab1CDe", kb.textField.getText());
		assertEquals(KeyboardModifier.normal, kb.getModifier());
	}

	@Test
	void altAndAltGrTypeTheirContentForOneKey() throws Exception {
		VKeyboard kb = new VKeyboard(layout("International English.xml"));
		// The key c sets alt and g is the second modifier; each applies to one key only: "e" gives
		// "É", then "e"; "n" gives "ñ", then "n". Neither button stays selected.
		press(kb, SpecialKey.SpecialKeys.c, null);
		assertEquals(KeyboardModifier.alt, kb.getModifier());
		type(kb, "e", "e");
		press(kb, SpecialKey.SpecialKeys.g, null);
		type(kb, "n", "n");
		assertEquals("Éeñn", kb.textField.getText());
		assertFalse(key(kb, null, SpecialKey.SpecialKeys.c, null).isSelected());
		assertFalse(key(kb, null, SpecialKey.SpecialKeys.g, null).isSelected());
	}

	@Test
	void editingKeysActOncePerClick() throws Exception {
		VKeyboard kb = new VKeyboard(layout("English.xml"));
		// Counts the action events of the text field, to check that one press of e fires exactly
		// one.
		AtomicInteger enter = new AtomicInteger();
		kb.textField.addActionListener(e -> enter.incrementAndGet());
		type(kb, "a", "b", "c");
		// Asserted steps: after "abc" and x the caret is at 2; then z leaves "ab"; then x and b
		// leave "b"; after y, s and e the text is "b " with one action event.
		press(kb, SpecialKey.SpecialKeys.x, null);
		assertEquals(2, kb.textField.getCaretPosition());
		press(kb, SpecialKey.SpecialKeys.z, null);
		assertEquals("ab", kb.textField.getText());
		press(kb, SpecialKey.SpecialKeys.x, null);
		press(kb, SpecialKey.SpecialKeys.b, null);
		assertEquals("b", kb.textField.getText());
		press(kb, SpecialKey.SpecialKeys.y, null);
		press(kb, SpecialKey.SpecialKeys.s, null);
		press(kb, SpecialKey.SpecialKeys.e, null);
		assertEquals("b ", kb.textField.getText());
		assertEquals(1, enter.get());
	}

	@Test
	void imeKeysSwitchJapaneseBoards() throws Exception {
		VKeyboard kb = new VKeyboard(layout("Japanese.xml"));
		// The Japanese layout starts on the Romaji board with its i key selected. Pressing the
		// Hiragana i key makes board 1 current and selects that key.
		assertTrue(key(kb, null, SpecialKey.SpecialKeys.i, "Romaji").isSelected());
		press(kb, SpecialKey.SpecialKeys.i, "Hiragana");
		assertEquals(1, kb.keyboardLayout.currentKeyboard);
		assertTrue(key(kb, null, SpecialKey.SpecialKeys.i, "Hiragana").isSelected());
		type(kb, "か");
		press(kb, SpecialKey.SpecialKeys.i, "Katakana");
		type(kb, "カ");
		press(kb, SpecialKey.SpecialKeys.i, "Romaji");
		type(kb, "a");
		// Each board types its own characters, and they are appended in order.
		assertEquals("かカa", kb.textField.getText());
	}

	@Test
	void imeKeyOfTheShownBoardIsSelectedAfterLayoutChange() throws Exception {
		KeyboardLayout japanese = layout("Japanese.xml");
		VKeyboard kb = new VKeyboard(japanese);
		press(kb, SpecialKey.SpecialKeys.i, "Hiragana");
		// Switching to another layout and back keeps board 1 in the layout object, and the
		// Hiragana key must be selected again, so the rebuilt buttons follow the board stored in
		// the layout.
		kb.setKeyboardLayout(layout("English.xml"));
		kb.setKeyboardLayout(japanese);
		assertEquals(1, japanese.currentKeyboard);
		assertTrue(key(kb, null, SpecialKey.SpecialKeys.i, "Hiragana").isSelected());
		type(kb, "か");
		assertEquals("か", kb.textField.getText());
	}
}
